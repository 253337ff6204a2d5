/*
 * Adds two DSSUTL menu items to a ListSelection window: one brings data from a DSSUTL file into
 * the open DSS file, the other sends data sets read from the window to DssutlExport. main runs
 * once and builds and registers both items. Each item's listener checks its preconditions, creates
 * the worker, attaches an Observer and calls begin(). Results come back only through that
 * Observer, as an ActionEvent whose command names the finished step. The export listener reaches
 * the window through the static _listSelection field, while the import listener uses a local final
 * copy.
 */
package hec.plugins.dssvue.dssutlWD;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.io.DataContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Used to add the DSSUTL import and export menu items to the list selection GUI
 */

public class DssutlImportPlugin
{
  /**
   * Set by main only when the first argument is a ListSelection; the export listener reads data
   * through it, so main must run before that menu item fires.
   */
  static private ListSelection _listSelection;

  /**
   * Expects the hosting ListSelection as args[0]; it only builds and registers both menu items and
   * does no import or export itself.
   */
  public static void main(Object[] args)
  {
    if(args.length > 0)
    {
      if(args[0] instanceof ListSelection)
        _listSelection = (ListSelection)args[0];
    }

    // Made final so the anonymous listeners below can use it; this cast runs whether or not the
    // instanceof check above matched.
    final ListSelection listSelection = (ListSelection)args[0];

    JMenuItem importMenu = new JMenuItem("Dssutl Write Data File");
    importMenu.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The import writes into the open DSS file, so a null or empty file name stops here with
          // a warning.
          String dssFilename = listSelection.getDSSFilename();
          if (dssFilename      == null ||
              dssFilename.length() == 0)
          {
            JOptionPane.showMessageDialog(listSelection,                                          "Please select a DSS File",                                          "No File Selected",                                          JOptionPane.WARNING_MESSAGE);
            return;
          }

          CombinedDataManager dataManager =
            listSelection.getDataManager();

          // Without write access the imported data could not be saved, so the import is not
          // started.
          if (dataManager.writeAccess() != true)
          {
            JOptionPane.showMessageDialog(listSelection,                                          "No write access to file.",                                          "Unable to Write",                                          JOptionPane.WARNING_MESSAGE);
            return;
          }
          
          final DssutlImport dssutlImport = new DssutlImport();
          // This observer reacts only to an ActionEvent whose command is importComplete; any other
          // notification is ignored.
          dssutlImport.addObserver(
            new java.util.Observer()
            {
              public void update(
                java.util.Observable o,
                java.lang.Object arg)
              {
                if (arg instanceof ActionEvent)
                {
                  ActionEvent e = (ActionEvent)arg;

                  String eventName = e.getActionCommand();

                  if (eventName.compareTo("importComplete") == 0)
                  {
                    Vector dataContainers = dssutlImport.getData();
                    if (dataContainers.size() > 0)
                    {
                      // Imported containers are saved and the catalog refreshed before any summary
                      // is shown.
                      listSelection.saveData(dataContainers);
                      listSelection.updateCatalog();
                      StringBuffer sb = new StringBuffer();
                      sb.append(dataContainers.size());
                      // Names are listed only for up to five data sets: 1 gives "1 data set
                      // imported:" plus one name, 3 gives "3 data sets imported:" plus three
                      // names, and 7 gives "7 data sets imported:" with no names.
                      if (dataContainers.size() < 6)
                      {
                        if (dataContainers.size() == 1)
                        {
                          sb.append(" data set imported:");
                        }
                        else
                        {
                          sb.append(" data sets imported:");
                        }

                        for (int i = 0; i < dataContainers.size(); ++i)
                        {
                          sb.append("\n");
                          DataContainer dc =
                            (DataContainer) dataContainers.elementAt(i);
                          sb.append(dc.fullName);
                        }
                      }
                      else
                      {
                        sb.append(" data sets imported:");
                      }
                      JOptionPane.showMessageDialog(null,
                                                    sb.toString(),
                                                    "Import DSSUTL data",
                                                    JOptionPane.INFORMATION_MESSAGE);
                    }
                    // A message of two characters or fewer counts as no message; a longer one is
                    // shown as a warning, prefixed with "No data imported:" when no containers
                    // came back.
                    String errorMess = dssutlImport.getMessage();
                    if (errorMess.length() > 2)
                    {
                      String mess = "";
                      if (dataContainers.size() == 0)
                      {
                        mess += "No data imported:";
                      }
                      mess += errorMess;
                      JOptionPane.showMessageDialog(null,
                                                    mess,
                                                    "Import DSSUTL data",
                                                    JOptionPane.WARNING_MESSAGE);
                    }
                  }
                }
              }
            }
          );
          // Starts the import; completion is handled by the observer above.
          dssutlImport.begin();

          return;
        }
      }
    );
    
    listSelection.registerImportPlugin(null, importMenu, null);

    JMenuItem exportMenu = new JMenuItem("Dssutl Write Data File");
    exportMenu.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // readData returns an array of vectors, and export goes ahead if any one of them is
          // non-null and non-empty; for example {null, empty, [a]} passes.
          Vector[] data = _listSelection.readData();
          boolean found = false;
          for (int i = 0; i < data.length; ++i)
          {
            if (data[i] != null && data[i].size() > 0)
            {
              found = true;
              break;
            }
          }
          if (!found)
          {
            JOptionPane.showMessageDialog(null,
                                          "No data sets to export",
                                          "Export DSSUTL data",
                                          JOptionPane.WARNING_MESSAGE);

            return;
          }
          // The export observer matches exportComplete but takes no action, so nothing is shown
          // after an export finishes.
          DssutlExport dssutlExport = new DssutlExport(data);
          dssutlExport.addObserver(
            new java.util.Observer()
            {
              public void update(
                java.util.Observable o,
                java.lang.Object arg)
              {
                if (arg instanceof ActionEvent)
                {
                  ActionEvent e = (ActionEvent)arg;

                  String eventName = e.getActionCommand();

                  if (eventName.compareTo("exportComplete") == 0)
                  {
                  }
                }
              }
            }
          );
          dssutlExport.begin();
        }
      }
    );
    listSelection.registerExportPlugin(exportMenu);

  }
}
