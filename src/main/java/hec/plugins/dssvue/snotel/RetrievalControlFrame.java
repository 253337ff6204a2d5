/*
 * Abstract base frame for a station-list tool. Subclasses supply readFile and saveSettings and
 * override writeFile to do real saving. The frame runs the open and save file choosers, tracks the
 * current directory and saved file, and keeps a most-recent-first list of up to five absolute
 * paths. Those paths appear as ReloadMenuItems at the end of _fileMenu. Each chooser overload
 * hands off to a File or name overload, which updates the directory and the recent list. _fileMenu
 * must be assigned before any open or save, because buildLastFilesList uses it.
 */
package hec.plugins.dssvue.snotel;

import hec.dssgui.ListSelection;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

abstract public class RetrievalControlFrame extends RmaJFrame 
{
	protected static final int MAX_LAST_FILES_SIZE=5;
	protected Frame _parent;
	protected String _fileName="";				//name of the input file
	protected JTextField _fileNameTxt=new JTextField();		//text field containing current file name
	protected String _currentDirectory="";
	/**
	 * Stays "default" until a save succeeds.
	 */
	protected String _currentFile="default";	//Current File stations were saved to
	protected String _dssFile=null;
	protected ProgressDialog _progressDialog;
	protected boolean _startedFromDssVue;
	/**
	 * Holds absolute path Strings, newest first.
	 */
	protected LinkedList _lastFileList = new LinkedList();	//most recent file names
	protected JMenu _fileMenu;
	
    abstract protected void saveSettings();

    /**
     * The default reports failure, so saveFile stops before updating state unless a subclass
     * overrides this two-argument form; saveFile never calls the one-argument form.
     */
    protected boolean writeFile(File openFile,boolean selectedOnly)
    {
    	return false;
    }

	protected boolean writeFile(File openFile)
	{
		return false;
	}

	abstract protected boolean readFile(File openFile);
	
	/**
	 * The default of 1 means a selected-only save never shows the no-selection warning unless a
	 * subclass overrides this.
	 */
	protected int getNumberSelected()
	{
		return 1;
	}

	/**
	 *  This Method brings up a file chooser to choose the dss file
	 */
	public void pickDSSFileAction() 
	{

		JFileChooser chooser;

		// The chooser starts at whatever path the text field holds.
		chooser = new JFileChooser(_fileNameTxt.getText());

		chooser.setFileFilter( new rma.util.RMAFilenameFilter("dss", "DSS Files"));

		if ( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) 
		{
			File f = chooser.getSelectedFile();
			
			if ( f != null )
			{
				_fileNameTxt.setText(f.getAbsolutePath());
			}
		}
	}
	
	public void setCurrentDirectory(String currentDirectory)
	{
		_currentDirectory = currentDirectory;
		_fileNameTxt.setText(_currentDirectory);
	}

	public void closeDialog() 
	{
		saveSettings();
		setVisible(false);
		if ( !_startedFromDssVue )
		{
			// Ends the JVM when the frame runs standalone rather than inside DSSVue.
			System.exit(0);
		}
	}

//	Open File. Prompt user for filename
	public void openFile(String fileExtension) 
	{
		File selectedFile = null;
		boolean success = false;
		RMAFilenameFilter ff = new RMAFilenameFilter( new String[]{fileExtension},"*."+fileExtension);
		JFileChooser chooser = new JFileChooser(_currentDirectory);
		chooser.setFileFilter(ff);
		int returnVal = chooser.showOpenDialog(this);	
		if ( returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) 
		{	
			selectedFile = chooser.getSelectedFile();
			System.out.println("You chose to open this file: "+ selectedFile.getName());
			openFile(selectedFile);
		}
	}
	
