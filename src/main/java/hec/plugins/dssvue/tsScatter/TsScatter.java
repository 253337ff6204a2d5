/*
 * Adds a menu item to a selection panel that builds and shows scatter plots from the current
 * selection. When the item is chosen, exactly two selected time series are paired into one paired
 * data record, which is saved and plotted. If no time series list comes back, each selected paired
 * data record is plotted directly instead. Pairing goes through a data table, names the record
 * from the two series pathnames, and runs paired data operations on it before returning it. Each
 * plot shows symbols only, with the connecting line hidden.
 */
package hec.plugins.dssvue.tsScatter;

import hec.dataTable.HecDataTable;
import hec.dssgui.ListSelection;
import hec.dssgui.PlotUtilities;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.gfx2d.Viewport;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.hecmath.PairedDataMath;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Generate a scatter plot for time series data
*/
public class TsScatter {
	/**
	 * Registers the plugin menu item
	 */
	static public void main(Object[] args) {
		final TsScatter plugin = new TsScatter();
		final ListSelection listSelection = (ListSelection)args[0];

        JMenuItem menuItem = new JMenuItem("Time Series Scatter Plot");
        // The listener holds one plugin instance and the panel, so every click reruns process on
        // whatever is selected at that moment.
        menuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		plugin.process(listSelection);
        	}
        });
        listSelection.registerPlugin(3,menuItem);

	}
