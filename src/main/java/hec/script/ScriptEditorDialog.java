/*
 * A Swing dialog for editing scripts. It reads its font, colors, window position, window size and
 * tab size from the global properties when built, and its save methods write those same keys back.
 * It also builds the watershed module folder tree and locks, imports or browses for script files.
 * Script file paths come from the workspace script manager unless the user has picked another
 * file. That choice is tracked in _overrodeScriptFile, which selectScript sets and getFileName
 * checks.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RemoteFileChooser;
import hec.csinterface.RmiFileDialog;
import hec.event.ConfigChangeListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

public class ScriptEditorDialog extends AbstractScriptEditor implements ScriptConstants,
	ConfigChangeListener {
	private ReflectMultiListener _listener;

	public ScriptEditorDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// The tab-fixing text area UI is installed before init applies the configured font, colors
		// and tab size to the script text.
		_scriptText.setUI(new TabFixTextAreaUI());
		init();
	}

	private void init() {
		Color backColor = null;
		Color foreColor = null;
		Font textFont = null;
		// get the configuration for text area
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		// Any font property is handed to Font.decode, which takes strings such as
		// Monospaced-BOLD-12; without the property the look-and-feel TextField font is kept.
		String fontProp = props.getProp("scriptEditor.font");
		// get the default font
		textFont = UIManager.getFont("TextField.font");
		// parse the property if existing
		if (fontProp != null) {
			Font f = Font.decode(fontProp);
			if (f != null) {
				textFont = f;
			}
		}
		String backColorProp = props.getProp("scriptEditor.background");
		if (backColorProp == null) {
			backColor = Color.white;
		} else {
			// The stored color is an integer whose low 24 bits are RGB, so 16777215 gives opaque
			// white; a missing background property falls back to white.
			backColor = new Color(RMAIO.parseInt(backColorProp));
		}
		String foreColorProp = props.getProp("scriptEditor.foreground");
		if (foreColorProp == null) {
			// This look-and-feel lookup can yield null, which is why the color and font steps
			// below are guarded.
			foreColor = UIManager.getColor("TextArea.foreground");
		} else {
			foreColor = new Color(RMAIO.parseInt(foreColorProp));
		}
		// ok set the colors
		if (backColor != null) {
			_scriptText.setBackground(backColor);
			_descriptionText.setBackground(backColor);
		}
		if (foreColor != null) {
			_scriptText.setForeground(foreColor);
			_descriptionText.setForeground(foreColor);
		}
		if (textFont != null) {
			_scriptText.setFont(textFont);
			_descriptionText.setFont(textFont);
		}

		// get the size and location
		// make sure not bigger than screen
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle screenSize = new Rectangle(size);
		String loc = props.getProp("scriptEditor.position");
		if (loc != null) {
			// Position is read as two comma-separated parts, the form saveSizeAndLocation writes,
			// each defaulting to 0; the window moves only if that top-left point lies on the
			// screen.
			int x = RMAIO.parseInt(RMAIO.getType(loc, ","), 0);
			int y = RMAIO.parseInt(RMAIO.getParam(loc, ","), 0);
			if (screenSize.contains(x, y)) {
				setLocation(x, y);
			}
		}
		String windowSize = props.getProp("scriptEditor.size");
		if (windowSize != null) {
			// Parsed as double because saveSizeAndLocation writes Dimension.getWidth and
			// getHeight, e.g. "800.0,600.0", and the cast truncates to 800 and 600; a rectangle of
			// that size at the origin must fit the screen.
			int width = (int) RMAIO.parseDouble(RMAIO.getType(windowSize, ","), -1);
			int height = (int) RMAIO.parseDouble(RMAIO.getParam(windowSize, ","), -1);
			if (screenSize.contains(new Rectangle(width, height))) {
				if (width > -1 && height > -1) {
					setSize(width, height);
				}
			}
		}
		String tabSizeStr = props.getProp("scriptEditor.tabsize");
		if (tabSizeStr != null) {
			// An unparseable or missing tab size yields -1 and leaves the text area's current tab
			// size.
			int tabSize = RMAIO.parseInt(tabSizeStr, -1);
			if (tabSize != -1) {
				_scriptText.setTabSize(tabSize);
				_scriptText.updateUI();
			}
		}
	}

	/**
	 * Each save method writes one key that init reads when the next dialog is built.
	 */
	protected void saveForegroundColor(String color) {
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp("scriptEditor.foreground", color);
	}

	protected void saveBackgroundColor(String color) {
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp("scriptEditor.background", color);
	}

	protected void saveFont(String font) {
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp("scriptEditor.font", font);
	}

	protected void saveTabSize(int tabsize) {
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		props.setProp("scriptEditor.tabsize", String.valueOf(tabsize));
	}

	protected void saveSizeAndLocation() {
		// get the size and location
		Point p = this.getLocation();
		Dimension d = this.getSize();
		HECGlobalProperties props = ClientApp.app().getGlobalProperties();
		// A window at (100, 50) sized 800 by 600 is stored as "100,50" and "800.0,600.0".
		props.setProp("scriptEditor.position", "" + p.x + "," + p.y);
		props.setProp("scriptEditor.size", "" + d.getWidth() + "," + d.getHeight());
	}

	/**
	 * Builds two module folders from the frame's mode names. The copy under the workspace node
	 * gets each mode's scriptable objects and is attached under Current Watershed. The bare copy
	 * is attached under All Watersheds. The tree model must be a ScriptTreeModel that already
	 * holds both named nodes.
	 */
	protected void fillFolderNodes() {
		ClientApp.app();
		String wkspName = ClientApp.Workspace().getTitleName();
		DefaultMutableTreeNode wkspnode = new FolderNode(wkspName);
		System.out.println(wkspnode.toString());
		DefaultMutableTreeNode allModuleNode = new FolderNode("Modules");
		wkspnode.add(allModuleNode);
		DefaultMutableTreeNode globalAllModuleNode = new FolderNode("Modules");
		ClientApp.app();
		HecClientFrame frame = ClientApp.frame();
		String[] modeNames = frame.getModeNames();
		for (int i = 0; i < modeNames.length; i++) {
			FolderNode modeNode = new FolderNode(modeNames[i]);
			globalAllModuleNode.add(modeNode);
			// A fresh node is needed because a tree node can have only one parent, and this second
			// copy is the one that gets scriptable objects.
			modeNode = new FolderNode(modeNames[i]);
			allModuleNode.add(modeNode);
			ClientMode clientMode = frame.getModeByName(modeNames[i]);
			if (clientMode != null) {
				addScriptableObjects(modeNode, clientMode);
			}
		}
		DefaultMutableTreeNode parentNode =
			((ScriptTreeModel) this.tree.getModel()).findNode("Current Watershed");
		parentNode.add(wkspnode);
		parentNode = ((ScriptTreeModel) this.tree.getModel()).findNode("All Watersheds");
		parentNode.add(globalAllModuleNode);
	}

	/**
	 * Return the script file path for the name, converted to a file name with .py extension
	 */
	protected String getFileName(String s) {
		// When not overridden, the module's script directory is joined with the converted name,
		// and .py is added only if absent, so a name ending in .py keeps one extension.
		if (_overrodeScriptFile) {
			// user has chosen a different script file
			return _fileNameText.getText();
		} else {
			ClientApp.app();
			String path = ClientApp.Workspace().getScriptManager().getPathFromTreePath(getModulePath());
			path = path.concat(RMAIO.userNameToFileName(s));
			if (!path.endsWith(".py")) {
				path = path.concat(".py");
			}
			return path;
		}
	}

	protected ScriptManager getScriptManager() {
		ClientApp.app();
		return ClientApp.Workspace().getScriptManager();
	}

	protected boolean lockScriptFile(boolean lock, String path) {
		ScriptManager sm = getScriptManager();
		// Any lock recorded in _lockedPath is released first, so a later lock request starts with
		// no recorded lock.
		if (_lockedPath != null || !lock) {
			sm.lockScriptFile(false, _lockedPath);
			_lockedPath = null;
		}
		if (lock) {
			if (_lockedPath != null && _lockedPath.equals(path)) {
				return true;
			}

			if (sm.lockScriptFile(lock, path)) {
				_lockedPath = path;
				_lockedField.setText(lock ? "Locked" : "");
				return true;
			} else {
				// When the lock is refused, the owner is asked for; if it is the current user the
				// call still succeeds without recording _lockedPath, and an empty or Unknown owner
				// falls through to the success return below.
				String lockedBy = sm.checkLockedBy(path);
				msgOut("se: script " + path + " locked by " + lockedBy);
				if (lockedBy != null && !lockedBy.equals("") && !lockedBy.equals("Unknown")) {
					if (lockedBy.equals(ClientApp.app().getUser())) {
						_lockedField.setText(lock ? "Locked" : "");
						return true;
					} else {
						JOptionPane.showMessageDialog(this, "The script file is currently locked by " + lockedBy);
						_lockedField.setText("");
						return false;
					}
				}
			}
		}
		_lockedField.setText(lock ? "Locked" : "");
		return true;
	}


	/**
	 * Import steps run in order: pick a tree location, choose and open a remote file, then create
	 * a new script file named after it. Next a leaf node is added and selected, edit mode is
	 * entered, and finally the opened file's text is loaded into the editor.
	 */
	public void importScript() {
		TreePath tpath = tree.getSelectionPath();
		if (tpath == null) {
			JOptionPane.showMessageDialog(this, "Please select a location to import to", "No Location",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		RmiFileDialog fd = new RmiFileDialog(this, true);
		fd.setVisible(true);
		repaint();
		if (fd.isCanceled()) {
			return;
		}
		Identifier id = fd.getIdentifier();
		if (id == null) {
			return;
		}
		ClientApp.app();
		Identifier openedId = ClientApp.Workspace().openRemoteFileID(id);
		if (openedId == null) {
			System.out.println("se:importScript: failed to open " + id.getPath());
			return;
		}
		// set the new name
		String name = RMAIO.getFileNameNoExtension(openedId.getPath());
		// The new script's path is derived from the imported file's base name through getFileName,
		// so it lands in the selected module's script directory.
		String fileName = getFileName(name);
		ScriptIdentifier sid = new ScriptIdentifier(name, name, "Imported File", fileName, getModulePath(tpath), null,
			true, false);
		Identifier newScriptFileId = new Identifier(fileName);
		// is our newly created file already existing?
		ClientApp.app();
		// A non-null result from opening the target path means a script with that file name
		// already exists, and the import stops before anything is created.
		Identifier id2 = ClientApp.Workspace().openRemoteFileID(newScriptFileId);
		if (id2 != null) {
			JOptionPane.showMessageDialog(this, "<html>The Script <br><font=+0 color=blue>" + id2.getPath()
				+ "</font><br> already exists</html>", "Duplicate Script", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// OK now create it
		ClientApp.app();
		id2 = ClientApp.Workspace().newRemoteFileID(newScriptFileId);
		if (id2 == null) {
			JOptionPane.showMessageDialog(this, "<html>Failed to create file <br><font=+0 color=blue>"
				+ newScriptFileId.getPath()
				+ "</font></html>", "Create Script Failed", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Created as a leaf that cannot take children, since it stands for a single script.
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(sid, false);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();
		node.add(newNode);
		int i = node.getIndex(newNode);
		((DefaultTreeModel) tree.getModel()).nodesWereInserted(node, new int[]{i});
		// select the newly added node
		TreePath path = new TreePath(newNode.getPath());
		tree.setSelectionPath(path);
		// Edit mode must be entered on the new selection before the file text is read in, or the
		// import stops.
		if (!setEditScript(true)) {
			System.out.println("se:importScript: newScript failed");
			return;
		}
		HecFile file = openedId.getFile();
		if (file == null) {
			System.out.println("se:importScript: no file attached to opened identifier");
			return;
		}
		try {
			BufferedReader reader = file.getBufferedReader();
			_scriptText.read(reader, null);
			reader.close();
			name = openedId.getName();
			_scriptNameText.setText(name);
			_fileNameText.setText(sid.getFileName());
			_labelDisplayText.setText(name);
			_scriptNameText.requestFocus(); // give control to user
		} catch (IOException ioe) {
			System.out.println("se:importScript: IO Error reading " + openedId.getPath() + " error:" + ioe);
		}
		setEditPanelEnabled(true);
	}

	/**
	 * Lets the user load a script from another .py file; a successful read sets
	 * _overrodeScriptFile, so getFileName then returns the chosen name from the file name field.
	 */
	protected void selectScript(TreePath path) {
		if (_browseDialog == null) {
			_browseDialog = new RemoteFileChooser(this);
		}
		String directory;
		String modulePath = getModulePath(path);
		// Module paths under All Watersheds browse the application's start directory; others
		// browse the current workspace. Either way the search goes to that directory's scripts
		// folder.
		if (modulePath.indexOf("All Watersheds") > -1) {
			// global script - look in install directory
			directory = ClientApp.app().getAppStartDir();
		} else {
			// project specific script - look in this projects
			// scripts dir.
			ClientApp.app();
			directory = ClientApp.Workspace().getWorkspacePath();
		}
		directory = directory + "/" + "scripts";
		RemoteFileChooser chooser = _browseDialog;
		ClientApp.app();
		chooser.setWorkspace(ClientApp.Workspace());
		_browseDialog.setMode(0);
		_browseDialog.setTitle("Open Script File");
		_browseDialog.setFile("*.py");
		_browseDialog.setPath(directory);
		_browseDialog.setVisible(true);
		if (_browseDialog.ok()) {
			Identifier id = _browseDialog.getIdentifier();
			HecFile file = id.getFile();
			if (file != null) {
				try {
					BufferedReader reader = file.getBufferedReader();
					_scriptText.read(reader, null);
					// Marked as overridden only after the read succeeds, so an IO error leaves the
					// script's file path unchanged.
					_overrodeScriptFile = true;
					_fileNameText.setText(file.getName());
					reader.close();
				} catch (IOException ioe) {
					System.out.println("se:selectScript: io error reading " + id.getPath() + " error " + ioe);
					return;
				}
			}
		}
	}
}
