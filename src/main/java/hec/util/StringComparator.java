package hec.util;

import java.util.Comparator;

/**
 * Orders objects by their text, with or without regard to case.
 */
public class StringComparator implements Comparator<Object>
{
	/**
	 * False by default, so the order is case-sensitive until set.
	 */
	private boolean _caseInsensitiveSort;

	public void setCaseInsensitiveSort(boolean caseInsensitiveSort)
	{
		_caseInsensitiveSort = caseInsensitiveSort;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		// String.valueOf turns null into "null", so a null sorts as that word.
		String s1 = String.valueOf(o1), s2 = String.valueOf(o2);
		return _caseInsensitiveSort ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
	}
}
