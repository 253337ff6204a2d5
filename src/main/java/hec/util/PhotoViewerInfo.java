package hec.util;

/**
 * The settings of one image: its display name, where it is read from (a URL, a file, or
 * "file.dss:/pathname" for a DSS image record), whether it shows in a frame of its own, its
 * width and height (a value up to 10 is a ratio of the image's own size, a larger one is pixels),
 * its refresh interval in minutes (0 reads it once), fading between refreshes, and the modes
 * it is shown in.
 */
public class PhotoViewerInfo implements Cloneable
{
	public String name = "";
	public String url = "";
	public String fileName = "";
	public boolean hasFrame = true;
	/**
	 * Up to 10 it is a ratio of the image's size, above that pixels: 2 doubles it, 300 means 300
	 * pixels.
	 */
	public double xSize = 1.;
	public double ySize = 1.;
	public double refreshInterval = 0.;
	public boolean fade = false;
	public boolean showing = false;
	public String[] modeNames = null;
	public boolean[] modeUsed = null;

	public PhotoViewerInfo()
	{
	}

	public PhotoViewerInfo(String[] modeNames, boolean used, boolean keep)
	{
		addModes(modeNames, used, keep);
	}

	/**
	 * Sets the modes to modeNames: each new mode gets the flag used; with keep, a mode already
	 * held keeps its own flag.
	 */
	public void addModes(String[] names, boolean used, boolean keep)
	{
		if (names == null)
		{
			return;
		}
		boolean[] flags = new boolean[names.length];
		for (int i = 0; i < names.length; ++i)
		{
			flags[i] = used;
			// modeUsed is read only up to its own length, should the two arrays differ in length.
			for (int j = 0; keep && modeNames != null && j < modeNames.length && j < modeUsed.length; ++j)
			{
				// Should a name occur twice among the old modes, the last one's flag wins. Old {A:
				// true}, names {A, B}, used false, keep: A stays true, B gets false.
				if (names[i] != null && names[i].equals(modeNames[j]))
				{
					flags[i] = modeUsed[j];
				}
			}
		}
		// Copied, so later changes to the caller's array do not reach this info.
		modeNames = names.clone();
		modeUsed = flags;
	}

	@Override
	public Object clone()
	{
		try
		{
			PhotoViewerInfo info = (PhotoViewerInfo)super.clone();
			// The arrays are copied, so the clone's modes change independently.
			info.modeNames = modeNames == null ? null : modeNames.clone();
			info.modeUsed = modeUsed == null ? null : modeUsed.clone();
			return info;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e);
		}
	}

	@Override
	public String toString()
	{
		return name;
	}
}
