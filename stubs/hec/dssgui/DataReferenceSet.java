// Stand-in for the data viewer host's list of record references (hec.dssgui, outside code).
package hec.dssgui;

import java.util.Vector;

public class DataReferenceSet extends Vector
{
	public DataReferenceSet() {}
	@Override
	public DataReference get(int index)
	{
		return (DataReference) super.get(index);
	}
	/** @return the pathnames of all the references */
	public Vector<String> getPathnameSet()
	{
		return getPathnameSet(false);
	}
	/** @param forceNew kept for callers; the names are always those of the references */
	public Vector<String> getPathnameSet(boolean forceNew)
	{
		Vector<String> v = new Vector<>();
		for (int i = 0; i < size(); i++) v.addAll(get(i).getPathnameList());
		return v;
	}
}
