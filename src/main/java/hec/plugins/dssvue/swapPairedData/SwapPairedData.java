/*
 * Adds two menu actions to a DSS data list: one swaps the X and Y sides of single-curve paired
 * data, and the other sorts paired data by X and merges repeated X values. main registers both
 * menu items. Each item's listener calls a method that reads the current selection and checks it,
 * then passes the paired-data list to a worker method. Each worker changes the containers in
 * place, saves them through the list selection, refreshes the catalog and reports how many data
 * sets were saved.
 */
package hec.plugins.dssvue.swapPairedData;

import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SwapPairedData {

    public SwapPairedData() {
    }

    /**
     * args[0] must be the ListSelection, or the cast fails. Both listeners share one plugin
     * instance and the same selection object.
     */
    public static void main(Object[] args) {
        final SwapPairedData plugin = new SwapPairedData();
        final ListSelection listSelection = (ListSelection) args[0];

        JMenuItem swap = new JMenuItem("Swap Paired X-Y");
        swap.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                plugin.process(listSelection);
            }
        });
        listSelection.registerPlugin(6, swap);

        JMenuItem ascending = new JMenuItem("Make Paired Ascending");
        ascending.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                plugin.ascending(listSelection);
            }
        });
        listSelection.registerPlugin(6, ascending);

    }

    protected void process(ListSelection listSelection) {
        List dataList[] = listSelection.getSelectedDataContainers();

        if (dataList == null) {
            JOptionPane.showMessageDialog(listSelection, "No records selected", "Cannot read data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only index 1 of the returned array is read here; it holds the paired-data containers
        // handed to the worker.
        List containers = dataList[1];

        if (containers == null || containers.size() <= 0) {
            JOptionPane.showMessageDialog(listSelection, "No paired data read",
                    "No data found", JOptionPane.WARNING_MESSAGE);
            return;
        }
        processData(listSelection, containers);
        return;
    }

    /**
     * The curve count is checked inside the loop. A container whose numberCurves is not 1 returns
     * false before save is reached, after the containers before it were already swapped in memory.
     */
    protected boolean processData(ListSelection listSelection, List containers) {
        Vector mod = new Vector();
        for (int i = 0; i < containers.size(); i++) {
            PairedDataContainer pdc = (PairedDataContainer) containers.get(i);
            if (pdc.numberCurves != 1) {
                JOptionPane.showMessageDialog(listSelection, "Can only swap data sets with ONE curve", "Error", JOptionPane.WARNING_MESSAGE);
                return false;
            }

            // The array references are exchanged, not their contents, so no ordinate values are
            // copied.
            double[] x = pdc.xOrdinates;
            double[] y = pdc.yOrdinates[0];
            pdc.xOrdinates = y;
            pdc.yOrdinates[0] = x;

            // Swap the two halves of the C part around the dash
            String c;
            // The text after the first dash moves to the front, so "FLOW-STAGE" becomes
            // "STAGE-FLOW". A C part with no dash has no halves to swap and is kept.
            DSSPathname path = new DSSPathname(pdc.fullName);
            c = path.cPart();
            int idx = c.indexOf("-");
            if (idx > -1) {
                c = c.substring(idx + 1) + "-" + c.substring(0, idx);
            }
            path.setCPart(c);
            pdc.fullName = path.pathname();

            // Parameters and units trade places so the labels still match the swapped ordinates.
            // Both axis types are then set to "UNT".
            String temp = pdc.xparameter;
            pdc.xparameter = pdc.yparameter;
            pdc.yparameter = temp;

            temp = pdc.xunits;
            pdc.xunits = pdc.yunits;
            pdc.yunits = temp;
            temp = pdc.xtype;
            pdc.xtype = "UNT";
            pdc.ytype = "UNT";
            pdc.switchXyAxis = true;
            pdc.modified = true;
            mod.add(pdc);
        }
        listSelection.save(mod);
        listSelection.refreshCatalog();
        // The reported count is containers.size(). It matches the number saved because every
        // container is added to mod once the loop finishes.
        JOptionPane.showMessageDialog(listSelection, containers.size() + " data sets saved", "Write Successful", JOptionPane.INFORMATION_MESSAGE);
        return true;
    }

    protected void ascending(ListSelection listSelection) {
        List dataList[] = listSelection.getSelectedDataContainers();

        if (dataList == null) {
            JOptionPane.showMessageDialog(listSelection, "No records selected", "Cannot read data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List containers = dataList[1];

        if (containers == null || containers.size() <= 0) {
            JOptionPane.showMessageDialog(listSelection, "No paired data read",
                    "No data found", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ascendData(listSelection, containers);
        return;
    }

    /**
     * There is no curve-count check here; only curve 0 of each container is read and reordered.
     */
    protected boolean ascendData(ListSelection listSelection, List containers) {
        Vector mod = new Vector();
        for (int i = 0; i < containers.size(); i++) {
            PairedDataContainer pdc = (PairedDataContainer) containers.get(i);

            // The map is keyed by X, so a repeated X keeps the Y of its last occurrence. For X
            // {3,1,3} and Y {30,10,31}, the map holds {3:31, 1:10}.
            HashMap<Double, Double> map = new HashMap<Double, Double>(pdc.xOrdinates.length);
            for (int j = 0; j < pdc.xOrdinates.length; j++) {
                map.put(pdc.xOrdinates[j], pdc.yOrdinates[0][j]);
            }

            // TreeMap orders the keys ascending, so its keys and values come out as matching
            // sorted arrays. In the example, these are X {1,3} and Y {10,31}.
            TreeMap<Double, Double> treeMap = new TreeMap<Double, Double>(map);
            Set keys = treeMap.keySet();
            Collection vals = treeMap.values();
            Object[] Xarray = keys.toArray();
            Object[] Yarray = vals.toArray();


            // The sorted pairs overwrite the front of the existing arrays. Any slots past
            // Xarray.length still hold old values until the trim below.
            int count = 0;
            for (int j = 0; j < Xarray.length; j++) {
                pdc.xOrdinates[count] = (Double) Xarray[j];
                pdc.yOrdinates[0][count] = (Double) Yarray[j];
                count++;
            }



            // Trim the arrays when duplicate X values were merged
            if (Xarray.length != pdc.numberOrdinates) {
                // In the example, 2 differs from 3, so numberOrdinates becomes 2 and both arrays
                // are cut to length 2.
                pdc.numberOrdinates = Xarray.length;
                pdc.xOrdinates = Arrays.copyOf(pdc.xOrdinates, pdc.numberOrdinates);
                pdc.yOrdinates[0] = Arrays.copyOf(pdc.yOrdinates[0], pdc.numberOrdinates);
            }

            // Alter the FPart to prevent overwriting existing data sets.
            DSSPathname path = new DSSPathname(pdc.fullName);
            // An F part "RUN1" becomes "RUN1 - MOD", so the sorted data is saved under a new
            // pathname beside the original.
            String fPart = path.fPart() + " - MOD";
            path.setFPart(fPart);
            pdc.fullName = path.getPathname();

            // Mark as modified and queue for saving
            pdc.modified = true;
            mod.add(pdc);

        }

        listSelection.save(mod);
        listSelection.refreshCatalog();
        JOptionPane.showMessageDialog(listSelection, containers.size() + " data sets saved", "Write Successful", JOptionPane.INFORMATION_MESSAGE);
        return true;

    }
}
