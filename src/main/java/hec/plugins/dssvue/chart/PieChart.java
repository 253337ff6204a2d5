/*
 * Builds a Swing panel holding a JFreeChart pie chart of the values that several time series share
 * at one chosen time. The constructor runs getDates, which gathers every distinct time across the
 * containers, then getData, which fills a dataset keyed by location for the time at selectedIndex
 * and keeps an unsorted copy. create then sorts, titles and builds the 2D or 3D chart, applies
 * section labels and legend formatting, and swaps the new ChartPanel into this panel. The integer
 * codes for dimension, sort type and sort order are shared state read by create and sortData, so
 * they must be set before create is called.
 */
package hec.plugins.dssvue.chart;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.SortOrder;

public class PieChart extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private JFreeChart _jfChart;
	private PiePlot	_jfPlot;
	private ChartPanel _chartPanel;
	
    /**
     * Raw list whose elements are cast to TimeSeriesContainer; the first element supplies the
     * parameter, watershed and location used in the default title.
     */
    private List _tsContainers;

	private PieSectionLabelGenerator _jfLabel;
	
	private ArrayList<String> _Locations;
	private ArrayList<String> _Units;
	private ArrayList<Double> _Values;
	/**
	 * Label generator saved by sectionLabelsOff so that sectionLabelsOn can put it back; it stays
	 * null until sectionLabelsOff has run once.
	 */
	LegendTitle _jfLegend;
		
	private String[] _Months =
	{
		"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
	};
	
	public boolean CHART_CREATED = false;
	
    // Dimension: 10 = 2D, 11 = 3D. Sort type: 12 = name, 13 = magnitude, 14 = none. Sort order: 15 = ascending, 16 = descending.
    private int CHART_DIMENSION = 10;
    private int SORT_TYPE = 12;
    private int SORT_ORDER = 15;

	String title = "";
	private boolean _titleGiven = false;
	int hdim = 700;
	int vdim = 500;
	
	/**
	 * Index into timeInts that picks the time getData reads; the default of 0 is the earliest
	 * time.
	 */
	int selectedIndex = 0;
	
	/**
	 * Largest section value seen, used by pieSectionFormat to choose decimals; it is not reset in
	 * getData, so it holds the largest value over all calls.
	 */
	double maxvalue = 1e-9;
	
	public String selectedDate;
	
	private DefaultPieDataset _Dataset;
	/**
	 * Copy of the dataset in insertion order, restored by sortData when the sort type is 14.
	 */
	private DefaultPieDataset _Unsorted_Dataset;
	
	String[] timeStrings;
	Integer[] timeInts;
	private String _parameter;
	private String _watershed;
	private String _location;
		
	public float chartTransparency = (float) 0.65;
	public boolean SHOW_LEGEND = true;
	public boolean SHOW_SECTION_LABELS = true;
	public boolean SectionNameLabels = false;
	public boolean SectionUnitLabels = true;
	public boolean SectionPercentLabels = true;
	
	
	/**
	 * Constructor for PieChart object. Requires ts container list and populates dataset automatically.
	 * Default title is empty - use PieChart(List tsContainers, boolean showLegend, String title) instead.
	 * @param tsContainers
	 * @param showLegend
	 */
	public PieChart(List tsContainers, boolean showLegend)
	{
		_tsContainers = tsContainers;
    	title = "";
    	SHOW_LEGEND = showLegend;
    	setPreferredSize(new Dimension(hdim, vdim));
    	if (_tsContainers == null)
    	{
    		JOptionPane.showMessageDialog(null, "Error, tsContainers has not been initialized!");
    	}
    	// getDates must run before getData, because getData reads timeInts.
    	getDates();
		getData();
	}
	/**
	 * Constructor for PieChart object with title. Requires ts container list, legend boolean, and title
	 * and populates dataset automatically.
	 * @param tsContainers
	 * @param showLegend
	 * @param title
	 */
	public PieChart(List tsContainers, boolean showLegend, String title)
	{
		this(tsContainers, showLegend);
		this.title = title;
		_titleGiven = true;
	}
	
	public void getDates()
	{
		// A TreeSet drops duplicate times and iterates in ascending order, so timeStrings and
		// timeInts line up index by index.
		SortedSet<Integer> timeSet = new TreeSet<Integer>();
		
		for (int tsi = 0; tsi < _tsContainers.size(); tsi++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) _tsContainers.get(tsi);	
			int npts = tsc.values.length;
			for (int i = 0; i < npts; i++)
			{
				int time = tsc.times[i];
				timeSet.add(time);
			}
		}
		
		int tpts = timeSet.size();
		timeStrings = new String[tpts];
		timeInts = new Integer[tpts];
		Iterator itr = timeSet.iterator();
		int idx = 0;
		while (itr.hasNext())
		{
			int time = (Integer) itr.next();
			// HecTime months are 1-based, hence the minus one when indexing _Months.
			HecTime hecTime = new HecTime(time, 1);
			String monthStr = _Months[hecTime.month() - 1];
			String timeString = String.format("%s %02d, %04d %02d:%02d", monthStr, hecTime.day(), hecTime.year(), hecTime.hour(), hecTime.minute());
			timeStrings[idx] = timeString;
			timeInts[idx] = time;
			idx++;
		}
		// The containers must hold at least one point in total; with none, timeStrings is empty
		// and this index throws.
		selectedDate = timeStrings[0];
	}
	/**
	 * Linear scan that returns the first index whose time equals the given one, or -1 when the
	 * time is absent.
	 */
	public int timeSearch(int time, int[] times)
	{
		for (int i = 0; i < times.length; i++)
		{
			if (time == times[i])
			{
				return i;
			}
		}
		return -1;
	}
	
	public void getData()
	{
		_Dataset = new DefaultPieDataset();
		_Unsorted_Dataset = new DefaultPieDataset();
		_Values = new ArrayList<Double>();
		_Locations = new ArrayList<String>();
		_Units = new ArrayList<String>();
		
		TimeSeriesContainer tempTsc = (TimeSeriesContainer) _tsContainers.get(0);
		_parameter = tempTsc.parameter;
		_watershed = tempTsc.watershed;
		_location = tempTsc.location;

		for (int i = 0; i < _tsContainers.size(); i++)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) _tsContainers.get(i);
			
			// Containers with no point at the selected time add nothing, so the three lists stay
			// parallel and can be shorter than the container list.
			int time = timeInts[selectedIndex];
			int[] times = tsc.times;
			int idx = timeSearch(time, times);
			if (idx == -1)
			{
				double value = 0;
			}
			else
			{
				_Values.add(tsc.values[idx]);
				_Locations.add(tsc.location);
				_Units.add(tsc.units);
			}		
		}
		
		for (int i = 0; i < _Values.size(); i++)
		{
			double value = _Values.get(i);
			String location = _Locations.get(i);
			String name = location;
			// DefaultPieDataset keeps one entry per key, so two containers with the same location
			// give a single section holding the later value.
			_Dataset.setValue(name, value);
			
			 if (value > maxvalue)
			 {
				 maxvalue = value;
			 }
		}
		try
		{
			// The clone is taken before any sorting, so it keeps the order in which the containers
			// were read.
			_Unsorted_Dataset = (DefaultPieDataset) _Dataset.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sorts _Dataset in place; any sort type or order code other than the ones tested leaves it
	 * unchanged.
	 */
	public void sortData()
	{		
		if (SORT_TYPE == 13)
		{
			if (SORT_ORDER == 15)
			{
				_Dataset.sortByValues(SortOrder.ASCENDING);
			}
			else if (SORT_ORDER == 16)
			{
				_Dataset.sortByValues(SortOrder.DESCENDING);
			}
		}
		else if (SORT_TYPE == 12)
		{
			if (SORT_ORDER == 15)
			{
				_Dataset.sortByKeys(SortOrder.ASCENDING);
			}
			else if (SORT_ORDER == 16)
			{
				_Dataset.sortByKeys(SortOrder.DESCENDING);
			}
		}
		else if (SORT_TYPE == 14)
		{
			try
			{
				_Dataset = (DefaultPieDataset) _Unsorted_Dataset.clone();
			}
			catch (CloneNotSupportedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public void pie2D()
	{
		// The arguments after the dataset turn the legend on or off, turn tooltips on and turn
		// URLs off.
		_jfChart = ChartFactory.createPieChart(title, _Dataset, SHOW_LEGEND, true, false);
		if (SHOW_LEGEND)
		{
			formatLegend();
		}
		
		if (SHOW_SECTION_LABELS)
		{
			// Restores any saved generator; formatLabels then installs the full name, value and
			// percent template, and formatSectionLabels narrows it to the parts chosen by the
			// flags.
			sectionLabelsOn();
			
			_jfPlot = (PiePlot) _jfChart.getPlot();
			formatLabels();
			formatSectionLabels();
		}
		else
		{
			sectionLabelsOff();
		}
	}
	
	public DefaultPieDataset getDataset()
	{
		return _Dataset;
	}
	
	public void pie3D()
	{
		_jfChart = ChartFactory.createPieChart3D(title, _Dataset, SHOW_LEGEND, true, false);
		if (SHOW_LEGEND) formatLegend();
		
		if (SHOW_SECTION_LABELS)
		{	
			sectionLabelsOn();
			
			_jfPlot = (PiePlot) _jfChart.getPlot();
			formatLabels();
		}
		else
		{
			sectionLabelsOff();
		}
		
		// The plot is fetched again here because sectionLabelsOff also sets _jfPlot, so
		// formatSectionLabels always sees the current plot.
		_jfPlot = (PiePlot) _jfChart.getPlot();
		if (SHOW_SECTION_LABELS) formatSectionLabels();
	}
	
	/**
	 * Call order matters: sorting before building means the chart shows sections in the sorted
	 * order, and the default title is made only when no title was passed in.
	 */
	public JFreeChart create()
	{
		sortData();
		if (!_titleGiven) title = _parameter + " at " + _location + " on " + selectedDate;
		if (CHART_DIMENSION == 10)
		{
			pie2D();
		}
		else if (CHART_DIMENSION == 11)
		{
			pie3D();
		}
		CHART_CREATED = true;
		_jfChart.getPlot().setForegroundAlpha(chartTransparency);
		_jfChart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));
		// Removes the previous ChartPanel so repeated calls replace the chart instead of stacking
		// panels.
		if (_chartPanel != null)
		{
			remove(_chartPanel);
		}
		setLayout(new GridBagLayout());
		_chartPanel = new ChartPanel(_jfChart);
		GridBagConstraints chartConstraints = new GridBagConstraints();
		chartConstraints.fill = GridBagConstraints.BOTH;
		chartConstraints.weightx = 0.5;
		chartConstraints.weighty = 0.5;
		
		add(_chartPanel, chartConstraints);
		
		return _jfChart; 
	}
	
	/**
	 * Placeholders {0}, {1} and {2} in the template stand for section key, value and percentage;
	 * values use the pattern from decFormat and percentages get one decimal.
	 */
	public void pieSectionFormat(String sectionLabel)
	{
		int sf = 2;
		String decstr = decFormat(maxvalue, sf);
		String pctstr = "0.0%";
		
		DecimalFormat decformat = new DecimalFormat(decstr);
		DecimalFormat pctformat = new DecimalFormat(pctstr);
		
		PieSectionLabelGenerator generator = new StandardPieSectionLabelGenerator(sectionLabel, decformat, pctformat);
	        
		_jfPlot.setLabelGenerator(generator);
	}
	public String decFormat(double x, int sf)
	{
		// p is the base-10 exponent of x, truncated toward zero; for x = 5.6 p is 0, so ndigits is
		// 2 and the pattern is "0.00", while for x = 1234 p is 3, ndigits is -1 and the pattern is
		// "0".
		int p = (int) (Math.log10(x) / Math.log10(10));
		int ndigits = sf - p;
		String fstr;
		if (ndigits <= 0)
		{
			fstr = "0";
		}
		else
		{
			fstr = "0.";
			for (int i = 0; i < sf; i++) fstr = fstr + "0";
		}
		
		return fstr;
	}
	
	public void formatSectionLabels()
	{
		_jfPlot = (PiePlot) _jfChart.getPlot();
		String labelstr; 
		int aflag  = 0;
		int bflag = 0;
		int cflag = 0;
		String namestr;
		if (SectionNameLabels)
		{
			namestr = "{0}";
			aflag = 1;
		}
		else
		{
			namestr = "";
		}
		
		String unitstr;
		if (SectionUnitLabels)
		{
			// The unit text comes from the first collected container, so _Units must not be empty
			// when unit labels are on.
			unitstr = "{1} " + _Units.get(0);
			bflag = 3;
		}
		else
		{
			unitstr = "";
		}
		
		String percentstr;
		if (SectionPercentLabels)
		{
			percentstr = "{2}";
			cflag = 5;
		}
		else
		{
			percentstr = "";
		}

		// Flags 1, 3 and 5 give a distinct sum for every combination of label parts
		int compare = aflag + bflag + cflag;
		switch (compare)
		{
			case 0: labelstr = ""; break;
			case 1: labelstr = namestr; break;
			case 3: labelstr = unitstr; break;
			// Example: name and value on, percent off gives 1 + 3 = 4, producing "{0} ({1}
			// units)".
			case 4: labelstr = namestr + " (" + unitstr + ")"; break;
			case 5: labelstr = percentstr; break;
			case 6: labelstr = namestr + " (" + percentstr + ")"; break;
			case 8: labelstr = unitstr + " (" + percentstr + ")"; break;
			case 9: labelstr = namestr + " (" + unitstr + ", " + percentstr + ")"; break;
			default: labelstr = "ERROR"; break;
		}
		// An empty label set turns section labels off instead of installing a blank template.
		if (labelstr == "")
		{
			sectionLabelsOff();
		}
		else
		{
			pieSectionFormat(labelstr);
		}
	}
	
	void formatLabels()
	{
		double labelPadding = 5.0;
		
		// Values here are rounded to whole numbers and percentages to one decimal.
		PieSectionLabelGenerator generator = new StandardPieSectionLabelGenerator(
	            "{0} = {1} " + _Units.get(0) + " ({2})", new DecimalFormat("0"), 
	            new DecimalFormat("0.0%"));
	        
		_jfPlot.setLabelGenerator(generator);
		_jfPlot.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
		_jfPlot.setLabelPadding(new RectangleInsets(labelPadding, labelPadding, labelPadding, labelPadding));
	}
	
	/**
	 * Any exception, such as a null legend when the chart was built without one, is ignored.
	 */
	public void formatLegend()
	{
		try
		{
			_jfChart.getLegend().setItemFont(new Font("Arial", Font.PLAIN, 12));
			_jfChart.getLegend().setItemLabelPadding(new RectangleInsets(4.0, 4.0, 4.0, 4.0));
			_jfChart.getLegend().setPadding(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		
		}
		catch (Exception e)
		{
		}
	}
	
	public void legendOn()
	{
		try
		{
			_jfChart.getLegend().setVisible(true);
			formatLegend();
		}
		catch (Exception ex)
		{
			print("Legend already exists!");
		}
	}
	public void legendOff()
	{
		try
		{
			_jfChart.getLegend().setVisible(false);

		}
		catch (Exception ex)
		{
			print("Legend does not exist!");
		}
	}
	
	
	//Section Labels temporarily turn off - remove _jfLabel for permanent.
	public void sectionLabelsOn()
	{ 
		_jfPlot = (PiePlot) _jfChart.getPlot();
		_jfPlot.setLabelGenerator(_jfLabel);
	}
	public void sectionLabelsOff()
	{
		_jfPlot = (PiePlot) _jfChart.getPlot();
		// The current generator is saved before it is cleared so a later sectionLabelsOn can
		// restore it.
		_jfLabel = _jfPlot.getLabelGenerator();
		_jfPlot.setLabelGenerator(null);
	}
	
	public void formatPlot()
	{
		_jfPlot.setLabelLinksVisible(false);
		_jfPlot.setLabelBackgroundPaint(Color.BLUE);
	}
	
	//SETTER AND GETTERS FROM CONSTANTS
	public int getDimension()
	{
		return CHART_DIMENSION;
	}
	public void setDimension(int jfDimension)
	{
		CHART_DIMENSION = jfDimension;
	}
	public int getSortOrder()
	{
		return SORT_ORDER;
	}
	public void setSortOrder(int jfSortOrder)
	{
		SORT_ORDER = jfSortOrder;
	}
	public int getSortType()
	{
		return SORT_TYPE;
	}	
	public void setSortType(int jfSortType)
	{
		SORT_TYPE = jfSortType;
	}
	
	public void print(Object obj)
	{
		System.out.println(obj);
	}
	
}
