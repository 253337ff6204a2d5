package hec.model;

import java.util.Map;

/** Reduces an output variable to one named result (a mean, a percentile...). */
public interface ScalarOutputter
{
	/** The result's name and value. */
	Map.Entry<String, Double> getScalar(OutputVariable ov);
}
