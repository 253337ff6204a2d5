/*
 * Provides a Swing dialog for choosing how something repeats: not at all, daily, weekly, monthly
 * or yearly. The user also sets a repeat count, an optional end date and, for weekly, the days of
 * the week. Every radio click goes through updatePanel, which switches the card panel between a
 * hint and the shared data card, sets the unit label, swaps the day row with a filler and rebuilds
 * the read-only summary in updateMsgText. setRepeatInterval pushes a model object into the
 * controls by clicking the matching radio, and getRepeatInterval builds a new model object from
 * them. isCanceled reports which command button closed the dialog.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.DailyRepeatInterval;
import hec.model.MonthlyRepeatInterval;
import hec.model.NoRepeatInterval;
import hec.model.RepeatInterval;
import hec.model.WeeklyRepeatInterval;
import hec.model.YearlyRepeatInterval;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextArea;
import rma.swing.event.ReflectMultiListener;

/**
 *  a dialog which offers repeat interval options.
 **/
public class RepeatDialog extends RmaJDialog {
  
  /**
   * NONE_PANEL is both the None radio's text and the card key for the hint panel, while DATA_PANEL
   * keys the single spinner-and-calendar card that all four repeat types share.
   */
  private final static String NONE_PANEL = "None";
  private final static String DATA_PANEL = "Data";
  /**
   * Choices for the combo created by buildByPanel.
   */
  private final static String[] BY_INTERVALS = {"Day", "Date"};
  /**
   * Indexed by the repeat count in updateMsgText, and any count of 4 or more takes the last entry,
   * so 1 gives "1st", 3 gives "3rd" and 7 gives "7th".
   */
  private final static String[] SUFFIXS = {"", "st", "nd", "rd", "th"};
  
  private RmaJRadioButton _noneRadio;
  private RmaJRadioButton _dailyRadio;
  private RmaJRadioButton _weeklyRadio;
  private RmaJRadioButton _monthlyRadio;
  private RmaJRadioButton _yearlyRadio;
  private JPanel _cardPanel;
  private JSpinner _intervalAmount;
  private RmaJCalendarField _endsOnField;
  private RmaJComboBox _amountByCombo;
  private JLabel _intervalLabel;
  private JPanel _daysPanel;
  private RmaJCheckBox _sundayCheck;
  private RmaJCheckBox _mondayCheck;
  private RmaJCheckBox _tuesdayCheck;
  private RmaJCheckBox _wednesdayCheck;
  private RmaJCheckBox _thursdayCheck;
  private RmaJCheckBox _fridayCheck;
  private RmaJCheckBox _saturdayCheck;
  /**
   * Holds the day boxes in Sunday-to-Saturday order; getRepeatInterval and setRepeatInterval use
   * each box's index as its day-of-week index, so this order must not change.
   */
  private List _weekDaysList = new ArrayList();
  /**
   * Sits in the same grid cell as _daysPanel and is visible exactly when the day row is hidden.
   */
  private JTextField _filler;
  private RmaJComboBox _intervalByCombo;
  private RmaJTextArea _msgText;
  private ButtonCmdPanel _cmdPanel;
  private ReflectMultiListener _listener;
  /**
   * Written only by the command panel listener, so it stays false until one of its handled buttons
   * is pressed.
   */
  private boolean _canceled;
  private ButtonGroup _bg;

