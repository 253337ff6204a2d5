/*
 * Adds a "CDEC (Web)" item to the DSS list window's import menu, using the ListSelection passed as
 * the first argument to the static main. When the item is chosen, it checks that a DSS file is
 * selected and writable. It then opens a CdecControlFrame seeded with the selection's time window
 * and file name, with the selection added as an observer. importFiles accepts no files.
 */
package hec.plugins.cdec;

import hec.dssgui.ListSelection;
import hec.dssgui.plugins.ImportPlugin;
import hec.heclib.dss.DssDataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CdecControlPlugin extends ImportPlugin
{
	/**
	 * Holds the ListSelection from main; the menu action later passes it to the CdecControlFrame
	 * constructor.
	 */
	private static ListSelection _listSelection;
	public CdecControlPlugin(){}

	public static void main(Object[] args){ // plugin entry point: registers the CDEC import menu item
		if (args.length > 0){
			if (args[0] instanceof ListSelection){
				_listSelection = (ListSelection)args[0];
			}
		}

		// Gives disabled text fields the look-and-feel's inactive background colour.
		UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));
		final ListSelection listSelection = (ListSelection)args[0];
		JMenuItem importMenu = new JMenuItem("CDEC (Web)");
		importMenu.addActionListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                String currentDirectory = listSelection.getDSSFilename();

                // A null or empty file name means no DSS file is chosen, so the user is warned and
                // no frame is opened.
                if(currentDirectory == null || currentDirectory.length() == 0){
					JOptionPane.showMessageDialog(listSelection, "Please select a DSS File",
						"No File Selected", JOptionPane.WARNING_MESSAGE);
					return;
				}

                // make sure they've got write access to the file.
                DssDataManager dataManager = listSelection.getDataManager();

				// Retrieval writes into the selected DSS file, so a file without write access is
				// refused before the control frame is built.
				if(!dataManager.writeAccess()){
					JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write",
						JOptionPane.WARNING_MESSAGE);
					return;
				}

                CdecControlFrame controlFrame = new CdecControlFrame(_listSelection);
                controlFrame.addObserver(listSelection);
                // The frame starts with the time window currently set in the list selection.
                controlFrame.setTimeWindow(listSelection.getStartTime(), listSelection.getEndTime());
                controlFrame.setCurrentDirectory(currentDirectory);
                controlFrame.setVisible(true);
            }
        });

		listSelection.registerImportPlugin(null, importMenu, null);
	}

	public boolean importFiles(File[] files)
	{
		// Always returns false: this plugin brings in data from the web menu item, not from
		// dropped or chosen files.
		return false;
	}

}
