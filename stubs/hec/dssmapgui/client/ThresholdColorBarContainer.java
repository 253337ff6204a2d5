// Stand-in for the map viewer's threshold color-bar icon (hec.dssmapgui.client.ThresholdColorBarContainer):
// plain, or cumulative over an interval (-1: not cumulative).
package hec.dssmapgui.client;

public class ThresholdColorBarContainer extends hec.gfx2d.PlotIconBase
{
	private final int _cumulativeInterval;

	public ThresholdColorBarContainer()
	{
		_cumulativeInterval = -1;
	}
	public ThresholdColorBarContainer(int cumulativeInterval, int cumulativeOffset)
	{
		_cumulativeInterval = cumulativeInterval;
	}
	public int getCumulativeInterval()
	{
		return _cumulativeInterval;
	}
}
