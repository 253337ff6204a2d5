// Stand-in for the PI-XML time-series library (nl.wldelft): reads a file through a parser and writes one through a serializer.
package nl.wldelft.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import nl.wldelft.fews.pi.PiTimeSeriesParser;
import nl.wldelft.fews.pi.PiTimeSeriesSerializer;
import nl.wldelft.util.timeseries.SimpleTimeSeriesContent;
import nl.wldelft.util.timeseries.TimeSeriesContentHandler;

public final class FileUtils
{
	private FileUtils()
	{
	}

	public static void parse(File file, PiTimeSeriesParser parser, TimeSeriesContentHandler handler) throws Exception
	{
		try (InputStream in = new BufferedInputStream(new FileInputStream(file)))
		{
			parser.parse(in, handler);
		}
	}

	public static void write(File file, SimpleTimeSeriesContent content, PiTimeSeriesSerializer serializer) throws Exception
	{
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file)))
		{
			serializer.serialize(content, out);
		}
	}
}
