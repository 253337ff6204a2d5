package hec.plugins.dssvue.riverGages;

import hec.dssgui.ListSelection;
import hec.plugins.ProgressDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import rma.swing.RmaJFrame;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Base frame for importer windows: file choosing, open/save and a most-recently-used file list in
 * the File menu.
 */
public abstract class RetrievalControlFrame extends RmaJFrame {
   /**
    * Upper bound on entries in _lastFileList and in the File menu's recent-file items.
    */
   static final protected int MAX_LAST_FILES_SIZE = 5;

   /**
    * Reference to the parent frame. We will send any status field messages here.
    */
   protected Frame _parent;

   /** name of the file */
   protected String _fileName = "";

   /** text field holding the file name */
   protected JTextField _fileNameTxt = new JTextField();

   /** The last path the user used. */
   protected String _currentDirectory = "";

   /** current file user is working with. */
   protected String _currentFile = "default";

   protected String _dssFile = null;

   /** progress dialog. */
   protected ProgressDialog _progressDialog;

   /** should not exit dssvue when closing. */
   protected boolean _startedFromDssVue;

   /** queue to hold last files opened */
   protected LinkedList _lastFileList = new LinkedList();

   /** the File menu. we need this to add the last five files opened */
   protected JMenu _fileMenu;

   /** save panel settings */
   abstract protected void saveSettings();

   /**
    * Default does nothing and reports failure; subclasses that can save override it.
    */
   protected boolean writeFile(File openFile, boolean selectedOnly) {
      return false;
   }

   protected boolean writeFile(File openFile) {
      return false;
   }

   /**
    * Read in the file.
    * 
    * @param openFile
    */
   abstract protected boolean readFile(File openFile);


   /**
    * Called when the user clicks the button next to the pick up location text box. Show the FileChooser dialogbox.
    */
   public void pickDSSFileAction() {
      JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());
      chooser.setFileFilter(new RMAFilenameFilter("dss", "DSS Files"));

