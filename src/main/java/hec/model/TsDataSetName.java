package hec.model;

import hec.heclib.util.HecDouble;

import java.util.Hashtable;
import java.util.Vector;

/**One data set of a <i>TsNode</i>: a DSS record ("file:/A/B/C/D/E/F/" or "/A/B/C/D/E/F/")
 * or a database time-series id ("Location.Parameter.Type.Interval.Duration.Version"), with its
 * layers, the icon type used in each module, its thumbnail scale and threshold colors.
 */
public class TsDataSetName implements Cloneable
{
	protected String _filename = "";
	protected String _pathname = "";
	protected String _oracleName = "";
	protected HecDouble _thumbnailMin = new HecDouble();
	protected HecDouble _thumbnailMax = new HecDouble();
	public Vector layers = new Vector();
	public Vector modules = new Vector();
	public Vector iconTypes = new Vector();
	public String thresholdColors = null;
	public String thresholdName = null;
	public String cumulativeThresholdColors = null;
	public String cumulativeThresholdName = null;

	public TsDataSetName(String name)
	{
		// A null name throws here; trimming lets a name with leading blanks still be seen as
		// "/A/..." below.
		name = name.trim();
		int i = name.indexOf(":/");
		// The filename is everything before the first ":/", so a name that starts with ":/" is not
		// split. "f.dss:/A/B/C/D/E/F/" gives "f.dss" and "/A/B/C/D/E/F/".
		if (i > 0)
		{
			_filename = name.substring(0, i);
			// i + 1 keeps the pathname's leading slash.
			_pathname = name.substring(i + 1);
		}
		else if (name.startsWith("/"))
		{
			_pathname = name;
		}
		else
		{
			// Anything else, the empty string too, is taken as a database id; an empty name leaves
			// hasBeenSet false.
			_oracleName = name;
		}
	}
	public boolean hasBeenSet()
	{
		// A filename alone does not count as set.
		return _pathname.length() > 0 || _oracleName.length() > 0;
	}
	public boolean fromOracle()
	{
		return _oracleName.length() > 0;
	}
	public String oracleName()
	{
		return _oracleName;
	}
	public boolean isFilenameGiven()
	{
		return _filename.length() > 0;
	}
	public String filename()
	{
		return _filename;
	}
	public String pathname()
	{
		return _pathname;
	}
	public String combinedPathAndFilename()
	{
		// Rebuilds the "file:/A/B/C/D/E/F/" form the constructor splits.
		return isFilenameGiven() ? _filename + ":" + _pathname : _pathname;
	}
	/**The parameter: the C part of the pathname, or the second part of the database id.
	 */
	public String cPart()
	{
		return part(2);
	}
	/**The location: the B part of the pathname, or the first part of the database id.
	 */
	public String getLocationName()
	{
		return part(1);
	}
	public void setLocationName(String location)
	{
		if (fromOracle())
		{
			// Keeps everything after the old location: "Loc.Flow.Inst.1Hour.0.v" with "New" gives
			// "New.Flow.Inst.1Hour.0.v". With no name set, nothing changes.
			_oracleName = location + _oracleName.substring(part(1).length());
		}
		else if (_pathname.length() > 0)
		{
			// The -1 limit keeps the empty first and last fields, so the join gives back both
			// outer slashes. For "/A/B/C/D/E/F/", parts[2] is the B part.
			String[] parts = _pathname.split("/", -1);
			parts[2] = location;
			_pathname = String.join("/", parts);
		}
	}
	/**Part 1 (location) or 2 (parameter) of the name.
	 */
	protected String part(int n)
	{
		if (fromOracle())
		{
			String[] parts = _oracleName.split("\\.", -1);
			// The database id counts from 0: part 1 of "Loc.Flow..." is "Loc".
			return parts.length >= n ? parts[n - 1] : "";
		}
		String[] parts = _pathname.split("/", -1);
		// "/A/B/C/D/E/F/" splits to "", "A", "B", ..., so part 1 is "B" and part 2 is "C"; a
		// pathname too short for the part gives "".
		return parts.length > n + 1 ? parts[n + 1] : "";
	}
	public void addLayer(String layer)
	{
		// A layer is listed once, however often it is added.
		if (!layers.contains(layer))
		{
			layers.addElement(layer);
		}
	}
	public boolean isActive(Vector activeLayers)
	{
		// True when any layer is active; with no layers it is never active.
		for (int i = 0; i < layers.size(); i++)
		{
			if (activeLayers.contains(layers.elementAt(i)))
			{
				return true;
			}
		}
		return false;
	}
	public void addModule(String module, Integer iconType)
	{
		// Exact-case match; a known module only gets its icon type replaced, so modules and
		// iconTypes stay the same length, index for index.
		int i = modules.indexOf(module);
		if (i >= 0)
		{
			iconTypes.setElementAt(iconType, i);
			return;
		}
		modules.addElement(module);
		iconTypes.addElement(iconType);
	}
	/**The index in <i>TsNode.IconTypes</i> used in the module, -1 where the module has none.
	 */
	public int getIconType(String module)
	{
		// The first module matching regardless of case wins.
		for (int i = 0; i < modules.size(); i++)
		{
			if (((String)modules.elementAt(i)).equalsIgnoreCase(module))
			{
				return ((Integer)iconTypes.elementAt(i)).intValue();
			}
		}
		return -1;
	}
	/**Sets the scale from "min,max", either of them "undef".
	 */
	public void setThumbnailScale(String scale)
	{
		int i = scale.indexOf(',');
		String min = i < 0 ? scale : scale.substring(0, i);
		// With no comma the whole string is the min and the max stays unset: "5" sets min 5,
		// "undef,10" sets only max 10.
		String max = i < 0 ? "undef" : scale.substring(i + 1);
		// Both are reset first, so a bound left out or "undef" drops any earlier value.
		_thumbnailMin = new HecDouble();
		_thumbnailMax = new HecDouble();
		if (!min.trim().equalsIgnoreCase("undef"))
		{
			_thumbnailMin.set(min.trim());
		}
		if (!max.trim().equalsIgnoreCase("undef"))
		{
			_thumbnailMax.set(max.trim());
		}
	}
	public void getThumbnailMinMax(HecDouble min, HecDouble max)
	{
		// Passes the bounds back through the caller's objects.
		min.set(_thumbnailMin);
		max.set(_thumbnailMax);
	}
	public void setThresholdColors(String colors)
	{
		thresholdColors = colors;
	}
	public void setThresholdName(String name)
	{
		thresholdName = name;
	}
	public void setCumulativeThresholdColors(String colors)
	{
		cumulativeThresholdColors = colors;
	}
	public void setCumulativeThresholdName(String name)
	{
		cumulativeThresholdName = name;
	}
	/**Takes the colors of the named threshold from the table (threshold name to colors).
	 */
	public void setThresholdColorInfo(Hashtable<String, String> colorTable, boolean cumulative)
	{
		String name = cumulative ? cumulativeThresholdName : thresholdName;
		// An unset or unknown threshold name leaves the colors as they were.
		if (name == null || !colorTable.containsKey(name))
		{
			return;
		}
		if (cumulative)
		{
			cumulativeThresholdColors = colorTable.get(name);
		}
		else
		{
			thresholdColors = colorTable.get(name);
		}
	}
	@Override
	public Object clone()
	{
		try
		{
			TsDataSetName name = (TsDataSetName)super.clone();
			// Fresh Vectors, so adding to the copy's lists leaves this one's alone; the elements
			// themselves are shared.
			name.layers = (Vector)layers.clone();
			name.modules = (Vector)modules.clone();
			name.iconTypes = (Vector)iconTypes.clone();
			// New HecDouble objects, so setting the copy's scale does not touch this one's.
			name._thumbnailMin = new HecDouble();
			name._thumbnailMin.set(_thumbnailMin);
			name._thumbnailMax = new HecDouble();
			name._thumbnailMax.set(_thumbnailMax);
			return name;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen: the class implements Cloneable.
			throw new InternalError(e);
		}
	}
}
