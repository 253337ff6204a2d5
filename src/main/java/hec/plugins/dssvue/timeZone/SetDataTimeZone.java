package hec.plugins.dssvue.timeZone;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
This plugin adds menu options to the HEC-DSSVue
main window (right mouse pop-up).  
This gives users a way to set the time zone a data set is in, or
to change the time zone and actually convert the data.
*/
public class SetDataTimeZone {

/**
 * No argument constructor
 */
public SetDataTimeZone() {
}

/**
main entry point for time zone plugin
@param args Object[], where args[0] == a reference to ListSelection,
the MAIN GUI for dssVue. 
*/
public static void main(Object[] args) {
	// Final so the anonymous listeners below can capture it.
	final SetDataTimeZone plugin = new SetDataTimeZone();

	//get the ListSelection object
	final ListSelection listSelection = (ListSelection) args[0];

	//create the Menu object with two MenuItem objects.
	JMenu menu = new JMenu("Time Zone");

	JMenuItem setmenu = new JMenuItem("Set Data Time Zone");
	JMenuItem changemenu = new JMenuItem("Convert Data Time Zone");

	menu.add(setmenu);
	menu.add(changemenu);

	setmenu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// true selects setting the ID only; the data times are left alone.
			plugin.processTimeZone(listSelection, true);
		}
	});
	changemenu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// false selects converting the times into the new zone.
			plugin.processTimeZone(listSelection, false);
		}
	});

	listSelection.registerPlugin(6, menu);
}


// ----------------- Implementation methods  -------------------
/**
 * Ask for a time zone ID, then set or convert the time zone
 * of the selected time series
 */
protected void processTimeZone(ListSelection listSelection, boolean set) {
    // Checked before asking for an ID, so the user is not prompted when nothing is selected.
    if (listSelection.getSelectionList().size() == 0) {
        JOptionPane.showMessageDialog(listSelection,
            "No records selected", "Cannot read data",
            JOptionPane.WARNING_MESSAGE);
        return;
    }

	boolean found = false;

	String id = null;
	TimeZone timeZone = null;
	String mess;
	if (set) {
		mess = "Enter the 3 character time zone ID that you want to set the data to.\n(Note - this does not change the times of the data, this just sets the ID.\n To change the time zone for data (and change the times),\nuse \"Convert Data Time Zone\")";
	}
	else {
		mess = "Enter the 3 character time zone ID that you want to convert the data set(s) to.\n(Note - this will change the times of the data\")";
	}
	// Repeats until an ID is accepted; Cancel returns null and leaves without touching any data.
	while(!found) {
		id = JOptionPane.showInputDialog(listSelection, 
			mess,
			"Time Zone in Data", JOptionPane.QUESTION_MESSAGE);
		if (id == null) {
			return;
		}
		// The entry is upper-cased first, so "est" is looked up as "EST".
		id = id.toUpperCase();
		// TimeZone.getTimeZone returns GMT for any ID it does not know, so a GMT result alone
		// cannot show the entry was valid.
		timeZone = TimeZone.getTimeZone(id);
		String tzid = timeZone.getID();
		// unknown IDs come back as GMT, so only accept GMT for the GMT aliases
		if (tzid.equals("GMT")) {
			if (id.equalsIgnoreCase("GMT")) found = true;
			if (id.equalsIgnoreCase("UTC")) found = true;
			if (id.equalsIgnoreCase("UCT")) found = true;
			if (id.equalsIgnoreCase("ZULU")) found = true;
			if (!found) {
				mess = "Time zone ID not recognized: " + id
					+ "\nPlease re-enter the 3 character time zone ID";
			}
		}
		else {
			found = true;
		}
	}

    List[] dataList = listSelection.getSelectedDataContainers();

    if (dataList == null) {
        JOptionPane.showMessageDialog(listSelection,
            "No records selected", "Cannot read data",
            JOptionPane.WARNING_MESSAGE);
        return;
    }


	// Only the first list returned is used, and each element is cast to TimeSeriesContainer.
	List tsContainers = dataList[0];
	if (tsContainers == null || tsContainers.size() <= 0) {
        JOptionPane.showMessageDialog(listSelection,
        "No time series data read",
        "No data found", JOptionPane.WARNING_MESSAGE);
		return;
	}
	if (set) {
		setDataTimeZone(listSelection, tsContainers, timeZone);
	}
	else {
		changeDataTimeZone(listSelection, tsContainers, timeZone);
	}
}

