/*
 * Shows the progress of a remote compute that runs on a background thread: a styled message log, a
 * status line, a per-task progress bar, an overall bar for multi-task runs, and one button that
 * either closes the window or cancels the compute. setVisible(true) clears the log and starts the
 * Runnable given to setRmiCall on a new thread. The worker reports back through the print, status
 * and progress methods, which hand the UI changes to the event dispatch thread and copy the text
 * to the optional log writer from setLogFile. The button's current text, together with
 * _computeCanceled and _canceled, decides what a press or window close does. workComplete or
 * setVisible(false) releases the thread reference and closes the log writer.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.swing.RmaJFrame;
import rma.text.ColorFormatter;
import rma.util.RMAIO;

//--------------------------------------------------------------------------------
/**** Note about displaying messages.
     A message beginning with the terminal backspace character, char(8) ("\b"), is flagged
     for overwrite; displayMessage strips that character before the message is shown.
  **/
//--------------------------------------------------------------------------------
public class RMIProgressDialog extends RmaJFrame implements RMIProgressDisplay
{
  /**
   * Together with "Cancel Compute", this label makes closeButtonAction notify the remote callback
   * instead of hiding the window.
   */
  public static final String CANCEL_COMPUTE_BUTTON_TEXT = "Stop Compute";

  /**
   * Work started on a fresh thread each time the window is shown; when null, showing starts
   * nothing. cleanUp clears it, so it must be set again before every run.
   */
  Runnable _run = null;
  /**
   * Divisor for accumulated progress: 1 means each setProgress value is an absolute percent; any
   * other value makes each call add p / _factor to the bar.
   */
  int _factor = 1;
  /**
   * Optional copy of messages and status text; null turns logging off. It is closed and nulled by
   * workComplete, cleanUp and setLogFile.
   */
  protected RmiProgessLogFileWriter _logWriter;
  /**
   * Used only to center the window the first time it becomes visible.
   */
  Frame _parent;
  /**
   * True after the user asked the remote compute to cancel. While it is true, printStatus ignores
   * new text and the Close branch of closeButtonAction is blocked. It is reset on show, in
   * workComplete, and by setCanceledComputeFinished(true).
   */
  protected boolean _computeCanceled;

  /**
   * Color names handed to the log writer; the setters below keep them in step with the matching
   * Color fields.
   */
  protected String _backgroundColorString = "gray";
  String _warningColorString = "magenta";
  String _errorColorString = "red";
  String _textColorString = "black";

  /**
   * Uses the look-and-feel color for a disabled text field when that key exists, otherwise the
   * inactive one.
   */
  Color _backgroundColor = UIManager.getColor(UIManager.getColor("TextField.disabledBackground") != null ? "TextField.disabledBackground" : "TextField.inactiveBackground");
  Color _warningColor = Color.magenta;
  Color _errorColor = Color.red;
  Color _textColor = Color.black;

  /**
   * When null, displayMessage falls back to the look-and-feel TextField.font.
   */
  Font _textAreaFont = null;
  /**
   * Built on the first right-click in the message pane and then reused.
   */
  JPopupMenu _popupMenu;
  /**
   * One listener shared by both buttons and the popup menu items; it dispatches on the event
   * source.
   */
  SymAction lSymAction = new SymAction();

  //--------------------------------------------------------------------------------
  public RMIProgressDialog(Frame parent, String title, int numberTasks, boolean modal)
  //--------------------------------------------------------------------------------
  {
    _parent = parent;
    // A count of 1 hides the overall progress bar.
    initDialog(title,numberTasks);
  }
  //--------------------------------------------------------------------------------
  public RMIProgressDialog(Frame parent, String title, boolean modal)
  //--------------------------------------------------------------------------------
  {
    _parent = parent;
    // Single-task window, so the overall bar starts hidden.
    initDialog(title,1);
  }
  //--------------------------------------------------------------------------------
  public RMIProgressDialog(Frame parent, boolean modal)
  //--------------------------------------------------------------------------------
  {
    _parent = parent;
    initDialog("",1);
  }

  

