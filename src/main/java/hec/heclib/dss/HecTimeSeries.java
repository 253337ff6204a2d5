package hec.heclib.dss;

/**
 * Time-series records of a DSS file; the interval rules come from HecTimeSeriesBase.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	public HecTimeSeries() {}
}
