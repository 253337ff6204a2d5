/*
 * Shows one simulation's runs in a checkable table and drives their computes through the
 * simulation mode handed to fillForm. fillForm loads the simulation header and one row per run,
 * with each trial placed right after its parent. It pre-checks rows that were never computed or
 * were changed since their last compute. The compute button saves the simulation, passes the
 * checked runs to the mode and registers this window as a run observer. runComplete then writes
 * new compute times or marks the failed run in red, passes the message on to the frame's current
 * mode, and either hides or raises the window. Hiding unregisters the observer, clears the loaded
 * state and disposes the frame.
 */
package hec.client;

import hec.model.AltItem;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * As a RunObserver the window hears from the mode only between saveForm, which registers it, and
 * setVisible(false), which removes it.
 */
public class SimRunManagerWindow extends RmaJFrame implements RunObserver
{
    private static final String SELECT_ALL = "Select All";
    private static final String UNSELECT_ALL = "Unselect All";
    private static final String CANCEL_ALL = "Cancel All";
    /**
     * Prefix for the information panel's titled border, set once in the constructor.
     */
    private String _type;
    private JPanel _infoPanel;
    private JLabel _simNameFld;
    private RmaJDescriptionField _descriptionFld;
    private JLabel _startTimeFld;
    private JLabel _lookbackTimeFld;
    private JLabel _endTimeFld;
    private JPanel _tablePanel;
    private RmaJTable _simRunTable;
    private JPanel _bottomPanel;
    private JButton _selectButton;
    private RmaJCheckBox _forceComputeCheck;
    private RmaJCheckBox _closeOnCompletionCheck;
    private ButtonCmdPanel _cmdPanel;
    /**
     * Mode supplied by fillForm. Computing, cancelling, log viewing and observer removal on hide
     * all go through it, so fillForm is expected to run before the window is used or hidden.
     */
    private AbstractSimulationMode _mode;
    /**
     * Null until fillForm finds a simulation, and null again after hiding. displayTimeWindowPopup
     * and saveForm do nothing while it is null.
     */
    private SimulationPeriod _simulation;
    /**
     * Runs returned by the mode at the last fillForm. The table rows, not this array, decide what
     * gets computed.
     */
    private SimulationRun[] _runs;
    private JButton _viewLogsButton;

    /**
     * Controls are built before addListeners, because addListeners registers on components that
     * buildControls creates.
     */
    public SimRunManagerWindow(String type)
    {
        super();
        _type = type;
        buildControls();
        addListeners();

        // pack lays out the components first. The fixed 600 by 500 size then replaces the packed
        // size, and the window is centered over the main client frame.
        pack();
        setSize(600, 500);
        setLocationRelativeTo(ClientApp.frame());
    }

