package hec.heclib.dss;

import hec.csinterface.DSSManager;

/** The record access of the remote record-store manager for one kind of record; the calls go to the manager. */
public class HecStreamRatingSeriesRemote extends HecDataManagerRemote
{
	public HecStreamRatingSeriesRemote(DSSManager dssmanager)
	{
		// Only passes the manager on; all behaviour comes from HecDataManagerRemote.
		super(dssmanager);
	}
}
