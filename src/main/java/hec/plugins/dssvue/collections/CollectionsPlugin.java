/*
 * Adds a Collections menu to the host ListSelection and carries out its commands. The commands
 * turn time series records into collection records, whose F part starts with a "C:" prefix, six
 * digits and a "|". Other commands cut period-of-record data into yearly or peak-centered pieces,
 * turn collections back into a period of record, renumber, duplicate or re-date them, and
 * summarize their extremes as paired data. The static main runs once to build the menu and store
 * the host; each menu action then makes a new plugin instance and calls one command. Every command
 * first passes checkBasics, which records the file's record count, and ends in refreshCatalog,
 * which compares that count and uses the static host, so main must have run before any command.
 * Commands either rewrite containers and save them through the host, or only rename records
 * through the data manager.
 */
package hec.plugins.dssvue.collections;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.HecMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;

public class CollectionsPlugin { 
	protected ListSelection listSelection; 
	protected String _versionID = "1.5, May 2012";
	/**
	 * Set by main and read only by refreshCatalog, so the catalog refresh always goes through the
	 * window that built the menu rather than the one passed to a command.
	 */
	private static ListSelection _listSelection; 
	/**
	 * Record count captured by checkBasics before a command writes anything; refreshCatalog
	 * compares it with the count afterward to decide whether a hard reload of the pathname list is
	 * needed.
	 */
	protected int _numberRecords = 0;

