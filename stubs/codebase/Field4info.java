// Stand-in for the outside class codebase.Field4info (CodeBase dBASE engine): the columns a new table is created with.
package codebase;

import java.util.ArrayList;
import java.util.List;

public class Field4info
{
	final List<Data4.Column> _columns = new ArrayList<Data4.Column>();

	/**
	 * @param type the dBASE type letter: C character, N and F number, L logical, D date, M memo text, B binary memo,
	 *            G picture or OLE memo
	 */
	public void add(String name, char type, int length, int decimals, boolean allowNull)
	{
		_columns.add(new Data4.Column(name, Character.toUpperCase(type), length, decimals));
	}
}
