package hec.client;

import hec.csinterface.RmiFileManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.PlainDocument;

import rma.services.tz.TimeZoneComponent;
import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DateTimeGroup;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.swing.text.FilenameDocument;
import rma.util.RMAIO;

/**
 * <p>Title: CreateSimulationDialog.java</p>
 *
 */

public class CreateSimulationDialog extends RmaJDialog
{
	String[] months={"jan","feb","mar","apr","may","jun",
		"jul","aug","sep","oct","nov","dec"};
	String[] timeSteps={"15 Minutes","30 Minutes","1 Hour","3 Hours",
		"6 Hours","12 Hours","1 Day"};

        protected SimulationPeriod m_simulation = null;

	protected JLabel jLabelStartDate;
	protected JLabel jLabelStartTime;
	protected RmaJ24HourTimeField jTFStartTime;
	protected RmaJCalendarField jTFStartDate;
	protected DateTimeGroup m_StartDateGroup;

	protected JLabel jLabelLookbackDate;
	protected JLabel jLabelLookbackTime;
	protected RmaJ24HourTimeField jTFLookbackTime;
	protected RmaJCalendarField jTFLookbackDate;
	protected DateTimeGroup m_lookbackDateGroup;

	protected JLabel jLabelEndTime;
	protected JLabel jLabelEndDate;
	protected RmaJ24HourTimeField jTFEndTime;
	protected RmaJCalendarField jTFEndDate;
	protected DateTimeGroup m_endDateGroup;

        protected RmaJCheckBox  computeUnRegFlowCheck;
        protected RmaJCheckBox  computeResHoldoutsCheck;

	JLabel jLabelName;
	protected JLabel jLTimeStep;
    
	RmaJTextField jTFName;
        protected RmaJDescriptionField jTFDescription;
	protected RmaJComboBox jCBTimeStep;
        protected RmaJCheckBox runNewExtractCB;

	protected ButtonCmdPanel cmdPanel;
	protected RmaJTable  alternativeTable;
	protected JButton newSimRunButton;

	protected SimulationTimePanel jPanelDatesTimes;
	private boolean _canceled=false;
	protected JPanel tablePanel;
        ReflectMultiListener _listener;
	public static final int NEW_SIMULATION=0;
	public static final int EDIT_SIMULATION=1;
	private String _simType="Simulation";



	public CreateSimulationDialog(Frame frame, boolean modal)
	{
		super(frame, modal);
			setTitle("Simulation Period");
			getContentPane().setLayout(new GridBagLayout());
			jLabelName = new JLabel("Name");
			jLabelName.setDisplayedMnemonic('N');
			GridBagConstraints gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			getContentPane().add(jLabelName, gbc);

			jTFName = new RmaJTextField();
			jLabelName.setLabelFor(jTFName);
			gbc= new GridBagConstraints();
			gbc.gridx=1;
			gbc.gridy=0;
			gbc.weightx=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			getContentPane().add(jTFName, gbc);

			JLabel label = new JLabel("Description");
			label.setDisplayedMnemonic('D');
			gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			getContentPane().add(label, gbc);

			jTFDescription = new RmaJDescriptionField();
			label.setLabelFor(jTFDescription);
			gbc= new GridBagConstraints();
			gbc.gridx=1;
			gbc.gridy=1;
			gbc.weightx=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			getContentPane().add(jTFDescription, gbc);

                        jPanelDatesTimes = new SimulationTimePanel(new GridBagLayout());
			jPanelDatesTimes.setBorder(new TitledBorder("Simulation Times"));
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx=1;
			gbc.weighty=0;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.BOTH;
			gbc.insets=RmaInsets.insets(5,5,5,5);
			getContentPane().add(jPanelDatesTimes, gbc);

			jLabelStartDate = new JLabel("Start Date");
			jLabelStartDate.setDisplayedMnemonic('S');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jLabelStartDate, gbc);

