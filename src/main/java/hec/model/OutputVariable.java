package hec.model;

import hec.io.PairedDataContainer;

import java.util.List;

/**
 * A variable a simulation's compute puts out for its analysts: the curves of its samples (paired data), of a
 * type (variables are grouped by it), a parameter and units.
 */
public interface OutputVariable
{
	String getType();

	/**
	 * Each entry is the curve of one sample.
	 */
	List<PairedDataContainer> getPairedDataList();

	/** The parameter, an id of hec.data.Parameter. */
	int getParamId();

	String getUnits();
}