  /////////////////////////
  // *** Instance Data ***
  /////////////////////////

  // number of tasks to complete during RMI Call
  protected int _numberTasks;

  // The current task number
  protected int _currentTaskNumber = 0;

  // *** Components ***

  // ..Top Panel
  JPanel _textAreaPanel;

  // ..Center Panel
  JPanel _bottomPanel;

  //..ButtonPanel
  JButton _closeButton;
  JButton _button2;
  /**
   * Read-only styled log; its plain text is what saveFile writes.
   */
  protected JTextPane _textAreaMessage;

  JLabel _label1;
  JProgressBar _taskProgressBar;
  JProgressBar _overAllProgressBar;
  protected JTextField _textFieldStatus;

  protected void initDialog(String title, int numberTasks)
  {
    // Stored before the components are built, because the overall bar's visibility is decided from
    // it further down.
    _numberTasks = numberTasks;
    // Prevent users from x-ing out of our window
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    setTitle(title);

    GridBagLayout gridBagLayout = new GridBagLayout();
    getContentPane().setLayout(gridBagLayout);

    // Base size of 430 x 318 plus the frame insets; addNotify grows it by the insets again once
    // the native peer exists.
    setSize(getInsets().left + getInsets().right + 430,getInsets().top + getInsets().bottom + 318);

    _label1 = new JLabel("Message Output");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 0,0);
    getContentPane().add(_label1,gbc);