//	Methods
	/**
	 * Process selected data
	 */
	protected void process(ListSelection listSelection) {
//		Get local data and simple set up
		List[] dataList;
		List tsContainers;
		PairedDataContainer pdc;

//		Get selected time series data containers
		dataList = listSelection.getSelectedDataContainers();

//		Error checking
		if (dataList == null) {
			JOptionPane.showMessageDialog(listSelection,
				"No records selected - need two time series data sets at identical times",
				"Time Series Scatter Plot",JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Index 0 is read as the time series list and index 1 as the paired data list. Time series
		// take precedence, so paired data are plotted only when no time series list is returned.
		tsContainers = dataList[0];
		List pdContainers = dataList[1];
		if (tsContainers != null) {
			// Any count other than two, such as one or three series, is rejected with a warning
			// before any pairing is done.
			if (tsContainers.size() != 2) {
				JOptionPane.showMessageDialog(listSelection,
					"Need two time series data sets at identical times",
					"Time Series Scatter Plot",JOptionPane.WARNING_MESSAGE);
				return;
			}

//		Generate paired data container from data
			pdc = generateDataPairs(listSelection,tsContainers);
			// A null result means generateDataPairs has already shown its own warning, so nothing
			// is saved or plotted.
			if (pdc == null) return;
			listSelection.save(pdc);

//		Generate scatter plot
			scatterPlot(listSelection,pdc,10);
		}
		else if (pdContainers.size() > 0) {
//		Get paired data containers and generate scatterplots
			int loc = 10;
			// Each window is offset 10 pixels further along the diagonal, so three records open at
			// 10, 20 and 30.
			for (int i=0; i<pdContainers.size(); i++) {
				pdc = (PairedDataContainer)pdContainers.get(i);
				scatterPlot(listSelection,pdc,loc);
				loc += 10;
			}
		}
		else {
			JOptionPane.showMessageDialog(listSelection,
				"No time series data read",
				"No data found",JOptionPane.WARNING_MESSAGE);
		}
	}
	/**
	 * Generate paired data container
	 * 
	 * @param listSelection Selection panel instance
	 * @param tsc List of time series
	 * @return Paired data container instance
	 */
	protected PairedDataContainer generateDataPairs(ListSelection listSelection, List tsc) {
//		Get data table object
		HecDataTable table = new HecDataTable(listSelection);
		table.setData(tsc,false,0);
		TimeSeriesContainer tsc1 = (TimeSeriesContainer)tsc.get(0);
		TimeSeriesContainer tsc2 = (TimeSeriesContainer)tsc.get(1);
		// Both arrays are sized to the first series' value count, which is an upper bound; only
		// the first count slots are filled.
		HecDoubleArray x = new HecDoubleArray(tsc1.numberValues);
		HecDoubleArray y = new HecDoubleArray(tsc1.numberValues);
		int startRow = table.getFirstDataRow();
		int startCol = table.getFirstDataColumn();
		int count = 0;
		// Columns startCol and startCol+1 hold the first and second series. A row is kept only
		// when both cells are HecDouble, so rows where either cell holds anything else are
		// skipped.
		for (int i=startRow; i<table.getRowCount(); i++) {
			Object xobj = table.getValueAt(i,startCol);
			Object yobj = table.getValueAt(i,startCol+1);
			if (xobj instanceof HecDouble && yobj instanceof HecDouble) {
				x.set(count,(HecDouble)xobj);
				y.set(count,(HecDouble)yobj);
				++count;
			}
		}
		if (count == 0) {
			JOptionPane.showMessageDialog(listSelection,
				"Data set times are not concident",
				"No data found",JOptionPane.WARNING_MESSAGE);
			return null;
		}

//		Create the paired data container
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = x.getDoubleArray(0,count);
		// The placeholder row is replaced on the next line by an array of length count, giving a
		// single curve.
		pdc.yOrdinates = new double[1][1];
		pdc.yOrdinates[0] = y.getDoubleArray(0,count);
		pdc.numberCurves = 1;
		pdc.numberOrdinates = count;
		pdc.xunits = tsc1.units;
		pdc.yunits = tsc2.units;
		DSSPathname path1 = new DSSPathname(tsc1.fullName);
		DSSPathname path2 = new DSSPathname(tsc2.fullName);
		// The name starts from the first pathname, with C parts joined, for example "FLOW -
		// STAGE". B parts are joined only when they differ, and D and E are cleared.
		DSSPathname path = new DSSPathname(tsc1.fullName);
		String c = path1.cPart() + " - " + path2.cPart();
		path.setCPart(c);
		if (!path1.bPart().equals(path2.bPart())) {
			String b = path1.bPart() + " - " + path2.bPart();
			path.setBPart(b);
		}
		path.setDPart("");
		path.setEPart("");
		pdc.fullName = path.getPathname();
		pdc.labels = new String[2];
		// The labels come from the first pathname part that differs, checked in the order B, C,
		// then F. If all three match, both labels are empty.
		if (!path1.bPart().equals(path2.bPart())) {
			pdc.labels[0] = path1.bPart();
			pdc.labels[1] = path2.bPart();
		}
		else if (!path1.cPart().equals(path2.cPart())) {
			pdc.labels[0] = path1.cPart();
			pdc.labels[1] = path2.cPart();
		}
		else if (!path1.fPart().equals(path2.fPart())) {
			pdc.labels[0] = path1.fPart();
			pdc.labels[1] = path2.fPart();
		}
		else {
			pdc.labels[0] = "";
			pdc.labels[1] = "";
		}
		pdc.labelsUsed = true;
		pdc.xparameter = path1.cPart();
		pdc.yparameter = path2.cPart();
		pdc.xtype = "UNT";
		pdc.ytype = "UNT";

//		Run the paired data operations on the container
		PairedDataMath pdm = new PairedDataMath();
		try {
			pdm.setData(pdc);
			int[] arr = new int[0];
			// The processed container replaces pdc. Any exception shows its text and returns null,
			// so the caller neither saves nor plots.
			pdm = pdm.pairedDataOps(true,0,false,arr,0);
			pdc = (PairedDataContainer)pdm.getData();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(listSelection,
				e.toString(),
				"Scatter plot",JOptionPane.WARNING_MESSAGE);
			return null;
		}
		return pdc;
	}
	/**
	 * Display a scatter plot
	 * 
	 * @param listSelection Selection panel instance
	 * @param pdc PairedDataContainer instance
	 * @param loc Initial on screen location;
	 */
	protected void scatterPlot(ListSelection listSelection, PairedDataContainer pdc, int loc) {
//		Generate paired data object
		G2dObject gobject = PlotUtilities.createPlotDataObject(pdc);
		Vector dataObjVec = new Vector();
		dataObjVec.add(gobject);

//		Show scatter plot graph
		G2dDialog graph = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(
			listSelection,pdc.fullName,false,dataObjVec);
		graph.setLocation(loc,loc);
		graph.setVisible(true);

//		Format data curves
		Viewport v = graph.getViewport(0);
		// The first glyph of the first viewport is taken to be this record's curve. Showing circle
		// symbols and hiding the line turns it into a scatter plot.
		Vector gv = v.getGlyphVector();
		G2dGlyph glyph = (G2dGlyph)gv.get(0);
		G2dLine curve = glyph.getLine();
		curve.setSymbolsVisible(true);
		curve.setSymbolSize(1.0f);
		curve.setSymbolType("circle");
		curve.setLineVisible(false);
	}
}