  /**
   *  constructs a RepeatDialog
   *@param parent the parent dialog of this dialog
   *@param modal   whether the dialog is modal
   */
  public RepeatDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    // Both constructors build every control here, so the dialog can be filled by setRepeatInterval
    // or shown right after construction.
    buildControls();
  }


  /**
   *  constructs a RepeatDialog
   *@param parent the parent frame of this dialog
   *@param modal   whether the dialog is modal
   */
  public RepeatDialog(Frame parent, boolean modal) {
    super(parent, modal);
    buildControls();
  }


  /**
   *  creates the dialog's controls
   */
  protected void buildControls() {
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Repeat");
    // Must exist before buildCardPanels runs, because buildDaysPanel registers the day check boxes
    // through this listener.
    _listener = new ReflectMultiListener();
    
    // One row per repeat type, in the same order as the repeat type numbers used by
    // setRepeatInterval.
    JPanel radioPanel = new JPanel(new GridLayout(5, 1));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.VERTICAL;
    gbc.weighty = 1;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add(radioPanel, gbc);

    _noneRadio = new RmaJRadioButton(NONE_PANEL);
    _noneRadio.setMnemonic('N');
    radioPanel.add(_noneRadio);

    _dailyRadio = new RmaJRadioButton("Daily");
    _dailyRadio.setMnemonic('D');
    radioPanel.add(_dailyRadio);

    _weeklyRadio = new RmaJRadioButton("Weekly");
    _weeklyRadio.setMnemonic('W');
    radioPanel.add(_weeklyRadio);

    _monthlyRadio = new RmaJRadioButton("Monthly");
    _monthlyRadio.setMnemonic('M');
    radioPanel.add(_monthlyRadio);

    _yearlyRadio = new RmaJRadioButton("Yearly");
    _yearlyRadio.setMnemonic('Y');
    radioPanel.add(_yearlyRadio);

    _cardPanel = new JPanel(new CardLayout());
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    // The card panel takes all spare width and height; later cells reuse this gbc, so weights are
    // reset where they should not stretch.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = gbc.CENTER;
    gbc.fill = gbc.BOTH;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add(_cardPanel, gbc);

    // Runs only after _cardPanel is created, because it adds both cards to it.
    buildCardPanels();

    _msgText = new RmaJTextArea() {
      // Pins the preferred viewport height at 50 pixels so the summary's scroll pane keeps one
      // size whatever text it holds.
      public Dimension getPreferredScrollableViewportSize(){
        Dimension d = super.getPreferredScrollableViewportSize();
        d.height = 50;
        return d;
      }
    };
    _msgText.setEditable(false);
    _msgText.setRows(3);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.BOTH;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add((new JScrollPane(_msgText)), gbc);

    // 12 selects the panel's OK and Cancel buttons
    _cmdPanel = new ButtonCmdPanel(12);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    getContentPane().add(_cmdPanel, gbc);

    // Each handler is named by a string that matches a method further down, so renaming one of
    // those methods means changing the string here too.
    _noneRadio.addActionListener(_listener.add(this, _noneRadio, "noneRadioSelected"));
    _dailyRadio.addActionListener(_listener.add(this, _dailyRadio, "dailyRadioSelected"));
    _weeklyRadio.addActionListener(_listener.add(this, _weeklyRadio, "weeklyRadioSelected"));
    _monthlyRadio.addActionListener(_listener.add(this, _monthlyRadio, "monthlyRadioSelected"));
    _yearlyRadio.addActionListener(_listener.add(this, _yearlyRadio, "yearlyRadioSelected"));

    // The group keeps exactly one radio selected once any has been clicked; updatePanel and
    // getRepeatInterval rely on that when they test the radios.
    _bg = new ButtonGroup();
    _bg.add(_noneRadio);
    _bg.add(_dailyRadio);
    _bg.add(_weeklyRadio);
    _bg.add(_monthlyRadio);
    _bg.add(_yearlyRadio);

    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
      public void buttonCmdActionPerformed(ActionEvent e) {
        // ID 4 marks the dialog canceled and ID 8 clears that mark; both hide the dialog, which
        // returns a modal setVisible(true) to its caller, and all other IDs are ignored.
        switch (e.getID()) {
          case 4:
            _canceled = true;
            setVisible(false);
            break;
          case 8:
            _canceled = false;
            setVisible(false);
            break;
          default:
            break;
        }
      }
    });
    
    // Packing happens while both the day row and the filler are still visible; no later call packs
    // again, and resizing is then turned off.
    pack();
    setLocationRelativeTo(getParent());
    // doClick fires the action listener, so the start-up state (None card, empty summary) is set
    // by the same path as a user click.
    _noneRadio.doClick(0);
    setResizable(false);
  }


  /**
   *  creates each of the panels that show in the card panel
   */
  protected void buildCardPanels() {
// create data panel...the one that has spinner and calendar
    JPanel dataPanel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel("Every:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(label, gbc);

    // Starts at 1 and allows whole numbers from 1 to 10000 in steps of 1.
    SpinnerModel model = new SpinnerNumberModel(1, 1, 10000, 1);
    _intervalAmount = new JSpinner(model);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(_intervalAmount, gbc);

    // The blank text reserves label width before any unit is chosen; updatePanel replaces it on
    // every radio click.
    _intervalLabel = new JLabel("                   ");
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(_intervalLabel, gbc);

    label = new JLabel("End On:");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(label, gbc);

    // Starts empty; getRepeatInterval adds an end date only when this field yields a date.
    _endsOnField = new RmaJCalendarField("DDMMMYYYY", "");
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(_endsOnField, gbc);

    _cardPanel.add(DATA_PANEL, dataPanel);

// create the none if selected panel
    JPanel nonePanel = new JPanel();
    label = new JLabel("<html>Click one of the buttons to the<br>left to set a repeat interval</html>");
    nonePanel.add(label);

// build sub panels which may be added to the other connponents
    _daysPanel = buildDaysPanel();
    // Row 2 holds both the day row and the filler, and updatePanel shows exactly one of them.
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(5, 5, 0, 5);
    dataPanel.add(_daysPanel, gbc);

    // A disabled, borderless one-space field that keeps roughly a text row's height in row 2 while
    // the day row is hidden.
    _filler = new JTextField(" ");
    _filler.setEnabled(false);
    _filler.setBorder(null);
    _filler.setBackground(null);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(10, 5, 0, 5);
    dataPanel.add(_filler, gbc);

    // The data card was added first, so CardLayout shows it until the None click in buildControls
    // switches to this card.
    _cardPanel.add(NONE_PANEL, nonePanel);

    // Spinner edits send change events rather than action events, so the summary is refreshed
    // here.
    _intervalAmount.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e){
        updateMsgText();
      }
    });
    
  }


  /**
   *  creates a "By" panel
   *@return the new "By" panel
   */
  public JPanel buildByPanel() {
    // Each call makes a new combo and replaces _intervalByCombo, so the field refers to the combo
    // from the latest call only.
    JPanel byPanel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel("By:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 5);
    byPanel.add(label, gbc);

    _intervalByCombo = new RmaJComboBox(BY_INTERVALS);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.HORIZONTAL;
    gbc.insets = RmaInsets.insets(0, 5, 0, 5);
    byPanel.add(_intervalByCombo, gbc);
    return byPanel;
  }


  /**
   *  Builds the "DAY" panel
   *@return the "DAY" panel
   */
  public JPanel buildDaysPanel() {
    JPanel daysPanel = new JPanel(new GridBagLayout());
    JLabel label = new JLabel("Days:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    // The label's weight takes the spare width, keeping the seven day boxes packed together in
    // their own cells.
    gbc.weightx = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 5);
    daysPanel.add(label, gbc);

    _sundayCheck = new RmaJCheckBox();
    configureCheck(_sundayCheck, "S", "Sun");
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_sundayCheck, gbc);

    _mondayCheck = new RmaJCheckBox();
    configureCheck(_mondayCheck, "M", "Mon");
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_mondayCheck, gbc);

    _tuesdayCheck = new RmaJCheckBox();
    configureCheck(_tuesdayCheck, "T", "Tue");
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_tuesdayCheck, gbc);

    _wednesdayCheck = new RmaJCheckBox();
    configureCheck(_wednesdayCheck, "W", "Wed");
    gbc.gridx = 4;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_wednesdayCheck, gbc);

    _thursdayCheck = new RmaJCheckBox();
    configureCheck(_thursdayCheck, "T", "Thu");
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_thursdayCheck, gbc);

    _fridayCheck = new RmaJCheckBox();
    configureCheck(_fridayCheck, "F", "Fri");
    gbc.gridx = 6;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_fridayCheck, gbc);

    _saturdayCheck = new RmaJCheckBox();
    configureCheck(_saturdayCheck, "S", "Sat");
    gbc.gridx = 7;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 0, 0);
    daysPanel.add(_saturdayCheck, gbc);

    // Added in week order starting with Sunday; see _weekDaysList for why the order matters.
    _weekDaysList.add(_sundayCheck);
    _weekDaysList.add(_mondayCheck);
    _weekDaysList.add(_tuesdayCheck);
    _weekDaysList.add(_wednesdayCheck);
    _weekDaysList.add(_thursdayCheck);
    _weekDaysList.add(_fridayCheck);
    _weekDaysList.add(_saturdayCheck);

    // Ticking or unticking any day rebuilds the summary so the " on ..." list stays current.
    _sundayCheck.addActionListener(_listener.add(this, _sundayCheck, "updateMsgText"));
    _mondayCheck.addActionListener(_listener.add(this, _mondayCheck, "updateMsgText"));
    _tuesdayCheck.addActionListener(_listener.add(this, _tuesdayCheck, "updateMsgText"));
    _wednesdayCheck.addActionListener(_listener.add(this, _wednesdayCheck, "updateMsgText"));
    _thursdayCheck.addActionListener(_listener.add(this, _thursdayCheck, "updateMsgText"));
    _fridayCheck.addActionListener(_listener.add(this, _fridayCheck, "updateMsgText"));
    _saturdayCheck.addActionListener(_listener.add(this, _saturdayCheck, "updateMsgText"));

    return daysPanel;
  }


  /**
   *  configures each of the day checkBoxes
   *@param checkBox the checkBox to configure
   *@param txt   text to be drawn on the icon
   *@param name  name of the checkBox, used in the description text
   */
  protected void configureCheck(JCheckBox checkBox, String txt, String name) {
    // The name is the text the summary shows, while txt is only the letter drawn on the icon, so
    // Tuesday and Thursday both show "T", and Sunday and Saturday both show "S".
    checkBox.setName(name);
    // The box swaps between the two icons itself as its selection changes.
    checkBox.setIcon(new DayCheckBoxIcon(txt, false));
    checkBox.setSelectedIcon(new DayCheckBoxIcon(txt, true));
    checkBox.setMargin(RmaInsets.insets(0, 0, 0, 0));
    checkBox.setBorder(UIManager.getBorder("TextField.border"));
  }


  /**
   *  updates the description text
   */
  protected void updateMsgText() {
    // Builds the summary from the unit label, the spinner and, for weekly, the ticked days; for
    // example Weekly, count 2 and Mon and Wed ticked gives "Every 2nd Week on Mon and Wed".
    if (_noneRadio.isSelected()) {
      _msgText.setText("");
    } else {
      Integer value = (Integer) _intervalAmount.getValue();
      int i;
      if (value.intValue() == 0) {
        _msgText.setText("");
      } else {
        i = value.intValue();
        String intervalAmt = _intervalLabel.getText().trim();
        // The label must be non-empty after trimming or substring(0, -1) throws; for example
        // "Weeks  " trims to "Weeks" and becomes "Week", while the None type, whose label is
        // empty, takes the branch above.
        intervalAmt = intervalAmt.substring(0, intervalAmt.length() - 1); //dont take the "S" on the end

        String suffix, suffixs[] = SUFFIXS;
        if (i >= suffixs.length) {
          suffix = suffixs[suffixs.length - 1];
        } else {
          suffix = suffixs[i];
        }

        // The summary is set first and the day list is appended afterwards, so non-weekly types
        // end after the unit.
        _msgText.setText("Every " + i + suffix + " " + intervalAmt);
        if (_weeklyRadio.isSelected()) {
          List selectedDays = new ArrayList();
          for (i = 0; i < _weekDaysList.size(); i++) {
            JCheckBox cb = (JCheckBox) _weekDaysList.get(i);
            if (cb.isSelected()) {
              selectedDays.add(cb.getName());
            }
          }

          if (selectedDays.size() > 0) {
            StringBuffer wkdays = new StringBuffer();
            wkdays.append(" on ");
            Iterator iter = selectedDays.iterator();
            // Worked through for Mon, Wed, Fri: after Mon two remain, so ", " is added; after Wed
            // one remains, so " and " is added; after Fri none remain and nothing is added, giving
            // " on Mon, Wed and Fri".
            while (iter.hasNext()) {
              wkdays.append(iter.next());
              // Removing through the iterator leaves size() as the count of days still to write,
              // which picks the separator.
              iter.remove();
              if (selectedDays.size() == 1) {
                wkdays.append(" and ");
              } else if (selectedDays.size() > 1) {
                wkdays.append(", ");
              }
            }
            _msgText.append(wkdays.toString());
          }
        }
      }
    }
  }

  /**
   * Sets the label before calling updateMsgText because the summary reads it, and runs on every
   * radio click.
   */
  protected void updatePanel(String panelName, String intervalLabel){
    ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, panelName);
    _intervalLabel.setText(intervalLabel);
    updateMsgText();
    // The days panel is shown only for the weekly interval; otherwise the filler takes its place
    // in the same grid cell so the dialog keeps its packed height.
    _daysPanel.setVisible(_weeklyRadio.isSelected());
    // Tied to the day row's visibility so row 2 always holds exactly one visible component.
    _filler.setVisible(!_daysPanel.isVisible());
  }

  protected void noneRadioSelected() {
    updatePanel(NONE_PANEL, "");
  }
  
  protected void dailyRadioSelected() {
    // The unit labels carry trailing spaces that are padding only; updateMsgText trims them before
    // cutting off the plural "s".
    updatePanel(DATA_PANEL, "Days    ");
  }


  protected void weeklyRadioSelected() {
    updatePanel(DATA_PANEL, "Weeks  ");
  }


  protected void monthlyRadioSelected() {
    updatePanel(DATA_PANEL, "Months");
  }


  protected void yearlyRadioSelected() {
    updatePanel(DATA_PANEL, "Years  ");
  }


  /**
   *  @return if the dialog was canceled
   */
  public boolean isCanceled() {
    // Returns the result of the last command button press and is meant to be read after a modal
    // show returns.
    return _canceled;
  }


  /**
   * Draws a 20 by 20 day box with a single letter, using the look-and-feel selection colors when
   * selected and the text field and list colors otherwise.
   */
  class DayCheckBoxIcon implements Icon {
    boolean _selected;
    String _txt;


    DayCheckBoxIcon(String txt, boolean selected) {
      _selected = selected;
      _txt = txt;
    }


    public void paintIcon(Component c, Graphics g, int x, int y) {
      Color oldColor = g.getColor();
      FontMetrics fm = c.getFontMetrics(c.getFont());
      int width = fm.stringWidth(_txt);
      // Worked example: for a letter 8 pixels wide, (18 - 8) / 2 = 5, plus 8 / 2 = 4, gives 9 for
      // the string's x position; the baseline is at 18.
      int xoff = (18 - width) / 2;
      xoff = xoff + (width / 2);
      if (_selected) {
        g.setColor(UIManager.getColor("List.selectionBackground"));
      } else {
        g.setColor(UIManager.getColor("TextField.background"));
      }
      g.fillRect(x, y, x + 20, y + 20);
      g.setColor(Color.black);
      g.drawRect(x, y, x + 19, y + 19);
      if (_selected) {
        g.setColor(UIManager.getColor("List.selectionForeground"));
      } else {
        g.setColor(UIManager.getColor("List.foreground"));
      }
      g.drawString(_txt, xoff, 18);
      // Puts back the caller's color, since the Graphics object is shared with the rest of the
      // checkbox painting.
      g.setColor(oldColor);
    }


    public int getIconWidth() {
      return 20;
    }


    public int getIconHeight() {
      return 20;
    }
  }
  
  /**
   *  builds a repeat interval from the dialog's current settings
   *@return the repeat interval
   */
  public RepeatInterval getRepeatInterval(){
    // A new object is built on every call; any type that is not selected falls through to
    // NoRepeatInterval, which still gets the count and the end date below.
    RepeatInterval ri;
    if(_dailyRadio.isSelected()){
      ri = new DailyRepeatInterval();
    } else if(_weeklyRadio.isSelected()){
      WeeklyRepeatInterval wri = new WeeklyRepeatInterval();
      ri = wri;
      for(int i=0; i < _weekDaysList.size(); i++){
        // Index 0 is Sunday, following the order of _weekDaysList.
        wri.setRepeatDayOfWeek(i, ((JCheckBox)_weekDaysList.get(i)).isSelected());
      }
    } else if(_monthlyRadio.isSelected()){
      ri = new MonthlyRepeatInterval();
    } else if(_yearlyRadio.isSelected()){
      ri = new YearlyRepeatInterval();
    } else {
      ri = new NoRepeatInterval();
    }

    // The spinner's number model holds Integer values, which is why this cast holds.
    ri.setRepeatNumber(((Integer)_intervalAmount.getValue()).intValue());
    if(_endsOnField.getDate() != null){
      ri.setEndDate(new HecTime(_endsOnField.getDate(), 0));
    }
    return ri;
  }

  /**
   *  sets the RepeatDialog's controls from the specified repeat interval
   *@param ri a repeat interval
   */
  public void setRepeatInterval(RepeatInterval ri){
    // A null interval only selects None; the count and the end date shown keep their current
    // values.
    if(ri == null){
      _noneRadio.doClick(0);
      return;
    }
    // repeat types: 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly
    switch(ri.getRepeatType()){
      case 0 :
        _noneRadio.doClick(0);
      break;
      case 1 :
        _dailyRadio.doClick(0);
      break;
      case 2 :
        _weeklyRadio.doClick(0);
        // Type 2 must be a WeeklyRepeatInterval whose day array has at least seven entries, one
        // for each box in _weekDaysList.
        WeeklyRepeatInterval wri = (WeeklyRepeatInterval)ri;
        boolean repeatDays[] = wri.getRepeatDays();
        for(int i=0; i < _weekDaysList.size(); i++){
          ((JCheckBox)_weekDaysList.get(i)).setSelected(repeatDays[i]);
        }
      break;
      case 3 :
        _monthlyRadio.doClick(0);
      break;
      case 4 :
        _yearlyRadio.doClick(0);
      break;
      // Unknown types leave the current radio selection unchanged, though the count and the end
      // date are still copied.
      default:
      break;
    }

    // A changed value fires the spinner's change listener, which rebuilds the summary.
    _intervalAmount.setValue(new Integer(ri.getRepeatNumber()));
    // A missing or undefined end date clears the field, so a date from an earlier interval is not
    // carried over.
    if(ri.getEndDate() != null && ri.getEndDate().isDefined()){
      _endsOnField.setText(ri.getEndDate().date(4));
    } else {
      _endsOnField.setText("");
    }
  }
  
  // test the dialog
  public static void main(String args[]) {
    LookAndFeel.setLookAndFeel();

    // Shows the dialog modally over a throwaway frame, then prints the chosen interval.
    RepeatDialog dialog = new RepeatDialog(new Frame(), true);
    dialog.setDefaultCloseOperation(RepeatDialog.EXIT_ON_CLOSE);
    dialog.setVisible(true);
    
    RepeatInterval ri = dialog.getRepeatInterval();
    if(ri == null){
      System.exit(0);
    }
    // The fixed sample times are only printed next to the chosen interval and are not passed to
    // it.
    HecTime startTime = new HecTime("12Nov1993", "0100");
    HecTime endTime = new HecTime("12Nov1993", "2400");
    HecTime stopTime = new HecTime("12Dec1993", "2400");

    System.out.println("repeat window start=" + startTime + " end=" 
          + endTime + " repeat type=" + ri + " Stopping on=" + stopTime);
    System.out.println();
    
    System.exit(0);
  }  
}
