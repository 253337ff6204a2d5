/*
 * Provides a Swing window for browsing, editing, saving, copying and test-running scripts kept in
 * a folder tree. The left pane is a JTree whose FolderNode entries come from the subclass's
 * fillFolderNodes; script leaves are fetched from the ScriptManager when a folder expands.
 * Selecting a leaf fills the form and the RSyntaxTextArea-based ScriptTextArea through loadScript.
 * Editing goes through setEditScript, which asks the subclass to lock the file, and saving puts "#
 * key=value" header lines for name, description, flags, icon, color and set in front of the body
 * before the manager stores it. The flags _editScript, _scriptModified, _editingExistingScript and
 * _resetingPath are shared by the tree selection listener, the form and the save and close paths,
 * and ScriptEventListeners hear about additions, deletions and changes.
 */
package hec.script;

import hec.appInterface.AppDaddy;
import hec.client.ObjectChooser;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.Gutter;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.fife.ui.rtextarea.SearchResult;

import rma.lang.Modifiable;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EditableComponent;
import rma.swing.FindDialog;
import rma.swing.FindListener;
import rma.swing.FontChooser;
import rma.swing.FormManagementListener;
import rma.swing.InsertDlg;
import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;
import rma.swing.event.InsertModeChangedListener;
import rma.swing.event.ReflectMultiListener;
import rma.swing.list.ImageFileCellRenderer;
import rma.swing.list.RmaListModel;
import rma.swing.text.ToggleInsertDocument;
import rma.util.RMAIO;
import rma.util.RMAUtil;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.ScriptingLoggingMarker;

public abstract class AbstractScriptEditor extends RmaJFrame implements ScriptConstants, ConfigChangeListener, ClipboardOwner {

    /**
     * Logger used only by msgOut, which writes trace messages at the fine level.
     */
    private final static MarkingClassLogger SCRIPTING_LOGGER = MarkingClassLogger.forMarkingClass(ScriptingLoggingMarker.class);

