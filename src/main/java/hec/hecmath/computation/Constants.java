package hec.hecmath.computation;

/** Constants shared by the computation classes. */
public class Constants
{
	/** The notations an expression can be written in. */
	public enum Notation
	{
		/**
		 * Each value is a form that Evaluable.toNotation can be asked to write.
		 */
		S_EXPR, PREFIX, POSTFIX, INFIX
	}
}
