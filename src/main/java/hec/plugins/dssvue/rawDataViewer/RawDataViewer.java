/*
 * Shows a read-only text dump of one DataContainer in a non-modal dialog. The constructor builds
 * the controls, wires keyboard actions, then fills the text area by reflecting over the
 * container's public fields. fillForm writes each field as "name:value" and sends array values
 * through addArray. addArray passes primitive arrays to addPrimativeArray and nested or object
 * arrays to addDimensionalArray. All output goes into one StringBuilder that is set into the text
 * area once at the end. The TextSearcher is created on the first find request, and the search
 * methods do nothing until then.
 */
package hec.plugins.dssvue.rawDataViewer;

import hec.io.DataContainer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.swing.TextSearcher;

public class RawDataViewer
    extends RmaJDialog {
  /**
   * Container whose public fields are dumped; set once by the constructor and read by fillForm.
   */
  private DataContainer _dc;
  private RmaJTextField _pathnameFld;
  private RSyntaxTextArea _rawDataFld;
  private ButtonCmdPanel _cmdPanel;
  /**
   * Null until displayFindDialog first runs; search, searchNext and searchPrevious return early
   * while it is null.
   */
  private TextSearcher _searcher;

  /**
   * Order matters here: buildControls creates the fields that addListeners and fillForm
   * dereference. setSize after pack replaces the packed size with 400x400.
   */
  public RawDataViewer(Frame parent, DataContainer dc) {
    super(parent, false);
    _dc = dc;
    buildControls();
    addListeners();
    fillForm();
    this.pack();
    this.setSize(400, 400);
    this.setLocationRelativeTo(parent);
  }

  /**
   * Every cell uses RELATIVE placement. REMAINDER ends a row, so the label and pathname field
   * share the first row and the text area and button panel each take a full row below it. Only the
   * text area has weighty 1, so it takes all extra height when the dialog is resized.
   */
  private void buildControls() {
    this.getContentPane().setLayout(new GridBagLayout());
    JLabel label = new JLabel("Pathname:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;
    this.getContentPane().add(label, gbc);

    _pathnameFld = new RmaJTextField();
    _pathnameFld.setEditable(false);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5505;
    this.getContentPane().add(_pathnameFld, gbc);

    // The fixed 500x500 preferred viewport makes pack size the scroll pane the same way whatever
    // the text length is.
    _rawDataFld = new RSyntaxTextArea() {
      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension d = new Dimension();
        d.height = 500;
        d.width=500;
        return (d);
      }
    };
    _rawDataFld.setEditable(false);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    this.getContentPane().add(new RTextScrollPane(_rawDataFld), gbc);

    // The same value 256 is matched in the listener's switch to hide the dialog.
    _cmdPanel=new ButtonCmdPanel(256);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    this.getContentPane().add(_cmdPanel, gbc);


  }

  private void addListeners() {
    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

      // Only event id 256 is handled. It hides the dialog without disposing it; any other id is
      // ignored.
      public void buttonCmdActionPerformed(ActionEvent e) {
        switch(e.getID()) {
          case 256: {
            RawDataViewer.this.setVisible(false);
            break;
          }
        }

      }
    });
    
    // Add ctrl-f to perform a find
    InputMap imap = ((JComponent) getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    // WHEN_IN_FOCUSED_WINDOW on the content pane lets Ctrl+F and F3 fire from any component in the
    // dialog, not just the text area.
    ActionMap amap = ((JComponent) getContentPane()).getActionMap();
    @SuppressWarnings("serial")
    AbstractAction findAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        displayFindDialog();
      }
    };
    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK),"find");
    amap.put("find",findAction);
    
    imap = ((JComponent) getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    amap = ((JComponent) getContentPane()).getActionMap();
    @SuppressWarnings("serial")
    AbstractAction findAgainAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        searchNext();
      }
    };
    // F3 calls searchNext, which does nothing until Ctrl+F has created the searcher.
    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),"findNext");
    amap.put("findNext",findAgainAction);
    
    @SuppressWarnings("serial")
    Action goToLineAction = new AbstractAction("GoToLine") {
      @Override
      public void actionPerformed(ActionEvent e) {
        gotoLineAction();
      }
    };
    _rawDataFld.getActionMap().put("GoToLine", goToLineAction);
    // Bound in the text area's default input map, so Ctrl+L works only while the text area itself
    // has focus.
    _rawDataFld.getInputMap().put(KeyStroke.getKeyStroke("control L"), "GoToLine");

    
  
    @SuppressWarnings("serial")
    Action increaseFontSize = new AbstractAction("IncreaseFont") {
      @Override
      public void actionPerformed(ActionEvent e) {
        changeFont(1);
      }
    };
    @SuppressWarnings("serial")
    Action decreaseFontSize = new AbstractAction("DecreaseFont") {
      @Override
      public void actionPerformed(ActionEvent e) {
        changeFont(-1);
      }
    };
    _rawDataFld.getActionMap().put("IncreaseFontSize",increaseFontSize);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+= and Ctrl+- work while the text area or a
    // component inside it has focus.
    _rawDataFld.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.CTRL_MASK), "IncreaseFontSize");
    _rawDataFld.getActionMap().put("DecreaseFontSize",decreaseFontSize);
    _rawDataFld.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK), "DecreaseFontSize");
    

  }

  /**
   * Keeps the font name and style and adds sizeChange to the point size. A result below 1 is
   * refused: at size 1, a step of -1 gives 0 and the font is left unchanged. revalidate lays the
   * dialog out again for the new metrics.
   */
  protected void changeFont(int sizeChange) {
    Font f=_rawDataFld.getFont();
    int newSize=f.getSize()+sizeChange;
    if (newSize < 1) return;
    f=new Font(f.getFontName(),f.getStyle(),newSize);
    _rawDataFld.setFont(f);
    this.revalidate();
  }

  protected void gotoLineAction() {
    // The prompt shows a 1-based range taken from the text area's current line count.
    String line=JOptionPane.showInputDialog(this, "Enter line-number to (1.."+_rawDataFld.getLineCount()+")", "Go To Line",JOptionPane.PLAIN_MESSAGE);
    
    // Cancel returns null, which skips the jump.
    if (line != null) {
      try {
        // Converts to a 0-based index: entering "1" gives 0, and entering "0" gives -1, which the
        // range check rejects.
        int ln = Integer.parseInt(line)-1;
        if (ln < 0 || ln >= _rawDataFld.getLineCount()) {
          return;
        }
        // Scrolls the line start into view before moving the caret there.
        _rawDataFld.scrollRectToVisible(_rawDataFld.modelToView(_rawDataFld.getLineStartOffset(ln)));
        _rawDataFld.setCaretPosition(_rawDataFld.getLineStartOffset(ln));
      } catch (Exception ex) {

      }
    }
  }


  /**
   * Sets the pathname field and title from fullName, builds the dump, then puts the caret at
   * offset 0 so the view opens at the first line.
   */
  private void fillForm() {
    _pathnameFld.setText(_dc.fullName);
    this.setTitle(_dc.fullName);
    fillForm(_dc);
    _rawDataFld.setCaretPosition(0);
  }

  /**
   * Output is the class name, a blank line, then one line per public field (getFields includes
   * inherited public fields). A null value prints as "name:-null-". A field that cannot be read is
   * logged to stdout and gets an explanatory line in place of its value.
   */
  private void fillForm(DataContainer dc) {
    StringBuilder builder = new StringBuilder();

    Field fields[] = dc.getClass().getFields();

    builder.append(dc.getClass().getName());
    builder.append("\n");
    builder.append("\n");
    for (int i = 0; i < fields.length; i++) {
      Field f = fields[i];
      builder.append(f.getName());
      builder.append(":");
      // Enables reflective reading of the field before get is called.
      f.setAccessible(true);

      Object obj;
      try {
        obj = f.get(dc);
      } catch (IllegalArgumentException | IllegalAccessException ex) {
        System.out.println("fillForm:"+ex);
        builder.append("-Unabled to retrieve Field Information for "+f.getName());
        builder.append("\n");
        continue;
      }
      if (obj == null) {
        builder.append("-null-");
      }
      else if (obj.getClass().isArray()) {
        addArray(builder, obj);
      }
      else {
        builder.append(obj.toString());
      }
      builder.append("\n");

    }

    _rawDataFld.setText(builder.toString());

  }

  /**
   * A primitive component type gets a line break, then one item per line with a one-space indent.
   * For example, double {1.5} gives " Length:1\n [0]=1.5\n". Arrays of arrays and arrays of
   * objects go to addDimensionalArray.
   */
  private void addArray(StringBuilder builder, Object obj) {
    Class c = obj.getClass();
    Class type = c.getComponentType();

    if (type.isPrimitive()) {
      StringBuilder arrayBuilder = null;
      builder.append("\n");
      addPrimativeArray(builder, obj, "\n", " ");
    }
    else if (type.isArray()) {
      addDimensionalArray(builder, obj);
    }
    else if (c.isArray()) {
      addDimensionalArray(builder, obj);
    }

  }

  /**
   * Handles two-dimensional primitive arrays row by row: it prints the outer length, then a "[i]"
   * header and each row through addPrimativeArray. Double rows use newline separators with indent
   * "  [i]". The other types use ", " and a two-space indent. For example, int[][] {{1,2}} ends
   * with "  Length:2\n  [0]=1,   [1]=2, ".
   */
  private void addDimensionalArray(StringBuilder builder, Object obj) {
    Class c = obj.getClass();
    Class type = c.getComponentType();

    if (type == new double[0].getClass()) {
      double[][] array = (double[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, "\n", "  [" + i + "]");
      }
    }
    else if (type == new int[0].getClass()) {
      int[][] array = (int[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else if (type == new short[0].getClass()) {
      short[][] array = (short[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else if (type == new char[0].getClass()) {
      char[][] array = (char[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else if (type == new long[0].getClass()) {
      long[][] array = (long[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else if (type == new byte[0].getClass()) {
      byte[][] array = (byte[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else if (type == new float[0].getClass()) {
      float[][] array = (float[][]) obj;
      builder.append("\n Length:");
      builder.append(array.length);
      for (int i = 0; i < array.length; i++) {
        obj = array[i];
        builder.append("\n [");
        builder.append(i);
        builder.append("]\n");
        addPrimativeArray(builder, obj, ", ", "  ");
      }
    }
    else {
      Object[] array = (Object[]) obj;
      int length = array.length;

      builder.append("\n Length:");
      builder.append(array.length);
      builder.append("\n");

      for (int i = 0; i < length; i++) {
        obj = array[i];
        builder.append(" [");
        builder.append(i);
        builder.append("]=");
        if (obj == null) {
          // A null element prints as "<null>" instead of failing in toString.
          obj = "<null>";
        }
        builder.append(obj.toString());
        builder.append("\n");
      }
    }

  }

  /**
   * Writes indent + "Length:n" and a newline, then indent + "[i]=" + value + itemSep for each
   * item. The caller's itemSep decides whether items stack on separate lines or run on one line. A
   * component type not matched below appends nothing.
   */
  private void addPrimativeArray(StringBuilder builder, Object obj, String itemSep, String indent) {
    Class c = obj.getClass();
    Class type = c.getComponentType();

    if (type == int.class) {
      int[] array = (int[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == byte.class) {
      byte[] array = (byte[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == float.class) {
      float[] array = (float[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == double.class) {
      double[] array = (double[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == long.class) {
      long[] array = (long[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == short.class) {
      short[] array = (short[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == char.class) {
      char[] array = (char[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }
    else if (type == boolean.class) {
      boolean[] array = (boolean[]) obj;
      int length = array.length;
      builder.append(indent);
      builder.append("Length:");
      builder.append(length);
      builder.append("\n");
      for (int i = 0; i < length; i++) {
        builder.append(indent);
        builder.append("[");
        builder.append(i);
        builder.append("]=");
        builder.append(array[i]);
        builder.append(itemSep);

      }
    }

  }
  
  
  /**
   * Creates the searcher once and reuses it, so later searches continue from the same searcher.
   */
  public void displayFindDialog() {
    if (_searcher== null) {
      _searcher= new TextSearcher(_rawDataFld);
    }
    _searcher.displayFindDialog();
  }
  
  /**
   * Each search method delegates to the searcher and returns quietly if no find dialog has been
   * opened yet.
   */
  public void search () {
    if (_searcher==null) return;
    _searcher.search();
  }
  
  public void searchNext() {
    if (_searcher==null) return;
    _searcher.searchNext();
  }
  
  public void searchPrevious() {
    if (_searcher == null) return;
    _searcher.searchPrevious();
  }


}
