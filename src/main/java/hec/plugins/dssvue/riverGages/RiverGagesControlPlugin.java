/*
 * Adds a "RiverGages" import menu item to DSSVue. When the user picks it, the handler checks that
 * a DSS file is selected and that the data manager has write access, then opens a
 * RiverGagesControlFrame. The ListSelection passed to main receives warnings, owns the file choice
 * and is registered as an observer of the frame.
 */
package hec.plugins.dssvue.riverGages;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.dssgui.plugins.ImportPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class RiverGagesControlPlugin extends ImportPlugin {

   public RiverGagesControlPlugin() {
      super();
   }

   public static void main(Object[] args) {

      // show disabled text fields with the inactive background
      UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));

      // args[0] must be the DSSVue ListSelection; any other type fails this cast.
      final ListSelection listSelection = (ListSelection)args[0];

      JMenuItem importMenu = new JMenuItem("RiverGages");
      importMenu.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String dssFilename = listSelection.getDSSFilename();
            // A null or empty filename shows a warning and returns without creating a frame.
            if (dssFilename == null || dssFilename.length() == 0) {
               JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
               return;
            } else {
               CombinedDataManager dataManager = listSelection.getDataManager();
               if (!dataManager.writeAccess()) {
                  JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write", JOptionPane.WARNING_MESSAGE);
                  return;
               }
               RiverGagesControlFrame controlFrame = new RiverGagesControlFrame(listSelection);
               // The DSS filename is passed as the current directory, and setCurrentDirectory also
               // puts it into the frame's file-name text field.
               controlFrame.setCurrentDirectory(dssFilename);
               // add listSelection as an observer of the control frame
               controlFrame.addObserver(listSelection);
               controlFrame.setVisible(true);
            }
         }
      });

      // register import menu item with DSSVue
      listSelection.registerImportPlugin(null, importMenu, null);

   }

   /**
    * Always returns false; file imports go through the menu item instead.
    */
   public boolean importFiles(File[] files) {
      return false;
   }

}
