package hec.plugins.dssvue.waterLevelImport;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.util.FortranField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ImportWL {

    private static ListSelection _listSelection;

    public ImportWL() {
    }

    public static void main(Object args[]) {
        // The static field is set only when the first argument is a ListSelection; openDataFile
        // reads it to locate the preferences node.
        if (args.length > 0) {
            if (args[0] instanceof ListSelection) {
                _listSelection = (ListSelection) args[0];
            }
        }

        //Access the main menu through the ListSelection object
        final ListSelection listSelection = (ListSelection) args[0];

        // Create the import menu item
        JMenuItem importMenu = new JMenuItem("Water Level .txt files");

        // Create an action listener for the import menu that will be called upon menu selection
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String dssFilename = listSelection.getDSSFilename();

                if (dssFilename == null || dssFilename.length() == 0) {
                    JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

                CombinedDataManager dataManager = listSelection.getDataManager();

                if (!dataManager.writeAccess()) {
                    JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // Create hec.io container for the data
                TimeSeriesContainer timeSeriesContainer = null;

                //Create vectors to hold the data
                Vector times = new Vector();
                Vector vals = new Vector();
                Vector containers = new Vector();
                String station = "";

                // Let the user pick the input files
                File[] files = ImportWL.openDataFile();
                if (files == null) {
                    return;
                }

                for (int j = 0; j < files.length; j++) {
                    File file = files[j];
                    times.clear();
                    vals.clear();

                    listSelection.setCursorWait("Reading file " + file.getName());

                    // Use FortranField object for fixed format data
                    FortranField ff[] = new FortranField[5];
                    ff[0] = new FortranField(1, 7);
                    ff[1] = new FortranField(9, 12);
                    ff[2] = new FortranField(14, 18);
                    ff[3] = new FortranField(20, 24);
                    ff[4] = new FortranField(25, 32);

                    try {
                        // Read the data from the file. Only lines containing ":00" are used;
                        // the station is field 0, the date is built from fields 2 and 1, the
                        // time is field 3 and the value is field 4. All other lines are skipped.
                        BufferedReader reader = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Only lines where ":00" appears after the first character are read,
                            // so a line starting with ":00" is skipped, as is any line without it.
                            if (line.indexOf(":00") > 0) {
                                // Fields are cut by fixed column ranges, not by whitespace, so
                                // columns must line up exactly with the five ranges set above.
                                String word[] = FortranField.parseFixedFormat(line, ff);
                                station = word[0];
                                HecDouble val = new HecDouble();
                                // The date string is the third field, a slash, then the second
                                // field, in that order; setDate parses this combined string.
                                String date = word[2] + "/" + word[1];
                                val.set(word[4]);
                                HecTime hecTime = new HecTime();
                                hecTime.setDate(date);
                                // The time comes from the fourth field on its own, after the date
                                // has been set on the same HecTime.
                                hecTime.setTime(word[3]);
                                times.add(hecTime);
                                vals.add(val);
                            }
                        }

                        reader.close();
                    } catch (Exception e1) {
                        JOptionPane.showMessageDialog(listSelection, "Error reading file " + file.getName() + ": "
                                + e1.getMessage(), "Read Error", JOptionPane.ERROR_MESSAGE);
                        continue;
                    }

                    if (times.size() == 0) {
                        continue;
                    }

                    // Create TimeSeriesContainer to store the data
                    timeSeriesContainer = new TimeSeriesContainer();

                    // Set the container properties
                    timeSeriesContainer.numberValues = times.size();
                    timeSeriesContainer.times = new int[timeSeriesContainer.numberValues];
                    timeSeriesContainer.values = new double[timeSeriesContainer.numberValues];
                    for (int i = 0; i < timeSeriesContainer.times.length; i++) {
                        HecTime hecTime = (HecTime) times.elementAt(i);
                        timeSeriesContainer.times[i] = hecTime.value();
                        HecDouble val = (HecDouble) vals.elementAt(i);
                        timeSeriesContainer.values[i] = val.value();
                        // Precision is taken from the first value only and applies to the whole
                        // series.
                        if (i == 0) {
                            timeSeriesContainer.precision = val.precision();
                        }
                    }

                    // Start and end times assume the values were read in time order; no sorting is
                    // done.
                    timeSeriesContainer.startTime = timeSeriesContainer.times[0];
                    timeSeriesContainer.endTime =
                            timeSeriesContainer.times[timeSeriesContainer.numberValues - 1];
                    timeSeriesContainer.units = "METERS";
                    timeSeriesContainer.type = "INST-VAL";
                    timeSeriesContainer.parameter = "FLOW";

                    //Assemble the DSS path for the record
                    timeSeriesContainer.fullName = "//" + station + "/STAGE//1HOUR//";
                    containers.add(timeSeriesContainer);
                }


                //Finally call the save method in the ListSelection object
                //This will display any units or type confliction messages
                //as well as open the DataReference objects in the file
                listSelection.setCursorDefault();
                // Containers are saved in one call after all files are read, so nothing is written
                // if the loop is left early.
                listSelection.save(containers, true);
            }
        };
        importMenu.addActionListener(actionListener);

        // Register the menu with its actionListener with the main menu
        listSelection.registerImportPlugin(null, importMenu, null);
    }

    //Presents a file chooser dialog to get the input files from the user
    public static File[] openDataFile() {
        JFileChooser fileChooser;
        // The last directory is stored per user under the package of the ListSelection class and
        // reused as the start directory.
        Preferences prefs = Preferences.userNodeForPackage(_listSelection.getClass());
        String importdirectory = prefs.get("importdirectory", "");
        if (importdirectory.length() > 0) {
            fileChooser = new JFileChooser(importdirectory);
        } else {
            fileChooser = new JFileChooser();
        }
        fileChooser.setDialogTitle("Enter data file to import");
        fileChooser.setMultiSelectionEnabled(true);
        if (fileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File[] selectedFiles = fileChooser.getSelectedFiles();
        // The directory is stored whenever the approved chooser returns a non-null array.
        if (selectedFiles != null) {
            File curDir = fileChooser.getCurrentDirectory();
            prefs.put("importdirectory", curDir.getAbsolutePath());
        }
        return selectedFiles;
    }

}
