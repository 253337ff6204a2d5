/*
 * Adds an "Extrapolate Paired Data" menu item to a ListSelection, and each click runs process on
 * the current selection. process checks that paired data records were read and passes them to
 * processData. processData works on the first record only and requires it to hold a single curve.
 * It plots that curve, asks for a target y value, extends the line through the last two points to
 * find the matching x, and appends the new point to the container in place. The extended curve is
 * then plotted again and opened in an editable, always-on-top table.
 */
package hec.plugins.dssvue.pairedDataExtrapolate;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.ListSelection;
import hec.dssgui.PlotUtilities;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class PairedDataExtrapolate {

    /**
     * Expects args[0] to be the ListSelection; the listener captures it and this plugin instance,
     * so every later click reuses both.
     */
    public static void main(Object[] args) {
        final PairedDataExtrapolate plugin = new PairedDataExtrapolate();
        final ListSelection listSelection = (ListSelection) args[0];
        final JMenuItem swap = new JMenuItem("Extrapolate Paired Data");
        swap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                plugin.process(listSelection);
            }
        });
        listSelection.registerPlugin(6, swap);
    }

    protected void process(ListSelection listSelection) {
        List[] dataVecs = listSelection.getSelectedDataContainers();
        if (dataVecs == null) {
            JOptionPane.showMessageDialog(listSelection,
                    "No records selected",
                    "Cannot read data",
                    JOptionPane.WARNING_MESSAGE);
        } else {
            // index 1 holds the paired data containers
            List paired = dataVecs[1];
            // An empty list is handled like a missing one, so processData always receives at least
            // one record.
            if (paired == null || paired.size() <= 0) {
                JOptionPane.showMessageDialog(listSelection,
                        "No paired data read",
                        "No data found",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                processData(listSelection, paired);
            }
        }
    }

    /**
     *
     * @param listSelection
     * @param data
     * @return false if cancelled or the data set has more than one curve
     */
    protected boolean processData(ListSelection listSelection, List data) {
        Vector dataToSave = new Vector();
        // The loop body runs once, so any records after the first are not touched.
        for (int rec = 0; rec < 1; ++rec) {
            PairedDataContainer pdc = (PairedDataContainer) data.get(rec);
            if (pdc.numberCurves != 1) {
                JOptionPane.showMessageDialog(listSelection,
                        "Can only extend data sets with ONE curve",
                        "Error",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
            plotPD(listSelection, pdc);
            DSSPathname path = new DSSPathname(pdc.fullName);
            String c = path.cPart();
            // Without a hyphen indexOf returns -1 and substring(0) keeps the whole C part, so
            // "FLOW" stays "FLOW" while "STAGE-FLOW" prompts for "FLOW".
            int idx = c.indexOf("-");

            String s = JOptionPane.showInputDialog("Enter " + c.substring(idx + 1) + " value to extrapolate to.");
            if (s == null) {
                return false;
            }
            if (s.length() == 0) {
                return false;
            }
            // Slope of the last segment, which needs at least two ordinates; for example, points
            // (10,100) and (20,150) give a slope of 5.
            double slope = (pdc.yOrdinates[0][pdc.numberOrdinates - 1] - pdc.yOrdinates[0][pdc.numberOrdinates - 2]) / (pdc.xOrdinates[pdc.numberOrdinates - 1] - pdc.xOrdinates[pdc.numberOrdinates - 2]);
            HecDouble y = new HecDouble(s);
            double diff = y.value() - pdc.yOrdinates[0][pdc.numberOrdinates - 1];
            HecDouble x = new HecDouble(diff);
            // Continuing the example, entering 200 gives diff 50, and 50 / 5 = 10 plus the last x
            // of 20 places the new point at x = 30.
            x.divide(slope);
            x.add(pdc.xOrdinates[pdc.numberOrdinates - 1]);
            x.setSignificantDigits(2);

            // copyOf pads each longer array with a zero, which the next steps overwrite with the
            // new point; assigning the arrays back changes the selected container itself.
            pdc.numberOrdinates++;
            double[] ys = Arrays.copyOf(pdc.yOrdinates[0], pdc.numberOrdinates);
            double[] xs = Arrays.copyOf(pdc.xOrdinates, pdc.numberOrdinates);

            ys[pdc.numberOrdinates - 1] = y.value();
            xs[pdc.numberOrdinates - 1] = x.value();

            pdc.yOrdinates[0] = ys;
            pdc.xOrdinates = xs;

            // plotPD builds a new dialog on every call, so the extended curve appears in a second
            // window next to the earlier plot.
            plotPD(listSelection, pdc);
            tabulatePD(listSelection, pdc);
        }
        return true;
    }

    public void plotPD(ListSelection listSelection, PairedDataContainer pdc) {
        Vector dataObjVec = new Vector();

        G2dObject gobject = PlotUtilities.createPlotDataObject(pdc);

        // If no plot object is created, the dialog is still built, but with an empty vector.
        if (gobject != null) {
            dataObjVec.addElement(gobject);
        }

        // Created the dialog, add the new object to the dialog set and show
        G2dDialog gfxdlg = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(listSelection, pdc.fullName, false, dataObjVec);

        gfxdlg.setLocation(75, 75);

        gfxdlg.setVisible(true);

    }

    public void tabulatePD(ListSelection listSelection, PairedDataContainer pdc) {
        HecDataTableFrame table = new HecDataTableFrame(listSelection);
        table.setData(pdc);
        table.setEditable(true);
        table.editData(true);
        table.setAlwaysOnTop(true);
        table.setVisible(true);
    }
}