/**
 * Set the time zone of all time series containers in list,
 * asking before overwriting ones that already have one.
 * @return boolean true if successful
 */
protected boolean setDataTimeZone(ListSelection listSelection, List tsContainers, TimeZone timeZone) {

	TimeZone.getTimeZone("PST");
	TimeZone.getTimeZone("UTC");

// check for time zones in the containers
	Vector errors = new Vector();
	Vector converted = new Vector();
	TimeSeriesContainer tsc;
	for (int i=0; i<tsContainers.size(); i++) {
		tsc = (TimeSeriesContainer) tsContainers.get(i);
		if (tsc.timeZoneID != null) {
			errors.add(tsc.timeZoneID + "   " + tsc.fullName);
		}
	}

	if (errors.size() > 0) {
		String mess = errors.size() + " data sets already have the time zone set"
			+ "\nDo you want to overwrite those?";
		// Names are listed only for fewer than 5 entries; larger counts show just the number.
		if (errors.size() < 5) {
			for (int i=0; i<errors.size(); i++) {
				mess = mess + "\n" + (String) errors.elementAt(i);
			}
		}
		int opt = JOptionPane.showConfirmDialog(listSelection, mess, 
			"Data already has time zones set",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
		if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
			return false;
		}
		if (opt == JOptionPane.NO_OPTION) {
			// If every container already had a zone, answering No leaves nothing to set.
			if (errors.size() == tsContainers.size()) {  // ALL already had time zones
				return false;
			}
			// else just do the ones that don't have zones already
			for (int i=tsContainers.size()-1; i>=0; i--) {
				tsc = (TimeSeriesContainer) tsContainers.get(i);
				if (tsc.timeZoneID != null) { // there is a zone set
					tsContainers.remove(i);
				}
			}
		}
	}

	Vector containers = new Vector();
	String id = timeZone.getID();
	// getRawOffset excludes daylight saving, so the stored offset is the standard offset of the
	// zone.
	int offset = timeZone.getRawOffset(); 
	for (int i=0; i<tsContainers.size(); i++) {
		tsc = (TimeSeriesContainer) tsContainers.get(i);
		tsc.timeZoneID = id;
		tsc.timeZoneRawOffset = offset;
		containers.add(tsc);
		converted.add(tsc.fullName);
	}

	StringBuffer message = new StringBuffer();

	boolean err = false;

	if (containers.size() > 0) {
		listSelection.save(containers);
		// Same threshold as the prompt: up to 4 names are listed, more are only counted.
		if (converted.size() > 4) {
			message.append(converted.size());
			message.append(" data sets set to " + id);
		}
		else {
			message.append("Set the following data sets to " + id);
			for (int i=0; i<converted.size(); i++) {
				message.append("\n");
				message.append((String) converted.get(i));
			}
		}
	}
	JOptionPane.showMessageDialog(listSelection,
		message.toString(), "Set Time Zone", 
		JOptionPane.INFORMATION_MESSAGE);
	return true;
}

/**
 * Change timezone of all time series containers in list
 * @return boolean true if successful
 */