	/**
	 * Entry point that receives the host window as its first argument. It keeps that window in the
	 * static field, names and fills the custom menu, and gives every item a listener that builds a
	 * fresh CollectionsPlugin, so the static window is the only state shared between commands. The
	 * integer passed to duplicate and resequence selects 0 for a new sequence, 1 to add to the
	 * sequence and 2 for a new F part; for changeDateTimes it selects 0 for copy and 1 for shift.
	 */
	public static void main(Object[] args) {
		if (args.length > 0) {
			if (args[0] instanceof ListSelection)
				_listSelection = (ListSelection) args[0];
		}
		
		// Kept as a final local because the anonymous listeners below capture it; it refers to the
		// same object stored in the static field.
		final ListSelection listSelection = (ListSelection) args[0]; 
		listSelection.setCustomMenu("Collections");
		// Add menu items to the custom menu ...
		JMenu collectionMenu = listSelection.getCustomMenu(); 
		JMenuItem menu = new JMenuItem("New Collection from Period Of Record"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newFromPor(listSelection); 
			} 
		}); 
		
		menu = new JMenuItem("New Collection from POR Peaks"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newFromPeaks(listSelection); 
			} 
		}); 
				
		menu = new JMenuItem("Period Of Record from Collection"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.porFromCollection(listSelection); 
			} 
		}); 
		
		menu = new JMenuItem("New Collection Using Numeric F Part"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newUsingFpart(listSelection); 
			} 
		}); 
		
		// Both this item and the one below call newUsingSelection. False takes the digits of the
		// whole F part, and true takes only the digits before the last '-'.
		menu = new JMenuItem("New Collection Using Selection"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newUsingSelection(listSelection, false); 
			} 
		}); 
		
		menu = new JMenuItem("New Collection Using F Part Mask"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newUsingMask(listSelection); 
			} 
		}); 
		
		menu = new JMenuItem("New Collection Using Delias method"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.newUsingSelection(listSelection, true); 
			} 
		}); 
		
		// Submenu whose three items call duplicate with actions 0, 1 and 2. Duplicate reads and
		// saves the data under new pathnames.
		JMenu jmenu = new JMenu("Duplicate");
		collectionMenu.add(jmenu);
		menu = new JMenuItem("Using New Sequence Number"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.duplicate(listSelection, 0); 
			} 
		}); 
		
		menu = new JMenuItem("Adding to Sequence Number"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.duplicate(listSelection, 1); 
			} 
		}); 
			
		menu = new JMenuItem("New F part (same sequence)"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.duplicate(listSelection, 2); 
			} 
		}); 
		
		// Submenu whose items call resequence. Resequence renames records without reading their
		// data.
		jmenu = new JMenu("Resequence");
		collectionMenu.add(jmenu);
		menu = new JMenuItem("Using New Sequence Number"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.resequence(listSelection, 0); 
			} 
		}); 
		
		menu = new JMenuItem("Adding to Sequence Number"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.resequence(listSelection, 1); 
			} 
		}); 
			
		// Although it sits on the main menu, this item reuses resequence action 2, so the F part
		// is replaced by renaming and the data is not rewritten.
		menu = new JMenuItem("Rename F Part"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.resequence(listSelection, 2); 
			} 
		}); 
			
		// Copy (action 0) writes the collections at the new date and leaves the old records as
		// they are. Shift (action 1) also overwrites the old dates with the missing-value
		// constant.
		jmenu = new JMenu("Change Date/Times");
		collectionMenu.add(jmenu);
		menu = new JMenuItem("Copy"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.changeDateTimes(listSelection, 0); 
			} 
		}); 
		
		menu = new JMenuItem("Shift"); 
		jmenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.changeDateTimes(listSelection, 1); 
			} 
		}); 
			
		menu = new JMenuItem("Min/Max of Collection"); 
		collectionMenu.add(menu); 
		menu.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) { 
				CollectionsPlugin plugin = new CollectionsPlugin(); 
				plugin.minMaxCollection(listSelection); 
			} 
		}); 
				
			
	} 

	/**
	 * Shared gate for every command. It checks that a file is named, writable and has a selection,
	 * and that the heclib version is accepted; the first failure shows a warning and returns
	 * false. When all pass, it also stores the record count that refreshCatalog compares against,
	 * so it must run before any save.
	 */
	protected boolean checkBasics(ListSelection listSelection) {

		System.out.println("CollectionsPlugin, version " + _versionID);
		String filename = listSelection.getDSSFilename();
		if (filename == null || filename.length() == 0) {
			JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		CombinedDataManager dataManager = listSelection.getDataManager();
		if (!dataManager.writeAccess()) {
			JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		Vector paths = listSelection.getSelectedPaths();
		if (paths.size() == 0) {
			JOptionPane.showMessageDialog(listSelection, "No Records Selected.", "Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		_numberRecords = dataManager.numberRecords();	// store for updating later

		stringContainer ver = new stringContainer();
		int[] numb = new int[1];
		// zinqir with the "VERS" keyword fills ver with the library version text; the integer
		// array is filled too but is not read here.
		dataManager.zinqir("VERS", ver, numb);
		// Only version text starting with '6' is checked, and any other text passes. For text
		// starting with '6', its third character is compared by character code with 'R': a 'Q'
		// there is rejected, and 'R' or any later letter is accepted.
		if (ver.string.startsWith("6")) {
			int major = (int)ver.string.charAt(2);
			if (major < (int)'R') {
				String mess = "Incorrect heclib library version\nYou need 6-RA or later and you have " + ver.string;
				JOptionPane.showMessageDialog(listSelection, mess, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
	 	return true;
	}
	 
	/**
	 * Cuts each selected time series into one piece per year between a start and an end month and
	 * day. Before that it prompts for those bounds, an optional starting sequence and the date
	 * given to each piece's first point. A selection that holds any non-time-series data stops the
	 * command before the prompts.
	 */
	protected void newFromPor(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		// Slot 0 of the returned array is read as time series containers below; a non-null entry
		// in any later slot is treated as other data and stops the command.
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		String s = JOptionPane.showInputDialog(listSelection, "Enter starting date (and time) for each sequence\n" +
				"(Year will be ignored)",
				"Starting date of sequence", JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		HecTime start = new HecTime();
		start.set(s);
		if (!start.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A start with no time is set to 0001, the first minute of that day, so the whole start
		// day falls inside the window.
		if (!start.isTimeDefined()) {
			start.setTime("0001");
		}
		System.out.println("Start = " + start.toString());

		s = JOptionPane.showInputDialog(listSelection, "Enter ending date for each sequence\n" +
				"(Year will be ignored)",
				"Ending date of sequence", JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		HecTime end = new HecTime();
		end.set(s);
		if (!end.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// An end with no time is set to 2400, the end of that day, so the whole end day falls
		// inside the window.
		if (!end.isTimeDefined()) {
			end.setTime("2400");
		}
		// When the end lands before the start, the period wraps past the year end, so the end
		// moves to 2400 of the next year. For example, start 01OCT2001 with end 30SEP2001 becomes
		// a window ending 30SEP2002 at 2400.
		if (start.greaterThan(end)) {
			int yr = end.year();
			int day = end.day();
			int month = end.month();
			yr++;
			end.setYearMonthDay(yr, month, day, 1440);
		}

		System.out.println("End = " + end.toString());
		
		int startingSequence;
		s = JOptionPane.showInputDialog(listSelection, "Enter starting sequence number,\n" +
				"or leave blank to use year as sequence",
				"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		// A blank answer or a cancel here does not end the command. Both set -1, which
		// computePorCollection reads as "number each piece by the year of its first sample". A
		// negative or non-numeric entry is rejected with a warning.
		if (s == null || s.length() == 0)
			startingSequence = -1;
		else {
			try {
				startingSequence = Integer.parseInt(s);
			} catch (Exception e) {
				startingSequence = -1;
			}
			if (startingSequence < 0) {
				JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}		
		}

		TimeSeriesContainer c = (TimeSeriesContainer) list[0].get(0);
		int intl;
		if (c.interval > 60)
			intl = 1440;
		else 
			intl = 60;		
		HecTime htime = new HecTime();
		// The suggested collection date keeps the start's month, day and minute of day but puts
		// them in year 3000; toString with style 104 formats it as the prompt's default text.
		htime.setYearMonthDay(3000, start.month(), start.day(), start.minutesSinceMidnight());

		s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n(first data point) collection",
				htime.toString(104));
		if (s == null)
			return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = " + collectionDate.toString());

		int count = 0;
		// Each series is processed on its own, so with a fixed starting sequence every series
		// numbers its pieces from that same value.
		for (int i = 0; i < list[0].size(); i++) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) list[0].get(i);
			count += computePorCollection(listSelection, tsc, start, end, collectionDate, startingSequence);
		}

		// count sums the pieces over all series. Zero means no series had samples reaching both
		// the start and the end of any yearly window.
		if (count == 0) {
			JOptionPane.showMessageDialog(listSelection, "No collections produced", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, count + " collection data sets saved", "Collections from Period of Record", JOptionPane.INFORMATION_MESSAGE);


	}
	
	//	compute collections for whole years
	protected int computePorCollection(ListSelection listSelection, TimeSeriesContainer origTsc, HecTime start, HecTime end,
			HecTime collectionDate, int startingSequence) {
		// Slides a window of lenPeriod along origTsc one year at a time and copies each window's
		// samples into a new container. Each piece is renamed with a collection sequence and its
		// times are moved so the first sample sits on collectionDate. All pieces are saved in one
		// call and the method returns how many there were; containers keeps them in year order.
		Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
		// tsc is a data-free template: a clone of the source with its values, times and quality
		// cleared and its count set to zero, so every piece starts from the source's header only.
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		origTsc.clone(tsc);
		tsc.values = null;
		tsc.times = null;
		tsc.quality = null;
		tsc.numberValues = 0;
				
		HecTime origStart = new HecTime();
		origStart.set(origTsc.times[0], origTsc.timeGranularitySeconds, origTsc.julianBaseDate);
		HecTime origEnd = new HecTime();
		origEnd.set(origTsc.times[origTsc.times.length - 1], origTsc.timeGranularitySeconds, origTsc.julianBaseDate);
		// Window length in HecTime value units, taken as the difference between the two prompts.
		// For example, values 1000 and 526600 give a length of 525600.
		int lenPeriod  = end.value() - start.value();
		if (lenPeriod < 0)
			lenPeriod += 512640;		// 356 * 24 * 60

		// The first window uses the year of the first sample with the start's month and day at
		// 2400, or the next year if that point lies before the first sample. For example, data
		// beginning 15NOV2001 with a start of 01OCT gives 01OCT2001 2400, which is too early, so
		// 01OCT2002 2400 is used.
		int yr = origStart.year();
		int day = start.day();
		int month = start.month();
		HecTime hecTime = new HecTime();
		hecTime.setYearMonthDay(yr, month, day, 1440);
		if (hecTime.lessThan(origStart)) {
			yr++;
			hecTime.setYearMonthDay(yr, month, day, 1440);
		}
		// The day was set at 2400, which is minute 1440. Taking off 1439 leaves minute 1 of that
		// day, so the search starts at the beginning of the starting day.
		hecTime.subtractMinutes(1439);	// move back from the end of the starting day
		// If moving back to the start of the day went before the first sample, the window begins
		// at the first sample instead.
		if (hecTime.lessThan(origStart))
			hecTime.set(origStart);
		
		// Each pass builds one yearly piece. The loop ends as soon as no sample lies at or after
		// the window start, or none lies at or after the window end, so a final partial year is
		// never saved.
		while (true) {
			int startValue = hecTime.value();

			// find first value in original data
			int startPos = -1;
			for (int i = 0; i < origTsc.times.length; i++) {
				if (origTsc.times[i] >= startValue) {
					startPos = i;
					break;
				}
			}
			if (startPos == -1)
				break;

			// The end search starts at startPos and takes the first sample at or after endValue.
			// The copied range runs from startPos to endPos inclusive, so it holds that boundary
			// sample, which may lie slightly past the window end when no sample falls exactly on
			// it.
			int endValue = startValue + lenPeriod;
			int endPos = -1;
			for (int i = startPos; i < origTsc.times.length; i++) {
				if (origTsc.times[i] >= endValue) {
					endPos = i;
					break;
				}
			}
			if (endPos == -1)
				break;
			
			// copy values into new time series container
			TimeSeriesContainer tscn = new TimeSeriesContainer();
			tsc.clone(tscn);
			// The count is inclusive of both ends. For example, startPos 10 and endPos 374 give
			// 365 values.
			tscn.numberValues = endPos - startPos + 1;
			tscn.times = new int[tscn.numberValues];
			tscn.values = new double[tscn.numberValues];
			// Quality is copied only when the source carries it; otherwise the piece keeps the
			// null quality from the template.
			if (origTsc.quality != null)
				tscn.quality = new int[tscn.numberValues];

			for (int i = 0; i < tscn.numberValues; i++) {
				tscn.times[i] = origTsc.times[startPos];
				tscn.values[i] = origTsc.values[startPos];
				if (origTsc.quality != null)
					tscn.quality[i] = origTsc.quality[startPos];
				startPos++;
			}
			
			// modify pathname
			DSSPathname path = new DSSPathname(tscn.fullName);
			// With a fixed start, each piece takes the next number, e.g. 5, 6, 7. Since the int
			// parameter is a local copy, the caller's value is unchanged for the next series.
			// Otherwise the piece is numbered by the year of its own first sample.
			if (startingSequence > -1) {
				path.setCollectionSequence(startingSequence++);
			} else {
				HecTime htime = new HecTime();
				htime.set(tscn.times[0], tscn.timeGranularitySeconds, tscn.julianBaseDate);
				path.setCollectionSequence(htime.year());
			}
			tscn.fullName = path.pathname();
			
			// One offset is added to every time, so the first sample lands exactly on
			// collectionDate and the spacing between samples is kept. For example, a first time of
			// 1000 and a collection date of 5000 give an offset of 4000.
			int diff = collectionDate.value() - tscn.times[0];
			for (int i = 0; i < tscn.times.length; i++)
				tscn.times[i] += diff;

			// The start and end times are taken from the shifted array so the saved header matches
			// the data.
			tscn.startTime = tscn.times[0];
			tscn.endTime = tscn.times[tscn.numberValues - 1];
			containers.add(tscn);
			
			// Moves the window to the same month and day one year later; the fields are read from
			// hecTime before it is reset.
			yr = hecTime.year();
			day = hecTime.day();
			month = hecTime.month();
			yr++;
			hecTime.setYearMonthDay(yr, month, day);
		}
		
		// The pieces of this one series are saved together, and the call is made even when no
		// piece was found.
		listSelection.saveData(containers);
		refreshCatalog();
		return containers.size();
	}	//end computePOR
	
	/**
	 * For each selected collection, writes two paired data records, one of maxima and one of
	 * minima, with one ordinate per member. The x value is the member's sequence number and y is
	 * its extreme value. When the user answers Yes, each record gets a second curve, with curve 0
	 * holding the time of the extreme. Every selected record must be a collection time series.
	 */
	protected void minMaxCollection(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// Any answer other than Yes, including closing the dialog, gives single-curve records that
		// hold only the extreme values.
		int opt = JOptionPane.showConfirmDialog(listSelection, "Include times of min/max in recoreds?", "Include times",
				JOptionPane.YES_NO_OPTION);
		
		Vector<Vector> vectors = new Vector<Vector>();
		// vectors receives one list per collection, in the order in which each collection first
		// appears in the selection.
		boolean error = separateIntoCollections(list[0], vectors);
		if (error) {
			JOptionPane.showMessageDialog(listSelection, "Data sets can only be collections", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		Vector<PairedDataContainer> pdContainers = new Vector<PairedDataContainer>();
		
		for (int i = 0; i < vectors.size(); i++) {
			
			// create paired data to hold max values
			Vector containers = vectors.get(i);
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.numberOrdinates = containers.size();
			pdc.xOrdinates = new double[pdc.numberOrdinates];
			// With times included, curve 0 holds the time of the extreme and curve 1 holds its
			// value; without them, curve 0 holds the value.
			if (opt == JOptionPane.YES_OPTION) {
				pdc.numberCurves = 2;
				pdc.yOrdinates = new double[2][pdc.numberOrdinates];
				pdc.labelsUsed = true;
				pdc.labels = new String[2];
				pdc.labels[0] = "Time - minutes";
				pdc.labels[1] = "Max Value";
			} else {
				pdc.numberCurves = 1;
				pdc.yOrdinates = new double[1][pdc.numberOrdinates];
				pdc.labelsUsed = false;				
			}

			for (int j = 0; j < containers.size(); j++) {
				// loop over containers in collection
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				String seq = path.getCollectionSequence();
				int inumber;
				// A sequence that is not a number ends the whole command before anything is saved,
				// including records already built for earlier collections.
				try {
					inumber = Integer.parseInt(seq);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(listSelection, "Invalid sequence number: " + seq, "Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
							
				// create pathname at start of collection
				if (j == 0) {
					DSSPathname pdPath = new DSSPathname();
					pdPath.setAPart(path.aPart());
					pdPath.setBPart(path.bPart());
					pdPath.setCPart("Sequence - Max " + path.cPart());
					pdPath.setDPart(path.dPart().substring(2));
					pdPath.setEPart(path.ePart());
					pdPath.setFPart(path.fPart().substring(9));
					pdc.fullName = pdPath.pathname();
					pdc.xunits = "Sequence number";
					pdc.yunits = tsc.units;
					// The record is added to the output once per collection, on its first member;
					// later members fill the same arrays at index j.
					pdContainers.add(pdc);
				}
				pdc.xOrdinates[j] = inumber;
				
				// compute max
				double max = -9.999999E6;
				int posMax = 0;
				for (int k = 0; k < tsc.values.length; k++) {
					if (tsc.values[k] > max) {
						max = tsc.values[k];
						posMax = k;
					}
				}
				
				if (opt == JOptionPane.YES_OPTION) {
					pdc.yOrdinates[0][j] = (double)tsc.times[posMax];
					pdc.yOrdinates[1][j] = max;
				} else {
					pdc.yOrdinates[0][j] = max;					
				}
				
			}
			
			//	repeat for min
			pdc = new PairedDataContainer();
			pdc.numberOrdinates = containers.size();
			pdc.xOrdinates = new double[pdc.numberOrdinates];
			if (opt == JOptionPane.YES_OPTION) {
				pdc.numberCurves = 2;
				pdc.yOrdinates = new double[2][pdc.numberOrdinates];
				pdc.labelsUsed = true;
				pdc.labels = new String[2];
				pdc.labels[0] = "Time - minutes";
				pdc.labels[1] = "Min Value";
			} else {
				pdc.numberCurves = 1;
				pdc.yOrdinates = new double[1][pdc.numberOrdinates];
				pdc.labelsUsed = false;				
			}

			for (int j = 0; j < containers.size(); j++) {
				// loop over containers in collection
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				String seq = path.getCollectionSequence();
				int inumber;
				try {
					inumber = Integer.parseInt(seq);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(listSelection, "Invalid sequence number: " + seq, "Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
							
				// create pathname at start of collection
				if (j == 0) {
					DSSPathname pdPath = new DSSPathname();
					pdPath.setAPart(path.aPart());
					pdPath.setBPart(path.bPart());
					pdPath.setCPart("Sequence - Min " + path.cPart());
					pdPath.setDPart(path.dPart().substring(2));
					pdPath.setEPart(path.ePart());
					pdPath.setFPart(path.fPart().substring(9));
					pdc.fullName = pdPath.pathname();
					pdc.xunits = "Sequence number";
					pdc.yunits = tsc.units;
					pdContainers.add(pdc);
				}
				pdc.xOrdinates[j] = inumber;
				
				// compute min
				double min = 999999999.;
				int posMin = 0;
				for (int k = 0; k < tsc.values.length; k++) {
					if (tsc.values[k] < min && tsc.values[k] != -3.4028234663852886E38) {
						min = tsc.values[k];
						posMin = k;
					}
				}
				
				if (opt == JOptionPane.YES_OPTION) {
					pdc.yOrdinates[0][j] = (double)tsc.times[posMin];
					pdc.yOrdinates[1][j] = min;
				} else {
					pdc.yOrdinates[0][j] = min;					
				}
			}
		}
		
		// The max and min records for every collection are saved in one call after all collections
		// are processed.
		listSelection.saveData(pdContainers);
		refreshCatalog();
		// More than four records are reported by count only, while up to four are listed by
		// pathname.
		if (pdContainers.size() > 4) {
			JOptionPane.showMessageDialog(listSelection, pdContainers.size() 
					+ "Paired Data Records Saved", "Data Saved", JOptionPane.INFORMATION_MESSAGE);
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("Paired Data Records Saved:");
			for (int k = 0; k < pdContainers.size(); k++) {
				PairedDataContainer pdc = pdContainers.get(k);
				sb.append("\n");
				sb.append(pdc.fullName);
			}
			JOptionPane.showMessageDialog(listSelection, sb.toString(), "Data Saved", JOptionPane.INFORMATION_MESSAGE);			
		}
	}
	
	/**
	 * Builds collections centered on annual peaks. For each selected series, a window runs from
	 * daysBefore days before each yearly maximum to daysAfter days after it. It first prompts for
	 * both day counts, a starting sequence and the collection date.
	 */
	protected void newFromPeaks(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		String s = JOptionPane.showInputDialog(listSelection, "Enter the number of days before the peak to start the collection",
				"Generate Collection from Peaks", JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		int daysBefore;
		try {
			// The day counts are not range-checked, so a negative entry moves that edge of the
			// window past the peak.
			daysBefore = Integer.parseInt(s);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		s = JOptionPane.showInputDialog(listSelection, "Enter the number of days after the peak to end the collection",
				"Generate Collection from Peaks", JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		int daysAfter;
		try {
			daysAfter = Integer.parseInt(s);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
			
		int startingSequence;
		s = JOptionPane.showInputDialog(listSelection, "Enter starting sequence number,\n" +
				"or leave blank to use year as sequence",
				"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		// As in newFromPor, a blank answer or a cancel gives -1, which numbers each piece by the
		// year of its peak.
		if (s == null || s.length() == 0)
			startingSequence = -1;
		else {
			try {
				startingSequence = Integer.parseInt(s);
			} catch (Exception e) {
				startingSequence = -1;
			}
			if (startingSequence < 0) {
				JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}		
		}

		TimeSeriesContainer c = (TimeSeriesContainer) list[0].get(0);
		// An interval above 60 gets a default time of 2400 and a shorter one gets 0100; in both
		// cases the default date is 01JAN3000.
		if (c.interval > 60) {
			s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n(first data point) collection",
				"01JAN3000, 2400");
		} else {
			s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n(first data point) collection",
					"01JAN3000, 0100");
		}
		if (s == null)
			return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = " + collectionDate.toString());

		int count = 0;
		for (int i = 0; i < list[0].size(); i++) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) list[0].get(i);
			// A -1 returned when the maxima cannot be found is added into count along with the
			// piece counts.
			count += computePeakCollection(listSelection, tsc, daysBefore, daysAfter, collectionDate, startingSequence);
		}

		if (count == 0) {
			JOptionPane.showMessageDialog(listSelection, "No collections produced", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, count + " collection data sets saved", "Collections from Period of Record", JOptionPane.INFORMATION_MESSAGE);
	}
	
	// compute annual peak data collection
	protected int computePeakCollection(ListSelection listSelection, TimeSeriesContainer origTsc, int daysBefore,
			int daysAfter, HecTime collectionDate, int startingSequence) {
		// Finds the annual maxima with TimeSeriesMath, then cuts and saves a window around each
		// one and returns the number of pieces. If the transform throws, it warns and returns -1
		// without saving anything.
		int[] peakTimes;
		TimeSeriesMath math = new TimeSeriesMath();
		try {
			math.setData(origTsc);
			// Transforming to a 1YEAR interval with MAX gives one point per year. Only the times
			// of those points are kept, as the peak times; Arrays.copyOf gives them their own
			// array.
			HecMath result = math.transformTimeSeries("1YEAR", "0MINUTES", "MAX", true);
			TimeSeriesContainer dc = (TimeSeriesContainer)result.getData();
			peakTimes = Arrays.copyOf(dc.times, dc.times.length);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(listSelection, "Error determining annual maximums: \n" + e.toString(),
					"Error", JOptionPane.WARNING_MESSAGE);
			return -1;

		}
		
		Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		origTsc.clone(tsc);
		tsc.values = null;
		tsc.times = null;
		tsc.quality = null;
		tsc.numberValues = 0;
				
		HecTime origStart = new HecTime();
		origStart.set(origTsc.times[0], origTsc.timeGranularitySeconds, origTsc.julianBaseDate);
		HecTime origEnd = new HecTime();
		origEnd.set(origTsc.times[origTsc.times.length - 1], origTsc.timeGranularitySeconds, origTsc.julianBaseDate);
		
		// count both indexes peakTimes and counts the pieces built.
		int count = 0;
		// The loop runs once per peak and does nothing when there are no peaks. The loop stops
		// at the first peak whose window runs past the ends of the data, and later peaks are
		// skipped too.
		while (count < peakTimes.length) {
			// The day counts become offsets at 1440 units per day. For example, daysBefore 3
			// starts the window 4320 before the peak time.
			int startValue = peakTimes[count] - daysBefore* 1440;
			
			// find first value in original data
			int startPos = -1;
			for (int i = 0; i < origTsc.times.length; i++) {
				if (origTsc.times[i] >= startValue) {
					startPos = i;
					break;
				}
			}
			if (startPos == -1)
				break;

			// As in computePorCollection, the end search begins at startPos and the copied range
			// includes the first sample at or after the window end.
			int endValue = peakTimes[count] + daysAfter * 1440;
			int endPos = -1;
			for (int i = startPos; i < origTsc.times.length; i++) {
				if (origTsc.times[i] >= endValue) {
					endPos = i;
					break;
				}
			}
			if (endPos == -1)
				break;
			
			// copy values into new time series container
			TimeSeriesContainer tscn = new TimeSeriesContainer();
			tsc.clone(tscn);
			tscn.numberValues = endPos - startPos + 1;
			tscn.times = new int[tscn.numberValues];
			tscn.values = new double[tscn.numberValues];
			if (origTsc.quality != null)
				tscn.quality = new int[tscn.numberValues];

			for (int i = 0; i < tscn.numberValues; i++) {
				tscn.times[i] = origTsc.times[startPos];
				tscn.values[i] = origTsc.values[startPos];
				if (origTsc.quality != null)
					tscn.quality[i] = origTsc.quality[startPos];
				startPos++;
			}
			
			// modify pathname
			DSSPathname path = new DSSPathname(tscn.fullName);
			// Without a fixed start, the sequence is the year of the peak time rather than the
			// year of the first copied sample.
			if (startingSequence > -1) {
				path.setCollectionSequence(startingSequence++);
			} else {
				HecTime htime = new HecTime();
				htime.set(peakTimes[count], origTsc.timeGranularitySeconds, origTsc.julianBaseDate);
				path.setCollectionSequence(htime.year());
			}
			tscn.fullName = path.pathname();
			
			int diff = collectionDate.value() - tscn.times[0];
			for (int i = 0; i < tscn.times.length; i++)
				tscn.times[i] += diff;

			tscn.startTime = tscn.times[0];
			tscn.endTime = tscn.times[tscn.numberValues - 1];
			containers.add(tscn);
			count++;
		}
		
		listSelection.saveData(containers);
		refreshCatalog();
		return containers.size();
		
		
	}

	/**
	 * Turns each selected collection back into period-of-record data. Each member's times move so
	 * its first point falls in a year taken from its sequence, or from a starting year that rises
	 * by one per member. Its pathname then loses the sequence and keeps only the F text after the
	 * "|". Each collection's members are saved together.
	 */
	protected void porFromCollection(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data collections", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error) {
			JOptionPane.showMessageDialog(listSelection, "Data sets can only be collections", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		String s = JOptionPane.showInputDialog(listSelection, "Enter starting year number,\n" +
				"or leave blank to use sequence for year",
				"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		int startingSequence;
		// A blank answer or a cancel gives -1, which means "use each member's own sequence as its
		// year".
		if (s == null || s.length() == 0)
			startingSequence = -1;
		else {
			try {
				startingSequence = Integer.parseInt(s);
			} catch (Exception e) {
				startingSequence = -1;
			}
			// Exactly four characters are required. For example, "1950" passes, while "950" and
			// "01950" are rejected even though both parse.
			if (s.length() != 4)
				startingSequence = -1;
			if (startingSequence < 0) {
				JOptionPane.showMessageDialog(listSelection, "Invalid year (must be 4 digits)", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}		
		}
		
		for (int i = 0; i < vectors.size(); i++) {
			Vector containers = vectors.get(i);
			// year restarts from the entered value for each collection, so every collection's
			// members take consecutive years from it, e.g. 1950, 1951, 1952.
			int year = startingSequence;
			for (int j = 0; j < containers.size(); j++) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);

				int iyr = 0;
				if (year == -1) {
					s = path.getCollectionSequence();
					try {
						iyr = Integer.parseInt(s);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(listSelection, "Invalid year sequence: " + s, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
				} else
					iyr = year++;

				// hecTime holds the member's first time. newTime is set to year iyr with that
				// time's month and day, and the difference between the two shifts every time, so
				// the spacing is kept.
				HecTime hecTime = new HecTime();
				hecTime.set(tsc.times[0], tsc.timeGranularitySeconds, tsc.julianBaseDate);
				HecTime newTime = new HecTime();
				newTime.set(tsc.times[0], tsc.timeGranularitySeconds, tsc.julianBaseDate);
				newTime.setYearMonthDay(iyr, hecTime.month(), hecTime.day());
				int diff = newTime.value() - hecTime.value();
				for (int k = 0; k < tsc.times.length; k++)
					tsc.times[k] += diff;

				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.times.length - 1];
				int n = path.fPart().indexOf("|");	// keep only what follows the sequence separator as the new F part
				String f = path.fPart().substring(n + 1);
				// The sequence is cleared before the F part is set, so the new F part holds only
				// the remainder. For example, "C:001995|OBS" becomes "OBS".
				path.setCollectionSequence(null);
				path.setFPart(f);
				tsc.fullName = path.pathname();
			}
			listSelection.saveData(containers);
		}
		refreshCatalog();
		// The message counts collections, not the individual records written.
		JOptionPane.showMessageDialog(listSelection, vectors.size() + " data sets saved", "Period of Record from Collections", JOptionPane.INFORMATION_MESSAGE);

	}	//end porFromCollection
	
	/**
	 *  separate the TimeSeriesContainers into Vectors based on the pathnames
	 *  @param containers the List of containers to sort
	 *  @param vectors the Vector of Vectors (of containers) returned
	 *  @return true on error
	 */
	protected boolean separateIntoCollections(List containers, Vector<Vector> vectors) {
		// Groups containers by testing each one against the first pathname of every group found so
		// far; paths and vectors keep the same index for each group. A container that is not a
		// TimeSeriesContainer or not on a collection path stops the scan and returns true, and
		// vectors then holds only the groups built up to that point.
		Vector<DSSPathname> paths = new Vector<DSSPathname>();
		for (int i = 0; i < containers.size(); i++) {
			Object obj = containers.get(i);
			if (!(obj instanceof TimeSeriesContainer))
				return true;
			TimeSeriesContainer tsc = (TimeSeriesContainer) obj;
			if (!DSSPathname.isaCollectionPath(tsc.fullName))
				return true;
			boolean added = false;
			for (int j = 0; j < paths.size(); j++) {
				DSSPathname p = paths.get(j);
				if (DSSPathname.isSameCollection(tsc.fullName, p.pathname())) {
					Vector v = vectors.get(j);
					v.add(tsc);
					added = true;
					break;
				}
			}
			// A container that matches no group starts a new one, and its own pathname becomes
			// that group's key.
			if (!added) {
				DSSPathname p = new DSSPathname(tsc.fullName);
				paths.add(p);
				Vector v = new Vector();
				v.add(tsc);
				vectors.add(v);
			}
		}
		return false;		
	}
	
	/**
	 *  separate the Pathnames into Vectors
	 *  @param pathnames the Vector of pathnames to sort
	 *  @param vectors the Vector of Vector of Strings pathnames returned
	 *  @return true on error
	 */
	protected boolean separatePathsIntoCollections(Vector pathnames, Vector<Vector> vectors) {
		// Uses the same grouping as separateIntoCollections but on pathname text, so records can
		// be grouped for renaming without reading their data.
		Vector<DSSPathname> paths = new Vector<DSSPathname>();
		for (int i = 0; i < pathnames.size(); i++) {
			// toString lets the vector hold plain strings or any objects whose text is a pathname.
			String path = pathnames.get(i).toString();
			if (!DSSPathname.isaCollectionPath(path))
				return true;
			boolean added = false;
			for (int j = 0; j < paths.size(); j++) {
				DSSPathname p = paths.get(j);
				if (DSSPathname.isSameCollection(path, p.pathname())) {
					Vector v = vectors.get(j);
					v.add(path);
					added = true;
					break;
				}
			}
			if (!added) {
				DSSPathname p = new DSSPathname(path);
				paths.add(p);
				Vector v = new Vector();
				v.add(path);
				vectors.add(v);
			}
		}
		return false;		
	}
	
	/*
	 * Turn the selected records into collections by renaming them.
	 * The digits of each F part become the sequence number.
	 */
	protected void newUsingFpart(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		Vector<String> paths = getSelectedPathnameList(listSelection);
		
		Vector<String> newPathnames = new Vector<String>(paths.size());
		String dssFilename = listSelection.getDSSFilename();
		
		// Every new pathname is built before rename is called, so the first F part without digits
		// stops the command before anything is renamed. For example, "RUN12A" gives 12, which is
		// formatted as "000012", and the new F part is "C:000012|".
		for (int i = 0; i < paths.size(); i++) {
			DSSPathname path = new DSSPathname(paths.get(i).toString());
			
			// extract the F part
			int collectionNumber;
			try {
				String fPart = path.fPart();
				// remove all non number characters
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < fPart.length(); j++) {
					char c = fPart.charAt(j);
					if (Character.isDigit(c))
						sb.append(c);
				}
				// Digits alone are parsed. An F part with no digits gives an empty string, and a
				// run of digits too large for an int fails to parse; both end at -1 and are
				// rejected.
				collectionNumber = Integer.parseInt(sb.toString());
			} catch (Exception e) {
				collectionNumber = -1;
			}
			if (collectionNumber < 0) {
				JOptionPane.showMessageDialog(listSelection, "Invalid F part supplied for " + path.pathname()
						+ "\nF part must be a integer number >= 0", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Numbers below six digits are padded with zeros, while longer numbers keep all their
			// digits, e.g. 1234567 stays "1234567".
			DecimalFormat df = new DecimalFormat("000000");
			String numb = df.format(collectionNumber);
			
			// replace the F part with the collection sequence
			path.setFPart("C:" + numb + "|");
			newPathnames.add(path.pathname());
		}
		// rename pairs the two lists by index, so paths and newPathnames must stay aligned.
		rename(listSelection, paths, newPathnames);
	}

	/**
	 * Renames the records through the data manager and reports the result. A count of 0 means
	 * nothing was processed and a negative count means the rename failed; only a positive count
	 * refreshes the catalog. The count is returned in all three cases.
	 */
	protected int rename(ListSelection listSelection, Vector<String> fromPaths, Vector<String> toPaths) {
		CombinedDataManager dm = listSelection.getDataManager();
		int count = dm.renameRecords(fromPaths, toPaths);
		if (count == 0) 
			JOptionPane.showMessageDialog(listSelection, "No Records to process", "Error", JOptionPane.WARNING_MESSAGE);
		else if (count < 0)
			JOptionPane.showMessageDialog(listSelection, "Error in renaming process", "Error", JOptionPane.WARNING_MESSAGE);
		else {
			refreshCatalog();
			JOptionPane.showMessageDialog(listSelection, count + " records processed", "Complete", JOptionPane.INFORMATION_MESSAGE);
		}
		return count;
	}
	/*
	 * Get the selected pathnames as a Vector of Strings and return that Vector
	 */
	protected Vector<String> getSelectedPathnameList(ListSelection listSelection) {
		// Joins the pathname lists of every selected reference into one list in selection order;
		// duplicates are kept.
		Vector<String> paths = new Vector<String>();
		DataReferenceSet selected = listSelection.getSelectedPathnames();
		for (int i = 0; i < selected.size(); i++) {
			DataReference dr = (DataReference) selected.get(i);
			Vector<String> pl = dr.getPathnameList();
			paths.addAll(pl);
		}
		return paths;
	}

	/**
	 * Prompts for a character mask laid over the F part and previews its effect on the first
	 * record until the user accepts it. It then moves every selected series to a chosen collection
	 * date, renames it with parseMask and saves the rewritten containers.
	 */
	protected void newUsingMask(ListSelection listSelection) {
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		// The empty check matters because the first container drives the preview and the default
		// date.
		if (list[0].size() == 0) {
			JOptionPane.showMessageDialog(listSelection, "No Valid time series data", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		String[] mess = new String[]{"Enter Mask over existing F Part:", "  S - Skip Character", "  N - Character is part of Sequence number",
			"  F - Character is part of F part following sequence", "      (Characters are case independent)"};
		String mask = "";
		TimeSeriesContainer tc = (TimeSeriesContainer) list[0].get(0);
		int opt;
		// Each round shows a fresh modal mask dialog. No reopens it to edit the mask, while Cancel
		// here, or closing the mask dialog without OK, ends the command.
		do {
			DSSPathname path = new DSSPathname(tc.fullName);
			MaskDialog	maskDialog = new MaskDialog(listSelection, "Enter Mask", mess, path.fPart());

			mask = maskDialog.getMask();
			if (mask == null)
				return;
			// The mask is upper-cased so lower-case n, f and s work the same as N, F and S in
			// parseMask.
			mask = mask.toUpperCase();
			String fPart = parseMask(path.fPart(), mask);
			path.setFPart(fPart);
			opt = JOptionPane.showConfirmDialog(listSelection,
					"Pathnames will be converted to the following stype\n" + path.pathname() + "\nUse this mask?", 
					"Collection Mask", JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION)
				return;
		} while (opt != JOptionPane.YES_OPTION);

		tc = (TimeSeriesContainer) list[0].get(0);
		int intl;
		if (tc.interval > 60)
			intl = 1440;
		else 
			intl = 60;		
		HecTime htime = new HecTime();
		// The default collection date is the first record's start time, so accepting it keeps that
		// record's times unchanged.
		htime.set(tc.startTime, tc.timeGranularitySeconds, tc.julianBaseDate);

		String s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n(first data point) collection",
				htime.toString(104));
		if (s == null)
			return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = " + collectionDate.toString());
		// All selected series are moved to this one start, whatever their own start times were.
		int collectionStart = collectionDate.value();

		// change dates (times) to collection start (time)
		// change pathnames based upon MASK
		Vector<TimeSeriesContainer> vtsc = new Vector<TimeSeriesContainer>();
		for (int i = 0; i < list[0].size(); i++) {
			// Each series' start time maps to collectionStart, and every sample keeps its offset
			// from that start. For example, a start of 1000, collectionStart 5000 and a sample at
			// 1060 give a new time of 5060.
			TimeSeriesContainer tsc = (TimeSeriesContainer) list[0].get(i);
			// change dates
			for (int j = 0; j < tsc.times.length; j++)
				tsc.times[j] = collectionStart - tsc.startTime + tsc.times[j];

			// change pathnames
			DSSPathname path = new DSSPathname(tsc.fullName);
			// The same mask is applied to every record, each using its own F part.
			String fPart = parseMask(path.fPart(), mask);
			path.setFPart(fPart);
			tsc.fullName = path.pathname();
			vtsc.add(tsc);
		}

		listSelection.saveData(vtsc);
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, vtsc.size() + " collection data sets created.", "Collections ", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Builds a collection F part from fPart character by character. Positions under 'N' form the
	 * sequence, positions under 'F' form the trailing text, and any other mask character is
	 * skipped. Only positions present in both strings are read. For example, "R012OBS" with the
	 * mask "SNNNFFF" gives the sequence "012", padded to "000012", and the result "C:000012|OBS".
	 * The mask must already be upper case.
	 */
	protected String parseMask(String fPart, String mask) {
		
		// use mask to get sequence number
		int min = fPart.length();
		if (mask.length() < min)
			min = mask.length();
		StringBuffer coll = new StringBuffer();
		StringBuffer newf = new StringBuffer();
		for (int j = 0; j < min; j++) {
			if (mask.charAt(j) == 'N')
				coll.append(fPart.charAt(j));
			else if (mask.charAt(j) == 'F')
				newf.append(fPart.charAt(j));
		}
		
		// replace blanks in the sequence number with zeros
		for (int i = 0; i < coll.length(); i++)
			if (coll.charAt(i) == ' ')
				coll.setCharAt(i, '0');
		
		// pad sequence number with leading zeros to six digits
		if (coll.length() < 6) {
			// Padding makes short sequences six digits long, so an empty sequence becomes
			// "000000"; a longer sequence is not cut.
			int diff = 6 - coll.length();
			for (int i = 0; i < diff; i++)
				coll.insert(0, '0');
		}
		
		return "C:" + coll.toString() + "|" + newf.toString();
	}
	
	/*
	 * Create collections from the selected records, moving them to the collection date.
	 * The digits of the F part become the sequence number. With katherinesMethod, only
	 * the part before the last '-' is used for the sequence and the text after it is
	 * kept in the F part.
	 */
	protected void newUsingSelection(ListSelection listSelection, boolean katherinesMethod) {
		// A member whose digits are missing stops the command before anything is saved. Members
		// handled before it have already had their times shifted in memory by then.
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		// The first selected series supplies the default collection date, so accepting the default
		// keeps its start where it is.
		TimeSeriesContainer tc = (TimeSeriesContainer) list[0].get(0);
		int intl;
		if (tc.interval > 60)
			intl = 1440;
		else 
			intl = 60;		
		HecTime htime = new HecTime();
		htime.set(tc.startTime, tc.timeGranularitySeconds, tc.julianBaseDate);

		String s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n(first data point) collection",
				htime.toString(104));
		if (s == null)
			return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = " + collectionDate.toString());
		// Every series is moved so its start time falls on this value, and each sample keeps its
		// offset from that start.
		int collectionStart = collectionDate.value();

		// change dates (times) to collection start (time)
		Vector<TimeSeriesContainer> vtsc = new Vector<TimeSeriesContainer>();
		for (int i = 0; i < list[0].size(); i++) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) list[0].get(i);
			// change dates
			for (int j = 0; j < tsc.times.length; j++)
				tsc.times[j] = collectionStart - tsc.startTime + tsc.times[j];

			// extract the F part
			DSSPathname path = new DSSPathname(tsc.fullName);
			String fPart = path.fPart();
			int len = fPart.length();
			// When the flag is set and the last '-' comes after the first character, only the text
			// before it is scanned for digits and the text after it is kept. With the flag off,
			// idx is forced to 0 and no suffix is kept. For example, "1995-OBS" gives
			// "C:001995|OBS" with the flag and "C:001995|" without it.
			int idx = fPart.lastIndexOf("-");
			if (katherinesMethod) {
				if (idx > 0)
					len = idx;
			} else
				idx = 0;
				
			int collectionNumber;
			try {
				// remove all non number characters
				StringBuffer sb = new StringBuffer();
				for (int j = 0; j < len; j++) {
					char c = fPart.charAt(j);
					if (Character.isDigit(c))
						sb.append(c);
				}
				collectionNumber = Integer.parseInt(sb.toString());
			} catch (Exception e) {
				collectionNumber = -1;
			}
			if (collectionNumber < 0) {
				JOptionPane.showMessageDialog(listSelection, "Invalid F part supplied for " + path.pathname()
						+ "\nF part must be a integer number >= 0", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			DecimalFormat df = new DecimalFormat("000000");
			String numb = df.format(collectionNumber);
			
			// idx is above zero only in the flagged case with a '-' after the first character;
			// every other case leaves just the prefix.
			if (idx > 0)
				path.setFPart("C:" + numb + "|" + fPart.substring(idx + 1));
			else
				path.setFPart("C:" + numb + "|");
			tsc.fullName = path.pathname();
			vtsc.add(tsc);
		}
		listSelection.saveData(vtsc);
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, vtsc.size() + " collection data sets saved", "Collections ", JOptionPane.INFORMATION_MESSAGE);

	}
	
	/*
	 * duplicate
	 * @action 0 - use new sequence number
	 * @action 1 - add to sequence number
	 * @action 2 - use new F part (and keep same sequence)
	 */
	protected void duplicate(ListSelection listSelection, int action) {
		// Saves renamed copies of the members of each selected collection, and nothing here
		// deletes the source records. Action 0 numbers each collection's members upward from the
		// entered number, starting again for each collection. Action 1 adds the entered number to
		// each existing sequence. Action 2 replaces the F text and keeps the sequence.
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error) {
			JOptionPane.showMessageDialog(listSelection, "Data sets can only be collections", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String message;
		if (action == 0)
			message = "Enter new sequence number";
		else if (action == 1)
			message = "Enter number to add to each sequence";
		else 
			message = "Enter new F part";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections",
				JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		int number = 0;
		// Only actions 0 and 1 need a number; action 2 uses the entered text as it stands.
		if (action < 2) {
			try {
				number = Integer.parseInt(s);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(listSelection, "Invalid number entered: " + s, "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		for (int i = 0; i < vectors.size(); i++) {
			Vector containers = vectors.get(i);
			int inumber = number;
			for (int j = 0; j < containers.size(); j++) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				if (action == 0) {
					// For example, entering 10 for a three-member collection gives the sequences
					// 10, 11 and 12.
					path.setCollectionSequence(inumber++);
				} else if (action == 1) {
					String seq = path.getCollectionSequence();
					try {
						inumber = Integer.parseInt(seq);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(listSelection, "Invalid sequence number: " + seq, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					// For example, an existing sequence of 1995 with 5 entered becomes 2000.
					inumber += number;
					path.setCollectionSequence(inumber);
				} else {
					// Action 2 replaces the F part after the sequence with the entered text.
					String seq = path.getCollectionSequence();
					// setFPart replaces the whole F part, so the sequence read beforehand is put
					// back afterward. Integer.valueOf needs that sequence to be numeric.
					path.setFPart(s);
					path.setCollectionSequence(Integer.valueOf(seq));
				}
				tsc.fullName = path.pathname();
			}
			// Each collection is saved as soon as its members are renamed, so a later invalid
			// sequence leaves earlier collections already written.
			listSelection.saveData(containers);
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, vectors.size() + " collections saved", "Collections", JOptionPane.INFORMATION_MESSAGE);

	}

	/*
	 * resequence
	 * @action 0 - use new sequence number
	 * @action 1 - add to sequence number
	 * @action 2 - use new F part (and keep same sequence)
	 * 
	 * Unlike duplicate, this only renames the records; the data itself
	 * is not read or written.
	 */

	protected void resequence(ListSelection listSelection, int action) {
		// Works on the selected pathnames only, grouping them with separatePathsIntoCollections.
		// It then builds old and new names with the same action rules as duplicate and passes them
		// to rename, which reports the result. A non-numeric sequence under action 1 stops the
		// command before any rename.
		if (!checkBasics(listSelection))
			return;

		Vector<String> paths = getSelectedPathnameList(listSelection);

		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separatePathsIntoCollections(paths, vectors);
		if (error) {
			JOptionPane.showMessageDialog(listSelection, "Data sets can only be collections", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		String message;
		if (action == 0)
			message = "Enter new sequence number";
		else if (action == 1)
			message = "Enter number to add to each sequence";
		else 
			message = "Enter new F part";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections",
				JOptionPane.QUESTION_MESSAGE);
		if (s == null)
			return;
		int number = 0;
		if (action < 2) {
			try {
				number = Integer.parseInt(s);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(listSelection, "Invalid number entered: " + s, "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		String dssFilename = listSelection.getDssFilename();
		DataReferenceSet oldNames = new DataReferenceSet();
		Vector<String> newNames = new Vector<String>(); 
		for (int i = 0; i < vectors.size(); i++) {
			Vector pathnames = vectors.get(i);
			int inumber = number;
			for (int j = 0; j < pathnames.size(); j++) {
				String name = pathnames.get(j).toString();
				DSSPathname path = new DSSPathname(name);
				if (action == 0) {
					path.setCollectionSequence(inumber++);
				} else if (action == 1) {
					String seq = path.getCollectionSequence();
					try {
						inumber = Integer.parseInt(seq);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(listSelection, "Invalid sequence number: " + seq, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					inumber += number;
					path.setCollectionSequence(inumber);
				} else {
					String seq = path.getCollectionSequence();
					path.setFPart(s);
					path.setCollectionSequence(Integer.valueOf(seq));
				}
				// The old name is paired with the file name in a DataReference, while the new
				// names stay plain strings in the same order.
				DataReference dr = new DataReference(name, dssFilename);
				oldNames.add(dr);
				newNames.add(path.pathname());
			}
		}
		rename(listSelection, oldNames, newNames);
	}

	/*
	 * changeDateTimes
	 * @action 0 - copy to a new start date/time
	 * @action 1 - shift to new start date/time
	 */
	protected void changeDateTimes(ListSelection listSelection, int action) {
		// Moves every member of each selected collection so its first point lands on the entered
		// date and time, keeping the spacing, and saves it. With action 1 it first writes records
		// at the old dates whose values are all the missing constant, which overwrites the old
		// values.
		if (!checkBasics(listSelection))
			return;

		List[] list = listSelection.getSelectedDataContainers();
		for (int i = 1; i < list.length; i++) {
			if (list[i] != null) {
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error) {
			JOptionPane.showMessageDialog(listSelection, "Data sets can only be collections", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		String message;
		if (action == 0)
			message = "Enter new date and time to copy to\ne.g.,  01FEB2500, 2400";
		else 
			message = "Enter new date and time to shift to\ne.g.,  01FEB2500, 2400\n(Warning - old dates will no longer exist)";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections",
				JOptionPane.QUESTION_MESSAGE);
		if (s == null || s.length() == 0)
			return;


		HecTime htime = new HecTime();
		htime.set(s);
		// Input that HecTime cannot parse is rejected before any container is changed.
		if (!htime.isDefined()) {
			JOptionPane.showMessageDialog(listSelection, "Invalid date/time entered: " + s, "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i = 0; i < vectors.size(); i++) {
			Vector containers = vectors.get(i);
			Vector<TimeSeriesContainer> contarinersToDelete = new Vector<TimeSeriesContainer>();
			for (int j = 0; j < containers.size(); j++) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) containers.get(j);
				// The clone is made before the times shift, and its values are set to the missing
				// constant inside the loop below.
				TimeSeriesContainer tscClone = new TimeSeriesContainer();
				tsc.clone(tscClone);
				
				// change date/time
				int diff = htime.value() - tsc.times[0];
				for (int k = 0; k < tsc.times.length; k++) {
					tsc.times[k] += diff;
					tscClone.values[k] = -3.4028234663852886E38;
				}
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.times.length - 1];
				
				contarinersToDelete.add(tscClone);
			}
			// The blanked records are written before the shifted ones, so under action 1 the old
			// dates are overwritten first.
			if (action == 1)
				listSelection.saveData(contarinersToDelete);
			listSelection.saveData(containers);
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, vectors.size() + " collections saved", "Collections", JOptionPane.INFORMATION_MESSAGE);

	}
	
	/**
	 * refreshes catalog and updates all menus after a process
	 */
	protected void refreshCatalog() {
		// if the number of records has not changed, do a hard refresh of the
		// pathname list, unless DSSVue is newer than 2.1 or pass 45
		boolean needsFix = true;
		// needsFix starts true. It becomes false when the record count differs from the one stored
		// by checkBasics, or when the host version passes either check below; only a needsFix
		// still true reloads the pathname list with getPathnameList(true). The static window set
		// by main is used throughout.
		int numberRecords = _listSelection.getDataManager().numberRecords();
		if (numberRecords != _numberRecords)
			needsFix = false;
		else {
			// need to check version and pass. Note that for old version of Vue it will be x.n where n is pass
			// and new version is like x.y.n
			String ver = ListSelection._versionNumber;
			try {
				// The first three characters read as a number must exceed 2.1 to skip the reload.
				// For example, "2.2.3" gives 2.2.
				double dver = Double.parseDouble(ver.substring(0, 3));
				if (dver > 2.1)
					needsFix = false;
			} catch (Exception e) {
				;
			}
			if (needsFix) {
				try {
					// Otherwise, the characters at positions 4 and 5 are read as a pass number,
					// and a value above 45 also skips the reload, e.g. "2.1.47" gives 47. Text too
					// short or non-numeric there throws, and the reload stays in place.
					double dver = Double.parseDouble(ver.substring(4, 6));
					if (dver > 45.)
						needsFix = false;
				} catch (Exception e) {
					;
				}
			}
		}
		if (needsFix)
			_listSelection.getDataManager().getPathnameList(true);
		// The catalog and menu refresh run every time, whether or not the pathname list was
		// reloaded.
		_listSelection.refreshCatalog();
		_listSelection.updateMenuItems(true);
	}
	/*
	 * *************************************************************************
	 *  Mask Dialog	
	 * *************************************************************************
	 */
	public class MaskDialog extends JDialog {
		/**
		 * Field holding the mask text. It starts out filled with the F part so the user can type
		 * the mask over it, and its fixed-width font keeps the characters in columns.
		 */
		OverwritableTextField _mask;
		/**
		 * Starts true, so closing the window without pressing OK reports a cancel.
		 */
		boolean _canceled = true;

		/**
		 * The dialog is modal, so setVisible(true) in the constructor blocks until a button hides
		 * it, and getMask can be called as soon as construction returns.
		 */
		MaskDialog(Frame parent, String title, String[] message, String fPart ) {
			super(parent, title, true);
			build(message);
			_mask.setText(fPart);
			setVisible(true);
		}

		/**
		 * Get the Mask
		 * @return the mask string, or null if canceled
		 */
		public String getMask() {
			if (_canceled)
				return null;
			return _mask.getText();
		}

		/**
		 * Stacks the message lines and then the mask field in a panel placed at row 0 of the
		 * content pane, and puts the button panel at row 1 beneath it.
		 */
		protected void build(String[] message) {
			getContentPane().setLayout(new GridBagLayout());
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(8, 10, 5, 5);
			getContentPane().add(panel, gbc);

			int icount = 0;
			for (int i = 0; i < message.length; i++) {
				JLabel label = new JLabel(message[i]);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = icount++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = RmaInsets.insets(5, 5, 0, 0);
				panel.add(label, gbc);
			}

			_mask = new OverwritableTextField();
			_mask.setColumns(32);
			_mask.setFont(new Font("Courier", Font.PLAIN, 12));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = icount;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(15, 2, 0, 0);
			panel.add(_mask, gbc);

			// gbc is reused from the mask field, and each setting that matters is reassigned here
			// before the button panel is added.
			ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(10, 10, 5, 5);
			getContentPane().add(cmdPanel, gbc);
			cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
				public void buttonCmdActionPerformed(ActionEvent e) {
					// Only the two event IDs handled below change state; any other ID leaves the
					// dialog open.
					switch (e.getID()) {

					case 4:	// cancel
						_canceled = true;
						setVisible(false);
						break;
					case 8:	// OK
						_canceled = false;
						setVisible(false);
						break;
					}
				}
			});

		}


		/**
		 * setVisible
		 * @param visible true to show the dialog
		 */	     
		public void setVisible(boolean visible) {
			// The size is set first so the centering uses the final bounds. A parent with zero
			// width leaves the dialog at its default location.
			if (visible) {
				// set the size to something big enough
				setSize(380, 220);

				// set the location to the middle of the parent
				Rectangle bounds = getParent().getBounds();
				Rectangle abounds = getBounds();
				if (bounds.width > 0) {
					setLocation(bounds.x + ((bounds.width - abounds.width) / 2), bounds.y
							+ ((bounds.height - abounds.height) / 2));
				}
			}
			super.setVisible(visible);
		}
	}	// class MaskDialog


}