    static {
        // Runs once when the class loads, before any editor is built. When the installed look and
        // feel's name does not contain "Metal", tree leaves use the file-view file icon. Any
        // failure is ignored and the default leaf icon stays.
        if (UIManager.getLookAndFeel().getName().indexOf("Metal") < 0) {
            try {
                Icon icon = UIManager.getIcon("FileView.fileIcon");
                UIManager.put("Tree.leafIcon", icon);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Icon names shared by every editor instance. buildDialog fills it through createImageList
     * only when it is null or empty, so the class path is scanned once and later editors reuse the
     * result for their icon combos.
     */
    protected static Vector _iconList;
    /**
     * Icon combo entry meaning no icon. buildScript writes no iconname header while it is
     * selected, clearForm selects it, and loadScript selects it when the identifier has no icon
     * name.
     */
    protected static final String NO_ICON = "-None-";
    protected static final String FONT_PROP = "scriptEditor.font";
    protected static final String BACKGROUND_PROP = "scriptEditor.background";
    protected static final String FOREGROUND_PROP = "scriptEditor.foreground";
    protected static final String SIZE_PROP = "scriptEditor.size";
    protected static final String LOCATION_PROP = "scriptEditor.position";
    protected static final String TABSIZE_PROP = "scriptEditor.tabsize";

    /**
     * Python-highlighting editor for the script body. It reports the caret position and insert
     * mode to the enclosing editor's status fields, marks itself modified on typing, and hosts
     * find, find-next and goto-line. As an inner class it reads the outer editor's _insertField,
     * _positionField, _findDlg and _scriptText fields, so it works only inside a built
     * AbstractScriptEditor whose status fields exist before the first caret or focus event.
     */
    public class ScriptTextArea extends RSyntaxTextArea implements InsertModeChangedListener, Modifiable, EditableComponent, FormManagementListener {

        /**
         * Background restored by setEditable(true); a read-only area is painted light gray
         * instead.
         */
        Color _bg = Color.white;
        JPopupMenu _popupMenu;
        JMenuItem _copyMenuItem;
        JMenuItem _cutMenuItem;
        JMenuItem _pasteMenuItem;
        JMenuItem _selectAllMenuItem;
        JMenuItem _findMenuItem;
        JMenuItem _findNextMenuItem;
        JMenuItem _findPrevMenuItem;
        JMenuItem _gotoLineMenuItem;
        /**
         * Created together with the popup menu. Each popup item is registered with it along with
         * the name of a method of this text area, such as cut, copy, searchNext or gotoLineNumber.
         */
        ReflectMultiListener _listener;
        int _searchDirection;
        String _searchText = "";
        boolean _matchCase;
        boolean _wrapAround;
        /**
         * Set by typing (see addListeners) and by setModified; only a change to true is passed up
         * to the parent component.
         */
        private boolean _modified;
        /**
         * When false, setModified(true) stays local and RMAUtil.setParentModified is not called.
         */
        private boolean _forwardModifiedEvents = true;
        /**
         * When false, setIsEditable ignores every request, so the editable state stays as it was.
         */
        private boolean _modifiable = true;

        /**
         * Sets up Python highlighting, occurrence marking in orange, auto-indent and bracket
         * matching, the status listeners, and the keyboard bindings for the find and goto-line
         * actions.
         */
        public ScriptTextArea(int rows, int columns) {
            super(rows, columns);

            addListeners();

            //Add syntax highlighting
            setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_PYTHON);

            //Highlight matching brackets
            setMarkOccurrences(true);
            setMarkOccurrencesColor(Color.ORANGE);
            setAutoIndentEnabled(true);
            setBracketMatchingEnabled(true);


            // The insert field describes this area only while it has focus: gaining focus writes
            // Insert or Overwrite from getTextMode, losing focus blanks it so the status row never
            // shows a mode for another component.
            addFocusListener(
                    new FocusAdapter() {
                        @Override
                        public void focusGained(FocusEvent e) {
                            _insertField.setText(getTextMode() == INSERT_MODE ? "Insert" : "Overwrite");
                        }

                        @Override
                        public void focusLost(FocusEvent e) {
                            _insertField.setText("");
                        }
                    });

            // Only the Insert key is acted on, on its release, to refresh the insert field after
            // the text mode has been toggled.
            addKeyListener(new KeyListener() {

                @Override
                public void keyTyped(KeyEvent e) {
                }

                @Override
                public void keyPressed(KeyEvent e) {
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_INSERT) {
                        _insertField.setText(getTextMode() == INSERT_MODE ? "Insert" : "Overwrite");
                    }
                }
            });
            /*
             * Add action for cntrl-F and F3 
             * 
             */
            Action findAction = new AbstractAction("find") {

                @Override
                public void actionPerformed(ActionEvent e) {
                    displayFindDialog();
                }
            };
            // Each action is stored in the action map under its own name, so the input-map entries
            // below can point at it with the same string: find opens the dialog, findNext repeats
            // the last search forward, gotoLineNumber prompts for a line.
            getActionMap().put(findAction.getValue(Action.NAME), findAction);

            Action findNextAction = new AbstractAction("findNext") {

                @Override
                public void actionPerformed(ActionEvent e) {
                    searchNext();
                }
            };
            getActionMap().put(findNextAction.getValue(Action.NAME), findNextAction);

            Action findPrevAction = new AbstractAction("findPrevious") {

                @Override
                public void actionPerformed(ActionEvent e) {
                }
            };
            getActionMap().put(findPrevAction.getValue(Action.NAME), findPrevAction);

            Action gotoLineAction = new AbstractAction("gotoLineNumber") {

                @Override
                public void actionPerformed(ActionEvent e) {
                    gotoLineNumber();
                }
            };
            getActionMap().put(gotoLineAction.getValue(Action.NAME), gotoLineAction);

            // The no-argument getInputMap is the WHEN_FOCUSED map, so Ctrl+F, F3, F4 and Ctrl+G
            // work only while this area has keyboard focus.
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "find");
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findNext");
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "findPrevious");
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "gotoLineNumber");

        }

        /**
         * Attaches the caret listener that keeps the line:column field current and the key
         * listener that flags the text as modified after a key is released.
         */
        private void addListeners() {
            /*
             * Add Listener to caret movements so text field can update
             */
            addCaretListener(
                    new CaretListener() {
                        @Override
                        public void caretUpdate(CaretEvent e) {
                            try {
                                int pos = getCaretPosition();
                                int line = getLineOfOffset(pos);
                                int col = pos - getLineStartOffset(line);
                                _positionField.setText(String.valueOf(line + 1) + ":" + (col + 1));
                            } catch (Exception ee) {
                                System.out.println(ee);
                                _positionField.setText("");
                            }
                        }
                    });

            /*
             * Add Listener to key strokes in the script text.
             */
            addKeyListener(
                    new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent e) {
                            // Cursor keys and any key pressed with Ctrl or Alt return before the
                            // flag is set, so moving around or using shortcuts does not mark the
                            // text modified; any other released key does.
                            if (RmaJTextField.isCursorKey(e.getKeyCode())) {
                                return;
                            }
                            int modifiers = e.getModifiers();
                            if ((modifiers & KeyEvent.CTRL_MASK) > 0
                                    || (modifiers & KeyEvent.ALT_MASK) > 0) {
                                return;
                            }
                            setModified(true);
                        }
                    });
        }

        /**
         * Callback from a ToggleInsertDocument when its mode flips; the new mode is written
         * straight into the insert field.
         */
        public void insertModeChanged(ToggleInsertDocument doc, boolean isInInsertMode) {
            _insertField.setText(isInInsertMode ? "Insert" : "Overwrite");
        }

        @Override
        public void setEditable(boolean b) {
            // Read-only state is made visible through the background: light gray when not
            // editable, the color in _bg when editable again.
            if (!b) {
                setBackground(Color.lightGray);
            } else {
                setBackground(_bg);
            }
            super.setEditable(b);
        }

        
        /**
         * Builds the context menu on first use and reuses it afterwards. Each call only updates
         * item states from the current selection and editability, then shows the menu at p, which
         * is in this component's coordinates.
         */
        protected void popupMenu(Point p) {
            if (_popupMenu == null) {
                _listener = new ReflectMultiListener();
                _popupMenu = new JPopupMenu();
                _cutMenuItem = new JMenuItem("Cut", 't');
                _cutMenuItem.addActionListener(_listener.add(this, _cutMenuItem, "cut"));
                _cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
                _popupMenu.add(_cutMenuItem);
                _copyMenuItem = new JMenuItem("Copy", 'c');
                _copyMenuItem.addActionListener(_listener.add(this, _copyMenuItem, "copy"));
                _copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
                _popupMenu.add(_copyMenuItem);

                _pasteMenuItem = new JMenuItem("Paste", 'p');
                _pasteMenuItem.addActionListener(_listener.add(this, _pasteMenuItem, "paste"));
                _pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
                _popupMenu.add(_pasteMenuItem);

                _selectAllMenuItem = new JMenuItem("Select All", 's');
                _selectAllMenuItem.addActionListener(_listener.add(this, _selectAllMenuItem, "selectAll"));
                _selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
                _popupMenu.add(_selectAllMenuItem);

                _findMenuItem = new JMenuItem("Find", 'f');
                _findMenuItem.addActionListener(_listener.add(this, _findMenuItem, "displayFindDialog"));
                _findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
                _popupMenu.addSeparator();
                _popupMenu.add(_findMenuItem);

                _findNextMenuItem = new JMenuItem("Find Next", 'n');
                _findNextMenuItem.addActionListener(_listener.add(this, _findNextMenuItem, "searchNext"));
                _findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
                _popupMenu.add(_findNextMenuItem);

                _findPrevMenuItem = new JMenuItem("Find Previous", 'p');
                _findPrevMenuItem.addActionListener(_listener.add(this, _findPrevMenuItem, "searchPrevious"));
                _findPrevMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
                _popupMenu.add(_findPrevMenuItem);

                _gotoLineMenuItem = new JMenuItem("Goto Line", 'g');
                _gotoLineMenuItem.addActionListener(_listener.add(this, _gotoLineMenuItem, "gotoLineNumber"));
                _gotoLineMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK, false));
                _popupMenu.addSeparator();
                _popupMenu.add(_gotoLineMenuItem);
            }
            // getSelectedText is null when nothing is selected, which disables Copy and Cut.
            boolean enabled = (getSelectedText() == null ? false : true);
            _copyMenuItem.setEnabled(enabled);
            _cutMenuItem.setEnabled(enabled);

            // A read-only area also disables Cut and Paste whatever the selection.
            enabled = isEditable();
            if (!enabled) {
                _cutMenuItem.setEnabled(false);
                _pasteMenuItem.setEnabled(false);
            }

            _popupMenu.show(this, p.x, p.y);
        }

        /**
         * Returns whether this component has been modified
         */
        @Override
        public boolean isModified() {
            return (_modified);
        }

        /**
         * Sets whether this component has been modified from the previous
         */
        @Override
        public void setModified(boolean b) {
            // Only a change to modified is forwarded; clearing the flag never touches the parent.
            _modified = b;
            if (b && forwardModifiedEvents()) {
                RMAUtil.setParentModified(this);
            }
        }

        /**
         * Return true if setParentModifed is to be called when this component
         * is set modified
         */
        public boolean forwardModifiedEvents() {
            return (_forwardModifiedEvents);
        }

        /**
         * Set whether setParentModifed is to be called when this component is
         * set modified
         */
        public void setFowardModifiedEvents(boolean b) {
            _forwardModifiedEvents = b;
        }

        /**
         * Sets whether this component is editable. If the component is not
         * modifiable, this does nothing
         */
        public void setIsEditable(boolean b) {
            // With _modifiable false the call is ignored, so setModifiable(false) freezes the
            // editable state at its current value.
            if (_modifiable) {
                setEditable(b);
            }
        }

        /**
         * Sets whether the data in this object can be modified by the setIsEditable()
         * method. For example, a form that should never be modified by the user
         * should be setModifiable(false) at some point.
         */
        public void setModifiable(boolean b) {
            _modifiable = b;
        }

        /**
         * Returns whether this component is modifiable.
         */
        public boolean isModifiable() {
            return (_modifiable);
        }

        /**
         * User has chosen the Clear menu item.
         */
        public void clearPerformed() {
            // Clearing goes through the document, so the outer editor's document listener on
            // _scriptText sees the removal and sets _scriptModified.
            setText("");
        }

        /**
         * Opens a new FindDialog owned by the window that holds this area, seeded with the
         * selected text, and stores it in the outer _findDlg, where searchNext and searchPrevious
         * read its search text and options later. The dialog's own buttons call the FindListener
         * below.
         */
        public void displayFindDialog() {
            Window w = SwingUtilities.windowForComponent(this);
            FindListener fl = new FindListener() {
                /**
             * Selects the next match searching forward.
             *
             * @param match text to find.
             * @param wrap Indicates that the search restarts once from the top
             * if no match is found.
             */
                @Override
                public boolean selectFirstRecord(String match, boolean wrap, boolean wholeWord, boolean caseSensitive) {
                    // Forward search starts at the caret; SearchEngine.find selects a match and
                    // moves the caret past it, so repeated calls step through the text. With wrap,
                    // a miss moves the caret to offset 0 and searches once more, which finds a
                    // match that lies above the caret.
                    SearchContext context = new SearchContext(match);
                    context.setMatchCase(caseSensitive);
                    context.setWholeWord(wholeWord);
                    context.setSearchForward(true);
                    SearchResult result = SearchEngine.find(_scriptText, context);
                    if (!result.wasFound() && wrap) {
                        _scriptText.setCaretPosition(0);
                        result = SearchEngine.find(_scriptText, context);
                    }
                    return result.wasFound();
                }

                /**
             * Selects the previous match searching backward.
             *
             * @param match text to find.
             */
                @Override
                public boolean selectLastRecord(String match, boolean wholeWord, boolean caseSensitive) {
                    // Backward search from the caret with no wrapping; a miss simply returns false
                    // and the caret stays put.
                    SearchContext context = new SearchContext(match);
                    context.setMatchCase(caseSensitive);
                    context.setWholeWord(wholeWord);
                    context.setSearchForward(false);
                    SearchResult result = SearchEngine.find(_scriptText, context);
                    return result.wasFound();
                }
            };
            // A JDialog owner gets a dialog-owned FindDialog and a Frame owner the frame-owned
            // one; when the area sits in neither, nothing is shown and _findDlg keeps its previous
            // value.
            if (w instanceof JDialog) {
                _findDlg = new FindDialog((JDialog) w, fl);
            } else if (w instanceof Frame) {
                _findDlg = new FindDialog((JFrame) w, fl);
            } else {
                return;
            }
            // The current selection seeds the dialog's search text before it is packed and
            // centered over the script text.
            _findDlg.setSearchText(_scriptText.getSelectedText());
            _findDlg.pack();
            _findDlg.setLocationRelativeTo(_scriptText);
            _findDlg.setVisible(true);
        }

        /**
         * Repeats the last dialog search forward from the caret with the dialog's text, case and
         * whole-word settings. Unlike the dialog's own search it never wraps, so at the end of the
         * text nothing more is found. Before any dialog has been opened it only reports that there
         * is nothing to find.
         */
        public void searchNext() {
            if (_findDlg == null) {
                JOptionPane.showMessageDialog(this, "Nothing to find");
                return;
            }
            String match = _findDlg.getSearchText();
            boolean caseSensitive = _findDlg.isCaseSensitiveSearch();
            boolean wholeWord = _findDlg.isWholeWordSearch();

            SearchContext context = new SearchContext(match);
            context.setMatchCase(caseSensitive);
            context.setWholeWord(wholeWord);
            context.setSearchForward(true);
            SearchEngine.find(_scriptText, context);
        }

        /**
         * Backward counterpart of searchNext, reading the same dialog settings; with no dialog
         * opened yet it returns silently.
         */
        public void searchPrevious() {
            if (_findDlg == null) {
                return;
            }
            String match = _findDlg.getSearchText();
            boolean caseSensitive = _findDlg.isCaseSensitiveSearch();
            boolean wholeWord = _findDlg.isWholeWordSearch();

            SearchContext context = new SearchContext(match);
            context.setMatchCase(caseSensitive);
            context.setWholeWord(wholeWord);
            context.setSearchForward(false);
            SearchEngine.find(_scriptText, context);
        }

        /**
         * Asks for a line number with an input dialog and passes it on to gotoLineNumber(int),
         * which places the caret at the start of that line.
         */
        public void gotoLineNumber() {
            int lineNumber = 1;
            try {
                // A cancelled or non-numeric entry leaves 1, which moves to the first line.
                lineNumber = Integer.parseInt(JOptionPane.showInputDialog("Enter line number"));
            } catch (Exception e) {
            }
            gotoLineNumber(lineNumber);
        }

        /**
         * Moves the caret to the first character of a 1-based line. Numbers outside 1 to
         * getLineCount make getLineStartOffset throw BadLocationException, which is reported
         * instead of moving: with a 5-line script, entering 9 asks for line index 8 and the
         * message shows the range 1 .. 5.
         */
        public void gotoLineNumber(int lineNumber) {
            try {
                // The offset lookup is 0-based, so the 1-based number entered is reduced by one.
                int startOffs = getLineStartOffset(lineNumber - 1);
                setCaretPosition(startOffs);
            } catch (BadLocationException e1) {
                JOptionPane.showMessageDialog(AbstractScriptEditor.this, "Line number must be in range of 1 .. " + getLineCount(), "Invalid Line Number", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Text-area UI delegate that answers a tabSize property change by rebuilding the view
     * hierarchy with modelChanged, so existing lines are laid out with the new tab width; every
     * other property change goes to the basic handling.
     */
    public class TabFixTextAreaUI extends BasicTextAreaUI {

        @Override
        protected void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("tabSize")) {
                modelChanged();
            } else {
                super.propertyChange(evt);
            }
        }
    }

    /**
     * Fixed-width side panel that follows the height of a text area. Each change notification sets
     * its preferred size to 35 pixels wide by the text area's current height and revalidates, so
     * the enclosing layout picks up the new height.
     */
    protected static class DummyGutter extends JPanel implements ChangeListener {

        protected JTextArea _textArea;

        public DummyGutter(JTextArea textArea) {
            _textArea = textArea;
        }

        /**
         * This fires when the main view is resized. Resize this label's height so
         * that all line numbers appear.
         */
        @Override
        public void stateChanged(ChangeEvent changeevent) {
            getPreferredSize();
            int i = _textArea.getHeight();
            setPreferredSize(new Dimension(35, i));
            revalidate();
        }
    }


    /**
     * Tree node for a folder. isLeaf is always false, so even an empty folder is drawn as a folder
     * and is never taken for a script by the isLeaf checks in the selection handling, loadScript
     * and treePathSelected.
     */
    public class FolderNode extends DefaultMutableTreeNode {

        public FolderNode(Object obj) {
            super(obj, true);
        }

        @Override
        public boolean isLeaf() {
            return false;
        }
    }

    /**
     * Tree model rooted at a "Scripts" node, with a System folder holding All Watersheds and
     * Current Watershed when asked for, plus name lookups used throughout the editor.
     */
    public class ScriptTreeModel extends DefaultTreeModel {

        /**
         * Field initializers run after the super constructor, so getRoot here already returns the
         * "Scripts" node passed to super and the constructor body can add under it.
         */
        protected DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

        public ScriptTreeModel(boolean addWatershedNodes) {

            // Passing false for asksAllowsChildren makes DefaultTreeModel decide leafness with
            // isLeaf, which FolderNode overrides to report folders as non-leaves.
            super(new DefaultMutableTreeNode("Scripts"), false);
            if (addWatershedNodes) {

                DefaultMutableTreeNode sys = new FolderNode("System");
                sys.setAllowsChildren(true);
                root.add(sys);

                FolderNode wkspParent = new FolderNode("All Watersheds");
                wkspParent.setAllowsChildren(true);
                sys.add(wkspParent);

                DefaultMutableTreeNode parent = new FolderNode("Current Watershed");
                parent.setAllowsChildren(true);
                sys.add(parent);

            }
        }

        /**
         * Searches the whole tree from the root; see the two-argument form for the matching rules.
         */
        public DefaultMutableTreeNode findNode(Object nodeName) {
            return findNode(nodeName, root);
        }

        /**
         * Walks the subtree of start in depth-first postorder, which visits start itself last, and
         * returns the first node whose toString equals nodeName. With duplicate names the node
         * reached first wins; a null or unmatched name yields null.
         */
        public DefaultMutableTreeNode findNode(Object nodeName, DefaultMutableTreeNode start) {
            Enumeration e = start.depthFirstEnumeration();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.toString().equals(nodeName)) {
                    return node;
                }
            }
            return null;
        }
    }

    /**
     * Optional line-number panel; only redrawLineNumbers reads it, and does nothing while it is
     * null.
     */
    protected LineNumberPanel _lnPanel = null;
    /**
     * Script tree built by createJTree; its selection decides what the form shows and which folder
     * new or pasted scripts go into.
     */
    protected JTree tree;
    protected RmaJTextField _scriptNameText;
    protected RmaJTextField _fileNameText;
    protected RmaJTextField _argumentText;
    protected RmaJTextArea _descriptionText;
    protected ScriptTextArea _scriptText;
    /**
     * Splits the tree from the form; its divider starts at the far right and is moved to 200
     * pixels when the window opens.
     */
    protected JSplitPane _hSplitter;
    protected RmaJCheckBox _displayScript;
    protected RmaJCheckBox _displayScriptInMenu;
    protected RmaJCheckBox _displayScriptInSelector;
    protected RmaJTextField _labelDisplayText;
    protected JButton _browseButton;
    protected JPopupMenu _nodePopup = null;
    protected JPopupMenu _folderPopup = null;
    protected JMenu _fileMenu = null;
    protected JMenuItem _newMenuItem;
    protected JMenuItem _editMenuItem;
    protected JMenuItem _importMenuItem;
    protected JMenuItem _saveMenuItem;
    protected JMenuItem _saveAsMenuItem;
    protected JMenuItem _deleteMenuItem;
    protected JMenuItem _testMenuItem;
    protected JMenuItem _cutScriptMenuItem;
    protected JMenuItem _copyScriptMenuItem;
    protected JMenuItem _pasteScriptMenuItem;
    protected JMenuItem _findMenuItem;
    protected JMenuItem _findNextMenuItem;
    protected RemoteFileChooser _browseDialog = null;
    /**
     * Kept in a field so deleteScript can detach it while a node is removed and attach it again
     * afterwards.
     */
    protected TreeSelectionListener _treeSelectListener;
    protected RmaJTextField _statusLine;
    protected RmaJTextField _modifiedField;
    protected RmaJTextField _lockedField;
    protected RmaJTextField _insertField;
    protected RmaJTextField _positionField;
    protected RmaJComboBox _iconCombo;
    protected JPanel _buttonPanel;
    protected ButtonCmdPanel _testPanel;
    protected ButtonCmdPanel _okPanel;
    protected JButton _editButton;
    protected JButton _editExternalButton;
    protected JButton _saveButton;
    protected JButton _testButton;
    /**
     * Last find dialog opened by the script text area; searchNext and searchPrevious take their
     * search text and options from it.
     */
    protected FindDialog _findDlg;
    /**
     * True after loadScript fills the form from a stored script; false after clearForm or Save As.
     * saveScript uses it to skip the unique-name test and to fire a changed event instead of
     * inserting a new tree node.
     */
    protected boolean _editingExistingScript = false;
    /**
     * True while the selected script is open for editing with its file locked. Set by
     * setEditScript(true); cleared by setEditScript(false) and by disabling the edit panel.
     * Selection changes with unsaved text, and closing the window, ask for confirmation while it
     * is set.
     */
    protected boolean _editScript = false;
    /**
     * Guard set just before the selection is put back after the user declines to lose changes. The
     * selection event caused by that restore skips loading and prompting, and the handler clears
     * the flag at its end.
     */
    protected boolean _resetingPath = false;
    /**
     * File path passed to lockScriptFile(false) when edit mode ends or the window closes.
     */
    protected String _lockedPath = null;
    /**
     * Set by the shared document listener on any insert or removal in the label, file name,
     * description or script text; cleared by clearForm, loadScript and a successful save. While
     * set, a config change does not refresh the tree.
     */
    protected boolean _scriptModified = false;
    protected int _splitterLocation = 200;
    /**
     * When true, updateFileName leaves the file name alone. loadScript sets it, so an existing
     * script keeps its stored file name when its label is edited; clearForm and Save As clear it.
     */
    protected boolean _overrodeScriptFile = false;
    /**
     * Holds the ScriptEventListeners notified by fireScriptEvent.
     */
    protected EventListenerList _listenerList = new EventListenerList();
    private JCheckBoxMenuItem _showWhitespaceMenuItem;
    private JMenuItem _printMenuItem;
    private JMenuItem _undoMenuItem;
    private JMenuItem _redoMenuItem;
    private JMenuItem _cutMenuItem;
    private JMenuItem _copyMenuItem;
    private JMenuItem _pasteMenuItem;
    protected JPanel _namePanel;
    /**
     * Starts hidden; its color goes into the identifier and the backgroundColor header only while
     * it is visible.
     */
    protected RmaJColorButton _bgColorBtn;
    protected RmaJComboBox _groupCombo;
    protected JLabel _groupLabel;
    protected JMenuItem _newGroupMenu;
    protected JMenuItem _deleteGroupMenu;
    /**
     * Script sets offered in the group combo. Index 0 holds a blank ScriptGroup, added in
     * buildDialog and again by fillGroupCombo, which the new and delete choosers strip off with
     * remove(0).
     */
    private Vector<ScriptGroup> _groupList = new Vector<ScriptGroup>();

    /**
     * Menus are built before the dialog so the menu-item fields exist when buildDialog wires
     * listeners and methods that enable and disable them. buildDialog calls the abstract
     * fillFolderNodes and getScriptManager, so subclass overrides run here before the subclass's
     * own field initializers.
     */
    public AbstractScriptEditor(Frame parent, boolean modal) {
        setTitle("Script Editor");
        buildMenus();
        buildDialog(parent);
    }

    /**
     * Tree over a ScriptTreeModel that includes the watershed folders only when
     * ClientAppCheck.haveClientApp reports a client application. Tooltips show the manager's path
     * for a folder's module path and the HTML description for a script leaf; other nodes and empty
     * space get no tooltip.
     */
    protected JTree createJTree() {
        return new JTree(new ScriptTreeModel(ClientAppCheck.haveClientApp())) {

            @Override
            public String getToolTipText(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return (null);
                }
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node instanceof FolderNode) {
                    return (getScriptManager().getPathFromTreePath(getModulePath(path)));
                }
                if (node.getUserObject() instanceof ScriptIdentifier) {
                    return (((ScriptIdentifier) node.getUserObject()).getHtmlDescription());
                }
                return (null);
            }

            @Override
            public Dimension getPreferredScrollableViewportSize() {
                // The preferred viewport is fixed at 200 by 400 pixels whatever the tree holds,
                // which sets the starting size of the scroll pane around it.
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = 200;
                d.height = 400;
                return (d);
            }
        };
    }

    /**
     * Lays out the form. The script tree sits left of a horizontal splitter; on the right a
     * vertical splitter holds label, flags, file, icon, test arguments and description above the
     * script text. Below come the Save/Edit/Test and OK panels and a status row. Then folder nodes
     * are filled, key bindings and listeners registered, and the window packed. parent must not be
     * null, since its bounds are read to place the window.
     */
    protected void buildDialog(Frame parent) {
        int ix, iy;

        Insets insets = new Insets(5, 5, 0, 0);
        GridBagConstraints gbc;

        getContentPane().setLayout(new GridBagLayout());

        // The icon list is static and shared, so only the first editor scans the class path; later
        // editors reuse the list.
        if (_iconList == null || _iconList.size() < 1) {
            _iconList = createImageList();
        }

        /*
         * Add script tree panel
         */
        tree = createJTree();
        // A non-null tooltip text registers the tree with the ToolTipManager, which then asks the
        // overridden getToolTipText for the node under the mouse.
        tree.setToolTipText("");
        JScrollPane treeSp = new JScrollPane(tree);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 4;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;

        /*
         * Add info panel
         */
        JPanel topPanel = new JPanel(new GridBagLayout());
        // Name row: the label field plus a background-color button and a script-set label and
        // combo, all three hidden here. Saving writes color and set only while those controls are
        // visible.
        _namePanel = new JPanel(new GridBagLayout());            
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        
        topPanel.add(_namePanel, gbc);
        
        JLabel label = new JLabel("Label:");
        label.setDisplayedMnemonic('L');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(8, 5, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        _namePanel.add(label, gbc);
        
        // Its document listener below copies every edit into _scriptNameText, so label and script
        // name stay identical unless code sets them separately.
        _labelDisplayText = new RmaJTextField("");
        _labelDisplayText.setColumns(20);
        _labelDisplayText.setDisabledTextColor(Color.black);
        _labelDisplayText.setToolTipText("The label that is displayed to the user");
        label.setLabelFor(_labelDisplayText);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        
        _namePanel.add(_labelDisplayText, gbc);
        Dimension d = _labelDisplayText.getPreferredSize();
        _labelDisplayText.setMinimumSize(d);
        
        _bgColorBtn = new RmaJColorButton();
        _bgColorBtn.setToolTipText("Background Color for Script Button");
        _bgColorBtn.setVisible(false);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _namePanel.add(_bgColorBtn, gbc);
        
        
        _groupLabel = new JLabel("Script Set:");
        _groupLabel.setVisible(false); 
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _namePanel.add(_groupLabel, gbc);
        
        
        _groupCombo = new RmaJComboBox();
        _groupCombo.setVisible(false);
        label.setLabelFor(_groupCombo);
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _namePanel.add(_groupCombo, gbc);
                
        
        
        
        // Holds the script name. It receives its text from the label field's listener, and
        // saveScript checks it for emptiness and stores it as the identifier's name.
        _scriptNameText = new RmaJTextField("");
        _scriptNameText.setDisabledTextColor(Color.black);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.ipadx = 60;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        JPanel selectPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        topPanel.add(selectPanel, gbc);

        _displayScriptInMenu = new RmaJCheckBox("Show in Scripts Menu");
        _displayScriptInMenu.setToolTipText("Activates the script menu and adds this script to that menu");
        _displayScriptInMenu.setVisible(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 5, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        selectPanel.add(_displayScriptInMenu, gbc);

        _displayScriptInSelector = new RmaJCheckBox("Show in Script Selector");
        _displayScriptInSelector.setToolTipText("Whether the script is displayed in the Script Selector");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 10, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        selectPanel.add(_displayScriptInSelector, gbc);

        _displayScript = new RmaJCheckBox("Display Script to User");
        _displayScript.setToolTipText("Whether the script is displayed to the user");
        _displayScript.setMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 10, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        selectPanel.add(_displayScript, gbc);

        JPanel fileNamePanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        topPanel.add(fileNamePanel, gbc);

        label = new JLabel("Script:");
        label.setDisplayedMnemonic('S');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        fileNamePanel.add(label, gbc);

        // The file name is not typed by the user: it comes from updateFileName, from loadScript,
        // or from the browse button's selectScript.
        _fileNameText = new RmaJTextField("");
        _fileNameText.setToolTipText("The location that the script resides on the disk");
        label.setLabelFor(_fileNameText);
        _fileNameText.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        fileNamePanel.add(_fileNameText, gbc);

        // The browse button takes the file field's preferred height so both sit on one line at the
        // same height.
        _browseButton = new JButton("...") {

            @Override
            public Dimension getPreferredSize() {
                Dimension dim = super.getPreferredSize();
                dim.height = _fileNameText.getPreferredSize().height;
                return (dim);
            }
        };

        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        fileNamePanel.add(_browseButton, gbc);

        /*
         * Add fields for Icon name and script args.
         */
        JPanel iconPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(0, 0, 0, 2);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        topPanel.add(iconPanel, gbc);

        label = new JLabel("Icon:");
        label.setDisplayedMnemonic('I');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(18, 6, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        iconPanel.add(label, gbc);
        // Combo over the shared icon list, drawn with image previews by ImageFileCellRenderer;
        // only setEditPanelEnabled enables it.
        _iconCombo = new RmaJComboBox(new RmaListModel(true, _iconList));
        _iconCombo.setRenderer(new ImageFileCellRenderer(_iconCombo));
        _iconCombo.setEnabled(false);
        _iconCombo.setToolTipText("The Icon displayed for this script on its button");


        // Height is forced to 30 pixels while keeping the width the renderer asked for, so tall
        // images do not stretch the icon row.
        Dimension size = _iconCombo.getPreferredSize();
        size.setSize(size.getWidth(), 30.0);
        _iconCombo.setPreferredSize(size);
        label.setLabelFor(_iconCombo);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 13, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        iconPanel.add(_iconCombo, gbc);

        label = new JLabel("Test Arguments:");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.insets = new Insets(18, 10, 0, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        iconPanel.add(label, gbc);
        // Test arguments; testScript splits them with RMAIO.parseStringWithQuotes and hands them
        // to the script before running it.
        _argumentText = new RmaJTextField("");
        label.setLabelFor(_argumentText);
        _argumentText.setEditable(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(16, 5, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        iconPanel.add(_argumentText, gbc);


        label = new JLabel("Description:");
        label.setDisplayedMnemonic('D');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        topPanel.add(label, gbc);

        // buildScript writes each non-empty line of this text as its own description header;
        // StringTokenizer skips empty tokens, so blank lines are dropped on save.
        _descriptionText = new RmaJTextArea(4, 40);
        _descriptionText.setToolTipText("<html>The script's description.<br>Also used for the ToolTip on this script's button</html>");
        label.setLabelFor(_descriptionText);
        _descriptionText.setDisabledTextColor(Color.black);

        JScrollPane scrollPane = new JScrollPane(_descriptionText);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 4;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        topPanel.add(scrollPane, gbc);

        /*
         * Add script text area
         */
        JPanel bottomPanel = new JPanel(new GridBagLayout());

        _scriptText = new ScriptTextArea(9, 40);
        _scriptText.setDisabledTextColor(Color.black);
        _scriptText.setToolTipText("The script text");

        scrollPane = new JScrollPane(_scriptText);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        
        // RTextScrollPane with line numbers on supplies the gutter. Bookmarking is enabled there
        // and uses Images/bookmark.gif when it can be loaded; otherwise a message is printed and
        // the default bookmark icon stays.
        RTextScrollPane sp = new RTextScrollPane(_scriptText, true);
        Gutter gutter = sp.getGutter();
        gutter.setBookmarkingEnabled(true);
        ImageIcon icon = RmaImage.getImageIcon("Images/bookmark.gif");
        if(icon != null)
            gutter.setBookmarkIcon(icon);
        else
            System.out.println("buildDialog:failed to find icon for bookmarks!");
        
        bottomPanel.add(sp, gbc);

        /*
         * Add splitter as content pane
         */
        JSplitPane vSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel,
                bottomPanel);
        vSplitter.setBorder(null);
        // Divider starts at the far right (1.0); windowOpened moves it to 200 pixels once the
        // window is showing.
        _hSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSp, vSplitter);
        _hSplitter.setDividerLocation(1.0);
        _hSplitter.setBorder(null);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(_hSplitter, gbc);


        // Centers on the parent but never closer than 10 pixels to the top or left: a parent at
        // x=100 with width 800 and an editor 600 wide gives ix = 100 + (800 - 600) / 2 = 200.
        // setLocation() is called again after packing at the end.
        Rectangle bounds = parent.getBounds();
        Rectangle abounds = getBounds();
        ix = bounds.x + (bounds.width - abounds.width) / 2;
        if (ix < 10) {
            ix = 10;
        }
        iy = bounds.y + (bounds.height - abounds.height) / 2;
        if (iy < 10) {
            iy = 10;
        }
        setLocation(ix, iy);


        _buttonPanel = new JPanel();

        //Put buttons in panel.
        _buttonPanel.setLayout(new GridBagLayout());


        gbc = new GridBagConstraints();
        gbc.gridwidth = 0;
        gbc.gridx = 0;
        gbc.gridy = 1;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets = new Insets(4, 4, 4, 4);

        getContentPane().add(_buttonPanel, gbc);
        // System property naming an external editor program. When it is set, the test panel also
        // gets the Launch Editor button, and launchAndWait runs that program.
        String externalEditor = System.getProperty("ScriptEditorExe");


        // save (2), test (4) and edit (8) buttons
        int buttonOpts = 14;
        // 0x100 is 256, the ID read back with getButton(256) and handled in the listener below.
        // Without the property that button is not requested, which the null check below allows
        // for.
        if (externalEditor != null) {
            // external editor button
            buttonOpts |= 0x100;
        }
        _testPanel = new ButtonCmdPanel(buttonOpts);

        _editButton = _testPanel.getButton(8);
        _editButton.setText("Edit");
        _editExternalButton = _testPanel.getButton(256);
        if (_editExternalButton != null) {
            _editExternalButton.setText("Launch Editor");
        }
        _saveButton = _testPanel.getButton(2);
        _saveButton.setText("Save");

        _testButton = _testPanel.getButton(4);
        _testButton.setText("Save and Test");

        gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        _buttonPanel.add(_testPanel, gbc);
        // Button IDs match the option bits: 2 saves, 8 opens the selected tree path for editing,
        // 256 runs the external editor on it, and 4 saves first and then tests.
        _testPanel.addCmdPanelListener(
                new ButtonCmdPanelListener() {

                    public void buttonCmdActionPerformed(ActionEvent e) {
                        switch (e.getID()) {
                            case 2: {
                                saveScript();
                                break;
                            }
                            case 8: {
                                AbstractScriptEditor.this.editScript(tree.getSelectionPath());
                                break;
                            }
                            case 256: {
                                launchExternalEditor(tree.getSelectionPath());
                                break;
                            }
                            case 4: {
                                saveScript();
                                testScript();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                });

        // Add OK and Cancel buttons
        _okPanel = new ButtonCmdPanel(12);
        gbc = new GridBagConstraints();

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        _buttonPanel.add(_okPanel, gbc);

        // ID 4 closes without saving. ID 8 saves first when the Save button is enabled, which
        // follows the edit panel state, and then closes. closeFrame still asks before discarding
        // when edit mode is on.
        _okPanel.addCmdPanelListener(
                new ButtonCmdPanelListener() {

                    public void buttonCmdActionPerformed(ActionEvent event) {
                        switch (event.getID()) {
                            case 4: {
                                closeFrame();
                                break;
                            }
                            case 8: {
                                if (_saveButton.isEnabled()) {
                                    saveScript();
                                }
                                closeFrame();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                });

        // Add status line
        JPanel statusPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 5, 2, 5);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        getContentPane().add(statusPanel, gbc);

        // Status row: the selected node's slash-separated path, then the Modified mark, the
        // caret's line:column, the lock field and the insert mode.
        _statusLine = new RmaJTextField();
        _statusLine.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        statusPanel.add(_statusLine, gbc);

        _modifiedField = new RmaJTextField();
        _modifiedField.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.25;
        statusPanel.add(_modifiedField, gbc);

        _positionField = new RmaJTextField();
        _positionField.setHorizontalAlignment(SwingConstants.CENTER);
        _positionField.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.2;
        statusPanel.add(_positionField, gbc);

        _lockedField = new RmaJTextField();
        _lockedField.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.25;
        statusPanel.add(_lockedField, gbc);

        _insertField = new RmaJTextField("Insert");
        _insertField.setHorizontalAlignment(SwingConstants.CENTER);
        _insertField.setEditable(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.25;
        statusPanel.add(_insertField, gbc);




        // The abstract fillFolderNodes runs after every form field exists, so subclass code may
        // touch them; the window size is then taken from the filled layout.
        fillFolderNodes();
        setSize(getPreferredSize());

        /*
         * Add some keystrokes
         */
        ActionListener expandAl = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                expandTree(true);
            }
        };
        ActionListener colapseAl = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                expandTree(false);
            }
        };
        // Keypad + and the plus key with Shift expand the selected node; minus and keypad -
        // collapse it. The true argument makes each binding fire on key release, and
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it work while the tree or a child of it has
        // focus.
        tree.registerKeyboardAction(
                expandAl,
                KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        tree.registerKeyboardAction(
                expandAl,
                KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.SHIFT_MASK, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        tree.registerKeyboardAction(
                colapseAl,
                KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        tree.registerKeyboardAction(colapseAl,
                KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // F5 reloads the script leaves of the selected folder. Ctrl+C, Ctrl+V and Ctrl+X below
        // copy, paste and cut whole scripts through the system clipboard rather than text.
        tree.registerKeyboardAction(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        refreshTree();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        tree.registerKeyboardAction(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        copyTreeNode();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        tree.registerKeyboardAction(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        pasteTreeNode();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        tree.registerKeyboardAction(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        cutTreeNode();
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, true),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        /*
         * Add listeners
         */
        DocumentListener dl =
                new DocumentListener() {

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                    }

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        _scriptModified = true;
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        _scriptModified = true;
                    }
                };
        // The shared listener dl marks the form dirty on any insert or removal; attribute-only
        // changes are ignored. It is attached to the label, file name, description and script text
        // documents.
        _labelDisplayText.getDocument().addDocumentListener(dl);
        // A second label listener copies the label into _scriptNameText on each insert and
        // removal, so the name follows the label as it is typed.
        _labelDisplayText.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                _scriptNameText.setText(_labelDisplayText.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                _scriptNameText.setText(_labelDisplayText.getText());
            }
        });
        _fileNameText.getDocument().addDocumentListener(dl);
        _descriptionText.getDocument().addDocumentListener(dl);
        _scriptText.getDocument().addDocumentListener(dl);
        // Leaving the label field or the tree regenerates the file name from the name, unless the
        // file name has been marked as overridden.
        _labelDisplayText.addFocusListener(
                new FocusListener() {

                    @Override
                    public void focusGained(FocusEvent e) {
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        updateFileName();
                    }
                });

        tree.addFocusListener(
                new FocusListener() {

                    @Override
                    public void focusGained(FocusEvent e) {
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        updateFileName();
                    }
                });

        // Script leaves are loaded when a folder expands: getScriptIds drops the folder's script
        // children and fetches them again from the manager. Collapsing does nothing.
        tree.addTreeExpansionListener(
                new TreeExpansionListener() {

                    @Override
                    public void treeCollapsed(TreeExpansionEvent event) {
                    }

                    @Override
                    public void treeExpanded(TreeExpansionEvent event) {
                        TreePath path = event.getPath();
                        getScriptIds(path);
                    }
                });
        // A left double-click opens the clicked script for editing. A single right-click, or the
        // platform popup trigger, selects the node first and then shows the folder or script
        // popup; nodes rejected by isScriptableNode, such as Scripts, System and the watershed
        // folders, get no popup.
        tree.addMouseListener(
                new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        TreePath path;
                        if (e.getClickCount() >= 2
                                && SwingUtilities.isLeftMouseButton(e)) {
                            path = tree.getPathForLocation(e.getX(), e.getY());
                            if (path == null) {
                                return;
                            }
                            editScript(path);
                            return;
                        } else if (e.getClickCount() == 1
                                && (SwingUtilities.isRightMouseButton(e)
                                || e.isPopupTrigger())) {
                            path = tree.getPathForLocation(e.getX(), e.getY());
                            // show edit popup
                            if (path == null) {
                                return;
                            }
                            tree.setSelectionPath(path);
                            TreeNode node = (TreeNode) path.getLastPathComponent();
                            if (!isScriptableNode(node.toString())) {
                                return;
                            }
                            if (node instanceof FolderNode) {
                                displayFolderPopup(e, node.toString());
                            } else if (node instanceof DefaultMutableTreeNode) {
                                displayNodePopup(e, node.toString());
                            }
                        }
                    }
                });

        // Central selection handler. If an edit is open with unsaved text it asks first; on No it
        // sets _resetingPath and reselects the old path, and the nested event from that reselect
        // skips everything and clears the flag. Otherwise it leaves edit mode, shows the node path
        // in the status line, and either clears and disables the form for a folder or loads the
        // script read-only for a leaf.
        _treeSelectListener =
                new TreeSelectionListener() {

                    @Override
                    public void valueChanged(TreeSelectionEvent event) {
                        TreePath path = event.getPath();
                        TreeNode node = (TreeNode) path.getLastPathComponent();
                        if (_editScript && !_resetingPath && _scriptModified) {
                            int opt = JOptionPane.showConfirmDialog(AbstractScriptEditor.this,
                                    "Changes will be lost to new Script.\nContinue?", "Confirm selection", JOptionPane.YES_NO_OPTION);
                            if (opt != JOptionPane.YES_OPTION) {
                                _resetingPath = true;
                                tree.setSelectionPath(event.getOldLeadSelectionPath());
                                return;
                            }
                        }
                        if (!_resetingPath) {
                            path = event.getNewLeadSelectionPath();

                            // A null new lead path means the selection was cleared: the form is
                            // emptied and disabled, and the menus take their folder state.
                            if (path == null) {
                                setEditScript(false);
                                clearForm();
                                setEditPanelEnabled(false);
                                setMenusState(true);
                                return;
                            }


                            setEditScript(false);
                            // TreePath.toString gives "[Scripts, System, Current Watershed]";
                            // dropping the brackets and turning ", " into "/" yields
                            // "Scripts/System/Current Watershed" for the status line.
                            String thepath = path.toString();
                            thepath = thepath.substring(1, thepath.length() - 1);
                            thepath = RMAIO.replace(thepath, ", ", "/");
                            _statusLine.setText(thepath);
                            // For a folder, New and Import stay enabled only where
                            // isScriptableNode accepts the folder's name.
                            if (!node.isLeaf()) {
                                clearForm();
                                setEditPanelEnabled(false);
                                setMenusState(true);
                                boolean scriptable = isScriptableNode(node.toString());
                                _newMenuItem.setEnabled(scriptable);
                                _importMenuItem.setEnabled(scriptable);
                                return;
                            }
                            // A script leaf switches the menus to script state but keeps the panel
                            // disabled; Edit or a double-click is needed to change the script.
                            setMenusState(false);
                            setEditPanelEnabled(false);
                            loadScript(path);
                        }
                        _resetingPath = false;
                    }
                };
        tree.addTreeSelectionListener(_treeSelectListener);

        addWindowListener(
                new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent we) {
                    }

                    @Override
                    public void windowOpened(WindowEvent we) {
                        // The divider moves to 200 pixels only once the window has opened and the
                        // split pane has a real width.
                        _hSplitter.setDividerLocation(200);
                    }
                });


        _browseButton.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectScript(tree.getSelectionPath());
                    }
                });
        // Blank first entry of _groupList, matching the blank set that fillGroupCombo puts at
        // index 0.
        _groupList.add(0, new ScriptGroup("", ""));
        // Registers for config changes; finalize removes the registration.
        getScriptManager().addConfigChangeListener(this);
        pack();
        // The packed size becomes the minimum, so the window cannot be shrunk below its starting
        // layout.
        setMinimumSize(getPreferredSize());
        setLocation();
    }

    /**
     * Repaints the line-number panel over its own bounds; a no-op until _lnPanel is set.
     */
    protected void redrawLineNumbers() {
        if (_lnPanel != null) {
            _lnPanel.repaint(_lnPanel.getBounds());
        }
    }

    /**
     * Returns a new light-gray color with red, green and blue all 244 on each call.
     */
    protected static Color getSelectionMarginColor() {
        return (new Color(244, 244, 244));
    }

    /**
     * Hook with no work here. setEditScript(false) calls it before releasing the lock when a path
     * is locked, and closeFrame calls it before hiding the window.
     */
    public void flushScriptManager() {
    }

    /**
     * Creates the File, Edit and Options menus. File items call the editor's own methods; Undo,
     * Redo, Cut, Copy and Paste get no listener here and receive the text area's actions through
     * setEditPanelEnabled, while Find and Find Next forward to the text area.
     */
    protected void buildMenus() {
        JMenuItem menuItem;

        JMenuBar menuBar = new JMenuBar();
        _fileMenu = new JMenu("File");
        _fileMenu.setMnemonic('f');

        _newMenuItem = new JMenuItem("New", 'n');
        _newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));

        _fileMenu.add(_newMenuItem);

        _newMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        newScript();
                    }
                });


        _editMenuItem = new JMenuItem("Open/Edit", 'o');
        _editMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
        _fileMenu.add(_editMenuItem);
        _editMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        editScript(tree.getSelectionPath());
                    }
                });

        _importMenuItem = new JMenuItem("Import", KeyEvent.VK_I);
        _fileMenu.add(_importMenuItem);
        _importMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        importScript();
                    }
                });
        _saveMenuItem = new JMenuItem("Save", 's');
        _saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false));

        _fileMenu.add(_saveMenuItem);
        _saveMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        saveScript();
                    }
                });


        _saveAsMenuItem = new JMenuItem("Save As", 'a');
        _fileMenu.add(_saveAsMenuItem);

        _saveAsMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        saveScriptAs();
                    }
                });

        _deleteMenuItem = new JMenuItem("Delete", 'd');
        // KeyStroke.getKeyStroke("DELETE") parses to the Delete key with no modifiers.
        _deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
        _fileMenu.add(_deleteMenuItem);
        _deleteMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Delete from the menu asks for confirmation; cutTreeNode calls
                        // deleteScript(false) and skips it.
                        deleteScript(true);
                    }
                });

        _fileMenu.addSeparator();

        _printMenuItem = new JMenuItem("Print", 'p');
        _printMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false));
        _fileMenu.add(_printMenuItem);

        _printMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        printScript();
                    }

                });


        _fileMenu.addSeparator();

        _testMenuItem = new JMenuItem("Test", 't');
        _fileMenu.add(_testMenuItem);
        _testMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        testScript();
                    }
                });





        _fileMenu.addSeparator();

        menuItem = new JMenuItem("Close", 'c');
        _fileMenu.add(menuItem);

        menuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        closeFrame();
                    }
                });

        menuBar.add(_fileMenu);


        // now create the edit menu
        JMenu menu = new JMenu("Edit");

        // Undo and Redo start without an action; setEditPanelEnabled assigns the text area's undo
        // and redo actions.
        _undoMenuItem = new JMenuItem("Undo", KeyEvent.VK_U);
        menu.add(_undoMenuItem);

        _redoMenuItem = new JMenuItem("Redo", KeyEvent.VK_R);
        menu.add(_redoMenuItem);

        menu.addSeparator();

        _cutMenuItem = new JMenuItem("Cut", 't');
        _cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
        menu.add(_cutMenuItem);

        _copyMenuItem = new JMenuItem("Copy", KeyEvent.VK_C);
        _copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        menu.add(_copyMenuItem);

        _pasteMenuItem = new JMenuItem("Paste", KeyEvent.VK_P);
        _pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
        menu.add(_pasteMenuItem);

        menu.addSeparator();

        _findMenuItem = new JMenuItem("Find...", KeyEvent.VK_F);
        _findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
        menu.add(_findMenuItem);
        _findMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        _scriptText.displayFindDialog();
                    }
                });

        _findNextMenuItem = new JMenuItem("Find Next", KeyEvent.VK_N);
        _findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
        menu.add(_findNextMenuItem);
        _findNextMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        _scriptText.searchNext();
                    }
                });

        menu.addSeparator();

        // Script-level clipboard items act on the selected tree node, not on text; setMenusState
        // enables them by selection type.
        _cutScriptMenuItem = new JMenuItem("Cut Script", 't');
        menu.add(_cutScriptMenuItem);
        _cutScriptMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        cutTreeNode();
                    }
                });
        _copyScriptMenuItem = new JMenuItem("Copy Script", 'c');
        menu.add(_copyScriptMenuItem);
        _copyScriptMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        copyTreeNode();
                    }
                });

        _pasteScriptMenuItem = new JMenuItem("Paste Script", 'p');
        menu.add(_pasteScriptMenuItem);
        _pasteScriptMenuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        pasteTreeNode();
                    }
                });
        
        // Both script-set items start hidden, like the group combo and its label.
        _newGroupMenu = new JMenuItem("New Script Set", KeyEvent.VK_S);
        _newGroupMenu.setVisible(false);
        menu.add(_newGroupMenu);
        _newGroupMenu.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
               newGroupAction();
            }
        });
        
        _deleteGroupMenu = new JMenuItem("Delete Script Set", 'e');
        _deleteGroupMenu.setVisible(false);
        menu.add(_deleteGroupMenu);
        _deleteGroupMenu.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteGroupAction();
            }
        });
                

        menuBar.add(menu);

        // now the options menu
        menu = new JMenu("Options");
        menu.setMnemonic('0');

        menuItem = new JMenuItem("Set Font", KeyEvent.VK_F);
        menuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectFont();
                    }
                });


        menuItem = new JMenuItem("Set Tab Size", KeyEvent.VK_T);
        menuItem.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        setTabSize();
                    }
                });
        menu.add(menuItem);
        
        // Toggle whose selected state showWhiteSpaceAction copies into the text area's whitespace
        // display.
        _showWhitespaceMenuItem = new JCheckBoxMenuItem("Show Whitespace");
        _showWhitespaceMenuItem.setMnemonic('W');
        _showWhitespaceMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showWhiteSpaceAction();
            }
        });
        menu.add(_showWhitespaceMenuItem);

        menuBar.add(menu);


        setJMenuBar(menuBar);
    }
    
    /**
     * Lets the user pick a script set to delete from a copy of _groupList without its blank entry;
     * a null choice changes nothing. The set is then removed from the list and the combo, each
     * script tagged with it is rewritten without its group header, and listeners get a script
     * event of type 4 with a null identifier.
     */
    protected void deleteGroupAction() {
        ObjectChooser chooser = new ObjectChooser(AbstractScriptEditor.this, true, 2, 5L);
        chooser.setTitle("Delete Script Set");
        // Vector.clone makes a separate list, so removing the blank entry for the chooser leaves
        // _groupList intact.
        Vector<ScriptGroup> groupList = (Vector<ScriptGroup>)_groupList.clone();
        groupList.remove(0); //Remove blank option
        chooser.setObjectList(groupList);
        chooser.setVisible(true);
        
        ScriptGroup group2Delete = (ScriptGroup)chooser.getSelectedObject();
        
        if (group2Delete == null) {
            return;
        }

        // The combo gets a fresh model over the reduced list and no selection, so the deleted set
        // cannot stay selected.
        _groupList.remove(group2Delete);
        
        //Make sure combo gets updated
        _groupCombo.setModel(new RmaListModel(true, _groupList));
        _groupCombo.setSelectedIndex(-1);
        
        removeScriptsFromGroup(group2Delete);
        fireScriptEvent(null, 4);
        
    }
    
    /**
     * Walks the tree breadth-first and hands each folder to the recursive helper, which clears the
     * deleted set from matching scripts below it.
     */
    protected void removeScriptsFromGroup(ScriptGroup group2Delete) {
        
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration bfenum = root.breadthFirstEnumeration();
        Set<String> groupNames = new HashSet<String>();
        while (bfenum.hasMoreElements()) {
            Object next = bfenum.nextElement();
            if (next instanceof FolderNode) {
                FolderNode folder = (FolderNode) next;
                removeScriptsFromGroup(group2Delete, folder);
            }
        }
    }
    
    /**
     * For each child of folder: folders are searched recursively; script leaves whose group name
     * equals the deleted set lose the group, are marked modified, and have their stored text
     * rewritten without group header lines before being saved. Non-folder children must carry a
     * ScriptIdentifier.
     */
    private void removeScriptsFromGroup(ScriptGroup group2Delete, FolderNode folder) {
        int cnt = folder.getChildCount();
        String groupName = group2Delete.getName();
        for (int i=0; i<cnt; i++) {
            TreeNode child = folder.getChildAt(i);
            if (child instanceof FolderNode) removeScriptsFromGroup(group2Delete, (FolderNode)child);
            else {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)child;
                ScriptIdentifier sid = (ScriptIdentifier)node.getUserObject();
                if (groupName.equals(sid.getGroupName())) {
                    sid.setGroupName(null);
                    sid.setModified(true);
                    Script script = getScriptManager().getScript(sid);
                    if (script !=null) {
                        BufferedReader reader = new BufferedReader(new StringReader(script.getScript()));
                        StringBuilder builder = new StringBuilder();
                        try {
                            String line;
                            while ((line = reader.readLine()) != null ){
                                // Lines starting with "#" whose key, as read by RMAIO.getType, is
                                // group in any case are dropped; every other line, headers
                                // included, is copied back followed by a newline.
                                if (line.startsWith("#")) {
                                    String tmpline = line.substring(1);
                                    String type = RMAIO.getType(tmpline,"=");
                                    if ("group".equalsIgnoreCase(type)) {
                                        continue;
                                    }
                                }
                                builder.append(line).append("\n");
                            }
                        }
                        catch (IOException e ) {}
                        finally {
                            try {reader.close();}
                            catch (IOException e ) {}
                        }
                        // A read error is ignored, so the lines collected up to that point are
                        // what gets saved.
                        script.setScript(builder.toString());
                        getScriptManager().saveScript(sid, script);
                        
                    }
                }
            }
        }
    }
    
    /**
     * Asks for a new script set through an ObjectChooser that lists the existing sets. The
     * returned Identifier's name and description become a ScriptGroup appended to _groupList, and
     * the rebuilt combo selects it. A null result changes nothing. The set reaches a script file
     * only when a script is saved with it selected.
     */
    protected void newGroupAction() {
        
        ObjectChooser chooser = new ObjectChooser(AbstractScriptEditor.this, true, 3, 5L);
        chooser.setTitle("New Script Set");
        Vector<ScriptGroup> groupList = (Vector<ScriptGroup>)_groupList.clone();
        groupList.remove(0); //Remove blank option
        chooser.setObjectList(groupList);
        chooser.setVisible(true);
        
        
        
        Identifier id = (Identifier)chooser.getSelectedObject();

        if (id == null) {
            return;
        }

        ScriptGroup sg = new ScriptGroup(id.getName(), id.getDescription());
        _groupList.add(sg);
        
        _groupCombo.setModel(new RmaListModel(true, _groupList));
        _groupCombo.setSelectedItem(sg);
    }

    /**
     * Copies the menu toggle into the text area and repaints so the change shows at once.
     */
    protected void showWhiteSpaceAction() {
        _scriptText.setWhitespaceVisible(_showWhitespaceMenuItem.isSelected());
        _scriptText.repaint();
    }
    
    /**
     * Folders only leave edit mode. For a script, treePathSelected loads it with the panel
     * enabled, then setEditScript(true) tries to lock its file; if locking fails the panel is
     * disabled again and the script stays read-only.
     */
    protected void editScript(TreePath path) {
        if (path == null) {
            return;
        }
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node instanceof FolderNode) {

            setEditScript(false);
            return;
        } else {
            treePathSelected(path, null, true);
            if (!setEditScript(true)) {
                setEditPanelEnabled(false);
            }

        }
    }

    /**
     * Loads the chosen script into an enabled form, runs the external editor on its file, and
     * reloads the form from the manager after the editor exits so changes made outside show up.
     * Folders and nodes without a ScriptIdentifier stop early.
     */
    protected void launchExternalEditor(TreePath path) {
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node instanceof FolderNode) {

            setEditScript(false);
            return;
        }
        treePathSelected(path, null, true);
        if (!node.isLeaf()) {
            clearForm();
            return;
        }
        Object obj = node.getUserObject();
        if (!(obj instanceof ScriptIdentifier)) {
            return;
        }
        ScriptIdentifier sid = (ScriptIdentifier) obj;
        if (launchAndWait(sid)) {
            loadScript(path);
        }
    }

    /**
     * Maps the identifier to an Identifier whose path is the script file and runs the
     * ScriptEditorExe program with that path as its only argument. Returns false for a null
     * identifier, a missing Identifier or a failed launch; an interrupted wait still reloads and
     * returns true.
     */
    protected boolean launchAndWait(ScriptIdentifier sid) {

        if (sid == null) {
            return (false);
        }
        Identifier id = getScriptManager().getIdFromScriptId(sid);
        if (id == null) {
            System.out.println("launchAndWait:failed to get Identifier from " + sid);
            return (false);
        }

        String externalEditor = System.getProperty("ScriptEditorExe");
        String[] cmd = {externalEditor, id.getPath()};

        Process proc;
        try {
            proc = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            System.out.println("launchAndWait:IOException " + e);
            JOptionPane.showMessageDialog(this, "Failed to launch " + externalEditor);
            return (false);
        }

        try {
            // waitFor blocks the calling thread until the editor process ends.
            proc.waitFor();
        } catch (InterruptedException e) {
            System.out.println("launchAndWait:InterruptedException " + e);
        }
        // The manager rereads the script so the caller's loadScript sees the edited file.
        getScriptManager().reloadScript(sid);
        return (true);
    }

    /**
     * Starts a new script under the selected folder: the form is cleared and, for a scriptable
     * folder, seeded with an import template and enabled. A non-scriptable folder or no selection
     * is reported and returns false. The result otherwise is that of setEditScript(true), which is
     * false unless the selected node carries a ScriptIdentifier.
     */
    protected boolean newScript() {
        clearForm();
        TreePath tpath = tree.getSelectionPath();
        if (tpath == null) {
            JOptionPane.showMessageDialog(this, "Please select a folder to add the script to");
            return (false);
        }

        TreeNode node = (TreeNode) tpath.getLastPathComponent();
        if (!node.isLeaf()) {
            clearForm();
            if (!isScriptableNode(node.toString())) {
                JOptionPane.showMessageDialog(this, "Scripts are can not be added to " + node.toString());
                return (false);
            }
            // The template imports Plot, HecDss and DSSPathname, with further imports present but
            // commented out; discarding the edits afterwards keeps Undo from removing the
            // template.
            _scriptText.setText(
                    "from hec.script import Plot\n"
                    + "#from hec.io import TimeSeriesContainer\n"
                    + "#from hec.io import PairedDataContainer\n"
                    + "#from hec.hecmath import TimeSeriesMath\n"
                    + "#from hec.hecmath import PairedDataMath\n"
                    + "from hec.heclib.dss import HecDss, DSSPathname\n"
                    + "#import java\n");
            _scriptText.discardAllEdits();
            setEditPanelEnabled(true);
        }

        return (setEditScript(true));
    }

    /**
     * Scans the selection path from its end and returns the nearest node that allows children.
     * Script leaves are created with allowsChildren false, so for [Scripts, System, Current
     * Watershed, script] the result is Current Watershed; with no selection the result is null.
     */
    protected TreeNode getLastFolderNode() {
        TreePath tpath = tree.getSelectionPath();
        if (tpath == null) {
            return (null);
        }
        Object path[] = tpath.getPath();
        for (int i = path.length - 1; i >= 0; i--) {
            if (((TreeNode) path[i]).getAllowsChildren()) {
                return ((TreeNode) path[i]);
            }
        }
        return (null);
    }

    protected ScriptIdentifier getSelectedScriptIdentifier() {
        TreePath tpath = tree.getSelectionPath();
        return (getSelectedScriptIdentifier(tpath));
    }

    /**
     * Null when tpath is null or the last node's user object is not a ScriptIdentifier, as with
     * any folder.
     */
    protected ScriptIdentifier getSelectedScriptIdentifier(TreePath tpath) {
        if (tpath == null) {
            return (null);
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpath.getLastPathComponent();
        Object obj = node.getUserObject();
        if (obj instanceof ScriptIdentifier) {
            return ((ScriptIdentifier) obj);
        }
        return (null);
    }

    protected String getModulePath() {
        TreePath tpath = tree.getSelectionPath();
        return (getModulePath(tpath));
    }

    /**
     * Joins the names of the leading nodes that allow children with "/", stops at the first that
     * does not, and drops a trailing "/". For [Scripts, System, Current Watershed, script] it
     * builds "Scripts/System/Current Watershed/" and returns "Scripts/System/Current Watershed"; a
     * folder path returns all its names. tpath must not be null.
     */
    protected String getModulePath(TreePath tpath) {
        int cnt = tpath.getPathCount();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cnt; i++) {
            TreeNode node = (TreeNode) tpath.getPathComponent(i);
            if (!node.getAllowsChildren()) {
                break;
            }
            String s = tpath.getPathComponent(i).toString();
            sb.append(s);
            if (i + 1 != cnt) {
                sb.append("/");
            }
        }
        // The trailing separator comes from appending "/" before the script leaf that ended the
        // loop.
        if (sb.charAt(sb.length() - 1) == "/".charAt(0)) {
            sb.setLength(sb.length() - 1);
        }
        msgOut("se:modulePath is " + sb);
        return (sb.toString());
    }

    /**
     * Builds the scriptId for the selected node. Fixed folder names are returned unchanged. A node
     * whose parent is a Modules folder under Current Watershed or All Watersheds becomes
     * "ClientModule:" plus its name; a direct child of either watershed folder gets that folder's
     * name and a colon as prefix, so a folder "Pumps" under Current Watershed gives "Current
     * Watershed:Pumps". Anything else gives null.
     */
    protected String getScriptId(TreePath tpath) {
        if (tpath == null) {
            return (null);
        }
        String lastPath = tpath.getLastPathComponent().toString();
        if (lastPath.equals("Scripts") || 
                lastPath.equals("All Watersheds") ||
                lastPath.equals("Modules") ||
                lastPath.equals("Current Watershed") || lastPath.equals("Modules")) {
            return (lastPath);
        }
        // The root is named "Scripts" and returned above, so the getParent calls below only run on
        // nodes that have a parent.
        DefaultMutableTreeNode currentWorkspaceNode = ((ScriptTreeModel) tree.getModel()).findNode("Current Watershed");
        TreeNode currentModulesNode = ((ScriptTreeModel) tree.getModel()).findNode("Modules", currentWorkspaceNode);
        if (((TreeNode) tpath.getLastPathComponent()).getParent().equals(currentModulesNode)) {
            return ("ClientModule:" + lastPath);
        }
        if (((TreeNode) tpath.getLastPathComponent()).getParent().equals(currentWorkspaceNode)) {
            return ("Current Watershed:" + lastPath);
        }
        DefaultMutableTreeNode allWorkspaceNode = ((ScriptTreeModel) tree.getModel()).findNode("All Watersheds");
        TreeNode allModulesNode = ((ScriptTreeModel) tree.getModel()).findNode("Modules", allWorkspaceNode);
        if (((TreeNode) tpath.getLastPathComponent()).getParent().equals(allModulesNode)) {
            return ("ClientModule:" + lastPath);
        }
        if (((TreeNode) tpath.getLastPathComponent()).getParent().equals(allWorkspaceNode)) {
            return ("All Watersheds:" + lastPath);
        }
        return (null);
    }

    /**
     * Validates the form, compiles the assembled text, and writes it through the ScriptManager. A
     * folder selection creates a new ScriptIdentifier; a script selection first removes the stored
     * entry with deleteScript(sid, true, false) and then updates that same identifier in place.
     * New scripts get a node under the nearest folder and a script-added event, edited ones a
     * script-changed event. After a successful save edit mode ends and the panel is disabled.
     */
    protected void saveScript() {

        Component comp = null;
        String msg = null;
        ScriptManager sm = getScriptManager();
        // An empty file name is filled from the script name first, so the uniqueness test below
        // checks the name that will actually be written.
        if (_fileNameText.getText().length() < 1) {
            updateFileName();
        }
        // Checks run in order and only the first failure is reported, with focus moved to the
        // component to correct.
        if (_scriptNameText.getText().length() < 1) {
            msg = "Please enter a label for the script";
            comp = _scriptNameText;
        } else if (tree.getSelectionPath() == null) {
            msg = "Please select a path for the script to be located";
            comp = tree;
        } else if (!_editingExistingScript && !sm.isUniqueScriptName(_fileNameText.getText())) {
            msg = "Script Name must be unique.";
            comp = _scriptNameText;
        }
        if (comp != null) {
            JOptionPane.showMessageDialog(this, msg);
            comp.requestFocus();
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Script script = null;

        Object selection = tree.getSelectionPath().getLastPathComponent();
        try {
            // The frame is marked modified before writing; the mark is cleared again only after a
            // successful save.
            setModified(true);
            // headerLines receives the number of header lines buildScript puts ahead of the body,
            // and compile receives that count along with the text and name. A compile failure is
            // only printed and the save still goes ahead.
            int headerLines[] = new int[1];
            script = buildScript(headerLines);
            msgOut("Script is:\n" + script.getScript());
            ScriptEngine.engine().compile(script, _scriptNameText.getText(), headerLines[0], this);
        } catch (Exception e) {
            System.out.println(e);
        }

        try {
            // A folder selection means a new script built from the form fields; a script selection
            // means the selected identifier is edited in place.
            ScriptIdentifier sid;
            //Create new script entry
            if (selection instanceof FolderNode) {
                sid = new ScriptIdentifier(_labelDisplayText.getText(),
                        _scriptNameText.getText(), _descriptionText.getText(),
                        _fileNameText.getText(), getModulePath(),
                        getScriptId(tree.getSelectionPath()),
                        _displayScriptInMenu.isSelected(),
                        _displayScript.isSelected(),
                        _displayScriptInSelector.isSelected(),
                        _overrodeScriptFile);
            } else //Modify current entry
            {
                sid = (ScriptIdentifier) ((DefaultMutableTreeNode) selection).getUserObject();

                // The stored entry is removed before the identifier's fields change, and
                // saveScript below writes it again under the updated values.
                sm.deleteScript(sid, true, false);
                sid.setName(_scriptNameText.getText());
                sid.setFileName(_fileNameText.getText());
                sid.setDescription(_descriptionText.getText());
                sid.setDisplayedInMenu(_displayScriptInMenu.isSelected());
                sid.setDisplayedToUser(_displayScript.isSelected());
                sid.setDisplayedInSelector(_displayScriptInSelector.isSelected());
                sid.setUserDisplayedName(_labelDisplayText.getText());
                sid.setModulePath(getModulePath());
                sid.setFileNameOverridden(_overrodeScriptFile);
                // Background color and script set are applied only while their controls are
                // visible; a blank set name sets nothing.
                if (_bgColorBtn.isVisible()) {
                    Color clr = _bgColorBtn.getColor();
                    if (clr != null) {
                        sid.setBackgroundColorStr(RmaColor.color2String(clr));
                    }
                }
                if (_groupCombo.isVisible()) {
                    ScriptGroup sg = (ScriptGroup)_groupCombo.getSelectedItem();
                    String groupName = null;
                    if (sg != null && !"".equals(sg.getName())) {
                        groupName = sg.getName();
                        sid.setGroupName(groupName);
                    }
                    
                }
            }

            // Combo index 0 is stored as no icon (null); any other entry is stored by its name.
            if (_iconCombo.getSelectedIndex() == 0) {
                sid.setIconName(null);
            } else {
                sid.setIconName((String) _iconCombo.getSelectedItem());
            }

            // A failed write reports the file name and returns with the form and edit state
            // unchanged; the finally block still restores the cursor.
            if (!sm.saveScript(sid, script)) {
                String message = "Unable to save script file: " + sid.getFileName()
                        + "\nPlease check the permissions of this directory and file";
                JOptionPane.showMessageDialog(this, message, "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }


            // A new script saved from a folder leaves the form cleared and disabled.
            if (selection instanceof FolderNode) {
                clearForm();
                setEditPanelEnabled(false);
            }
            // The node is added straight to the folder, so nodesWereInserted is needed for the
            // tree to show it; setSelectedNode then selects it.
            if (!_editingExistingScript) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastFolderNode();
                MutableTreeNode newNode = (new DefaultMutableTreeNode(sid, false));
                node.add(newNode);
                int i = node.getIndex(newNode);
                ((DefaultTreeModel) tree.getModel()).nodesWereInserted(node, new int[]{i});
                fireScriptAdded(sid);
                setSelectedNode(sid);
            } else {
                fireScriptChanged(sid);
            }
            // Only after a successful save are the dirty flags cleared and edit mode ended.
            _scriptModified = false;
            setModified(false);
            setEditScript(false);
            setEditPanelEnabled(false);
        } // end try
        catch (Exception e) {
            System.out.println(e);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Saves the form as a new script under a name asked from the user. Label and name take that
     * name, the file name is regenerated from it, and the form counts as a new script. The new
     * node goes first in the nearest folder through insertNodeInto and a message names the file
     * used. Unlike saveScript it does not compile, and it reports exceptions in a dialog. A
     * cancelled or empty name does nothing.
     */
    protected void saveScriptAs() {
        String name = JOptionPane.showInputDialog(null, 
                ("Enter Script Name"), 
                ("Save As"), 
                JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.length() < 1) {
            return;
        }


        Component comp = null;
        String msg = null;
        ScriptManager sm = getScriptManager();
        _scriptNameText.setText(name);
        _labelDisplayText.setText(name);
        // Clearing the file name and the override flag makes updateFileName derive a fresh file
        // name from the new name, so the copy is not written over the old file.
        _fileNameText.setText("");
        _overrodeScriptFile = false;
        updateFileName();
        _editingExistingScript = false;
        _editScript = false;

        // The new file name must be unique; a clash is reported and nothing is saved, though the
        // form already shows the new name.
        if (!sm.isUniqueScriptName(_fileNameText.getText())) {
            msg = "Script Name must be unique.";
            comp = _scriptNameText;
        }
        if (comp != null) {
            JOptionPane.showMessageDialog(this, msg);
            comp.requestFocus();
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


        try {
            setModified(true);
            int headerLines[] = new int[1];
            // Built before any write, so a failure here lands in the catch and is shown as a save
            // error.
            Script script = buildScript(headerLines);

            Object selection = tree.getSelectionPath().getLastPathComponent();

            msgOut("Script is:\n" + script.getScript());

            ScriptIdentifier sid = new ScriptIdentifier(_labelDisplayText.getText(),
                    _scriptNameText.getText(), _descriptionText.getText(),
                    _fileNameText.getText(), getModulePath(),
                    getScriptId(tree.getSelectionPath()),
                    _displayScriptInMenu.isSelected(),
                    _displayScript.isSelected(),
                    _displayScriptInSelector.isSelected(),
                    _overrodeScriptFile);

            if (_bgColorBtn.isVisible()) {
                Color clr = _bgColorBtn.getColor();
                if (clr != null) {
                    sid.setBackgroundColorStr(RmaColor.color2String(clr));
                }
            }
            if (_groupCombo.isVisible()) {
                ScriptGroup sg = (ScriptGroup)_groupCombo.getSelectedItem();
                String groupName = null;
                if (sg != null && !"".equals(sg.getName())) {
                    groupName = sg.getName();
                    sid.setGroupName(groupName);
                }

            }

            if (_iconCombo.getSelectedIndex() == 0) {
                sid.setIconName(null);
            } else {
                sid.setIconName((String) _iconCombo.getSelectedItem());
            }

            if (!sm.saveScript(sid, script)) {
                String message = "Unable to save script file: " + sid.getFileName()
                        + "\nPlease check the permissions of this directory and file";
                JOptionPane.showMessageDialog(this, message, "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }


            // insertNodeInto both adds the node at index 0 and notifies the tree in one call.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastFolderNode();
            MutableTreeNode newNode = (new DefaultMutableTreeNode(sid, false));
            ((DefaultTreeModel) tree.getModel()).insertNodeInto(newNode, node,
                    0);
            setSelectedNode(sid);

            _scriptModified = false;
            setModified(false);
            setEditPanelEnabled(false);
            JOptionPane.showMessageDialog(null, 
                    "Script " + sid.getUserDisplayedName() + " saved in file " + sid.getFileName(), 
                    "Save As", 
                    JOptionPane.INFORMATION_MESSAGE);
        } // end try
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Error in saving script " + name + "\n" + e.toString(), "Error Saving Script", JOptionPane.WARNING_MESSAGE);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Puts header lines of the form "# key=value" in front of the script text and stores the
     * result in a new Script; headLines[0] receives how many were written. name, displayinmenu,
     * displaytouser and displayinselector are always written; iconname, backgroundColor and group
     * only for a chosen icon, a visible color control with a color, or a visible combo with a
     * non-blank set. A two-line description and no extras give 1 + 2 + 3 = 6. headLines needs at
     * least one element.
     */
    protected Script buildScript(int headLines[]) {
        int headerLines = 0;
        Script script = ScriptEngine.getNewScript();

        StringBuffer scriptBuf = new StringBuffer(_scriptText.getText().length() + 100);
        scriptBuf.append("# ");
        scriptBuf.append("name");
        scriptBuf.append("=");
        scriptBuf.append(_labelDisplayText.getText());
        scriptBuf.append("\n");
        headerLines++;
        // One description header per non-empty line; StringTokenizer skips empty tokens, so blank
        // description lines are not saved.
        StringTokenizer tokenizer = new StringTokenizer(_descriptionText.getText(), "\n");
        while (tokenizer.hasMoreTokens()) {
            scriptBuf.append("# description=" + tokenizer.nextToken());
            scriptBuf.append("\n");
            headerLines++;
        }
        scriptBuf.append("# ");
        scriptBuf.append("displayinmenu");
        scriptBuf.append("=");
        scriptBuf.append(_displayScriptInMenu.isSelected());
        scriptBuf.append("\n");
        headerLines++;
        scriptBuf.append("# ");
        scriptBuf.append("displaytouser");
        scriptBuf.append("=");
        scriptBuf.append(_displayScript.isSelected());
        scriptBuf.append("\n");
        headerLines++;

        scriptBuf.append("# ");
        scriptBuf.append("displayinselector");
        scriptBuf.append("=");
        scriptBuf.append(_displayScriptInSelector.isSelected());
        scriptBuf.append("\n");
        headerLines++;

        // NO_ICON compared to the selected item decides whether an iconname header is written.
        if (!NO_ICON.equals(_iconCombo.getSelectedItem())) {
            scriptBuf.append("# ");
            scriptBuf.append("iconname");
            scriptBuf.append("=");
            scriptBuf.append(_iconCombo.getSelectedItem());
            scriptBuf.append("\n");
            headerLines++;
        }
        if (_bgColorBtn.isVisible()) {
            Color clr = _bgColorBtn.getColor();
            if (clr != null) {
                scriptBuf.append("# ");
                scriptBuf.append("backgroundColor");
                scriptBuf.append("=");
                scriptBuf.append(RmaColor.color2String(clr));
                scriptBuf.append("\n");
                headerLines++;
            }
        }
        if (_groupCombo.isVisible()) {
            ScriptGroup sg = (ScriptGroup)_groupCombo.getSelectedItem();
            if (sg != null && !"".equals(sg.getName())) {
                scriptBuf.append("# ");
                scriptBuf.append("group");
                scriptBuf.append("=");
                scriptBuf.append(sg.getName());
                scriptBuf.append("\n");
                headerLines++;
            }

        }
        // The count excludes the body, which is appended directly after the last header line.
        headLines[0] = headerLines;
        scriptBuf.append(_scriptText.getText());
        script.setScript(scriptBuf.toString());
        return (script);
    }

    /**
     * Deletes the selected script; folders are ignored. The file is locked first, an optional
     * confirmation follows, then the manager deletes it and the tree node is removed. With confirm
     * false, opt stays 0, the value of JOptionPane.YES_OPTION, so deletion proceeds without
     * asking. A selection is required.
     */
    protected void deleteScript(boolean confirm) {
        TreePath selectionPath = tree.getSelectionPath();
        Object selection = selectionPath.getLastPathComponent();
        if (selection instanceof DefaultMutableTreeNode && !(selection instanceof FolderNode)) {
            ScriptIdentifier sid = getSelectedScriptIdentifier();
            if (lockScriptFile(true, sid.getFileName())) {
                int opt = 0;
                // Only the interactive delete asks; any answer other than Yes stops before
                // anything is removed.
                if (confirm) {
                    opt = JOptionPane.showConfirmDialog(this,
                            "Confirm deletion of script " + selection, "Confirm Delete", JOptionPane.YES_NO_OPTION);
                }
                if (opt != JOptionPane.YES_OPTION) {
                    return;
                }
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) selection;
                sid = (ScriptIdentifier) ((DefaultMutableTreeNode) selection).getUserObject();
                ScriptManager sm = getScriptManager();
                if (sm.deleteScript(sid)) {
                    setModified(true);
                    msgOut("se:deleteScript: removing " + selectionPath);

                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                    int i = parent.getIndex(node);
                    parent.remove(node);
                    int idx[] = {i};
                    // The selection listener is detached while the model hears of the removal, so
                    // the resulting selection change neither prompts nor loads nor clears the
                    // form; it is attached again right after.
                    tree.removeTreeSelectionListener(_treeSelectListener);
                    ((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, idx, new Object[]{node});
                    tree.addTreeSelectionListener(_treeSelectListener);

                    fireScriptDeleted(sid);
                }
            }
        }
    }

    /**
     * Asks before leaving an open edit, flushes the manager, hides the window, which saves size
     * and location through the setVisible override, clears the modified mark and releases the lock
     * on _lockedPath.
     */
    protected void closeFrame() {
        if (_editScript) {
            int opt = JOptionPane.showConfirmDialog(this, "Changes will be lost to edited Script.\nContinue?",
                    "Confirm selection", JOptionPane.YES_NO_OPTION);
            if (opt != JOptionPane.YES_OPTION) {
                return;
            } else {
                setEditScript(false);
            }
        }
        flushScriptManager();
        setVisible(false);

        setModified(false);
        lockScriptFile(false, _lockedPath);

    }

    /**
     * Subclasses add their folder nodes to the tree here; buildDialog calls it during
     * construction.
     */
    protected abstract void fillFolderNodes();

    /**
     * Mirrors a ScriptableObject hierarchy as folders: under parentNode one folder per non-empty
     * type name, and under each type one folder per non-empty object name, recursing into objects
     * that getScriptableObjectByName resolves. Type "Reach" with objects "A" and "B" gives Reach/A
     * and Reach/B under parentNode.
     */
    protected void addScriptableObjects(FolderNode parentNode,
            ScriptableObject so) {
        Vector scriptAbleTypes = so.getScriptableTypes();
        if (scriptAbleTypes == null) {
            return;
        }

        for (int t = 0; t < scriptAbleTypes.size(); t++) {
            String typename = scriptAbleTypes.elementAt(t).toString();

            // A type folder is added even when the type has no objects, so empty types still show
            // in the tree.
            if (typename == null || typename.length() < 1) {
                continue;
            }
            DefaultMutableTreeNode typeNode = new FolderNode(typename);
            parentNode.add(typeNode);

            Vector scriptableObjects = so.getScriptableObjectsForType(typename);
            if (scriptableObjects == null || scriptableObjects.size() < 1) {
                continue;
            }

            for (int i = 0; i < scriptableObjects.size(); i++) {

                String soName = scriptableObjects.elementAt(i).toString();
                if (soName == null || soName.length() < 1) {
                    continue;
                }
                ScriptableObject childSo = so.getScriptableObjectByName(soName);
                if (childSo != null) {
                    DefaultMutableTreeNode soNode = new FolderNode(soName);
                    typeNode.add(soNode);
                    addScriptableObjects((FolderNode) soNode, childSo);
                } else {
                    DefaultMutableTreeNode soNode = new FolderNode(soName);
                    typeNode.add(soNode);
                }
            }
        }
    }

    /**
     * Derives the file name from the script name through the subclass's getFileName. Does nothing
     * while the file name is overridden, and empties the file name when there is no name.
     */
    protected void updateFileName() {
        if (_overrodeScriptFile) {
            return;
        }

        if (_scriptNameText.getText().length() > 0) {
            _fileNameText.setText(getFileName(_scriptNameText.getText()));
        } else {

            _fileNameText.setText("");
        }
    }

    protected abstract String getFileName(String name);

    /**
     * Resets the form to a blank new script: texts emptied with undo history discarded, all three
     * display flags checked, no icon, no color, no script set, and the existing-script, dirty and
     * override flags cleared. Edit mode and enablement are left as they are.
     */
    @Override
    public void clearForm() {
        _scriptNameText.setText("");
        _fileNameText.setText("");
        _descriptionText.setText("");
        _scriptText.setText("");
        _scriptText.discardAllEdits();
        _labelDisplayText.setText("");
        _editingExistingScript = false;
        _displayScriptInMenu.setSelected(true);
        _displayScript.setSelected(true);
        _displayScriptInSelector.setSelected(true);
        _scriptModified = false;
        _overrodeScriptFile = false;
        _iconCombo.setSelectedItem(NO_ICON);
        _bgColorBtn.setColor(null);
        _groupCombo.setSelectedIndex(-1);
        
    }

    /**
     * Reloads the script leaves of a folder and returns at once for nodes that do not allow
     * children. Existing script children are removed and the model told the structure changed;
     * scripts for the folder's module path are then fetched again, but only for folders
     * isScriptableNode accepts.
     */
    protected void getScriptIds(TreePath path) {
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!folderNode.getAllowsChildren()) {
            return;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean getIds;
        // remove the script nodes, they are reloaded below
        int cnt = folderNode.getChildCount();
        // Script children are collected first and removed afterwards, since removing while walking
        // by index would shift later children down and skip them.
        Vector v = new Vector(cnt);
        for (int i = 0; i < cnt; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) folderNode.getChildAt(i);
            if (child != null && !(child instanceof FolderNode)) {
                v.addElement(child);
            }
        }

        msgOut("se:removing " + v.size() + " from " + folderNode);
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                folderNode.remove((DefaultMutableTreeNode) v.elementAt(i));
            }
            // the tree is told of the removal even when no script is added back below
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(folderNode);
        }
        getIds = true;
        if (getIds) {
            String pathStr = getModulePath(path);
            // Folders rejected by isScriptableNode stay empty of scripts after the removal above.
            if (path != null && isScriptableNode(folderNode.toString())) {
                getScriptIds(pathStr, folderNode);
            } else {
                setCursor(Cursor.getDefaultCursor());
                return;
            }
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Fetches identifiers for the module path, sorts them with
     * ScriptManagerImpl.buildSortedVector, and adds a leaf for each identifier whose module path
     * equals pathStr exactly. Leaves are created without child support, which getLastFolderNode
     * and getModulePath rely on to tell scripts from folders.
     */
    protected void getScriptIds(String pathStr, DefaultMutableTreeNode folderNode) {
        msgOut("se:getScriptIds: looking for scripts for " + pathStr);

        Vector sidList = getScriptManager().getScriptIdsForObject(pathStr);
        int size;
        if (sidList == null || (size = sidList.size()) < 1) {
            return;
        }
        Vector sortedList = new Vector(sidList.size());
        ScriptManagerImpl.buildSortedVector(sidList, sortedList);

        for (int i = 0; i < size; i++) {
            Object obj = sortedList.elementAt(i);
            if ((obj == null) || !(obj instanceof ScriptIdentifier)) {
                continue;
            }
            ScriptIdentifier sid = (ScriptIdentifier) obj;


            // Only exact module-path matches become leaves of this folder; entries that are null
            // or not ScriptIdentifiers are skipped.
            if (sid.getModulePath().equals(pathStr)) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(sid, false);
                msgOut("se:getScriptIds:adding " + sid + " to " + folderNode);
                folderNode.add(node);
            }
        }
        if (size > 0) {
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(folderNode);
        }
        sidList.removeAllElements();
        sortedList.removeAllElements();

    }
    
    /**
     * Rebuilds the script-set list from the scripts themselves: for every folder it fetches the
     * identifiers for that folder's module path, gathers the distinct non-empty group names, sorts
     * the resulting ScriptGroups, puts a blank set first, and installs the list in the combo and
     * in _groupList. A set no script uses any more disappears.
     */
    protected void fillGroupCombo() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration bfenum = root.breadthFirstEnumeration();
        Set<String> groupNames = new HashSet<String>();
        while (bfenum.hasMoreElements()) {
            Object next = bfenum.nextElement();
            if (next instanceof FolderNode) {
                FolderNode node = (FolderNode) next;
                TreeNode[] pathArr = node.getPath();
                TreePath path = new TreePath(pathArr);
                String pathStr = getModulePath(path);
                // The key passed is the "/" module path, as used in getScriptIds.
                Vector scripts = getScriptManager().getScriptIdsForObject(pathStr);
                for (int i = 0; scripts != null && i < scripts.size(); i++) {
                    String groupName = ((ScriptIdentifier) scripts.get(i)).getGroupName();
                    if (groupName != null && !groupName.isEmpty() && !groupNames.contains(groupName)) {
                        groupNames.add(groupName);
                    }
                }
            }
        }
        List<ScriptGroup> groups = new ArrayList<ScriptGroup>();
        Iterator<String> iter = groupNames.iterator();
        while (iter.hasNext()) {
            ScriptGroup sg = new ScriptGroup(iter.next(), "");
            groups.add(sg);
        }

        // Sorting relies on ScriptGroup's natural ordering; the blank set is added afterwards so
        // it stays at index 0.
        Collections.sort(groups);
        groups.add(0, new ScriptGroup("", ""));
        _groupCombo.setModel(new RmaListModel(true, groups));
        _groupList.clear();
        _groupList.addAll(groups);
    }

    /**
     * Fills the form from the selected script: identifier fields, flags, color, set and icon, then
     * the stored text with its header lines removed. Folder nodes only clear the form. Afterwards
     * the form counts as an existing, unmodified script.
     */
    protected void loadScript(TreePath path) {
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!node.isLeaf()) {
            clearForm();
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


        Object obj = node.getUserObject();
        if (!(obj instanceof ScriptIdentifier)) {
            return;
        }
        ScriptIdentifier sid = (ScriptIdentifier) obj;

        Script script = getScriptManager().getScript(sid);
        _scriptNameText.setText(sid.getName());
        _fileNameText.setText(sid.getFileName());

        _displayScriptInMenu.setSelected(sid.isDisplayedInMenu());
        _displayScript.setSelected(sid.isDisplayedToUser());
        _displayScriptInSelector.setSelected(sid.isDisplayedInSelector());
        _labelDisplayText.setText(sid.getUserDisplayedName());
        _descriptionText.setText(sid.getDescription());
        Color clr = RmaColor.parseColorString(sid.getBackgroundColorStr());
        selectGroup(sid.getGroupName());
        _bgColorBtn.setColor(clr);
        // Marking the file name overridden keeps updateFileName from renaming an existing script's
        // file when its label changes.
        _overrodeScriptFile = true;

        if (sid.getIconName() == null) {
            _iconCombo.setSelectedItem(NO_ICON);
        } else {
            _iconCombo.setSelectedItem(sid.getIconName());
        }
        if (script != null) {



            // strip the header lines, each with the newline token that follows it
            StringTokenizer tokenizer = new StringTokenizer(script.getScript(), "\n", true);

            // With delimiters returned, tokens alternate between line text and "\n", so a blank
            // line shows up as a lone "\n" token and is kept. A header line whose key, read by
            // RMAIO.getType, is one of the keys buildScript writes is dropped together with the
            // newline token after it, so header lines leave no blank lines behind. Other "#" lines
            // stay in the text.
            StringBuffer buf = new StringBuffer(script.getScript().length());
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (token.startsWith("#")) {
                    String tmpline = token.substring(1);
                    String type = RMAIO.getType(tmpline, "=");
                    if ("name".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("description".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("displaytouser".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("displayinmenu".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("displayinselector".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("iconname".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("backgroundColor".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    } else if ("group".equalsIgnoreCase(type)) {
                        tokenizer.nextToken();
                        continue;
                    }
                }
                buf.append(token);
            }
            // The previous caret offset is kept when it still fits in the new text, otherwise the
            // caret goes to offset 0.
            int caretPos = _scriptText.getCaretPosition();
            _scriptText.setText(buf.toString());
            // Discarding edits keeps Undo from going back to the text of the script shown before.
            _scriptText.discardAllEdits();
            if (caretPos < 0 || caretPos > _scriptText.getText().length()) {
                caretPos = 0;
            }

            try {
                _scriptText.setCaretPosition(caretPos);
            } catch (Exception e) {
            }
        }
        
        _editingExistingScript = true;
        _scriptModified = false;
        setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * Selects the combo entry whose name equals groupName; a null or unknown name clears the
     * selection.
     */
    private void selectGroup(String groupName) {
        if (groupName == null) {
            _groupCombo.setSelectedIndex(-1);
            return;
        }
        ComboBoxModel model = _groupCombo.getModel();
        for (int i=0; i<model.getSize(); i++ ) {
            ScriptGroup sg = (ScriptGroup)model.getElementAt(i);
            if (groupName.equals(sg.getName())) {
                _groupCombo.setSelectedItem(sg);
                return;
            }
        }
        _groupCombo.setSelectedIndex(-1);
    }

    /**
     * Selects a node named by the part of nodeName after its first colon, searching under the node
     * named underNodeName, under "Scripts" when that is null, or under the root when no such node
     * exists. "Current Watershed:Pumps" looks for "Pumps". A name without a colon finds nothing,
     * since findNode of null is null, and returns before selecting. A found path is selected, made
     * visible, scrolled to and expanded.
     */
    public void setSelectedNode(String nodeName, String underNodeName) {
        if (nodeName == null) {
            return;
        }
        if (underNodeName == null) {
            underNodeName = "Scripts";
        }

        int idx = nodeName.indexOf(':');
        String modeName = null;
        DefaultMutableTreeNode startNode = ((ScriptTreeModel) tree.getModel()).findNode(underNodeName);
        if (startNode == null) {
            startNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
        }

        msgOut("se:setSelectedNode: startNode is " + startNode);
        if (idx > -1) {
            modeName = nodeName.substring(idx + 1);
            // When the full name is not in the tree, script identifiers for it are loaded into a
            // new FolderNode that is not attached to the tree.
            if (((ScriptTreeModel) tree.getModel()).findNode(nodeName) == null) {
                FolderNode folderNode = new FolderNode(nodeName);
                getScriptIds(nodeName, folderNode);
            }
        }
        TreeNode leaf =
                ((ScriptTreeModel) tree.getModel()).findNode(modeName, startNode);
        if (leaf == null && modeName != null) {
            leaf =
                    ((ScriptTreeModel) tree.getModel()).findNode(modeName, startNode);
        }

        TreeNode pathList[] =
                ((DefaultTreeModel) tree.getModel()).getPathToRoot(leaf);
        if (pathList == null) {
            return;
        }
        TreePath path = new TreePath(pathList);
        msgOut("se:setSelectedNode: path is " + path);
        tree.setSelectionPath(path);
        tree.makeVisible(path);
        tree.scrollPathToVisible(path);
        tree.expandPath(path);
    }

    /**
     * Finds and selects a script's leaf from its module path. The anchor folder is the Current
     * Watershed or All Watersheds segment when the path has one, else the last segment; the folder
     * named by the last segment is searched under the anchor and expanded, then the leaf whose
     * text equals sid.toString() is selected. "Scripts/System/Current Watershed/Pumps" gives
     * anchor Current Watershed and folder Pumps. Any failed lookup stops quietly.
     */
    public void setSelectedNode(ScriptIdentifier sid) {
        tree.setSelectionRow(-1);

        if (sid == null) {
            return;
        }
        String modulePath = sid.getModulePath();
        if (modulePath == null) {
            return;
        }

        String uniqueNodeName = null;
        TreeNode leaf;
        TreeNode pathList[];
        TreePath path;
        int idx;
        msgOut("se:setSelectedNode: modulePath is " + modulePath);
        // The segment runs from the watershed name up to the next "/" or the end: in
        // "Scripts/System/Current Watershed/Pumps" it is "Current Watershed".
        if ((idx = modulePath.indexOf("Current Watershed")) > -1) {
            int idx2 = modulePath.indexOf("/", idx);
            if (idx2 < 0) {
                idx2 = modulePath.length();
            }
            uniqueNodeName = modulePath.substring(idx, idx2);
        } else if ((idx = modulePath.indexOf("All Watersheds")) > -1) {
            int idx2 = modulePath.indexOf("/", idx);
            if (idx2 < 0) {
                idx2 = modulePath.length();
            }
            uniqueNodeName = modulePath.substring(idx, idx2);

        } else {
            // Without a watershed segment, "Scripts/User/Tools" gives "Tools"; findNode includes
            // its start node, so the later search for the last folder finds the anchor itself.
            int idx2 = modulePath.lastIndexOf("/");
            if (idx2 < 0) {
                uniqueNodeName = modulePath;
            } else {
                uniqueNodeName = modulePath.substring(idx2 + 1);
            }
        }
        msgOut("se:setSelectedNode: uniqueNodeName is " + uniqueNodeName);
        if (uniqueNodeName == null) {
            return;
        }

        DefaultMutableTreeNode uniqueFolderNode = ((ScriptTreeModel) tree.getModel()).findNode(uniqueNodeName);
        if (uniqueFolderNode == null) {
            return;
        }

        // A module path without any "/" ends the search here.
        idx = modulePath.lastIndexOf("/");
        if (idx < 0) {
            return; // must be a blank path
        }
        String lastFolderNodeName = modulePath.substring(idx + 1);
        leaf = ((ScriptTreeModel) tree.getModel()).findNode(lastFolderNodeName, uniqueFolderNode);
        if (leaf == null) {
            return;
        }

        pathList = ((DefaultTreeModel) tree.getModel()).getPathToRoot(leaf);
        if (pathList == null) {
            return;
        }
        path = new TreePath(pathList);
        msgOut("se:setSelectedNode: path is " + path);

        // Expanding a collapsed folder fires the expansion listener, which reloads that folder's
        // script leaves, so the search for the script's leaf below can find it.
        tree.makeVisible(path);
        tree.expandPath(path);
        TreeNode node = ((ScriptTreeModel) tree.getModel()).findNode(sid.toString(), (DefaultMutableTreeNode) leaf);
        if (node == null) {
            return;
        }
        pathList = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
        if (pathList == null) {
            return;
        }
        path = new TreePath(pathList);
        msgOut("se:setSelectedNode: path to node is " + path);
        tree.makeVisible(path);
        tree.scrollPathToVisible(path);
        tree.setSelectionPath(path);
    }

    /**
     * Hiding saves the size and location through the subclass before the window goes away.
     */
    @Override
    public void setVisible(boolean b) {
        if (!b) {
            saveSizeAndLocation();
        }

        super.setVisible(b);
    }

    /**
     * Removes this editor from the manager's config listeners when it is finalized.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        getScriptManager().removeConfigChangeListener(this);
    }

    /**
     * Manager behind loading, saving, deleting and config notifications; buildDialog calls it
     * during construction.
     */
    protected abstract ScriptManager getScriptManager();

    /**
     * Scripts may not live in the fixed folders Scripts, System, User, All Watersheds and Current
     * Watershed, nor in a folder named after the current workspace's title; any other name is
     * accepted.
     */
    protected boolean isScriptableNode(String nodeName) {
        if (nodeName.equals("Scripts") || nodeName.equals("System") || nodeName.equals("User") || nodeName.equals("All Watersheds") || nodeName.equals("Current Watershed")) {
            return (false);
        }
        if (AppDaddy.getWorkspace() != null && nodeName.equals(AppDaddy.getWorkspace().getTitleName())) {
            return (false);
        }
        return (true);
    }

    /**
     * Switches the form between editing and read-only. Test menu enablement is the opposite of b
     * while the Test button is enabled either way.
     */
    protected void setEditPanelEnabled(boolean b) {
        _scriptNameText.setEnabled(b);
        _descriptionText.setEditable(b);
        _scriptText.setEditable(b);
        _displayScriptInMenu.setEnabled(b);
        _displayScript.setEnabled(b);
        _displayScriptInSelector.setEnabled(b);
        _labelDisplayText.setEnabled(b);
        _saveMenuItem.setEnabled(b);
        _saveAsMenuItem.setEnabled(b);
        _saveButton.setEnabled(b);
        _browseButton.setEnabled(b);
        _testMenuItem.setEnabled(!b);
        _printMenuItem.setEnabled(b);
        _iconCombo.setEnabled(b);
        _testButton.setEnabled(true);
        _argumentText.setEnabled(b);
        
        // Undo, Redo, Cut, Copy and Paste are bound to the script text area's actions on every
        // call, so they act on the script text.
        _undoMenuItem.setAction(_scriptText.getAction(_scriptText.UNDO_ACTION));
        _redoMenuItem.setAction(_scriptText.getAction(_scriptText.REDO_ACTION));
        _cutMenuItem.setAction(_scriptText.getAction(_scriptText.CUT_ACTION));
        _copyMenuItem.setAction(_scriptText.getAction(_scriptText.COPY_ACTION));
        _pasteMenuItem.setAction(_scriptText.getAction(_scriptText.PASTE_ACTION));
        
        _groupCombo.setEnabled(b);
        

        // Disabling also ends edit mode; enabling leaves _editScript to setEditScript.
        if (!b) {
            _editScript = b;
        }
    }

    /**
     * Counterpart of the selection listener for code paths such as editScript and
     * launchExternalEditor: the same confirmation and _resetingPath guard, then a folder clears
     * and disables the form while a script is loaded with the panel set to enable. With a null
     * oldPath a declined confirmation leaves the selection where it is.
     */
    protected void treePathSelected(TreePath path, TreePath oldPath,
            boolean enable) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (_editScript && !_resetingPath && _scriptModified) {
            int opt = JOptionPane.showConfirmDialog(AbstractScriptEditor.this,
                    "Changes will be lost to edited Script.\nContinue?",
                    "Confirm selection", JOptionPane.YES_NO_OPTION);
            if (opt != JOptionPane.YES_OPTION) {
                _resetingPath = true;
                if (oldPath != null) {
                    tree.setSelectionPath(oldPath);
                }
                return;
            }
        }
        if (!_resetingPath) {
            setEditScript(false);
            if (!node.isLeaf()) {
                clearForm();
                setEditPanelEnabled(false);
                return;
            }
            setEditPanelEnabled(enable);
            loadScript(path);
        }
        _resetingPath = false;
    }

    /**
     * With edit true it needs a selected ScriptIdentifier and a successful lockScriptFile on its
     * file; then edit mode is on and the label field gets focus. With edit false, edit mode and
     * the modified mark are cleared, the manager is flushed when a path is locked, and
     * lockScriptFile(false, _lockedPath) releases the lock; its result is returned.
     */
    protected boolean setEditScript(boolean edit) {
        if (edit) {
            ScriptIdentifier sid = getSelectedScriptIdentifier();
            if (sid == null) {
                System.out.println("setEditScript: no ScriptIdentifier selected");
                return (false);
            }
            if (lockScriptFile(edit, sid.getFileName())) {
                _editScript = edit;
                // Focus is requested through invokeLater, so it runs after the current event
                // finishes and is not taken back by that event's own focus changes.
                SwingUtilities.invokeLater(
                        new Runnable() {

                            @Override
                            public void run() {
                                _labelDisplayText.requestFocus();
                                _labelDisplayText.grabFocus();

                            }
                        });
                return (true);
            } else {
                System.out.println("setEditScript: failed to lock script");
                return (false);
            }
        }
        _editScript = edit;
        setModified(false);
        if (_lockedPath != null) {
            flushScriptManager();
        }
        return (lockScriptFile(edit, _lockedPath));
    }

    /**
     * Locks or unlocks a script file; a false result when locking keeps the editor out of edit
     * mode.
     */
    protected abstract boolean lockScriptFile(boolean lock, String fileName);

    /**
     * Expands the selected node when it is collapsed; with expand false the collapse is requested
     * whatever its state.
     */
    protected void expandTree(boolean expand) {
        TreePath path = tree.getSelectionPath();
        if (!tree.isExpanded(path) && expand) {
            tree.expandPath(path);
        } else if (!expand) {
            tree.collapsePath(path);
        }
    }

    
    
    /**
     * Only change type 1 reloads the selected folder's scripts, and only while the form has no
     * unsaved edits.
     */
    @Override
    public void configFileChanged(ConfigFileChangeEvent event) {
        msgOut("se:configFileChanged: " + event.getChangeType());
        if (event.getChangeType() != 1 || _scriptModified) {
            return;
        }
        refreshTree();
    }

    /**
     * Reloads the script leaves under the current selection through getScriptIds; nothing happens
     * without one.
     */
    public void refreshTree() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return;
        }
        getScriptIds(path);
    }

    /**
     * Copies the selected script to the clipboard and, only if that worked, deletes it without
     * confirmation.
     */
    protected void cutTreeNode() {
        if (copyTreeNode()) {
            deleteScript(false);
        }
    }

    /**
     * Puts the selected script and its identifier on the system clipboard as a
     * ScriptIdentifierSelection owned by this editor. Folders and nodes without a ScriptIdentifier
     * only beep and return false. A selection is required.
     */
    protected boolean copyTreeNode() {
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node instanceof FolderNode) {
            Toolkit.getDefaultToolkit().beep();
            return (false);
        }
        Object obj = node.getUserObject();
        if (!(obj instanceof ScriptIdentifier)) {
            Toolkit.getDefaultToolkit().beep();
            return (false);
        }
        // get the script and it's ScriptIdentifier, store it on the clipboard
        Script script = getScriptManager().getScript((ScriptIdentifier) obj);
        ScriptIdentifierData data = new ScriptIdentifierData((ScriptIdentifier) obj, script);
        ScriptIdentifierSelection sids = new ScriptIdentifierSelection(data);
        Clipboard cb = getToolkit().getSystemClipboard();
        cb.getContents(this);
        // This editor is named as owner, so lostOwnership is called here when other content
        // replaces the script.
        cb.setContents(sids, this);
        return (true);
    }

    /**
     * Pastes a copied script into the selected folder as a new script: the identifier is copied,
     * given the folder's scriptId and module path, renamed until unique and given a file name
     * derived from the new name, then added to the tree, saved, selected and opened for editing. A
     * non-folder selection or an empty clipboard only beeps.
     */
    protected void pasteTreeNode() {
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!(node instanceof FolderNode)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // get ScriptIdentifier object from clipboard
        Clipboard cb = getToolkit().getSystemClipboard();
        Transferable t = cb.getContents(this);
        if (t == null) {
            getToolkit().beep();
            return;
        }

        ScriptIdentifierData sidData = null;
        try {
            // Clipboard content of another flavor makes getTransferData throw, which is printed
            // and ends the paste.
            sidData = (ScriptIdentifierData) t.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR);
        } catch (Exception e) {
            System.out.println("pasteTreeNode: exception on getTransferData " + e);
            return;
        }
        if (sidData != null) {
            ScriptManager sm = getScriptManager();
            ScriptIdentifier s = (ScriptIdentifier) sidData.getScriptIdentifier();
            if (s == null) {
                return;
            }
            Script script = sidData.getScript();
            if (script == null) {
                return;
            }

            // Copy the identifier and move it to the selected folder
            ScriptIdentifier sid = new ScriptIdentifier(s);
            // The copy takes the target folder's scriptId and module path, so it is stored and
            // found under that folder.
            sid.setScriptId(getScriptId(tree.getSelectionPath()));
            sid.setModulePath(getModulePath());
            // The uniqueness test needs the manager's cache; without one nothing is pasted.
            Hashtable cache = sm.getCache();
            if (cache == null) {
                System.out.println("se:pasteTreeNode: failed to find cache for " + sid + " module path " + sid.getModulePath());
                return;
            }

            String name = sid.getUserDisplayedName();
            String copyOf = "Copy of ";
            // Prefixes "Copy of " until the name is free: "Run" becomes "Copy of Run", then "Copy
            // of Copy of Run" if that is taken too.
            while (!sm.isUniqueScriptName(name, cache)) {
                name = copyOf + name;
            }

            sid.setUserDisplayedName(name);

            // The file name is regenerated from the new unique name, even when the source's file
            // name was overridden, so the copy does not write over the source file.
            sid.setFileName(getFileName(name));

            sid.setUserDisplayedName(sid.getUserDisplayedName());

            // The node is added straight to the folder, so nodesWereInserted is needed for the
            // tree to show it.
            FolderNode folderNode = (FolderNode) node;
            MutableTreeNode newNode = (new DefaultMutableTreeNode(sid, false));
            folderNode.add(newNode);
            int i = folderNode.getIndex(newNode);
            ((DefaultTreeModel) tree.getModel()).nodesWereInserted(folderNode, new int[]{i});
            // The save result is not checked; the node stays in the tree either way.
            sm.saveScript(sid, script);
            setSelectedNode(sid);
            setModified(true);
            // Opening the pasted script for editing locks its file; a failed lock just ends the
            // paste with the script already saved.
            if (!setEditScript(true)) {
                return;
            }

        }
    }

    /**
     * Trace output at fine level through the scripting marker logger.
     */
    protected void msgOut(String msg) {
        SCRIPTING_LOGGER.atFine().log(msg);
    }

    /**
     * Appends the counter to the name: ("Run", 2) gives "Run2".
     */
    String createUniqueName(String name, int cnt) {
        return name + cnt;
    }

    // clipboard (copy/paste) interface methods
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Returns the script data on the clipboard, or null if there is none.
     */
    protected ScriptIdentifierData getScriptToPaste() {
        Clipboard cb = getToolkit().getSystemClipboard();
        Transferable t = cb.getContents(this);
        // The flavor is checked first, so other clipboard content yields null without an
        // exception.
        if (t == null || !t.isDataFlavorSupported(ScriptIdentifierSelection.SCRIPTID_FLAVOR)) {
            return (null);
        }
        try {
            return ((ScriptIdentifierData) t.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR));
        } catch (Exception e) {
            return (null);
        }
    }

    /**
     * Shows right click popup menu to add or paste a script into a folder node.
     */
    protected void displayFolderPopup(MouseEvent e, String name) {
        // The clipboard is read on every popup so Paste Script reflects its current content.
        ScriptIdentifierData sid = getScriptToPaste();
        boolean pasteEnabled = sid == null ? false : true;

        // The popup is built once and reused, so the name given on the first call stays its label;
        // the shared listener tells items apart by their text.
        if (_folderPopup == null) {
            ActionListener fpAl = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    JMenuItem menuItem = (JMenuItem) ae.getSource();
                    String text = menuItem.getText();
                    if (text.equals("Paste Script")) {
                        pasteTreeNode();
                    } else if (text.equals("New Script")) {
                        newScript();
                    } else if (text.equals("Import Script")) {
                        AbstractScriptEditor.this.importScript();
                    }
                }
            };

            _folderPopup = new JPopupMenu(name);

            JMenuItem menuitem = new JMenuItem("New Script");
            menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK, false));
            menuitem.addActionListener(fpAl);
            _folderPopup.add(menuitem);

            menuitem = new JMenuItem("Import Script");
            menuitem.addActionListener(fpAl);
            _folderPopup.add(menuitem);

            _folderPopup.addSeparator();

            menuitem = new JMenuItem("Paste Script");
            menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false));
            menuitem.addActionListener(fpAl);
            _folderPopup.add(menuitem);
        }

        // Index 3 because the separator counts as a component: New Script 0, Import Script 1,
        // separator 2, Paste Script 3. Paste is enabled only while script data is on the
        // clipboard.
        JMenuItem item = (JMenuItem) _folderPopup.getComponent(3); // paste menu item
        item.setEnabled(pasteEnabled);
        _folderPopup.show(tree, e.getX(), e.getY());
    }

    /**
     * Shows right click popup menu to cut, copy or edit a script node.
     */
    protected void displayNodePopup(MouseEvent e, String name) {
        // Built once and reused like the folder popup; items are told apart by their text in the
        // shared listener.
        if (_nodePopup == null) {
            ActionListener npAl = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    JMenuItem menuItem = (JMenuItem) ae.getSource();
                    String text = menuItem.getText();
                    if (text.equals("Cut Script")) {
                        cutTreeNode();
                    } else if (text.equals("Copy Script")) {
                        copyTreeNode();
                    } else if (text.equals("Edit Script")) {
                        editScript(tree.getSelectionPath());
                    }
                }
            };

            _nodePopup = new JPopupMenu(name);

            JMenuItem menuitem = new JMenuItem("Cut Script");
            menuitem.addActionListener(npAl);
            menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
            _nodePopup.add(menuitem);

            menuitem = new JMenuItem("Copy Script");
            menuitem.addActionListener(npAl);
            menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
            _nodePopup.add(menuitem);

            _nodePopup.addSeparator();

            menuitem = new JMenuItem("Edit Script");
            menuitem.addActionListener(npAl);
            menuitem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK, false));
            _nodePopup.add(menuitem);
        }
        _nodePopup.show(tree, e.getX(), e.getY());
    }

    /**
     * Subclasses bring an outside script into the selected folder; the File menu and the folder
     * popup call it.
     */
    public abstract void importScript();

    /**
     * Folder state allows only New, Import and Paste Script, the last only while script data is on
     * the clipboard; script state allows everything except those three.
     */
    protected void setMenusState(boolean isFolder) {
        if (isFolder) {
            _newMenuItem.setEnabled(true);
            _importMenuItem.setEnabled(true);
            _deleteMenuItem.setEnabled(false);
            _editMenuItem.setEnabled(false);
            _editButton.setEnabled(false);
            _cutMenuItem.setEnabled(false);
            _copyMenuItem.setEnabled(false);
            _pasteMenuItem.setEnabled(false);
            _saveMenuItem.setEnabled(false);
            _saveButton.setEnabled(false);
            _saveAsMenuItem.setEnabled(false);
            _testMenuItem.setEnabled(false);
            _testButton.setEnabled(false);
            _cutScriptMenuItem.setEnabled(false);
            _copyScriptMenuItem.setEnabled(false);
            _pasteScriptMenuItem.setEnabled(getScriptToPaste() == null ? false : true);
        } else {
            _newMenuItem.setEnabled(false);
            _importMenuItem.setEnabled(false);
            _deleteMenuItem.setEnabled(true);
            _editMenuItem.setEnabled(true);
            _editButton.setEnabled(true);
            _cutMenuItem.setEnabled(true);
            _copyMenuItem.setEnabled(true);
            _pasteMenuItem.setEnabled(true);
            _saveMenuItem.setEnabled(true);
            _saveButton.setEnabled(true);
            _saveAsMenuItem.setEnabled(true);
            _testMenuItem.setEnabled(true);
            _testButton.setEnabled(true);
            _cutScriptMenuItem.setEnabled(true);
            _copyScriptMenuItem.setEnabled(true);
            _pasteScriptMenuItem.setEnabled(false);
        }
    }

    /**
     * Subclasses handle the browse button for the selected tree path.
     */
    protected abstract void selectScript(TreePath path);

    /**
     * Applies the chosen color to both the script and description text and saves it as the decimal
     * ARGB value from getRGB, for example opaque white as "-1". Cancelling changes nothing.
     */
    protected void selectForeground() {
        Color c = JColorChooser.showDialog(this, "Select Foreground Color",
                _scriptText.getForeground());
        if (c == null) {
            return;
        }
        _scriptText.setForeground(c);
        _descriptionText.setForeground(c);
        saveForegroundColor("" + c.getRGB());
    }

    /**
     * Same as selectForeground but for the background; a later setEditable call on the script area
     * replaces it with _bg or light gray.
     */
    protected void selectBackground() {
        Color c = JColorChooser.showDialog(this, "Select Background Color",
                _scriptText.getBackground());
        if (c == null) {
            return;
        }
        _scriptText.setBackground(c);
        _descriptionText.setBackground(c);
        saveBackgroundColor("" + c.getRGB());
    }

    /**
     * Shows a FontChooser seeded with the current font; a chosen font goes to both text areas and
     * is saved in RMAUtil's font-string form. A null choice changes nothing.
     */
    protected void selectFont() {
        FontChooser chooser = new FontChooser(this, "Select Font", true,
                _scriptText.getFont());
        Font f = chooser.getSelectedFont();
        if (f == null) {
            return;
        }
        _scriptText.setFont(f);
        _descriptionText.setFont(f);
        saveFont(RMAUtil.getFontString(f));
    }

    /**
     * Reads a number through InsertDlg's row field, used here as a tab-size prompt seeded with the
     * current size. The value is applied, the UI delegate reinstalled so the text is laid out
     * again, and saved. Cancelling changes nothing.
     */
    protected void setTabSize() {
        InsertDlg insertDlg = new InsertDlg(this, true);
        insertDlg.setTitle("Enter Tab Size");
        insertDlg.setRowsToInsert(_scriptText.getTabSize());
        insertDlg.setLabelText("Enter Tab Size");
        insertDlg.setVisible(true);

        if (insertDlg.isCanceled()) {
            return;
        }

        int tabsize = insertDlg.getRowsToInsert();
        _scriptText.setTabSize(tabsize);
        _scriptText.updateUI();
        saveTabSize(tabsize);
    }

    /**
     * Persistence hooks for display settings; selectForeground, selectBackground, selectFont,
     * setTabSize and setVisible(false) call them with the new values.
     */
    protected abstract void saveForegroundColor(String color);

    protected abstract void saveBackgroundColor(String color);

    protected abstract void saveFont(String fontString);

    protected abstract void saveTabSize(int tabSize);

    protected abstract void saveSizeAndLocation();


    /**
     * Prints the script text through JTextComponent.print, which shows the print dialog first;
     * printer errors are shown in a message.
     */
    public void printScript() {
        try {
            _scriptText.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Print Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runs the selected script. Folders and nodes without a ScriptIdentifier only beep; a
     * selection is required.
     */
    public void testScript() {
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node instanceof FolderNode) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        Object obj = node.getUserObject();
        if (!(obj instanceof ScriptIdentifier)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        ScriptIdentifier id = (ScriptIdentifier) obj;
        String argString = _argumentText.getText();
        if (argString != null && argString.length() > 0) {
            // Arguments are split with quote handling and set on the Script the manager returns;
            // with no arguments the script runs as stored.
            Vector args = RMAIO.parseStringWithQuotes(argString);
            Script script = getScriptManager().getScript(id);
            if (script == null) {
                return;
            }
            script.setArgs(args);
        }
        runScript(id);
    }

    /**
     * Runs the stored script under its display and internal names; true when the engine returns 0,
     * false for any other code or when the manager has no script.
     */
    public boolean runScript(ScriptIdentifier id) {
        Script script = getScriptManager().getScript(id);
        if (script == null) {
            return (false);
        }
        System.out.println("runScript: running :" + id.getFileName());

        int rv = ScriptEngine.engine().execute(script, id.getUserDisplayedName(), id.getName());
        return (rv == 0 ? true : false);
    }

    /**
     * Sets whether this component has been modified and shows it in the status line
     */
    @Override
    public void setModified(boolean modified) {
        super.setModified(modified);
        _modifiedField.setText(modified ? "Modified" : "");
    }

    /**
     * Lists icon names for the combo: NO_ICON first, then every .gif under Images/Icons in the
     * first class-path entry whose path contains "images.jar", skipping names ending in Sel.gif,
     * so Images/Icons/run.gif is kept and Images/Icons/runSel.gif is not. A missing class path, no
     * such jar or a read error leaves only the entries gathered so far.
     */
    protected Vector createImageList() {
        Vector v = new Vector();
        v.add(NO_ICON);
        String classPath = System.getProperty("java.class.path");

        if (classPath == null) {
            System.out.println("createImageList: got null classpath");
            return (v);
        }
        StringTokenizer tokenizer = new StringTokenizer(classPath,
                File.pathSeparator);
        String token = null;
        boolean found = false;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // The test is case sensitive and matches anywhere in the entry, so a path such as
            // lib/images.jar qualifies.
            if (token.indexOf("images.jar") > -1) {
                found = true;
                break;
            }
        }
        if (!found) {
            System.out.println("createImageList: failed to find Images.jar in "
                    + classPath);
            return (v);
        }

        try {
            JarFile imagesJar = new JarFile(token);
            Enumeration e = imagesJar.entries();
            v.ensureCapacity(imagesJar.size());
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                // Directories are skipped and only entries under Images/Icons are considered.
                if (entry.getName().startsWith("Images/Icons")
                        && !entry.isDirectory()) {
                    String name = entry.getName();
                    if (name.endsWith(".gif") && !name.endsWith("Sel.gif")) {
                        v.add(name);
                    }
                }
            }
        } catch (IOException ioe) {
            System.out.println("createImageList: error reading jarfile "
                    + token + " error " + ioe);
            return (v);
        }

        v.trimToSize();

        return (v);
    }

    /**
     * Event type codes passed to fireScriptEvent: 0 added, 1 deleted, 2 changed.
     */
    protected void fireScriptAdded(ScriptIdentifier sid) {
        fireScriptEvent(sid, 0);
    }

    protected void fireScriptDeleted(ScriptIdentifier sid) {
        fireScriptEvent(sid, 1);
    }

    protected void fireScriptChanged(ScriptIdentifier sid) {
        fireScriptEvent(sid, 2);
    }

    /**
     * Notifies ScriptEventListeners from the last registered to the first; EventListenerList
     * stores class and listener pairs, hence the step of 2. One ScriptEvent is created on the
     * first match and shared by all listeners, so none is built when nobody listens.
     */
    protected void fireScriptEvent(ScriptIdentifier sid, int eventType) {
        Object[] listeners = _listenerList.getListenerList();
        ScriptEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ScriptEventListener.class) {
                if (e == null) {
                    e = new ScriptEvent(sid, eventType);
                }
                ((ScriptEventListener) listeners[i + 1]).scriptEventPerformed(e);
            }
        }
    }

    /**
     * Listeners receive every script event fired by this editor, including deletions of script
     * sets with a null identifier.
     */
    public void addScriptEventListener(ScriptEventListener listener) {
        _listenerList.add(ScriptEventListener.class, listener);
    }

    public void removeScriptEventListener(ScriptEventListener listener) {
        _listenerList.remove(ScriptEventListener.class, listener);
    }
}
