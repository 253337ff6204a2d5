// Stand-in for the PI-XML time-series library (nl.wldelft): reads a PI time-series XML file with the JDK's DOM parser and hands each series to a
// content handler. Dates and times in the file are in the zone of its timeZone element (hours from GMT).
package nl.wldelft.fews.pi;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import nl.wldelft.util.timeseries.IrregularTimeStep;
import nl.wldelft.util.timeseries.ParameterType;
import nl.wldelft.util.timeseries.SimpleEquidistantTimeStep;
import nl.wldelft.util.timeseries.TimeSeriesContentHandler;

public class PiTimeSeriesParser
{
	public void parse(InputStream in, TimeSeriesContentHandler handler) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		if (!"TimeSeries".equals(root.getLocalName()))
			throw new IllegalArgumentException("not a PI time series file: root element " + root.getLocalName());
		Element zone = child(root, "timeZone");
		long zoneMillis = zone == null ? 0L : Math.round(Double.parseDouble(zone.getTextContent().trim()) * 3600000.);
		for (Element series : children(root, "series"))
		{
			Element header = child(series, "header");
			PiTimeSeriesHeader piHeader = new PiTimeSeriesHeader();
			piHeader.setParameterType(ParameterType.fromPiName(text(header, "type")));
			piHeader.setLocationId(text(header, "locationId"));
			piHeader.setParameterId(text(header, "parameterId"));
			piHeader.setParameterName(text(header, "parameterName"));
			piHeader.setEnsembleId(text(header, "ensembleId"));
			String member = text(header, "ensembleMemberIndex");
			if (member != null)
				piHeader.setEnsembleMemberIndex(Integer.parseInt(member));
			piHeader.setLocationName(text(header, "stationName"));
			piHeader.setUnit(text(header, "units"));
			Element step = child(header, "timeStep");
			String unit = step == null ? "nonequidistant" : step.getAttribute("unit");
			long unitMillis = unit.equals("second") ? 1000L : unit.equals("minute") ? 60000L
				: unit.equals("hour") ? 3600000L : unit.equals("day") ? 86400000L : unit.equals("week") ? 604800000L : 0L;
			if (unitMillis > 0)
			{
				String multiplier = step.getAttribute("multiplier");
				long stepMillis = unitMillis * (multiplier.isEmpty() ? 1 : Long.parseLong(multiplier));
				piHeader.setTimeStep(SimpleEquidistantTimeStep.getInstance(stepMillis, 0L));
			}
			else
			{
				piHeader.setTimeStep(IrregularTimeStep.INSTANCE);
			}
			String missVal = text(header, "missVal");
			if (missVal != null && !missVal.equalsIgnoreCase("NaN"))
				handler.addMissingValue(Float.parseFloat(missVal));
			handler.setNewTimeSeriesHeader(piHeader);
			for (Element event : children(series, "event"))
			{
				handler.setTime(toMillis(event.getAttribute("date"), event.getAttribute("time")) - zoneMillis);
				handler.setValue(Float.parseFloat(event.getAttribute("value")));
				String flag = event.getAttribute("flag");
				handler.setFlag(flag.isEmpty() ? 0 : Integer.parseInt(flag));
				handler.applyCurrentFields();
			}
		}
	}

	private static long toMillis(String date, String time)
	{
		return LocalDate.parse(date).atTime(LocalTime.parse(time)).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	private static java.util.List<Element> children(Element parent, String name)
	{
		java.util.List<Element> list = new java.util.ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element && name.equals(node.getLocalName()))
				list.add((Element) node);
		}
		return list;
	}

	private static Element child(Element parent, String name)
	{
		java.util.List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element parent, String name)
	{
		Element element = child(parent, name);
		return element == null ? null : element.getTextContent().trim();
	}
}
