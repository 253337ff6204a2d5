/*
 * A modal-style Swing dialog for choosing a time window, either relative to the current time or as
 * a specific start and end date and time. In relative mode the user sets a look-back and a
 * look-ahead count, each in hours or days, plus an icon update interval in minutes. In specific
 * mode the user sets a start and end date and time. Two check boxes act as mutually exclusive mode
 * selectors: setSelectionType records the mode, enables that group and disables the other, and
 * applyTimes validates only the active group. OK, Apply and the Enter key run applyTimes, which
 * pushes valid values to the parent when it is a ClientMode, and OK closes only on success.
 * Cancel, Escape and the window close box dispose the dialog.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import rma.swing.RmaJCalendarField;

public class TimeWindowEditor extends JDialog {
  
  /**
   * Set true only by Cancel or Escape and reset by each show(); closing through the window frame
   * disposes without setting it, so it stays false.
   */
  boolean canceled = false;

  /**
   * Demo entry point: presets a 12-hour look-back with a 5-minute icon interval and a specific
   * window, then opens in relative mode.
   */
  public static void main(String args[])
  {
    JFrame frame = new JFrame();
    frame.setLocation(200, 200);
    // The frame is both the result receiver and the owner; it is not a ClientMode, so applyTimes
    // validates input but sends nothing anywhere.
    TimeWindowEditor tws = new TimeWindowEditor(frame, frame);
    
    tws.setRelativeTime(12, TimeWindowEditor.HOURS, 5);
    
    // Fills the specific fields even though relative mode will leave them disabled, so switching
    // modes shows these values.
    tws.setTimes(new HecTime("20JAN2000, 1200"), new HecTime("20MAR2000, 1200"));
    
    tws.setSelectionType(TimeWindowEditor.RELATIVE_SELECTION);
       
    tws.setLocation(200, 200);
    
    tws.setVisible(true);
  }

  /**
   * Same dialog, with the icon update row shown or hidden as requested.
   */
  public TimeWindowEditor(Object parent, JFrame frame, boolean showIconUpdate)
  {
    this(parent, frame);
    
    setIconUpdateVisible(showIconUpdate);
  }

  /**
   * Builds the whole form with absolute positioning; the 432x363 size is the content size, which
   * addNotify later grows by the window insets.
   */
  public TimeWindowEditor(Object parent, JFrame frame) {
    super(frame);
    
    setTitle("Set Time Window");
    
    _parent = parent;
    // With a null layout every child must get explicit bounds, or it is laid out at zero size and
    // never appears.
    getContentPane().setLayout(null);
    setVisible(false);
    setSize(432,363);
    
    // Both unit combos start on days until a caller sets them through setRelativeTime or
    // setLookAheadTime.
    lookBackCombo.setSelectedIndex(DAYS);
    lookAheadCombo.setSelectedIndex(DAYS);
    
    jPanel2 = new JPanel();
    jPanel2.setLayout(null);
    jPanel2.setBorder(new EtchedBorder());
    jPanel2.setBounds(24, 16, 384, 148);
    jPanel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    getContentPane().add(jPanel2);
    relativeCheckBox.setText("Relative to Current Time");
    relativeCheckBox.setMnemonic('R');
    jPanel2.add(relativeCheckBox);
    relativeCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
    relativeCheckBox.setBounds(10, 10, 160, 20);
    lookBackLabel.setText("Look Back Time");
    lookBackLabel.setLabelFor(lookBackField);
    lookBackLabel.setDisplayedMnemonic('L');
    jPanel2.add(lookBackLabel);
    lookBackLabel.setForeground(Color.black);
    lookBackLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookBackLabel.setBounds(10, 40, 108, 25);
    jPanel2.add(lookBackField);
    lookBackField.setBounds(120, 40, 50, 25);
    lookBackField.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel2.add(lookBackCombo);
    lookBackCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookBackCombo.setBackground(Color.white);
    lookBackCombo.setBounds(180, 40, 80, 25);
    lookAheadLabel.setText("Look Ahead Time");
    lookAheadLabel.setLabelFor(lookAheadField);
    jPanel2.add(lookAheadLabel);
    lookAheadLabel.setForeground(Color.black);
    lookAheadLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookAheadLabel.setBounds(10, 78, 108, 25);
    jPanel2.add(lookAheadField);
    lookAheadField.setBounds(120, 78, 50, 25);
    lookAheadField.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel2.add(lookAheadCombo);
    lookAheadCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookAheadCombo.setBackground(Color.white);
    lookAheadCombo.setBounds(180, 78, 80, 25);
    updateIntervalLabel.setText("Update interval for plot icons (minutes)");
    updateIntervalLabel.setLabelFor(updateIntervalField);
    updateIntervalLabel.setDisplayedMnemonic('U');
    jPanel2.add(updateIntervalLabel);
    updateIntervalLabel.setForeground(Color.black);
    updateIntervalLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    updateIntervalLabel.setBounds(10, 116, 230, 20);
    updateIntervalField.setMargin(new Insets(0, 4, 0, 0));
    updateIntervalField.setBounds(240, 113, 40, 25);
    updateIntervalField.setFont(new Font("Dialog", Font.PLAIN, 12));
    updateIntervalField.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel2.add(updateIntervalField);
    jPanel1 = new JPanel();
    jPanel1.setBorder(new EtchedBorder());
    jPanel1.setLayout(null);
    jPanel1.setBounds(24, 188, 384, 120);
    jPanel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    getContentPane().add(jPanel1);
    specificCheckBox.setText("Specific Time Window");
    specificCheckBox.setMnemonic('S');
    jPanel1.add(specificCheckBox);
    specificCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
    specificCheckBox.setBounds(10, 10, 160, 20);
    jLabelStartDate = new JLabel();
    jLabelStartDate.setText("Start Date:");
    jLabelStartDate.setDisplayedMnemonic('D');
    jLabelStartDate.setBounds(24, 40, 60, 28);
    jLabelStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabelStartDate.setForeground(Color.black);
    jPanel1.add(jLabelStartDate);
    jLabelStartTime = new JLabel();
    jLabelStartTime.setText("Start Time:");
    jLabelStartTime.setDisplayedMnemonic('T');
    jLabelStartTime.setBounds(216, 40, 60, 28);
    jLabelStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabelStartTime.setForeground(Color.black);
    jPanel1.add(jLabelStartTime);
    jLabelEndDate = new JLabel();
    jLabelEndDate.setText("End Date:");
    jLabelEndDate.setDisplayedMnemonic('E');
    jLabelEndDate.setBounds(24, 80, 60, 28);
    jLabelEndDate.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabelEndDate.setForeground(Color.black);
    jPanel1.add(jLabelEndDate);
    jLabelEndTime = new JLabel();
    jLabelEndTime.setText("End Time:");
    jLabelEndTime.setDisplayedMnemonic('n');
    jLabelEndTime.setBounds(216, 80, 60, 28);
    jLabelEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabelEndTime.setForeground(Color.black);
    jPanel1.add(jLabelEndTime);
    jTextFieldStartDate = new RmaJCalendarField();
    jTextFieldStartDate.setMargin(new Insets(0, 4, 0, 0));
    jTextFieldStartDate.setBounds(96, 40, 108, 24);
    jTextFieldStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
    // Leaving the start date field fills the still-empty companion fields through
    // startDateUpdated.
    jTextFieldStartDate.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) { }

      public void focusLost(FocusEvent event)
      {
        startDateUpdated();
      }
    });
    jPanel1.add(jTextFieldStartDate);
    jTextFieldStartTime = new JTextField();
    jTextFieldStartTime.setMargin(new Insets(0, 4, 0, 0));
    jTextFieldStartTime.setBounds(288, 40, 60, 24);
    jTextFieldStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel1.add(jTextFieldStartTime);
    jTextFieldEndDate = new RmaJCalendarField();
    jTextFieldEndDate.setMargin(new Insets(0, 4, 0, 0));
    jTextFieldEndDate.setBounds(96, 80, 108, 24);
    jTextFieldEndDate.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel1.add(jTextFieldEndDate);
    jTextFieldEndTime = new JTextField();
    jTextFieldEndTime.setMargin(new Insets(0, 4, 0, 0));
    jTextFieldEndTime.setBounds(288, 80, 60, 24);
    jTextFieldEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel1.add(jTextFieldEndTime);
    jLabelStartTime.setLabelFor(jTextFieldStartTime);
    jLabelStartDate.setLabelFor(jTextFieldStartDate);
    jLabelEndDate.setLabelFor(jTextFieldEndDate);
    jLabelEndTime.setLabelFor(jTextFieldEndTime);
    jPanel3 = new JPanel();
    jPanel3.setLayout(null);
    jPanel3.setBounds(0, 313, 432, 50);
    jPanel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    getContentPane().add(jPanel3);
    jButtonOK = new JButton();
    jButtonOK.setText("OK");
    jButtonOK.setActionCommand("OK");
    jButtonOK.setBounds(36, 12, 84, 24);
    jButtonOK.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel3.add(jButtonOK);
    jButtonApply = new JButton();
    jButtonApply.setText("Apply");
    jButtonApply.setActionCommand("Apply");
    jButtonApply.setBounds(156, 12, 97, 25);
    jButtonApply.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanel3.add(jButtonApply);
    jButtonCancel = new JButton();
    jButtonCancel.setText("Cancel");
    jButtonCancel.setActionCommand("Cancel");
    jButtonCancel.setBounds(288, 12, 97, 25);
    jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    // Clicking Cancel does not run input verification on the field that currently has focus, so
    // Cancel cannot be blocked by it.
    jButtonCancel.setVerifyInputWhenFocusTarget(false);
    jPanel3.add(jButtonCancel);
    setTitle("Set Time Window");
    setResizable(false);
    SymWindow aSymWindow = new SymWindow();
    addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    jButtonOK.addActionListener(lSymAction);
    jButtonApply.addActionListener(lSymAction);
    jButtonCancel.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    relativeCheckBox.addItemListener(lSymItem);
    specificCheckBox.addItemListener(lSymItem);
    // Runs after the item listeners are attached; its setSelected(true) fires SymItem, and the
    // handler returns at once because _selectionType is already RELATIVE_SELECTION.
    setSelectionType(RELATIVE_SELECTION);
    registerEnterKey();
    
    (getRootPane()).registerKeyboardAction(new SymAction() {
      public void actionPerformed(ActionEvent e)
      {
        TimeWindowEditor.this.jButtonCancel_actionPerformed(e);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }
  
  /**
   * When the start date has more than 4 characters, fills an empty start time with 2400, an empty
   * end date with the start date text, and an empty end time with 2400. For example, typing
   * 20JAN2000 into an empty form gives start 20JAN2000 2400 and end 20JAN2000 2400. Fields that
   * already hold text are never overwritten.
   */
  protected void startDateUpdated()
  {
    String date = jTextFieldStartDate.getText().trim();
    if (date.length() > 4)
    {
      if (jTextFieldStartTime.getText().trim().length() == 0)
      {
        jTextFieldStartTime.setText("2400");
      }
      if (jTextFieldEndDate.getText().trim().length() == 0)
      {
        jTextFieldEndDate.setText(jTextFieldStartDate.getText());
      }
      if (jTextFieldEndTime.getText().trim().length() == 0)
      {
        jTextFieldEndTime.setText("2400");
      }
    }
  }

  /**
   * Enter, on key release from any focused child, runs the OK path: applyTimes, then close only on
   * success.
   */
  private void registerEnterKey()
  {
    (getRootPane()).registerKeyboardAction(new SymAction() {
      public void actionPerformed(ActionEvent e)
      {
        TimeWindowEditor.this.jButtonOK_actionPerformed(e);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Guards addNotify so the inset growth is applied once, even if the native peer is created again
   * later.
   */
  boolean fComponentsAdjusted = false;
  

  /**
   * Insets are known only once the native peer exists, so the size is recorded before
   * super.addNotify and grown afterwards. For example, insets of 30 top and 4 elsewhere turn
   * 432x363 into 440x397.
   */
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();
    
    super.addNotify();
    
    if (fComponentsAdjusted)
      return;
    
    // Grow the window by its insets
    setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
    fComponentsAdjusted = true;
  }


  JPanel jPanel1;
  JLabel jLabelStartDate;
  JLabel jLabelStartTime;
  JLabel jLabelEndDate;
  JLabel jLabelEndTime;
  RmaJCalendarField jTextFieldStartDate;
  RmaJCalendarField jTextFieldEndDate;
  JTextField jTextFieldStartTime;
  JTextField jTextFieldEndTime;
  JPanel jPanel2;
  JPanel jPanel3;
  JButton jButtonOK;
  JButton jButtonApply;
  JButton jButtonCancel;

  /**
   * Centers over the parent: x = parent.x + (parent.width - width) / 2. For example, an 800x600
   * parent at 200,200 and a 440x397 dialog give 380,301. This position overrides any earlier
   * setLocation.
   */
  public synchronized void show()
  {
    // Center the dialog over its parent
    Rectangle bounds = getParent().bounds();
    Rectangle abounds = bounds();
    
    move(bounds.x + (bounds.width - abounds.width) / 2,
    bounds.y + (bounds.height - abounds.height) / 2);
    
    //Mark the dialog box as not canceled
    canceled = false;
    
    super.show();
  }
  
  /**
   * Reacts only to closing events whose source is this dialog.
   */
  class SymWindow extends WindowAdapter
  {
    public void windowClosing(WindowEvent event)
    {
      Object object = event.getSource();
      if (object == TimeWindowEditor.this)
        TimeWindowEditor_WindowClosing(event);
    }
  }

  /**
   * Closing through the window frame applies nothing and leaves canceled unchanged.
   */
  void TimeWindowEditor_WindowClosing(WindowEvent event)
  {
    dispose();
  }
  
  JCheckBox specificCheckBox = new JCheckBox();
  /**
   * The order must match HOURS = 0 and DAYS = 1, because combo indices are compared with those
   * constants and passed to the parent as the unit.
   */
  String[] intervals = {"hours", "days"};
  JCheckBox relativeCheckBox = new JCheckBox();
  JLabel lookBackLabel = new JLabel();
  JLabel lookAheadLabel = new JLabel();
  JTextField lookBackField = new JTextField();
  JTextField lookAheadField = new JTextField();
  JComboBox lookBackCombo = new JComboBox(intervals);
  JComboBox lookAheadCombo = new JComboBox(intervals);
  JLabel updateIntervalLabel = new JLabel();
  JTextField updateIntervalField = new JTextField();
  /**
   * Receives results only when it is a ClientMode; any other object, or null, makes applyTimes a
   * pure validation step.
   */
  Object _parent = null;
  /**
   * _startTime and _endTime are replaced by getTimes only on valid input, and are set undefined
   * when the start date is too short.
   */
  HecTime _startTime = new HecTime(); 
  HecTime _endTime = new HecTime();
  public static final int RELATIVE_SELECTION = 0;
  public static final int SPECIFIC_SELECTION = 1;
  public static final int HOURS = 0;
  public static final int DAYS = 1;
  /**
   * Decides which group applyTimes reads; change it only through setSelectionType so the check
   * boxes and enabled states stay in step.
   */
  protected int _selectionType = RELATIVE_SELECTION;
  /**
   * A single listener shared by the three buttons, dispatching on source identity; the Enter and
   * Escape actions subclass it and override the dispatch.
   */
  class SymAction implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == jButtonOK)
        jButtonOK_actionPerformed(event);
      else if (object == jButtonApply)
        jButtonApply_actionPerformed(event);
      else if (object == jButtonCancel)
        jButtonCancel_actionPerformed(event);
    }
  }

  /**
   * Routes check box changes by the item source to the matching mode handler.
   */
  class SymItem implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      Object object = event.getItemSelectable();
      if (object == relativeCheckBox)
        relativeCheckBox_ItemStateChanged(event);
      else if (object == specificCheckBox)
        specificCheckBox_ItemStateChanged(event);
    }
  }
  
  /**
   * On failure applyTimes has already shown a warning, and the dialog stays open so the user can
   * correct the input.
   */
  void jButtonOK_actionPerformed(ActionEvent event)
  {
    int status = applyTimes();
	  
    if(status==0){
    	   setVisible(false);
    	   dispose();
    }

  }

  /**
   * Pushes values but leaves the dialog open; the status is ignored because any warning has
   * already been shown.
   */
  void jButtonApply_actionPerformed(ActionEvent event)
  {
    applyTimes();
  }
  
  /**
   * Passes the time window defined in the dialog's fields on to the parent.
   * @return 0 if valid times.  Returns -1 if invalid times.
   */
  protected int applyTimes()
  {
    int status = 0;
    if (_selectionType == RELATIVE_SELECTION)
    {
      int lookbackValue = 0;
      
      String lookback = lookBackField.getText().trim();
      
      // An empty look-back field counts as 0 rather than an error.
      if (lookback.length() > 0)
      {
        try
        {
          // Non-integer text such as "1.5" or "12h" throws, is caught, and ends the method with a
          // warning and -1.
          Integer val = new Integer(lookback);
          lookbackValue = val.intValue();
        }
        catch (Exception e)
        {
          status = -1;
        }
        
        if (status != 0)
        {
          JOptionPane.showMessageDialog(this, 
              "Invalid Look Back Time: "+lookback, 
              "Time Window", JOptionPane.WARNING_MESSAGE);
          
          return status;
        }
      }
      
      int lookaheadValue = 0;
      String lookahead = lookAheadField.getText().trim();
      if (lookahead.length() > 0)
      {
        try
        {
          Integer val = new Integer(lookahead);
          lookaheadValue = val.intValue();
        }
        catch (Exception e)
        {
          status = -1;
        }
        
        if (status != 0)
        {
          JOptionPane.showMessageDialog(this, 
              "Invalid Look Ahead Time: "+lookahead, 
              "Time Window", JOptionPane.WARNING_MESSAGE);
          
          return status;
        }
      }
      
      // An empty update interval means 0; negative values and unparsable text both fail, with a
      // message showing the untrimmed field text.
      int updateInterval = 0;
      try
      {
        String update = updateIntervalField.getText().trim();
        if (update.length() > 0)
        {
          Integer val = new Integer(update);
          updateInterval = val.intValue();
          if (updateInterval < 0)
            status = -1;
        }
      }
      catch (Exception e)
      {
        status = -1;
      }
      
      if (status != 0)
      {
        JOptionPane.showMessageDialog(this, 
            "Invalid Update Interval: "+updateIntervalField.getText(), 
            "Time Window", JOptionPane.WARNING_MESSAGE);
        
        return status;
      }
      
      // Converted to hours only for the span check below; the parent receives the raw counts plus
      // the combo indices. For example, a look-back of 2 days and a look-ahead of -36 hours give
      // 48 + -36 = 12 and pass, while a look-ahead of -3 days gives 48 - 72 = -24 and fails.
      int hoursback = lookbackValue;
      if (lookBackCombo.getSelectedIndex() == DAYS)
        hoursback = hoursback*24;
      
      int hoursahead = lookaheadValue;
      if (lookAheadCombo.getSelectedIndex() == DAYS)
        hoursahead = hoursahead*24;
      
      // Either value may be negative on its own; only a negative total span is rejected, and a
      // zero span (0 + 0) is accepted.
      if (hoursback + hoursahead < 0)
      {
        JOptionPane.showMessageDialog(this,
            "Start date/time does not occur before end.",
            "Invalid Time Window", 
            JOptionPane.WARNING_MESSAGE);
        
        return -1;
      }
      
      // timeWindowChanged is called after all the setters, so the parent is notified only once the
      // look-back, look-ahead and relative flag are all in place.
      if (_parent != null && _parent instanceof ClientMode)
      {
        ((ClientMode) _parent).setLookbackTime(lookbackValue, lookBackCombo.getSelectedIndex(), updateInterval);
        ((ClientMode) _parent).setLookaheadTime(lookaheadValue, lookAheadCombo.getSelectedIndex());
        ((ClientMode) _parent).setUseRelativeTime(true);
        ((ClientMode) _parent).timeWindowChanged();
      }
    }
    else if (_selectionType == SPECIFIC_SELECTION)
    {
      // getTimes shows its own warning on failure, so only success needs handling here.
      status = getTimes();
      
      if (status == 0 && _parent != null && _parent instanceof ClientMode)
      {
        ((ClientMode) _parent).setTimeWindow(_startTime, _endTime);
        ((ClientMode) _parent).setUseRelativeTime(false);
        ((ClientMode) _parent).timeWindowChanged();
      }
    }
    
    // A _selectionType other than the two constants returns 0 without touching the parent.
    return status;
  }

  /**
   * Values already pushed by Apply remain with the parent; Cancel only marks and closes the
   * dialog.
   */
  void jButtonCancel_actionPerformed(ActionEvent event)
  {
    canceled=true;
    dispose();
  }
  
  public boolean isCanceled(){
    return canceled;
  }
  
  /**
   * Makes the check box act like a radio button: a user click that would clear the current mode's
   * box re-checks it. A DESELECTED event caused by setSelectionType switching away finds the new
   * mode already stored and leaves the box cleared. A SELECTED event in the current mode,
   * including the one fired by the re-check itself, returns without doing anything.
   */
  void relativeCheckBox_ItemStateChanged(ItemEvent event)
  {
  	int previousState = _selectionType;
  	if(event.getStateChange()==ItemEvent.DESELECTED){
  		// Keep the current selection checked
  		if( _selectionType == RELATIVE_SELECTION){
  			relativeCheckBox.setSelected(true);
  		}
  		
  		return;
  	}else if(event.getStateChange()!=ItemEvent.SELECTED){
  		return;
  	}

  	if(_selectionType == RELATIVE_SELECTION)
  		return;

  	setSelectionType(RELATIVE_SELECTION);
  }
  
  /**
   * Mirror of relativeCheckBox_ItemStateChanged for the specific mode. When relative mode is
   * chosen, setSelectionType clears this box and the resulting DESELECTED event sees
   * RELATIVE_SELECTION, so the box is not re-checked.
   */
  void specificCheckBox_ItemStateChanged(ItemEvent event)
  {
	  	int previousState = _selectionType;
	  	if(event.getStateChange()==ItemEvent.DESELECTED){
	  		// Keep the current selection checked
	  		if( _selectionType == SPECIFIC_SELECTION){
	  			specificCheckBox.setSelected(true);
	  		}
	  		
	  		return;
	  	}else if(event.getStateChange()!=ItemEvent.SELECTED){
	  		return;
	  	}

	  	if(_selectionType == SPECIFIC_SELECTION)
	  		return;

	  	setSelectionType(SPECIFIC_SELECTION);
  }
  
  public int getSelectionType()
  {
    return _selectionType;
  }
  
  /**
   * The field is stored before the boxes are toggled so the nested item events see the new mode. A
   * value other than 0 or 1 is stored but changes no control.
   */
  public void setSelectionType(int selection)
  {
    _selectionType = selection;
    if (_selectionType == RELATIVE_SELECTION)
    {
      relativeCheckBox.setSelected(true);
      specificCheckBox.setSelected(false);
      lookBackField.setEnabled(true);
      lookAheadField.setEnabled(true);
      lookBackCombo.setEnabled(true);
      lookAheadCombo.setEnabled(true);
      updateIntervalField.setEnabled(true);
      jTextFieldStartDate.setEnabled(false);
      jTextFieldStartTime.setEnabled(false);
      jTextFieldEndDate.setEnabled(false);
      jTextFieldEndTime.setEnabled(false);
    }
    else if (_selectionType == SPECIFIC_SELECTION)
    {
      specificCheckBox.setSelected(true);
      relativeCheckBox.setSelected(false);
      lookBackField.setEnabled(false);
      lookAheadField.setEnabled(false);
      lookBackCombo.setEnabled(false);
      lookAheadCombo.setEnabled(false);
      updateIntervalField.setEnabled(false);
      jTextFieldStartDate.setEnabled(true);
      jTextFieldStartTime.setEnabled(true);
      jTextFieldEndDate.setEnabled(true);
      jTextFieldEndTime.setEnabled(true);
    }
  }
  
  /**
   * Builds a HecTime from the look-back count and unit. The text is not trimmed, so empty text or
   * text like " 12" makes new Integer throw NumberFormatException to the caller.
   */
  public HecTime getRelativeTime()
  {
    HecTime rel = new HecTime();
    // 2 = hour increment, 3 = day increment
    if (lookBackCombo.getSelectedIndex() == HOURS)
      rel.setTimeIncrement(2);
    else if (lookBackCombo.getSelectedIndex() == DAYS)
      rel.setTimeIncrement(3);
    
    Integer value = new Integer(lookBackField.getText());
    rel.set(value.intValue());
    
    return rel;
  }
  
  /**
   * Same as getRelativeTime but reads the look-ahead field and combo, with the same exception on
   * empty or unparsable text.
   */
  public HecTime getLookAheadTime()
  {
    HecTime ahead = new HecTime();
    // 2 = hour increment, 3 = day increment
    if (lookAheadCombo.getSelectedIndex() == HOURS)
      ahead.setTimeIncrement(2);
    else if (lookAheadCombo.getSelectedIndex() == DAYS)
      ahead.setTimeIncrement(3);
    
    Integer value = new Integer(lookAheadField.getText());
    ahead.set(value.intValue());
    
    return ahead;
  }
  
  /**
   * A unit other than HOURS or DAYS leaves the combo unchanged; an icon interval of 0 or less
   * leaves the update field untouched.
   */
  public void setRelativeTime(int number, int interval, int iconUpdateInterval)
  {
    lookBackField.setText(new Integer(number).toString());
    if (interval == HOURS)
      lookBackCombo.setSelectedIndex(HOURS);
    else if (interval == DAYS)
      lookBackCombo.setSelectedIndex(DAYS);
    
    if (iconUpdateInterval > 0)
      updateIntervalField.setText(new Integer(iconUpdateInterval).toString());
  }
  
  /**
   * A count of 0 leaves the field as it was, so an empty field stays empty, which applyTimes also
   * reads as 0.
   */
  public void setLookAheadTime(int number, int interval)
  {
    if (number != 0)
      lookAheadField.setText(new Integer(number).toString());
    if (interval == HOURS)
      lookAheadCombo.setSelectedIndex(HOURS);
    else if (interval == DAYS)
      lookAheadCombo.setSelectedIndex(DAYS);
  }
  
  /**
   * Retrieve the start and end times from the text fields and place them
   * into the _startTime and _endTime HecTime objects.  If they are invalid
   * an error message will be shown and a -1 status returned.
   * @return - 0 = valid times set into _startTime and _endTime.
   * @return - -1 = invalid start and/or end time.
   */  
  public int getTimes()
  {
    // check for no dates/times first
    String startDate = jTextFieldStartDate.getText();
    // A start date shorter than 3 characters (untrimmed) is treated as no window: both stored
    // times are cleared and -1 is returned.
    if (startDate.length() < 3)
    {
      _startTime.setUndefined();
      _endTime.setUndefined();
      JOptionPane.showMessageDialog(TimeWindowEditor.this,
          "No times set.",
          "Invalid Time Window",
          JOptionPane.WARNING_MESSAGE);
      return -1;
    }
    // Empty times default to 0001 for the start and 2400 for the end, written back into the fields
    // so the user sees what was used.
    if (jTextFieldStartTime.getText().length() == 0)
    {
      jTextFieldStartTime.setText("0001");
    }
    if (jTextFieldEndTime.getText().length() == 0)
    {
      jTextFieldEndTime.setText("2400");
    }
    
    HecTime start = new HecTime();
    // All four parts are parsed before any check, so one message can list every invalid part; any
    // nonzero status counts as invalid.
    int statusStartDate = start.setDate(jTextFieldStartDate.getText());
    int statusStartTime = start.setTime(jTextFieldStartTime.getText());
    HecTime end = new HecTime();
    int statusEndDate = end.setDate(jTextFieldEndDate.getText());
    int statusEndTime = end.setTime(jTextFieldEndTime.getText());
    if (statusStartDate == 0 && statusStartTime == 0 && statusEndDate == 0 && statusEndTime == 0)
    {
      // Strictly earlier: an equal start and end is rejected.
      if (start.lessThan(end))
      {
        _startTime = start;
        _endTime = end;
        return 0;
      }
      else
      {
        JOptionPane.showMessageDialog(TimeWindowEditor.this,
                "Start date/time does not occur before end.",
                "Invalid Time Window",
                JOptionPane.WARNING_MESSAGE);
        return -1;
      }
    }
    else
    {
      // Builds one message for the dialog, listing each failing part on its own line.
      String errors = new String();
      if (statusStartDate != 0)
        errors += "Invalid Start Date.\n";
      if (statusStartTime != 0)
        errors += "Invalid Start Time.\n";
      if (statusEndDate != 0)
        errors += "Invalid End Date.\n";
      if (statusEndTime != 0)
        errors += "Invalid End Time.";
      
      JOptionPane.showMessageDialog(TimeWindowEditor.this, 
        errors, 
        "Invalid Time Window", 
        JOptionPane.WARNING_MESSAGE);
      return -1;
    }
  }
  
  /**
   * An undefined time blanks both its date and time fields; a defined one writes date(4) and
   * time() into them.
   */
  public void setTimes(HecTime start, HecTime end)
  {
    if (!start.isDefined())
    {
      jTextFieldStartDate.setText("");   
      jTextFieldStartTime.setText("");
    }
    else
    {
      jTextFieldStartDate.setText(start.date(4));   
      jTextFieldStartTime.setText(start.time());
    }
    
    if (!end.isDefined())
    {
      jTextFieldEndDate.setText("");   
      jTextFieldEndTime.setText("");
    }
    else
    {
      jTextFieldEndDate.setText(end.date(4));   
      jTextFieldEndTime.setText(end.time());
    }
  }
  
  /**
   * Shows or hides the update interval label and field for plot icons.
   * @param show boolean
   */
  public void setIconUpdateVisible(boolean show)
  {
    // Hiding does not disable the field; applyTimes still parses whatever text it holds.
    updateIntervalLabel.setVisible(show);
    updateIntervalField.setVisible(show);
  }
  
  public boolean isIconUpdateVisible()
  {
    // Reports the field's visibility only, as set by setIconUpdateVisible.
    return updateIntervalField.isVisible();
  }
}
