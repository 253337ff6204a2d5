/*
 * Adds a CHPS time series import item and an export item to the DSS list selection's menus. The
 * import item checks that a DSS file is selected and writable, then runs a PiXmlTsImport. When
 * that reports importComplete, the parsed containers are saved into the open DSS file, the catalog
 * is refreshed and a summary or warning is shown. The export item reads the current selection and
 * hands it to a PiXmlTsExport, showing any error that it reports on exportComplete.
 */
package hec.plugins.dssvue.piXml;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.io.DataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Registers import and export menu items with the list selection. The export handler reads the
 * static _listSelection, so a later call to main replaces it for every export menu already
 * registered.
 */
public class ChpsImportPlugin {
  private static ListSelection _listSelection;

  public static void main(Object[] args) {

    // The static field is set only when the first argument is a ListSelection, and the export
    // handler reads it.
    if (args.length > 0 && args[0] instanceof ListSelection) {
      _listSelection = (ListSelection) args[0];
    }
    // The import handler captures this local, so each import item keeps the selection it was
    // registered with. Export instead reads the static field at click time.
    final ListSelection listSelection = (ListSelection) args[0];

    JMenuItem importMenu = new JMenuItem("CHPS Timeseries Data File");
    importMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // The name returned is the open DSS file. Null or empty means no file is chosen, and
        // nothing is imported.
        String currentDirectory = listSelection.getDSSFilename();
        if (currentDirectory == null || currentDirectory.length() == 0) {
          JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected",
              JOptionPane.WARNING_MESSAGE);
          return;
        }
        CombinedDataManager dataManager = listSelection.getDataManager();
        // Write access is checked before any dialog opens, so a read-only file never reaches the
        // file chooser.
        if (!dataManager.writeAccess()) {
          JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write",
              JOptionPane.WARNING_MESSAGE);
          return;
        }

        final PiXmlTsImport piXmlImport = new PiXmlTsImport();
        piXmlImport.addObserver(new Observer() {
          public void update(Observable o, Object arg) {
            if (arg instanceof ActionEvent) {
              ActionEvent event = (ActionEvent) arg;
              String eventName = event.getActionCommand();
              // Only importComplete is handled; any other command, or an argument that is not an
              // ActionEvent, is ignored.
              if (eventName.compareTo("importComplete") == 0) {
                Vector dataContainers = piXmlImport.getData();
                // An empty result saves nothing and shows no summary, so only the message check
                // below can then report.
                if (dataContainers.size() > 0) {
                  listSelection.saveData(dataContainers);
                  listSelection.updateCatalog();
                  StringBuffer sb = new StringBuffer();
                  sb.append(dataContainers.size());
                  // Up to five data sets are listed by full pathname. Six or more show only the
                  // count, e.g. 8 gives "8 data sets imported:".
                  if (dataContainers.size() < 6) {
                    if (dataContainers.size() == 1) {
                      sb.append(" data set imported:");
                    } else {
                      sb.append(" data sets imported:");
                    }
                    for (int i = 0; i < dataContainers.size(); i++) {
                      sb.append("\n");
                      DataContainer dc = (DataContainer) dataContainers.elementAt(i);
                      sb.append(dc.fullName);
                    }
                  } else {
                    sb.append(" data sets imported:");
                  }
                  JOptionPane.showMessageDialog(null, sb.toString(), "Import CHPS/FEWS Timeseries Data",
                      JOptionPane.INFORMATION_MESSAGE);
                }
                String errorMess = piXmlImport.getMessage();
                // Messages of two characters or fewer are not shown. When nothing was imported,
                // the warning starts with "No data imported:".
                if (errorMess.length() > 2) {
                  String mess = "";
                  if (dataContainers.size() == 0) {
                    mess += "No data imported:";
                  }
                  mess += errorMess;
                  JOptionPane.showMessageDialog(null, mess, "Import CHPS/FEWS Timeseries Data",
                      JOptionPane.WARNING_MESSAGE);
                }
              }
            }
          }
        });
        // begin opens the file chooser and, once a chosen file is parsed, fires importComplete to
        // the observer above.
        piXmlImport.begin();
      }
    });

    listSelection.registerImportPlugin(null, importMenu, null);

    // export data
    JMenuItem exportMenu = new JMenuItem("Export to CHPS Data File");
    exportMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // readData returns an array of vectors. Export proceeds only if slot 0, the time series,
        // is non-empty, because the exporter reads only slot 0.
        Vector data[] = _listSelection.readData();
      
        boolean found = data[0] != null && data[0].size() > 0;
        if (!found) {
          JOptionPane.showMessageDialog(null, "No data sets to export",
              "Export to CHPS/FEWS data", JOptionPane.WARNING_MESSAGE);
          return;
        }
        
        final PiXmlTsExport piXmlExport = new PiXmlTsExport(data);
        piXmlExport.addObserver(new Observer() {
          public void update(Observable o, Object arg) {
            if (arg instanceof ActionEvent) {
              ActionEvent event = (ActionEvent) arg;
              String eventName = event.getActionCommand();
              // A failed export leaves its error in getMessage, shown as the import shows its own.
              if (eventName.compareTo("exportComplete") == 0) {
                String errorMess = piXmlExport.getMessage();
                if (errorMess.length() > 0) {
                  JOptionPane.showMessageDialog(null, "No data exported:\n" + errorMess,
                      "Export to CHPS/FEWS data", JOptionPane.WARNING_MESSAGE);
                }
              }
            }
          }
        });
        // begin asks for the output file; cancelling the chooser ends the export with no event and
        // no message.
        piXmlExport.begin();
      }
    });
    listSelection.registerExportPlugin(exportMenu);
  }
}
