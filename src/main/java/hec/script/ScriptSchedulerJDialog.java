/*
 * Collects a script job's name, script, run location, start date and time, and optional
 * recurrence, then hands the resulting ScriptJob to the application's scheduler. buildControls
 * lays out the form and wires its listeners. fillForm loads the script combo with the scripts of
 * every mode, and updateName derives a default job name from script, date and time until the user
 * types a name of their own. apply runs validForm, builds the job with getScriptJob and schedules
 * it, reporting the outcome in a message box. The _useDefaultName flag is shared by the job-name
 * key listener, updateName, fillForm and apply, and the server-side option stays enabled only when
 * the app is networked and the permission check allows it.
 */
package hec.script;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.security.HecSecurityManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**This class handles the scheduling of jobs.
 * It can set the server side option if the right permissions are set.
 *
*/
public class ScriptSchedulerJDialog extends RmaJDialog
{
	/**
	 * Set to true by both Cancel and Close, even when Close first applies the changes; read
	 * through isCanceled.
	 */
	private boolean _canceled = false;
	/**
	 * Kept as a field so fillForm can detach it while swapping the combo model, keeping item
	 * events from the swap away from updateName.
	 */
	ItemListener _scriptNameIL;
	/**
	 * True while the job name should follow script, date and time. Typing a non-blank name clears
	 * it, and fillForm and a successful apply set it back.
	 */
	private boolean _useDefaultName = true;
	/**
	 * One listener instance is shared by the start date and start time fields.
	 */
	private KeyListener _dateTimeKL;
	private RmaJTextField _jobName;
	private RmaJComboBox _scriptName;
	private RmaJRadioButton _singleJobCB;
	private RmaJRadioButton _recurringJobCB;
	private RmaJCalendarField _startDate;
	private RmaJ24HourTimeField _startTime;
	private RmaJIntegerField _recurranceAmt;
	private RmaJComboBox _recurranceInterval;
	private ButtonCmdPanel _buttonCmdPanel;
	private RmaJRadioButton _clientSideRB;
	private RmaJRadioButton _serverSideRB;
	/**
	 * Besides showing the zone, its text is appended to the job's start date string in
	 * getScriptJob, so it carries data as well as display.
	 */
	private JLabel _tzLabel;

