// Stand-in for the outside class codebase.Tag4info (CodeBase dBASE engine): the tags (sort orders) of an index file.
package codebase;

import java.util.ArrayList;
import java.util.List;

public class Tag4info
{
	final List<Data4.Tag> _tags = new ArrayList<Data4.Tag>();

	/**
	 * @param expression dBASE expression of the key, for example "UPPER(F_NAME)"
	 * @param filter dBASE expression a record must meet to be in the tag, or null for all records
	 * @param unique true when two records may not have the same key
	 */
	public void add(String name, String expression, String filter, boolean unique, boolean descending)
	{
		_tags.add(new Data4.Tag(name, expression, filter, unique, descending));
	}
}
