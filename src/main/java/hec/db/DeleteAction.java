package hec.db;

/**
 * What a delete removes, by its one-letter code [D,T,A]: D the data only, T the attributes (the
 * key) only, A the data and the attributes.
 */
public enum DeleteAction
{
	/**
	 * The constant names are the codes, so renaming one changes what name() gives and what valueOf
	 * accepts.
	 */
	D, T, A
}