	/**Custom renderer that displays the description of the
	* selected item as a tooltip message.
	*/
	public class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
		implements ListCellRenderer<Object>
	{
			/**
			 * Only the highlighted row changes the list tooltip. A NamedType with a real index
			 * shows its description, and a ScriptIdentifier appends its file name on a new line,
			 * or uses the file name alone when the description is null or empty. For example,
			 * "Daily load" with file "load.py" gives "Daily load\nload.py". A selected row that is
			 * not a NamedType, or index -1, clears the tooltip; unselected rows leave it as it
			 * was.
			 */
			public Component getListCellRendererComponent(JList list, Object value, int index
				, boolean isSelected, boolean cellHasFocus)
			{
				if(isSelected)
				{
					if(-1 < index
						&& value instanceof NamedType)
					{
						String desc = ((NamedType)value).getDescription();
						if(value instanceof ScriptIdentifier)
						{
                            if (desc != null && desc.length() > 0)
                            {
    							desc += "\n";
    							desc += ((ScriptIdentifier)value).getFileName();
                            }
                            else
                            {
                                desc = ((ScriptIdentifier)value).getFileName();
                            }
						}
						list.setToolTipText(RMAIO.toHtmlString(desc));
					}
					else
						list.setToolTipText(null);
				}
				return super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus);
			}
	}
	/**Constructor
	* @param parent frame that called this instance of the dialog.
	* @param modal boolean which sets the modality of the dialog.
	*/
	public ScriptSchedulerJDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		// All controls and listeners exist once the constructor returns, so the public methods can
		// be called right after construction.
		buildControls();
	}

	/**Builds the gui controls.
	*/
	private void buildControls()
	{
		// Places the name panel at grid cell (0,0) and the location panel at (1,0). The job panel
		// spans both columns in row 1 and the buttons fill row 2. It then wires the groups and
		// listeners, packs, and sets initial selections through doClick so the listeners run.
		setTitle("Schedule Script Job");
		Insets insetsTopLeft = RmaInsets.insets(5,5,0,0);
		Insets insetsTopLeftRight = RmaInsets.insets(5,5,0,5);
		getContentPane().setLayout(new GridBagLayout());
		{ //build the top panel that holds the name and script fields
			JPanel namePanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = gbc.NORTHWEST;
			gbc.fill = gbc.BOTH;
			gbc.insets = insetsTopLeft;
			gbc.weightx = 1.;
			getContentPane().add(namePanel, gbc);
			{ //the job name
				JLabel label = new JLabel("Job Name:");
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.NONE;
				gbc.insets = insetsTopLeft;
				namePanel.add(label, gbc);
	
				// Preferred width is pinned at 200 whatever the text, so long generated names
				// don't widen the dialog; the height still comes from the superclass.
				_jobName = new RmaJTextField()
				{
					public Dimension getPreferredSize()
					{
						Dimension d = super.getPreferredSize();
						d.width = 200;
						return d;
					}
				};
				gbc = new GridBagConstraints();
				gbc.gridx = 1;
				gbc.gridy = 0;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.HORIZONTAL;
				gbc.insets = insetsTopLeft;
				gbc.weightx = 1.;
				namePanel.add(_jobName, gbc);
			}	
			{ //the script name
				JLabel label = new JLabel("Script Name:");
				label.setDisplayedMnemonic('s');
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.NONE;
				gbc.insets = insetsTopLeft;
				namePanel.add(label, gbc);
	
				_scriptName = new RmaJComboBox();
				_scriptName.setRenderer(new ToolTipComboBoxRenderer());
				label.setLabelFor(_scriptName);
				gbc = new GridBagConstraints();
				gbc.gridx = 1;
				gbc.gridy = 1;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.HORIZONTAL;
				gbc.insets = insetsTopLeft;
				gbc.weightx = 1.;
				namePanel.add(_scriptName, gbc);
			}
		}
		
		{ //the location (client/server) panel
			JPanel locationPanel = new JPanel(new GridBagLayout());
			locationPanel.setBorder(new TitledBorder("Location"));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.anchor = gbc.CENTER;
			gbc.fill = gbc.NONE;
			gbc.insets = insetsTopLeft;
			gbc.weightx = 1.;
			getContentPane().add(locationPanel, gbc);
			_clientSideRB = new RmaJRadioButton("Run on Client");
			_clientSideRB.setMnemonic('c');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = gbc.NORTHWEST;
			gbc.fill = gbc.NONE;
			gbc.insets = insetsTopLeft;
			locationPanel.add(_clientSideRB, gbc);
			_serverSideRB = new RmaJRadioButton("Run on Server");
			_serverSideRB.setMnemonic('s');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.anchor = gbc.NORTHWEST;
			gbc.fill = gbc.NONE;
			gbc.insets = insetsTopLeft;
			gbc.weighty = 1.;
			locationPanel.add(_serverSideRB, gbc);
		}
		
		
		{ //the time stuff and radio buttons
			JPanel jobPanel = new JPanel(new GridBagLayout());
			// An empty title still draws the border frame around the timing controls.
			jobPanel.setBorder(new TitledBorder(""));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.anchor = gbc.NORTHWEST;
			gbc.fill = gbc.BOTH;
			gbc.insets = insetsTopLeftRight;
			gbc.weightx = 1.;
			getContentPane().add(jobPanel, gbc);
		
			{	//single job panel
				_singleJobCB = new RmaJRadioButton("Single Job");
				_singleJobCB.setMnemonic('j');
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.NONE;
				gbc.insets = insetsTopLeft;
				jobPanel.add(_singleJobCB, gbc);
				{ //start date
					JLabel label = new JLabel("Start Date:");
					label.setDisplayedMnemonic('d');
					gbc = new GridBagConstraints();
					gbc.gridx = 1;
					gbc.gridy = 0;
					gbc.anchor = gbc.NORTHEAST;
					gbc.fill = gbc.NONE;
					gbc.insets = insetsTopLeft;
					jobPanel.add(label, gbc);
		
					// The field's text is used directly in both the generated job name and the
					// start date string, so it appears in the "DDMMMYYYY" form given here.
					_startDate = new RmaJCalendarField("DDMMMYYYY", "");
					label.setLabelFor(_startDate);
					gbc = new GridBagConstraints();
					gbc.gridx = 2; 
					gbc.gridy = 0;
					gbc.gridheight = 1;
					gbc.gridwidth = 2;
					gbc.anchor = gbc.NORTHWEST;
					gbc.fill = gbc.HORIZONTAL;
					gbc.insets = insetsTopLeft;
					gbc.weightx = 1.;
					jobPanel.add(_startDate, gbc);
				}
				{ //start time
					JLabel label = new JLabel("Start Time:");
					label.setDisplayedMnemonic('T');
					gbc = new GridBagConstraints();
					gbc.gridx = 1;
					gbc.gridy = 1;
					gbc.anchor = gbc.NORTHEAST;
					gbc.fill = gbc.NONE;
					gbc.insets = insetsTopLeft;
					jobPanel.add(label, gbc);

					_startTime = new RmaJ24HourTimeField();
					label.setLabelFor(_startTime);
					gbc = new GridBagConstraints();
					gbc.gridx = 2;
					gbc.gridy = 1;
					gbc.anchor = gbc.NORTHWEST;
					gbc.fill = gbc.HORIZONTAL;
					gbc.insets = insetsTopLeft;
					gbc.weightx = 1.;
					jobPanel.add(_startTime, gbc);
				}
				{ //time zone label
					// The initial label uses the local default zone, in daylight form if daylight
					// time is in effect now; locationAL later replaces it to match the selected
					// location.
					TimeZone tz = TimeZone.getDefault();
					java.util.Date dt = new java.util.Date();
					boolean inDayLightSavings = tz.inDaylightTime(dt);
					_tzLabel = new JLabel(tz.getDisplayName(inDayLightSavings,tz.SHORT, Locale.getDefault()));
					gbc = new GridBagConstraints();
					gbc.gridx = 3;
					gbc.gridy = 1;
					gbc.anchor = gbc.NORTHWEST;
					gbc.fill = gbc.NONE;
					gbc.insets = insetsTopLeft;
					jobPanel.add(_tzLabel, gbc);
				}
			}
			{ //recurring job panel
				_recurringJobCB = new RmaJRadioButton("Recurring Job");
				_recurringJobCB.setMnemonic('r');
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.NONE;
				gbc.insets = insetsTopLeft;
				jobPanel.add(_recurringJobCB, gbc);
				
				// Sits in row 2 under both radio buttons, spanning two columns, so the recurrence
				// controls appear below the "Recurring Job" choice.
				JPanel recurrencePanel = new JPanel(new GridBagLayout());
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridwidth = 2;
				gbc.anchor = gbc.NORTHWEST;
				gbc.fill = gbc.NONE;
				gbc.insets = insetsTopLeft;
				gbc.weightx = 1.;
				jobPanel.add(recurrencePanel, gbc);
				
				{
					JLabel label = new JLabel("Recurrence Interval:");
					label.setDisplayedMnemonic('i');
					gbc = new GridBagConstraints();
					gbc.gridx = 0;
					gbc.gridy = 2;
					gbc.anchor = gbc.NORTHEAST;
					gbc.fill = gbc.NONE;
					gbc.insets = insetsTopLeft;
					recurrencePanel.add(label, gbc);

					// The preferred width never drops below 50 pixels, so an empty field stays
					// wide enough to type into.
					_recurranceAmt = new RmaJIntegerField()
					{
						public Dimension getPreferredSize()
						{
							Dimension d = super.getPreferredSize();
							if(d.width < 50)
								d.width = 50;
							return d;
						}
					};
					// Zero is accepted by the field itself, but validForm rejects anything below 1
					// for recurring jobs.
					_recurranceAmt.setMinValue(0);
					gbc = new GridBagConstraints();
					gbc.gridx = 1;
					gbc.gridy = 2;
					gbc.anchor = gbc.NORTHWEST;
					gbc.fill = gbc.HORIZONTAL;
					gbc.insets = insetsTopLeft;
					gbc.weightx = 1.;
					recurrencePanel.add(_recurranceAmt, gbc);

					// These strings are passed verbatim to setRecurringInterval in getScriptJob,
					// so changing their text changes the job data.
					Vector v = new Vector();
					v.addElement("Minute(s)");
					v.addElement("Hour(s)");
					v.addElement("Day(s)");
					_recurranceInterval = new RmaJComboBox(v);
					gbc = new GridBagConstraints();
					gbc.gridx = 2;
					gbc.gridy = 2;
					gbc.anchor = gbc.NORTHWEST;
					gbc.fill = gbc.NONE;
					gbc.insets = insetsTopLeft;
					gbc.weightx = 1.;
					recurrencePanel.add(_recurranceInterval, gbc);
				}
			}
		}
		_buttonCmdPanel = new ButtonCmdPanel(14);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = gbc.NORTHEAST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = insetsTopLeft;
		gbc.weightx = 1.;
		getContentPane().add(_buttonCmdPanel, gbc);

		{	//button groups and their listeners
			// Two separate groups make each pair exclusive on its own: single versus recurring,
			// and client versus server.
			ButtonGroup bg = new ButtonGroup();
			bg.add(_singleJobCB);
			bg.add(_recurringJobCB);
			bg = new ButtonGroup();
			bg.add(_clientSideRB);
			bg.add(_serverSideRB);

			// Client selection shows the local default zone; server selection asks the app server
			// for its zone over RMI. If that call throws RemoteException, the label becomes "???",
			// and that text then ends up in the job's start date string.
			ActionListener locationAL = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(_clientSideRB.isSelected())
					{
						setTimeZoneLabel(TimeZone.getDefault());
					}
					else
					{
						try
						{
							TimeZone tz = ClientApp.app().getAppServer().getTimeZone();
							setTimeZoneLabel(tz);
						}
						catch(java.rmi.RemoteException re)
						{
							System.out.println("buildControls:error getting timezone from server " + re);
							setTimeZoneLabel(null);
						}
					}
				}
			};
			_clientSideRB.addActionListener(locationAL);
			_serverSideRB.addActionListener(locationAL);

			// Recurrence fields are enabled only when the event comes from the recurring button;
			// an event from any other source disables them.
			ActionListener jobAL = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean enabled = false;
					if(e.getSource() == _recurringJobCB)
					{
						enabled = true;
					}
					_recurranceAmt.setEnabled(enabled);
					_recurranceInterval.setEnabled(enabled);
				}
			};
			_singleJobCB.addActionListener(jobAL);
			_recurringJobCB.addActionListener(jobAL);
		}
		
		{ //add listeners
			_dateTimeKL = new KeyAdapter()
			{
				public void focusGained(FocusEvent e) {}

				public void keyReleased(KeyEvent e)
				{
					// The component's InputVerifier is taken off only for the updateName call and
					// put back afterwards, so the field keeps its own verifier. A null component
					// skips both steps.
					JComponent c = (JComponent)e.getComponent();
					InputVerifier iv = null;
					if(c != null)
					{
						iv = c.getInputVerifier();
						c.setInputVerifier(null);
					}
					updateName();
					if(c != null)
						c.setInputVerifier(iv);
				}
			};
			// Swing delivers keyTyped to listeners before the field inserts the character, so the
			// check sees the text as it was before this key. Typing the first letter into an empty
			// field leaves default naming on, and only the next key turns it off.
			_jobName.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					if(_jobName.getText().trim().length() == 0)
						_useDefaultName = true;
					else
						_useDefaultName = false;
				}
			});
			_startDate.addKeyListener(_dateTimeKL);
			_startTime.addKeyListener(_dateTimeKL);

			// OK applies and keeps the dialog open, and Cancel just hides it. Close hides only if
			// the form is unmodified or apply returns true; a validation failure keeps the dialog
			// open. Any other id is ignored.
			_buttonCmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					switch(e.getID())
					{
						case 2: // OK
							apply();
							break;
						case 4: // Cancel
							_canceled = true;
							setVisible(false);
							break;
						case 8: // Close
							_canceled = true;
							if(isModified() && !apply())
								return;
							setVisible(false);
							break;
					}
				}
			});

			_scriptNameIL = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// A selection change fires a DESELECTED event and then a SELECTED one;
					// skipping the first makes updateName run once per change.
					if(e.getStateChange() == ItemEvent.DESELECTED)
						return;
					updateName();
				}
			};
			_scriptName.addItemListener(_scriptNameIL);
		}
		pack();
		setLocation();
		registerEnterKey(true);
		registerEscapeKey(true);

		// These clicks come after all listeners are attached, so jobAL disables the recurrence
		// fields and locationAL sets the local zone label, just as a user click would.
		_singleJobCB.doClick();

		_clientSideRB.doClick();

		// Without networking both location buttons are disabled, leaving the client choice made by
		// the click above.
		if(!ClientApp.app().networked)
		{
			_clientSideRB.setEnabled(false);
			_serverSideRB.setEnabled(false);
		}

		ClientApp.frame().getCurrentMode();
		String permissionStr = "Scripting.ServerSide";
		// Runs after the client button was already clicked, so disabling the server button here
		// still leaves a valid client selection.
		int permission = HecSecurityManager.getSecurityManager().getActionForPermission(permissionStr);
		// server side runs need at least execute permission
		if(permission < 3)
			_serverSideRB.setEnabled(false);
	}

	/**
	 * A null zone shows "???". Otherwise the short name is in daylight form when the zone is in
	 * daylight time now; for example, a US Eastern zone in summer shows "EDT" rather than "EST".
	 */
	protected void setTimeZoneLabel(TimeZone tz)
	{
		if(tz == null)
		{
			_tzLabel.setText("???");
			return;
		}
		java.util.Date dt = new java.util.Date();
		boolean inDayLightSavings = tz.inDaylightTime(dt);
		_tzLabel.setText(tz.getDisplayName(inDayLightSavings,tz.SHORT, Locale.getDefault()));
	}

	/**Updates the name of the entry.
	* The default naming convention is to name it scriptname + startdate + time
	*/
	private void updateName()
	{
		// The name is rebuilt as script text, date text, "-" and time text, with no separator
		// between script and date. A null selection contributes an empty string, so an empty form
		// produces just "-".
		if(_useDefaultName || _jobName.getText().trim().length() == 0)
		{
			Object script = _scriptName.getSelectedItem();
			if(script == null)
				script = "";
			_jobName.setText(script.toString() + _startDate.getText()
				+ "-" + _startTime.getText());
		}
	}

	/**
	* Adds the script to the queue if the form is valid.
	*/
	public boolean apply()
	{
		// Returns false only when validation fails; after any scheduling attempt, successful or
		// not, it returns true. On success it restores default naming, clears the modified state,
		// and refreshes an open "Script Job Status" window if that window is a
		// ScriptJobStatusJFrame. The form fields themselves are left as they are.
		if(!validForm())
			return false;
		if(ClientApp.app().getScheduler().scheduleJob(getScriptJob(), _serverSideRB.isSelected()))
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "Script Job " + _jobName.getText() + " has been scheduled."
				, "Confirmation", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				_useDefaultName = true;
			setModified(false);

			RmaJFrame frame = RmaJFrame.getWindow("Script Job Status");
			if(frame instanceof ScriptJobStatusJFrame)
				((ScriptJobStatusJFrame)frame).fillForm();
		}
		else
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "Failed to Schedule script Job " + _jobName.getText()
				, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		return true;
	}

	/**
	* Returns true if the cancel button has been clicked.
	* @return true if the cancel button has been clicked.
	*/
	public boolean isCanceled() { return _canceled; }

	/**
	* Returns true if all of the values in the form are in aproper format
	* to be added.
	*/
	public boolean validForm()
	{
		// updateName runs first, so a blank or default name is regenerated before the uniqueness
		// check. The checks then run in this order: script, recurrence amount (recurring jobs
		// only, empty text or a value below 1), date, time, and finally a unique job name. The
		// first check that fails shows its message and returns false.
		updateName();
		if(_scriptName.getSelectedItem() == null)
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "A script must be selected"
				, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(_recurringJobCB.isSelected()
			&& (_recurranceAmt.getText().length() < 1
					|| _recurranceAmt.getValue() < 1))
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "Recurrance amount can not be empty or less than 1"
				, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(_startDate.getText().length() < 1)
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "Start Date can not be empty"
				, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(_startTime.getText().length() < 1)
		{
			javax.swing.JOptionPane.showMessageDialog(this
				, "Start time can not be empty"
				, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		java.util.Date startingDate = null;

		// Uniqueness is judged by the scheduler's getJob lookup on the exact name text; any
		// non-null result is a clash.
		if(ClientApp.app().getScheduler().getJob(_jobName.getText()) != null)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Job Name must be unique."
				+ "\nThere is currently a job already scheduled with the name "
				+ _jobName.getText());
			return false;
		}
		return true;
	}
	
	/**
	* Fills the form with the default values.
	*/
	public void fillForm()
	{
		// Script ids are merged across all mode names in order of first appearance. Ids are
		// de-duplicated with contains, so equal ids from several modes appear once, and modes
		// whose list is null are skipped.
		clearForm();

		_useDefaultName = true;
		ScriptManager sm = ClientApp.Workspace().getScriptManager();
		String[] modeNames = ClientApp.frame().getModeNames();
		Vector scriptIds = new Vector();
		for(int i = 0; i < modeNames.length; ++i)
		{
			Vector modeIds = sm.getScriptIdsForMode(modeNames[i]);
			if(modeIds != null)
			{
				for(int j = 0; j < modeIds.size(); ++j)
				{
					Object obj = modeIds.get(j);
					if(!scriptIds.contains(obj))
						scriptIds.add(obj);
				}
			}
		}

		_scriptName.removeItemListener(_scriptNameIL);
		// A DefaultComboBoxModel built from a non-empty Vector selects its first element, so
		// updateName below names the job after that script.
		_scriptName.setModel(new DefaultComboBoxModel(scriptIds));
		_scriptName.addItemListener(_scriptNameIL);
		updateName();

		setModified(false);
	}

	/**
	* Sets the selected script based on the file
	*/
	public void setSelectedScript(ScriptIdentifier id)
	{
		// A change of selection fires the item listener, so the default job name follows the newly
		// chosen script.
		_scriptName.setSelectedItem(id);
	}
	
	/**
	* Returns a ScriptJob object based on the values in the form.
	* @return a ScriptJob object based on the values in the form.
	*/
	public ScriptJob getScriptJob()
	{
		ScriptManager sm = ClientApp.Workspace().getScriptManager();
		ScriptJob scriptJob = new ScriptJob(_jobName.getText());
		// The cast relies on every combo entry being a ScriptIdentifier, as fillForm supplies.
		// validForm has already rejected a null selection.
		ScriptIdentifier scriptId = (ScriptIdentifier)_scriptName.getSelectedItem();
		Identifier id = sm.getIdFromScriptId(scriptId);
		scriptJob.setScriptPath(id.getPath());
		scriptJob.setRecurring(_recurringJobCB.isSelected());
		// The start string has the form "date,time zone"; for example, date text D, time "13:30"
		// and label "EST" give "D,13:30 EST".
		scriptJob.setStartDate(_startDate.getText() + "," + _startTime.getText()
			+ " " + _tzLabel.getText());
		String uname = RMAIO.userNameFromUserId(ClientApp.app().getUser());
		scriptJob.setUser(uname);
		scriptJob.setPassword(ClientApp.app().getPassword());
		scriptJob.setScriptName(scriptId.toString());
		scriptJob.setWorkspacePath(ClientApp.Workspace().getWorkspaceConfigFile(""));

		// The offset always comes from the client's default zone, whatever location is chosen.
		// getRawOffset excludes daylight time, and integer division by 3,600,000 gives whole
		// hours: -18,000,000 ms becomes -5, and a +5:30 zone's 19,800,000 becomes 5, dropping the
		// half hour.
		java.util.TimeZone tz = java.util.TimeZone.getDefault();
		scriptJob.setTimezoneOffset(tz.getRawOffset() / 3600000);
		
		// Recurrence amount and interval are only set on recurring jobs; single jobs keep whatever
		// defaults ScriptJob has.
		if(scriptJob.isRecurring())
		{
			scriptJob.setRecurringAmount(_recurranceAmt.getValue());
			scriptJob.setRecurringInterval((String)_recurranceInterval.getSelectedItem());
		}
		return scriptJob;
	}

	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			// Each time the dialog is shown, the OK button becomes the root pane's default button,
			// so Enter triggers it.
			getRootPane().setDefaultButton(_buttonCmdPanel.getButton("OK"));
		}
		super.setVisible(b);
	}

}
