/*
 * Adds a WaterML import item and a WaterML export item to the menus of the ListSelection passed as
 * the first argument. The import item checks that a DSS file is selected and writable, then starts
 * a WaterMlImport and observes it. When the importer reports completion, any returned data
 * containers are saved and the catalog refreshed, and the user sees a summary and any error text.
 * The export item reads the selected data and warns when no data set is selected. The export
 * listener reaches the ListSelection through the static field, so main must run before that item
 * is used.
 */
package hec.plugins.dssvue.waterML;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.io.DataContainer;
import hec.plugins.waterML11.WaterMlImport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class WaterMLImportPlugin
{
	/**
	 * Set by main only when the first argument is a ListSelection; the export listener reads data
	 * through it.
	 */
	private static ListSelection _listSelection;
	public static void main(Object[] args)
	{
		if (args.length >  0 && args[0] instanceof ListSelection)
			_listSelection = (ListSelection) args[0];
		
		// Final local so the import listener can capture it.
		final ListSelection listSelection = (ListSelection) args[0];
		
		JMenuItem importMenu = new JMenuItem("WaterML Timeseries Data File");
		importMenu.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                // verify that file has been selected
				String dssFilename = listSelection.getDSSFilename();
				
				// A null or empty filename means no DSS file is chosen, so the import stops before
				// an importer is created.
				if (dssFilename == null || dssFilename.length() == 0)
				{
					JOptionPane.showMessageDialog(listSelection, 
							"Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
	                return;
				}
				
				// verify have write permission.  
				CombinedDataManager dataManager =  listSelection.getDataManager();
				// Without write access the importer is never created, so nothing can be saved.
				if (dataManager.writeAccess() == false)
				{
					JOptionPane.showMessageDialog(listSelection, 
							"No write access to file.", "Unable to Write", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				final WaterMlImport	waterMlImport = 
					new WaterMlImport(listSelection);
				// The observer is added before begin() so it is already in place when the importer
				// notifies.
				waterMlImport.addObserver( new Observer()
				{
	                public void update(Observable o, Object arg)
	                {
	                    if (arg instanceof ActionEvent)
	                    {
	                        ActionEvent event = (ActionEvent)arg;
	                        String eventName = event.getActionCommand();
	                        // Only the "importComplete" action command is handled; other events
	                        // are ignored.
	                        if (eventName.compareTo("importComplete") == 0)
	                    	{
								// Save the data to DSS
	                        	java.util.Vector dataContainers = waterMlImport.getData();
	                        	if (dataContainers.size() > 0)
	                        	{
	                        		System.out.println(dataContainers);
									// The data is saved first and the catalog updated after, so
									// the catalog lists the new records.
									listSelection.saveData(dataContainers);
									listSelection.updateCatalog();
		                        	
									StringBuffer sb = new StringBuffer();
		                        	
		                        	sb.append(dataContainers.size());
		                        	// Names are listed only for fewer than six sets; with 3
		                        	// containers the text is "3 data sets imported:" plus three
		                        	// full names, each on its own line, while 6 or more show only
		                        	// the count and header.
		                        	if (dataContainers.size() < 6)
		                        	{
			                        	if (dataContainers.size() == 1)
			                        		sb.append(" data set imported:");
			                        	else
			                        		sb.append(" data sets imported:");
			                        	
			                        	for(int i=0; i<dataContainers.size(); i++)
			                        	{
			                        		sb.append("\n");
			                        		DataContainer dc = (DataContainer) dataContainers.elementAt(i);
			                        		sb.append(dc.fullName);
			                        	}
		                        	} else
		                        		sb.append(" data sets imported:");
		                        	
									javax.swing.JOptionPane.showMessageDialog(null, 
											sb.toString(), 
										"Import WaterML Timeseries Data",
										javax.swing.JOptionPane.INFORMATION_MESSAGE);
	                        	}
	                        	
								String errorMess = waterMlImport.getMessage();
								// A message longer than two characters counts as error text; when
								// nothing was saved it is prefixed with "No data imported:".
								if (errorMess.length() > 2)
	                        	{
									String mess = "";
									if (dataContainers.size() == 0)
										mess += "No data imported:";
		                        	mess += errorMess;
		                        	
									javax.swing.JOptionPane.showMessageDialog(null, 	
											mess,
											"Import WaterMLTimeseries Data",
											javax.swing.JOptionPane.WARNING_MESSAGE);
	                        	}
	                    	}
						}
	                }
	            });
		        
				waterMlImport.begin();
			}
	    });
		listSelection.registerImportPlugin(null, importMenu, null);
		
		JMenuItem exportMenu = new JMenuItem("Export WaterML Data File");
		exportMenu.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// Get the data
				java.util.Vector[] data = _listSelection.readData();
				
				// Check if any datasets were selected to export
				boolean found = false;
				// Stops at the first non-null, non-empty selection vector.
				for(int i=0; i<data.length; i++)
				{
					if (data[i] != null && data[i].size() > 0)
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					javax.swing.JOptionPane.showMessageDialog(null, 	
						"No data sets to export",
						"Export to WaterML data",
						javax.swing.JOptionPane.WARNING_MESSAGE);
					return;
				} 
			}
		});
		
		listSelection.registerExportPlugin(exportMenu);
	}
}
