/*
 * Adds a "UnitConversion" button to the list selection's toolbar. A click takes the selected
 * paired data sets, asks for a multiplier and a new X unit name, scales each X ordinate by the
 * multiplier, sets the X units and saves all the data sets in one call. main must run first, with
 * the ListSelection as p[0]. process checks the selection, then processData makes the edit and
 * saves. Y values are left as they are.
 */
package hec.plugins.dssvue.unitConversion;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.FlatPanelButton;

/**
 * Plugin that scales the X ordinates of the selected paired data sets,
 * renames their X units and writes them back to DSS.
 *
 */

public class UnitConversion {
	public UnitConversion() {
		
	}

	public static void main(Object[] p) {
		final UnitConversion plugin = new UnitConversion();
		// The first argument must be a ListSelection, or this cast throws ClassCastException.
		final ListSelection listSelection = (ListSelection) p[0];
		
		FlatPanelButton button = new FlatPanelButton("UnitConversion");
		
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{				
				plugin.process(listSelection);
			}
		});		
		
		listSelection.getToolBar().add(button);
	}
	//buttonListener for the "UnitConversion" button
	protected void process(ListSelection listSelection) {
		List dataList[] = listSelection.getSelectedDataContainers();
		if (dataList == null) {
			JOptionPane.showMessageDialog(listSelection,
										  "No records selected",
										  "Cannot read data",
										  JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Index 1 is read as the list of paired data containers, since processData casts each
		// entry to PairedDataContainer.
		List pdContainers = dataList[1];
		if (pdContainers == null || pdContainers.size() <= 0) {
			JOptionPane.showMessageDialog(listSelection,
										  "No paired data read",
										  "No data found",
										  JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		processData(listSelection, pdContainers);
	}
	//converts the X ordinates and writes the data
	protected boolean processData(ListSelection listSelection, List pdContainers) {
		String numb = JOptionPane.showInputDialog("Enter conversion value for X asis");
		// Cancelling either prompt returns false before any container is changed.
		if (numb == null) return false;
		
		// Text that is not a number throws NumberFormatException here, before any container is
		// changed.
		double conValue = Double.parseDouble(numb);
		
		String units = JOptionPane.showInputDialog("Enter new units name");
		
		if (units == null) return false;
		
		for (int i = 0; i < pdContainers.size(); i++) {
			PairedDataContainer tsc = (PairedDataContainer)(pdContainers.get(i));
			HecDoubleArray values = new HecDoubleArray();
			values.set(tsc.xOrdinates);
			values.setPrecision(tsc.xprecision);
			// Only the first numberOrdinates values are scaled; with a multiplier of 0.3048, an X
			// value of 10 becomes 3.048.
			for (int j = 0; j < tsc.numberOrdinates; j++)
				values.element(j).multiply(conValue);
			
			tsc.xOrdinates = values.getDoubleArray();
			tsc.xunits = units;
		}
		
		// One save call after the loop writes every edited container together.
		listSelection.save((Vector)pdContainers);
		
		JOptionPane.showMessageDialog(listSelection,
				  pdContainers.size() + " data sets saved",
				"Write Successful",
                JOptionPane.INFORMATION_MESSAGE);
		
		return true;
	}

}
