/*
 * Adds a "Time Series Data" menu item to a ListSelection window. Each time the item is chosen, it
 * runs an ImportWizard, and an Observer reacts to the wizard's action events. An "importDataEntry"
 * event opens a modal entry dialog for each selected time series. An "importComplete" event saves
 * the wizard's data to the chosen DSS file, refreshes the catalog and reports the outcome. main
 * needs a ListSelection as its first argument before the menu item can be used.
 */
package hec.plugins.dssvue.wizardImport;

import hec.dataui.importExport.general.ImportWizard;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.TimeSeriesDataEntry;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A plugin for importing time series files using the general wizard importer.
 * This plugin is registered as an import plugin for DSS-Vue.
 *
 */
public class ImportWizardPlugin {
    /**
     * Set only when main's first argument is a ListSelection; used as the parent window of the two
     * "importComplete" dialogs.
     */
    private static ListSelection _listSelection;

    /**
     * Constructor.
     */
    public ImportWizardPlugin() {
        super();
    }


    /**
     * Program starts here.
     * @param args an array of objects to use (must be ListSelection)
     */
    public static void main(Object[] args) {
        // The cast below has no such guard, so an empty array or a non-ListSelection first
        // argument makes main throw before the menu item is built.
        if (args.length > 0 && (args[0] instanceof ListSelection)) {
            _listSelection = (ListSelection) args[0];
        }
        // The menu action captures this local; the "importComplete" dialogs instead use the static
        // field, which a later call to main with another ListSelection would overwrite for every
        // earlier menu item.
        final ListSelection listSelection = (ListSelection) args[0];
        JMenuItem importMenu = new JMenuItem("Time Series Data");
        importMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String dssFilename = listSelection.getDSSFilename();
                // A null or empty DSS file name and a missing write permission each show a warning
                // and return before any wizard is created.
                if (dssFilename == null || dssFilename.length() == 0) {
                    JOptionPane.showMessageDialog(listSelection, "Please select a DSS File",
                            "No File Selected", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                CombinedDataManager dataManager = listSelection.getDataManager();
                if (!dataManager.writeAccess()) {
                    JOptionPane.showMessageDialog(listSelection, "No write access to file.",
                            "Unable to Write", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // Each menu click builds its own wizard and observer, so the observer always reads
                // from the wizard whose events it receives.
                final ImportWizard importWizard = new ImportWizard();
                Observer importObserver = new Observer() {
                    public void update(Observable o, Object arg) {
                        // Notifications whose argument is not an ActionEvent, and action commands
                        // other than the two handled here, are ignored.
                        if (arg instanceof ActionEvent) {
                            ActionEvent event = (ActionEvent) arg;
                            String eventName = event.getActionCommand();
                            if (eventName.compareTo("importDataEntry") == 0) {
                                Vector dataContainers = importWizard.getSelectedData();
                                if (dataContainers.size() > 0) {
                                    for (int i = 0; i < dataContainers.size(); i++) {
                                        Object obj = dataContainers.elementAt(i);
                                        // Only TimeSeriesContainer entries get an entry dialog;
                                        // other selected objects are skipped.
                                        if (obj instanceof TimeSeriesContainer) {
                                            TimeSeriesContainer tsc = (TimeSeriesContainer) obj;
                                            TimeSeriesDataEntry tsDataEntry = new 
                                                TimeSeriesDataEntry(listSelection,
                                                        listSelection.getDataManager(), tsc);
                                            // Because the dialog is modal, the loop opens one
                                            // dialog at a time, and the catalog is refreshed once
                                            // after the last one closes.
                                            tsDataEntry.setModal(true);
                                            tsDataEntry.setVisible(true);
                                            
                                        }
                                    }
                                    listSelection.updateCatalog();
                                }
                            } else if (eventName.compareTo("importComplete") == 0) {
                                // Uses all of the wizard's data rather than the selection, and
                                // saves only when there is at least one container.
                                Vector dataContainers = importWizard.getData();
                                if (dataContainers.size() > 0) {
                                	listSelection.saveData(dataContainers);
                                    listSelection.updateCatalog();
                                }
                                String mess = importWizard.getMessage();
                                if (dataContainers.size() > 0) {
                                    // The wizard's own message wins when it is non-empty.
                                    // Otherwise, for example, three containers give "3 data sets
                                    // imported." followed by the close-or-return question.
                                    if (mess.length() == 0)
                                        mess = dataContainers.size() + " data sets imported.";
                                    mess += "\nClose import table or return to table?";
                                    String[] selVals = new String[2];
                                    selVals[0] = "Close";
                                    selVals[1] = "Return";
                                    int opt = JOptionPane.showOptionDialog(_listSelection, mess,
                                            "Data imported", JOptionPane.YES_NO_OPTION,
                                            JOptionPane.INFORMATION_MESSAGE, null, selVals, 0);
                                    // "Close" is option index 0, which equals YES_OPTION, so only
                                    // that button closes the wizard. "Return" or dismissing the
                                    // dialog leaves the import table open.
                                    if (opt == JOptionPane.YES_OPTION) {
                                        importWizard.close();
                                    }
                                } else {
                                    // With no data, an error dialog is shown and the wizard stays
                                    // open.
                                    if (mess.length() == 0)
                                        mess = "No data sets imported.";
                                    JOptionPane.showMessageDialog(_listSelection,
                                            mess, "Error in Import", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        }
                    }
                };
                // The observer is registered before begin(), so it is in place once the wizard
                // starts.
                importWizard.addObserver(importObserver);
                importWizard.begin();
            }
        });
        // Registration hands the menu item to the ListSelection; the action runs later, on each
        // click.
        listSelection.registerImportPlugin(null, importMenu, null);
    }
}