protected boolean changeDataTimeZone(ListSelection listSelection, List tsContainers, TimeZone timeZone) {

// check for time zones in the containers
	Vector errors = new Vector();
	Vector converted = new Vector();
	TimeSeriesContainer tsc;
	for (int i=0; i<tsContainers.size(); i++) {
		tsc = (TimeSeriesContainer) tsContainers.get(i);
		if ((tsc.timeZoneID == null) || (tsc.timeZoneID.length() == 0)) {
			errors.add(tsc.timeZoneID + "   " + tsc.fullName);
		}
	}

	if (errors.size() > 0) {
		// Conversion needs a source zone, so with none on any container there is nothing to
		// convert from.
		if (errors.size() == tsContainers.size()) {  // ALL did not have time zones
			String mess = "The selected data sets do not have a time zone associated with them.\n"
				+ "You must first set a time zone (use \"Set Data Time Zone\")";
			JOptionPane.showMessageDialog(listSelection,
				mess, "Convert Time Zones",	JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String mess = errors.size() + " data sets do not have a time zone set"
			+ "\nDo you want to change the others?";
		if (errors.size() < 5) {
			for (int i=0; i<errors.size(); i++) {
				mess = mess + "\n" + (String) errors.elementAt(i);
			}
		}
		int opt = JOptionPane.showConfirmDialog(listSelection, mess, 
			"Data does not have time zones set",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
		if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
			return false;
		}
		if (opt == JOptionPane.NO_OPTION) {
			return false;
		}
		// else just do the ones that have zones already
		for (int i=tsContainers.size()-1; i>=0; i--) {
			tsc = (TimeSeriesContainer) tsContainers.get(i);
			if ((tsc.timeZoneID == null) || (tsc.timeZoneID.length() == 0)) { // there is no zone set
				tsContainers.remove(i);
			}
		}
	}

	Vector containers = new Vector();
	for (int i=0; i<tsContainers.size(); i++) {
		tsc = (TimeSeriesContainer) tsContainers.get(i);
		// The copy keeps the old times while every value is set to -Float.MAX_VALUE, and it is
		// added ahead of the converted container, so the same save call writes it first.
		TimeSeriesContainer ntsc = (TimeSeriesContainer) tsc.clone();
		for (int j=0; j<ntsc.values.length; j++) {
			ntsc.values[j] = -Float.MAX_VALUE;
		}
		containers.add(ntsc);
		// The source zone comes from each container's own stored ID, so containers in different
		// zones can be converted together.
		TimeZone fromTimeZone = TimeZone.getTimeZone(tsc.timeZoneID);
		// Every time is converted, then the start and end times too, so the header range matches
		// the converted times.
		for (int j=0; j<tsc.times.length; j++) {
			HecTime time = HecTime.convertToTimeZone(tsc.times[j], fromTimeZone, timeZone);
			tsc.times[j] = time.value();
		}
		HecTime time = HecTime.convertToTimeZone(tsc.startTime, fromTimeZone, timeZone);
		tsc.startTime = time.value();
		time = HecTime.convertToTimeZone(tsc.endTime, fromTimeZone, timeZone);
		tsc.endTime = time.value();
		tsc.timeZoneID = timeZone.getID();
		tsc.timeZoneRawOffset = timeZone.getRawOffset();
		containers.add(tsc);
		converted.add(tsc.fullName);
	}

	StringBuffer message = new StringBuffer();
	boolean err = false;
	if (containers.size() > 0) {
		listSelection.save(containers);
		if (converted.size() > 4) {
			message.append(converted.size());
			message.append(" data sets converted to "
				+ timeZone.getID());
		}
		else {
			message.append("Converted the following data sets to " + timeZone.getID());
			for (int i=0; i<converted.size(); i++) {
				message.append("\n");
				message.append((String) converted.get(i));
			}
		}
		// Times have changed, so the catalog is refreshed after the save.
		listSelection.refreshCatalog();
	}

	if (err) {
		JOptionPane.showMessageDialog(listSelection,
			message.toString(), "Convert Time Zone", JOptionPane.WARNING_MESSAGE);
	}
	else {
		JOptionPane.showMessageDialog(listSelection,
			message.toString(), "Convert Time Zone", JOptionPane.INFORMATION_MESSAGE);
	}

	return true;
}

}