	/**
	 * Open the file
	 * @param openFile
	 */
	public void openFile(File openFile) 
	{
		// The result of readFile is ignored, so the directory and recent list update even when
		// reading fails.
		readFile(openFile);
		_currentDirectory= openFile.getParent();
		
		//add to the fileMenu
		if ( _lastFileList.size() == MAX_LAST_FILES_SIZE)
		{
			_lastFileList.removeLast();
		}
		String path = openFile.getAbsolutePath();
		// An existing path is moved to the front instead of being listed twice.
		if ( _lastFileList.contains(path))
		{
			_lastFileList.remove(path);
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
		else
		{
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}

		System.out.println("Current Directory: "+_currentDirectory);
	}

	public void saveFile(String fileExtension)
	{
		saveFile(fileExtension,false);
	}

	public void saveFile(String fileExtension,boolean selectedOnly) 
	{
		if ( selectedOnly )
		{
			int numb = getNumberSelected();
			if ( numb == 0 )
			{
				JOptionPane.showMessageDialog(
					   null,
					   "No stations selected to save",
					   "Save Selected",
					   JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		File openFile = null;
		RMAFilenameFilter ff = new RMAFilenameFilter( new String[]{fileExtension},"*."+fileExtension);
	
		JFileChooser chooser = new JFileChooser(_currentDirectory);
		chooser.setFileFilter(ff);
		int returnVal = chooser.showSaveDialog(this);	
		
		if ( returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) 
		{	
			openFile = chooser.getSelectedFile();
			String name = openFile.getAbsolutePath();
			saveFile(name,fileExtension,selectedOnly);
		}

	}

	public void saveFile(String name,String fileExtension, boolean selectedOnly) 
	{
		File openFile;
		// The extension is appended with a dot unless the name already ends with it. For example,
		// "stations" with "txt" becomes "stations.txt", and so does "stationstxt" stay unchanged,
		// because the check has no dot.
		if ( !name.endsWith(fileExtension))
		{
			openFile = new File(name+"."+fileExtension);
		}
		else
		{
			openFile = new File(name);
		}
		System.out.println("Saving to file: "+ openFile.getName());
		// The directory, recent list and success message update only when the write succeeded.
		if ( !writeFile(openFile,selectedOnly) )
		{
			return;
		}

		_currentDirectory = openFile.getParent();
		_currentFile = openFile.getAbsolutePath();
		System.out.println("Current Directory: "+_currentDirectory);
		System.out.println("Current File: "+_currentFile);
		
		//add to the fileMenu
		if ( _lastFileList.size() == MAX_LAST_FILES_SIZE)
		{
			_lastFileList.removeLast();
		}
		String path = openFile.getAbsolutePath();
		if ( _lastFileList.contains(path))
		{
			_lastFileList.remove(path);
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}
		else
		{
			_lastFileList.addFirst(path);
			buildLastFilesList();
		}

		JOptionPane.showMessageDialog(
			   null,
			   "Saved Station List to file "+_currentFile,
			   "Save Station List",
			   JOptionPane.INFORMATION_MESSAGE);

	}

	protected void buildLastFilesList()
	{
		int cnt = _fileMenu.getMenuComponentCount();

		//remove all previous ReloadMenuItems
		for ( int i=cnt-1; i>=0; --i )
		{
			Component menu = _fileMenu.getMenuComponent(i);
			if ( menu instanceof ReloadMenuItem )
			{
				_fileMenu.remove(menu);
			}
			else
			{
				break;
			}
		}

		//check to make sure we have a separator
		cnt = _fileMenu.getMenuComponentCount();
		// Assumes the menu already holds at least one component. A separator is added only if the
		// last one is not already a separator.
		Component sep = _fileMenu.getMenuComponent(cnt-1);
		if ( !(sep instanceof JSeparator))
		{
			_fileMenu.addSeparator();
		}

		//add the ReloadMenuItems to files
		for ( int i=0; i<_lastFileList.size(); ++i)
		{
			String path = (String) _lastFileList.get(i);
			// Blank or null entries get no menu item.
			if ( path != null && path.length() != 0)
			{
				// The label is the bare file name, while the tooltip and component name hold the
				// full path.
				ReloadMenuItem reloadMenu = new ReloadMenuItem(RMAIO.getFileFromPath(path),path);
				_fileMenu.add(reloadMenu);
			}
		}
	}

	protected class ReloadMenuItem extends JMenuItem
	{
		public ReloadMenuItem(String name, String path)
		{
			super(name);
			setToolTipText(path);
			setName(path);
			addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Reopens using the full path stored as the component name.
					File f = new File(getName());
					openFile(f);
				}
			});
		}


	}

	public void updateStatusField(String message)
	{
		// Status text reaches the parent only when it is a ListSelection; otherwise it is dropped.
		if ( _parent instanceof ListSelection )
		{
			((ListSelection)_parent).updateStatusField(message);
		}
	}
}
