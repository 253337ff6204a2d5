package hec.io;

/** A tag (sort order) of a DBFDataStorage's file: its name, key expression, filter, and whether keys are unique or descending. */
public class DBFIndexObject
{
	/**
	 * The name a storage uses to look up this tag, as returned by getIDTag or getNameTag.
	 */
	public String cbTagName;
	/** dBASE expression of the key, for example "UPPER(NAME)". */
	public String cbExpression;
	/** dBASE expression a record must meet to be in the tag, or null. */
	public String cbFilter;
	public boolean cbUnique;
	public boolean cbDescending;

	/**
	 * Leaves every field null or false, to be set directly afterwards.
	 */
	public DBFIndexObject()
	{
	}

	public DBFIndexObject(String tagName, String expression, String filter, boolean unique, boolean descending)
	{
		cbTagName = tagName;
		cbExpression = expression;
		cbFilter = filter;
		cbUnique = unique;
		cbDescending = descending;
	}
}
