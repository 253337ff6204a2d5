package hec.hecmath;

/**
 * A rating held for computation.
 */
public abstract class RatingMath extends HecMath
{
	/** @return true if the units of the rating tell whether it is English or SI */
	public abstract boolean canDetermineUnitSystem();
	/** Prints the errors of single values of a lookup, naming the kind of input. */
	protected void printErrors(String inputKind, hec.data.usgsRating.RatingException[] errors)
	{
		// A null array prints nothing; null entries are skipped, and the index printed is the
		// input position.
		for (int i = 0; errors != null && i < errors.length; i++) {
			if (errors[i] != null) System.out.println("Rating of " + inputKind + "[" + i + "]: " + errors[i].getMessage());
		}
	}
}
