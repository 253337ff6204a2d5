/*
 * Adds a SnoTel item to the host's import menu. Choosing the item checks that a DSS file is
 * selected and writable, then opens the SnoTel control frame on that file and registers the host
 * as its observer.
 */
package hec.plugins.dssvue.snotel;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.plugins.ImportPlugin;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * A plugin for importing SnoTel data into HEC-DSS
 */
public class SnoTelPlugin extends ImportPlugin  {

  public SnoTelPlugin() {
    super();
  }

  public static void main(Object[] args) {
    // This key is global in UIManager, so every disabled text field created after this call takes
    // the inactive background colour.
    UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
    // args[0] must be the host ListSelection, or the cast throws before the menu item is
    // registered.
    final ListSelection listSelection = (ListSelection) args[0];

    JMenuItem importMenu = new JMenuItem("SnoTel");
    importMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Defers the checks and the dialog to a later pass of the event queue.
          EventQueue.invokeLater(new Runnable() {
              public void run() {
                String currentDirectory = listSelection.getDSSFilename();
                if (currentDirectory == null || currentDirectory.length() == 0) {
                  JOptionPane
                  .showMessageDialog(listSelection, "Please select a DSS File", "No File Selected",
                      JOptionPane.WARNING_MESSAGE);
                  return;
                }
                
                CombinedDataManager dataManager = listSelection.getDataManager(); 
                boolean writeAccess = dataManager.writeAccess();
                // Without write access the control frame never opens.
                if (!writeAccess) {
                  JOptionPane
                  .showMessageDialog(listSelection, "No write access to file.", "Unable to Write",
                      JOptionPane.WARNING_MESSAGE);
                  return;
                }
                
                // bring up the snotel dialog
                SnoTelControlFrame controlFrame;
                controlFrame = new SnoTelControlFrame(listSelection);
                controlFrame.setCurrentDirectory(currentDirectory);
                controlFrame.addObserver(listSelection);
                controlFrame.setVisible(true);
              }}); // end Runnable
             }
         });
    listSelection.registerImportPlugin(null, importMenu, null);
  }
  
  public boolean importFiles(File[] files)
  {
     // Takes no action on the given files and returns false for every call.
     return false;
  }
}
