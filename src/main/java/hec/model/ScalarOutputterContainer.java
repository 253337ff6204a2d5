package hec.model;

import java.util.List;

/** Holds the scalar outputters that reduce an output variable to single results. */
public interface ScalarOutputterContainer
{
	/**
	 * A false here tells nothing about null; getScalarOutputters may still return null.
	 */
	boolean hasScalarOutputters();

	/** The outputters, for the run's time window (may be null). */
	List<ScalarOutputter> getScalarOutputters(RunTimeWindow rtw);
}
