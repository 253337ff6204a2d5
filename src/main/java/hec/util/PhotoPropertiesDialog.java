/*
 * Edits a list of photo and image display settings in a Swing table and opens viewer frames for
 * the selected entries. Each table row is a PhotoViewerInfo in _photoInfoVector, which initialize
 * fills with clones of the caller's entries. save either writes the rows to a text file
 * (stand-alone) or refills the caller's vector with clones of the complete rows, then notifies
 * observers with a "Save" action event. The static main runs stand-alone: it parses options, reads
 * a configuration file, and then opens named images, a multiple-image frame, recording threads or
 * the editor. Table edits set _dataChanged, which OK, Cancel and window closing check before they
 * close.
 */
package hec.util;

import hec.client.ClientApp;
import hec.csinterface.RmiFileDialog;
import hec.heclib.dss.HecDssImage;
import hec.heclib.dss.IDataReference;
import hec.heclib.util.stringContainer;
import hec.io.Identifier;
import hec.model.TsNode;
import hec.ui.browser.IBrowseCallback;
import hec.ui.browser.IBrowserFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.lookup.Lookup;
import rma.util.lookup.Lookups;

public class PhotoPropertiesDialog extends JFrame
{
	/**
	 * Working rows shown by the table model; every element is cast to PhotoViewerInfo, and
	 * getRowCount is its size.
	 */
	protected Vector _photoInfoVector;
	/**
	 * The caller's vector. A non-stand-alone save clears it and refills it with clones of the rows
	 * that have both a name and a URL.
	 */
	protected Vector _photoInfoVectorOriginal;
	/**
	 * Frames opened by the viewImage methods. pause walks this list.
	 */
	protected Vector _openedFrames;
	protected RmaJTable _propertiesTable;
	protected PhotoPropertiesTableModel _propertiesTableModel;
	protected Preferences _preferences = null;
	protected JMenuItem _deleteRowItem;
	protected JMenuItem _moveRowUpItem;
	protected JMenuItem _moveRowDownItem;
	protected JMenuItem _browseItem, _browseDssItem;
	protected JMenuItem _timedExit, _viewItem;
	protected JButton _viewButton;
	protected JButton _pauseButton;
	/**
	 * Set by every table model setValueAt call and cleared by a completed save. okayButton and
	 * cancelButton read it to decide whether to stay open or prompt.
	 */
	protected boolean _dataChanged = false;
	/**
	 * Stand-alone mode hides the model's "Separate Frame" column, relabels OK as Save, saves to a
	 * text file, shows Pause and Timed Exit, and makes close exit the JVM.
	 */
	protected boolean _standAlone = false;
	protected boolean _paused = false;
	/**
	 * When set, viewImage hands each selected entry to the node instead of opening its own frames.
	 */
	protected TsNode _node 				= null;
	/**
	 * Observers added through addObserver get the "Save" ActionEvent after each completed save,
	 * and close removes all of them.
	 */
	protected ObservableClass _observer = new ObservableClass();
	/**
	 * Filled by build. initialize sums it to size the frame.
	 */
	int[] colWidths = null;

	/**
	 * Mode names: build adds one checkbox column for each name except the last.
	 */
	String[] _modeNames = null;
	String _locationName;
	
	/**
	 * Constructor for use with a TsNode object
	 * 
	 * @param node
	 * @param photoInfoVector
	 * @param modeNames
	 */
	public PhotoPropertiesDialog(TsNode node, Vector photoInfoVector, String[] modeNames)
	{
		// The node must be non-null, since its name becomes the location name and title.
		_node = node;
		_locationName = _node.getName();
		_modeNames = modeNames;
		setTitle(_locationName + " Photo/Image Settings");
		// Only this constructor builds the UI. With the other constructors the caller must call
		// initialize, as main does.
		initialize(photoInfoVector);
	}
	
	/**
	 * For stand-alone use
	 * @param locationName
	 * @param standAlone
	 */
	public PhotoPropertiesDialog(String locationName, boolean standAlone)
	{
		// Builds no UI. main calls initialize after it has read the configuration file.
		_standAlone = standAlone;
		_locationName = locationName;
		setTitle(locationName + " Photo/Image Settings");
	}
	
	/**
	 * @param locationName
	 */
	public PhotoPropertiesDialog(String locationName)
	{
		_locationName = locationName;
		setTitle(locationName + " Photo/Image Settings");
	}
	
