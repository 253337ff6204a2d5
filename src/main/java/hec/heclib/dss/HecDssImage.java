package hec.heclib.dss;

import hec.io.DssFileContainer;
import hec.util.PhotoViewerInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Images kept as records of DSS files, named in a viewer's URL as "file.dss:/A/B/IMAGE/D/E/F/".
 * An image read here, or handed in from a server's copy, is held for the viewer under that URL.
 */
public class HecDssImage
{
	/**
	 * Shared by every caller and keyed by the full URL, so the map must allow concurrent puts and
	 * gets.
	 */
	private static final Map<String, byte[]> _images = new ConcurrentHashMap<String, byte[]>();

	/** Reads the info's image record from its DSS file. @return 0, or -1 when there is no such image */
	public static int readDSSImage(PhotoViewerInfo info)
	{
		byte[] bytes = read(info.url);
		if (bytes == null)
		{
			// A missing image is reported and returned as -1; nothing is thrown.
			System.out.println("HecDssImage: no image record " + info.url);
			return -1;
		}
		_images.put(info.url, bytes);
		return 0;
	}

	/** Holds the image of a record read elsewhere (a server's copy) for the info's URL. */
	public void loadImage(PhotoViewerInfo info, DssFileContainer fileContainer)
	{
		_images.put(info.url, fileContainer.fileArray);
	}

	/** The bytes of the image the URL names: read again from its file, else the copy held. */
	public static byte[] getImage(String url)
	{
		// A fresh read from the file wins. A copy held under the URL is used only when the file
		// cannot supply the record.
		byte[] bytes = read(url);
		return bytes != null ? bytes : _images.get(url);
	}

	private static byte[] read(String url)
	{
		int indx = url.toLowerCase().indexOf(".dss:/");
		// Returns null without creating a manager when the name has no ".dss:/" or its file part
		// is not an existing file.
		if (indx < 0 || !new java.io.File(url.substring(0, indx + 4)).isFile())
		{
			return null;
		}
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(url.substring(0, indx + 4));
		DssFileContainer container = new DssFileContainer();
		try
		{
			if (dss.readRecord(url.substring(indx + 5), container) != 0 || container.fileArray == null)
			{
				return null;
			}
			return container.fileArray;
		}
		finally
		{
			// Closing in finally covers both return paths and any exception from readRecord.
			dss.close();
		}
	}
}
