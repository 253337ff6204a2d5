// Stand-in for the outside chart library's histogram panel (hec.chart.HistogramChart): bins the containers' values with the project's Histogram and shows the bars (and a given analytic curve) in a JFreeChart.
package hec.chart;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.plugins.dssvue.chart.Histogram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class HistogramChart extends JPanel
{
	/** Values below this are missing data and are not binned. */
	private static final double MISSING_LIMIT = -3.0e38;

	private double[] _data;
	/** 0 = counts, 1 = frequencies */
	private int _histogramType;
	/** 0 = number of bins, 1 = bin size */
	private int _binType;
	private int _nbins = 15;
	private double _binSize = Histogram.UNDEFINED_DOUBLE;
	private double _xmin = Histogram.UNDEFINED_DOUBLE;
	private double _xmax = Histogram.UNDEFINED_DOUBLE;
	private Histogram _histogram;
	private JFreeChart _chart;
	private Color _seriesColor;
	private String _units = "";
	private String _title = "Histogram";
	private String _seriesName;
	private String _yLabel;
	private double[] _analyticX;
	private double[] _analyticY;
	private boolean _plotAnalytic;

	/** Bins the values of the time series, or the y values of every curve of the paired data, in the list. */
	public HistogramChart(List containers, int histogramType, int binType)
	{
		this();
		init(containers, histogramType, binType);
	}

	/** A chart with no data yet (see init). */
	public HistogramChart()
	{
		super(new BorderLayout());
	}

	/** Takes the values of the containers (none for null) and the histogram and bin types. */
	public void init(List containers, int histogramType, int binType)
	{
		_histogramType = histogramType;
		_binType = binType;
		double[] all = new double[0];
		for (Object o : containers == null ? List.of() : containers)
		{
			double[][] sets;
			if (o instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer) o;
				sets = new double[][] { java.util.Arrays.copyOf(tsc.values, tsc.numberValues) };
				_units = tsc.units;
			}
			else
			{
				PairedDataContainer pdc = (PairedDataContainer) o;
				sets = pdc.yOrdinates;
				_units = pdc.yunits;
			}
			for (double[] set : sets)
			{
				for (double v : set)
				{
					if (v > MISSING_LIMIT)
					{
						all = java.util.Arrays.copyOf(all, all.length + 1);
						all[all.length - 1] = v;
					}
				}
			}
		}
		_data = all;
	}

	/** Bins the data and draws the chart. */
	public void plot()
	{
		update();
	}

	/** Bins the data and draws it with this title, bar series name and axis labels (an empty x label: the units). */
	public void plot(String title, String seriesName, String xLabel, String yLabel)
	{
		_title = title;
		_seriesName = seriesName;
		if (xLabel != null && !xLabel.isEmpty()) _units = xLabel;
		_yLabel = yLabel;
		update();
	}

	/** The x and y values of a curve drawn over the bars while setPlotAnalytic is on. */
	public void setAnalyticData(double[] x, double[] y)
	{
		_analyticX = x;
		_analyticY = y;
	}

	public void setPlotAnalytic(boolean plotAnalytic)
	{
		_plotAnalytic = plotAnalytic;
	}

	/** Shows all the bars again after a zoom. */
	public void zoomToAll()
	{
		if (_chart == null) return;
		_chart.getXYPlot().getDomainAxis().setAutoRange(true);
		_chart.getXYPlot().getRangeAxis().setAutoRange(true);
	}

	/** Re-bins the data with the current settings and redraws. */
	public void update()
	{
		String name = _histogramType == 0 ? "Counts" : "Frequencies";
		XYIntervalSeries series = new XYIntervalSeries(_seriesName == null ? name : _seriesName);
		if (_data != null && _data.length > 0)
		{
			if (_binType == 1)
			{
				_histogram = new Histogram(_data, _binSize, _xmin, _xmax);
			}
			else
			{
				_histogram = new Histogram(_data, _nbins, _xmin, _xmax);
			}
			_nbins = _histogram.getNumBins();
			_binSize = _histogram.getBinSize();
			double[] y = _histogramType == 0 ? _histogram.getCounts() : _histogram.getFrequencies();
			for (int i = 0; i < _nbins; i++)
			{
				series.add(_histogram.getBinCenters()[i], _histogram.getBinMinimums()[i], _histogram.getBinMaximums()[i],
					y[i], y[i], y[i]);
			}
		}
		XYIntervalSeriesCollection dataset = new XYIntervalSeriesCollection();
		dataset.addSeries(series);
		_chart = ChartFactory.createXYBarChart(_title, _units, false, _yLabel == null ? name : _yLabel, dataset,
			PlotOrientation.VERTICAL, _seriesName != null, true, false);
		if (_seriesColor != null) _chart.getXYPlot().getRenderer().setSeriesPaint(0, _seriesColor);
		if (_plotAnalytic && _analyticX != null && _analyticY != null)
		{
			XYSeries analytic = new XYSeries("Analytic");
			for (int i = 0; i < Math.min(_analyticX.length, _analyticY.length); i++) analytic.add(_analyticX[i], _analyticY[i]);
			_chart.getXYPlot().setDataset(1, new XYSeriesCollection(analytic));
			_chart.getXYPlot().setRenderer(1, new XYLineAndShapeRenderer(true, false));
		}
		removeAll();
		add(new ChartPanel(_chart), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public Histogram getHistogram()
	{
		return _histogram;
	}

	public JFreeChart getChart()
	{
		return _chart;
	}

	public void setSeriesColor(Color c)
	{
		_seriesColor = c;
		_chart.getXYPlot().getRenderer().setSeriesPaint(0, c);
	}

	public int getNumBins()
	{
		return _nbins;
	}

	public void setNumBins(int nbins)
	{
		_nbins = nbins;
	}

	public double getBinSize()
	{
		return _binSize;
	}

	public void setBinSize(double binSize)
	{
		_binSize = binSize;
	}

	/** The chart follows a new bin count or size at once. */
	public void setBinType(int binType)
	{
		_binType = binType;
		update();
	}

	public void setHistogramType(int histogramType)
	{
		_histogramType = histogramType;
	}

	public void setXmin(double xmin)
	{
		_xmin = xmin;
	}

	public void setXmax(double xmax)
	{
		_xmax = xmax;
	}
}
