package hec.io;

/**
 * A paired data record: x ordinates and one or more curves of y values.
 */
public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	/** yOrdinates[curve][ordinate] */
	public double[][] yOrdinates;
	/**
	 * yOrdinates is indexed [curve][ordinate], so these are its two sizes.
	 */
	public int numberCurves;
	public int numberOrdinates;
	public String[] labels;
	public boolean labelsUsed;
	public String xunits = "";
	public String yunits = "";
	public String xparameter = "";
	public String yparameter = "";
	/** "LINEAR", "LOG", "PROB", "UNT" */
	public String xtype = "";
	public String ytype = "";
	public boolean switchXyAxis;
	/**
	 * -1 when not set, as for TimeSeriesContainer.precision.
	 */
	public int xprecision = -1;
	public int yprecision = -1;
	/** the date the curves hold for (a rating's effective date) */
	public String date;
	/** a free-text description of the curves */
	public String other;
	/** rating curves: the datum elevation, the offset and the shift of the heights */
	public double datum;
	public double offset;
	public double shift;
	/** rating curves: 2 for logarithmic interpolation between ordinates */
	public int transformType;

	public PairedDataContainer() {}
}
