package hec.io;

import hec.data.VerticalDatumException;

/**
 * A TimeSeriesContainer whose heights are given in a vertical datum that can be changed.
 */
public class TimeSeriesContainerVertDatum extends TimeSeriesContainer
{
	private VerticalDatumContainer _vdc = new VerticalDatumContainer();

	public TimeSeriesContainerVertDatum() {}
	/** Copies the data of container and takes the datum information vdc. */
	public TimeSeriesContainerVertDatum(TimeSeriesContainer container, VerticalDatumContainer vdc)
	{
		// Fields are copied from a clone of container, not from container itself.
		hec.heclib.dss.DssDataManager.copyFields((TimeSeriesContainer) container.clone(), this);
		// vdc is kept as given, not copied, so later changes to it show here.
		_vdc = vdc;
	}
	public VerticalDatumContainer getVerticalDatumContainer()
	{
		return _vdc;
	}
	public String getVerticalDatumInfo()
	{
		return _vdc.getVerticalDatumInfo();
	}
	public void setVerticalDatumInfo(String info) throws VerticalDatumException
	{
		// If info cannot be read, the exception leaves the old datum container in place.
		_vdc = new VerticalDatumContainer(info);
	}
	@Override
	public Object clone()
	{
		TimeSeriesContainerVertDatum c = (TimeSeriesContainerVertDatum) super.clone();
		// The datum container is cloned so the copy can change datum apart from this one.
		c._vdc = _vdc.clone();
		return c;
	}
}
