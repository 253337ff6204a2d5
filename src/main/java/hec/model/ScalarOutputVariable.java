package hec.model;

/**
 * An output variable whose samples are values to bin (in a histogram of that many bins, or bins of that size), with
 * an analytic curve fitted to them.
 */
public interface ScalarOutputVariable extends OutputVariable
{
	String getName();

	double[] getAnalyticX();

	double[] getAnalyticY();

	/** 0 a number of bins, 1 a bin size. */
	int getBinType();

	/**
	 * Used when getBinType is 0; getBinSize when it is 1.
	 */
	int getNumBins();

	double getBinSize();
}
