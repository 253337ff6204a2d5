/*
 * Cache Directory tab of the options dialog: it shows the current cache mode and directory and
 * lets the user pick, reset or clear that directory. fillPanel loads the directory and mode label
 * from ClientApp, and savePanel, called by the dialog's OK, checks the typed path, offers to
 * create it, and passes it to setCachingEnabled. The Browse and Default Cache Directory buttons
 * call setCachingEnabled themselves and then exit the application, or change nothing if the user
 * will not exit. Clear Cache deletes the directory's contents, recreates it, and asks to exit. All
 * controls sit inside an EnablablePanel that keeps the editing controls disabled while a workspace
 * is open.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class OptionsCachePanel extends DefaultJPanel {

  /**
   * Holds every control, so setEnabled on it applies the workspace lock described below.
   */
  EnablablePanel _tabPanel;
  RmaJTextField _cacheDir;
  JButton _clearCache;
  JButton _defaultDir;
  JLabel _cacheModeFld;
  JButton browse;

  public OptionsCachePanel() {

    this.setLayout(new GridBagLayout());
    _tabPanel = new EnablablePanel();

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;

    this.add(_tabPanel, gridBagConstraints);

    // add cache mode label at the top
    _cacheModeFld = new JLabel("Cache Mode:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(20, 5, 0, 0);
    _tabPanel.add(_cacheModeFld, gridBagConstraints);

    JPanel panel = new JPanel(new GridBagLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    _tabPanel.add(panel, gridBagConstraints);

    JLabel label = new JLabel("Cache Directory:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = new Insets(3, 0, 0, 5);

    panel.add(label, gridBagConstraints);
    _cacheDir = new RmaJTextField();
    label.setLabelFor(_cacheDir);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = RmaInsets.INSETS0505;
    panel.add(_cacheDir, gridBagConstraints);

    browse = new JButton("Browse...");
    browse.setMnemonic('b');
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = RmaInsets.INSETS0505;
    panel.add(browse, gridBagConstraints);



    _defaultDir = new JButton("Default Cache Directory");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(12, 5, 0, 0);
    _tabPanel.add(_defaultDir, gridBagConstraints);

    _clearCache = new JButton("Clear Cache");
    _clearCache.setMnemonic('c');
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(12, 5, 0, 0);
    _tabPanel.add(_clearCache, gridBagConstraints);

    // With a workspace already open at construction time, clearing the cache is disabled from the
    // start.
    if(ClientApp.Workspace() != null) {
      _clearCache.setEnabled(false);
    }

    _defaultDir.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        OptionsCachePanel.this.setDefaultDirAction();
      }
    });

    _clearCache.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        OptionsCachePanel.this.clearCacheAction();
      }
    });
    browse.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        OptionsCachePanel.this.browseAction();
      }
    });

  }
  class EnablablePanel extends JPanel {
    public EnablablePanel() {
      setLayout(new GridBagLayout());
    }
    /**
     * When a workspace is open, the Clear Cache button, the Browse button and the directory field
     * are forced off whatever value is passed; the Default Cache Directory button is not included.
     */
    public void setEnabled(boolean enable) {
      super.setEnabled(enable);
      if(ClientApp.Workspace() != null) {
        _clearCache.setEnabled(false);
             browse.setEnabled(false);
          _cacheDir.setEnabled(false);
      }
    }
  }

  public void fillPanel() {
    // A null directory from the cache shows as an empty field, which savePanel then treats as
    // nothing to store.
    String dir = ClientApp.app().getCache().getCacheDirectory();
    if(dir != null)
      _cacheDir.setText(dir);
    else
      _cacheDir.setText("");

    int cacheMode = ClientApp.getCacheMode();

    // Any mode other than 5 is used as an index into CACHE_MODES and CACHE_TOOL_TIPS, so it must
    // be within both arrays.
    if(cacheMode != 5) {
      String mode = hec.client.ClientCache.CACHE_MODES[cacheMode];
      _cacheModeFld.setText("Cache Mode:  " + mode);
      _cacheModeFld.setToolTipText(ClientCache.CACHE_TOOL_TIPS[cacheMode]);
    }
    else {
      _cacheModeFld.setText("Cache Mode:  Local - No caching");
    }
  }

  public void refresh() {
    this.setEnabled(true);
  }
  public boolean savePanel() {
    // True lets the dialog continue with the next tab; false keeps the dialog open on this tab.
    int cacheMode = ClientApp.app().getCacheMode();

    if(cacheMode == 5) {
      return true;
    }
    if(cacheMode == ClientCache.NO_CACHE) {
      return true;
    }


    // An empty field leaves caching settings untouched and still counts as a successful save.
    if(_cacheDir.getText().length() < 1) {
      return true;// don't store the empty directory
    }

    // A path whose text contains "CWMS_HOME" skips the existence and directory checks and is
    // passed to setCachingEnabled exactly as typed.
    if(_cacheDir.getText().indexOf("CWMS_HOME") < 0) {
    // offer to create the directory if it does not exist
    File dir = new File( RMAIO.parsePathName(_cacheDir.getText()) );
    if(!dir.exists()) {
      int opt = JOptionPane.showConfirmDialog(this, "Cache Directory\n" + this._cacheDir.getText() +
              "\ndoes not exist. Would you like to create it?.",
                                              "Confirm Selection", JOptionPane.YES_NO_OPTION);
      // Only an explicit No skips creation, and it still returns true without enabling caching.
      // Yes, or closing the prompt, goes on to mkdirs.
      if(opt == JOptionPane.NO_OPTION) {
        return true;
      }
      boolean success = dir.mkdirs();
      if(!success) {
        JOptionPane.showMessageDialog(this, "Failed to create " + this._cacheDir.getText());
        return false;
      }
    }
    if(!dir.isDirectory()) {
      JOptionPane.showMessageDialog(this, "Specified Cache Directory is not a directory");
      return false;
  }
    }

    // Reached for an existing directory, a newly created one, or a CWMS_HOME path.
    ClientApp.app().setCachingEnabled(true, this._cacheDir.getText());
    return true;
  }

  private void setDefaultDirAction() {
    // Creates the default directory if it is missing, ignoring whether mkdirs succeeds, before
    // asking to exit.
    String defaultDir = ClientApp.app().getCache().getDefaultCacheDirectory();
    int opt = JOptionPane.showConfirmDialog(null,
    "Do you want to set the cache directory to the default?\n" +
        defaultDir,
    "Set Cache Directory", JOptionPane.YES_NO_OPTION,
    JOptionPane.QUESTION_MESSAGE);
    if(opt == JOptionPane.NO_OPTION)
        return;

    File file = new File(defaultDir);
    if(!file.exists()) {
      file = new File( defaultDir);
      if(!file.exists()) {
        file.mkdirs();
      }
    }

    opt = JOptionPane.showConfirmDialog(null,
    "Program must exit to set cache directory.\nDo you want to exit now?",
    "Set Cache Directory", JOptionPane.YES_NO_OPTION,
    JOptionPane.QUESTION_MESSAGE);
    // As with the first prompt, only an explicit No stops; closing this prompt stores the default
    // and exits.
    if(opt == JOptionPane.NO_OPTION)
    {
      JOptionPane.showMessageDialog(null,
      "Cannot set cache without being able to exit.\nCache Directory not changed");
      return;
    }

    // The directory is stored before exiting, so the new location applies from the next start.
    ClientApp.app().setCachingEnabled(true, defaultDir);
    ClientApp.frame().exitApplication();
  }

  private void clearCacheAction() {
    String directory = this._cacheDir.getText();
    File file = new File(directory);
    if(!file.exists()) {
      JOptionPane.showMessageDialog(null,
                                    "Cache directory does not exist:\n" +
                                    directory, "Directory does not exist",
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    if(!file.isDirectory()) {
      JOptionPane.showMessageDialog(null,
                                    "Cache location is not a valid directory:\n" +
                                    directory, "Directory does not exist",
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }

    int opt = JOptionPane.showConfirmDialog(null,
    "Are you sure you want to delete all files in the local cache?\n" +
    directory, "Clear Local Cache", JOptionPane.YES_NO_OPTION,
    JOptionPane.QUESTION_MESSAGE);
    // 0 is YES_OPTION; any other answer, including closing the dialog, shows "Delete canceled."
    // and then still goes on to the exit prompt.
    if(opt == 0) { // yes
      boolean cdir = false;

      // The name must contain "cache", "temp" or "tmp" after its first character, because indexOf
      // must be greater than 0. For example, "C:/temp/x" matches at index 3, while a relative
      // "cache" matches at 0 and is not recognized.
      if(directory.toLowerCase().indexOf("cache")>0) {
        cdir = true;
      }
      if(directory.toLowerCase().indexOf("temp")>0) {
        cdir = true;
      }
      if(directory.toLowerCase().indexOf("tmp")>0) {
        cdir = true;
      }
      // Declining this second warning returns at once, so only this cancel skips the exit prompt.
      if(!cdir) {
        opt = JOptionPane.showConfirmDialog(null,
                                            "Directory is not recognized as a cache location:\n" +
                                            directory + "\nAre you sure you want to delete this area?",
                                            "Unrecognized Directory",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE);
        // Any answer other than YES, including closing this warning with the window button,
        // cancels the delete.
        if (opt != 0) { // no
          JOptionPane.showMessageDialog(null, "Delete canceled.", "",
                                        JOptionPane.INFORMATION_MESSAGE
          );
          return;
        }
      }

      // The whole directory is removed and then recreated empty, so the configured path still
      // exists afterwards.
      boolean deleted = hec.util.FileUtilities.deleteDirectory(file);
      if(deleted) {
        file.mkdirs();
        JOptionPane.showMessageDialog(null, "Cache deleted:\n" + directory, "",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(null,
                                      "Unable to delete cache:\n" +
                                      directory +
                                      "\nTry deleting the cache directory before opening a watershed, or delete it manually",
                                      "Unable to delete",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
    else {
      JOptionPane.showMessageDialog(null, "Delete canceled.", "",
                                    JOptionPane.INFORMATION_MESSAGE
      );
    }

    // Asked after a delete, a failed delete or a cancel at the first prompt; only an explicit No
    // avoids exiting.
    opt = JOptionPane.showConfirmDialog(null,
        "Program must exit to complete operation.\nDo you want to exit now?",
                                        "Clear Cache",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE);
    if (opt == JOptionPane.NO_OPTION) {
      JOptionPane.showMessageDialog(null,
        "Caution - not exiting leaves program in an unstable state\nSave your work and exit.",
        "Exit Program", JOptionPane.WARNING_MESSAGE);
      return;
    }
    ClientApp.frame().exitApplication();
  }

  private void browseAction() {
    String startDir = null;
    // Starts the chooser in the typed directory. If that is empty or missing it uses the default
    // directory, which is created if absent.
    String defaultDir = ClientApp.app().getCache().getDefaultCacheDirectory();
    if(_cacheDir.getText().length() > 0)
      startDir = _cacheDir.getText();
    else
      startDir = defaultDir;

    File file = new File(startDir);
    if(!file.exists()) {
      startDir = defaultDir;
      file = new File(startDir);
      if(!file.exists()) {
         file.mkdirs();
      }
    }

    JFileChooser chooser = new JFileChooser(startDir);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setApproveButtonText("OK");
    if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;

    File selectedFile = chooser.getSelectedFile();
    if(selectedFile == null)
      return;
    // Backslashes become forward slashes, so C:\data\cache is stored as C:/data/cache; the chosen
    // directory is created if it does not exist.
    String dir = selectedFile.getAbsolutePath().replace('\\', '/');
    File f = new File(dir);
    if(!f.exists())
      f.mkdirs();

    // The field shows the new path before the exit question, and it keeps that path even if the
    // user declines.
    _cacheDir.setText(dir);

    int opt = JOptionPane.showConfirmDialog(null, "Cache directory set to " + this._cacheDir.getText() +
    "\nProgram must exit to set cache directory.\nDo you want to exit now?",
                                            "Set Cache Directory", JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    if(opt == JOptionPane.NO_OPTION) {
      JOptionPane.showMessageDialog(null,
                                    "Cannot set cache without being able to exit.\nCache Directory not changed");
      return;
    }
    // Only an explicit No stops here; otherwise caching is pointed at the chosen directory and the
    // application exits.
    ClientApp.app().setCachingEnabled(true, dir);
    ClientApp.frame().exitApplication();
  }




}
