/*
 * Adds, removes or zeroes the integer quality arrays of the time series containers selected in a
 * ListSelection window. main builds three menu items whose listeners each call process with a
 * fixed code (1 remove, 2 add, 3 zero), and registers the items with the selection. process checks
 * that records are selected and read, takes the first list of data containers and dispatches on
 * the code. Each operation filters the containers, asks for Yes/No confirmation, changes the
 * in-memory containers, marks them modified, saves them through the ListSelection and reports how
 * many data sets it changed.
 */
package hec.plugins.dssvue.qualityFlags;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Adds or Removes Quality Integer arrays from time series records.
 */
public class RemoveAddQuality
{
    public RemoveAddQuality() {
    }

    /**
     * Expects the host ListSelection as args[0]; the one plugin instance, which has no fields, is
     * shared by all three listeners.
     */
    public static void main(Object[] args) {
        final RemoveAddQuality plugin = new RemoveAddQuality();
        final ListSelection listSelection = (ListSelection) args[0];
        JMenuItem removeMenu = new JMenuItem("Remove Quality Flags");
        JMenuItem addMenu = new JMenuItem("Add Quality Flags");
        JMenuItem zeroMenu = new JMenuItem("Zero Quality Flags");

        removeMenu.addActionListener(
                new java.awt.event.ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        plugin.process(listSelection, 1);
                    }
                });

        addMenu.addActionListener(
                new java.awt.event.ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        plugin.process(listSelection, 2);
                    }
                });

        zeroMenu.addActionListener(
                new java.awt.event.ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        plugin.process(listSelection, 3);
                    }
                });

        // All three items are registered under the same category code 6, in the order remove, add,
        // zero.
        listSelection.registerPlugin(6, removeMenu);
        listSelection.registerPlugin(6, addMenu);
        listSelection.registerPlugin(6, zeroMenu);
    }

    /**
     * function selects the operation: 1 removes, 2 adds and 3 zeroes; any other value does nothing
     * and shows no message. An empty selection is rejected before any data containers are
     * requested.
     */
    protected void process(ListSelection listSelection, int function) {
        if (listSelection.getSelectionList().size() == 0) {
            JOptionPane.showMessageDialog(listSelection, "No records selected",
                                          "Cannot read data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean found = false;
        List[] dataList = listSelection.getSelectedDataContainers();
        if (dataList == null) {
            JOptionPane.showMessageDialog(listSelection, "No records selected",
                                          "Cannot read data", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only the first list returned by getSelectedDataContainers is used, and each operation
        // casts its entries to TimeSeriesContainer.
        List tsContainers = dataList[0];
        if (tsContainers != null && tsContainers.size() > 0) {
            if (function == 1)
                removeQualty(listSelection, tsContainers);
            else if (function == 2)
                addQualty(listSelection, tsContainers);
            else if (function == 3)
                zeroQualty(listSelection, tsContainers);
        }
        else {
            JOptionPane.showMessageDialog(listSelection, "No time series data read",
                                          "No data found", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Removal is all-or-nothing and proceeds only when every container has quality. With 3
     * selected and 2 carrying quality, the mismatch warning is shown and nothing changes; with
     * none carrying quality, the no-flags warning is shown instead. Returns true only when the
     * flags were removed and saved.
     */
    protected boolean removeQualty(ListSelection listSelection, List tsContainers) {
        Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
        for (int i = 0; i < tsContainers.size(); i++) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(i);
            if (tsc.quality != null) {
                containers.add(tsc);
            }
        }
        if (containers.size() == tsContainers.size()) {
            int opt = JOptionPane.showConfirmDialog(listSelection, "Remove Quality Flags from " +
                                                    containers.size() + " data sets?", "Quality Flags",
                                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            // The in-memory containers are changed only after Yes, so answering No leaves them
            // untouched.
            if (opt != JOptionPane.YES_OPTION)
                return false;
            // Collects each full pathname so the stored records can be deleted through the data
            // manager before the containers, now without quality, are saved.
            Vector paths = new Vector();
            for (TimeSeriesContainer tsc : containers) {
                tsc.quality = null;
                tsc.modified = true;
                paths.add(tsc.fullName);
            }
            listSelection.getDataManager().delete(paths);
            // Only the containers that were filtered and changed are passed to save.
            listSelection.save(containers);
            JOptionPane.showMessageDialog(listSelection, "Removed flags from " + containers.size() + " data sets.",
                                          "Quality Flags", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        else if (containers.size() > 0) {
            JOptionPane.showMessageDialog(listSelection, "Miss-match, some data sets with quality, others without.",
                                          "No Operation", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        JOptionPane.showMessageDialog(listSelection, "No quailty flags found in data", "Quality Flags",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Only containers lacking quality are changed, so a mixed selection is accepted and containers
     * that already have flags keep them. Returns false when none lack flags or the user declines.
     */
    protected boolean addQualty(ListSelection listSelection, List tsContainers) {
        Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
        for (int i = 0; i < tsContainers.size(); i++) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(i);
            if (tsc.quality == null) {
                containers.add(tsc);
            }
        }
        if (containers.size() > 0) {
            int opt = JOptionPane.showConfirmDialog(listSelection, "Add Quality Flags to " + containers.size() +
                                                    " data sets?", "Quality Flags",
                                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (opt != JOptionPane.YES_OPTION)
                return false;
            for (TimeSeriesContainer tsc : containers) {
                // One flag per value, so the quality array lines up index for index with values;
                // every flag starts at 0.
                tsc.quality = new int[tsc.values.length];
                Arrays.fill(tsc.quality, 0);
                tsc.modified = true;
            }
            // The save is followed by a count of the containers that received new arrays, not of
            // the whole selection.
            listSelection.save(containers);
            JOptionPane.showMessageDialog(listSelection, "Added flags to " + containers.size() + " data sets.",
                                          "Quality Flags", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        JOptionPane.showMessageDialog(listSelection, "Data sets already have quality flags", "Quality Flags",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * Works only on containers that already have quality arrays and sets every flag to 0 in place,
     * keeping the array length; containers without quality are skipped rather than given new
     * arrays.
     */
    protected boolean zeroQualty(ListSelection listSelection, List tsContainers) {
        Vector<TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
        for (int i = 0; i < tsContainers.size(); i++) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(i);
            if (tsc.quality != null) {
                containers.add(tsc);
            }
        }
        // With 4 selected and 1 carrying quality, only that one is offered and zeroed, and the
        // message reports 1 data set.
        if (containers.size() > 0) {
            int opt = JOptionPane.showConfirmDialog(listSelection, "Zero Quality Flags for " + containers.size() +
                                                    " data sets?", "Quality Flags",
                                                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (opt != JOptionPane.YES_OPTION)
                return false;
            for (TimeSeriesContainer tsc : containers) {
                Arrays.fill(tsc.quality, 0);
                tsc.modified = true;
            }
            listSelection.save(containers);
            JOptionPane.showMessageDialog(listSelection, "Zeroed flags for " + containers.size() + " data sets.",
                                          "Quality Flags", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        JOptionPane.showMessageDialog(listSelection, "No quailty flags found in data", "Quality Flags",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