    // .. Top Panel -- Message Text Area
    _textAreaPanel = new JPanel();
    {
      gridBagLayout = new GridBagLayout();
      _textAreaPanel.setLayout(gridBagLayout);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0;
      gbc.gridheight = 2;
      // A weighty of 5 against 1 for the bottom panel gives the message area most of the extra
      // height when the window is resized.
      gbc.weighty = 5.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.insets = new Insets(0, 0, 0,0);
      getContentPane().add(_textAreaPanel,gbc);

      {
        // .. Use a JTextPane inside a scroll pane so that user can scroll the text
        JScrollPane scrollPane = new JScrollPane()
        {
          public Dimension getPreferredSize()
          {
            // A fixed preferred size, so long messages scroll instead of growing the layout.
            return new Dimension(300, 300);
          }

          public float getAlignmentX()
          {
            return 0.0F;
          }
        };

        scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED));
        _textAreaMessage = new JTextPane();
        _textAreaMessage.setEditable(false);
        _textAreaMessage.setBackground(_backgroundColor);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.gridheight = 2;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 0, 0,0);
        scrollPane.getViewport().add(_textAreaMessage);
        _textAreaPanel.add(scrollPane,gbc);
      }
    }
    // .. Bottom Panel contains status and progess bar
    _bottomPanel = new JPanel();
    {
      gridBagLayout = new GridBagLayout();
      _bottomPanel.setLayout(gridBagLayout);
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.insets = new Insets(0, 0, 0,0);
      getContentPane().add(_bottomPanel,gbc);

      // Status Text Field
      _textFieldStatus = new JTextField();
      {
        // not editable so user can't change
        _textFieldStatus.setEditable(false);
        _textFieldStatus.setText("Status");

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(5, 0, 0,0);
        _bottomPanel.add(_textFieldStatus,gbc);
      }
      // Task Progress Bar

      _taskProgressBar = new JProgressBar()
      {
        public void setValue(int val)
        {
          // Do not allow value to go to the minimum ever
          // make the minimum one
          super.setValue((val == getMinimum()) ? getMinimum() + 1 : val);
        }
      };
      _taskProgressBar.setStringPainted(true);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.weighty = 1.5;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.insets = new Insets(5, 0, 0,0);
      _bottomPanel.add(_taskProgressBar,gbc);
      _taskProgressBar.setMinimum(0);
      // Given the override, this is the same as setValue(0); the bar starts at 1.
      _taskProgressBar.setValue(_taskProgressBar.getMinimum() + 1);

      // Overall Progress Bar

      _overAllProgressBar = new JProgressBar()
      {
        public void setValue(int val)
        {
          // Same minimum-plus-one rule as the task bar.
          super.setValue((val == getMinimum()) ? getMinimum() + 1 : val);
        }
      };
      // The post-increments place the overall bar in row 3, the close button in row 4 and the save
      // button's constraints in row 5.
      int gridy = 3;
      _overAllProgressBar.setStringPainted(true);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = gridy++;
      gbc.gridwidth = 2;
      gbc.weightx = 1.0;
      gbc.weighty = 1.5;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.insets = new Insets(5, 0, 0,0);
      _bottomPanel.add(_overAllProgressBar,gbc);
      _overAllProgressBar.setMinimum(0);
      _overAllProgressBar.setValue(_overAllProgressBar.getMinimum() + 1);

      // Overall  Progess bar is show only if numberTasks is greater than 1

      if (_numberTasks == 1)
        _overAllProgressBar.setVisible(false);

      // Close Button

      _closeButton = new JButton("Close");
      {
        // Stays disabled until setNumberTasks with more than one task, setComputeCanceledCallback,
        // or workComplete enables it.
        _closeButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(0, 0, 10, 0);
        _bottomPanel.add(_closeButton,gbc);
      }
      //..Save Compute Message Button
      _button2 = new JButton("Save Compute Messages");
      {
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(0, 0, 10, 0);
      }
    }

    // *** Add Listeners ***

    SymWindow aSymWindow = new SymWindow();
    // With DO_NOTHING_ON_CLOSE set, the title-bar close reaches closeButtonAction through this
    // listener, so it behaves like pressing the button.
    this.addWindowListener(aSymWindow);

    _closeButton.addActionListener(lSymAction);
    _button2.addActionListener(lSymAction);

    _closeButton.setFocusable(false);
    this.addWindowListener(new WindowAdapter(){
      public void windowActivated(WindowEvent e){
        // Activation events that arrive while the window is hidden are ignored.
        if(!RMIProgressDialog.this.isVisible())return;
        if( RMAIO.getOSType() != 2){// not brought to front on OS type 2
          RMIProgressDialog.this.toFront();
        }
      }
    });

    // A right-click in the message pane opens the Select All / Copy / Save menu.
    _textAreaMessage.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e)
      {
        if (SwingUtilities.isRightMouseButton(e)) {
          popupMenu(e.getPoint());
        }
      }
    });

    // A right-click on the content pane outside the message pane opens the Always On Top toggle.
    getContentPane().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e)
      {
        if (SwingUtilities.isRightMouseButton(e)) {
          rootPopupMenu(e.getPoint());
        }
      }
    });

  }
  /**
   * Must be called before setVisible(true), or no thread is started.
   */
  public void setRmiCall(Runnable run)
  {
    _run = run;
  }
  public void setTextAreaFont(Font f)
  {
    _textAreaFont = f;
  }
  public Font getTextAreaFont(Font f)
  {
    return _textAreaFont;
  }
  public void addNotify()
  {
    // The size is read before super.addNotify because the real insets are only known once the peer
    // exists. The flag makes the adjustment run once. For example, insets of left 4, right 4, top
    // 24 and bottom 4 turn 430 x 318 into 438 x 346 and shift each component by (4, 24).
    Dimension d = getSize();
    super.addNotify();
    if (fComponentsAdjusted)
      return;
    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width, getInsets().top +
      getInsets().bottom + d.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++)
    {
      Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
  }


  // Used for addNotify check.
  boolean fComponentsAdjusted = false;
  /**
   * Worker thread for the current run; nulled by workComplete and cleanUp without being stopped.
   */
  transient Thread _rmiThread = null;
  /**
   * Set by the last branch of closeButtonAction; the worker polls it through isCanceled.
   */
  boolean _canceled = false;

  /**
   * startRun(false) hides the window and runs cleanUp, like setVisible(false).
   */
  public void startRun(boolean b)
  {
    setVisible(b);
  }
  public void setVisible(boolean b)
  {
    if (b){
      _computeCanceled = false;
      // The wait cursor on the main frame is set back to the default below only when a Runnable is
      // started, or later by the last branch of closeButtonAction.
      ClientApp.frame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Center the dialog only if not already visible
        if (!isVisible())
          this.setLocationRelativeTo(_parent);
    }
    if (b)
    {
      // The previous run's messages are cleared on every show, even when the window is already
      // visible.
      _textAreaMessage.setText("");
      super.setVisible(true);
      if (_run != null)
      {
        _canceled = false;
        // Clean up an old thread that was left running
        if (_rmiThread != null)
        {
          // use deprecated stop method since no real replacement method
          _rmiThread.stop();
          _rmiThread = null;
        }

        // create thread and run
        _rmiThread = new Thread(_run);
        String threadname = _rmiThread.getName();
        _rmiThread.setName("RMIProgressDialog " + threadname);
        // The worker runs one step below normal priority.
        _rmiThread.setPriority(Thread.NORM_PRIORITY - 1);
        _rmiThread.start();
        // For single-task runs the button label is set to Close at start.
        if (_numberTasks < 2)
        {
          _closeButton.setText("Close");
        }
        _closeButton.requestFocus();
        ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    else
    {
      // State is cleared before the window is hidden, so the next show starts without a runnable,
      // callback or log writer.
      cleanUp();
      super.setVisible(false);
    }
  }

  protected void cleanUp()
  {
    // Only references are dropped here; a thread still running keeps going.
    _textAreaMessage.setText("");
    _run = null;
    _callback = null; 
    _rmiThread = null;
    if (_logWriter != null) {
      _logWriter.close();
      _logWriter = null;
    }
  }
  class SymWindow extends java.awt.event.WindowAdapter
  {
    public void windowClosing(java.awt.event.WindowEvent event)
    {
      Object object = event.getSource();
      // Only closing events from this window are handled.
      if (object == RMIProgressDialog.this)
        RMIProgressDialog_WindowClosing(event);
    }
  }

  void RMIProgressDialog_WindowClosing(java.awt.event.WindowEvent event)
  {
    this.closeButtonAction();
  }

  public void setButton2Label(String label)
  {
    _button2.setLabel(label);
  }

  /**
   * With both buttons hidden, workComplete hides the window itself instead of waiting for Close.
   * An error or warning message makes the close button visible again.
   */
  public void buttonIsVisible(boolean visible)
  {
    _closeButton.setVisible(visible);
    _button2.setVisible(visible);
  }

  public void printMessage(String s)
  {
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    // Normal text uses the current text color on the pane background; displayMessage adds the font
    // and appends the text.
    StyleConstants.setForeground(attrs, _textColor);
    StyleConstants.setBackground(attrs, _backgroundColor);
    displayMessage(s,attrs,_textAreaMessage.getDocument());
  }

  public void printErrorMessage(String s)
  {
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    StyleConstants.setForeground(attrs, _errorColor);
    StyleConstants.setBackground(attrs, _backgroundColor);
    displayMessage(s,attrs,_textAreaMessage.getDocument());
    // Errors bring the close button back, so workComplete will leave the window open for the user
    // to read them instead of hiding it.
    if(!_closeButton.isVisible())
      _closeButton.setVisible(true);

    // Errors are also echoed to standard output with a prefix.
    System.out.println("ERROR:" + s);
  }

  public void printWarningMessage(String s)
  {
    SimpleAttributeSet attrs = new SimpleAttributeSet();
    StyleConstants.setForeground(attrs, _warningColor);
    StyleConstants.setBackground(attrs, _backgroundColor);
    // Warnings are the only messages drawn in bold.
    StyleConstants.setBold(attrs, true);
    displayMessage(s,attrs,_textAreaMessage.getDocument());
    if(!_closeButton.isVisible())
      _closeButton.setVisible(true);

    System.out.println("WARNING:" + s);
  }

  public void printLogMessage(String s)
  {
    // Goes only to the log writer and never to the pane. Null attributes mean the writer's current
    // line attributes are used unchanged.
    write2log(s,null);
  }

  /**
   * Appends the message to the document, adding a trailing newline if missing.
   * A message starting with the character char(8) is flagged as overwrite mode;
   * that leading character is removed before the message is displayed.
   */
  protected void displayMessage(String s, SimpleAttributeSet attrs, Document doc)
  {
    // The family of the chosen font is used, one point larger; a 12 point font gives 13 point
    // text.
    Font f = (_textAreaFont != null) ? _textAreaFont : (Font)(UIManager.get("TextField.font"));
    String msg = s;
    StyleConstants.setFontFamily(attrs,f.getFamily());
    StyleConstants.setFontSize(attrs, f.getSize() + 1);
    final boolean overWrite;
    final AttributeSet sAttrs = attrs;
    // Null or empty becomes a blank line. Any other text gets exactly one newline added when it
    // lacks one, so "done" becomes "done\n" and "a\n" stays as it is.
    if (msg == null || msg.length() == 0)
      msg = "\n";
    else
      if (msg.charAt(msg.length() - 1) != '\n') // if last character not a newline, append new line
        msg += "\n";

    // After the newline step msg is never empty, so charAt(0) is always valid. A message that is
    // just the backspace becomes "\b\n" and then "\n".
    if (msg.charAt(0) == 8){
         msg = msg.substring(1);
         overWrite = true;
    }
    else
      overWrite = false;

    if (doc == null)
      doc = _textAreaMessage.getDocument();
    final Document fDoc = doc;
    final boolean foverWrite = overWrite;
    final String sMsg = msg;
    // The log is written on the calling thread before the insert, which may be deferred. It
    // receives the text with the marker removed and the newline added.
    write2log(msg, attrs);
    Runnable run =
      new Runnable()
      {
        public void run()
        {
          try {
            int len = fDoc.getLength();
            // Each message is appended at the end of the document.
            fDoc.insertString(len, sMsg, sAttrs);
          } catch (BadLocationException ex) {
            // If the insert fails, the text goes to standard output instead.
            System.out.println(sMsg);
          }
        }
      };
    // Runs at once on the event dispatch thread, otherwise it is queued there, so worker-thread
    // callers never touch the document directly.
    if (SwingUtilities.isEventDispatchThread())
      run.run();
    else
      SwingUtilities.invokeLater(run);
  }

  public void printStatus(String s)
  {
    final String text = s;
    // The status is logged even when it is then ignored because of a pending cancel.
    write2log(s,null);
    if (_computeCanceled)
      return; // ignore status set after canceling.
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _textFieldStatus.setText(text);
        }
      });
  }
  public void setProgressFactor(int i)
  {
    // Zero becomes 1 so the division in setProgress cannot fail; other values, including
    // negatives, are stored as given.
    if (i == 0)
      i = 1;
    _factor = i;
  }

  public void setProgress(int i)
  {
    final int p = i;
    if (i < 0)
      i = 0;
    if (i > 100)
      i = 100;
    // The UI update is queued on the event dispatch thread; any exception inside it is swallowed.
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try {
            // Absolute mode: the value is the task's percent complete.
            if (_factor == 1) // display progress as is
            {
              int progress = p;
              if (progress > 100)
                progress = 100;
              _taskProgressBar.setValue(p);
              if ((_numberTasks > 1) && (_currentTaskNumber > 0))
              {
                // progress adjusted for % complete overall
                int currentProgress = ((progress + (_currentTaskNumber - 1) * 100) / _numberTasks);
                if (currentProgress > 100)
                  currentProgress = 100;
                _overAllProgressBar.setValue(currentProgress);
                _overAllProgressBar.setString("" + currentProgress + "% Overall");
                _taskProgressBar.setString("" + progress + "% Task");
              }
              
            }
            else
              // display progress accumalated over number of calls
            {
              // Accumulated mode starts from the bar's current value, which includes the
              // minimum-plus-one bump. For example, a value of 10 with p = 25 and factor 5 adds 5
              // to make 15, while p = 3 with factor 5 gives 0, which is raised to 1.
              int progress = _taskProgressBar.getValue();
              int increment = p / _factor;
              if (increment == 0)
              increment = 1;
              progress += increment;
              _taskProgressBar.setValue(progress);
              if ((_numberTasks > 1) && (_currentTaskNumber > 0))
              {
                int currentProgress = ((progress + (_currentTaskNumber - 1) * 100) / _numberTasks);
                _overAllProgressBar.setValue(currentProgress);
                _overAllProgressBar.setString("" + currentProgress + "% Overall");
                _taskProgressBar.setString("" + progress + "% Task");
              }
            }
          } catch (Exception ex) {
            // Swallow exceptions.
          }
        }
      });
  }

  public void setNumberTasks(int numberTasks)
  {
    // More than one task shows the overall bar and turns the button into an enabled "Cancel
    // Compute". A count of 1 hides the bar. Zero or negative counts change nothing on screen.
    _numberTasks = numberTasks;

    if (_numberTasks == 1)
      _overAllProgressBar.setVisible(false);
    else
      if (_numberTasks > 1)
      {
        _overAllProgressBar.setVisible(true);
        _closeButton.setText("Cancel Compute");
        _closeButton.setEnabled(true);
      }
  }

  public void setTaskNumber(int taskNumber)
  {
    // A number past the task count pins the overall bar at 100%. Zero makes setProgress skip the
    // overall update.
    _currentTaskNumber = taskNumber;

    if (taskNumber > _numberTasks)
    {
      _overAllProgressBar.setValue(100);
      _overAllProgressBar.setString("100" + "% Overall");
    }
  }
  public void setLineAttributes(HtmlAttributes a)
  {
    // Line attributes, table rows and separators go only to the log writer; they do nothing when
    // no log file is set.
    if (_logWriter != null)
      _logWriter.setLineAttributes(a);
  }

  public void printTableRow(boolean isHeader, String tableRow)
  {
                    
    if (_logWriter != null)
      _logWriter.printTableRow(isHeader, tableRow);
  }

  public void printSeparator()
  {
    if (_logWriter != null)
      _logWriter.printSeparator();
  }
  public boolean isCanceled(){
    // Polled by the worker; it is set only when the button press matched neither the cancel nor
    // the close case.
    return _canceled;
  }
  //--------------------------------------------------------------------------------
  public void workComplete()
  //--------------------------------------------------------------------------------
  {
    // Called when the run has finished. Only the reference is dropped here.
    _rmiThread = null;
    if (_closeButton.isVisible())
    {
      _closeButton.setText("Close");
      if(_computeCanceled){// this closeButton text might be the stop compute button
        // The flag is cleared before printStatus because printStatus ignores text while a cancel
        // is pending; in the reverse order "Compute Canceled" would never be shown.
        _computeCanceled = false;
        printStatus("Compute Canceled");
      }
      _closeButton.setEnabled(true); 
    }
    else
      setVisible(false);
    if (_logWriter != null) {
      _logWriter.close();
      _logWriter = null;
    }
  }


  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      Object object = event.getSource();
      // Popup items are told apart by their text, so renaming a menu item here or in popupMenu
      // breaks its action unless both places change together.
      if (object == RMIProgressDialog.this._closeButton)
        RMIProgressDialog.this.closeButtonAction();
      else
        if (object == RMIProgressDialog.this._button2)
          RMIProgressDialog.this.button2_Action(event);
      else if(object instanceof JMenuItem) {
        JMenuItem menu  = (JMenuItem)object;
        if("Select All".equals(menu.getText()))
          _textAreaMessage.selectAll();
        else if("Copy".equals(menu.getText()))
          _textAreaMessage.copy();
        else if("Save Compute Messages".equals(menu.getText()))
          button2_Action(event);
      }
    }
  }


  //--------------------------------------------------------------------------------
  void closeButtonAction()
  //--------------------------------------------------------------------------------
  {
    // The action is chosen from the label. A cancel label with a callback asks the remote side to
    // stop. "Close" with no cancel pending hides the window. Anything else, such as "Cancel
    // Compute" without a callback, raises _canceled for the worker to poll.
    String text = _closeButton.getText();
    if((text.equals(CANCEL_COMPUTE_BUTTON_TEXT) || text.equalsIgnoreCase("Cancel Compute")) && _callback != null){
      try {
        _callback.setComputeCanceled(true);
        // The status is printed before the flag is set, because printStatus ignores text once
        // _computeCanceled is true.
        printStatus("Waiting for compute to cancel...");
        _computeCanceled = true;
        _closeButton.setEnabled(false);
      }catch(RemoteException re) {
        // If the remote call throws, no flag is set, so the button, now labelled Close, will hide
        // the window on the next press.
        System.out.println("closeButton_Action: RMI Error notifing compute cancel callback to cancel "+re);
      }
      // The button is relabelled Close but stays disabled until workComplete or
      // setCanceledComputeFinished(true) enables it again.
      _closeButton.setText("Close");
    }else if(text.equals("Close") && !_computeCanceled){ // allow close when compute canceled
      this.setVisible(false);
    }else{ // flag the compute as canceled
      // Restores the cursor that setVisible(true) set to wait.
      ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      _canceled = true;
    }
  }


  //--------------------------------------------------------------------------------
  void button2_Action(java.awt.event.ActionEvent event)
  //--------------------------------------------------------------------------------
  {
    JFileChooser chooser = new JFileChooser();
    // The save dialog opens in the process working directory.
    chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
    int retval = chooser.showSaveDialog(this);
    if (retval == JFileChooser.APPROVE_OPTION)
    {
      File theFile = chooser.getSelectedFile();
      if (theFile == null)
        return;
      saveFile(theFile);
    }
  }


  // --------------------------------------------------------------------------
  boolean saveFile(File theFile)
  //--------------------------------------------------------------------------
  {
    if (theFile == null)
      return false;
    try
    {
      // Writes the plain text of the pane without colors, replacing any existing file.
      BufferedWriter out = new BufferedWriter(new FileWriter(theFile));
      out.write(_textAreaMessage.getText());
      out.flush();
      out.close();
    } catch (IOException e)
    {
      System.out.println("Failed to save file " + theFile.getName() + " " + e);
      JOptionPane.showMessageDialog(null, "Failed to save file", "Save Error",
        JOptionPane.ERROR_MESSAGE);
    }
    // Returns true once a file is given, whether or not the write succeeded; a failure is reported
    // by the dialog above.
    return true;
  }

  //--------------------------------------------------------------------------------
  public void setLogFile(HecFile logFile)
  //--------------------------------------------------------------------------------
  {
    if (_logWriter != null)
      _logWriter.close(); // close old log writer
    // The writer receives the current background color name when it is created.
    _logWriter = new RmiProgessLogFileWriter(logFile,_backgroundColorString);
  }

  protected void write2log(String msg, SimpleAttributeSet attrs)
  {
    write2Log(msg,attrs,_logWriter);
  }

  protected void write2Log(String msg, SimpleAttributeSet attrs, RmiProgessLogFileWriter logWriter)
  {
    // When attributes are given and the writer logs HTML, the line style comes from the message's
    // foreground color. That color is compared with the current error and warning colors: errors
    // go out two sizes larger, warnings one size larger, and the saved color and size are restored
    // after the write. For example, size 3 becomes 5 for an error and then goes back to 3. A
    // foreground that differs from the text color but matches neither is written with unchanged
    // attributes.
    if (logWriter != null)
    {
      HtmlAttributes ha;
      if((attrs != null) && logWriter.usingHtmlForLogging())
      {
        ha = logWriter.getLineAttributes();
        String color = ha.getLineColor();
        int size = ha.getFontSize();
        Color c = StyleConstants.getForeground(attrs);
        if(!c.equals(_textColor))
        {
          if(c.equals(_errorColor))
          {
            ha.setLineColor(_errorColorString);
            ha.setFontSize(size + 2);
          }
          else if(c.equals(_warningColor))
          {
            ha.setLineColor(_warningColorString);
            ha.setFontSize(size + 1);
          }
          logWriter.setLineAttributes(ha);
          logWriter.write(msg);
          ha.setLineColor(color);
          ha.setFontSize(size);
          logWriter.setLineAttributes(ha);
        }
        else
        {
          // Normal text sets the line color to the text color name and leaves it set.
          ha.setLineColor(_textColorString);
          logWriter.setLineAttributes(ha);
          logWriter.write(msg);
        }
      } 
      else 
      {      
        // Without attributes, or for a writer that is not using HTML, the message is written as
        // is.
        logWriter.write(msg);
      }
    }
  }

  public void setBackground(String color)
  {
    // The name is stored even when it maps to no color, in which case the previous Color is kept.
    _backgroundColorString = color;
    Color c = ColorFormatter.colorForName(color);
    if (c != null)
      _backgroundColor = c;
    // The swap to light gray happens only when the stored Color is the Color.gray object itself,
    // since this is a reference comparison.
    if(_backgroundColor == Color.gray) // just a little easier to read
    {
      _backgroundColor = Color.lightGray;
    }
    // Text already shown keeps the background it was inserted with; only the pane itself changes
    // at once.
    _textAreaMessage.setBackground(_backgroundColor);
  }

  public void setWarningColor(String color)
  {
    // Only later messages use the new color; write2Log also compares against it to pick the log
    // style.
    _warningColorString = color;
    Color c = ColorFormatter.colorForName(color);
    if (c != null)
      _warningColor = c;
  }

  public void setErrorColor(String color)
  {
    _errorColorString = color;
    Color c = ColorFormatter.colorForName(color);
    if (c != null)
      _errorColor = c;
  }

  public void setTextColor(String color)
  {
    _textColorString = color;
    Color c = ColorFormatter.colorForName(color);
    if (c != null)
      _textColor = c;
  }
  protected void popupMenu(Point p){
    // Built once; its items use the shared listener, which matches them by text.
    if(_popupMenu == null){
      _popupMenu = new JPopupMenu();
      JMenuItem menuItem = new JMenuItem("Select All");
      menuItem.addActionListener(lSymAction);
      _popupMenu.add(menuItem);
      menuItem = new JMenuItem("Copy");
      menuItem.addActionListener(lSymAction);
      _popupMenu.add(menuItem);
      menuItem = new JMenuItem("Save Compute Messages");
      menuItem.addActionListener(lSymAction);
      _popupMenu.add(menuItem);
    }

    _popupMenu.show(_textAreaMessage,(int)p.getX(),(int)p.getY());
  }
  protected void rootPopupMenu(Point p){
    // Nothing is shown where the platform cannot keep windows on top. The menu is rebuilt each
    // time so the check mark shows the current state.
    if(!isAlwaysOnTopSupported())return;
    JPopupMenu popupMenu = new JPopupMenu();
    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem("Always On Top",isAlwaysOnTop());
    menuItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        Object obj = e.getSource();
        JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)obj;
        setAlwaysOnTop(menuItem.isSelected());
      }
    });
    popupMenu.add(menuItem);

    popupMenu.show(getContentPane(),(int)p.getX(),(int)p.getY());
  }

  /**
   * Remote hook used to ask the compute to stop; cleared by cleanUp when the window hides.
   */
  private RMIComputeCanceledCallback _callback;
  public void setComputeCanceledCallback(RMIComputeCanceledCallback callback){
      // A callback gives an enabled "Stop Compute" button. Without one, multi-task runs get an
      // enabled "Cancel Compute", and single tasks a disabled Close.
      if(callback != null){
        _closeButton.setText(CANCEL_COMPUTE_BUTTON_TEXT);
        _closeButton.setEnabled(true);
      }else if(_numberTasks > 1){
        _closeButton.setText("Cancel Compute");
        _closeButton.setEnabled(true);
      }else{
        _closeButton.setText("Close");
        _closeButton.setEnabled(false);
      }

      _callback = callback;
  }

  //--------------------------------------------------------------------------------
  public void setCanceledComputeFinished(boolean success)
  //--------------------------------------------------------------------------------
  {
    // On success the pending cancel is cleared before printStatus, so the message is shown, and
    // the button (already labelled Close) is enabled. On failure the flag stays set and the button
    // stays disabled until workComplete.
    if (success){
      _computeCanceled = false;
      printStatus("Compute Canceled");
      _closeButton.setEnabled(true);
    }
  }

}
