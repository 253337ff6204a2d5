// Stand-in for the outside class rma.swing.list.RmaListModel: a list and combo-box model that keeps its items sorted when sorting is on.
package rma.swing.list;

import java.util.Collection;
import java.util.Vector;

public class RmaListModel extends javax.swing.DefaultComboBoxModel
{
	private boolean _sort;
	private boolean _caseInsensitive;

	public RmaListModel(boolean sort, java.util.Vector items)
	{
		this(sort);
		addAll(items);
	}
	public RmaListModel(boolean sort, java.util.List items)
	{
		this(sort);
		addAll(items);
	}
	public RmaListModel(boolean sort, Object[] items)
	{
		this(sort);
		addElements(items);
	}
	public RmaListModel(boolean sort)
	{
		_sort = sort;
	}
	public void clear()
	{
		removeAllElements();
	}
	public java.lang.Object elementAt(int index)
	{
		return getElementAt(index);
	}
	/** Orders two items when sorting is on; subclasses may order them otherwise. */
	protected int compare(Object newObj, Object existingObj)
	{
		String a = newObj.toString(), b = existingObj.toString();
		return _caseInsensitive ? a.compareToIgnoreCase(b) : a.compareTo(b);
	}
	@Override
	public void addElement(Object obj)
	{
		if (!_sort)
		{
			super.addElement(obj);
			return;
		}
		int lo = 0, hi = getSize();
		while (lo < hi)
		{
			int mid = (lo + hi) >>> 1;
			if (compare(obj, getElementAt(mid)) < 0)
				hi = mid;
			else
				lo = mid + 1;
		}
		insertElementAt(obj, lo);
	}
	/** Replaces the elements with those of the collection. */
	public void setAll(Collection c)
	{
		clear();
		addAll(c);
	}
	public void addAll(Collection c)
	{
		if (c != null)
			for (Object o : c)
				addElement(o);
	}
	public void addElements(Object[] objs)
	{
		for (Object o : objs)
			addElement(o);
	}
	public void removeElements(Object[] objs)
	{
		for (Object o : objs)
			removeElement(o);
	}
	public int size()
	{
		return getSize();
	}
	public int indexOf(Object o)
	{
		return getIndexOf(o);
	}
	public boolean contains(Object o)
	{
		return getIndexOf(o) >= 0;
	}
	public void setElementAt(Object o, int index)
	{
		removeElementAt(index);
		insertElementAt(o, index);
	}
	public Object[] toArray()
	{
		return getVector().toArray();
	}
	public Vector getVector()
	{
		Vector v = new Vector();
		for (int i = 0; i < getSize(); i++)
			v.add(getElementAt(i));
		return v;
	}
	public void setEnableSort(boolean sort)
	{
		_sort = sort;
	}
	public boolean isEnableSort()
	{
		return _sort;
	}
	public void setCaseInsensitiveSort(boolean caseInsensitive)
	{
		_caseInsensitive = caseInsensitive;
	}
}
