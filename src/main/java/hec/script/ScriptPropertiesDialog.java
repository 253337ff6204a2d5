/*
 * Lets a user edit, in a frame, the ordered list of ScriptInfo entries attached to a TsNode, where
 * each row holds a display name, a script reference (a file path or a DSS "file:pathname"), an
 * argument string and, when enough mode names are given, one check box per mode. initialize clones
 * the caller's entries into a working vector, which the inner table model reads and edits in
 * place; save copies clones back into the caller's vector, and both the okay button and window
 * closing pass through a save-or-discard prompt. Rows come from blank insertion, local or remote
 * file choosers, a DSS browser limited to FILE records, or a script editor subclass, and most of
 * these end in addRow. Selected rows can be run through the node, Jython, a DSS record or an
 * external process.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.csinterface.RmiFileDialog;
import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssgui.IBrowseDSSParent;
import hec.heclib.dss.HecDssFileStore;
import hec.hecmath.ScriptLauncher;
import hec.io.Identifier;
import hec.model.TsNode;
import hec.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.python.util.PythonInterpreter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * A component for defining and editing a vector of ScriptInfo objects.
 * <P>
 * The table display both the display label and file name of each script
 * used for a
 * location (reach, watershed, etc.).
 * <P>
 */
public class ScriptPropertiesDialog extends JFrame implements
   ScriptConstants
{
   /**
    * Working copy of the entries; each element is one table row, and every edit, insert, delete
    * and move acts on this vector only.
    */
   protected Vector _scriptInfoVector;
  
   /**
    * The caller's vector, kept by reference and written only by save, which clears and refills it
    * so anyone holding it sees the saved list.
    */
   protected Vector _scriptInfoVectorOriginal;
   
   protected RmaJTable _propertiesTable;
   
   protected ScriptPropertiesTableModel _propertiesTableModel;
   
   /**
    * Created lazily by browse and browseOther; both read and write the same "directory" key, so
    * the two local choosers share a last-used folder.
    */
   protected Preferences _preferences = null;
   
   protected TsNode _node = null;
   
   protected ScriptEditor _editorFrame;
   
   protected JMenuItem _deleteRowItem;

   protected JMenuItem _moveRowUpItem;
   
   protected JMenuItem _moveRowDownItem;
   
   protected JMenuItem _editorItem;
   
   protected JMenuItem _browseOtherItem;
   
   protected JMenuItem _browseDssItem;
   
   protected JMenuItem _editItem;
   
   protected JMenuItem _testItem;
   
   protected JButton _testButton;
   
   protected JButton _editorButton;
   
   /**
    * Set by every table model mutation and cleared only by save; cancelButton checks it to decide
    * whether to ask before closing.
    */
   protected boolean _dataChanged = false;
   
   /**
    * When true, closing the dialog ends the whole JVM instead of only disposing this frame.
    */
   public boolean _standAlone = false;
   
   /**
    * Filled by build, one width per column, and summed by initialize to size the frame.
    */
   int[] colWidths;
   
   /**
    * Passed to every new ScriptInfo so each row gets mode flags sized to these names.
    */
   String[] _modeNames;
   
   String _locationName;
   
   
   /**
    * The node must be non-null because its name is read at once for the title and for the message
    * shown after a script is added.
    */
   public ScriptPropertiesDialog(TsNode node,Vector scriptInfoVector,
      String[] modeNames)
   {
      _node = node;
      _locationName = _node.getName();
      setTitle(_locationName + " Scripts");
      initialize(scriptInfoVector,modeNames);
   }
   
   public ScriptPropertiesDialog(TsNode node,Vector scriptInfoVector)
   {
       this(node,scriptInfoVector,null);
   }
   
   /**
    * Works on clones so that edits stay out of the caller's vector until save runs. An empty list
    * still gets one blank row to type into; the model's addRow(ScriptInfo) later drops that blank
    * placeholder when a real entry is appended.
    */
   public void initialize(Vector scriptInfoVector,String[] modeNames)
   {
      _scriptInfoVectorOriginal = scriptInfoVector;
      _scriptInfoVector = new Vector(scriptInfoVector.size());
      for (int i = 0; i < scriptInfoVector.size(); i++)
      {
         Object info = ((ScriptInfo)scriptInfoVector.elementAt(i)).clone();
         _scriptInfoVector.add(info);
      }
      if (_scriptInfoVector.size() == 0)
      {
    	  _scriptInfoVector.add(new ScriptInfo(modeNames,true));
      }
      _modeNames = modeNames;
      build();
      // Frame width is the column widths plus 20; with no mode columns that is 120 + 300 + 140 +
      // 20 = 580.
      int width = 0;
      for (int i = 0; i < colWidths.length; i++) width += colWidths[i];
      width += 20;
      int height = 300;
      // The height test uses the caller's count, so seven or more incoming entries give 450
      // instead of 300.
      if (scriptInfoVector.size() > 6) height = 450;
      setSize(width,height);
   }

   /**
    *  Builds the table model and table.
    */
   protected void build()
   {
      getContentPane().setLayout(new GridBagLayout());
      // One mode column per name except the last, and none unless there are at least two such
      // columns: 4 names give 3 columns, while 2 names give 1, which is reset to 0.
      int nModes = 0;
      if (_modeNames != null)
      {
         nModes = _modeNames.length - 1;
      }
      if (nModes == 1) nModes = 0;
      String[] colNames = new String[3 + nModes];
      colNames[0] = "Display\nName";
      colNames[1] = "Script File\nor Other";
      colNames[2] = "Arguments\n(e.g., %name)";
      colWidths = new int[3 + nModes];
      colWidths[0] = 120;
      colWidths[1] = 300;
      colWidths[2] = 140;
      for (int i = 0; i < nModes; i++)
      {
    	 String mode = _modeNames[i];
    	 // A mode name is split at its first space into two header lines, so "Daily Run" shows as
    	 // "Daily" over "Run"; a name that starts with a space is left whole.
    	 int space = mode.indexOf(" ");
    	 if (space > 0)
    	 {
    		 mode = mode.substring(0,space) + "\n" + mode.substring(space + 1);
    	 }
         colNames[3 + i] = mode;
         colWidths[3 + i] = 80;
      }
      _propertiesTableModel = new ScriptPropertiesTableModel(colNames);

      _propertiesTable = new RmaJTable(this);
      _propertiesTable.setModel(_propertiesTableModel);
      _propertiesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      _propertiesTable.setRowHeight(20);
      _propertiesTable.setMlHeaderRenderer();
      // Mode columns start at index 3, after name, script and arguments, and each gets a check box
      // editor.
      if (nModes > 0)
      {
         for (int i = 0; i < nModes; i++)
         {
            _propertiesTable.setCheckBoxCellEditor( 3 + i );
         }
      }
      _propertiesTable.setColumnWidths(colWidths);
      _propertiesTable.setPopupMenuEnabled(false);
      ListSelectionModel selectionModel = _propertiesTable.getSelectionModel();
      // Every selection change re-evaluates which row commands are allowed.
      selectionModel.addListSelectionListener(new ListSelectionListener(){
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

      // The button numbers passed to getButton are the same ids that arrive in event.getID()
      // below, so 4 means Run and 8 means Script Editor.
      ButtonCmdPanel testPanel = new ButtonCmdPanel(12);
      _editorButton = testPanel.getButton(8);
      _editorButton.setText("Script Editor");
      _testButton = testPanel.getButton(4);
      _testButton.setText("Run");
      gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0.;
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(2, 2, 2, 2);
      ((GridBagLayout) (getContentPane().getLayout())).
         setConstraints(testPanel, gbc);
      getContentPane().add(testPanel);
      testPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
         public void buttonCmdActionPerformed(ActionEvent event)
         {
            switch (event.getID())
            {
               case 4:
                  test();
                  break;
               case 8:
                  scriptEditor();
                  break;
            }
         }
      });
      

      // In this panel id 8 saves and closes, and id 4 closes through the unsaved-changes prompt.
      ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
      cmdPanel.setApplyAlwaysOn(true);
      gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.;
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      ((GridBagLayout) (getContentPane().getLayout())).
         setConstraints(cmdPanel, gbc);
      getContentPane().add(cmdPanel);
      cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
         public void buttonCmdActionPerformed(ActionEvent event)
         {
            switch (event.getID())
            {
               case 4:
                  cancelButton();
                  break;
               case 8:
                  okayButton();
                  break;
            }
         }
      });
      
      JMenuBar mb = new JMenuBar();
      JMenu menu = new JMenu("Edit");
      menu.setMnemonic('e');
      JMenuItem menuItem = new JMenuItem("Add Row",'a');
      menuItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
           addRow();
         }
      });
      menu.add(menuItem);
      menuItem = new JMenuItem("Insert Row",'i');
      menuItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
           insertRow();
         }
      });
      menu.add(menuItem);
      _deleteRowItem = new JMenuItem("Delete Rows",'d');
      _deleteRowItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            deleteRows();
         }
      });
      menu.add(_deleteRowItem);
      _moveRowUpItem = new JMenuItem("Move Row Up",'u');
      _moveRowUpItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            moveRowUp();
         }
      });
      menu.add(_moveRowUpItem);
      _moveRowDownItem = new JMenuItem("Move Row Down",'o');
      _moveRowDownItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            moveRowDown();
         }
      });
      menu.add(_moveRowDownItem);
      menu.addSeparator();
      _editItem = new JMenuItem("Script Editor/Selector");
      _editItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            scriptEditor();
         }
      });
      menu.add(_editItem);
      _browseOtherItem = new JMenuItem("Browse Other");
      _browseOtherItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            browseOther();
         }
      });
      menu.add(_browseOtherItem);
      _browseDssItem = new JMenuItem("Browse DSS");
      _browseDssItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            browseDss();
         }
      });
      menu.add(_browseDssItem);
      menu.addSeparator();
      _editorItem = new JMenuItem("Script Selector");
      _editorItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            browse();
         }
      });
      menu.add(_editorItem);
      _testItem = new JMenuItem("Test");
      _testItem.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            test();
         }
      });
      menu.add(_testItem);
      mb.add(menu);
      setJMenuBar(mb);
      
      // Row commands start disabled until checkMenuItemsEnabled sees a selection.
      _deleteRowItem.setEnabled(false);
      _moveRowUpItem.setEnabled(false);
      _moveRowDownItem.setEnabled(false);
      _testItem.setEnabled(false);
      _testButton.setEnabled(false);
      // Closing the window takes the same path as cancel, so unsaved edits still trigger the
      // prompt.
      addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e)
         {
            cancelButton();
         }
      });

   }
   
   /**
    * Uses only the lead selected row: all row commands need a selection, Move Up is also off on
    * the first row and Move Down on the last. With 3 rows and row 2 selected, everything except
    * Move Down is enabled.
    */
   protected void checkMenuItemsEnabled()
   {
      int selected = _propertiesTable.getSelectedRow();
      if (selected >= 0)
      {
         _deleteRowItem.setEnabled(true);
         _moveRowUpItem.setEnabled(true);
         _moveRowDownItem.setEnabled(true);
         _testItem.setEnabled(true);
         _testButton.setEnabled(true);
      }
      else
      {
          _deleteRowItem.setEnabled(false);
          _moveRowUpItem.setEnabled(false);
          _moveRowDownItem.setEnabled(false);
          _testItem.setEnabled(false);
          _testButton.setEnabled(false);
      }
      if (selected == 0)
      {
          _moveRowUpItem.setEnabled(false);
      }

      if (selected >= _scriptInfoVector.size() - 1)
      {
          _moveRowDownItem.setEnabled(false);
      }
   }
   
   protected void browseDss()
   {
	  stopEditing();
	  // The browser is told to read remotely whenever the client application is networked.
	  boolean remote = ClientApp.app() != null && ClientApp.app().isNetworked();
      new DssBrowse(remote);
   }
   
   /**
    * Each picked file becomes its own new row whose display name is the file name without its
    * extension; cancel or an empty pick adds nothing.
    */
   protected void browseOther()
   {
      stopEditing();
      if (ClientApp.app() != null && ClientApp.app().isNetworked())
      {
   	   // In networked mode the chooser lists files on the server side, starting at the workspace
   	   // path, and returns Identifier paths instead of local File objects.
   	   RmiFileDialog chooser = new RmiFileDialog(this,true);
   	   chooser.setStartDir(ClientApp.Workspace().getWorkspacePath());
   	   chooser.setMultipleSelectionAllowed(true);
   	   chooser.setOpenTitle();
   	   chooser.setVisible(true);
   	   Identifier[] id = chooser.getIdentifierList();
   	   if (id == null) return;
   	   for (int i = 0; i < id.length; i++)
   	   {
   		   Identifier ident = id[i];
        ScriptInfo scriptInfo = new ScriptInfo(_modeNames,true);
        scriptInfo.script = ident.getPath();
        scriptInfo.displayName = RMAIO.getFileNameNoExtension(scriptInfo.script);
        addRow(scriptInfo);
   	   }
      }
      else
      {
         if (_preferences == null)
         {
            _preferences = Preferences.userNodeForPackage(getClass());
         }
         String dir = _preferences.get("directory","");
         JFileChooser chooser;
         if (dir.length() > 0)
         {
            chooser = new JFileChooser(dir);
         }
         else
         {
            chooser = new JFileChooser();
         }
         chooser.setAcceptAllFileFilterUsed(true);
         chooser.setMultiSelectionEnabled(true);
         if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
         File[] files = chooser.getSelectedFiles();
         if (files == null || files.length == 0 || files[0] == null)
         {
            return;
         }
         File curDir = chooser.getCurrentDirectory();
         // The folder is remembered only after an approved, non-empty pick.
         _preferences.put("directory",curDir.getAbsolutePath());
         File file;
         for (int i = 0; i < files.length; i++)
         {
            file = files[i];
            ScriptInfo scriptInfo = new ScriptInfo(_modeNames,true);
            scriptInfo.script = file.getAbsolutePath();
            scriptInfo.displayName = RMAIO.getFileNameNoExtension(scriptInfo.script);
            addRow(scriptInfo);
         }
      }
   }
   
   /**
    * Inserts a blank row at the selected index, pushing the selected row down, and selects the new
    * row; with no selection it appends.
    */
   protected void insertRow()
   {
      stopEditing();
      int selected = _propertiesTable.getSelectedRow();
      if (selected >= 0)
      {
         _propertiesTableModel.addRow(selected);
         _propertiesTable.setRowSelectionInterval(selected,selected);
      }
      else
      {
         _propertiesTableModel.addRow(_scriptInfoVector.size());
         _propertiesTable.setRowSelectionInterval(
              _scriptInfoVector.size() - 1,_scriptInfoVector.size() - 1);
      }
   }
   
   protected void addRow()
   {
      stopEditing();
      _propertiesTableModel.addRow(_scriptInfoVector.size());
      _propertiesTable.setRowSelectionInterval(
           _scriptInfoVector.size() - 1,_scriptInfoVector.size() - 1);
   }
   
   /**
    * Appends a prepared entry, normalising its script reference first, and selects the appended
    * row, which is always the last one.
    */
   public void addRow(ScriptInfo scriptInfo)
   {
      stopEditing();
      scriptInfo.script = cleanFileName(scriptInfo.script);
      _propertiesTableModel.addRow(scriptInfo);
      _propertiesTable.setRowSelectionInterval(
           _scriptInfoVector.size() - 1,_scriptInfoVector.size() - 1);
   }
   
   /**
    * Returns a normalised form of the path. On an I/O failure the exception is swallowed and the
    * name is returned as far as it got. Example: with CWMS_HOME set to /opt/cwms, a path resolving
    * to /opt/cwms/scripts/a.py comes back as $CWMS_HOME/scripts/a.py, matched without regard to
    * case.
    */
   protected String cleanFileName(String fileName)
   {
	   // Relative paths are made canonical, so the same file compares equal however it was picked.
	   // For a DSS "file:path" reference only the file part is cleaned; the pathname is kept as is.
	   int dss = fileName.toLowerCase().indexOf(".dss:/");
	   // Index plus 4 keeps ".dss" inside the file part, so "x.dss:/A/B/FILE//" is cleaned as
	   // "x.dss" followed by ":/A/B/FILE//"; a name that starts with ".dss:/" is not split.
	   if (dss > 0)
	   {
		   return cleanFileName(fileName.substring(0, dss + 4)) + fileName.substring(dss + 4);
	   }
	   fileName = RMAIO.parsePathName(fileName);
      try
      {
    	 File f = new File(fileName);
    	 fileName = f.getCanonicalPath();
    	 String cwmshome = System.getProperty("CWMS_HOME");
         if (cwmshome != null && cwmshome.length() > 0)
         {
        	 File ch = new File(cwmshome);
        	 cwmshome = ch.getCanonicalPath();
        	 cwmshome = cwmshome.toLowerCase();
        	 int found = fileName.toLowerCase().indexOf(cwmshome);
        	 if (found == 0)
        	 {
        		 fileName = "$CWMS_HOME" + fileName.substring(cwmshome.length());
        	 }
         }
      }
      catch(Exception e)
      {
      }
      return fileName;
   }

   /**
    * Rows are removed from the highest index down so the lower indices in the list stay valid
    * while deleting. Afterwards the row at the first deleted index is selected, or the new last
    * row if that index is now past the end: deleting rows 3 and 4 of 5 leaves 3 rows and selects
    * row 2.
    */
   protected void deleteRows()
   {
      stopEditing();
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0) return;
      for (int i = rows.length - 1; i >= 0; i--)
      {
          _propertiesTableModel.removeRow(rows[i]);         
      }
      int selected = rows[0];
      if (selected == _scriptInfoVector.size())
      {
         selected--;
      }
      if (_scriptInfoVector.size() > 0)
      {
         _propertiesTable.setRowSelectionInterval(selected, selected);
      }
      else
      {
         _propertiesTable.clearSelection();
      }
      checkMenuItemsEnabled();
   }
   
   /**
    * Swaps the lead selected row with the one above it, and the selection follows the row.
    */
   protected void moveRowUp()
   {
      stopEditing();
      int selected = _propertiesTable.getSelectedRow();
      if (selected > 0)
      {
         _propertiesTableModel.moveRowUp(selected);
         _propertiesTable.setRowSelectionInterval(selected - 1,selected - 1);
      }
      checkMenuItemsEnabled();
   }
   
   /**
    * Swaps the lead selected row with the one below it; nothing happens on the last row.
    */
   protected void moveRowDown()
   {
      stopEditing();
      int selected = _propertiesTable.getSelectedRow();
      if (selected >= 0 && selected < _scriptInfoVector.size() - 1)
      {
         _propertiesTableModel.moveRowDown(selected);
         _propertiesTable.setRowSelectionInterval(selected + 1,selected + 1);
      }
      checkMenuItemsEnabled();
   }
   
   /**
    * Commits any cell being typed into so the model holds the text before rows are saved, run,
    * moved or added; every command here calls it first.
    */
   protected void stopEditing()
   {
      TableCellEditor cellEditor = _propertiesTable.getCellEditor();
      if (cellEditor != null)
      {
         cellEditor.stopCellEditing();
      }
   }

   /**
    * After save clears the changed flag, cancelButton closes without prompting.
    */
   protected void okayButton()
   {
      
      save();
      cancelButton();
   }

   /**
    * Yes saves through okayButton, No closes and drops the working copy, and Cancel leaves the
    * frame open with its edits.
    */
   protected void cancelButton()
   {
      if (_dataChanged)
      {
         int opt = JOptionPane.showConfirmDialog(this,
            "Data has been modfied.\nDo you want to save it?",
            getTitle(),JOptionPane.YES_NO_CANCEL_OPTION);
         if (opt == JOptionPane.CANCEL_OPTION)
         {
            return;
         }
         else if (opt == JOptionPane.YES_OPTION)
         {
            okayButton();
         }
      }
      if (_standAlone)
      {
         System.exit(0);
      }
      dispose();
   }

   /**
    * Clones again so that later edits in this dialog do not reach the saved entries.
    */
   protected void save()
   {
      stopEditing();

      _scriptInfoVectorOriginal.clear();
      for (int i = 0; i < _scriptInfoVector.size(); i++)
      {
         Object info = ((ScriptInfo)_scriptInfoVector.elementAt(i)).clone();
         _scriptInfoVectorOriginal.add(info);
      }
      _dataChanged = false;
   }
   
   /**
    * Puts one chosen .py file into a row. With no selection it reuses the last row when its script
    * cell is blank, otherwise appends one, or creates row 0 in an empty table. With a selection it
    * writes into the first selected row, unless columns are selected and column 1 is not among
    * them, in which case a new row is inserted below it. The display name is filled only when
    * blank.
    */
   protected void browse()
   {
      stopEditing();
      String filename;
      String name;
      if (ClientApp.app() != null && ClientApp.app().isNetworked())
      {
		  String[] extensions =  { "*.py" };
		  Vector exts = new Vector();
		  for( int i=0; i<extensions.length; i++ )
			  exts.add( extensions[i] );

		  // The remote chooser is limited to the "*.py" pattern and starts at the workspace path.
		  RmiFileDialog chooser = new RmiFileDialog(this, true, ClientApp.Workspace().
			getWorkspacePath(), exts );
		  chooser.setOpenTitle();
		  chooser.setVisible(true);
		  Identifier id = chooser.getIdentifier();
		  if (id == null) return;
		  name = id.getName();
		  filename = id.getPath();
      }
      else
      {
         if (_preferences == null)
         {
            _preferences = Preferences.userNodeForPackage(getClass());
         }
         String dir = _preferences.get("directory","");
         JFileChooser chooser;
         if (dir.length() > 0)
         {
            chooser = new JFileChooser(dir);
         }
         else
         {
            chooser = new JFileChooser();
         }
         chooser.setAcceptAllFileFilterUsed(false);
         chooser.setDialogTitle("Enter script file");
         String[] extensions = {"py"};
         chooser.setFileFilter(new RMAFilenameFilter(extensions,
            "JYthon files"));
         if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
         File file = chooser.getSelectedFile();
         if (file == null) return;
         File curDir = chooser.getCurrentDirectory();
         _preferences.put("directory",curDir.getAbsolutePath());
         filename = file.getAbsolutePath();
         name = file.getName();
      }
      int row = 0;
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0)
      {
         row  = _propertiesTable.getRowCount() - 1;
         if (row < 0)
         {
            addRow();
            row = 0;
         }
         else
         {  
            // The last row is reused only when its script cell is blank, so an existing script is
            // never overwritten when nothing is selected.
            String loc = _propertiesTable.getValueAt(row,1).toString().trim();
            if (loc.length() > 0)
            {
               addRow();
               row++;
            }
         }
      }
      else
      {
         row = rows[0];
         int[] columns = _propertiesTable.getSelectedColumns();
         if (columns.length > 0)
         {
            boolean addOne = true;
            for (int i = 0; i < columns.length; i++)
            {
               if (columns[i] == 1) addOne = false;
            }
            if (addOne)
            {
               row++;
               _propertiesTableModel.addRow(row);          
            }
         }
      }
      _propertiesTable.setValueAt(filename,row,1);
      String displayName = _propertiesTable.getValueAt(row,0).toString().trim();
      if (displayName.length() == 0)
      {
         _propertiesTable.setValueAt(name,row,0);
      }
      _propertiesTable.setRowSelectionInterval(row,row);
      _propertiesTable.setColumnSelectionInterval(0,0);
      // The name and script cells are selected and the row is repainted after the direct writes.
      _propertiesTableModel.fireTableRowsUpdated(row,row);
   }
   
   /**
    * One non-modal editor is created on first use and reused; each call clears it and selects the
    * module node for the current client mode.
    */
   protected void scriptEditor()
   {
      if (_editorFrame == null)
      {
           _editorFrame = new ScriptEditor(this,false);
      }
      _editorFrame.clearForm();
      _editorFrame.setSelectedNode("ClientModule:"+getScriptableName(),
         "Current Watershed");
      _editorFrame.setVisible(true);
      getContentPane().repaint();
   }
   
   protected String getScriptableName()
   {
	  ClientApp.app();
	  ClientMode mode = ClientApp.frame().getCurrentMode();
	  return mode.getScriptableName();
   }
   
   /**
    * Runs each selected row in turn. args[0] is the script and the rest is the argument string
    * split on single whitespace characters, so "a b" gives {script, "a", "b"}, while two spaces in
    * a row give an empty token. With a node the node runs the entry itself and args is not used;
    * otherwise the script's form selects Jython, a DSS record or an external process.
    */
   protected void test()
   {
      stopEditing();
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0) return;
      for (int i = 0; i < rows.length; i++)
      {
         ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(rows[i]);
         String[] args;
         if (info.arguments != null && info.arguments.length() != 0)
         {
            String[] a = info.arguments.split("\\s");
            args = new String[a.length + 1];
            args[0] = info.script;
            for (int j = 0; j < a.length; j++)
            {
               args[j+1] = a[j];
            }
         }
         else
         {
        	 args = new String[1];
        	 args[0] = info.script;
         }
         
         if (_node != null)
         {
        	_node.runScript(info);
         }
         else if (args[0].endsWith(".py"))
         {
        	// The Jython runtime is given the system properties and args before the launcher runs
        	// the script.
        	PythonInterpreter.initialize(System.getProperties(), null,args);
        	ScriptLauncher sl = new ScriptLauncher(false,args);
        	sl.execute();
         }
         else
         {
            String tmp = args[0].toLowerCase();
            // The ".dss:/" marker is what selectPath builds as filename:pathname, so such entries
            // run from the DSS store.
            if (tmp.indexOf(".dss:/") > 0)
            {
        	   try
        	   {
        	      HecDssFileStore.runProcess(args[0]);
        	   }
        	   catch (Exception e)
        	   {
        	      JOptionPane.showMessageDialog(ClientApp.frame(),
        	         e.toString(),"Error running",JOptionPane.ERROR_MESSAGE);
        	   }
            }
            else
            {
               try
               {
            	  Util.runProcess(args[0]);
               }
               catch (Exception e)
               {
                  StringBuffer mess = new StringBuffer();
                  mess.append("Error in running ").append(args[0]).append("\n");
                  mess.append(e.toString());
                  JOptionPane.showMessageDialog(ClientApp.frame(),
                    mess,"Error running",JOptionPane.ERROR_MESSAGE);
               }
            }
         }
      }
   }

   /**
    * Table view over the enclosing dialog's working vector: rows are its elements and columns are
    * name, script, arguments, then one per mode. Each change flags the dialog as changed and fires
    * the matching table event.
    */
   protected class ScriptPropertiesTableModel extends AbstractTableModel
   {
      String[] colNames;
      
      public ScriptPropertiesTableModel(String[] columnNames)
      {
      	super();
      	this.colNames = new String[0];
      	this.colNames = columnNames;
      }
      
      public int getColumnCount()
      {
         return colNames.length;
      }
      
      public int getRowCount()
      {
         return _scriptInfoVector.size();
      }
      
      /**
       * The class comes from row 0's value, and String is used when that value is null or the
       * table has no rows, where getValueAt returns "".
       */
      public Class getColumnClass(int column) 
      {
         Object obj = getValueAt(0,column);
         if (obj == null) return String.class;
         return obj.getClass();
      }
      
      public Object getValueAt(int row,int column)
      {
         if (_scriptInfoVector == null) return "";
         if (row >= _scriptInfoVector.size()) return "";
         ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(row);
         if (column == 0)
         {
            return info.displayName;
         }
         else if (column == 1)
         {
            return info.script;
         }
         else if (column == 2)
         {
            return info.arguments;
         }
         else
         {
            // Column 3 maps to modeUsed[0], column 4 to modeUsed[1], and so on; a column past the
            // array's end reads as "".
            int used = column - 2;
            if (info.modeUsed == null || used > info.modeUsed.length)
            {
               return "";
            }
            else if (info.modeUsed[used - 1])
            {
               return "true";
            }
            else
            {
               return "false";
            }
         }
      }
      
      public void setValueAt(Object object, int row, int column)
      {
         ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(row);
         if (column == 0)
         {
            // Only the display name is trimmed; script and argument text are stored as typed.
            info.displayName = object.toString().trim();
         }
         else if (column == 1)
         {
            info.script = object.toString();
         }
         else if (column == 2)
         {
            info.arguments = object.toString();
         }
         else
         {
            int used = column - 2;
            if (info.modeUsed == null || used > info.modeUsed.length)
            {
               // nothing to do.;
            }
            else
            {
               // Mode cells are expected to deliver a Boolean from the check box editor.
               info.modeUsed[used - 1] = ((Boolean)object).booleanValue();
            }
         }
         // Set even when a mode column falls outside modeUsed and nothing is stored.
         _dataChanged = true;
      }
      
      public String getColumnName(int col)
      {
         if (colNames == null) return "";
         if (col < colNames.length)
         {
            return colNames[col];
         }
         else
         {
            return "";
         }
      }
      
      /**
       * Inserts a blank entry at the given index, from 0 up to the current size, which appends.
       */
      public void addRow(int row)
      {
         _scriptInfoVector.add(row,new ScriptInfo(_modeNames,true));
         _dataChanged = true;
         fireTableRowsInserted(row,row);
      }
      
      /**
       * Before appending, a trailing row whose name and script are both null or empty is dropped,
       * so a blank placeholder row is replaced rather than left above the new entry.
       */
      public void addRow(ScriptInfo scriptInfo)
      {
         int row = _scriptInfoVector.size();
         if (row > 0)
         {
            ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(row - 1);
            if ((info.displayName == null || info.displayName.length() == 0) &&
                (info.script == null || info.script.length() == 0))
            {
               _scriptInfoVector.remove(row - 1);
            }
         }
         _scriptInfoVector.add(scriptInfo);
         _dataChanged = true;
         fireTableRowsInserted(row,row);
      }
      
      public void removeRow(int row)
      {
         if (row < _scriptInfoVector.size())
         {
            _scriptInfoVector.remove(row);
            _dataChanged = true;
            fireTableRowsDeleted(row, row);
         }
      }
      
      /**
       * Row 0 is ignored; otherwise the row and the one above swap places, and both are repainted.
       */
      public void moveRowUp(int row)
      {
         if (row == 0) return;
         Object obj1 = _scriptInfoVector.elementAt(row - 1);
         Object obj2 = _scriptInfoVector.elementAt(row);
         _scriptInfoVector.set(row - 1,obj2);
         _scriptInfoVector.set(row,obj1);
         _dataChanged = true;
         fireTableRowsUpdated(row - 1,row);
      }
      
      public void moveRowDown(int row)
      {
         // The last row, or any index past it, is ignored.
         if (row >= _scriptInfoVector.size() - 1) return;
         Object obj1 = _scriptInfoVector.elementAt(row);
         Object obj2 = _scriptInfoVector.elementAt(row + 1);
         _scriptInfoVector.set(row + 1,obj1);
         _scriptInfoVector.set(row,obj2);
         _dataChanged = true;
         fireTableRowsUpdated(row,row + 1);
      }
      
      /**
       *  Returns true regardless of parameter values.
       *
       * @param rowIndex the row whose value is to be queried
       * @param columnIndex the column whose value is to be queried
       * @return true
       * @see #setValueAt
       */
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        return true;
      }
   }
   
   /**
    * Bridge to the DSS browser: the browser calls back with the picked references, and add and
    * replace are handled the same way, as new rows.
    */
   protected class DssBrowse implements IBrowseDSSParent
   {
      BrowseDSS browser;
      
      public DssBrowse(boolean remote)
      {
         browser = new BrowseDSS(this,"Browse for file objects",remote);
         browser.setVisible(true);
      }
      
      public void addPathnames(Vector selectionList)
      {
         selectPath(selectionList);
      }

      public void replacePathnames(Vector selectionList)
      {
         selectPath(selectionList);
      }
      
      /**
       * Only records whose pathname contains "/FILE/" are accepted; others raise a warning and are
       * skipped. Each accepted one becomes "filename:pathname" with backslashes turned to forward
       * slashes, named after the pathname's C part, and the browser is hidden afterwards.
       */
      protected void selectPath(Vector selectionList)
      {
         for (int i = 0; i < selectionList.size(); i++)
         {
            DataReference dr = (DataReference)selectionList.elementAt(i);
            String filename = dr.getFilename().replace('\\','/');
            String path = dr.getPathname();
            if (path.indexOf("/FILE/") == -1)
            {
               JOptionPane.showMessageDialog(null,
                  "Pathname selected not a File type " + path,
                  "Error", JOptionPane.WARNING_MESSAGE);
            }
            else
            {
               String complete = filename + ":" + path;
               String name = dr.getDSSPathname().cPart();
               ScriptInfo scriptInfo = new ScriptInfo(_modeNames,true);
               scriptInfo.script = complete;
               scriptInfo.displayName = name;
               addRow(scriptInfo);
            }
         }
         browser.setVisible(false);
      }
      
   }

   /**
    * Script editor variant whose button panel gains a button that copies the selected tree script
    * into this dialog's table.
    */
   protected class ScriptEditor extends ScriptEditorDialog
   {
      JButton addButton;
      JMenuItem addScriptItem;
      
      public ScriptEditor(Frame parent,boolean modal)
      {
         super(parent,modal);
         setTitle("Script Editor");
      }

      @Override
      protected void buildDialog(Frame parent)
      {
         super.buildDialog(parent);
         addScriptItem = new JMenuItem("Add Script to Icon");
         addScriptItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
               addScript();
            }
         });
         // The new item goes at index 8 of the inherited file menu.
         _fileMenu.add(addScriptItem, 8);
         // The inherited OK panel is swapped for one where id 8 adds the script and id 4 closes
         // the editor.
         _buttonPanel.remove(_okPanel);
         _okPanel = new ButtonCmdPanel(12);
         addButton = _okPanel.getButton(8);
         addButton.setText("Add Script to Icon");
         JButton okButton = _okPanel.getButton(4);
         okButton.setText("OK");
         okButton.setEnabled(true);
         GridBagConstraints gbc = new GridBagConstraints();
         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.anchor = GridBagConstraints.SOUTHWEST;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.weightx = 1.;
         _buttonPanel.add(_okPanel, gbc);
         _okPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
            public void buttonCmdActionPerformed(ActionEvent event)
            {
               switch (event.getID())
               {
                   case 4:
                      closeFrame();
                      break;
                   case 8:
                      addScript();
                      break;
               }
            }
         });
      }

	  /**
	   * Adding is enabled exactly when the inherited test item is enabled, so the two stay in step
	   * as the tree selection changes.
	   */
	  @Override
	  protected void setMenusState(boolean isFolder)
	  {
		  super.setMenusState(isFolder);
		  addButton.setEnabled(_testMenuItem.isEnabled());
		  addScriptItem.setEnabled(_testMenuItem.isEnabled());
	  }
      
      /**
       * Beeps and adds nothing when the selected node is a folder or does not hold a
       * ScriptIdentifier. Otherwise its display name and file name become a new row through the
       * dialog's addRow, and a message names the location it was added to.
       */
      protected void addScript()
      {
         TreePath path = tree.getSelectionPath();
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)path.getLastPathComponent();
         if (node instanceof AbstractScriptEditor.FolderNode)
         {
            Toolkit.getDefaultToolkit().beep();
            return;
         }
         Object obj = node.getUserObject();
         if (!(obj instanceof ScriptIdentifier))
         {
            Toolkit.getDefaultToolkit().beep();
            return;
         }
         ScriptIdentifier id = (ScriptIdentifier)obj;
         ScriptInfo scriptInfo = new ScriptInfo(_modeNames,true);
         scriptInfo.displayName = id.getUserDisplayedName();
         scriptInfo.script = id.getFileName();
         addRow(scriptInfo);
         String mess = "Script " + scriptInfo.displayName + " added to " +
              _locationName;
         JOptionPane.showMessageDialog(ClientApp.frame(),
            mess,"Script Added",
           JOptionPane.INFORMATION_MESSAGE);
      }
   }

}
