package hec.model;

/** A trial of a run: the index of its manager, the model position it varies and its key. */
public class TrialReference
{
	/**
	 * Plain public fields with no checks; a new instance holds 0, 0 and null.
	 */
	public int mgrIndex;
	public int modelPosition;
	public String trialKey;
}
