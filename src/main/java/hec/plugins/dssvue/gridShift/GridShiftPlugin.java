/*
 * Adds a "Grid Timeshift" menu item to the host's list view. When the item is chosen, it gathers
 * the selected gridded records of the open DSS file and passes them to TimeShiftGridDataDialog.
 * main must run first, because it stores the ListSelection in the static field that both the
 * constructor and actionPerformed use.
 */
package hec.plugins.dssvue.gridShift;

import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public class GridShiftPlugin implements ActionListener {
	/**
	 * Assigned only in main, before any instance exists, and shared by every instance.
	 */
	private static ListSelection _listSelection;

	public GridShiftPlugin() {
		// A remote selection gets no menu item.
		if (_listSelection.isRemote()) {
			return;
		}

		// GridShift Plugin
		JMenuItem menuItem = new JMenuItem("Grid Timeshift");
		menuItem.addActionListener(this);
		_listSelection.registerPlugin(6, menuItem);

	}

	/**
	 * Each selected path is read on its own, so a path that is null, outside the record-type range
	 * or yields no grid data is skipped without stopping the rest.
	 */
	public void actionPerformed(ActionEvent e) {
		String name = _listSelection.getDssFilename();
		if ((name == null) || (name.length() == 0)) {
			return;
		}
		List pathnames = _listSelection.getSelectedPaths();
		if (pathnames == null || pathnames.size() == 0) {
			return;
		}
		List<GriddedDataId> gridData = new ArrayList<GriddedDataId>();	
		DSSFile dssFile = DSS.open(name);
		for (int i = 0; i < pathnames.size(); i++) {
			String path = (String) pathnames.get(i);
			if (path == null) {
				continue;
			}
			// only gridded record types
			int type = dssFile.getDataManager().recordType(path);
			// The lower bound is inclusive and the upper exclusive, so types 400 through 499 pass.
			if (type < 400 || type >= 500) {
				continue;
			}
			DataReferenceSet drSet = new DataReferenceSet();
			DataReference dr = new DataReference(path, name);
			drSet.add(dr);
			// Reading one path at a time keeps each result tied to its pathname.
			List results[] = _listSelection.readData(drSet, false);

			if (results == null) {
				continue;
			}
			if (results.length < 4) {
				continue;
			}

			// readData returns an array of lists. The fourth list holds, as its first element, a
			// list whose items 0 and 1 are the GridInfo and GridData.
			List griddedDataList = results[3];
			if ((griddedDataList == null) || (griddedDataList.size() == 0)) {
				continue;
			}
			griddedDataList = (List) griddedDataList.get(0);
			GriddedDataId gdId = new GriddedDataId();
			gdId.pathname = path;
			gdId.gridInfo = (GridInfo) griddedDataList.get(0);
			gdId.gridData = (GridData) griddedDataList.get(1);
			gridData.add(gdId);
		}		
		// The dialog opens even when no selected path passed the filters, and then shows zero
		// grids.
		new TimeShiftGridDataDialog(_listSelection, name, gridData);
	}

	public static void main(Object args[]) {

		// The host passes its ListSelection as the first argument; any other call returns without
		// creating the plugin.
		if (args.length > 0 && args[0] instanceof ListSelection) {
			_listSelection = (ListSelection) args[0];
		} else {
			return;
		}
		new GridShiftPlugin();
	}
}
