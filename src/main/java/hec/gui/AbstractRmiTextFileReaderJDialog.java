/*
 * Shows a text file, or a string, in a read-only scrolling pane of a frame, with menus to refresh,
 * print, search and format the text. A caller fills the form first, through fillForm with text or
 * with an Identifier, and only then shows it, because setVisible(true) does nothing until a read
 * has succeeded. For a remote file the subclass supplies getFileIdentifier and fileExists; a
 * sibling file with ".bak" appended to its path is offered as a previous version, and two menu
 * items let the user switch between the two. Font and colours come from the client app's global
 * properties when that app is present, and are written back whenever the user changes them.
 * Printing splits the text into lines and caches each page's lines so that repeated calls for a
 * page draw the same content.
 */
package hec.gui;

import hec.client.ClientApp;
import hec.client.FindTextJDialog;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.properties.HECGlobalProperties;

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
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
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
import rma.swing.RmaJFrame;
import rma.swing.RmaJObjectMenuItem;
import rma.swing.SearchableJEditorPane;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Abstract frame whose subclasses decide how a remote Identifier resolves to a file and whether a
 * remote path exists.
 */
public abstract class AbstractRmiTextFileReaderJDialog extends RmaJFrame implements Printable {
   /**
    * Property keys under which the chosen font, background and foreground are stored in the client
    * app's global properties.
    */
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
   /**
    * The identifier and remote flag of the last fillForm call, kept so that Refresh can read the
    * same source again.
    */
   Identifier _id = null;
   boolean _remote = true;

   boolean _useHttp = false;
   ReflectMultiListener _listener;
   private String _printDateStr;
   StringTokenizer _printTokenizer;
   /**
    * True once text has been loaded; setVisible(true) returns without showing the frame while this
    * is false.
    */
   protected boolean _readFile;
   /**
    * Number of reads in a row that got a null reader; readFile resets it to zero when a reader is
    * present.
    */
   protected int _readAttempts;

   /**
    * These items carry the HecFile of the previous (".bak") and current version as their object;
    * at most one is normally visible, offering the version not on screen.
    */
   private RmaJObjectMenuItem _viewPreviousItem;
   private RmaJObjectMenuItem _viewCurrentItem;

   /**
    * The owner and modal arguments are not used; each constructor only builds the controls.
    */
   public AbstractRmiTextFileReaderJDialog(Dialog owner, boolean modal) {
      buildControls();
   }

   public AbstractRmiTextFileReaderJDialog(Dialog owner, boolean modal, String sTitle) {
      this(owner, modal);
      setTitle(sTitle.trim());
   }

   public AbstractRmiTextFileReaderJDialog(Frame owner, boolean modal) {
      buildControls();
   }

   public AbstractRmiTextFileReaderJDialog(Frame owner, boolean modal, String sTitle) {
      this(owner, modal);
      setTitle(sTitle.trim());
   }


