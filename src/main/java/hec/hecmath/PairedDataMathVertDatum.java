package hec.hecmath;

/**
 * A PairedDataMath whose data carry a vertical datum (hec.io.PairedDataContainerVertDatum).
 */
public class PairedDataMathVertDatum extends PairedDataMath
{
	/**
	 * Needed by HecMath.copy, which builds copies through a no-argument constructor.
	 */
	public PairedDataMathVertDatum() {}
}
