// Stand-in for the outside WaterML 2.0 importer hec.plugins.waterML2.WaterMl2Import: asks for a
// WaterML 2.0 file, reads each MeasurementTimeseries into a TimeSeriesContainer with the JDK's XML
// parser and tells its observers "importComplete".
package hec.plugins.waterML2;

import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.plugins.waterML11.WaterMlImport;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WaterMl2Import extends WaterMlImport
{
	static final String XLINK = "http://www.w3.org/1999/xlink";

	public WaterMl2Import(ListSelection listSelection)
	{
		super(listSelection);
		_version = "2.0";
		_seriesElement = "OM_Observation";
	}

	/**
	 * One observation: B part the feature of interest's title, C part the observed property's title,
	 * units from uom code, type from the interpolation type (average, total or instantaneous).
	 */
	@Override
	protected TimeSeriesContainer readSeries(Element observation)
	{
		String site = title(observation, "featureOfInterest");
		String property = title(observation, "observedProperty");
		NodeList points = observation.getElementsByTagNameNS("*", "MeasurementTVP");
		if (points.getLength() == 0)
		{
			_errorMessage.append("\nNo values for " + site + " " + property);
			return null;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = points.getLength();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		HecTime time = new HecTime();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			Element point = (Element) points.item(i);
			tsc.times[i] = timeValue(text(point, "time"), time);
			String v = text(point, "value");
			tsc.values[i] = v == null || v.isEmpty() ? Heclib.UNDEFINED_DOUBLE : Double.parseDouble(v);
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tsc.numberValues - 1];
		NodeList uom = observation.getElementsByTagNameNS("*", "uom");
		tsc.units = uom.getLength() == 0 ? "" : ((Element) uom.item(0)).getAttribute("code");
		String interpolation = title(observation, "interpolationType").toUpperCase();
		tsc.type = interpolation.contains("AVER") || interpolation.contains("MEAN") ? "PER-AVER"
			: interpolation.contains("TOTAL") || interpolation.contains("ACCUM") ? "PER-CUM" : "INST-VAL";
		DSSPathname path = new DSSPathname();
		path.setBPart(site.toUpperCase());
		path.setCPart(property.toUpperCase());
		path.setFPart("WATERML2");
		setIntervalAndName(tsc, path);
		return tsc;
	}

	/** The xlink:title of the first element of that name, else its text. */
	private static String title(Element parent, String localName)
	{
		NodeList list = parent.getElementsByTagNameNS("*", localName);
		if (list.getLength() == 0)
			return "";
		Element element = (Element) list.item(0);
		String title = element.getAttributeNS(XLINK, "title");
		return title.length() > 0 ? title : element.getTextContent().trim();
	}
}
