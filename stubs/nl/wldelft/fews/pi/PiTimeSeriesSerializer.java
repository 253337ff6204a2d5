// Stand-in for the PI-XML time-series library (nl.wldelft): writes series as a PI time-series XML file (time zone GMT) with the JDK's DOM and transformer.
package nl.wldelft.fews.pi;

import java.io.OutputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import nl.wldelft.util.timeseries.SimpleTimeSeriesContent;
import nl.wldelft.util.timeseries.TimeSeriesArray;
import nl.wldelft.util.timeseries.TimeSeriesArrays;
import nl.wldelft.util.timeseries.TimeSeriesHeader;

public class PiTimeSeriesSerializer
{
	static final String NAMESPACE = "http://www.wldelft.nl/fews/PI";

	public void serialize(SimpleTimeSeriesContent content, OutputStream out) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElementNS(NAMESPACE, "TimeSeries");
		root.setAttribute("version", "1.2");
		doc.appendChild(root);
		add(doc, root, "timeZone", "0.0");
		TimeSeriesArrays arrays = content.getTimeSeriesArrays();
		for (int i = 0; i < arrays.size(); i++)
		{
			TimeSeriesArray array = arrays.get(i);
			TimeSeriesHeader header = array.getHeader();
			Element series = add(doc, root, "series", null);
			Element h = add(doc, series, "header", null);
			add(doc, h, "type", header.getParameterType().getPiName());
			add(doc, h, "locationId", header.getLocationId());
			add(doc, h, "parameterId", header.getParameterId());
			if (header.getEnsembleId() != null)
			{
				add(doc, h, "ensembleId", header.getEnsembleId());
				add(doc, h, "ensembleMemberIndex", Integer.toString(header.getEnsembleMemberIndex()));
			}
			Element step = add(doc, h, "timeStep", null);
			if (header.getTimeStep().isEquidistantMillis())
			{
				step.setAttribute("unit", "second");
				step.setAttribute("multiplier", Long.toString(header.getTimeStep().getStepMillis() / 1000L));
			}
			else
			{
				step.setAttribute("unit", "nonequidistant");
			}
			if (array.size() > 0)
			{
				dateTime(add(doc, h, "startDate", null), array.getStartTime());
				dateTime(add(doc, h, "endDate", null), array.getEndTime());
			}
			add(doc, h, "missVal", "NaN");
			if (header.getUnit() != null)
				add(doc, h, "units", header.getUnit());
			for (int j = 0; j < array.size(); j++)
			{
				if (content.isOmitMissingValues() && Float.isNaN(array.getValue(j)))
					continue;
				Element event = add(doc, series, "event", null);
				dateTime(event, array.getTime(j));
				event.setAttribute("value", Float.toString(array.getValue(j)));
				event.setAttribute("flag", Integer.toString(array.getFlag(j)));
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
	}

	private static Element add(Document doc, Element parent, String name, String text)
	{
		Element element = doc.createElementNS(NAMESPACE, name);
		if (text != null)
			element.setTextContent(text);
		parent.appendChild(element);
		return element;
	}

	private static void dateTime(Element element, long millis)
	{
		LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
		element.setAttribute("date", time.toLocalDate().toString());
		element.setAttribute("time", String.format("%02d:%02d:%02d", time.getHour(), time.getMinute(), time.getSecond()));
	}
}
