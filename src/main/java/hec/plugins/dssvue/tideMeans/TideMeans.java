package hec.plugins.dssvue.tideMeans;

import hec.dssgui.ListSelection;
import hec.dssgui.PlotUtilities;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This dss vue plug in computes and plots some means from a tidal time series.
 *
 */
public class TideMeans 
{
	public TideMeans()
	{
		
	}

	/**
	 * Main method called by dss vue with a ListSelection object as args[0].  
	 * This method establishes a custom plug in tab and menu for the program.
	 * 
	 * @param args
	 */
	public static void main(Object[] args)
	{
		// A single instance is shared by every later menu action.
		final TideMeans plugin = new TideMeans();
		
		// get a refernce to the ListSelection dlg
		final ListSelection listSelection = (ListSelection)args[0];

		// Create and add a menu item
		JMenuItem menuItem = new JMenuItem("Tide Means");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				plugin.process(listSelection);
			}
		});
		
		// Register the plugin with options
		listSelection.setCustomMenu("Other Functions");
		listSelection.registerPlugin(7, menuItem);
	}
	
	/**
	 * This method is called when the plugin menu or tab is pressed.
	 * 
	 * @param listSelection
	 */
	protected void process(ListSelection listSelection)
	{
		// get the selected records from dss vue
		List[] dataList = listSelection.getSelectedDataContainers();
		
		// make sure data was read
		if (dataList == null)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"No records selected", "Cannot read data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// get the time series containers
		List tsContainers = dataList[0];
		
		// make sure there is data
		if (tsContainers == null || tsContainers.size() <= 0)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"No time series data read", "No data found", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// process the list of time series containers
		processData(listSelection, tsContainers);
	}
	
	/**
	 * This is the main method that reads time series data, processes 
	 * it and writes time series back to the dss file.
	 * 
	 * @param listSelection
	 * @param tsContainers
	 * @return true if successful, false otherwise
	 */
	protected boolean processData(ListSelection listSelection, List tsContainers)
	{
		//----------------------------------------------
		// inquire form the user what parameter to use
		//----------------------------------------------
		String numb = JOptionPane.showInputDialog(
			"Enter Minimum Differential Magnitude to define peak\n" +
			"and number of hours around peak.", "0.4 5.0");
		if (numb == null)
			return false;
		// Input must be two numbers separated by one space. For example, "0.4 5.0" gives
		// differential 0.4 and 300 minutes.
		String[] numbs = numb.split(" ");
		double differential = Double.parseDouble(numbs[0]);
		double hours = Double.parseDouble(numbs[1]);
		int mins = (int)(hours * 60.);
		
		// loop through all the selected containers
		for (int i=0; i<tsContainers.size(); ++i)
		{
			// get the time series container
			TimeSeriesContainer tsc = (TimeSeriesContainer)tsContainers.get(i);
			
			// check for missing data
			for (int j=0; j<tsc.values.length; ++j)
			{
				// -Float.MAX_VALUE is the missing-value marker, the same one computeMean skips. A
				// single missing value aborts the whole run, including the remaining containers.
				if (tsc.values[j] == Float.MAX_VALUE * -1.)
				{
					JOptionPane.showMessageDialog(listSelection, 
						"Cannot process data set with missing data.\n" +
						"Use Math Functions (General tab) to Estimate Missing Data.", 
						"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			StringBuffer results = new StringBuffer();
			
			HecDouble mean = computeMean(tsc);
			results.append("Mean Tide from " + tsc.values.length + " values: " + mean);
			
			TimeSeriesContainer tscMax = getLocalPeaks(tsc, true, mins, differential);
			TimeSeriesContainer tscMin = getLocalPeaks(tsc, false, mins, differential);
			
			TimeSeriesContainer tscTemp = null;
			
			Vector computed = new Vector();
			if (tscMax != null)
			{
				computed.add(tscMax);
				
				mean = computeMean(tscMax);
				results.append("\n\nMean High Tide from " + tscMax.values.length + " values: " + mean);
				
				tscTemp = (TimeSeriesContainer)tscMax.clone();
				tscTemp.fullName = tsc.fullName;
				// The high-side split works on tscMax itself, so its names extend the "- MAX" C
				// part.
				TimeSeriesContainer[] highs = getMidTide(tscMax, "High High", "Mid High");
				if (highs != null)
				{
					for (int j=0; j<highs.length; ++j)
						computed.add(highs[j]);
					mean = computeMean(highs[0]);
					results.append("\nMean High High Tide from " + highs[0].values.length + " values: " + mean);
					mean = computeMean(highs[1]);
					results.append("\nMean Mid High Tide from " + highs[1].values.length + " values: " + mean);
				}
			}
			
			if (tscMin != null)
			{
				computed.add(tscMin);
				
				mean = computeMean(tscMin);
				results.append("\nMean Low Tide from " + tscMin.values.length + " values: " + mean);
				
				// The lows are split from a clone carrying the source pathname, so their C part is
				// the source C part plus the label, not the "- MIN" name.
				tscTemp = (TimeSeriesContainer)tscMin.clone();
				tscTemp.fullName = tsc.fullName;
				TimeSeriesContainer[] lows = getMidTide(tscTemp, "Mid Low", "Low Low");
				if (lows != null)
				{
					for (int j=0; j<lows.length; ++j)
						computed.add(lows[j]);
					// getMidTide is called with "Mid Low" first, so index 1 holds Low Low and
					// index 0 holds Mid Low.
					mean = computeMean(lows[1]);
					results.append("\nMean Low Low Tide from " + lows[1].values.length + " values: " + mean);
					mean = computeMean(lows[0]);
					results.append("\nMean Mid Low Tide from " + lows[0].values.length + " values: " + mean);
				}
			}
			
			// save data containers and refresh 
			listSelection.save(computed);
			listSelection.refreshCatalog();
			
			JOptionPane.showMessageDialog(listSelection, computed.size() + 
				" tidal mean data sets saved.\nPress OK to plot and see results.",
				"Write Successful", JOptionPane.INFORMATION_MESSAGE);
			
			// The source series goes first so plotMeans leaves it unrenamed at index 0. The labels
			// given to later entries depend only on their positions in this vector.
			computed.insertElementAt(tsc, 0);
			plotMeans(listSelection, computed);
			
			JOptionPane.showMessageDialog(listSelection, results.toString(),
				"Computed Results", JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}
	
	public TimeSeriesContainer getLocalPeaks(TimeSeriesContainer tsc, 
		boolean maxVsMin, int minsInSpan, double magnitudeDifference)
	{
		int intervalLength;
		// Window width in samples. For example, 5 hours is 300 minutes, and a 15-minute interval
		// gives a window of 20 samples.
		if (tsc.interval > 0)
			intervalLength = minsInSpan / tsc.interval;
		else
		{
			// For an irregular series (interval <= 0), the step is estimated as the span divided
			// by the number of values. For example, times 0..600 with 11 values give 600/11 = 54
			// minutes.
			int intl = (tsc.times[tsc.times.length-1] - tsc.times[0])/tsc.times.length;
			intervalLength = minsInSpan / intl;
		}
		
		// get all the local peaks for each element in tsc...
		double[] maxValues = new double[tsc.values.length]; // store for a temporary final value (may or may not be sifted
		int[] maxIdx = new int[tsc.values.length]; // store the index inside tsc for the final max value and sift it later
		for (int i=0; i<tsc.values.length; ++i)
		{
			maxValues[i] = Float.MAX_VALUE * -1;
			maxIdx[i] = Integer.MIN_VALUE;
			
			// Center the window on i. With i = 30 and a window of 20, the window runs from 20 up
			// to, but not including, 40. Near the start it is clipped to 0, and near the end to
			// the last index.
			int istart = i - intervalLength/2; // period around i to find peak
			int iend = istart + intervalLength;
			if (istart < 0)
				istart = 0;
			if (iend > tsc.values.length)
				iend = tsc.values.length - 1;
			
			//-------------------------------
			// find the first local max/min
			//-------------------------------
			int maxIndex;
			if (maxVsMin)
				maxIndex = getIndexOfMax(tsc.values, istart, iend);
			else
				maxIndex = getIndexOfMin(tsc.values, istart, iend);
			
			// if there is a potential local max or min, do some more checks
			if (maxIndex != -1 && maxIndex != istart && maxIndex != iend)
			{
				double idxmax = tsc.values[maxIndex];
				
				int idxMin1, idxMin2;
				// get the two mins on either side of the max
				if (maxVsMin)
				{
					// Search each side of the candidate for the opposite extreme. A side range can
					// be empty, which yields -1.
					idxMin1 = getIndexOfMin(tsc.values, istart, maxIndex);
					idxMin2 = getIndexOfMin(tsc.values, maxIndex, iend);
				}
				else // get the two maxes on either side of the min
				{
					idxMin1 = getIndexOfMax(tsc.values, istart, maxIndex);
					idxMin2 = getIndexOfMax(tsc.values, maxIndex, iend);
				}
				
				if (idxMin1 == -1 || idxMin2 == -1)
					continue; // try the next index
				
				double min1 = tsc.values[idxMin1];
				double min2 = tsc.values[idxMin2];
				double diff1 = Math.abs(idxmax - min1);
				double diff2 = Math.abs(idxmax - min2);
				
				// make sure the max/min difference is large enough (otherwise probably noise)
				if (diff1 > magnitudeDifference &&  diff2 > magnitudeDifference)
				{
					// If this index's own window already recorded a different, larger max, skip
					// the candidate so a lesser value does not replace it.
					if (maxIdx[maxIndex] > 0 && maxIdx[maxIndex] != Integer.MIN_VALUE) 
					{
						// we "could" have already found this max -- check
						if (maxIndex != maxIdx[maxIndex] && tsc.values[maxIdx[maxIndex]] > idxmax)
						{
							// already found max for maxIdx[maxIndex] 
							// and it is a larger max.  Continue.
							continue; // continue with the next index
						}
					}
					
					// got this far -- so add to the list
					maxValues[i] = idxmax;
					maxIdx[i] = maxIndex;
				}
			}
		}
		
		// update list to match maxIdx
		int[] newIdx = new int[tsc.values.length];
		int icount = 0;
		// Collapse per-window results into distinct peak indexes, kept in time order. Repeats of
		// the last kept index are dropped. A new index is kept if it is its own window's result,
		// or if it lies more than one window away from both the previous kept peak and the peak
		// recorded at its own index.
		for (int i=0; i<tsc.values.length; ++i)
		{
			if (maxIdx[i] != Integer.MIN_VALUE)
			{
				// we have a new max at maxIdx[i]
				if (icount == 0)
				{
					// new max and first in list update and forget
					int idx = maxIdx[i];
					if (idx == maxIdx[idx] || maxIdx[idx] == Integer.MIN_VALUE)
						newIdx[icount++] = idx;
				}
				else if (newIdx[icount-1] != maxIdx[i])
				{
					// have a max, see if we already found it
					int idx = maxIdx[i];
					int jdx = maxIdx[idx];
					int idiff1 = Math.abs(idx - newIdx[icount-1]);
					int idiff2 = Math.abs(idx - jdx);
					if (idx == maxIdx[idx] || (idiff1 > intervalLength && idiff2 > intervalLength))
					{
						// not yet found max
						newIdx[icount++] = idx; 
					}
				}
			}
		}
		// No peak passed the checks, so null is returned and callers skip this series.
		if (icount == 0)
			return null;
		
		int[] newTimes = new int[icount];
		double[] newValues = new double[icount];
		for (int i=0; i<icount; ++i)
		{
			int idx = newIdx[i];
			newTimes[i] = tsc.times[idx];
			newValues[i] = tsc.values[idx];
		}
		
		//------------------------------
		// save max or min data to dss
		//------------------------------
		TimeSeriesContainer maxTsc = (TimeSeriesContainer)tsc.clone();
		maxTsc.values = newValues;
		maxTsc.times = newTimes;
		maxTsc.numberValues = icount;
		// The peak series is irregular, so interval -1 is used and the E part is recomputed from
		// the peak times.
		maxTsc.interval = -1;
		
		// update the e part to match
		String ePart = HecTimeSeries.getAppropriateEPart(maxTsc.times);
		DSSPathname path = new DSSPathname(maxTsc.fullName);
		path.setEPart(ePart);
		// Maxima and minima get distinct C parts so that both can be saved next to the source
		// record.
		if (maxVsMin)
			path.setCPart(path.cPart() + " - MAX");
		else
			path.setCPart(path.cPart() + " - MIN");
		
		maxTsc.fullName = path.pathname();
		maxTsc.type = "INST-VAL";
		
		return maxTsc;
	}
	
	/**
	 * The range is istart inclusive to iend exclusive. The method returns -1 if the range is
	 * empty, or if no value exceeds -Float.MAX_VALUE.
	 */
	protected int getIndexOfMax(double[] values, int istart, int iend)
	{
		double max = Float.MAX_VALUE * -1.;
		int index = -1;
		for (int i=istart; i<iend; ++i)
		{
			if (values[i] > max)
			{
				max = values[i];
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * The range is istart inclusive to iend exclusive. The method returns -1 if the range is
	 * empty, or if no value is below Float.MAX_VALUE.
	 */
	protected int getIndexOfMin(double[] values, int istart, int iend)
	{
		double min = Float.MAX_VALUE;
		int index = -1;
		for (int i=istart; i<iend; ++i)
		{
			if (values[i] < min)
			{
				min = values[i];
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Splits tsc at it midpoints into high high / mid high.  (the high high is first)
	 * @param tsc
	 * @return a container array with hi hi, mid hi
	 */
	public TimeSeriesContainer[] getMidTide(TimeSeriesContainer tsc, String cHigh, String cLow)
	{
		// At least two values are needed, because the first one is classified by comparing it with
		// the second.
		if (tsc == null || tsc.numberValues < 2 || tsc.values.length < 2)
			return null;
		
		// Average spacing of the peak times, found by integer division of the span by the count.
		// For example, peaks at 0, 720, 1440 and 2160 minutes give 2160/4 = 540.
		double avgInterval = (tsc.times[tsc.times.length-1] - tsc.times[0])/tsc.times.length;
		
		HecDouble current = new HecDouble();
		HecDouble next = new HecDouble();
		current.set(tsc.times[0] + avgInterval);
		
		int highPos = 0;
		int lowPos = 0;
		
		int[] high = new int[tsc.times.length];
		int[] low = new int[tsc.times.length];
		
		// now count the ups and downs
		if (tsc.values[0] > tsc.values[1])
			high[highPos++] = 0;
		else
			low[lowPos++] = 0;
		
		int icount = 1;
		while(icount < tsc.times.length - 1)
		{
			next.set(tsc.times[icount+1]);
			
			if (current.compareTo(next, 200.0) >= 0)
			{
				// at the next mid day time
				current.set(next.value() + avgInterval);
				
				// check the slope
				if (tsc.values[icount] > tsc.values[icount-1])
					high[highPos++] = icount;
				else
					low[lowPos++] = icount;
				
				++icount;
			}
			else
			{
				// not ready for the next mid day slice -- check again
				current.add(avgInterval);
			}
		}
		
		int[] timesHigh = new int[highPos];
		double[] valuesHigh = new double[highPos];
		for (int i=0; i<highPos; ++i)
		{
			timesHigh[i] = tsc.times[high[i]];
			valuesHigh[i] = tsc.values[high[i]];
		}
		
		int[] timesLow = new int[lowPos];
		double[] valuesLow = new double[lowPos];
		double total2 = 0;
		for (int i=0; i<lowPos; ++i)
		{
			timesLow[i] = tsc.times[low[i]];
			valuesLow[i] = tsc.values[low[i]];
			total2 += valuesLow[i];
		}
		
		TimeSeriesContainer tscHigh = (TimeSeriesContainer)tsc.clone();
		tscHigh.values = valuesHigh;
		tscHigh.times = timesHigh;
		tscHigh.numberValues = highPos;
		
		TimeSeriesContainer tscLow = (TimeSeriesContainer)tsc.clone();
		tscLow.values = valuesLow;
		tscLow.times = timesLow;
		tscLow.numberValues = lowPos;
		
		DSSPathname path = new DSSPathname(tscHigh.fullName);
		path.setCPart(path.cPart() + " - " + cHigh);
		tscHigh.fullName = path.pathname();
		
		path = new DSSPathname(tscLow.fullName);
		path.setCPart(path.cPart() + " - " + cLow);
		tscLow.fullName = path.pathname();
		
		TimeSeriesContainer[] containers = new TimeSeriesContainer[2];
		containers[0] = tscHigh;
		containers[1] = tscLow;
		
		return containers;
	}
	
	/**
	 * Plots a list of time series.
	 * 
	 * @param listSelection
	 */
	protected G2dDialog plotMeans(ListSelection listSelection, Vector containers)
	{
		// Add the plot data object
		Vector dataObjVec = new Vector();
		for (int i=0; i<containers.size(); ++i)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)containers.elementAt(i);
			
			// Labels are assigned by position, in the order processData adds the series: source,
			// maximum, high high, mid high, minimum, mid low, low low. Every entry except the first
			// also loses its version and location.
			if (i == 1)
			{
				tsc.parameter = "Maximum";
				tsc.version = "";
				tsc.location = "";
			}
			else if (i == 2) 
			{
				tsc.parameter = "High - High";
				tsc.version = "";
				tsc.location = "";
			}
			else if (i == 3) 
			{
				tsc.parameter = "High - Mid";
				tsc.version = "";
				tsc.location = "";
			}
			else if (i == 4) 
			{
				tsc.parameter = "Minimum";
				tsc.version = "";
				tsc.location = "";
			}
			else if (i == 5) 
			{
				tsc.parameter = "Low - Mid";
				tsc.version = "";
				tsc.location = "";
			}
			else if (i == 6) 
			{
				tsc.parameter = "Low - Low";
				tsc.version = "";
				tsc.location = "";
			}
			
			G2dObject gobject = PlotUtilities.createPlotDataObject(tsc);
			if(gobject!=null)
				dataObjVec.addElement(gobject);
		}
			
		// Display a Graphics2D Plot of the curve
		G2dDialog gfxdlg = new G2dDialog(listSelection, "Tidal means", false);
		
		// set the line properties
		List lineProps = new ArrayList();
		
		G2dLineProperties lineProperties = new G2dLineProperties();
		lineProperties._drawLine = true;
		lineProperties._lineColor = new Color(254, 50, 50);
		lineProps.add(lineProperties);
		
		lineProperties = new G2dLineProperties();
		lineProperties._drawLine = true;
		lineProperties._lineColor = Color.BLUE;
		lineProps.add(lineProperties);
		
		lineProperties = new G2dLineProperties();
		lineProperties._drawLine = true;
		lineProperties._lineColor = Color.BLUE;
		lineProps.add(lineProperties);
		
		G2dDialog.setUseLineStyles(false);
		
		gfxdlg.getPlotpanel().buildComponents(dataObjVec);
		
		// The dialog is expected to have at least one viewport after buildComponents.
		Viewport viewport = (Viewport)gfxdlg.getViewports().elementAt(0);
		
		viewport.zoomByFactor(1.0);
		
		gfxdlg.setLocation(75,75);
		gfxdlg.setVisible(true);
		return gfxdlg;
	}

	public HecDouble computeMean(TimeSeriesContainer tsc)
	{
		double total = 0;
		int count = 0;
		
		for (int i=0; i<tsc.values.length; ++i)
		{
			// Missing values are excluded from both the sum and the count.
			if (tsc.values[i] != Float.MAX_VALUE * -1)
			{
				total += tsc.values[i];
				++count;
			}
		}
		
		// If no valid values remain, the default HecDouble is returned instead of dividing by
		// zero.
		if (count == 0)
			return new HecDouble();
		
		double mean = total / (double)count;
		// The mean is passed with 2 as the HecDouble's second argument.
		return new HecDouble(mean, 2);
	}
}