			jTFStartDate = new RmaJCalendarField("DDMMMYYYY", "");
			jLabelStartDate.setLabelFor(jTFStartDate);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jTFStartDate, gbc);

			jLabelStartTime = new JLabel("Time");
			jLabelStartTime.setDisplayedMnemonic('i');
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jLabelStartTime, gbc);

			jTFStartTime = new RmaJ24HourTimeField();
			jTFStartTime.setColumns(5);
			jLabelStartTime.setLabelFor(jTFStartTime);
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 0;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			jPanelDatesTimes.add(jTFStartTime, gbc);

			m_StartDateGroup = new DateTimeGroup(jTFStartDate, jTFStartTime);
			JSeparator sep = new JSeparator();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx=1;
			gbc.gridwidth = 4;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			jPanelDatesTimes.add(sep, gbc);

  		jLabelLookbackDate = new JLabel("Lookback Date");
			jLabelLookbackDate.setDisplayedMnemonic('L');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jLabelLookbackDate, gbc);

			jTFLookbackDate = new RmaJCalendarField("DDMMMYYYY", "");
			jLabelLookbackDate.setLabelFor(jTFLookbackDate);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jTFLookbackDate, gbc);

			jLabelLookbackTime = new JLabel("Time");
			jLabelLookbackTime.setDisplayedMnemonic('m');
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jLabelLookbackTime, gbc);

			jTFLookbackTime = new RmaJ24HourTimeField();
			jTFLookbackTime.setColumns(5);
			jLabelLookbackTime.setLabelFor(jTFLookbackTime);
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 3;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			jPanelDatesTimes.add(jTFLookbackTime, gbc);

			m_lookbackDateGroup = new DateTimeGroup(jTFLookbackDate,
				jTFLookbackTime);

			jLabelEndDate = new JLabel("End Date");
			jLabelEndDate.setDisplayedMnemonic('E');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 4;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,5,0);
			jPanelDatesTimes.add(jLabelEndDate, gbc);

			jTFEndDate = new RmaJCalendarField("DDMMMYYYY", "");
			jLabelEndDate.setLabelFor(jTFEndDate);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,5,0);
			jPanelDatesTimes.add(jTFEndDate, gbc);

			jLabelEndTime = new JLabel("Time");
			jLabelEndTime.setDisplayedMnemonic('e');
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 4;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,5,0);
			jPanelDatesTimes.add(jLabelEndTime, gbc);

			jTFEndTime = new RmaJ24HourTimeField();
			jTFEndTime.setColumns(5);
			jLabelEndTime.setLabelFor(jTFEndTime);
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 4;
			gbc.weightx=1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,5,5);
			jPanelDatesTimes.add(jTFEndTime, gbc);

			m_endDateGroup = new DateTimeGroup(jTFEndDate,
				jTFEndTime);

			jLTimeStep =new JLabel("Time Step");
			jLTimeStep.setDisplayedMnemonic('T');
			gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=5;
			gbc.weighty=0;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,0);
			jPanelDatesTimes.add(jLTimeStep, gbc);

			jCBTimeStep = new RmaJComboBox(timeSteps);
			jCBTimeStep.setSelectedItem(timeSteps[2]);
			jLTimeStep.setLabelFor(jCBTimeStep);
			jCBTimeStep.setBorder(UIManager.getBorder("TextField.border"));
			gbc= new GridBagConstraints();
			gbc.gridx=1;
			gbc.gridy=5;
			gbc.weightx=0;
			gbc.weighty=0;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			jPanelDatesTimes.add(jCBTimeStep, gbc);

                        runNewExtractCB = new RmaJCheckBox("Run New Extract");
			runNewExtractCB.setMnemonic('r');
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 5;
                        gbc.weightx = 1;
                        gbc.weighty = 0;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(5,5,0,5);
			jPanelDatesTimes.add(runNewExtractCB, gbc);

			JPanel defaultComputeOptions = new JPanel(new GridBagLayout());
                        defaultComputeOptions.setBorder(new TitledBorder(
                            "Default Compute Options"));

			computeUnRegFlowCheck = new RmaJCheckBox(
			    "Compute Unregulated Flow");
                        computeUnRegFlowCheck.setMnemonic('u');
			computeUnRegFlowCheck.setMargin(RmaInsets.insets(0,0,0,0));
			defaultComputeOptions.add(computeUnRegFlowCheck,
			    new GridBagConstraints(0, 0, 1, 1, 0,0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RmaInsets.insets(0, 5, 5, 5), 0, 0));
			computeResHoldoutsCheck = new RmaJCheckBox(
			    "Compute Reservoir Holdouts");
                        computeResHoldoutsCheck.setMnemonic('R');
                        computeResHoldoutsCheck.setMargin(RmaInsets.insets(0,0,0,0));
                        defaultComputeOptions.add(computeResHoldoutsCheck,
                            new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
				RmaInsets.insets(0, 5, 5, 5), 0, 0));

			tablePanel = new JPanel(new GridBagLayout());
                        tablePanel.setBorder(new TitledBorder("Alternatives"));
                        gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill =GridBagConstraints.BOTH;
			gbc.insets=RmaInsets.insets(5,5,0,5);
      getContentPane().add(tablePanel, gbc);

			alternativeTable=createSimulationTable();
			new RmaJTable(this,
				new String[]{"Select", "Name", "Description"}) {
				public Dimension getPreferredScrollableViewportSize() {
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 150;
					return d;
				}
				public String getToolTipText(MouseEvent e) {
					CreateSimulationDialog.this.alternativeTable.columnAtPoint(e.getPoint());
					return super.getToolTipText();
				}
			};

			alternativeTable.setCheckBoxCellEditor(0);
			alternativeTable.setAddRemoveEnabled(false);
			alternativeTable.setColumnEnabled(false, 1);
			alternativeTable.setColumnEnabled(false, 2);

			alternativeTable.setRowHeight(20);
			alternativeTable.setColumnWidths(new int[] {57, 171, 153});
			alternativeTable.setCellSelectionEnabled(false);
			alternativeTable.setColumnSelectionAllowed(false);
			alternativeTable.setRowSelectionAllowed(true);
			alternativeTable.setToolTipText("");
			gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.weightx=1;
			gbc.weighty=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.BOTH;
			gbc.insets=RmaInsets.insets(0,5,5,5);
			tablePanel.add(alternativeTable.getScrollPane(), gbc);

                        newSimRunButton = new JButton("New...");
			newSimRunButton.setVisible(false);
			gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=1;
			gbc.anchor=GridBagConstraints.SOUTH;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets=RmaInsets.insets(0, 5, 5, 5);
			tablePanel.add(newSimRunButton, gbc);

			cmdPanel = new ButtonCmdPanel(12);
			gbc= new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=4;
			gbc.weightx=1;
			gbc.weighty=0;
			gbc.gridwidth=2;
			gbc.anchor=GridBagConstraints.SOUTHWEST;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.insets=RmaInsets.insets(5,5,5,5);
			getContentPane().add(cmdPanel, gbc);
			registerEnterKey(true);
			registerEscapeKey(true);
			cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
				public void buttonCmdActionPerformed(ActionEvent  e)
				{
					switch(e.getID()){
					case 4:
						jBCancel_actionPerformed();
						break;
					case 8:
						jBOK_actionPerformed();
						break;
					}
				}
				});
			addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){
                    jBCancel_actionPerformed();
				}
			});
			((JComponent)getContentPane()).registerKeyboardAction(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	enterPressed();
			    }

			 }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

			 jTFStartTime.addFocusListener(new FocusListener(){
				 public void focusGained(FocusEvent e){}
				 public void focusLost(FocusEvent e){
					 if(!e.isTemporary()){
						 if(jTFStartTime.getText().equals("")){
							  RMAIO.postError(CreateSimulationDialog.this,"Cannot have a blank Simulation Start Time!");
							  jTFStartTime.requestFocus();
							  return;
						 }
						 else{
							 if(!jTFName.isModified()){
								 HecTimeArray hTimeArray=m_StartDateGroup.getDateTime();
								 HecTime hTime=hTimeArray.element(0);
								 buildSimulationtDir(hTime.date(4)+", "+hTime.time());
							 }
						 }
					 }
				 }

			 });
			 jTFStartDate.addFocusListener(new FocusListener(){
				 public void focusGained(FocusEvent e){}
				 public void focusLost(FocusEvent e){
					 if(!e.isTemporary()){
						 if(jTFStartDate.getText().equals("")){
							  RMAIO.postError(CreateSimulationDialog.this,"Cannot have a blank Simulation Start Date!");
							  jTFStartDate.requestFocus();
							  return;
						 }
						 else{
							 if(!jTFName.isModified()){
								 HecTimeArray hTimeArray=m_StartDateGroup.getDateTime();
								 HecTime hTime=hTimeArray.element(0);
								 buildSimulationtDir(hTime.date(4)+", "+hTime.time());
							 }
						 }
					 }
				 }
			 });
                        FocusListener lookbackFocusListener = new FocusAdapter(){
                            public void focusLost(FocusEvent e){
                                String newLookback= getLookbackDate();
                                if (m_simulation != null) {
                                    String oldLookback = m_simulation.getLookbackDateString();
                                    if (!newLookback.equalsIgnoreCase(oldLookback)) {
                                        runNewExtractCB.setSelected(true);
                                    }
                                }
                            }
                        };

                        FocusListener endFocusListener = new FocusAdapter(){
                            public void focusLost(FocusEvent e){
                                String newEnd= getEndDate();
                                if (m_simulation != null) {
                                    String oldEnd = m_simulation.getEndDateString();
                                    if (!newEnd.equalsIgnoreCase(oldEnd)) {
                                        runNewExtractCB.setSelected(true);
                                    }
                                }
                            }
                        };
                        jTFEndDate.addFocusListener(endFocusListener);
                        jTFEndTime.addFocusListener(endFocusListener);

                        jTFLookbackDate.addFocusListener(lookbackFocusListener);
                        jTFLookbackTime.addFocusListener(lookbackFocusListener);
			pack();

			MouseListener ml = new MouseAdapter() {
			    public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()
                                    || SwingUtilities.isRightMouseButton(e)) {
				    displayPasteTimeWindowPopup(e);
				}
			    }
			};
                        jPanelDatesTimes.addMouseListener(ml);
                        jLabelStartDate.addMouseListener(ml);
                        jLabelStartTime.addMouseListener(ml);
                        jLabelLookbackDate.addMouseListener(ml);
                        jLabelLookbackTime.addMouseListener(ml);
                        jLabelEndDate.addMouseListener(ml);
                        jLabelEndTime.addMouseListener(ml);
	}

	protected void displayPasteTimeWindowPopup(MouseEvent e) {

            String timeWindow = getClipboardTimeWindow();
            if (timeWindow == null) {
                return;
            }
            StringTokenizer tokenizer = new StringTokenizer(timeWindow, "\n");
            JPopupMenu popup = new JPopupMenu();
            JMenuItem mi = new JMenuItem("Paste TimeWindow");
            mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pasteTimeWindow();
                    }
                });

            popup.add(mi);
	    popup.show(e.getComponent(), e.getX(), e.getY());
	}

        protected void pasteTimeWindow() {

            String timeWindow = getClipboardTimeWindow();
            StringTokenizer tokenizer = new StringTokenizer(timeWindow, "\n");

            tokenizer.nextToken(); // skip over "TimeWindow"

            String lookbackTime = tokenizer.nextToken();
            String startTime = tokenizer.nextToken();
            String endTime = tokenizer.nextToken();

            fillTimeFields(lookbackTime, jTFLookbackDate, jTFLookbackTime);
            fillTimeFields(startTime, jTFStartDate, jTFStartTime);
            fillTimeFields(endTime, jTFEndDate, jTFEndTime);
        }

        private String getClipboardTimeWindow() {
            Transferable t;
            Clipboard cb;
            //get instance of clipboard
            cb = this.getToolkit().getSystemClipboard();
            //get the contents of the clipboard
            t = cb.getContents(this);
            if (t == null) {
                return null;
            }
            String timeWindow = null;
            try {
                timeWindow = (String)t.getTransferData(DataFlavor.stringFlavor);
                if (timeWindow == null || !timeWindow.startsWith("TimeWindow:")) {
                    return null;
                }
                System.out.println("getClipboardTimeWindow:timewindow=" + timeWindow);
            }
            catch (Exception e) {
                return null;
            }

            StringTokenizer tokenizer = new StringTokenizer(timeWindow, "\n");
            if (tokenizer.countTokens() != 4) {
                return null;
            }
            return timeWindow;
        }

        private void fillTimeFields(String timeString, RmaJCalendarField dateFld, RmaJ24HourTimeField timeFld) {
            if (timeString == null) {
                return;
            }
            int idx = timeString.indexOf(",");
            if (idx == -1) {
                return;
            }
            String date = timeString.substring(0, idx);
            String time = timeString.substring(idx+1);

            dateFld.setText(date);
            timeFld.setText(time);
        }

	protected RmaJTable createSimulationTable() {

	    RmaJTable table = new RmaJTable(this,
		new String[]{"Select", "Name", "Description"}) {
		public Dimension getPreferredScrollableViewportSize() {
		    Dimension d = super.getPreferredScrollableViewportSize();
		    d.height = 150;
		    return d;
		}   
	    };

	    table.setCheckBoxCellEditor(0);
	    table.setAddRemoveEnabled(false);
	    table.setColumnEnabled(false, 1);
	    table.setColumnEnabled(false, 2);
	    table.setRowHeight(20);
	    table.setColumnWidths(new int[] {57, 171, 153});
	    table.setCellSelectionEnabled(false);
	    table.setColumnSelectionAllowed(false);
	    table.setRowSelectionAllowed(true);
	    table.setToolTipText("");
	    return table;
	}
	public CreateSimulationDialog(Frame frame, boolean modal, String sTitle)
	{
		this(frame,modal);
		setTitle(sTitle);
	}
	public CreateSimulationDialog(Frame owner, String title, boolean modal) {

		this(owner, modal);
		setTitle(title);
	}
	public CreateSimulationDialog() {

		this(null, "", false);
	}
	public CreateSimulationDialog(Frame frame, boolean modal, String sTitle, String simType)
	{
		this(frame,modal);
		_simType=simType;
		setTitle(sTitle);
	}
	public void setVisible(boolean b) {

		if(b){
			setLocation();
		}
		else{
			jTFName.setModified(false);
		}
		super.setVisible(b);
   }
   
   public void setEditMode(int editMode) {
       if ((editMode != NEW_SIMULATION) && (editMode != EDIT_SIMULATION)) {
           System.out.println("Invalide Edit Mode (" + editMode + ") Defaulting to NEW SIMULATION MODE");
           editMode = NEW_SIMULATION;
       }
       if (editMode == NEW_SIMULATION) {
           runNewExtractCB.setSelected(true);
           runNewExtractCB.setEnabled(false);
           jTFStartDate.setEditable(true);
           jTFStartTime.setEditable(true);
           jTFName.setEditable(true);
           jTFName.setDocument(new FilenameDocument());
       }
       else {
           runNewExtractCB.setSelected(false);
           runNewExtractCB.setEnabled(true);
           jTFStartDate.setEditable(false);
           jTFStartTime.setEditable(false);
           jTFName.setEditable(false);
           jTFName.setDocument(new PlainDocument());
       }
   }
   public void setDefaultTimeStep(String timeStep) {
       if (timeStep == null) {
           jCBTimeStep.setSelectedIndex(-1);
       }
       else {
           jCBTimeStep.setSelectedItem(timeStep);
       }
   }
   public String getStartDate(){
	   HecTimeArray array=m_StartDateGroup.getDateTime();
	   return array.element(0).date(4)+","+RMAIO.removeChar(array.element(0).time(),':');
   }
   public String getEndDate(){
	   HecTimeArray array=m_endDateGroup.getDateTime();
	   return array.element(0).date(4)+","+RMAIO.removeChar(array.element(0).time(),':');
   }
   public String getLookbackDate(){
	   HecTimeArray array=m_lookbackDateGroup.getDateTime();
	   return array.element(0).date(4)+","+RMAIO.removeChar(array.element(0).time(),':');
   }
   public boolean isCanceled()
	{
		return _canceled;
	}
	public String getName() {

		return jTFName.getText();
	}

        public String getDescription()
        {
            return jTFDescription.getText();
        }

	public int getTimestep()
	{
		String ts=(String) jCBTimeStep.getSelectedItem();
		int idx=-1;
		int timeStep=1;
		if (ts != null) {
			idx=ts.indexOf(' ');
			if (idx > -1) {
				ts=ts.substring(0,idx);
				timeStep =RMAIO.parseInt(ts,1);
			}
		}
		return timeStep;
	}


	// increment types: 0 = second, 1 = minute, 2 = hour, 3 = day
	public int getTimeStepType()
	{
		String ts=(String) jCBTimeStep.getSelectedItem();
		int incType=2;
		int idx=-1;
		if (ts != null) {
			idx=ts.indexOf(' ');
			if (idx > -1) {
				ts=ts.substring(idx).trim();
				if(ts.equalsIgnoreCase("Hour"))
					incType = 2;
				else if(ts.equalsIgnoreCase("Hours"))
					incType = 2;
				else if(ts.equalsIgnoreCase("Minute"))
					incType = 1;
				else if(ts.equalsIgnoreCase("Minutes"))
					incType = 1;
				else if(ts.equalsIgnoreCase("Day"))
					incType = 3;
				else if(ts.equalsIgnoreCase("Second"))
					incType = 0;
			}
		}
		return incType;
	}
	public String[] getSelectedRuns()
	{
		Vector cells=alternativeTable.getCells();
		Vector selections=new Vector();
		for(int i=0; i<cells.size();i++){
			Vector row=(Vector) cells.elementAt(i);
			Object obj=row.elementAt(0);
			String shouldAddRow=obj.toString();
			if(shouldAddRow.equalsIgnoreCase("true")){
				obj=row.elementAt(1);
				if (obj instanceof ManagerProxy) {
				    obj=((ManagerProxy) obj).getName();
				}
				else if(obj instanceof SimulationRun) {
					obj=((SimulationRun) obj).getName();
				}
				else if (obj instanceof AltName) {
				    obj = ((AltName) obj).name;
				}
				if (obj instanceof String) {
					String runName=(String) obj;
					selections.addElement(runName);
					System.out.println("selected alt is " +runName);
				}
			}
		}
		selections.trimToSize();
		String[] names=new String[selections.size()];
		selections.copyInto(names);
		return names;
	}
        public void fillForm(SimulationPeriod simulation) {
            if(simulation == null) {
                return;
            }
            String simRunClass=simulation.getSimulationRunClass();
            String model=simulation.getSimulationAppType();
            ClientWorkspace wksp =ClientApp.Workspace();
            m_simulation=simulation;
            jTFName.setText(simulation.getName());
            jTFDescription.setText(simulation.getDescription());
            RunTimeWindow rtw = simulation.getRunTimeWindow();
            m_StartDateGroup.setDateTime(rtw.getStartTime(), simulation.getGmtOffset());
            m_endDateGroup.setDateTime(rtw.getEndTime(), simulation.getGmtOffset());
            m_lookbackDateGroup.setDateTime(rtw.getLookbackTime(), simulation.getGmtOffset());

            alternativeTable.setNumRows(0);
            String[] altNames = simulation.getAlternatives();
            if (Boolean.getBoolean("useSimulationManagers")) {
                Vector altIds = wksp.getManagerIDList(model, simRunClass);
                if ((altIds == null) || (altIds.size() == 0)) {
                    return;
                }
                int i,j;
                for (i = 0; i < altIds.size(); i++) {
                    Identifier id = (Identifier) altIds.elementAt(i);
                    SimulationRun alternative = (SimulationRun) wksp.openManager(model, id);
                    if (alternative != null) {
                        boolean found = false;
                        for (j = 0; (altNames != null) && (j < altNames.length); j++) {
                            if (altNames[j] != null && altNames[j].equals(alternative.getName())) {
                                found = true;
                                break;
                            }
                        }
                        addRow(found, alternative);
                        wksp.unloadManager(model, alternative.getIdentifier());
                    }
                }
            }
            else {
                Vector altProxies = wksp.getManagerProxyList(model, simRunClass);
                if ((altProxies == null) || (altProxies.size() == 0)) {
                    return;
                }
                int i,j;
                for (i = 0; i < altProxies.size(); i++) {
                    ManagerProxy proxy = (ManagerProxy) altProxies.elementAt(i);
                    if (proxy != null) {
                        boolean found = false;
                        for (j = 0; (altNames != null) && (j < altNames.length); j++) {
                            if (altNames[j] != null && altNames[j].equals(proxy.getName())) {
                                found = true;
                                break;
                            }
                        }
                        addRow(found, proxy);
                    }
                }
            }
            String type;
            int time = simulation.getTimestep();
            switch (simulation.getTimeIncrementType()) {
                case 1:
                    type = time == 1 ? "Minute" : "Minutes";
                    break;
                case 2:
                    type = time == 1 ? "Hour" : "Hours";
                    break;
                case 3:
                    type = time == 1 ? "Day" : "Days";
                    break;
                default:
                    type = "Hour";
                    break;
            }
            jCBTimeStep.setSelectedItem(time + " " + type);

        }


	protected void addRow(boolean found, ManagerProxy proxy) {
            Vector row = new Vector(3);
            if(found) {
                row.addElement(true);
            }
            else {
                row.addElement(false);
            }
            AltName altName = new AltName(proxy.getName(), getUserName(proxy.getName()));
            row.addElement(altName);
            row.addElement(RMAIO.replace(proxy.getDescription(), "(Simulation Run)",""));
            alternativeTable.appendRow(row);
	}
        protected void addRow(boolean found, SimulationRun alternative) {
            Vector row=new Vector(3);
            if(found) {
                row.addElement(true);
            }
            else {
                row.addElement(false);
            }
            row.addElement(alternative);
            row.addElement(alternative.getDescription());
            alternativeTable.appendRow(row);
        }
	public void fillForm(String model, String runClassName)
	{
            m_simulation = null;
            ClientWorkspace wksp =ClientApp.Workspace();
            jCBTimeStep.setSelectedItem(timeSteps[2]);
            GregorianCalendar cal = new GregorianCalendar();
            int year = cal.get(GregorianCalendar.YEAR);
            String month = String.valueOf(cal.get(GregorianCalendar.MONTH) + 1);
            String day = String.valueOf(cal.get(GregorianCalendar.DAY_OF_MONTH));
            String hours = String.valueOf(cal.get(GregorianCalendar.HOUR_OF_DAY));
            String minutes = String.valueOf(cal.get(GregorianCalendar.MINUTE));
            String time = (hours.length() == 1 ? "0" + hours : hours) +
                (minutes.length() == 1 ? "0" + minutes : minutes);
            String date = (month.length() == 1 ? "0" + month : month) + "/" +
                (day.length() == 1 ? "0" + day : day) + "/" + String.valueOf(year);
            String simDateTime = date + ", " + time;
            HecTime hTime = new HecTime(simDateTime);
            String startDate = hTime.date(4);
            String startTime = hTime.time().substring(0, 2) + "00";
            Date tempDate = new HecTime(startDate + ", " + startTime).getJavaDate(0);
            HecTime hStartDateTime = new HecTime(tempDate, 0);

            m_StartDateGroup.setDateTime(hStartDateTime, wksp.getTimeZone());
            m_lookbackDateGroup.setDateTime(hStartDateTime, wksp.getTimeZone());
            m_endDateGroup.setDateTime(hStartDateTime, wksp.getTimeZone());
            m_StartDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());
            m_lookbackDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());
            m_endDateGroup.setDisplayTimeZone(ClientApp.app().getClientTimeZone());


            buildSimulationtDir(hStartDateTime.date(4)+", "+RMAIO.removeChar(hStartDateTime.time(),':'));
            jTFDescription.setText("");

            alternativeTable.setNumRows(0);
            fillAlternativeTable(model, runClassName);
	}
        public void fillAlternativeTable(String model, String runClassName)
	{
            ClientWorkspace wksp =ClientApp.Workspace();
            if (Boolean.getBoolean("useSimulationManagers")) {
                Vector altIds = wksp.getManagerIDList(model, runClassName);
                alternativeTable.deleteCells();
                if ((altIds == null) || (altIds.size() == 0)) {
                    return;
                }
                int i = 0;
                for (i=0; i<altIds.size(); i++) {
                    Identifier id =(Identifier) altIds.elementAt(i);
                    Manager mgr = wksp.openManager(model, id);
                    if(mgr instanceof SimulationRun) {
                        addRow(false, (SimulationRun) mgr);
                        wksp.unloadManager(model, mgr.getIdentifier());
                    }
                }
            }
            else {
                Vector altProxies = wksp.getManagerProxyList(model, runClassName);
                if ((altProxies == null) || (altProxies.size() == 0)) {
                    return;
                }
                alternativeTable.deleteCells();
                int i = 0;
                ManagerProxy proxy;
                for (i = 0; i < altProxies.size(); i++) {
                    proxy =(ManagerProxy) altProxies.elementAt(i);
                    addRow(false, proxy);
                }
            }

        }

        public String getUserName(String name)
        {
            char[] namearray = name.toCharArray();
            char[] newNamearray = new char[namearray.length];
            int i;
	    boolean noValidFound = true;
            for (i = namearray.length - 1; i >= 0 ; i--) {
		if (namearray[i] != '-' || !noValidFound) {
		    newNamearray[i] = namearray[i];
		    noValidFound = false;
		}
            }
            int length = 0;
            for (length = 0; (length < newNamearray.length)
                && (newNamearray[length] != '\u0000');
		length++);

            char[] newName = new char[length];
            System.arraycopy(newNamearray, 0, newName, 0, length);
            return new String(newName);
        }

	public void jBOK_actionPerformed()
	{
		if(validForm()){
			_canceled=false;
			setVisible(false);
		}
	}

	public void jBCancel_actionPerformed()
	{
		_canceled=true;
		setVisible(false);
	}
	public boolean computeReservoirHoldouts() {
            return computeResHoldoutsCheck.isSelected();
        }
        public boolean computeUnRegulatedFlow() {
            return computeUnRegFlowCheck.isSelected();
        }
        public boolean runSimulationExtract() {
            return runNewExtractCB.isSelected();
        }
        private String getSimulationDirectory(){
			return jTFName.getText();
	}

        private void buildSimulationtDir(String fName){
		 HecTime hecTime=new HecTime(fName);
		 String dt=Integer.toString(hecTime.isoDate());
		 String tm=Integer.toString(hecTime.isoTime()/100);
		 int tlen=tm.length();
		 for(int it=0; it< 4-tlen; it++)
			 tm="0"+tm;
		 StringBuffer sb = new StringBuffer(dt+"-"+tm);
		 sb.insert(4,".");
		 sb.insert(7,".");
		 jTFName.setText(""+sb);
	}

	private boolean validSimulationDate(String fName){
		String msg="Simulation Date must be the format 'ddMMMCCYY'(14Jan1999)";
		if(fName == null||fName.equals("")||(fName.length() != 9)){
			JOptionPane.showMessageDialog(ClientApp.frame(),msg+0, "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for(int i=0; i<fName.length(); i++){
			char ch=fName.charAt(i);
			switch(i){
				case 0:
				case 1:
				case 5:
				case 6:
				case 7:
				case 8:
					if(Character.isDigit(ch)== false){
						JOptionPane.showMessageDialog(ClientApp.frame(),
							msg+1, "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
					break;
				case 3:
				case 4:
					break;
				case 2:
					{
						String mon=fName.substring(2,5);
						for(int j=0; j<months.length; j++){
							if(mon.equalsIgnoreCase(months[j]))
								return true;
						}
						JOptionPane.showMessageDialog(ClientApp.frame(),msg+2,
							"Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				default:
					return false;
			}
		}
		return true;
	}
	private boolean validSimulationTime(String fName, String field){
		String msg=field+" time must be the format 'hhmm'(1300) and end on the hour";
		String msg2=field+" time must be between 0000 and 2400";
		if(fName == null||fName.equals("")||(fName.length() < 4)){
			JOptionPane.showMessageDialog(ClientApp.frame(),msg, "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int num;
		try{
			num= new Integer(fName).intValue();
		}
		catch(NumberFormatException nfe){
			JOptionPane.showMessageDialog(ClientApp.frame(),msg, "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(num < 0 || num > 2400){
			JOptionPane.showMessageDialog(ClientApp.frame(),msg2, "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(num%100 != 0){
			JOptionPane.showMessageDialog(ClientApp.frame(),msg, "Error",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	private void enterPressed() {
		JButton b = getRootPane().getDefaultButton();
	    if (b == null)
	        return;
	    b.doClick();
	}

	protected boolean validForm(){
            if (!validTimeWindow()) {
                return false;
            }
            if (m_simulation == null) {
                String name = jTFName.getText();
                Vector idList = ClientApp.Workspace().getManagerIDList(ClientApp.app().getAppType(),
                    "hec.model.SimulationPeriod");
                for (int i = 0; i < idList.size(); i++) {
                    Identifier id = (Identifier) idList.get(i);
                    if (name.equalsIgnoreCase(id.getName())) {
                        JOptionPane.showMessageDialog(this, _simType + " Period " + name
                        + " already exists.  Please enter a new name", "Duplication "+_simType+" Name",
                        JOptionPane.WARNING_MESSAGE);
                        jTFName.requestFocus();
                            return false;
                    }
                }
                if(name == null || name.equals("")) {
                    RMAIO.postError(this,"Invalid "+_simType+" Name");
                    return false;
                }
                String simulationDir =
			ClientApp.Workspace().getWorkspacePath().concat("/").
			concat(ClientApp.app().getAppType()).concat("/").
			concat(RMAIO.userNameToFileName(getSimulationDirectory()));
                Identifier id =new Identifier(simulationDir);
		id._directory=true;
                RmiFileManager fm =(RmiFileManager) ClientApp.app().getFileManager().getRemote();
                try{
                    if(fm.fileExists(id.getPath()))
			{
                            JOptionPane.showMessageDialog(this,
                                "Directory Structure\n\n"+
                                simulationDir+"\n\nfor "+
				_simType+" "+getName()+" already exists.\n\nUse "+_simType+
				" Open if you want use this "+_simType+" date/time again."
                                ,"New "+_simType+" Error",
				JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                }catch(RemoteException re){
                    System.out.println("validForm: RMI Error checking existance of directory "+id);
		}
            }
	    	if(getSelectedRuns().length == 0){
		JOptionPane.showMessageDialog(this,
			"There must be at least one alternative selected"
			+" for the "+_simType+".",_simType+" Error",
			JOptionPane.WARNING_MESSAGE);
		return false;
	    }
		return true;
	}
	
        protected boolean validTimeWindow() {
            RunTimeWindow runtimewindow = new RunTimeWindow();
	    String dateandtime = getLookbackDate();
            dateandtime = dateandtime.replace(',', ' ');
            runtimewindow.setLookbackTime(dateandtime);
            dateandtime = getStartDate();
            dateandtime = dateandtime.replace(',', ' ');
            runtimewindow.setStartTime(dateandtime);
            dateandtime = getEndDate();
            dateandtime = dateandtime.replace(',', ' ');
            runtimewindow.setEndTime(dateandtime);
            if(runtimewindow.getStartTime().lessThanEqualTo(runtimewindow.getLookbackTime())) {
                JOptionPane.showMessageDialog(this, "Simulation Start Date must be after Lookback Date",
                    "Time Window Error", JOptionPane.ERROR_MESSAGE);
                    return false;
            }
            if(runtimewindow.getEndTime().lessThanEqualTo(runtimewindow.getStartTime())) {
                JOptionPane.showMessageDialog(this, "Simulation End Date must be after Start Date",
                    "Time Window Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }

        public void setTitle(String title) {

            super.setTitle(title);
            if (jPanelDatesTimes != null) {
                TitledBorder border = (TitledBorder) jPanelDatesTimes.getBorder();
                if (border != null) {
                    int idx = title.indexOf(" ");
                    if (idx > -1) {
                        title = title.substring(0, idx);
                        border.setTitle(title + " Times");
                    }
                }
            }
        }
        public void setTablePanelBorderTitle(String title) {
            if (title == null) {
                return;
            }
            tablePanel.setBorder(new TitledBorder(title));
        }
        public void configureNewSimRunButton(Object methodContainer, String method) {
            if (_listener == null) {
                _listener = new ReflectMultiListener();
            }
            else {
                newSimRunButton.removeActionListener(_listener);
            }
            newSimRunButton.addActionListener(_listener.add(methodContainer,
                newSimRunButton, method));
            newSimRunButton.setVisible(true);
            pack();
        }

		public static void main(String[] args) {
			try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			catch (Exception e) {
			}

			CreateSimulationDialog dlg = new CreateSimulationDialog((Frame)null, true);
			dlg.setLocation(100, 100);
			dlg.setVisible(true);
			System.exit(0);

		}

        protected class SimulationTimePanel extends JPanel implements TimeZoneComponent {

            public SimulationTimePanel(LayoutManager layout) {
                super(layout);
            }

            public void setTimeZone(TimeZone tz) {
                CreateSimulationDialog.this.m_StartDateGroup.setDisplayTimeZone(tz);
                CreateSimulationDialog.this.m_lookbackDateGroup.setDisplayTimeZone(tz);
                CreateSimulationDialog.this.m_endDateGroup.setDisplayTimeZone(tz);
            }

            public TimeZone getTimeZone() {
                return null;
            }
        }

        public class AltName {

            public String name;
            public String userName;

            public AltName(String nm, String unm) {
                name = nm;
                userName = unm;
            }
            public String toString() {
                return userName;
            }
        }
    }