	/**
	 * For stand-alone use
	 * @param args
	 */
	public static void main(String[] args)
	{
		String _recordingDirectory = null;
		int _recordingFrequency = 0; // 0 = none, 1 = weekly, 2 = monthly, 3=yearly

		// To avoid the Metal look&feel by default
		try
		{
			// Any failure here is ignored and the default look and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			
			Font f=new Font("dialog",Font.PLAIN,12);
			UIManager.put("TextField.font",f);
			UIManager.put("TextArea.font",f);
			UIManager.put("TextPane.font",f);
			UIManager.put("Table.font",f);
			UIManager.put("Menu.font",f);
			UIManager.put("MenuItem.font",f);
		}
		catch(Exception e) {}
		
		Vector<PhotoViewerInfo> iv = new Vector<PhotoViewerInfo>();
		
		PhotoPropertiesDialog iViewer = new PhotoPropertiesDialog("Image Viewer",true);
		
		File file = null;
		Vector displayNames = new Vector();
		boolean _multipleImages = false;
		
		// Each option that takes a value advances i past that value. A missing trailing value is
		// silently ignored.
		if(args != null)
		{
			for(int i=0; i<args.length; ++i)
			{
				// Prompts for a password and exits unless the input equals the next argument.
				// Cancelling the prompt also exits.
				if (args[i].equalsIgnoreCase("-p"))
				{
					++i;
					if(i<args.length)
					{
						String password = JOptionPane.showInputDialog("Enter password");
						if(password == null) System.exit(0);
						if(!password.equals(args[i]))
						{
							JOptionPane.showMessageDialog(null, "Invalid password", "Error", JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
					}
				}
				else if (args[i].equalsIgnoreCase("-r"))
				{
					// "-r" behaves exactly like "-weekly": directory from the next argument,
					// frequency 1.
					++i;
					if(i<args.length)
					{
						_recordingDirectory = args[i];
						_recordingFrequency = 1;
					}
				}
				else if (args[i].equalsIgnoreCase("-weekly"))
				{
					++i;
					if(i<args.length)
					{
						_recordingDirectory = args[i];
						_recordingFrequency = 1;
					}
				}
				else if (args[i].equalsIgnoreCase("-monthly"))
				{
					++i;
					if(i<args.length)
					{
						_recordingDirectory = args[i];
						_recordingFrequency = 2;
					}
				}
				else if (args[i].equalsIgnoreCase("-yearly"))
				{
					++i;
					if(i<args.length)
					{
						_recordingDirectory = args[i];
						_recordingFrequency = 3;
					}
				}
				else if(args[i].equalsIgnoreCase("-m"))
				{
					// "-m" also skips the argument that follows it.
					++i;
					_multipleImages = true;
				}
				else if(args[i].equalsIgnoreCase("-f"))
				{
					++i;
					if(i<args.length)
					{
						file = new File(args[i]);
						// An unreadable file is reported and dropped, so the chooser below is
						// shown instead.
						if(!file.canRead())
						{
							JOptionPane.showMessageDialog(null, "Invalid file " + file.getAbsolutePath(), "Error", JOptionPane.WARNING_MESSAGE);
							file = null;
						}
					}
				}
				else if (args[i].equalsIgnoreCase("-n"))
				{
					++i;
					if(i<args.length)
					{
						// "-n" may repeat. Each name is opened later in its own viewer frame.
						displayNames.add(args[i]);
					}
				}
			} // for command-line args
		} // args != null
		
		// With no usable file, a chooser opens in the remembered "configdirectory" preference.
		// That directory is updated only when a file is approved.
		if(file == null)
		{
			Preferences preferences = Preferences.userNodeForPackage(iViewer.getClass());
			String dir = preferences.get("configdirectory", "");
			JFileChooser chooser;
			if(dir.length() > 0)
			{
				chooser = new JFileChooser(dir);
			}
			else
			{
				chooser = new JFileChooser();
			}
			chooser.setDialogTitle("Enter configuration file");
			chooser.setFileFilter( new RMAFilenameFilter("txt", "*.txt") );
			if(chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
				file = chooser.getSelectedFile();
			if(file != null)
			{
				File curDir = chooser.getCurrentDirectory();
				preferences.put("configdirectory", curDir.getAbsolutePath());
			}
		}

		if(file != null)
		{
			// If a file was specified on the command-line or selected on the file chooser,
			// add it to the temporary list of locations.
			String fileName = file.getAbsolutePath();
			try
			{			
				// Each "Name:" line starts a new entry, and the lines after it set fields on that
				// entry. Lines before the first "Name:" go to an entry that is never added.
				// substring(6) expects "Name: " with one space, so "Name: Dam" gives "Dam". Any
				// exception ends the reading silently and keeps the entries already added.
				BufferedReader reader = new BufferedReader(new FileReader(fileName));
				String line;
				PhotoViewerInfo info = new PhotoViewerInfo();
				while( (line = reader.readLine()) != null)
				{
					line = line.trim();
					if(line.startsWith("Name:"))
					{
						info = new PhotoViewerInfo();
						info.name = line.substring(6);
						iv.add(info);
					}
					else if(line.startsWith("URL:"))
					{
						info.url = line.substring(5);
					}
					else if(line.startsWith("Frame:"))
					{
						// "Yes" anywhere after the first character counts as true, so "Frame: Yes"
						// sets hasFrame. Any other value sets it false.
						if(line.indexOf("Yes") > 0)
						{
							info.hasFrame = true;
						}
						else 
						{
							info.hasFrame = false;
						}
					}
					else if(line.startsWith("Width:"))
					{	
						// The numeric fields are trimmed after the label, so "Width: 0.5" parses
						// to 0.5. A bad number throws and ends reading through the catch below.
						String ref = line.substring(7).trim();
						info.xSize = Double.parseDouble(ref);
					}
					else if(line.startsWith("Height:"))
					{
						String ref = line.substring(8).trim();
						info.ySize = Double.parseDouble(ref);				
					}
					else if(line.startsWith("Refresh:"))
					{
						String ref = line.substring(9).trim();
						info.refreshInterval = Double.parseDouble(ref);				
					}
					else if(line.startsWith("Fade:"))
					{
						if(line.indexOf("Yes") > 0)
						{
							info.fade = true;
						}									
						else 
						{
							info.fade = false;
						}
					}
				}
				reader.close();
			}
			catch(Exception ex) {}
		}
		
		// An empty list still gets one blank row inside initialize.
		iViewer.initialize(iv);
		if(file != null)
		{
			String title = iViewer.getTitle();
			iViewer.setTitle(file.getName() + " " + title);
		}
		
		// Only one mode runs, in this priority: named images, then "-m", then recording, then the
		// editor. Passing true makes closing an image frame exit the program.
		if(displayNames.size() > 0)
		{
			for(int i=0; i<displayNames.size(); ++i)
			{
				iViewer.viewImage(displayNames.elementAt(i).toString(), true);
			}
		}
		else if(_multipleImages)
		{
			PhotoViewerMultipleFrame pvm = new PhotoViewerMultipleFrame(iv);
			pvm.setVisible(true);
		}
		else if (_recordingDirectory != null)
		{
			for(int i=0; i<iv.size(); ++i)
			{
				PhotoViewerInfo info = iv.get(i);
				// Each entry records into its own subdirectory named after the entry. One thread
				// is started per entry, 500 ms apart.
				final String rd = _recordingDirectory + "/" + info.name + "/";
				final int recordingFrequency = _recordingFrequency;
				Runnable record = new Runnable()
				{
					public void run()
					{
						PhotoViewer pv = new PhotoViewer(null, info);
						pv.setRecordingFrequency(rd, recordingFrequency);
						pv.proceed();					
					}
				};
				Thread go = new Thread(record);
				go.start();
				try { Thread.sleep(500); }
				catch (Exception ex) {}
			}
		}
		else
		{
			// this will be used for displaying the image viewer editor program
			iViewer.setLocation(100, 100);
			iViewer.setVisible(true);
		}		
	}
	
	protected void save()
		throws Exception
	{	
		// Commits any in-progress cell edit so the vector holds the value being typed.
		stopEditing();
		if(_standAlone)
		{
			JFileChooser chooser = new JFileChooser();
			Preferences preferences = Preferences.userNodeForPackage(getClass());
			String dir = preferences.get("configdirectory", "");
			if(dir.length() > 0)
			{
				chooser = new JFileChooser(dir);
			}
			else
			{
				chooser = new JFileChooser();
			}
			chooser.setDialogTitle("Enter file to save to");
			chooser.setFileFilter( new RMAFilenameFilter("txt", "*.txt") );
			// Cancelling the chooser returns with _dataChanged unchanged and no observers
			// notified. okayButton reads that as "keep the dialog open".
			File file = chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
			if(file == null)
			{
				return;
			}
			File curDir = chooser.getCurrentDirectory();
			preferences.put("configdirectory", curDir.getAbsolutePath());
			String fileName = file.getAbsolutePath();
			// Appends ".txt" when missing, so "sites" is saved as "sites.txt".
			if(!fileName.endsWith(".txt"))fileName += ".txt";
			// Only fields that differ from a default PhotoViewerInfo are written, so reading the
			// file back restores the rest from the defaults. Rows missing a name or URL are
			// skipped.
			PhotoViewerInfo infoSample = new PhotoViewerInfo();
			PrintWriter textOut = new PrintWriter(new FileWriter(fileName));
			PhotoViewerInfo info;
			for(int i=0; i<_photoInfoVector.size(); ++i)
			{
				info = (PhotoViewerInfo)(_photoInfoVector.elementAt(i));
				if(info.name != null && info.name.length() != 0)
				{
					if(info.url != null && info.url.length() != 0)
					{
						textOut.println("Name: " + info.name);
						textOut.println("URL: " + info.url);
						if(info.hasFrame != infoSample.hasFrame)
						{
							String hasFrame = "No";
							if(info.hasFrame)hasFrame = "Yes";
							textOut.println("Frame: " + hasFrame);
						}
						if(info.xSize != infoSample.xSize)
						{
							textOut.println("Width: " + Double.toString(info.xSize));
						}
						if(info.ySize != infoSample.ySize)
						{
							textOut.println("Height: " + Double.toString(info.ySize));
						}
						if(info.refreshInterval != infoSample.refreshInterval)
						{
							textOut.println("Refresh: " + Double.toString(info.refreshInterval));
						}
						if(info.fade != infoSample.fade)
						{
							String fade = "No";
							if(info.fade)fade = "Yes";
							textOut.println("Fade: " + fade);
						}
						// A blank line separates entries. The reader ignores it because it matches
						// no label.
						textOut.println("");
					}
				}
			}
			textOut.close();
			_dataChanged = false;
		}
		else
		{
			_photoInfoVectorOriginal.clear();
			PhotoViewerInfo info;
			for(int i=0; i<_photoInfoVector.size(); ++i)
			{
				// Clones are stored, so later edits to the working rows do not reach the caller's
				// vector until the next save.
				info = (PhotoViewerInfo)(((PhotoViewerInfo)_photoInfoVector.elementAt(i)).clone());
				if(info.name != null && info.name.length() > 0)
				{
					if(info.url != null && info.url.length() > 0)
					{
						_photoInfoVectorOriginal.add(info);
					}
				}
			}
			_dataChanged = false;
		}
		// Both branches reach this point only when the save was not cancelled, and observers then
		// receive a "Save" command.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "Save");
		if(_observer != null)
		{
			_observer.notifyObservers(event);			
		}
	}

	public void initialize(Vector photoInfoVector)
	{
		// Make sure the image reader plugins (e.g. jpeg) are registered
		ImageIO.scanForPlugins();
		        
		_openedFrames = new Vector();
		// Kept so that save can write the edited rows back into the caller's vector.
		_photoInfoVectorOriginal = photoInfoVector;
		_photoInfoVector = new Vector(photoInfoVector.size());

		// Make a deep copy of the photo info objects. Any type checking
		// to make sure this is a PhotoViewerInfo object would be convenient
		// at this time...
		for(int i=0; i<photoInfoVector.size(); ++i)
		{			
			Object obj = ((PhotoViewerInfo)photoInfoVector.elementAt(i)).clone();
			PhotoViewerInfo info = (PhotoViewerInfo)obj;
			// Entries with no modes, or fewer than _modeNames, get the modes added so the mode
			// columns have values.
			if(info.modeNames == null || info.modeNames.length < _modeNames.length)
			{
				info.addModes(_modeNames, true, true);
			}
			_photoInfoVector.add(info);
		}
		// An empty list shows one blank row, so there is always a row to type into.
		if(_photoInfoVector.size() == 0)
		{
			_photoInfoVector.add(new PhotoViewerInfo(_modeNames, true, true));			
		}
		build();
		// Width is the sum of the column widths plus 20. With no mode columns that is
		// 120+320+65+65+65+60+40+20 = 755. Height grows from 300 to 450 when the caller passed
		// more than 6 entries.
		int width = 0;
		for(int i=0; i<colWidths.length; ++i)
			width += colWidths[i];
		width += 20;
		int height = 300;
		if(photoInfoVector.size() > 6)
			height = 450;
		setSize(width, height);
	}
	protected void build()
	{
		getContentPane().setLayout(new GridBagLayout());
		int nModes = 0;
		// The column count is the number of names minus one, and exactly one resulting mode gets
		// no column. For example, 3 names give 2 columns at 7 and 8, while 1 or 2 names give none.
		if(_modeNames != null) nModes = _modeNames.length-1;
		else nModes = 0;
		if(nModes == 1) nModes = 0;
		String[] colNames = new String[7+nModes];
		colNames[0] = "Display\nName";
		colNames[1] = "URL or\nFile Name";
		colNames[2] = "Separate\nFrame";
		colNames[3] = "Width\n(or Ratio)";
		colNames[4] = "Height\n(or Ratio)";
		colNames[5] = "Refresh\nInterval";
		colNames[6] = "Fade";
		colWidths = new int[7+nModes];
		colWidths[0] = 120;
		colWidths[1] = 320;
		colWidths[2] = 65;
		colWidths[3] = 65;
		colWidths[4] = 65;
		colWidths[5] = 60;
		colWidths[6] = 40;
		for(int i=0; i<nModes; ++i)
		{
			String mode = _modeNames[i];
			// The first space becomes a header line break, so "Daily Mode" shows as "Daily" over
			// "Mode".
			int space = mode.indexOf(" ");
			if(space > 0)
			{
				mode = mode.substring(0,space) + "\n" + mode.substring(space+1);
			}
			colNames[7+i] = mode;
			colWidths[7+i] = 80;
		}
		_propertiesTableModel = new PhotoPropertiesTableModel(colNames,_standAlone);
		_propertiesTable = new RmaJTable(this);
		_propertiesTable.setModel(_propertiesTableModel);
		_propertiesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Stand-alone views lose model column 2, so view column 5 is Fade. Otherwise the checkbox
		// columns are Separate Frame (2) and Fade (6).
		if(_standAlone)
		{
			_propertiesTable.setCheckBoxCellEditor(5);
		}
		else
		{
			_propertiesTable.setCheckBoxCellEditor(2);
			_propertiesTable.setCheckBoxCellEditor(6);
		}
		_propertiesTable.setRowHeight(20);
		_propertiesTable.setMlHeaderRenderer();
		if(nModes > 0)
		{
			for(int i=0; i<nModes; ++i)
				_propertiesTable.setCheckBoxCellEditor(7+i);
		}
		_propertiesTable.setColumnWidths(colWidths);
		_propertiesTable.setPopupMenuEnabled(false);
		ListSelectionModel selectionModel = _propertiesTable.getSelectionModel();
		// Keeps the row-dependent menu items and the View button in step with the selection.
		selectionModel.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				checkMenuItemsEnabled();
			}
		});
			
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(new JScrollPane(_propertiesTable), gbc);

		// Button ids: 4 is reused as "Pause", 8 as "View"
		ButtonCmdPanel testPanel = new ButtonCmdPanel( 12 );
		_viewButton = testPanel.getButton( 8 );	
		_viewButton.setText( "View" );
		_pauseButton = testPanel.getButton( 4 );
		_pauseButton.setText( "Pause" );
		// Pause exists only in stand-alone mode, where this dialog opens frames itself.
		if(!_standAlone) _pauseButton.setVisible(false);

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		( (GridBagLayout) getContentPane().getLayout() ).setConstraints( testPanel, gbc );
		getContentPane().add( testPanel );
		testPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				 public void buttonCmdActionPerformed( ActionEvent event )
				 {
					// Button id 4 pauses and id 8 views, matching the two buttons relabelled
					// above.
					switch( event.getID() )
					{
					case 4:
						pause();
						break;
					case 8:
						viewImage();
						break;
					}
				 }
			}	
		);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel( 12 );
		// The command panel's OK/Cancel pair. In stand-alone mode OK is labelled Save because it
		// writes a file.
		cmdPanel.setApplyAlwaysOn( true );
		if(_standAlone)
		{
			cmdPanel.getButton( "OK" ).setText("Save");
		}
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		( (GridBagLayout) getContentPane().getLayout() ).setConstraints( cmdPanel, gbc );
		getContentPane().add( cmdPanel );
		cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				 public void buttonCmdActionPerformed( ActionEvent event )
				 {
					// Id 4 runs cancelButton and id 8 runs okayButton.
					switch( event.getID() )
					{
					case 4:
						cancelButton();
						break;
					case 8:
						okayButton();
						break;
					}
				 }
			}	
		);
		JMenuBar mb = new JMenuBar();
		JMenu menu = new JMenu( "Edit" );
		menu.setMnemonic( 'e' );
		JMenuItem menuItem = new JMenuItem( "Add Row", 'a' );
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					addRow();
				}
			}
		);
		menu.add( menuItem );
		menuItem = new JMenuItem( "Insert Row", 'i' );
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					insertRow();
				}
			}
		);
		menu.add( menuItem );
		_deleteRowItem = new JMenuItem( "Delete Rows", 'd' );
		_deleteRowItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteRows();
				}
			}
		);
		menu.add( _deleteRowItem );
		_moveRowUpItem = new JMenuItem( "Move Row Up", 'u' );
		_moveRowUpItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					moveRowUp();
				}
			}
		);
		menu.add( _moveRowUpItem );
		_moveRowDownItem = new JMenuItem( "Move Row Down", 'o' );
		_moveRowDownItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					moveRowDown();
				}
			}
		);
		menu.add( _moveRowDownItem );
		menu.addSeparator();
		_browseItem = new JMenuItem( "Browse" );
		_browseItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					browse();
				}
			}
		);
		menu.add( _browseItem );
		_browseDssItem = new JMenuItem( "Browse DSS" );
		_browseDssItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					browseDSS();
				}
			}
		);
		menu.add( _browseDssItem );
		menu.addSeparator();
		_viewItem = new JMenuItem( "View Image" );
		_viewItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					viewImage();
				}
			}
		);
		menu.add( _viewItem );
		_timedExit = new JMenuItem( "Timed Exit" );
		_timedExit.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					timedExit();
				}
			}
		);
		// Timed Exit is only offered stand-alone, where close ends the JVM.
		if(_standAlone)
		{
			menu.addSeparator();
			menu.add(_timedExit);
		}
		mb.add( menu );
		setJMenuBar( mb );
		
		// Row actions stay disabled until a row is selected. Pause stays disabled until viewImage
		// opens a frame.
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);
		_viewItem.setEnabled(false);
		_viewButton.setEnabled(false);
		_pauseButton.setEnabled(false);
		
		// The frame is not hidden on close, so a Cancel in the prompt keeps it open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Closing the window goes through cancelButton, so unsaved edits prompt first.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelButton();
			}
		});
	}
	protected void pause()
	{
		// Toggles the flag and the button label. Only frames that are visible now get the new
		// state; frames opened later are not set here.
		if(_paused) _pauseButton.setText("Pause");
		else _pauseButton.setText("Unpause");
		_paused = !_paused;
		Object o;
		for(int i=0; i<_openedFrames.size(); ++i)
		{
			o = _openedFrames.elementAt(i);
			if(o instanceof PhotoViewerJFrame)
			{
				PhotoViewerJFrame frame = (PhotoViewerJFrame)o;
				if(frame.isVisible())
				{
					frame.setPaused(_paused);
				}
			}
		}
	}
	protected void checkMenuItemsEnabled()
	{
		// Uses the first selected row, or -1 when nothing is selected. Row 0 cannot move up, and
		// the last row cannot move down.
		int selected = _propertiesTable.getSelectedRow();
		if(selected >= 0)
		{
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
			_viewItem.setEnabled(true);
			_viewButton.setEnabled(true);
		}
		else
		{
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
			_viewItem.setEnabled(false);
			_viewButton.setEnabled(false);
		}
		if(selected == 0)
		{
			_moveRowUpItem.setEnabled(false);
		}
		if(selected >= _photoInfoVector.size()-1)
		{
			_moveRowDownItem.setEnabled(false);
		}
	}
	protected void insertRow()
	{
		stopEditing();
		int selected = _propertiesTable.getSelectedRow();
		if(selected >= 0)
		{
			// Inserts a blank entry, built with the no-argument constructor, at the selected index
			// so the old row moves down. The new row is then selected at that same index. With no
			// selection the entry is appended and selected.
			_propertiesTableModel.addRow(selected);
			_propertiesTable.setRowSelectionInterval(selected, selected);
		}
		else
		{
			_propertiesTableModel.addRow(_photoInfoVector.size());
			_propertiesTable.setRowSelectionInterval(_photoInfoVector.size()-1, _photoInfoVector.size()-1);
		}		
	}
	protected void addRow()
	{
		addRow(new PhotoViewerInfo(_modeNames, true, true));
	}
	public void addRow(PhotoViewerInfo photoInfo)
	{
		stopEditing();
		// The model's addRow first drops a trailing row whose name and URL are both empty, so the
		// new entry replaces it.
		photoInfo.fileName = cleanFileName(photoInfo.fileName);
		_propertiesTableModel.addRow(photoInfo);
		_propertiesTable.setRowSelectionInterval(_photoInfoVector.size()-1, _photoInfoVector.size()-1);
	}
	protected String cleanFileName(String fileName)
	{
		// Names starting with "htt" and any name containing ".dss" are returned unchanged. Other
		// names go through RMAIO.parsePathName and are then made canonical.
		String namelc = fileName.toLowerCase();
		// Don't do anything if it's a URL
		if(namelc.startsWith("htt")) return fileName;
		// Don't do anything if it's a dss pathname
		int idx = namelc.indexOf(".dss");
		if(idx > -1 && idx < namelc.length()+6) return fileName;

		fileName = RMAIO.parsePathName(fileName);
		try
		{
			// Use the canonical path and replace a leading CWMS_HOME
			// directory with "$CWMS_HOME"
			File f = new File(fileName);
			fileName = f.getCanonicalPath();
			// A canonical path starting with the canonical CWMS_HOME, compared ignoring case, gets
			// that prefix replaced. For example, with CWMS_HOME C:\cwms, C:\CWMS\photos\a.jpg
			// becomes "$CWMS_HOME\photos\a.jpg".
			String cwmshome = System.getProperty("CWMS_HOME");
			if(cwmshome != null && cwmshome.length() > 0)
			{
				File ch = new File(cwmshome);
				cwmshome = ch.getCanonicalPath();
				cwmshome = cwmshome.toLowerCase();
				int found = fileName.toLowerCase().indexOf(cwmshome);
				if(found == 0)
				{
					fileName = "$CWMS_HOME" + fileName.substring(cwmshome.length());
				}
			}
		}
		catch(Exception e) {};
		return fileName;
	}
	protected void deleteRows()
	{
		stopEditing();
		int[] rows = _propertiesTable.getSelectedRows();
		if(rows.length == 0)return;

		// Removes from the highest index down so earlier removals do not shift rows still to be
		// removed. For example, {1,3} removes 3 and then 1.
		for(int i=rows.length-1; i>=0; --i)
		{
			_propertiesTableModel.removeRow(rows[i]);
		}
		// Reselects at the first removed index, or the row before it when that index is now past
		// the end. For example, deleting row 3 of 4 selects row 2.
		int selected = rows[0];
		if(selected == _photoInfoVector.size()) --selected;
		if(_photoInfoVector.size()>0)
			_propertiesTable.setRowSelectionInterval(selected, selected);
		else
			_propertiesTable.clearSelection();
		
		checkMenuItemsEnabled();
	}
	protected void moveRowUp()
	{
		stopEditing();
		int selected = _propertiesTable.getSelectedRow();
		if(selected > 0)
		{
			// The selection follows the moved row.
			_propertiesTableModel.moveRowUp(selected);
			_propertiesTable.setRowSelectionInterval(selected-1, selected-1);			
		}
		checkMenuItemsEnabled();
	}
	protected void moveRowDown()
	{
		stopEditing();
		int selected = _propertiesTable.getSelectedRow();
		if(selected >= 0 && selected < _photoInfoVector.size()-1)
		{
			// Same as moveRowUp in the other direction. The bounds check avoids moving the last
			// row.
			_propertiesTableModel.moveRowDown(selected);
			_propertiesTable.setRowSelectionInterval(selected+1, selected+1);			
		}
		checkMenuItemsEnabled();
	}
	protected void stopEditing()
	{
		// Commits the value being typed so actions read it from the vector and not from the open
		// editor.
		TableCellEditor cellEditor = _propertiesTable.getCellEditor();
		if ( cellEditor != null)
		{
			cellEditor.stopCellEditing();
		}
	}
	protected void okayButton()
	{
		try
		{	
			save();
		}
		catch(Exception e)
		{
			// A failed save keeps the dialog open with the edits.
			JOptionPane.showMessageDialog(this, "Cannot save:\n" + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// So does a save cancelled in its file chooser, which leaves the edits unsaved.
		if(_dataChanged) return;
		close();
	}
	protected void cancelButton()
	{		
		if(_dataChanged)
		{
			int opt = JOptionPane.showConfirmDialog(this, 
				"Data has been modfied.\nDo you want to save it?", 
				getTitle(),JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel keeps the dialog open. Yes saves and closes (a failed save keeps it open), and
			// No closes without saving.
			if(opt == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			if(opt == JOptionPane.YES_OPTION)
			{
				okayButton();
				return;
			}
		}
		close();
	}
	protected void browse()
	{
		stopEditing();
		// New stringContainer needed here because "name"
		// is different than file name in non-local mode
		stringContainer photoName = new stringContainer();
		String filename = browseForFile(photoName);
		// A dismissed chooser, an empty path or a missing name adds nothing.
		if(filename == null) return;
		if(filename.length() == 0) return;
		String name = photoName.string;
		if(name == null) return;
		addItem(name, filename);
	}
	protected void browseDSS()
	{
		stopEditing();
		boolean remote = false;
		// A networked client opens the DSS browser in remote mode. The results arrive later
		// through DssBrowse callbacks.
		if(ClientApp.app() != null && ClientApp.app().isNetworked())
			remote = true;
		
		new DssBrowse(remote);
	}
	protected void addItem(String name, String filename)
	{
		filename = cleanFileName(filename);
		// With no selection, the last row is reused if its URL is blank; otherwise a row is
		// appended. An empty table gets a new row 0.
		int row = 0;
		int[] rows = _propertiesTable.getSelectedRows();
		if(rows.length == 0)
		{
			row = _propertiesTable.getRowCount()-1;
			if(row < 0)
			{
				addRow();
				row = 0;
			}
			else
			{
				String loc = _propertiesTable.getValueAt(row,1).toString().trim();
				if(loc.length() > 0)
				{
					addRow();
					row++;
				}
			}
		}
		else
		{
			// With a selection the first selected row is used. If columns are selected and the URL
			// column is not among them, a new row is inserted after it instead. Selecting the URL
			// column overwrites that row's URL.
			row = rows[0];
			int[] columns = _propertiesTable.getSelectedColumns();
			if(columns.length > 0)
			{
				boolean addOne = true;
				for(int i=0; i<columns.length; ++i)
				{
					if(columns[i] == 1) addOne = false;
				}
				if(addOne)
				{
					++row;
					_propertiesTableModel.addRow(row);
				}
			}
		}
		_propertiesTable.setValueAt(filename, row, 1);
		// The display name is set only when it is blank, so an existing name is kept.
		String displayName = _propertiesTable.getValueAt(row,0).toString().trim();
		if(displayName.length() == 0)
		{
			_propertiesTable.setValueAt(name, row, 0);
		}
		_propertiesTable.setRowSelectionInterval(row, row);
		_propertiesTable.setColumnSelectionInterval(0,0);
		_propertiesTableModel.fireTableRowsUpdated(row,row);
		
	}	
	protected String browseForFile(stringContainer name)
	{
		// Networked clients pick from the workspace through RmiFileDialog, which fills the name
		// from the returned identifier. Null means the dialog returned no identifier.
		if(ClientApp.app() != null && ClientApp.app().isNetworked())
		{
			String[] extensions = { "*.jpg", "*.jpeg", "*.gif", "*.png", "*.tif" };
			Vector exts = new Vector();
			for(int i=0; i<extensions.length; ++i)
				exts.add(extensions[i]);

			RmiFileDialog chooser = new RmiFileDialog(this, true, ClientApp.Workspace().getWorkspacePath(), exts);
			chooser.setOpenTitle();
			chooser.setVisible( true );
			Identifier id = chooser.getIdentifier();
			if(id == null) return null;
			name.string = id.getName();
			return id.getPath();
		}
		String[] extensions = { "jpg", "jpeg", "gif", "png", "tif" };
		
		if(_preferences == null)
			_preferences = Preferences.userNodeForPackage(getClass());
		// Uses a separate "directory" preference, not the "configdirectory" key used for
		// configuration files.
		String dir = _preferences.get("directory", "");
		
		JFileChooser chooser;
		if(dir.length() > 0)
		{
			chooser = new JFileChooser(dir);
		}
		else
		{
			chooser = new JFileChooser();
		}
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle("Enter Image file");
		chooser.setFileFilter( new RMAFilenameFilter(extensions, "Image files") );
		File file = chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		if(file == null)
		{
			return null;
		}
		File curDir = chooser.getCurrentDirectory();
		_preferences.put("directory", curDir.getAbsolutePath());
		// Returns the absolute path and sets name to the bare file name.
		String filename = file.getAbsolutePath();
		name.string = file.getName();
		return filename;
	}
	protected void viewImage()
	{
		stopEditing();
		int[] rows = _propertiesTable.getSelectedRows();
		if(rows.length == 0) return;
		int xloc = 100;
		int yloc = 100;
		for(int i=0; i<rows.length; ++i)
		{
			final PhotoViewerInfo info = (PhotoViewerInfo)(_photoInfoVector.elementAt(rows[i]));
			// Rows missing a name or URL are skipped.
			if(info.name == null || info.name.length() == 0) continue;
			if(info.url == null || info.url.length() == 0) continue;
			if(_node != null)
			{
				_node.showPhoto(info.name, false, info);
			}
			else
			{
				// Each frame opens on its own thread, offset 20 pixels from the previous one:
				// 100,100 then 120,120.
				final int xlocFrame = xloc;
				final int ylocFrame = yloc;
				Runnable photoFrame = new Runnable()
				{
					public void run()
					{
						String tmp = info.url.toLowerCase();
						// A URL with ".dss:/" after the first character is read through
						// HecDssImage first. A negative result skips that entry.
						int indx = tmp.indexOf(".dss:/");
						if(indx > 0)
						{
							if(HecDssImage.readDSSImage(info) < 0) return;
						}
						PhotoViewerJFrame frame = new PhotoViewerJFrame(info,true);
						// A nonzero status discards the frame. Only frames that opened are
						// recorded and enable Pause.
						if(frame.status != 0)
						{
							frame.dispose();
						}
						else
						{
							frame.setLocation(xlocFrame, ylocFrame);
							frame.setVisible(true);
							_openedFrames.add(frame);
							_pauseButton.setEnabled(true);
						}
					}
				};
				Thread showPhoto = new Thread(photoFrame);
				showPhoto.start();
				xloc += 20;
				yloc += 20;
			}
		}
	}
	protected void viewImage(String displayName, boolean exitOnClose)
	{
		PhotoViewerInfo info;
		PhotoViewerJFrame frame;
		boolean found = false;
		for(int i=0; i<_photoInfoVector.size(); ++i)
		{
			info = (PhotoViewerInfo)(_photoInfoVector.elementAt(i));
			if(info.name == null || info.name.length() == 0) continue;
			if(info.url == null || info.url.length() == 0) continue;
			// Only the first matching entry opens a frame. A DSS read failure moves on to any
			// later entry with the same name.
			if(displayName.equals(info.name))
			{
				found = true;
				String tmp = info.url.toLowerCase();
				int indx = tmp.indexOf(".dss:/");
				if(indx > 0)
				{
					if(HecDssImage.readDSSImage(info) < 0) continue;
				}
				frame = new PhotoViewerJFrame(info,true);
				frame.setExitOnClose(exitOnClose);
				frame.setLocation(120, 120);
				frame.setVisible(true);
				if(frame.status != 0)
				{
					frame.dispose();
					// With exitOnClose, a frame that fails to open ends the program.
					if(exitOnClose)System.exit(0);
				}
				else
				{
					_openedFrames.add(frame);
					_pauseButton.setEnabled(true);
				}
				break;
			}
		}
		// found is set before the DSS read, so the message only appears when no entry has this
		// name.
		if(!found)
		{
			JOptionPane.showMessageDialog(null, 
				"No image named " + displayName, "Error", 
				JOptionPane.ERROR_MESSAGE);
			if(exitOnClose)System.exit(0);
		}
	}
	protected void timedExit()
	{
		String smin = JOptionPane.showInputDialog(this, "Enter number of minutes to exit in, or 0");
		try
		{
			// Minutes become milliseconds, so 5 gives 300000. A cancelled prompt or non-number
			// lands in the catch, and 0 or less starts no timer.
			int min = Integer.parseInt(smin);
			if(min > 0)
			{
				int mils = min * 60000;
				Close c = new Close();
				Timer timer = new Timer(mils, c);
				timer.start();
			}
		}
		catch(Exception e){}
	}
	/**
	 * Timer listener that closes the dialog. In stand-alone mode that exits the JVM.
	 */
	class Close implements ActionListener {
	    public void actionPerformed(ActionEvent event) {
	      close();
	    }
	 }
	public void addObserver( Observer o )
	{
		if(_observer != null) _observer.addObserver( o );
	}
	public void removeObserver( Observer o )
	{
		if(_observer != null) _observer.deleteObserver( o );
	}
	protected void close()
	{
		// All observers are removed before closing, so none gets events afterwards.
		if(_observer != null)
		{
			_observer.deleteObservers();
		}
		if(_standAlone)
		{
			System.exit(0);
		}
		this.dispose();
	}
	/**
	 * Maps each model column to one PhotoViewerInfo field. In stand-alone mode view column 2 and
	 * above shifts by one, so "Separate Frame" is hidden and one fewer column is reported. For
	 * example, view column 2 shows Width.
	 */
	protected class PhotoPropertiesTableModel extends AbstractTableModel
	{
		String[] colNames = new String[0];
		boolean _standAlone;
		
		public PhotoPropertiesTableModel(String[] colNames, boolean standAlone)
		{
			_standAlone = standAlone;
			this.colNames = colNames;
		}
		public int getColumnCount()
		{
			if(_standAlone) return colNames.length-1;
			else return colNames.length;
		}
		public int getRowCount()
		{
			return _photoInfoVector.size();
		}
		public Class getColumnClass(int column)
		{
			// The class comes from row 0's value: booleans are returned as the strings "true" and
			// "false", and sizes as Double. An empty table yields "" and so String.
			Object obj = getValueAt(0, column);
			if(obj == null)return String.class;
			else
				return obj.getClass();
		}
		public Object getValueAt(int row, int column)
		{
			if(_photoInfoVector == null)
				return "";
			if(row >= _photoInfoVector.size())
				return "";
			if(_standAlone)
			{
				if(column >= 2) ++column;
			}
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(row);
			if(column == 0) return info.name;
			else if(column == 1) return info.url;
			else if(column == 2)
			{
				if(info.hasFrame) return "true";
				else return "false";
			}
			else if(column == 3) return new Double(info.xSize);
			else if(column == 4) return new Double(info.ySize);
			else if(column == 5) return new Double(info.refreshInterval);
			else if(column == 6)
			{
				if(info.fade) return "true";
				else return "false";
			}
			else if(column > 6)
			{
				// Mode column 7 maps to modeUsed[0]. A missing array or an index past its length
				// gives "".
				int used = column - 6;
				if(info.modeUsed != null && used <= info.modeUsed.length)
				{
					if(info.modeUsed[used-1]) return "true";
					else return "false";
				}
			}
			return "";
		}
		public void setValueAt(Object object, int row, int column)
		{
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(row);
			if(_standAlone)
			{
				// The same stand-alone shift as getValueAt, so view and model stay aligned.
				if(column >= 2) ++column;
			}
			if(column == 0) info.name = object.toString().trim();
			else if(column == 1) info.url = object.toString();
			else if(column == 2)
			{
				if(object instanceof Boolean)
					info.hasFrame = ((Boolean)object).booleanValue();
			}
			else if(column == 3) info.xSize = Double.parseDouble(object.toString());
			else if(column == 4) info.ySize = Double.parseDouble(object.toString());
			else if(column == 5) info.refreshInterval = Double.parseDouble(object.toString());
			else if(column == 6)
			{
				// Fade is cleared when the refresh interval is below 1, and then set from the
				// value whenever it is a Boolean.
				if(info.refreshInterval < 1.)
					info.fade = false;
				if(object instanceof Boolean)
					info.fade = ((Boolean)object).booleanValue();
			}
			else if(column > 6)
			{
				int used = column - 6;
				// A missing mode array gets 4 slots. Indexes beyond its length are ignored.
				if(info.modeUsed == null) info.modeUsed = new boolean[4];
				if(used <= info.modeUsed.length)
					info.modeUsed[used-1] = ((Boolean)object).booleanValue();
			}
				
			// Set on every call, even when the value was ignored or unchanged.
			_dataChanged = true;
		}
		public boolean isCellEditable(int row, int column)
		{
			return true;
		}
		public String getColumnName(int column)
		{
			if(colNames == null) return "";
			if(_standAlone)
			{
				if(column >= 2) ++column;
			}
			if(column < colNames.length)return colNames[column];
			else 
				return "";
		}
		public void addRow(int row)
		{
			// The blank entry is built with the no-argument constructor, so it has no modes.
			_photoInfoVector.add(row, new PhotoViewerInfo());
			fireTableRowsInserted(row, row);
		}
		public void addRow(PhotoViewerInfo photoInfo)
		{
			// A trailing row whose name and URL are both empty is removed first, so repeated
			// appends do not pile up blank rows. The insert event uses the old size as its index.
			int row = _photoInfoVector.size();
			if(row > 0)
			{
				PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(row-1);
				if((info.name == null || info.name.length() == 0)
					&& (info.url == null || info.url.length() == 0))
				{
					_photoInfoVector.remove(row-1);
				}
			}
			_photoInfoVector.add(photoInfo);
			fireTableRowsInserted(row, row);
		}
		public void removeRow(int row)
		{
			// Out-of-range rows are ignored.
			if(row < _photoInfoVector.size())
			{
				_photoInfoVector.remove(row);			
				fireTableRowsDeleted(row, row);
			}
		}
		public void moveRowUp(int row)
		{
			if(row == 0) return;
			// Swaps with the row above and repaints both rows.
			Object obj1 = _photoInfoVector.elementAt(row-1);
			Object obj2 = _photoInfoVector.elementAt(row);
			_photoInfoVector.set(row-1, obj2);
			_photoInfoVector.set(row, obj1);
			fireTableRowsUpdated(row-1,row);
		}
		public void moveRowDown(int row)
		{
			if(row >= _photoInfoVector.size()-1) return;
			// Swaps with the row below. The last row stays put.
			Object obj1 = _photoInfoVector.elementAt(row);
			Object obj2 = _photoInfoVector.elementAt(row+1);
			_photoInfoVector.set(row+1, obj1);
			_photoInfoVector.set(row, obj2);
			fireTableRowsUpdated(row,row+1);
		}
	}
	protected class DssBrowse
		implements IBrowseCallback
	{ 
		/**
		 * Found through a lookup path. The constructor configures the browser and opens it, and
		 * the browser calls back addPathnames or replacePathnames, which both go to selectPath.
		 */
		private IBrowserFactory _dssBrowserFactory;
		
		public DssBrowse(boolean remote)
		{
			Lookup lookup = Lookups.forPath("hec.dssVue/BrowseDSS");
			_dssBrowserFactory = (IBrowserFactory)lookup.lookup(IBrowserFactory.class);
			if(_dssBrowserFactory == null)
				Logger.getLogger(DssBrowse.class.getName()).log(
					Level.SEVERE, 
					"IBrowserFactory implementation for BrowseDSS Missing!");
			Map<String, Object> initializer = _dssBrowserFactory.getInitializer();
			// The title and networked flag are only written when the initializer already has a
			// "title" key.
			if(initializer.containsKey("title"))
			{
				initializer.put("title", "Browse for image objects");
				initializer.put("networked", remote);
			}
			_dssBrowserFactory.setInitializer(initializer);
			_dssBrowserFactory.openBrowser(this);
		}
		
		public void addPathnames(Vector selectionList)
		{
			selectPath(selectionList);
		}
		public void replacePathnames(Vector selectionList)
		{
			selectPath(selectionList);
		}
		protected void selectPath(Vector<IDataReference> selectionList)
		{
			for(int i=0; i<selectionList.size(); ++i)
			{
				IDataReference dr = selectionList.elementAt(i);
				String filename = dr.getFilename().replace('\\', '/');
				String path = dr.getPathname();
				// The pathname must contain "/IMAGE/". The first one that does not shows a warning
				// and returns, so earlier selections stay added and closeBrowser is not reached.
				if(path.indexOf("/IMAGE/") == -1)
				{
					JOptionPane.showMessageDialog(null, 
							"Pathname selected not an image type "
							+ path, 
							"Error", 
							JOptionPane.WARNING_MESSAGE);
					return;					
				}
				// Builds the file:pathname form that viewImage detects by ".dss:/". For example,
				// C:\data\photos.dss becomes "C:/data/photos.dss:" followed by the pathname. The
				// pathname's C part becomes the display name.
				String complete = filename+ ":" + path;
				String name = dr.getDSSPathname().cPart();
				addItem(name, complete);
			}
			_dssBrowserFactory.closeBrowser();
		}	
	}
}
