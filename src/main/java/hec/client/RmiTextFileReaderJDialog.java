/*
 * Shows a text file, or a given string, read-only in a searchable editor pane, with find, print,
 * font and colour menus and an optional switch between a file and its ".bak" copy. fillForm finds
 * the file, either through the server-suite remote file opener or as a local SimpleFile, and
 * offers a ".bak" sibling as the previous version. It then passes a BufferedReader to readFile,
 * which fills the pane as plain text or as HTML, depending on the last setHTTPText call.
 * setVisible(true) does nothing until some content has been loaded (_readFile), and it applies the
 * stored font and colours before showing. printFile resets a line tokenizer and a per-page cache,
 * which the print callback then uses page by page.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.gui.HelpFrame;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.SimpleFile;
import hec.lang.ClientAppCheck;
import hec.properties.HECGlobalProperties;
import hec.serversuite.ServerSuiteUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

import rma.swing.FontChooser;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJObjectMenuItem;
import rma.swing.SearchableJEditorPane;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

public class RmiTextFileReaderJDialog extends HelpFrame implements Printable {
  // keys to globalproperties
  public static final String FONT_PROP = "textFileReader.font";
  private static final String BACKGROUND_PROP = "textFileReader.background";
  private static final String FOREGROUND_PROP = "textFileReader.foreground";


  protected SearchableJEditorPane jTA_text = new SearchableJEditorPane();
  JScrollPane jSP_sPane;
  protected JTextArea jTxtFileName = new JTextArea();
  JLabel jLblFileName = new JLabel("Filename:");
  JMenu _searchMenu;
  JMenu _formatMenu;
  JMenuItem _printMenuItem;
  JMenuItem _refreshMenuItem;
  FindTextJDialog _findDialog = null;
  boolean _matchCase;
  boolean _initd;
  boolean _refresh = false;
  int _searchDirection;
  String _searchText = "";
  Identifier _id = null;
  boolean _remote = true;
  boolean _useHttp = false;
  ReflectMultiListener _listener;
  private String _printDateStr;
  StringTokenizer _printTokenizer;
  protected boolean _readFile;
  protected int _readAttempts;
  private RmaJObjectMenuItem _viewPreviousItem;
  private RmaJObjectMenuItem _viewCurrentItem;


  public RmiTextFileReaderJDialog(Dialog owner, boolean modal) {
    buildControls();
  }

  /**
   * Trims the title, so a null sTitle throws a NullPointerException after the controls are already
   * built.
   */
  public RmiTextFileReaderJDialog(Dialog owner, boolean modal, String sTitle) {
    this(owner, modal);
    setTitle(sTitle.trim());
  }



  public RmiTextFileReaderJDialog(Frame owner, boolean modal) {
    buildControls();
  }

  public RmiTextFileReaderJDialog(Frame owner, boolean modal, String sTitle) {
    this(owner, modal);
    setTitle(sTitle.trim());
  }


  /**
   * Builds the menus and layout and wires every action; each constructor calls it, so it runs
   * before any fillForm call.
   */
  protected void buildControls() {
    setSize(700, 400);
    setLocation();
    _listener = new ReflectMultiListener();
    Insets anInset = new Insets(5, 5, 5, 5);
    JMenuBar menuBar = new JMenuBar();

    JMenu menu = new JMenu("File");
    menu.setMnemonic('f');
    _refreshMenuItem = new JMenuItem("Refresh", 'r');
    menu.add(_refreshMenuItem);
    _viewPreviousItem = new RmaJObjectMenuItem("Previous Version", null);
    _viewPreviousItem.setMnemonic('V');
    _viewPreviousItem.setVisible(false);

    menu.add(_viewPreviousItem);
    _viewCurrentItem = new RmaJObjectMenuItem("Current Version", null);
    _viewCurrentItem.setMnemonic('C');
    _viewCurrentItem.setVisible(false);
    menu.add(_viewCurrentItem);
    _printMenuItem = new JMenuItem("Print", 'p');
    menu.add(_printMenuItem);
    menu.addSeparator();
    JMenuItem closeMenuItem = new JMenuItem("Close", 'c');
    menu.add(closeMenuItem);
    menuBar.add(menu);

    _searchMenu = new JMenu("Search");
    _searchMenu.setMnemonic('S');
    JMenuItem findMenuItem = new JMenuItem("Find", KeyEvent.VK_F);
    findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
    _searchMenu.add(findMenuItem);

    JMenuItem findNextMenuItem = new JMenuItem("Find Next", KeyEvent.VK_N);
    findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
    _searchMenu.add(findNextMenuItem);
    menuBar.add(_searchMenu);
    // The menu bar must be installed before buildFormatMenu, because that method appends to
    // getJMenuBar().
    setJMenuBar(menuBar);
    // The Format menu is built only when a client application exists, because its actions save
    // their choices to that application's global properties.
    if (ClientAppCheck.haveClientApp()) {
      buildFormatMenu();
    }
    jSP_sPane = new JScrollPane(jTA_text, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    jTA_text.setEditable(false);
    jTA_text.setMargin(new Insets(5, 5, 5, 5));
    jTxtFileName.setEditable(false);
    jTxtFileName.setBackground(getContentPane().getBackground());
    getContentPane().setLayout(new GridBagLayout());
    // Only the file-name label gets the extra 3 pixels of top inset (8 instead of 5); the field
    // and the scroll pane keep the plain 5-pixel insets.
    Insets insests2 = new Insets(anInset.top + 3, anInset.left, anInset.bottom, anInset.right);
    getContentPane().add(jLblFileName, new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insests2, 0, 0));
    getContentPane().add(jTxtFileName, new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, anInset, 0, 0));
    getContentPane().add(jSP_sPane, new RmaGridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, anInset, 0, 0));

    // The string names the public method of this class that the reflective listener calls, so
    // renaming any of these methods requires changing the matching string.
    closeMenuItem.addActionListener(_listener.add(this, closeMenuItem, "jB_Ok_actionPerformed"));

    _refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {
      @Override
	  public void actionPerformed(ActionEvent evt) {
        // Setting _refresh makes fillForm keep the current title and file-name field and re-read
        // the last identifier with the last remote flag.
        _refresh = true;
        fillForm(_id, _remote);
      }
    });

    _printMenuItem.addActionListener(_listener.add(this, _printMenuItem, "printFile"));
    findMenuItem.addActionListener(_listener.add(this, findMenuItem, "displayFindDialog"));
    findNextMenuItem.addActionListener(_listener.add(this, findNextMenuItem, "search"));
    // Sets the end-of-line string of the file-name field's document to a plain "\n".
    jTxtFileName.getDocument().putProperty("DefaultEditorKit.EndOfLineStringProperty", "\n");

    _viewPreviousItem.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        viewPreviousFileAction();
      }
    });
    _viewCurrentItem.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        viewCurrentFileAction();
      }
    });

  }

  /**
   * Applies the stored font and colours to the text pane; with no client application it changes
   * nothing.
   */
  private void init() {
    if (_initd) {
      return;
    }
    Color backColor = null;
    Color foreColor = null;
    Font textFont = null;
    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      // set font from global properties
      String fontProp = props.getProp(FONT_PROP);
      textFont = UIManager.getFont("TextField.font");
      if (fontProp != null) {
        // Font.decode reads the string written by selectFont through RMAUtil.getFontString;
        // without a stored value the default TextField font is used.
        Font f = Font.decode(fontProp);
        if (f != null) {
          textFont = f;
        }
      }

      // set background from global properties
      String backColorProp = props.getProp(BACKGROUND_PROP);
      if (backColorProp == null) {
        backColor = Color.white;
      }
      else {
        // The property holds the decimal string written by selectBackground from Color.getRGB; new
        // Color(int) keeps only the low 24 bits, so "-1" (0xFFFFFFFF) becomes white, 255/255/255.
        backColor = new Color(RMAIO.parseInt(backColorProp));
      }

      // set foreground from global properties
      String foreColorProp = props.getProp(FOREGROUND_PROP);
      if (foreColorProp == null) {
        foreColor = UIManager.getColor("TextArea.foreground");
      }
      else {
        foreColor = new Color(RMAIO.parseInt(foreColorProp));
      }

      if (backColor != null) {
        jTA_text.setBackground(backColor);
      }
      if (foreColor != null) {
        jTA_text.setForeground(foreColor);
      }
      if (textFont != null) {
        jTA_text.setFont(textFont);
      }
    }
  }

  /**
   * Adds Font and Colors items whose choices are saved to global properties, and sets up the help
   * set for this window.
   */
  protected void buildFormatMenu() {
    _formatMenu = new JMenu("Format");
    JMenuItem menuItem = new JMenuItem("Font", KeyEvent.VK_F);
    menuItem.addActionListener(_listener.add(this, menuItem, "selectFont"));
    _formatMenu.add(menuItem);
    JMenu menu2 = new JMenu("Colors");
    menu2.setMnemonic('C');
    _formatMenu.add(menu2);
    menuItem = new JMenuItem("Foreground");
    menuItem.addActionListener(_listener.add(this, menuItem, "selectForeground"));
    menu2.add(menuItem);
    menuItem = new JMenuItem("Background");
    menuItem.addActionListener(_listener.add(this, menuItem, "selectBackground"));
    menu2.add(menuItem);
    getJMenuBar().add(_formatMenu);
    this.setHelpSetLabel("HEC-DSSVue - Help");
    this.setHelpSetName("HEC-DSSVue");
    buildHelpSet("ListSelection.HelpOverviewMenu", "consoleOutputHelp");
  }

  /**
   * Shows a literal string instead of a file: it hides the file-name row and Refresh, forces plain
   * text and marks the window as loaded so setVisible can show it.
   */
  public void fillForm(String text) {
    jTxtFileName.setVisible(false);
    jLblFileName.setVisible(false);
    _refreshMenuItem.setVisible(false);
    setHTTPText(false);
    _readFile = true;
    Document doc = jTA_text.getDocument();
    try {
      // The text is inserted at offset 0, so a second call puts the new text before whatever is
      // already in the pane.
      doc.insertString(0, text, null);
    }
    catch (BadLocationException bel) {
      System.out.println(bel);
    }
  }

  public void fillForm(Identifier id) {
    // Defaults to the remote path; it falls back to a local file when no remote file opener is
    // registered.
    fillForm(id, true);
  }

  public void fillForm(Identifier id, boolean remote) {
    // Cleared first, so every early return below (null id, file not found) leaves the window
    // unshowable until a later read succeeds.
    _readFile = false;
    if (id == null) {
      return;
    }
    _id = id;
    _remote = remote;
    if (!_refresh) {
      setTitle(RMAIO.getFileFromPath(_id.getPath()));
      jTxtFileName.setText(id.getPath());
    }
    _refresh = false;
    BufferedReader reader = null;
    // Used only as the initial buffer capacity in readFile; each branch below replaces it with the
    // real file length.
    long fileSize = 1024;
    if (remote && ServerSuiteUtil.getRemoteFileOpener() != null) {
      HecFile file;
      // An identifier that already carries a file is used directly; otherwise the remote opener
      // resolves the path, and a null result means the file was not found.
      if (_id.getFile() == null) {
        Identifier retId = ServerSuiteUtil.getRemoteFileOpener().openFile(id, false);
        if (retId == null) {
          JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
          return;
        }
        file = retId.getFile();
      }
      else {
        file = _id.getFile();
      }
      if (file == null) {
        JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
        return;
      }

      _viewCurrentItem.setObject(file);
      // The previous version is the same path with ".bak" appended, for example "run.out" becomes
      // "run.out.bak".
      String prevFilePath = file.getPath().concat(".bak");
      checkPreviousFileRemote(prevFilePath);
      reader = file.getBufferedReader();
      fileSize = file.length();
    }
    else {
      HecFile file = new SimpleFile(id.getPath());
      if (!file.exists()) {
        JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
        return;
      }
      _viewCurrentItem.setObject(file);
      String prevFilePath = file.getPath().concat(".bak");
      checkPreviousFileRemote(prevFilePath);
      reader = file.getBufferedReader();
      fileSize = file.length();
    }
    readFile(reader, fileSize);
  }

  /**
   * Read a file using a Reader.
   * @return <tt>true</tt> if the file was read; <tt>false</tt> otherwise.
   */
  protected boolean readFile(BufferedReader reader, long fileSize) {
    // The counter rises on every call and drops back to 0 whenever a reader is supplied, so it
    // counts consecutive calls with a null reader.
    _readAttempts++;
    if (reader != null) {
      _readAttempts = 0;
      try {

        if (_useHttp) {
          // In HTML mode the pane parses the stream itself; setHTTPText must already have set the
          // content type, because this branch depends on _useHttp.
          jTA_text.read(reader, new HTMLDocument());
        }
        else {
          // Lines are rejoined with "\n", so any line ending in the file becomes "\n" and the text
          // always ends with a newline.
          StringBuffer buffer = new StringBuffer((int) fileSize + 20);
          String line;
          while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
          }
          jTA_text.setText(buffer.toString());
        }
        // Set only when reading finished without an exception; the method still returns true when
        // a reader was given, even if reading failed.
        _readFile = true;
      }
      catch (Exception e) {
        System.out.println("Exception: " + e.getMessage());
      }
      // The close is in its own try, so the reader is closed even after a failed read.
      try {
        reader.close();
      }
      catch (IOException ioe) {
        System.out.println("Failed to close reader " + ioe);
      }

      jTA_text.setCaretPosition(0);
      return true;
    }
    // The first consecutive null reader sleeps 500 ms before returning false; a second one (count
    // 2) returns false at once.
    if (_readAttempts < 2) {
      // brief pause before the caller may try again
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException ex) {
      }
      return false;
    }
    return false;
  }

  /**
   * Swaps the view back to the current file; the menu items change only when readFile reports
   * success, and a missing file object just hides this item.
   */
  protected void viewCurrentFileAction() {
    Object obj = _viewCurrentItem.getObject();
    if (!(obj instanceof HecFile)) {
      _viewCurrentItem.setVisible(false);
      return;
    }
    HecFile file = (HecFile) obj;
    BufferedReader reader = file.getBufferedReader();
    long size = file.length();
    if (readFile(reader, size)) {
      setTitle(RMAIO.getFileFromPath(file.getPath()));
      jTxtFileName.setText(file.getPath());
      _viewPreviousItem.setVisible(true);
      _viewCurrentItem.setVisible(false);
    }

  }

  /**
   * Mirror of viewCurrentFileAction for the ".bak" file: after a successful read the title and
   * path show the backup and only the Current Version item stays visible.
   */
  protected void viewPreviousFileAction() {
    Object obj = _viewPreviousItem.getObject();
    if (!(obj instanceof HecFile)) {
      _viewPreviousItem.setVisible(false);
      return;
    }
    HecFile file = (HecFile) obj;
    BufferedReader reader = file.getBufferedReader();
    long size = file.length();
    if (readFile(reader, size)) {
      setTitle(RMAIO.getFileFromPath(file.getPath()));
      jTxtFileName.setText(file.getPath());
      _viewCurrentItem.setVisible(true);
      _viewPreviousItem.setVisible(false);
    }

  }

  /**
   * Looks for the backup file and, if it exists, attaches it to the Previous Version item and
   * shows that item; the item is never hidden here.
   */
  private void checkPreviousFileRemote(String prevFilePath) {
    //test of local file
    RmiFileManager fm = ServerSuiteUtil.getFileManager();
    // With no server file manager the path is checked as a local file.
    if (fm == null) {
      HecFile file = new SimpleFile(prevFilePath);
      if (file.exists()) {
        _viewPreviousItem.setObject(file);
        _viewPreviousItem.setVisible(true);
      }
      return;
    }

    try {
      if (fm.fileExists(prevFilePath)) {
        Identifier id = new Identifier(prevFilePath);
        // The backup is opened the same way as the main remote file, and it is offered only if the
        // opener returns an identifier.
        Identifier retId = ServerSuiteUtil.getRemoteFileOpener().openFile(id, false);
        if (retId != null) {
          HecFile file = retId.getFile();
          _viewPreviousItem.setObject(file);
          _viewPreviousItem.setVisible(true);
        }
      }
    }
    catch (RemoteException e) {
      // A remote failure is only logged, and the Previous Version item keeps its earlier state.
      System.out.println("checkPreviousFileRemote:Error checking for previous file " + e);
    }

  }

  public void setFileNameFieldVisible(boolean b) {
    jLblFileName.setVisible(b);
    jTxtFileName.setVisible(b);
  }


  @Override
