// Stand-in for the outside USGS rating library (hec.data.usgsRating): a plain rating series over its container. Lookups interpolate linearly in the table of the selected rating (or the last one effective at the time); heights below or above the table are errors; a constant shift is added to the height and the datum turns stages into elevations.
package hec.data.usgsRating;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.util.Heclib;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StreamRatingSeries implements Cloneable
{
	private static final long UNSET = Long.MIN_VALUE;
	private StreamRatingSeriesContainer _data = new StreamRatingSeriesContainer();
	private int _selected = -1;
	private long _computationTime = UNSET;
	private long _dataTime = UNSET;
	private boolean _iterateOnReverse;

	public StreamRatingSeries() {}

	public static StreamRatingSeries createStreamRatingSeriesFromContainer(StreamRatingSeriesContainer srsc)
	{
		StreamRatingSeries s = new StreamRatingSeries();
		s.setData(srsc);
		return s;
	}
	/** Reads the form that toXMLString writes. */
	public static StreamRatingSeries createStreamRatingSeriesFromXML(String xml)
	{
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			StreamRatingSeriesContainer c = new StreamRatingSeriesContainer();
			c.location = root.getAttribute("location");
			c.version = root.getAttribute("option");
			c.measuredParameter = root.getAttribute("measured-parameter");
			c.measuredUnits = root.getAttribute("measured-units");
			c.ratedParameter = root.getAttribute("rated-parameter");
			c.ratedUnits = root.getAttribute("rated-units");
			NodeList list = root.getElementsByTagName("rating");
			c.ratingCount = list.getLength();
			c.ratings = new StreamRatingContainer[c.ratingCount];
			c.availableTimes = new long[c.ratingCount];
			for (int i = 0; i < c.ratingCount; i++) {
				Element e = (Element) list.item(i);
				StreamRatingContainer r = new StreamRatingContainer();
				r.fullName = e.getAttribute("pathname");
				r.effectiveTime = Long.parseLong(e.getAttribute("effective"));
				r.datumElevation = Double.parseDouble(e.getAttribute("datum"));
				r.measuredParameter = c.measuredParameter;
				r.measuredUnits = c.measuredUnits;
				r.ratedParameter = c.ratedParameter;
				r.ratedUnits = c.ratedUnits;
				NodeList points = e.getElementsByTagName("point");
				r.measuredData = new RatingValuesContainer();
				r.ratedData = new RatingValuesContainer();
				r.measuredData.values = new double[points.getLength()];
				r.ratedData.values = new double[points.getLength()];
				for (int j = 0; j < points.getLength(); j++) {
					Element p = (Element) points.item(j);
					r.measuredData.values[j] = Double.parseDouble(p.getAttribute("x"));
					r.ratedData.values[j] = Double.parseDouble(p.getAttribute("y"));
				}
				c.ratings[i] = r;
				c.availableTimes[i] = r.effectiveTime;
			}
			return createStreamRatingSeriesFromContainer(c);
		} catch (Exception e) {
			throw new RatingException("Cannot read rating XML: " + e.getMessage());
		}
	}
	public String toXMLString()
	{
		StringBuilder sb = new StringBuilder("<rating-series location=\"").append(esc(_data.location)).append("\" option=\"")
			.append(esc(_data.version)).append("\" measured-parameter=\"").append(esc(_data.measuredParameter))
			.append("\" measured-units=\"").append(esc(_data.measuredUnits)).append("\" rated-parameter=\"")
			.append(esc(_data.ratedParameter)).append("\" rated-units=\"").append(esc(_data.ratedUnits)).append("\">\n");
		for (int i = 0; i < ratingCount(); i++) {
			StreamRatingContainer r = _data.ratings[i];
			sb.append(" <rating pathname=\"").append(esc(r.fullName)).append("\" effective=\"").append(r.effectiveTime)
				.append("\" datum=\"").append(r.datumElevation).append("\">\n");
			for (int j = 0; j < r.measuredData.values.length; j++)
				sb.append("  <point x=\"").append(r.measuredData.values[j]).append("\" y=\"").append(r.ratedData.values[j]).append("\"/>\n");
			sb.append(" </rating>\n");
		}
		return sb.append("</rating-series>\n").toString();
	}
	public String toString(int level)
	{
		return level <= 0 ? "Stream rating series " + _data.location + " (" + ratingCount() + " ratings)" : toXMLString();
	}
	@Override
	public String toString()
	{
		return toString(0);
	}
	@Override
	public boolean equals(Object other)
	{
		return other instanceof StreamRatingSeries && toXMLString().equals(((StreamRatingSeries) other).toXMLString());
	}
	@Override
	public int hashCode()
	{
		return toXMLString().hashCode();
	}
	@Override
	public Object clone()
	{
		StreamRatingSeries s = createStreamRatingSeriesFromContainer(_data);
		s._selected = _selected;
		s._computationTime = _computationTime;
		s._dataTime = _dataTime;
		s._iterateOnReverse = _iterateOnReverse;
		return s;
	}

	// ---- data and names
	public StreamRatingSeriesContainer getData()
	{
		return (StreamRatingSeriesContainer) _data.clone();
	}
	public void setData(StreamRatingSeriesContainer srsc)
	{
		_data = (StreamRatingSeriesContainer) srsc.clone();
		if (_data.ratings == null) _data.ratings = new StreamRatingContainer[0];
		_data.ratingCount = _data.ratings.length;
	}
	public int ratingCount()
	{
		return _data.ratingCount;
	}
	public int length()
	{
		return ratingCount();
	}
	public StreamRating streamRating(int index)
	{
		return new StreamRating(_data.ratings[index]);
	}
	public String getLocation() { return _data.location; }
	public void setLocation(String name) { _data.location = name; }
	public String getOptionName() { return _data.version; }
	public void setOptionName(String name) { _data.version = name; }
	public String getMeasured1ParameterName() { return _data.measuredParameter; }
	public String getMeasured1UnitsName() { return _data.measuredUnits; }
	public String getRatedParameterName() { return _data.ratedParameter; }
	public String getRatedUnitsName() { return _data.ratedUnits; }
	public void setMeasured1ParameterName(String name)
	{
		_data.measuredParameter = name;
		for (StreamRatingContainer r : _data.ratings) r.measuredParameter = name;
	}
	public void setMeasured1UnitsName(String units)
	{
		_data.measuredUnits = units;
		for (StreamRatingContainer r : _data.ratings) r.measuredUnits = units;
	}
	public void setRatedParameterName(String name)
	{
		_data.ratedParameter = name;
		for (StreamRatingContainer r : _data.ratings) r.ratedParameter = name;
	}
	public void setRatedUnitsName(String units)
	{
		_data.ratedUnits = units;
		for (StreamRatingContainer r : _data.ratings) r.ratedUnits = units;
	}
	/** @return true if the measured heights are elevations rather than stages */
	public boolean heightIsElevation()
	{
		return _data.measuredParameter != null && _data.measuredParameter.toUpperCase().startsWith("ELEV");
	}

	// ---- units
	public void convertMeasuredUnits(String units)
	{
		for (StreamRatingContainer r : _data.ratings) convert(r.measuredData.values, _data.measuredUnits, units);
		setMeasured1UnitsName(units);
	}
	public void convertRatedUnits(String units)
	{
		for (StreamRatingContainer r : _data.ratings) convert(r.ratedData.values, _data.ratedUnits, units);
		setRatedUnitsName(units);
	}
	/** @param units "measuredUnits[; ratedUnits]" */
	public void convertUnits(String units)
	{
		String[] u = units.split(";");
		convertMeasuredUnits(u[0].trim());
		if (u.length > 1) convertRatedUnits(u[1].trim());
	}
	public void convertToEnglishUnits()
	{
		convertMeasuredUnits(other(_data.measuredUnits, 1));
		convertRatedUnits(other(_data.ratedUnits, 1));
	}
	public void convertToSIUnits()
	{
		convertMeasuredUnits(other(_data.measuredUnits, 2));
		convertRatedUnits(other(_data.ratedUnits, 2));
	}

	// ---- selection, times and behaviours
	public boolean selectedIndexIsSet() { return _selected >= 0; }
	public int getSelectedIndex()
	{
		if (_selected < 0) throw new RatingException("No rating is selected");
		return _selected;
	}
	public void setSelectedIndex(int index)
	{
		if (index < 0 || index >= ratingCount()) throw new RatingException("No rating at index " + index);
		_selected = index;
	}
	public void unsetSelectedIndex() { _selected = -1; }
	public boolean computationTimeIsSet() { return _computationTime != UNSET; }
	public long getComputationTimeLong()
	{
		if (_computationTime == UNSET) throw new RatingException("Computation time is not set");
		return _computationTime;
	}
	public void setComputationTime(long time) { _computationTime = time; }
	public void unsetComputationTime() { _computationTime = UNSET; }
	public void setDataTime(long time) { _dataTime = time; }
	public void unsetDataTime() { _dataTime = UNSET; }
	public void setInterpolateBehavior(byte behavior) { _data.interpolateBehavior = behavior; }
	public void setUnderflowBehavior(byte behavior) { _data.underflowBehavior = behavior; }
	public void setOverflowBehavior(byte behavior) { _data.overflowBehavior = behavior; }
	public void setIterateOnReverse(boolean iterate) { _iterateOnReverse = iterate; }
	public boolean iteratesOnReverse() { return _iterateOnReverse; }

	// ---- lookups
	public double getFlowFromStage(double stage, long time)
	{
		StreamRatingContainer r = ratingAt(time);
		return interpolate(r.measuredData.values, r.ratedData.values, stage + shift(r));
	}
	public double getStageFromFlow(double flow, long time)
	{
		StreamRatingContainer r = ratingAt(time);
		return interpolate(r.ratedData.values, r.measuredData.values, flow) - shift(r);
	}
	public double getFlowFromElevation(double elevation, long time)
	{
		return getFlowFromStage(elevation - datum(ratingAt(time)), time);
	}
	public double getElevationFromFlow(double flow, long time)
	{
		return getStageFromFlow(flow, time) + datum(ratingAt(time));
	}
	public double getStageFromElevation(double elevation, long time)
	{
		return elevation - datum(ratingAt(time));
	}
	public double getElevationFromStage(double stage, long time)
	{
		return stage + datum(ratingAt(time));
	}
	/** @return {double[] results, RatingException[] errors of single values (null where none)} */
	public Object[] getFlowsFromStages(double[] v, long[] t) { return each(v, t, 0); }
	public Object[] getStagesFromFlows(double[] v, long[] t) { return each(v, t, 1); }
	public Object[] getFlowsFromElevations(double[] v, long[] t) { return each(v, t, 2); }
	public Object[] getElevationsFromFlows(double[] v, long[] t) { return each(v, t, 3); }
	public Object[] getStagesFromElevations(double[] v, long[] t) { return each(v, t, 4); }
	public Object[] getElevationsFromStages(double[] v, long[] t) { return each(v, t, 5); }
	/** @return the table of the rating at time, one "height flow" line a point */
	public String[] getExpandedTable(long time)
	{
		StreamRatingContainer r = ratingAt(time);
		String[] lines = new String[r.measuredData.values.length];
		for (int i = 0; i < lines.length; i++) lines[i] = r.measuredData.values[i] + "\t" + r.ratedData.values[i];
		return lines;
	}

	private Object[] each(double[] values, long[] times, int kind)
	{
		double[] out = new double[values.length];
		RatingException[] errors = new RatingException[values.length];
		for (int i = 0; i < values.length; i++) {
			try {
				long t = times[Math.min(i, times.length - 1)];
				switch (kind) {
				case 0: out[i] = getFlowFromStage(values[i], t); break;
				case 1: out[i] = getStageFromFlow(values[i], t); break;
				case 2: out[i] = getFlowFromElevation(values[i], t); break;
				case 3: out[i] = getElevationFromFlow(values[i], t); break;
				case 4: out[i] = getStageFromElevation(values[i], t); break;
				default: out[i] = getElevationFromStage(values[i], t); break;
				}
			} catch (RatingException e) {
				out[i] = Heclib.UNDEFINED_DOUBLE;
				errors[i] = e;
			}
		}
		return new Object[] {out, errors};
	}
	/** @return the selected rating, or the last one effective at time (the first if none is yet) */
	private StreamRatingContainer ratingAt(long time)
	{
		if (ratingCount() == 0) throw new RatingException("The rating series has no ratings");
		if (_selected >= 0) return _data.ratings[_selected];
		long t = time != UNSET ? time : _computationTime != UNSET ? _computationTime : Long.MAX_VALUE;
		StreamRatingContainer best = _data.ratings[0];
		for (StreamRatingContainer r : _data.ratings) {
			if (r.effectiveTime <= t && r.effectiveTime >= best.effectiveTime) best = r;
		}
		return best;
	}
	private static double interpolate(double[] x, double[] y, double v)
	{
		for (int i = 1; i < x.length; i++) {
			double lo = Math.min(x[i - 1], x[i]), hi = Math.max(x[i - 1], x[i]);
			if (v >= lo && v <= hi) return x[i] == x[i - 1] ? y[i] : y[i - 1] + (v - x[i - 1]) * (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
		}
		throw new RatingException("Value " + v + " is outside the rating table");
	}
	private static double shift(StreamRatingContainer r)
	{
		return r.shiftCount > 0 && r.constantShifts != null && r.constantShifts[0] != -Float.MAX_VALUE ? r.constantShifts[0] : 0;
	}
	private static double datum(StreamRatingContainer r)
	{
		return r.datumElevation == -Float.MAX_VALUE ? 0 : r.datumElevation;
	}
	private static void convert(double[] values, String from, String to)
	{
		try {
			Units.convertUnits(values, from, to);
		} catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
	}
	/** @return the unit of the other system (1 English, 2 SI) for the same quantity */
	private static String other(String units, int system)
	{
		String[][] pairs = {{"ft", "m"}, {"cfs", "cms"}, {"in", "mm"}};
		for (String[] p : pairs) {
			if (p[0].equalsIgnoreCase(units) || p[1].equalsIgnoreCase(units)) return p[system - 1];
		}
		throw new RatingException("Unknown unit system of " + units);
	}
	private static String esc(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}
