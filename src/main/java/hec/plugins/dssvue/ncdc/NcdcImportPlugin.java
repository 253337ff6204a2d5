/*
 * Adds an "NCDC..." import entry to a ListSelection window and runs the import when it is chosen.
 * The import first checks that a DSS file is open and writable, then lets NcdcImport3 pick the
 * files and a mode. The files are parsed and saved on a background thread. _listSelection is
 * static, so it is set once, by main or the one-argument constructor, and shared by every
 * instance, including the new ones made by the menu action and by importFiles. selectFiles stores
 * the chosen mode in _importMode, and importFiles reads it, so selectFiles must run first.
 */
package hec.plugins.dssvue.ncdc;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ImportPlugin;
import hec.dssgui.ListSelection;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
Plugin for importing NCDC data files into DSS
 */
public class NcdcImportPlugin extends ImportPlugin {
	
	/**
	 * Static, so every plugin instance uses the ListSelection set by main or by the one-argument
	 * constructor.
	 */
	private static ListSelection _listSelection;
	protected  int _importMode = NcdcImport3.REGULAR;
	
	public static void main(Object[] args)
	{
		if(args.length > 0 )
		{
			if(args[0] instanceof ListSelection)
			{
				_listSelection = (ListSelection)args[0];
			}
		}
		UIManager.put("TextField.disabledBackground",
        	UIManager.get("TextField.inactiveBackground"));
		ListSelection listSelection = (ListSelection) args[0];
		JMenuItem ncdcImportMenu = new JMenuItem("NCDC...");
		ncdcImportMenu.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Each menu click uses a fresh plugin, which reads the shared static
				// _listSelection.
				NcdcImportPlugin plugin = new NcdcImportPlugin();
				plugin.importNcdc();
			}
		});
		listSelection.registerImportPlugin(new NcdcImportPlugin(), ncdcImportMenu, "ncdc");
	}
	public NcdcImportPlugin(ListSelection listSelection)
	{
		_listSelection = listSelection;
	}
	public NcdcImportPlugin()
	{
		
	}

	public void importNcdc()
	{
		File[] files = selectFiles();
		if (files != null)
		{
			importFiles(files);
			}
	}
	public boolean importFiles(File[] files)
	{
		final File[] f = files;
		// The mode is copied from this instance because the worker plugin below is a new instance
		// that has its own _importMode.
		final int mode = _importMode;
		final NcdcImportPlugin ncdcPlugin = new NcdcImportPlugin();
				
		Runnable r = new Runnable() 
		{ 
			public void run() { 
				// Any exception thrown by the import is caught here and goes no further.
				try 
				{
					ncdcPlugin.importDataFiles(f, mode);
				}
				catch(Exception e)
				{
				}
			} 
		};
		ncdcPlugin.start();
		Thread t = new Thread(r);
		t.start();
		// Returns as soon as the worker thread starts, before the import has finished.
		return true;
		}		
	
	public File[] selectFiles()
	{
		String currentDirectory = _listSelection.getDSSFilename();
		// A null or empty filename means no DSS file is open; returning null makes importNcdc skip
		// the import.
		if(   currentDirectory == null
		   || currentDirectory.length() == 0)
		{
			JOptionPane.showMessageDialog(_listSelection, "Please select a DSS File", "No File Selected",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		CombinedDataManager dataManager = _listSelection.getDataManager();
		if(!dataManager.writeAccess())
		{
			JOptionPane.showMessageDialog(_listSelection, "No write access to file.",
				"Unable to Write", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		NcdcImport3 ncdcImport = new NcdcImport3();
		File[] files = ncdcImport.selectFiles(_listSelection);
		// The mode is read only after the user has chosen files in NcdcImport3.
		_importMode = ncdcImport.getMode();
		return files;
	}
	
	/**
	 * Files are handled in order, and the data set and value counts add up across all of them. The
	 * method returns false after the first file that fails to parse, fails to save, or leaves the
	 * running value total at zero.
	 */
	public boolean importDataFiles(File[] files, int mode)
	{
		int numberValues = 0;
		int numberDataSets = 0;
		stringContainer errorMessage = new stringContainer();
		for(int i=0; i<files.length; ++i)
		{
			NcdcImport3 ncdcImport = new NcdcImport3();
			ncdcImport.setMode(mode);
			_listSelection.setCursorWait("Importing file " + files[i].getAbsolutePath());
			Vector containers = ncdcImport.processFile(files[i], errorMessage);
			if(containers != null)
			{
				numberDataSets += containers.size();
				for(int j=0; j<containers.size(); ++j)
				{
					TimeSeriesContainer tsc = (TimeSeriesContainer) containers.elementAt(j);
					numberValues += tsc.numberValues;
				}
				int status = 0;
				// numberValues is a running total, so a later file with no values still reaches
				// save and passes the check below. For example, if the first file gives 10 values
				// and the second gives 0, the total stays at 10.
				if(numberValues > 0)
				{
					_listSelection.setCursorWait("Writing data to DSS");
					status = _listSelection.save(containers, true, false);
				}
				if(status < 0)
				{
					JOptionPane.showMessageDialog(_listSelection, "Error in saving imported data to DSS",
							"NCDC Import", JOptionPane.WARNING_MESSAGE);
					_listSelection.setCursorDefault();
					return false;
				}
				if(numberValues == 0)
				{
					JOptionPane.showMessageDialog(_listSelection, "No values to store", "NCDC Import",
							JOptionPane.WARNING_MESSAGE);
					_listSelection.setCursorDefault();
					return false;
				}
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				sb.append("Error in importing NCDC data from ");
				sb.append(files[i].getAbsolutePath());
				if(errorMessage.string != null && errorMessage.string.length() > 0)
				{
					sb.append("\n");
					sb.append(errorMessage.string);
				}
				// The same errorMessage object is reused for every file, and the done message
				// below also receives it.
				errorMessage.string = sb.toString();
				_listSelection.setCursorDefault();
				JOptionPane.showMessageDialog(_listSelection, errorMessage.string,
				"NCDC Import" , JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		_listSelection.setCursorDefault();
		// The catalog is refreshed only when some values were written.
		if(numberValues > 0)
			_listSelection.updateCatalog();
		NcdcImport3.showDoneMessage(_listSelection, numberDataSets, numberValues, errorMessage);
		return true;
	}

}