    /**
     * Stacks three panels in one column: information at row 0, the table at row 1 and the buttons
     * at row 10. Only the table panel has vertical weight, so it takes all extra height when the
     * window grows. The buttons stay at the bottom.
     */
    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());
        setTitle("Run Manager");
        _infoPanel = new JPanel(new GridBagLayout());
        _infoPanel.setBorder(BorderFactory.createTitledBorder(_type + " Information"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_infoPanel, gbc);
        buildInfoPanel();

        _tablePanel = new JPanel(new GridBagLayout());
        _tablePanel.setBorder(BorderFactory.createTitledBorder("Alternatives"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_tablePanel, gbc);
        buildTablePanel();

        _bottomPanel = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(_bottomPanel, gbc);
        buildBottomPanel();
    }

    protected void buildInfoPanel()
    {
        JLabel label = new JLabel("Name:");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _infoPanel.add(label, gbc);

        _simNameFld = new JLabel();
        label.setLabelFor(_simNameFld);
        _simNameFld.setBorder(null);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _infoPanel.add(_simNameFld, gbc);

        label = new JLabel("Description:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(label, gbc);

        _descriptionFld = new RmaJDescriptionField();
        _descriptionFld.setEditable(false);
        label.setLabelFor(_descriptionFld);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(_descriptionFld, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _infoPanel.add(new JSeparator(), gbc);

        label = new JLabel("Start:");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(label, gbc);

        _startTimeFld = new JLabel();
        label.setLabelFor(_startTimeFld);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(_startTimeFld, gbc);

        label = new JLabel("Lookback:");
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(label, gbc);

        _lookbackTimeFld = new JLabel();
        label.setLabelFor(_lookbackTimeFld);
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(_lookbackTimeFld, gbc);

        label = new JLabel("End:");
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(label, gbc);

        _endTimeFld = new JLabel();
        label.setLabelFor(_endTimeFld);
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        // Every other row here has zero vertical weight, so this tiny weight hands any spare
        // height to the last row. With the northwest anchor, the labels stay packed at the top of
        // the panel.
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _infoPanel.add(_endTimeFld, gbc);
    }

    /**
     * The Compute column gets a check box editor and the other three columns are disabled, so the
     * check flag is the only value a user can change. Column 1 holds the SimulationRun objects
     * themselves, which later code reads back by casting.
     */
    protected void buildTablePanel()
    {
        String[] headers = new String[] { "Compute", "Name", "Description", "Computed" };
        _simRunTable = new RmaJTable(this, headers);
        _simRunTable.setCheckBoxCellEditor(0);
        _simRunTable.setColumnEnabled(false, 1);
        _simRunTable.setColumnEnabled(false, 2);
        _simRunTable.setColumnEnabled(false, 3);
        _simRunTable.setRowHeight(_simRunTable.getRowHeight()+ 5);
        _simRunTable.setColumnWidths(new int[]{ 75, 130, 130, 130 });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        _tablePanel.add(_simRunTable.getScrollPane(), gbc);
    }

    protected void buildBottomPanel()
    {
        _selectButton = new JButton(SELECT_ALL);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _bottomPanel.add(_selectButton, gbc);

        // View Log starts disabled and is enabled by tableRowSelectedAction once a row is
        // highlighted.
        _viewLogsButton = new JButton("View Log");
        _viewLogsButton.setToolTipText("Highlight row in table to view the run's compute log");
        _viewLogsButton.setEnabled(false);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _bottomPanel.add(_viewLogsButton, gbc);

        _forceComputeCheck = new RmaJCheckBox("Force Recompute");
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _bottomPanel.add(_forceComputeCheck, gbc);

        _closeOnCompletionCheck = new RmaJCheckBox("Close on Completion", false);
        // close (256) and compute (4096) buttons
        _cmdPanel = new ButtonCmdPanel(4352);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _bottomPanel.add(_cmdPanel, gbc);
    }

    protected void addListeners()
    {
        _selectButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                selectButtonAction();
            }
        });
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
        {
            @Override
			public void buttonCmdActionPerformed(ActionEvent e)
            {
                // The event id is the button flag from the constructor's mask. 256 hides and
                // disposes the window through setVisible(false); 4096 starts or cancels computes
                // through saveForm.
                switch (e.getID())
                {
                case 256:
                    setVisible(false);
                    break;
                case 4096:
                    saveForm();
                    break;
                default:
                    break;
                }
            }
        });
        // One listener is shared by the information panel and its three time labels, so right
        // clicks on the labels also offer the copy. isRightMouseButton is checked as well because
        // on some platforms the popup trigger fires on press rather than release.
        MouseListener ml = new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
                {
                    displayTimeWindowPopup(e);
                }
            }
        };
        _infoPanel.addMouseListener(ml);
        _startTimeFld.addMouseListener(ml);
        _endTimeFld.addMouseListener(ml);
        _lookbackTimeFld.addMouseListener(ml);
        _viewLogsButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewLogFileAction();
            }
        });
        _simRunTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                tableRowSelectedAction();
            }
        });
    }
    
    protected void tableRowSelectedAction()
    {
        int row = _simRunTable.getSelectedRow();
        _viewLogsButton.setEnabled(row != -1);
    }

    /**
     * Opens one log per highlighted row through the mode. The path is the simulation folder, then
     * the application type, then the run name converted by RMAIO to a file name, plus .log. For a
     * run named X under type T this gives simulationPath/T/<converted X>.log.
     */
    protected void viewLogFileAction()
    {
        int[] rows = _simRunTable.getSelectedRows();
        if (rows == null || rows.length == 0)
        {
            return;
        }
        for (int i = 0; i < rows.length; i++)
        {
            SimulationRun run = (SimulationRun) _simRunTable.getValueAt(rows[i], 1);
            String name = run.getName();
            String logfile = _simulation.getSimulationPath() + "/" + ClientApp.app().getAppType() + "/"
                    + RMAIO.userNameToFileName(name) + ".log";
            _mode.viewLog(logfile);
        }
    }

    /**
     * Offers Copy TimeWindow at the click point, but only once a simulation is loaded and the time
     * labels hold values.
     */
    protected void displayTimeWindowPopup(MouseEvent e)
    {
        if( _simulation == null)
        {
                return;
        }
        JPopupMenu popup = new JPopupMenu();
        JMenuItem mi = new JMenuItem("Copy TimeWindow");
        mi.addActionListener(new ActionListener()
        {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                        copyTimeWindow();
                }
        });
        popup.add(mi);
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Puts a four-line block on the system clipboard: a TimeWindow header, then lookback, start
     * and end in that order. Each value is the displayed label text with every space removed. The
     * StringSelection is passed as its own clipboard owner.
     */
    protected void copyTimeWindow()
    {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection s = null;
        StringBuffer buf = new StringBuffer();
        buf.append("TimeWindow:"); buf.append("\n");
        buf.append(RMAIO.removeChar(_lookbackTimeFld.getText(),' '));buf.append("\n");
        buf.append(RMAIO.removeChar(_startTimeFld.getText(),' '));buf.append("\n");
        buf.append(RMAIO.removeChar(_endTimeFld.getText(),' '));buf.append("\n");
        s = new StringSelection(buf.toString());  
        cb.setContents(s,s);
    }

    /**
     * Collects the name of every table row whose column 1 holds a run, whatever its Compute flag.
     * The list is therefore empty only when the table has no run rows, and saveForm uses it as
     * that emptiness check.
     */
    private List<String> getSelectedRunNames()
    {
        List cells = _simRunTable.getCells();
        List<String> selections = new ArrayList<String>();
        for (int i = 0; i < cells.size(); i++)
        {
            Vector row = (Vector) cells.get(i);
            Object obj = row.elementAt(1);
            if (obj instanceof SimulationRun)
            {
                SimulationRun run = (SimulationRun) obj;
                selections.add(run.getName());
                System.out.println("selected run is " + run.getName());
            }
        }
        return selections;
    }

    /**
     * The compute button has two states. When it reads Cancel All, a press stops the mode's
     * computes and restores the Compute label without starting anything. Otherwise the simulation
     * is saved through the workspace under the current application type, and the checked runs are
     * sent to the mode.
     */
    protected void saveForm()
    {
        if (_simulation == null)
        {
            return;
        }
        // Button 4096 is the compute button from the constructor's mask. Its label, not a separate
        // flag, records whether a multi-run compute can be cancelled.
        JButton button = _cmdPanel.getButton(4096);
        if (CANCEL_ALL.equals(button.getText()))
        {
            _mode.stopSimRunComputes();
            button.setText("Compute");
            return;
        }
        // Nothing is saved or started when the table holds no runs.
        List<String> runNames = getSelectedRunNames();
        if (runNames.size() == 0)
        {
            return;
        }
        ClientApp.Workspace().saveManager(ClientApp.app().getAppType(), _simulation);
        SimulationRun[] runs = getRunsToExecute();
        if (runs != null && runs.length > 1)
        {
            // Cancel All is offered only when more than one run is checked. A single run leaves
            // the label as Compute.
            button.setText(CANCEL_ALL);
        }
        // The window registers as observer before computeRuns is called, so it is already
        // listening when results arrive.
        _mode.addRunObserver(this);
        // clearColors removes the red marks left by an earlier failed compute before the new one
        // starts.
        _simRunTable.clearColors();
        _simRunTable.repaint();
        _mode.computeRuns(runs, -1, _forceComputeCheck.isSelected(), this);
        ClientApp.frame().getCurrentMode();
    }

    /**
     * Reloads the window from a mode. The table is emptied first, so repeated calls do not stack
     * rows, and a null simulation blanks every field and leaves the table empty. Otherwise the
     * header labels are filled from the simulation and its run time window. Each non-null run that
     * is not a trial is added, followed directly by its own trials, so trials appear only under
     * their parent.
     */
    public void fillForm(AbstractSimulationMode mode)
    {
        _simRunTable.deleteCells();
        _mode = mode;
        _simulation = _mode.getSimulation();
        if (_simulation == null)
        {
            _simNameFld.setText("");
            _descriptionFld.setText("");
            _startTimeFld.setText("");
            _endTimeFld.setText("");
            _lookbackTimeFld.setText("");
            _runs = null;
            return;
        }
        _simNameFld.setText(_simulation.getName());
        _descriptionFld.setText(_simulation.getDescription());
        RunTimeWindow rtw = _simulation.getRunTimeWindow();
        _startTimeFld.setText(rtw.getStartTime().dateAndTime(104));
        _endTimeFld.setText(rtw.getEndTime().dateAndTime(104));
        _lookbackTimeFld.setText(rtw.getLookbackTime().dateAndTime(104));
        _runs = _mode.getSimulationRuns();
        for (int i = 0; i < _runs.length; i++)
        {
            SimulationRun run = _runs[i];
            if (run != null && !(run instanceof SimulationTrialRun))
            {
                addTableRow(run);
                addTrials(run.getTrials());
            }
        }
        // When every row starts checked, the toggle reads Unselect All; otherwise its text is left
        // as it was. For three rows with two needing a compute, the count is 2 against 3 and the
        // label does not change.
        if (getRunsToExecute().length == _simRunTable.getRowCount())
        {
            _selectButton.setText(UNSELECT_ALL);
        }
    }

    private void addTrials(Vector trials)
    {
        for (int i = 0; i < trials.size(); i++)
        {
            SimulationRun run = (SimulationRun) trials.get(i);
            addTableRow(run);
        }
    }

    /**
     * Builds one table row. Compute is pre-checked when the run was never computed (time 0) or
     * when its last-modified time is later than its last compute time. A run computed at 1000 and
     * modified at 1500 is checked; one modified at 900 is not. The Computed column shows the
     * formatted compute time or a not-computed note.
     */
    private void addTableRow(SimulationRun run)
    {
        Vector<Object> row = new Vector<Object>(4);
        long dt = getLastComputeTime(run);
        if (dt == 0 || run.getLastModifiedTime() > dt)
        {
            row.add(Boolean.TRUE);
        }
        else
        {
            row.add(Boolean.FALSE);
        }
        row.add(run);
        row.add(run.getDescription());
        String s;
        if (dt == 0)
        {
            s = "Hasn't Been Computed";
        }
        else
        {
            s = getDateString(dt);
        }
        row.add(s);
        // A fifth value, the run's last-modified text, follows the four header columns in the row
        // vector.
        row.add(run.getLastModifiedTimeString());
        _simRunTable.appendRow(row);
    }

    /**
     * Date.toString begins with a three-letter weekday and a space, so dropping four characters
     * leaves month, day, time, zone and year.
     */
    private String getDateString(long dt)
    {
        return new Date(dt).toString().substring(4);
    }

    /**
     * Returns the first alt item the run has for the current application type, or null when the
     * list is null or empty.
     */
    private AltItem getAltItem(SimulationRun run)
    {
        Vector<AltItem> aiList = run.getAltItems(ClientApp.app().getAppType());
        long dt = 0;
        if (aiList != null && aiList.size() > 0)
        {
            return aiList.get(0);
        }
        return null;
    }

    /**
     * Returns 0 for a run with no alt item of the current application type, which addTableRow
     * treats as never computed. Otherwise the alt compute time is looked up under the alt name
     * joined with its index (alt Base with index 2 gives key Base2) and the program. A 0 there
     * falls back to the simulation's last compute time for the run's index.
     */
    public long getLastComputeTime(SimulationRun run)
    {
        AltItem ai = getAltItem(run);
        if (ai != null)
        {
            long dt = _simulation.getAltComputeTime(ai.getAltName() + ai.getAltIndex(), ai.getProgram());
            if (dt == 0)
            {
                dt = _simulation.getLastComputeTime(run.getIndex());
            }
            return dt;
        }
        return 0;
    }

    /**
     * Sets every row's Compute flag from the current button text. Select All checks all rows and
     * flips the label to Unselect All; Unselect All clears them and flips it back. The comparison
     * ignores case, and any other text acts as Select All.
     */
    protected void selectButtonAction()
    {
        String txt = _selectButton.getText();
        Boolean b = Boolean.TRUE;
        if (UNSELECT_ALL.equalsIgnoreCase(txt))
        {
            b = Boolean.FALSE;
        }
        int rowCnt = _simRunTable.getRowCount();
        for (int i = 0; i < rowCnt; i++)
        {
            _simRunTable.setValueAt(b, i, 0);
        }
        if (b.booleanValue())
        {
            _selectButton.setText(UNSELECT_ALL);
        }
        else
        {
            _selectButton.setText(SELECT_ALL);
        }
    }

    /**
     * Returns the checked runs in table order and never returns null. An empty table, or one with
     * no checked rows, gives an empty array.
     */
    public SimulationRun[] getRunsToExecute()
    {
        Vector cells = _simRunTable.getCells();
        List<SimulationRun> selections = new ArrayList<SimulationRun>();
        for (int i = 0; i < cells.size(); i++)
        {
            Vector row = (Vector) cells.elementAt(i);
            // The flag is compared as text, so either a Boolean TRUE or the string true in any
            // case counts as checked.
            Object obj = row.elementAt(0).toString();
            if ("true".equalsIgnoreCase(obj.toString()))
            {
                obj = row.elementAt(1);
                if (obj instanceof SimulationRun)
                {
                    SimulationRun cell = (SimulationRun) obj;
                    selections.add(cell);
                    System.out.println("executing alt " + cell);
                }
            }
        }
        SimulationRun[] runs = new SimulationRun[selections.size()];
        selections.toArray(runs);
        return runs;
    }

    /**
     * Called by the mode as computes progress. A null message only restores the Compute label and
     * returns, which skips forwarding and closing. Compute Complete refreshes the Computed column
     * for every currently checked run, and Compute Failed marks the run the simulation reports as
     * computing. Any other message changes no rows, but it is still forwarded to the frame's
     * current mode when that mode is a RunObserver. The window then closes or comes to the front.
     */
    @Override
    public void runComplete(Object obj)
    {
        if (obj == null)
        {
            _cmdPanel.getButton(4096).setText("Compute");
            return;
        }
        System.out.println("SimRunManagerWindow(): run complete " + obj);
        if ("Compute Complete".equals(obj) && _simulation != null)
        {
            SimulationRun[] runs = getRunsToExecute();
            Vector cells = _simRunTable.getCells();
            for (int ii = 0; ii < runs.length; ii++)
            {
                // The new time comes only from the alt compute time, without the run-index
                // fallback used when filling rows, and an empty string is written when there is
                // none. The matching row is found by equals on the column 1 run.
                AltItem ai = getAltItem(runs[ii]);
                String s = "";
                if (ai != null)
                {
                    long dt = _simulation.getAltComputeTime(ai.getAltName() + ai.getAltIndex(), ai.getProgram());
                    if (dt != 0)
                    {
                       s = getDateString(dt);
                    }
                }
                for (int jj = 0; jj < cells.size(); jj++)
                {
                    Vector row = (Vector) cells.get(jj);
                    if (row.get(1).equals(runs[ii]))
                    {
                        _simRunTable.setCell(s, jj, 3);
                        break;
                    }
                }
                System.out.println("computed time for " + runs[ii] + " is " + s);
            }
        }
        else if ("Compute Failed".equals(obj) && _simulation != null)
        {
            // Rows are matched by identity against the run the simulation reports as currently
            // computing. Only the first match turns red and has its Computed cell set to Compute
            // Failed.
            SimulationRun currentRun = _simulation.getCurrentComputingRun();
            SimulationRun[] runs = getRunsToExecute();
            Vector cells = _simRunTable.getCells();
            for (int i = 0; i < _simRunTable.getRowCount(); i++)
            {
                if (_simRunTable.getValueAt(i, 1) == currentRun)
                {
                    _simRunTable.setRowForeground(i, Color.RED);
                    _simRunTable.setValueAt("Compute Failed", i, 3);
                    _simRunTable.repaint();
                    break;
                }
            }
        }
        ClientMode curMode = ClientApp.frame().getCurrentMode();
        if(curMode instanceof RunObserver)
        {
            ((RunObserver) curMode).runComplete(obj);
        }
        // With Close on Completion checked, the window is hidden and disposed through
        // setVisible(false); otherwise it is raised so the result is seen.
        if(_closeOnCompletionCheck.isSelected())
        {
            setVisible(false);
        }
        else
        {
            toFront();
        }
    }

    /**
     * Hiding tears the window down: the mode stops notifying it, the loaded simulation and runs
     * are dropped, and the table is emptied. After the superclass hides the frame, it is disposed.
     * Showing only delegates to the superclass.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if (!visible)
        {
            _mode.removeRunObserver(this);
            _simulation = null;
            _runs = null;
            _simRunTable.deleteCells();
        }

        // The superclass call sits between the two checks, so the frame is hidden before dispose
        // releases its native resources.
        super.setVisible(visible);
        if (!visible)
        {
            dispose();
        }
    }
}