   /**
    * Builds the menus, the filename row and the scrolling text area and wires their actions. The
    * strings passed to _listener.add name public methods of this class, so renaming one of those
    * methods needs the string changed as well.
    */
   protected void buildControls() {
      setSize( 700, 400);
      setLocation();

      _listener = new ReflectMultiListener();

      Insets anInset = new Insets(5, 5, 5, 5);

      // create menu
      JMenuBar menuBar = new JMenuBar();                       // file menu
      JMenu menu = new JMenu("File");
      menu.setMnemonic('f');
      // Each version item starts hidden with no object; fillForm and checkPreviousFileRemote give
      // them a file and show them.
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

      _searchMenu = new JMenu("Search");                       // search menu
      _searchMenu.setMnemonic('S');
      JMenuItem findMenuItem = new JMenuItem("Find", KeyEvent.VK_F);
      findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK, false));
      _searchMenu.add(findMenuItem);

      JMenuItem findNextMenuItem = new JMenuItem("Find Next", KeyEvent.VK_N);
      findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
      _searchMenu.add(findNextMenuItem);
      menuBar.add(_searchMenu);

      setJMenuBar(menuBar);

      // The Format menu is added only when a client app exists, because its actions save their
      // choices into that app's properties; setHTTPText checks for its absence.
      if (ClientAppCheck.haveClientApp()) {
         buildFormatMenu();
      }

      // setup controls
      jSP_sPane = new JScrollPane(jTA_text, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      jTA_text.setEditable(false);
      jTA_text.setMargin(new Insets(5, 5, 5, 5));

      jTxtFileName.setEditable(false);
      jTxtFileName.setBackground(getContentPane().getBackground());
      getContentPane().setLayout(new GridBagLayout());

      // The label gets 3 extra pixels on top, so 8 instead of 5, to line up with the text field
      // beside it.
      Insets insests2 = new Insets(anInset.top+3, anInset.left, anInset.bottom, anInset.right);
      getContentPane().add(jLblFileName, new RmaGridBagConstraints(0,0,1,1,0.0,0.0
                                                                  ,GridBagConstraints.WEST
                                                                  ,GridBagConstraints.NONE
                                                                  ,insests2,0,0));
      getContentPane().add(jTxtFileName, new RmaGridBagConstraints(1,0,1,1,1.0,0.0
                                                                  ,GridBagConstraints.WEST
                                                                  ,GridBagConstraints.HORIZONTAL
                                                                  ,anInset,0,0));
      // The text pane spans both columns of row 1 and takes all spare width and height.
      getContentPane().add(jSP_sPane, new RmaGridBagConstraints(0,1,2,1,1.0,1.0
                                                               ,GridBagConstraints.CENTER
                                                               ,GridBagConstraints.BOTH
                                                               ,anInset,0,0));

      // setup listeners
      closeMenuItem.addActionListener(_listener.add(this, closeMenuItem, "jB_Ok_actionPerformed"));
      // Setting _refresh first makes fillForm keep the current title and filename text and only
      // read the contents again; fillForm clears the flag.
      _refreshMenuItem.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               _refresh = true;
               fillForm(_id, _remote);
            }
         });

      _printMenuItem.addActionListener(_listener.add(this, _printMenuItem, "printFile"));
      findMenuItem.addActionListener(_listener.add(this, findMenuItem, "displayFindDialog"));
      findNextMenuItem.addActionListener(_listener.add(this, findNextMenuItem, "search"));

      // Makes the filename field's document use "\n" as its end-of-line string.
      jTxtFileName.getDocument().putProperty("DefaultEditorKit.EndOfLineStringProperty", "\n");

      _viewPreviousItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            viewPreviousFileAction();
         }
      });
      _viewCurrentItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            viewCurrentFileAction();
         }
      });

   }

   /**
    * Applies the stored font and colours to the text pane when a client app exists. Missing
    * properties fall back to the look and feel's TextField font, white background and TextArea
    * foreground; a font string that Font.decode rejects keeps the default font.
    */
   private void init() {
      if (_initd)
         return;

      Color backColor = null;
      Color foreColor = null;
      Font textFont = null;
      if (ClientAppCheck.haveClientApp()) {
         HECGlobalProperties props = ClientApp.app().getGlobalProperties();

         // setup font
         String fontProp = props.getProp(FONT_PROP);
         textFont = UIManager.getFont("TextField.font");
         if (fontProp != null) {
            Font f = Font.decode(fontProp);
            if (f != null) {
               textFont = f;
            }
         }

         // setup background color
         String backColorProp = props.getProp(BACKGROUND_PROP);
         if (backColorProp == null) {
            backColor = Color.white;
         } else {
            // The property holds the integer from Color.getRGB, as written by selectBackground,
            // and the Color(int) constructor turns it back into an opaque colour.
            backColor = new Color(RMAIO.parseInt(backColorProp));
         }

         // setup the foreground color
         String foreColorProp = props.getProp(FOREGROUND_PROP);
         if (foreColorProp == null) {
            foreColor = UIManager.getColor("TextArea.foreground");
         } else {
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
   }

   /**
    * Shows a string directly: hides the filename row and Refresh, since there is no file, switches
    * to plain text and marks the form as read so it can be shown.
    */
   public void fillForm(String text) {
      jTxtFileName.setVisible(false);
      jLblFileName.setVisible(false);
      _refreshMenuItem.setVisible(false);
      setHTTPText(false);
      _readFile = true;
      Document doc = jTA_text.getDocument();

      try {
         // Inserting at offset 0 places the string before any text already in the document rather
         // than replacing it.
         doc.insertString(0, text, null);
      } catch (BadLocationException bel) {
         System.out.println(bel);
      }
   }

   public void fillForm(Identifier id) {
      fillForm(id, true);
   }


   /**
    * Loads a file into the pane and returns silently on a null id, leaving _readFile false so the
    * frame cannot be shown. A remote id that carries no HecFile is resolved through
    * getFileIdentifier; a failed lookup or a missing local file shows a message and returns before
    * any read. The file size is used only to size the read buffer, defaulting to 1024.
    */
   public void fillForm(Identifier id, boolean remote) {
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
      long fileSize = 1024;
      if (remote) {
         HecFile file;
         if (_id.getFile() == null) {

            Identifier retId = getFileIdentifier(id);
            if (retId == null) {
               JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
               return;
            }
            file = retId.getFile();
         } else {
            file = _id.getFile();
         }
         if (file == null) {
            JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
            return;
         }

         // remember the current file
         _viewCurrentItem.setObject(file);

         // check for previous file

         String prevFilePath = file.getPath().concat(".bak");
         checkPreviousFileRemote(prevFilePath);

         reader = file.getBufferedReader();
         fileSize = file.length();
      } else {
         try {
            reader = new BufferedReader(new FileReader(id.getPath()));
            File f = new File(id.getPath());
            fileSize = f.length();
         } catch(FileNotFoundException nfe) {
            System.out.println("fillForm: FileNotFoundException " + nfe);
          JOptionPane.showMessageDialog(getParent(), "Can't find file " + id.getPath());
          return;
         }
      }
      readFile( reader, fileSize);
   }

   protected abstract Identifier getFileIdentifier(Identifier id);

   /**
    * Reads all text from the reader into the pane and returns true when a reader was given, even
    * if the read itself threw; it always closes the reader and moves the caret to the top. In HTML
    * mode the reader is parsed into a new HTMLDocument; otherwise lines are joined with "\n", so
    * any "\r\n" endings become "\n". A null reader returns false, and only the first of
    * consecutive null attempts waits 500 ms before returning.
    */
   protected boolean readFile(BufferedReader reader, long fileSize) {
      // count attempts; pause briefly when no reader was available
      _readAttempts++;
      if (reader != null) {
         _readAttempts = 0;
         try {
            if (_useHttp)
               jTA_text.read(reader, new HTMLDocument());
            else {
               // The 20 extra characters allow room beyond the file length, for example 1000 bytes
               // gives a capacity of 1020.
               StringBuffer buffer = new StringBuffer( (int) fileSize + 20);
               String line;
               while ( (line = reader.readLine()) !=null) {
                  buffer.append(line);
                  buffer.append("\n");
               }
               jTA_text.setText(buffer.toString());
            }
            _readFile = true;

         } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
         }
         try {
            reader.close();
         } catch (IOException ioe) {
            System.out.println("Failed to close reader " + ioe);
         }
         jTA_text.setCaretPosition(0);

         return true;
      } else {
         if (_readAttempts < 2) {
            try {
               Thread.sleep(500);
            } catch (InterruptedException ie) {}

         }
      }
      return false;
   }

   /**
    * Switches the pane back to the current file; an item without a HecFile object hides itself.
    * The title, filename and menu items change only when readFile reports success.
    */
   protected void viewCurrentFileAction() {
      Object obj = _viewCurrentItem.getObject();
      if (! (obj instanceof HecFile)) {
         _viewCurrentItem.setVisible(false);
         return;
      }
      HecFile file = (HecFile)obj;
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
    * Mirror of viewCurrentFileAction for the ".bak" file: on a successful read it shows Current
    * Version and hides Previous Version.
    */
   protected void viewPreviousFileAction() {
      Object obj = _viewPreviousItem.getObject();
      if (! (obj instanceof HecFile)) {
         _viewPreviousItem.setVisible(false);
         return;
      }
      HecFile file = (HecFile)obj;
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
    * Looks up the ".bak" path through the subclass and, when it exists and resolves, attaches its
    * file to the Previous Version item and shows it. Any exception is only logged, so a failed
    * check never stops the main file from loading.
    */
   private void checkPreviousFileRemote(String prevFilePath) {
      try {
         if (fileExists(prevFilePath)) {
            // get the id of the previous file
            Identifier id = new Identifier(prevFilePath);
            Identifier retId = getFileIdentifier(id);
            if (retId != null) {
               HecFile file = retId.getFile();
               _viewPreviousItem.setObject(file);
               _viewPreviousItem.setVisible(true);

            }
         }
      } catch(Exception e) {
         System.out.println("checkPreviousFileRemote:Error" +
                            " checking for previous file " + e);
      }
   }


   protected abstract boolean fileExists(String filePath);

   public void setFileNameFieldVisible(boolean b) {
      jLblFileName.setVisible(b);
      jTxtFileName.setVisible(b);
   }

   /**
    * Refuses to show the frame until some text has been loaded. Focus and caret are set later on
    * the event thread so they take effect once the frame is on screen.
    */
   public void setVisible(boolean b) {
      if ( (b == true) && (_readFile == false)) {
         return;
      }
      if (b == true) {
         init();
         SwingUtilities.invokeLater(new Runnable() {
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
    * HTML mode hides Search and Format, which only apply to plain text; Print stays visible in
    * both modes. The Format menu is null when no client app exists, hence the checks.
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
      } else {
         jTA_text.setContentType("text/plain");
         _searchMenu.setVisible(true);
         _printMenuItem.setVisible(true);
         if (_formatMenu != null) {
            _formatMenu.setVisible(true);
         }
      }
   }

   /**
    * Cancelling the chooser returns null and changes nothing; otherwise the colour is applied and
    * saved as its getRGB integer, the form init reads back.
    */
   public void selectForeground() {
      Color c = JColorChooser.showDialog(this, "Select Foreground Color", jTA_text.getForeground());
      if (c == null) {
         return;
      }
      jTA_text.setForeground(c);
      if (ClientAppCheck.haveClientApp()) {
         HECGlobalProperties props = ClientApp.app().getGlobalProperties();
         props.setProp(FOREGROUND_PROP, "" + c.getRGB());
      }

   }

   public void selectBackground() {
      Color c = JColorChooser.showDialog(this, "Select Background Color", jTA_text.getBackground());
      if (c == null) {
         return;
      }

      jTA_text.setBackground(c);
      if (ClientAppCheck.haveClientApp()) {
         HECGlobalProperties props = ClientApp.app().getGlobalProperties();
         props.setProp(BACKGROUND_PROP, "" + c.getRGB());
      }

   }

   /**
    * A null selected font means the chooser was cancelled; the chosen font is saved through
    * RMAUtil.getFontString.
    */
   public void selectFont() {
      FontChooser chooser = new FontChooser(this, "Select Font", true, jTA_text.getFont());
      Font f = chooser.getSelectedFont();
      if (f == null) {
         return;
      }

      jTA_text.setFont(f);
      if (ClientAppCheck.haveClientApp()) {
         HECGlobalProperties props = ClientApp.app().getGlobalProperties();
         props.setProp(FONT_PROP, RMAUtil.getFontString(f));
      }
   }

   /**
    * Maps a page index to the lines drawn on that page, so a page that is printed again shows the
    * same lines.
    */
   private Hashtable<Integer, Vector<String>> m_printCache = new Hashtable<>();

   /**
    * Printing starts only after the user confirms the dialog; the date, the page cache and the
    * line tokenizer are reset just before the job so each job starts from the first line.
    * StringTokenizer returns no empty tokens, so blank lines in the text are not printed.
    */
   public void printFile() {
      try {
         PrinterJob prnJob = PrinterJob.getPrinterJob();
         prnJob.setPrintable(this);
         if (!prnJob.printDialog()) {
            return;
         }

         _printDateStr = null;
         m_printCache.clear();
         _printTokenizer = new StringTokenizer(jTA_text.getText(), "\n");

         prnJob.print();
      } catch (PrinterException e) {
         e.printStackTrace();
         System.err.println("Printing error: " + e.toString());
      }
   }

   /**
    * Called by the printer job for each page index, possibly more than once per index. A new index
    * takes lines from the shared tokenizer until the page is full and caches them; a known index
    * redraws its cached lines.
    */
   public int print(Graphics g, PageFormat pageFormat, int pageIndex)
     throws PrinterException {
      // text set directly has no file identifier
      String fileName = _id == null ? "" : RMAIO.getFileFromPath(_id.getPath());

      if (_printDateStr == null)
         _printDateStr = new Date().toString().substring(4);

      // Once every line has been consumed, a page index not already rendered ends the job.
      if (!_printTokenizer.hasMoreTokens() && !m_printCache.containsKey(new Integer(pageIndex)))
         return Printable.NO_SUCH_PAGE;

      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(Color.black);

      double scale = 1;
      int fontHeight = 10;
      g2.setFont(new Font("Helvetica", Font.PLAIN, fontHeight));
      fontHeight = g2.getFontMetrics().getHeight();
      double pageHeight = pageFormat.getImageableHeight() - fontHeight;
      double pageWidth = pageFormat.getImageableWidth();

      double areaWidth = jTA_text.getWidth();
      if (areaWidth >= pageWidth) {
         scale = pageWidth / areaWidth;
      }

      // The header sits 10 points in and 12 down from the printable corner, and the first text
      // line starts 36 points below it.
      int x = (int) pageFormat.getImageableX() + 10;
      int y = (int) pageFormat.getImageableY() + 12;
      g.drawString("File: " + fileName + ", Page: " + (pageIndex + 1), x, y);
      y += 36; // add space
      pageHeight = pageFormat.getImageableY() + pageFormat.getImageableHeight();

      // pages may be rendered more than once, so cache the lines of each page
      Vector<String> printCacheData = m_printCache.get(new Integer(pageIndex));
      if (printCacheData == null) {
         printCacheData = new Vector<String>();
         m_printCache.put(new Integer(pageIndex), printCacheData);

         // Lines are 12 points apart and are drawn while the next line still ends above the
         // printable bottom. For a printable area starting at y 72 with height 648, text starts at
         // 120 and lines fit at 120 through 696, so 49 lines per page.
         while (y + 12 < pageHeight) {
            if (!_printTokenizer.hasMoreTokens())
               break;
            String str = _printTokenizer.nextToken();
            printCacheData.addElement(str);
            g.drawString(str, x, y);
            y += (12);
         }
      } else {
         for (int i = 0; i < printCacheData.size(); i++) {
            g.drawString(printCacheData.elementAt(i), x, y);
            y += (12);
         }
      }
      return Printable.PAGE_EXISTS;
   }


}
