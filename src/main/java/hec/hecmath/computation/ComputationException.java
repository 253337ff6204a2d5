package hec.hecmath.computation;

/**
 * Thrown when an expression or a value cannot be computed: unbalanced brackets, an unset value,
 * an unknown notation.
 */
public class ComputationException extends Exception
{
	public ComputationException(String message)
	{
		// The message is the only detail carried; no cause is chained.
		super(message);
	}
}
