package hec.model;

/**
 * A set of a model's time-series records, as its manager offers it for viewing.
 */
public interface ITSDataSet
{
	/** @return the name of the model alternative the records belong to */
	String getAltName();
}
