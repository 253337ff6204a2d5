package hec.model;

public class TrialReference
{
	public int mgrIndex;
	public int modelPosition;
	public java.lang.Object trialKey;
}
