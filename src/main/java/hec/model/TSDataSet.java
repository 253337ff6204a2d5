package hec.model;

import java.util.Vector;

/**
 * The time-series records of a model alternative: the manager through which its
 * records (TSRecordImpl) reach the workspace's DSS file manager and print their
 * messages.
 */
public class TSDataSet extends Manager implements ITSDataSet
{
	protected transient Vector<TSRecord> _tsRecordList;

	/** @param altName the name of the model alternative */
	public TSDataSet(String altName)
	{
		super(altName);
	}

	@Override
	public void init()
	{
		// The list is transient and made only here, so it is null before init, including after
		// deserializing.
		_tsRecordList = new Vector<>();
	}

	@Override
	public String getAltName()
	{
		return getName();
	}

	/** Forgets the records held, as when a record's data are unloaded. */
	public void clearTSRecordList()
	{
		// Throws if init has not run.
		_tsRecordList.clear();
	}
}
