package hec.hecmath.computation;

/** A term of an expression: it gives a number and can be written in a notation. */
public interface Evaluable extends Updatable, UpdatableListener
{
	/**
	 * May throw instead of giving a number, for example for an unset value.
	 */
	double evaluate() throws ComputationException;

	String toNotation(Constants.Notation notation) throws ComputationException;
}
