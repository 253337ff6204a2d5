/*
 * Adds a "Find Peaks" menu item to a ListSelection and, when it is chosen, finds local peaks or
 * troughs in the selected time series, saves each result as an irregular series and plots it over
 * its source. main registers the item; the listener calls process, which hands the first list of
 * selected containers to processData. processData asks for the mode, an optional threshold, a
 * differential and a window in hours, then for each series calls getLocalPeaks, optionally
 * screenMins, renames, saves, refreshes the catalog and plots. Dialog defaults come from the first
 * series only.
 */
package hec.plugins.dssvue.peaks;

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
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Peaks {
	
	// Called by ListSelection  
	public static void main(Object[] args) {
		// create a new instance of the class and store the returned object reference
		Peaks plugin = new Peaks();
		ListSelection listSelection = (ListSelection)args[0];
		JMenuItem menuItem = new JMenuItem("Find Peaks");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plugin.process(listSelection);
			}
		});
		listSelection.registerPlugin(6, menuItem);
	}
	
	protected void process(ListSelection listSelection) {
		List[] dataList = listSelection.getSelectedDataContainers();
		if (dataList == null) {
			JOptionPane.showMessageDialog(listSelection, "No records selected", "Cannot read data", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Only the first list returned is used, taken as the time series containers.
		List tsContainers = dataList[0];
		if (tsContainers != null && tsContainers.size() > 0) {
			processData(listSelection, tsContainers);			
		}
		else {
			JOptionPane.showMessageDialog(listSelection, "No time series data read", "No data found", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	protected boolean processData(ListSelection listSelection, List tsContainers) {
		boolean peaks;
		String item;
		
		String message = "Do you want to find Peaks or Troughs?";
		Object[] options = { "Peaks (maxs)", "Troughs (mins)", "CANCEL" };
		int opt = JOptionPane.showOptionDialog(listSelection, message, "Choose Peaks or Troughs", JOptionPane.DEFAULT_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		if (opt == 2) return false;
		
		if (opt == 0) {
			peaks = true;
			item = "peak";
			message = "Do want you to specify a minimum value for a peak (leave blank to report all peaks)?";
		}
		else {
			peaks = false;
			item = "trough";
			message = "Do want you to specify a maximum value for a trough (leave blank to report all troughs)?";
		}

		TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(0);
		// The default threshold is 75% of the first series' largest value, to two significant
		// digits; starting at 0 means an all-negative series defaults to 0. Example: a maximum of
		// 400 gives 300.
		double max = 0.;
		for (int i=0; i<tsc.values.length; ++i) {
			if (tsc.values[i] > max) max = tsc.values[i];
		}
		HecDouble mag = new HecDouble(max * .75);
		mag.setSignificantDigits(2);

		// The interval is read as minutes, as getLocalPeaks also does. For an irregular series,
		// the mean spacing is used instead. Example: interval 60 gives h = 1, so the default
		// window is 10 hours.
		double h = tsc.interval / 60.;
		if (h <= 0.) h =  ( tsc.times[tsc.times.length - 1] - tsc.times[0] ) / (tsc.times.length * 60.);
		HecDouble hours = new HecDouble(h * 10.);
		hours.setSignificantDigits(2);
		
		String numb = JOptionPane.showInputDialog(message, mag);
		if (numb == null) return false;
		
		// -Float.MAX_VALUE stands for no threshold, and blank input keeps it. Non-numeric text
		// throws NumberFormatException.
		double minValue = -Float.MAX_VALUE;
		if (numb.length() > 0) {
			minValue = Double.parseDouble(numb);
		}
		
		message = "A "+item+" is identified by its differential magnitude on each side of the "+item+".\n" +
				  "Enter the Minimum Differential Magnitude to define "+item +"\n" +
				  "and number of hours to look at around the "+item+".";
		// The default differential is the threshold over 50; for example, 300 gives 6, offered as
		// "6 10" together with the hours.
		mag.divide(50.);
		numb = JOptionPane.showInputDialog(message, mag+" "+hours);
		if (numb == null) return false;

		// The input must hold the differential and the hours separated by one space; fewer than
		// two tokens throws.
		String[] numbs = numb.split(" ");
		double differential = Double.parseDouble(numbs[0]);
		h = Double.parseDouble(numbs[1]);
		// Hours become minutes for getLocalPeaks; for example, 10 hours gives 600.
		int mins = (int)(60.*h);
			
		// The threshold, differential and window chosen from the first series are applied to every
		// series.
		for (int i=0; i<tsContainers.size(); ++i) {
			tsc = (TimeSeriesContainer) tsContainers.get(i);			

			for (int j=0; j<tsc.values.length; ++j) {
				// A missing value stops the whole run; series already handled earlier in the loop
				// stay saved.
				if (tsc.values[j] == -Float.MAX_VALUE) {
					JOptionPane.showMessageDialog(listSelection,
							"Cannot process data set with missing data.\nUse Math Functions (General tab) to Estimate Missing Data.", 
							"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			TimeSeriesContainer tscMax = getLocalPeaks(tsc, peaks, mins, differential);
			
			if (minValue != -Float.MAX_VALUE) {
				screenMins(tscMax, peaks, minValue);
			}

			// The C part becomes the source's C part plus " - peak" or " - trough", replacing the
			// " - MAX"/" - MIN" name set by getLocalPeaks.
			DSSPathname path = new DSSPathname(tsc.fullName);
			DSSPathname path2 = new DSSPathname(tscMax.fullName);
			path2.setCPart(path.cPart() + " - " + item);
			tscMax.fullName = path2.pathname();
			listSelection.save(tscMax);
			listSelection.refreshCatalog();
			
			plot(listSelection, tsc, tscMax);
		}
		
		return true;
	}

	// -----------------------------------------------------------------
	public TimeSeriesContainer getLocalPeaks(TimeSeriesContainer tsc, boolean maxVsMin, int minsInSpan, double magnitudeDifference) {
		int intervalLength;
		if (tsc.interval > 0) {
			// Integer division gives the samples per span; for example, 600 / 60 = 10.
			intervalLength = minsInSpan / tsc.interval;
		}
		else {
			int intl = (tsc.times[tsc.times.length - 1] - tsc.times[0]) / tsc.times.length;
			intervalLength = minsInSpan / intl;
		}

		double[] maxValues = new double[tsc.values.length];
		int[] maxIdx = new int[tsc.values.length];
		for (int i=0; i<tsc.values.length; ++i) {
			maxValues[i] = -Float.MAX_VALUE;
			maxIdx[i] = Integer.MIN_VALUE;
			
			// The window is [istart, iend), clipped at the ends; for example, i = 3 with length 10
			// gives istart -2, raised to 0, and iend 8.
			int istart = i - intervalLength / 2;
			int iend = istart + intervalLength;
			if (istart < 0) istart = 0;
			if (iend > tsc.values.length) iend = tsc.values.length - 1;
			
			int maxIndex;
			if (maxVsMin)
				maxIndex = getIndexOfMax(tsc.values, istart, iend);
			else
				maxIndex = getIndexOfMin(tsc.values, istart, iend);
			
			// -1 means the window had no candidate. An extreme on the window's first index has no
			// left side to compare, so it is skipped.
			if (maxIndex == -1 || maxIndex == istart || maxIndex == iend) continue;
			
			double max = tsc.values[maxIndex];

			int idxMin1, idxMin2;
			if (maxVsMin) {
				// The left range excludes the extreme; the right range starts at it.
				idxMin1 = getIndexOfMin(tsc.values, istart, maxIndex);
				idxMin2 = getIndexOfMin(tsc.values, maxIndex, iend);
			}
			else {
				idxMin1 = getIndexOfMax(tsc.values, istart, maxIndex);
				idxMin2 = getIndexOfMax(tsc.values, maxIndex, iend);
			}

			if (idxMin1 == -1 || idxMin2 == -1) continue;
			double min1 = tsc.values[idxMin1];
			double min2 = tsc.values[idxMin2];
			
			// Example: peak 50, left low 40, right low 30, differential 6. Both 10 and 20 exceed
			// 6, so it counts.
			double diff1 = Math.abs(max-min1);
			double diff2 = Math.abs(max-min2);

			if (diff1 > magnitudeDifference && diff2 > magnitudeDifference) {
				// found a peak
				if (maxIdx[maxIndex] > 0 && maxIdx[maxIndex] != Integer.MIN_VALUE) {
					if (maxIndex == maxIdx[maxIndex]) {
						maxValues[i] = max;
						maxIdx[i] = maxIndex;
						continue;
					}
					else if (tsc.values[maxIdx[maxIndex]] > max) {
						// already identified peak is higher
						continue;
					}
				}
				// did not already have a value for this time or new peak is higher
				maxValues[i] = max;
				maxIdx[i] = maxIndex;
			}
		}
		
		// Collects peak indexes in time order, skipping a repeat of the last one kept.
		int[] newIdx = new int[tsc.values.length];
		int icount = 0;
		for (int i=0; i<tsc.values.length; ++i) {
			if (maxIdx[i] == Integer.MIN_VALUE) continue;
			if (icount == 0) {
				
				int idx = maxIdx[i];
				
				// The first peak is kept only if its own window confirmed it or its slot holds no
				// peak.
				if (idx == maxIdx[idx] || maxIdx[idx] == Integer.MIN_VALUE )
					newIdx[icount++] = idx;
			}
			else if (newIdx[icount-1] != maxIdx[i]) {
				// keep it only if it is its own peak or lies farther than the span from the neighbouring peaks
				int idx = maxIdx[i];
				int jdx = maxIdx[idx];
				
				// Distances from the candidate to the last kept peak and to the peak its own slot
				// points to; both must exceed the window unless it confirms itself.
				int idiff1 = Math.abs(idx - newIdx[icount-1]);
				int idiff2 = Math.abs(idx - jdx);
				
				if (idx == maxIdx[idx] || ( idiff1 > intervalLength && idiff2 > intervalLength) )
					newIdx[icount++] = idx;
			}
		}

		int[] newTimes = new int[icount];
		double[] newValues = new double[icount];
		for (int i=0; i<icount; ++i) {
			int idx = newIdx[i];	
			newTimes[i] = tsc.times[idx];
			newValues[i] = tsc.values[idx];
		}
		// The clone keeps the source's other fields. Interval -1 marks the result as irregular,
		// and the E part is chosen from the new times.
		TimeSeriesContainer maxTsc = (TimeSeriesContainer) tsc.clone();
		maxTsc.values = newValues;
		maxTsc.times = newTimes;
		maxTsc.numberValues = icount;
		maxTsc.interval = -1;
		String ePart = HecTimeSeries.getAppropriateEPart(maxTsc.times);
		DSSPathname path = new DSSPathname(maxTsc.fullName);
		path.setEPart(ePart);
		if (maxVsMin)
			path.setCPart(path.cPart() + " - MAX");
		else
			path.setCPart(path.cPart() + " - MIN");
		maxTsc.fullName = path.pathname();
		
		maxTsc.type = "INST-VAL";
		return maxTsc;
	}

	/**
	 * Returns the first index of the largest value in [istart, iend), or -1 if the range is empty;
	 * values at or below -Float.MAX_VALUE are never chosen.
	 */
	protected int getIndexOfMax(double[] values, int istart, int iend) {
		double max = -Float.MAX_VALUE;
		int index = -1;
		for (int i=istart;i<iend;++i) {
			if (values[i] > max) {
				max = values[i];
				index = i;
			}
		}
		return index;
	}

	/**
	 * The mirror of getIndexOfMax: the first index of the smallest value, or -1.
	 */
	protected int getIndexOfMin(double[] values, int istart, int iend) {
		double min = Float.MAX_VALUE;
		int index = -1;
		for (int i=istart;i<iend;++i) {
			if (values[i] < min) {
				min = values[i];
				index = i;
			}
		}
		return index;
	}

	// keeps only peaks at or above minValue (or troughs at or below it)
	public void screenMins(TimeSeriesContainer tsc, boolean peaks, double minValue) {
 		// Buffers sized to the input are filled from the front, and icount ends as the kept count.
 		int[] nTimes = new int[tsc.times.length];
 		double[] nValues = new double[tsc.values.length];
		int icount = 0;

 		if (peaks) {
	 		for (int i=0; i<tsc.values.length; ++i) {
	 			if (tsc.values[i] >= minValue) {
	 	 			nTimes[icount] = tsc.times[i];
	 	 			nValues[icount] = tsc.values[i];
	 				++icount;
	 			}
	 		}
 		}
 		else {
	 		for (int i=0; i<tsc.values.length; ++i) {
	 			if (tsc.values[i] <= minValue) {
	 	 			nTimes[icount] = tsc.times[i];
	 	 			nValues[icount] = tsc.values[i];
	 				++icount;
	 			}
	 		}
 			
 		}
 		
 		// When nothing was removed, the container's arrays are left untouched.
 		if (icount == tsc.values.length) return;
 		
 		tsc.times = Arrays.copyOf(nTimes, icount);
 		tsc.values = Arrays.copyOf(nValues, icount);
 		tsc.numberValues = icount;
	}
		
	/**
	 * Lines the source up as a red line and the result as blue symbols with no line, in the same
	 * order as dataObjVec. The dialog is non-modal and titled with the result's pathname.
	 */
	protected G2dDialog plot(ListSelection listSelection, TimeSeriesContainer original, TimeSeriesContainer computed) {

		Vector dataObjVec = new Vector();
		G2dObject gobject = PlotUtilities.createPlotDataObject(original);
		if (gobject != null) { dataObjVec.addElement(gobject); }
		gobject = PlotUtilities.createPlotDataObject(computed);
		if (gobject != null) { dataObjVec.addElement(gobject); }
		
		G2dDialog gfxdlg = new G2dDialog(listSelection, computed.fullName, false);

		List lineProps = new ArrayList();
		G2dLineProperties props = new G2dLineProperties();

		props._drawLine = true;
		props._lineColor = new Color(254, 50, 50);
		lineProps.add(props);

		props = new G2dLineProperties();
		props._symbolType = 7;
		props._symbolSize = 5.0f;
		props._drawPoints = true;
		props._drawLine = false;
		props._fillColor = Color.blue;
		props._symbolType = 7;
		props._pointLineColor = Color.BLUE;
		lineProps.add(props);
		
		G2dDialog.setUseLineStyles(false);
		gfxdlg.getPlotpanel().buildComponents(dataObjVec, lineProps);
		Viewport viewport = (Viewport) gfxdlg.getViewports().elementAt(0);
		// The first viewport is zoomed by factor 1 before the dialog is shown at 75, 75.
		viewport.zoomByFactor(1.);
		gfxdlg.setLocation(75, 75);
		gfxdlg.setVisible(true);

		return gfxdlg;
	}

}
