// Stand-in for the plot library's map icon (hec.gfx2d.PlotIconBase): keeps the data sets it is given, reads
// their series from the record store and draws a blank icon; the icon kinds in hec.dssmapgui.client extend it.
package hec.gfx2d;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PlotIconBase extends javax.swing.ImageIcon
{
	protected Vector _tsDataSetNames = new Vector();
	protected List _dataContainers;
	protected String _colorSettings;
	protected hec.geometry.LocalRect _rectangle;

	public PlotIconBase()
	{
		super(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	}
	public void setTsDataSetNames(Vector names)
	{
		_tsDataSetNames = names;
		_dataContainers = null;
	}
	/** The names of the data sets: the database id, else the file and pathname. */
	public Vector getDataSetNames()
	{
		Vector names = new Vector();
		for (Object o : _tsDataSetNames) {
			TsDataSetName dsn = (TsDataSetName) o;
			names.add(dsn.fromOracle() ? dsn.oracleName() : dsn.combinedPathAndFilename());
		}
		return names;
	}
	/** The series of the DSS data sets that could be read (read on first call). */
	public List getDataContainerList()
	{
		if (_dataContainers == null) {
			_dataContainers = new ArrayList();
			for (Object o : _tsDataSetNames) {
				TsDataSetName dsn = (TsDataSetName) o;
				if (dsn.fromOracle() || !dsn.isFilenameGiven()) continue;
				DssDataManager dss = new DssDataManager();
				dss.setDSSFileName(dsn.filename());
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				if (dss.readRecord(dsn.pathname(), tsc) == 0) _dataContainers.add(tsc);
			}
		}
		return _dataContainers;
	}
	/** [0] last values (HecDouble), [1] their times (HecTime), [2] units, [3] parameters. */
	public Vector[] getLastValue()
	{
		Vector[] info = { new Vector(), new Vector(), new Vector(), new Vector() };
		for (Object o : getDataContainerList()) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			if (tsc.numberValues == 0) continue;
			info[0].add(new HecDouble(tsc.values[tsc.numberValues - 1]));
			HecTime t = new HecTime();
			t.set(tsc.times[tsc.numberValues - 1]);
			info[1].add(t);
			info[2].add(tsc.units);
			info[3].add(tsc.parameter);
		}
		return info;
	}
	public void setColorSettings(String colorSettings)
	{
		_colorSettings = colorSettings;
	}
	public hec.geometry.LocalRect getRectangle()
	{
		return _rectangle;
	}
}
