package hec.plugins.dssvue.chart;

/**
 * Shared chart constants; the values match the ones in Chart, so code can use either class.
 */
public class ChartParams {  
    /**
     * Holds PIE, BAR or HISTOGRAM; it starts at 0, meaning no chart type has been chosen.
     */
    public static int CHART_TYPE = 0;
	/* Chart Parameters    */
	/* Values of CHART_TYPE determine which type of chart to be plotted. It can take values PIE, BAR etc */
	public static final int PIE   = 1;
	public static final int BAR   = 2;
	public static final int HISTOGRAM = 3;
	
	/* Dimensionality of output chart:   */
	public static final int D2 = 10;
	public static final int D3 = 11;
	
	
	public static final boolean VERBOSE = true;

	


	/* Category name for each of the data items appearing on the output chart:  BY_NAME, BY_VALUE   */
	public static final int BY_NAME = 12;
	public static final int BY_VALUE = 13;
	
	
	/* Sort method for data items appearing on the output chart: UNSORTED, ASCENDING,DESCENDING */
	public static final int UNSORTED = 14;

	public static final int ASCENDING = 15;

	public static final int DESCENDING = 16;
	
}
