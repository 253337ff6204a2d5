// Stand-in for the outside WaterML 1.1 importer hec.plugins.waterML11.WaterMlImport: asks for a
// WaterML 1.1 time-series response file, reads each timeSeries into a TimeSeriesContainer with the
// JDK's XML parser and tells its observers "importComplete".
package hec.plugins.waterML11;

import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.File;
import java.time.OffsetDateTime;
import java.time.LocalDateTime;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WaterMlImport
{
	protected ObservableClass _observer = new ObservableClass();
	protected Vector _dataContainers = new Vector();
	protected StringBuffer _errorMessage = new StringBuffer();
	protected ListSelection _listSelection;
	/** The version the file chooser and the messages name, and the element that holds one series. */
	protected String _version = "1.1", _seriesElement = "timeSeries";

	public WaterMlImport(ListSelection listSelection)
	{
		_listSelection = listSelection;
	}

	public void addObserver(Observer o)
	{
		_observer.addObserver(o);
	}

	/** Asks for the file and imports it; nothing happens when the chooser is cancelled. */
	public void begin()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Enter WaterML " + _version + " data file to import");
		if (chooser.showOpenDialog(_listSelection) != JFileChooser.APPROVE_OPTION)
			return;
		startImport(chooser.getSelectedFile());
	}

	public void startImport(File file)
	{
		_dataContainers.clear();
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			NodeList series = root.getElementsByTagNameNS("*", _seriesElement);
			if (series.getLength() == 0)
				_errorMessage.append("\nFile " + file.getAbsolutePath() + " has no WaterML " + _version + " " + _seriesElement + ".");
			for (int i = 0; i < series.getLength(); i++)
			{
				TimeSeriesContainer tsc = readSeries((Element) series.item(i));
				if (tsc != null)
					_dataContainers.add(tsc);
			}
		}
		catch (Exception e)
		{
			_errorMessage.append("\nUnable to read WaterML " + _version + " file " + file.getAbsolutePath() + "\n" + e);
		}
		_observer.notifyObservers(new ActionEvent(this, 0, "importComplete"));
	}

	/** One timeSeries: B part the site code, C part the variable name (discharge FLOW, gage height STAGE). */
	protected TimeSeriesContainer readSeries(Element series)
	{
		String site = text(series, "siteCode");
		String variable = text(series, "variableName");
		String noData = text(series, "noDataValue");
		NodeList values = series.getElementsByTagNameNS("*", "value");
		if (values.getLength() == 0)
		{
			_errorMessage.append("\nNo values for " + site + " " + variable);
			return null;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = values.getLength();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		HecTime time = new HecTime();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			Element value = (Element) values.item(i);
			tsc.times[i] = timeValue(value.getAttribute("dateTime"), time);
			String v = value.getTextContent().trim();
			tsc.values[i] = v.isEmpty() || v.equals(noData) ? Heclib.UNDEFINED_DOUBLE : Double.parseDouble(v);
		}
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tsc.numberValues - 1];
		String units = text(series, "unitAbbreviation");
		tsc.units = units != null ? units : text(series, "unitCode");
		tsc.type = "Average".equalsIgnoreCase(text(series, "dataType")) ? "PER-AVER" : "INST-VAL";
		String c = variable == null ? "" : variable.equalsIgnoreCase("discharge") ? "FLOW"
			: variable.equalsIgnoreCase("gage height") ? "STAGE" : variable.toUpperCase();
		DSSPathname path = new DSSPathname();
		path.setBPart(site);
		path.setCPart(c);
		path.setFPart("WATERML");
		setIntervalAndName(tsc, path);
		tsc.location = site;
		tsc.parameter = c;
		return tsc;
	}

	/** The time value of an ISO date and time (an offset or Z is dropped: the clock time is kept). */
	public static int timeValue(String dateTime, HecTime time)
	{
		LocalDateTime clock = dateTime.matches(".*([+-]\\d\\d:\\d\\d|Z)$")
			? OffsetDateTime.parse(dateTime).toLocalDateTime() : LocalDateTime.parse(dateTime);
		time.setYearMonthDay(clock.getYear(), clock.getMonthValue(), clock.getDayOfMonth(), clock.getHour() * 60 + clock.getMinute());
		return time.value();
	}

	/** Regular E part and interval when the times are evenly spaced at a standard interval, else an irregular E part; then the full name. */
	public static void setIntervalAndName(TimeSeriesContainer tsc, DSSPathname path)
	{
		int interval = HecTimeSeriesBase.getMostCommonInterval(tsc.times);
		String ePart = HecTimeSeriesBase.getEPartFromInterval(interval);
		boolean regular = tsc.numberValues > 1 && ePart.length() > 0 && (tsc.endTime - tsc.startTime) == interval * (tsc.numberValues - 1);
		path.setEPart(regular ? ePart : HecTimeSeriesBase.getAppropriateEPart(tsc.times));
		tsc.interval = regular ? interval : 0;
		tsc.fullName = path.pathname();
	}

	protected static String text(Element parent, String localName)
	{
		NodeList list = parent.getElementsByTagNameNS("*", localName);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	public Vector getData()
	{
		return _dataContainers;
	}

	public String getMessage()
	{
		return _errorMessage.toString();
	}
}