public void setVisible(boolean b) {
    // Showing is refused until content has been loaded, while hiding always goes through.
    if (b && !_readFile) {
      return;
    }
    if (b) {
      init();
      // Deferred to the event queue so focus and caret are set after the window has been realized
      // and the text laid out.
      SwingUtilities.invokeLater(new Runnable() {
                                   @Override
								public void run() {
                                     jTA_text.requestFocus();
                                     jTA_text.setCaretPosition(0);
                                   }
                                 });
    }
    super.setVisible(b);
  }

  public void jB_Ok_actionPerformed() {
    WindowClosing();

  }

  void WindowClosing() {
    setVisible(false);
  }

  public void displayFindDialog() {
    jTA_text.displayFindDialog();
  }

  public void search() {
    jTA_text.search();
  }

  /**
   * Call this before reading, since setContentType swaps the pane's editor kit. HTML mode hides
   * Search and Format, plain mode shows them, and Print stays visible in both.
   */
  public void setHTTPText(boolean useHttp) {
    _useHttp = useHttp;
    if (useHttp) {
      jTA_text.setContentType("text/html");
      _searchMenu.setVisible(false);
      _printMenuItem.setVisible(true);
      if (_formatMenu != null) {
        _formatMenu.setVisible(false);
      }
    }
    else {
      jTA_text.setContentType("text/plain");
      _searchMenu.setVisible(true);
      _printMenuItem.setVisible(true);
      if (_formatMenu != null) {
        _formatMenu.setVisible(true);
      }
    }
  }

  public void selectForeground() {
    Color c = JColorChooser.showDialog(this,
            "Select Foreground Color",
            jTA_text.getForeground());
    // A null colour means the chooser was cancelled, so nothing changes and nothing is saved.
    if (c == null) {
      return;
    }
    jTA_text.setForeground(c);

    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      // Saved as the signed decimal of getRGB, which init parses back into a colour.
      props.setProp(FOREGROUND_PROP, "" + c.getRGB());
    }
  }

  public void selectBackground() {
    Color c = JColorChooser.showDialog(this,
            "Select Background Color",
            jTA_text.getBackground());
    if (c == null) {
      return;
    }
    jTA_text.setBackground(c);

    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      props.setProp(BACKGROUND_PROP, "" + c.getRGB());
    }
  }

  public void selectFont() {
    FontChooser chooser = new FontChooser(this, "Select Font", true, jTA_text.getFont());
    Font f = chooser.getSelectedFont();
    // When the chooser returns no font, the pane keeps its font and nothing is saved.
    if (f == null) {
      return;
    }
    jTA_text.setFont(f);

    if (ClientAppCheck.haveClientApp()) {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      props.setProp(FONT_PROP, RMAUtil.getFontString(f));
    }
  }

  // hashtable of <Integer page number, Vector of StringS on page>
  private Hashtable<Integer, Vector<String>> m_printCache = new Hashtable<Integer, Vector<String>>();

  public void printFile() {
    try {
      PrinterJob prnJob = PrinterJob.getPrinterJob();
      prnJob.setPrintable(this);
      // A false result means the print dialog was cancelled, so no state is reset.
      if (!prnJob.printDialog()) {
        return;
      }
      _printDateStr = null;
      m_printCache.clear();
      // The tokenizer is rebuilt for each job so printing starts at the first line;
      // StringTokenizer skips empty tokens, so blank lines are not printed.
      _printTokenizer = new StringTokenizer(jTA_text.getText(), "\n");

      prnJob.print();

    }
    catch (PrinterException e) {
      e.printStackTrace();
      System.err.println("Printing error: " + e.toString());
    }

  }

  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    String fileName = (_id == null) ? getTitle() : RMAIO.getFileFromPath(_id.getPath());
    if (_printDateStr == null) {
      // substring(4) drops the three-letter weekday and the following space from Date.toString.
      _printDateStr = (new Date()).toString().substring(4);
    }
    // A page index that is already cached must still print after the tokenizer runs dry, so both
    // conditions are needed before reporting the end.
    if (!_printTokenizer.hasMoreTokens() && !m_printCache.containsKey(new Integer(pageIndex))) {
      return NO_SUCH_PAGE;
    }
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(Color.black);
    g2.setFont(new Font("Helvetica", Font.PLAIN, 10));
    int fontHeight = g2.getFontMetrics().getHeight();
    double pageHeight = pageFormat.getImageableHeight() - fontHeight;
    double pageWidth = pageFormat.getImageableWidth();
    double areaWidth = jTA_text.getWidth();
    double scale = 1.0;
    if (areaWidth >= pageWidth) {
      scale = pageWidth / areaWidth;
    }
    // use 10 pixels
    int x = (int) pageFormat.getImageableX() + 10;
    int y = (int) pageFormat.getImageableY() + 12;
    g.drawString("File: " + fileName + ", Page: " + (pageIndex + 1), x, y);
    // The body starts 36 pixels below the header baseline.
    y += 36;
    // Reassigned to the bottom edge of the imageable area; with imageable Y 72 and height 648 the
    // edge is 720, and lines run from y=120 while y+12 < 720, giving 49 lines (120 to 696).
    pageHeight = pageFormat.getImageableY() + pageFormat.getImageableHeight();

    // a page that is printed again reuses the lines cached on its first pass
    Vector<String> printCacheData = m_printCache.get(new Integer(pageIndex));
    // The first call for a page takes the next lines from the shared tokenizer, so pages must be
    // drawn in order the first time; later calls redraw the cached lines without moving the
    // tokenizer.
    if (printCacheData == null) {
      printCacheData = new Vector<String>();
      m_printCache.put(new Integer(pageIndex), printCacheData);
      while ((y + 12) < pageHeight
              && _printTokenizer.hasMoreTokens()) {
        String str = _printTokenizer.nextToken();
        printCacheData.addElement(str);
        g.drawString(str, x, y);
        y += 12;
      }
    }
    else {
      for (int i = 0; i < printCacheData.size(); i++) {
        g.drawString(printCacheData.elementAt(i), x, y);
        y += 12;
      }
    }

    return PAGE_EXISTS;
  }

}
