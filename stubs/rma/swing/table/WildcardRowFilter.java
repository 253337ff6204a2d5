// Stand-in for the outside class rma.swing.table.WildcardRowFilter: keeps the rows whose column (any column for -1)
// matches the pattern, where * stands for any text and ? for one character, ignoring case.
package rma.swing.table;

import java.util.regex.Pattern;

import javax.swing.RowFilter;

public class WildcardRowFilter<M, I> extends RowFilter<M, I>
{
	private final Pattern _pattern;
	private final int _column;

	public WildcardRowFilter(String wildcard, int column)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : wildcard.toCharArray())
		{
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
		}
		_pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		_column = column;
	}

	@Override
	public boolean include(Entry<? extends M, ? extends I> entry)
	{
		for (int c = 0; c < entry.getValueCount(); c++)
		{
			if ((_column < 0 || c == _column) && _pattern.matcher(entry.getStringValue(c)).matches()) return true;
		}
		return false;
	}
}
