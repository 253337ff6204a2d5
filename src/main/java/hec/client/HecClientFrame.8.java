package hec.client;

import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.dssmapgui.client.IconLegendFrame;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.map.appInterface.MapApplicationFrame;
import hec.model.UserInterface;
import hec.model.WkspExportOptions;
import hec.script.ScriptConstants;
import hec.util.ExportResults;
import hec.util.TextDialog;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFrame;
import rma.util.MemoryMonitor;
import rma.util.RMAIO;

public class HecClientFrame
    extends HECclient
    implements ActionListener, ItemListener, UserInterface, MapApplicationFrame, ScriptConstants, PropertyChangeListener {
  /*-----------------------------------------------------------Data members*/
  protected ClientApp _app;
  protected RmaJFrame _memMonitorFrame = null;
  private IconToolBar _iconToolBar;
  protected Vector _iconLegendFrames = new Vector();

  public void memoryMonitor_Action() {
    // One monitor frame at a time. Closing it clears the field so the next call builds a new one;
    // otherwise the existing frame is restored, shown or raised.
    if (_memMonitorFrame == null) {
      final MemoryMonitor demo = new MemoryMonitor();
      WindowListener l = new WindowAdapter() {
        // Sampling stops while the window is closed or iconified and restarts when it is opened or
        // restored.
        public void windowClosing(WindowEvent e) {
          demo.surf.stop();
          _memMonitorFrame = null;
        }

        public void windowDeiconified(WindowEvent e) {
          demo.surf.start();
        }

        public void windowOpened(WindowEvent e) {
          demo.surf.start();
        }

        public void windowIconified(WindowEvent e) {
          demo.surf.stop();
        }
      };
      _memMonitorFrame = new RmaJFrame("MemoryMonitor");
      _memMonitorFrame.setSystemClosable(false);
      _memMonitorFrame.addWindowListener(l);
      _memMonitorFrame.getContentPane().add("Center", demo);
      _memMonitorFrame.pack();
      _memMonitorFrame.setSize(new Dimension(200, 200));
      _memMonitorFrame.setVisible(true);
    }
    else if (_memMonitorFrame.getState() == Frame.ICONIFIED) {
      _memMonitorFrame.setState(Frame.NORMAL);
    }
    else if (!_memMonitorFrame.isVisible()) {
      _memMonitorFrame.setVisible(true);
    }
    else {
      _memMonitorFrame.toFront();
    }
  }

  /**
   * Start directories persist for the session and are also saved as the "DownloadDirectory" and
   * "UploadDirectory" application properties.
   */
  protected String _remoteBrowseStartDir = null;
  protected String _localBrowseStartDir = null;


  /**
   * Asks for remote items and then a local directory, warns about overwrites, and downloads only
   * after the user confirms. A cancel or empty selection at any step just returns.
   */
  protected void download(String directory) {

    Identifier[] remoteIds = remoteBrowse(directory);
    if (remoteIds == null) {
      return;
    }
    if (remoteIds.length == 0) {
      return;
    }

    Identifier localDir = localBrowseForDirectory();
    if (localDir == null) {
      return;
    }
    String localDirectory = localDir.getPath();

    String localName = localDirectory;

    String what;
    if (remoteIds.length == 1) {
      what = remoteIds[0].getPath();
      String name = RMAIO.getFileFromPath(what);
      localName = localName + "/" + name;
      // With a single selection, the target is the chosen local directory plus its name; a
      // selected directory becomes the download root, so its contents land under a folder of the
      // same name.
      if (remoteIds[0].isDirectory()) {
        localDirectory = localName;
      }
    }
    else {
      what = "files";
    }

    Vector<String> remoteNames = new Vector<String>();
    Vector<String> localNames = new Vector<String>();
    ClientCache.getLocalNames(remoteIds, localDirectory, remoteNames, localNames);

    StringBuffer message = new StringBuffer();
    boolean exists = false;
    File f;
    // The check stops at the first existing target. A single target is named in the prompt;
    // several get one generic line.
    for (int i = 0; i < localNames.size(); i++) {
      f = new File(localNames.elementAt(i));
      if (!f.exists()) {
        continue;
      }
      if (localNames.size() == 1) {
        message.append(localNames.elementAt(i) + " already exists.\n");
      }
      else {
        message.append("Files already exist.\n");
      }
      exists = true;
      break;
    }

    // Existing files were already checked with the unconverted path; the backslash form is what
    // the prompt shows and what is passed to the download.
    localDirectory = localDirectory.replace('/', '\\');

    message.append("Are you sure you want to download " + what + " to " + localDirectory);
    if (exists) {
      message.append("\nand overwrite existing file(s)?");
    }
    else {
      message.append("?");
    }
    int opt = JOptionPane.showConfirmDialog(this,
                                            message.toString(),
                                            "Download",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    // The wait cursor covers the whole transfer, since downloadWithProgress is called on this
    // thread.
    if (opt == JOptionPane.YES_OPTION) {
      setWaitCursor();
      ClientApp.app().getCache().downloadWithProgress(remoteIds, localDirectory, true);
      setDefaultCursor();
    }
  }

  protected String getServerLogDir() {
    String cwmsHome = _app.getApplicationProperty("CWMS_HOME");
    // The server log directory is always derived from the CWMS_HOME application property.
    String logDir = cwmsHome + "/dated/logs/caviServers";

    return logDir;
  }

  /**
   * Returns the name, relative to the log directory, of the newest-looking server log, or null
   * after telling the user why nothing was found.
   */
  protected String getServerLogName() {
    String baseDir = getServerLogDir();

    boolean error = false;
    String logName = null;

    try {
      if (baseDir == null) {
        return null;
      }
      String[] exclude = new String[1];
      exclude[0] = ".bak";
      byte[] compressedNames = ( (RmiFileManager) _app.getFileManager().getRemote()).
          getCompressedFileNamesAndInfo(_app.getUser(), baseDir, exclude);
      if (compressedNames == null || compressedNames.length == 0) {
        error = true;
      }
      String[] remoteNames = ClientCache.uncompressFileNames(compressedNames, "");
      if (remoteNames == null || remoteNames.length == 0) {
        error = true;
      }

      // Pick the server log with the greatest name
      String lastName = null;
      String currentName = null;
      if (!error) {
        for (int i = 0; i < remoteNames.length; i++) {
          // Only entries containing "ervers.dy." past the first character count. The part after
          // the first '/' is compared as a string, and the greatest one wins. If nothing matches,
          // null is returned without a warning.
          int idx = remoteNames[i].indexOf("ervers.dy.");
          if (idx > 0) {
            idx = remoteNames[i].indexOf("/");
            if (idx > 0) {
              currentName = remoteNames[i].substring(idx + 1);
              if (lastName != null) {
                if (currentName.compareTo(lastName) > 0) {
                  lastName = currentName;
                }
              }
              else {
                lastName = currentName;
              }
            }
          }
        }
        return lastName;

      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to access log file area " + e,
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);
      return null;
    }
    if (error) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to access log file area ",
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);

      return null;
    }
    return logName;
  }

  protected void viewServerLog() {
    try {
      String name = getServerLogName();
      if (name == null) {
        return;
      }
      String path = getServerLogDir() + "/" + name;
      // The log name is passed unpadded as the temp-file prefix; a name under three characters
      // makes createTempFile throw, which lands in the catch below.
      File file = File.createTempFile(name, ".tmp");

      setWaitCursor();
      boolean success = _app.getCache().downloadFile(path, file.getPath(), true);
      setDefaultCursor();
      if (success) {
        TextDialog textDialog = new TextDialog(this);
        textDialog.initialize(file.getPath(), true);
        textDialog.showMenuItems(false, true, true, true);
        textDialog.setTitle(name);
        textDialog.setLocation(20, 20);
        textDialog.setSize(700, 500);
        textDialog.setVisible(true);
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      "Error on reading file " + path,
                                      "View Server Log", JOptionPane.WARNING_MESSAGE);
      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to create temporary file " + e,
                                    "View Server Log", JOptionPane.WARNING_MESSAGE);
    }
  }

  protected void downloadCurrentServerLog() {

    Identifier localDir = localBrowseForDirectory();
    if (localDir == null) {
      return;
    }
    String name = getServerLogName();
    if (name == null) {
      return;
    }
    String path = getServerLogDir() + "/" + name;
    String downloadedLog = localDir.getPath() + "/" + name + ".txt";
    int opt = JOptionPane.showConfirmDialog(this,
                                            "Are you sure you want to download the server log\n" + path + " to\n" +
                                            downloadedLog + "?",
                                            "Download Server Log",
                                            JOptionPane.YES_NO_OPTION);
    if (opt != JOptionPane.YES_OPTION) {
      return;
    }

    try {
      setWaitCursor();
      boolean success = _app.getCache().downloadFile(path, downloadedLog, true);
      setDefaultCursor();
      if (success) {
        JOptionPane.showMessageDialog(this,
                                      "Server log file downloaded to " +
                                      downloadedLog,
                                      "Download Server log",
                                      JOptionPane.
                                      INFORMATION_MESSAGE);

      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Error downloading log file " +
                                    downloadedLog + "\n" + e,
                                    "Download Server log",
                                    JOptionPane.WARNING_MESSAGE);
    }

  }

  protected void downloadServerLogs() {
    String directory = getServerLogDir();
    download(directory);
  }

  /**
   * Downloads a remote file to a temp copy to view it. In edit mode, a save in the dialog uploads
   * the copy back over the original.
   */
  protected void viewFile(boolean edit) {
    Identifier remoteFile = remoteBrowse(false);
    if (remoteFile == null) {
      return;
    }
    try {
      String name = RMAIO.getFileFromPath(remoteFile.getPath());
      String tmpname = name;
      // File.createTempFile rejects a prefix shorter than three characters, so short names are
      // padded, e.g. "a.b" is long enough but "ab" becomes "tmpab".
      if (tmpname.length() < 3) {
        tmpname = "tmp" + name;
      }
      File file = File.createTempFile(tmpname, ".tmp");
      setWaitCursor();
      boolean success = _app.getCache().downloadFile(remoteFile.getPath(), file.getPath(), true);
      setDefaultCursor();
      if (success) {
        TextDialog textDialog = new TextDialog(this);
        textDialog.initialize(file.getPath(), true);
        if (edit) {
          textDialog.showMenuItems(true, false, true, true);
        }
        else {
          textDialog.showMenuItems(false, false, false, true);
        }
        textDialog.setEditMode(edit);
        textDialog.setTitle(name);
        textDialog.setLocation(20, 20);
        textDialog.setSize(700, 500);
        if (edit) {
          // Only a modal dialog blocks setVisible until the user closes it. In view mode saved()
          // is read straight away, and the upload-back happens only after an edit was saved.
          textDialog.setModal(true);
        }
        textDialog.setVisible(true);
        if (textDialog.saved()) {
          success = _app.getCache().uploadFile(file.getPath(), remoteFile.getPath(), true);
          if (success) {
            JOptionPane.showMessageDialog(this,
                                          remoteFile.getPath() + " saved.",
                                          "Edit File",
                                          JOptionPane.INFORMATION_MESSAGE);
          }
          else {
            JOptionPane.showMessageDialog(this, "Error in attempting to save " + remoteFile.getPath(),
                                          "Edit File", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      "Error on reading file " + remoteFile.getPath(),
                                      "View/Edit File", JOptionPane.WARNING_MESSAGE);

      }
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Unable to create temporary file " + e,
                                    "View/Edit File", JOptionPane.WARNING_MESSAGE);
    }
  }

  /**
   * Mirrors download: it picks local items and a remote folder, checks overwrites on the server,
   * then confirms.
   */
  protected void upload() {

    File[] files = localBrowse();
    if (files == null) {
      return;
    }
    if (files.length == 0) {
      return;
    }

    Identifier remoteDir = remoteBrowse(true);
    if (remoteDir == null) {
      return;
    }
    String remoteDirectory = remoteDir.getPath();

    String remoteName = remoteDirectory;

    String what;
    if (files.length == 1) {
      what = files[0].getPath();
      String name = RMAIO.getFileFromPath(what);
      remoteName = remoteName + "/" + name;
      if (files[0].isDirectory()) {
        remoteDirectory = remoteName;
      }
    }
    else {
      what = "files";
    }

    boolean exists = false;
    StringBuffer message = new StringBuffer();
    RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
    if (fm == null) {
      JOptionPane.showMessageDialog(this, "Unable to communicate with server");
      return;
    }

    Vector<String> localNames = new Vector<String>();
    Vector<String> remoteNames = new Vector<String>();
    ClientCache.getRemoteNames(files, remoteDirectory, localNames, remoteNames);

    // Any failure to query the server cancels the whole upload before the prompt. The prompt names
    // the full target for a single file and the directory for several.
    for (int i = 0; i < remoteNames.size(); i++) {
      try {
        if (fm.fileExists(remoteNames.elementAt(i))) {
          if (remoteNames.size() == 1) {
            message.append(remoteNames.elementAt(i) + " already exists.\n");
          }
          else {
            message.append("Files already exist.\n");
          }
          exists = true;
          break;
        }
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Unable to communicate with server\n" + e);
        System.out.println(e);
        return;
      }
    }
    message.append("Are you sure you want to upload " + what + " to " + remoteName);
    if (exists) {
      message.append("\nand overwrite existing file(s)?");
    }
    else {
      message.append("?");
    }
    int opt = JOptionPane.showConfirmDialog(this,
                                            message.toString(),
                                            "Upload",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    if (opt == JOptionPane.YES_OPTION) {
      setWaitCursor();
      ClientApp.app().getCache().uploadWithProgress(files, remoteDirectory, true);

      setDefaultCursor();
    }
  }

  protected Identifier remoteBrowse(boolean directory) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Vector v = new Vector();
    v.addElement("*.*");

    // The start directory is resolved in this order: the value remembered this session, the saved
    // "DownloadDirectory" property, then the server's application home. A null or "." result falls
    // back to the local working directory.
    if (_remoteBrowseStartDir == null) {
      _remoteBrowseStartDir = _app.getAppProp("DownloadDirectory");
    }
    if (_remoteBrowseStartDir == null) {
      try {
        _remoteBrowseStartDir = _app.getServerProperty(ApplicationProperties.getAppHomeVariable());
      }
      catch (Exception re) {
        // If the server property cannot be read, the browse is abandoned as if cancelled.
        return null;
      }
    }
    if (_remoteBrowseStartDir == null || _remoteBrowseStartDir.equals(".")) {
      _remoteBrowseStartDir = System.getProperty("user.dir");
    }
    RmiFileDialog fd = new RmiFileDialog( (java.awt.Dialog)
                                         SwingUtilities.windowForComponent(this),
                                         true, _remoteBrowseStartDir, v);
    if (directory) {
      fd.setOpenDirectory();
      fd.setStartDir(_remoteBrowseStartDir);
      fd.setTitle("Select Remote Folder");
    }
    else {
      fd.setTitle("Select Remote File");
    }
    fd.setFileOpener(_app);

    setCursor(Cursor.getDefaultCursor());

    fd.setVisible(true);
    if (fd.isCanceled()) {
      return null;
    }
    Identifier id = fd.getIdentifier();
    _remoteBrowseStartDir = fd.getDirectory();
    _app.putAppProp("DownloadDirectory", _remoteBrowseStartDir);
    return id;
  }

  /**
   * Multi-select browse for files or directories; cancel or an empty selection gives null.
   */
  protected Identifier[] remoteBrowse(String startDir) {

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    Vector v = new Vector();
    v.addElement("*.*");

    if (_remoteBrowseStartDir == null) {
      _remoteBrowseStartDir = _app.getAppProp("DownloadDirectory");
    }
    if (_remoteBrowseStartDir == null) {
      try {
        _remoteBrowseStartDir = _app.getServerProperty(ApplicationProperties.getAppHomeVariable());
      }
      catch (Exception re) {
        return null;
      }
    }
    if (_remoteBrowseStartDir == null || _remoteBrowseStartDir.equals(".")) {
      _remoteBrowseStartDir = System.getProperty("user.dir");
    }
    boolean startSpecified = true;
    if (startDir == null) {
      startDir = _remoteBrowseStartDir;
      startSpecified = false;
    }
    RmiFileDialog fd = new RmiFileDialog( (java.awt.Dialog)
                                         SwingUtilities.windowForComponent(this),
                                         true, startDir, v);
    fd.setMultipleSelectionAllowed(true);
    fd.setOpenDirectoryOrFiles();
    fd.setStartDir(startDir);
    fd.setTitle("Select Remote Directory or File(s)");
    fd.setFileOpener(_app);

    setCursor(Cursor.getDefaultCursor());

    fd.setVisible(true);
    if (fd.isCanceled()) {
      return null;
    }
    Identifier[] ids = fd.getIdentifierList();
    if (ids == null || ids.length == 0) {
      return null;
    }
    // The remembered download directory is only updated when the caller gave no start directory.
    // Browsing a fixed area, such as the server logs, leaves the user's last location alone.
    if (!startSpecified) {
      _remoteBrowseStartDir = fd.getDirectory();
      _app.putAppProp("DownloadDirectory", _remoteBrowseStartDir);
    }
    return ids;
  }

  protected Identifier localBrowseForDirectory() {
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = _app.getAppProp("UploadDirectory");
    }
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = System.getProperty("user.dir");
    }
    JFileChooser chooser = new JFileChooser(_localBrowseStartDir);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Select Local Directory");
    int opt = chooser.showOpenDialog(this);
    if (opt != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File f = chooser.getSelectedFile();
    if (f == null) {
      return null;
    }
    Identifier id = new Identifier(f.getAbsolutePath());
    _localBrowseStartDir = f.getAbsolutePath();
    _app.putAppProp("UploadDirectory", _localBrowseStartDir);
    return id;
  }

  protected File[] localBrowse() {
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = _app.getAppProp("UploadDirectory");
    }
    if (_localBrowseStartDir == null) {
      _localBrowseStartDir = System.getProperty("user.dir");
    }
    JFileChooser chooser = new JFileChooser(_localBrowseStartDir);
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setDialogTitle("Select Local Directory or File(s)");
    chooser.setMultiSelectionEnabled(true);
    int opt = chooser.showDialog(this, "Select");
    if (opt != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    File[] f = chooser.getSelectedFiles();
    if (f == null || f.length == 0) {
      return null;
    }
    // The first selection is remembered as the next start point even when it is a file rather than
    // a directory.
    _localBrowseStartDir = f[0].getAbsolutePath();
    _app.putAppProp("UploadDirectory", _localBrowseStartDir);
    return f;
  }

  public void addIconLegendFrame(IconLegendFrame iconLegendFrame) {
    // Frames are registered at most once; removing an unregistered frame does nothing.
    if (!_iconLegendFrames.contains(iconLegendFrame)) {
      _iconLegendFrames.add(iconLegendFrame);
    }
  }

  public void removeIconLegendFrame(IconLegendFrame iconLegendFrame) {
    _iconLegendFrames.remove(iconLegendFrame);
  }

  public void exportWatershed() {
    ExportWatershedDialog dlg = new ExportWatershedDialog(this, true);
    dlg.setTitle("Select Export Watershed file");

    dlg.setVisible(true);
    if (dlg.isCanceled()) {
      return;
    }
    WkspExportOptions options = new WkspExportOptions();
    options.setExistingOk(dlg.shouldOverwrite());
    options.setWkspDirectory(dlg.getDirectory());
    options.setWkspName(dlg.getWatershedName());

    ExportResults results = ClientApp.Workspace().export(options);
    if (!results.wasSuccessful()) {
      List<String> messages = results.getMessages();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < messages.size(); i++) {
        buffer.append(messages.get(i));
        buffer.append("\n");
      }
    }
  }

  protected void closeAllIconLegendFrames() {
    if (_iconLegendFrames.size() == 0) {
      return;
    }

    // The loop runs over a copy, so it is unaffected if closing a frame changes the list; the list
    // is emptied afterwards either way.
    Vector frames = (Vector) _iconLegendFrames.clone();
    for (int i = 0; i < frames.size(); i++) {
      IconLegendFrame iconLegendFrame = (IconLegendFrame) frames.elementAt(i);
      if (iconLegendFrame != null) {
        iconLegendFrame.closeFrame();
      }
    }

    _iconLegendFrames.removeAllElements();
  }


  JTextArea textAreaMessages;

  JLabel _modeSelectorLabel;

  RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<>(
      new DefaultComboBoxModel()
  );

  protected JMenuItem menuItemNew;


  public void setNewWatershedMenuVisible(boolean b) {
    menuItemNew.setVisible(b);
  }


  public void setIconToolBar(IconToolBar iconToolBar) {
    _iconToolBar = iconToolBar;
  }

  public IconToolBar getIconToolBar() {
    return _iconToolBar;
  }

  /**
   * A toolbar whose enable state carries over to its items.
   */
  public class FrameToolBar extends JToolBar {
    public void setEnabled(boolean b) {
      super.setEnabled(b);
      Component[] c = getComponents();
      for (int i = 0; i < c.length; i++) {
        // The mode selector and its label are left in their current state, so disabling the
        // toolbar never disables mode switching.
        if (c[i] != _modeSelector && c[i] != _modeSelectorLabel) {
          c[i].setEnabled(b);
       }
      }
    }
  }

  /**
   * Collects messages from any thread and flushes them into the message area each time it is run.
   */
  public class MessageLineUpdater implements Runnable {
    private final StringBuilder _txt = new StringBuilder();

    /**
     * Null or empty messages are ignored. Anything else is buffered with a guaranteed trailing
     * newline and echoed to standard output at once; it reaches the text area only when run
     * executes.
     */
    public void setText(String message) {
      if (message == null || message.length() == 0) {
        return;
      }
      boolean needsNewLine = !(message.charAt(message.length() - 1) == '\n');
      synchronized (_txt) {
        _txt.append(message);
        if (needsNewLine) {
          _txt.append('\n');
        }
      }
      System.out.print(message);
    }

    public void run() {
      String toAppend;
      // The buffer is drained under the same lock setText appends under, so text added from other
      // threads is never lost or shown twice.
      synchronized (_txt) {
        if (_txt.length() == 0) {
          // A run with nothing pending does nothing, so extra posts of this runnable are harmless.
          return;
        }
        // Every buffered message ends in a newline, so the final one is dropped and a newline is
        // put in front instead. For example, setText("a") and setText("b\n") buffer "a\nb\n",
        // which appends "\na\nb" with no trailing blank line.
        if (_txt.charAt(_txt.length() - 1) == '\n') {
          toAppend = _txt.substring(0, _txt.length() - 1);
        }
        else {
          toAppend = _txt.toString();
        }
        _txt.delete(0, _txt.length());
      }
      // Start the pending text on a new line
      textAreaMessages.append("\n" + toAppend);
      int pos = 0;
      Document document = textAreaMessages.getDocument();
      if (document != null && document.getLength() > 0) {
        // The caret goes to the last character so the area scrolls to the newest text; an empty
        // document keeps position 0.
        pos = document.getLength() - 1;
      }
      textAreaMessages.setCaretPosition(pos);
    }
  }

  public DefaultJPanel getWatershedDataAccessoryPanel() {
    return null;
  }
}
