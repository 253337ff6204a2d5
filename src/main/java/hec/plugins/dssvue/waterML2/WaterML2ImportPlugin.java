/*
 * Adds a menu item that imports WaterML2 time series into the DSS file currently open in a
 * ListSelection window. main takes the plugin arguments, treats the first as that window, builds
 * the menu item and registers it. A click checks that a file is selected and writable, then starts
 * a WaterMl2Import and listens for its completion through an Observer. On completion the imported
 * containers are saved, the catalog is refreshed, and a summary and any import message are shown.
 */
package hec.plugins.dssvue.waterML2;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.io.DataContainer;
import hec.plugins.waterML2.WaterMl2Import;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class WaterML2ImportPlugin 
{
    private static ListSelection _listSelection;
    /**
     * Entry point called with the plugin arguments; the first element must be the ListSelection
     * that owns the DSS file and receives the menu item.
     */
    public static void main(Object[] plugin)
    {
        if(plugin.length > 0 && plugin[0] instanceof ListSelection )
        {
            _listSelection =  (ListSelection) plugin[0];
        }

        // Kept final so the anonymous listeners below can capture it and use it on every later
        // click.
        final ListSelection listSelection = (ListSelection)  plugin[0];

        JMenuItem importMenu = new JMenuItem("WaterML2 Timeseries Data File");
        importMenu.addActionListener( new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                // The value is the DSS file name; null or empty means no file is selected, which
                // leads to the warning in the else branch.
                String currentDirectory = listSelection.getDSSFilename();
                if(currentDirectory != null && currentDirectory.length() != 0)
                {
                    CombinedDataManager dataManager = listSelection.getDataManager(); 
                    // Checked before the import starts, because the results are later written to
                    // this file through saveData.
                    if(!dataManager.writeAccess())
                    {
                        JOptionPane.showMessageDialog(listSelection,   "No write access to file.", "Unable to Write" , JOptionPane.WARNING_MESSAGE  );
                        return;
                    }

                    // A new importer is created on each click, so no state carries over between
                    // imports.
                    final WaterMl2Import waterMl2Import = new WaterMl2Import(listSelection);

                    // Results are read only when the importer notifies with an ActionEvent whose
                    // command is exactly "importComplete"; any other notification is ignored.
                    waterMl2Import.addObserver(new Observer(){

                        public void update(Observable originator, Object arg)
                        {
                            if(arg instanceof ActionEvent)
                            {
                                ActionEvent event = (ActionEvent) arg;
                                String eventName = event.getActionCommand();

                                if(eventName.compareTo("importComplete") == 0)
                                {
                                    Vector dataContainers = waterMl2Import.getData();
                              
                                    if(dataContainers.size() > 0)
                                    {
                                                                        
                                        // The data is saved before updateCatalog, so the refreshed
                                        // catalog can list the new records.
                                        listSelection.saveData(dataContainers);
                                        listSelection.updateCatalog();

                                        StringBuffer sb = new StringBuffer();
                                        sb.append(dataContainers.size());
                            
                                        // With 3 containers the text is "3 data sets imported:"
                                        // followed by three pathnames, one per line; with 8 it is
                                        // only "8 data sets imported:".
                                        if(dataContainers.size() < 6) //list shortish lists.
                                        {
                                            if(dataContainers.size() == 1)
                                                sb.append( " data set imported:");
                                            else
                                                sb.append( " data sets imported:");
                                            for(int i = 0; i < dataContainers.size(); i++)
                                            {
                                                sb.append("\n");
                                                DataContainer dc = (DataContainer) dataContainers.elementAt( i);
                                                sb.append(dc.fullName);
                                            }
                                        }
                                        else
                                        {
                                            sb.append( " data sets imported:");
                                        }
                                      
                                        JOptionPane.showMessageDialog(null,  sb.toString(),
                                                    "Import WaterML2 Timeseries Data", JOptionPane.INFORMATION_MESSAGE );                               
                            
                                        
                                    }
                                     // This runs whether or not data was imported, so a partly
                                     // successful import also shows its message; a message of two
                                     // characters or fewer is treated as no message.
                                     String errorMess = waterMl2Import.getMessage();
                                  if(errorMess.length() > 2)
                                  {        
                                    String mess = "";
                                    // The prefix is added only when nothing was imported, so the
                                    // warning makes clear that no data was saved.
                                    if(dataContainers.size() == 0)
                                        mess = mess + "No data imported:";

                                    mess = mess + errorMess;

                                    JOptionPane.showMessageDialog(null, mess ,
                                                     "Import WaterML2Timeseries Data", JOptionPane.WARNING_MESSAGE );                               
                                  }
                                   
                                }
                            }
                        }});

                    // The observer is attached before begin, so the completion event can still
                    // reach it if begin finishes within this call.
                    waterMl2Import.begin(); 
                }
                else
                {
                    JOptionPane.showMessageDialog(listSelection, "Please select a DSS File",  "No File Selected", JOptionPane.WARNING_MESSAGE);
                }
                
            }
        });
        // This only registers the item; the listener runs later, once per click.
        listSelection.registerImportPlugin(null, importMenu, null);
    }
}