      int v = chooser.showOpenDialog(this);
      if (v == JFileChooser.APPROVE_OPTION) {
         File f = chooser.getSelectedFile();
         if (f != null)
            _fileNameTxt.setText(f.getAbsolutePath());
      }
   }

   /**
    * set the current directory to open files from
    * 
    * @param currentDirectory
    */
   public void setCurrentDirectory(String currentDirectory) {
      _currentDirectory = currentDirectory;
      // The directory is shown in the DSS file field, so pickDSSFileAction starts the chooser
      // there.
      _fileNameTxt.setText(_currentDirectory);
   }

   /** close dialog. */
   public void closeDialog() {
      saveSettings();
      setVisible(false);
      // exit unless started from DSSVue
      if (!_startedFromDssVue) {
         // Terminates the whole JVM when run standalone; inside DSSVue only the frame is hidden.
         System.exit(0);
      }
   }

   /**
    * open a file <br>
    * IMPORTANT NOTE: Please refer to {@link javax.swing.JFileChooser} for more information.
    * 
    * @param fileExtension
    */
   public void openFile(String fileExtension) {
      File selectedFile = null;
      boolean success = false;

      // create a file filter and set the text box in the Choose File dialog box
      // to the extension passed if the extension parameter is passed.
      RMAFilenameFilter ff = new RMAFilenameFilter(new String[] { fileExtension }, "*." + fileExtension);

      JFileChooser chooser = new JFileChooser(_currentDirectory);
      chooser.setFileFilter(ff);

      int returnVal = chooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         if (chooser.getSelectedFile() != null) {
            selectedFile = chooser.getSelectedFile();
            System.out.println("You chose to open this file: " + selectedFile.getName());
            openFile(selectedFile);
         }
      }
   }

   /**
    * read the file and update the last used files list
    * 
    * @param openFile
    */
   public void openFile(File openFile) {
      // The result of readFile is ignored, so a failed read still updates the directory and recent
      // list.
      readFile(openFile);

      // set current directory
      _currentDirectory = openFile.getParent();
      // set current file
      _currentFile = openFile.getAbsolutePath();

      // remove last used file from end if at max
      if (_lastFileList.size() == MAX_LAST_FILES_SIZE) {
         _lastFileList.removeLast();
      }

      // add last used file to top of list if not already used
      String path = openFile.getAbsolutePath();
      // Moving an existing path to the front keeps the list free of duplicates with the newest
      // first.
      if (_lastFileList.contains(path)) {
         _lastFileList.remove(path);
         _lastFileList.addFirst(path);
         // update list of files
         buildLastFilesList();
      } else {
         _lastFileList.addFirst(path);
         buildLastFilesList();
      }
      System.out.println("Current Directory: " + _currentDirectory);
   }

   /**
    * save to a file <br>
    * IMPORTANT NOTE: Please refer to {@link javax.swing.JFileChooser} for more information.
    * 
    * @param fileExtension
    */
   public void saveFile(String fileExtension) {
      saveFile(fileExtension, false);
   }

   /**
    * save to a file <br>
    * IMPORTANT NOTE: Please refer to {@link javax.swing.JFileChooser} for more information.
    * 
    * @param fileExtension
    * @param selectedOnly - if false write all to file
    */
   public void saveFile(String fileExtension, boolean selectedOnly) {

      File openFile = null;
      RMAFilenameFilter ff = new RMAFilenameFilter(new String[] { fileExtension }, "*." + fileExtension);

      // create a file filter and set the text box in the Choose File dialog box to the extension passed.
      JFileChooser chooser = new JFileChooser(_currentDirectory);
      chooser.setFileFilter(ff);

      int returnVal = chooser.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
         if (chooser.getSelectedFile() != null) {
            openFile = chooser.getSelectedFile();
            String name = openFile.getAbsolutePath();
            saveFile(name, fileExtension, selectedOnly);
         }

      }
   }

   /**
    * @param name file name including directory
    * @param fileExtension
    * @param selectedOnly
    */
   public void saveFile(String name, String fileExtension, boolean selectedOnly) {
      File openFile;
      // Appends the extension only if missing; for example "gages" with "txt" becomes "gages.txt",
      // while "gages.txt" is kept.
      if (!name.endsWith(fileExtension)) { // check if filename does not end with current file extension
         openFile = new File(name + "." + fileExtension); // add fileExtension
      } else {
         openFile = new File(name); // just set the file name
      }

      System.out.println("Saving to file: " + openFile.getName());

      // The directory and recent list are updated only when the write succeeded.
      if (!writeFile(openFile, selectedOnly)) {
         return;
      }

      // set current directory
      _currentDirectory = openFile.getParent();
      // set current file
      _currentFile = openFile.getAbsolutePath();

      System.out.println("Current Directory: " + _currentDirectory);
      System.out.println("Current File: " + _currentFile);

      // remove last used file from end if at max
      if (_lastFileList.size() == MAX_LAST_FILES_SIZE) {
         _lastFileList.removeLast();
      }

      // add last used file to top of list if not already used
      String path = openFile.getAbsolutePath();
      if (_lastFileList.contains(path)) {
         _lastFileList.remove(path);
         _lastFileList.addFirst(path);
         // update list of files
         buildLastFilesList();
      } else {
         _lastFileList.addFirst(path);
         buildLastFilesList();
      }
   }


   /**
    * add items from list to the menu
    */
   protected void buildLastFilesList() {
      int cnt = _fileMenu.getMenuComponentCount();

      // remove last files from menu
      for (int i = (cnt - 1); i >= 0; i--) {
         Component menu = _fileMenu.getMenuComponent(i);
         if (menu instanceof ReloadMenuItem) {
            _fileMenu.remove(menu);
         } else {
            // no more last files
            break;
         }
      }

      // add a separator before the last files
      cnt = _fileMenu.getMenuComponentCount();
      // Assumes the menu has at least one item; an empty File menu would make cnt - 1 negative and
      // throw.
      if (!(_fileMenu.getMenuComponent(cnt - 1) instanceof JSeparator)) {
         _fileMenu.addSeparator();
      }

      // add menu items to list
      for (int i = 0; i < _lastFileList.size(); i++) {
         String path = (String)_lastFileList.get(i);
         // Empty or null paths are skipped rather than shown as blank menu items.
         if (path != null && path.length() != 0) {
            ReloadMenuItem reloadMenu = new ReloadMenuItem(RMAIO.getFileFromPath(path), path);
            _fileMenu.add(reloadMenu);
         }
      }
   }

   /**
    * update the status fields at the bottom of Importer screen with incoming string.
    */
   public void updateStatusField(String message) {
      if (_parent instanceof ListSelection) {
         ((ListSelection)_parent).updateStatusField(message);
      }
   }

   /**
    * inner class to create a menu item that loads the file that was opened
    */
   protected class ReloadMenuItem extends JMenuItem {

      public ReloadMenuItem(String name, String path) {
         super(name);
         this.setToolTipText(path);
         // The full path is kept in the component name and read back when the item is clicked.
         this.setName(path);
         addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               File f = new File(getName());
               openFile(f);
            }
         });
      }
   }
}
