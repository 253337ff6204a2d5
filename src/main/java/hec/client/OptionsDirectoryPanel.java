/*
 * Edits a two-column table of named watershed locations and moves the list to and from the
 * application. When the NO_PREDEFINED_WKSP system property is true, the same table is labelled as
 * shortcuts. fillForm loads the list from the in-process ClientApp when one exists, otherwise from
 * the RmiApp it is given, and savePanel writes the table back along the same two routes. Add, edit
 * and remove actions go through a modal inner dialog that validates the name and directory; its
 * Browse button opens a remote directory chooser that calls this panel back through the FileOpener
 * methods, which forward to ClientApp or to the stored RmiApp's file manager.
 */
package hec.client;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.model.WatershedLocation;
import hec.rmi.csinterface.RmiApp;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Table-backed options panel whose rows are the source of truth between fillForm and savePanel;
 * the FileOpener side lets the browse dialog reach files through the same client or remote route
 * used for loading.
 */
public class OptionsDirectoryPanel extends DefaultJPanel implements FileOpener {
    protected RmaJTable    _locationTable;
    protected JButton      _removeButton;
    protected JButton      _addButton;
    protected JButton      _editButton;
    /**
     * Written by the inner AddLocationDialog rather than by the panel, and read back through its
     * isCanceled(), so each dialog's outcome lives in this outer field until the next dialog
     * overwrites it.
     */
    protected boolean      _canceled;
    /**
     * Set only by fillForm; until then savePanel fails and the FileOpener methods fall through to
     * their null, false or empty-list results.
     */
    protected RmiApp       _app;
    protected JPanel       _topPanel;
    ReflectMultiListener   _listener;
    
    /**
     * Fixed once in buildControls; it switches every label, title and message between the shortcut
     * and the watershed-location wording.
     */
    private boolean        _useShortCuts;

    //------- constructors and intializers

    public OptionsDirectoryPanel() {
        super();
        buildControls();
    }

    private void buildControls() 
    {
        _listener = new ReflectMultiListener();

        setLayout(new GridBagLayout());

        _topPanel = new JPanel(new GridBagLayout());
        // Boolean.getBoolean is true only when the system property exists and equals "true",
        // ignoring case, so a missing or misspelled property keeps the watershed-location wording.
        _useShortCuts = Boolean.getBoolean("NO_PREDEFINED_WKSP");
        String title;
        if(_useShortCuts) {
        	title = "Shortcuts";
        }
        else {
        	title = "Watershed Locations";
        }
        _topPanel.setBorder(new TitledBorder(title));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        add(_topPanel, gbc);

        // col 0 = name, col 1 = location
        _locationTable = new RmaJTable(this,
        		new String[]{"Name", "Location"}) {

              // Fixes the visible height at eleven rows regardless of the table's content; with a
              // row height of 16 pixels the viewport asks for 176 pixels, while the width comes
              // from the default.
              public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 11 * getRowHeight();
                return d;
              }
        };

        // Turning off cell and column selection and allowing a single row keeps every selection a
        // whole row, which editLocation and deleteLocation rely on when they read cells by row
        // index.
        _locationTable.setCellSelectionEnabled(false);
        _locationTable.setColumnSelectionAllowed(false);
        _locationTable.setRowSelectionAllowed(true);
        // The table is read-only to the user; names and directories change only through the
        // dialog, so every cell keeps a String that getWatershedLocations can cast.
        _locationTable.setEditable(false);
        _locationTable.setPopupMenuEnabled(false);
        _locationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5,5,0,5);
        _topPanel.add(_locationTable.getScrollPane(), gbc);

        // add the add/remove/edit buttons
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.insets(0,0,0,0);
        _topPanel.add(buttonPanel, gbc);

        _addButton = new JButton((_useShortCuts? "Add Shortcut": "Add Location ..."));
        _addButton.setMnemonic('A');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,5,5);
        buttonPanel.add(_addButton, gbc);

        _removeButton = new JButton((_useShortCuts? "Remove Shortcut": "Remove Location"));
        _removeButton.setMnemonic('R');
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,5,5);
        buttonPanel.add(_removeButton, gbc);

        _editButton = new JButton((_useShortCuts? "Edit Shortcut" : "Edit Location ..."));
        _editButton.setMnemonic('E');
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(5,5,5,5);
        buttonPanel.add(_editButton, gbc);

        // route the button actions to the matching methods
        _addButton.addActionListener(
        _listener.add(this, _addButton, "addLocation"));

        _removeButton.addActionListener(
        _listener.add(this, _removeButton, "deleteLocation"));

        _editButton.addActionListener(
        _listener.add(this, _editButton, "editLocation"));

        // if double click on row then start edit dialog
        _locationTable.addMouseListener(
            new MouseAdapter() {
                // Only an exact double click on a selected row opens the editor; single or triple
                // clicks, or clicks that leave nothing selected, do nothing.
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() != 2) {
                        return;
                    }
                    int row = _locationTable.getSelectedRow();
                    if (row < 0) {
                        return;
                    }
                    editLocation();
                }
            }
        );
    }

    //------- overridden DefaultJPanel methods

    public void fillPanel() { 
    }

    //------- public methods

    public void refresh() { 
    	
    }

  
    /**
     * Rebuilds the table from scratch: existing rows are cleared first, so a failed fetch leaves
     * the table empty rather than stale. Entries that are not WatershedLocation objects are
     * skipped, and each accepted entry goes through addLocation(WatershedLocation), so a repeated
     * name raises the duplicate warning and only its first occurrence is kept.
     */
    public void fillForm( RmiApp app) 
    {
        _app = app;
        _locationTable.deleteCells();
        Vector locations = null;
        // ClientApp takes priority over the remote app; the RmiApp stored above is then not used
        // for loading, although savePanel still requires it.
        if (ClientAppCheck.haveClientApp()) {
            locations = ClientApp.app().getWatershedLocations(false);
        }
        else {
            try
            {
                locations = _app.getWatershedLocations(false);
            }
            catch(java.rmi.RemoteException re) {
                System.out.println("fillForm: RMI Error getting locations from Server " + re);
                JOptionPane.showMessageDialog(this, "Communications error retrieving locations from Server", "Load Failed", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (locations == null)
            return;
        int size = locations.size();
        for (int i = 0; i < size; ++i)
        {
            Object obj = locations.get(i);
            if (obj instanceof WatershedLocation)
            {
                WatershedLocation wl = (WatershedLocation)obj;
                addLocation(wl);
            }
        }
    }

    /**
     * Takes data from the table and sets it in the application.
     */
    public boolean savePanel()
    {
        // A disabled panel reports success without writing anything, so callers treat it as saved.
        if (!isEnabled())
            return true;

        // Commit any pending table edit so it isn't lost when the user selects OK.
        _locationTable.commitEdit(true);
        // The null check comes before the ClientApp branch, so a save fails without a stored app
        // even when ClientApp would accept the list.
        if (_app == null)
        {
            JOptionPane.showMessageDialog(this, "No Rmi App", "Save Failed", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The whole table replaces the stored list; rows are written in table order, and an empty
        // table saves an empty list.
        Vector locations = getWatershedLocations();
        if (ClientAppCheck.haveClientApp()) {
            ClientApp.app().setWatershedLocations(locations);
        }
        else {
		    try {
			    _app.setWatershedLocations(locations);
		    } catch(java.rmi.RemoteException re) {
			    System.out.println("saveForm: RMI Error saving locations " + re);
			    JOptionPane.showMessageDialog(this, "Communications error saving locations to Server", "Save Failed", JOptionPane.ERROR_MESSAGE);
			    return false;
		    }
        }
        return true;
    }

    /**
     * Get the locations from table.
     */
    public Vector getWatershedLocations()
    {
	    // Each row yields a new WatershedLocation built from column 0 as the name and column 1 as
	    // the directory; the vector is sized to the row count, so three rows give a three-element
	    // vector in the same order.
	    int rows = _locationTable.getRowCount();
	    Vector locations = new Vector(rows);
	    String name;
	    String w;
	    for(int i = 0; i < rows; i++ )
	    {
		    name     = (String)_locationTable.getCell(i,0);
		    w        = (String)_locationTable.getCell(i,1);
		    locations.add( new WatershedLocation( name, w ) );
	    }
	    return locations;
    }

    /**
     * Rejects null and any name already present in column 0, compared with exact, case-sensitive
     * equals; on a duplicate it warns, selects the existing row so the user sees it, and returns
     * false without changing the table. On success the row is appended at the end.
     */
    public boolean addLocation(WatershedLocation wl) {
        if (wl == null)
            return false;
        Vector row = new Vector(2);
        String name = wl.getName();
        for( int i = 0; i < _locationTable.getRowCount(); i++ ) {
              if( _locationTable.getCell(i,0).equals(name) ) {
                JOptionPane.showMessageDialog( this,
					(_useShortCuts? "Shortcut " : "Location " )+ name + " already exists.",
                    "Duplicate Name", JOptionPane.WARNING_MESSAGE) ;
                // Moves the selection to the row that already holds the name, so the user can see
                // which entry blocked the add.
                _locationTable.updateSelection( i, 0, false, false );
            return false;
            }
        }

        row = new Vector(2);
        row.add(name);
        row.add(wl.getDirectory());

        // Appending does not call setModified; only deleteLocation marks the panel modified.
        _locationTable.appendRow( row );
        return true;
    }

    /**
     * Handles addLocation command
     */
    public boolean addLocation() {
        // display modal dialog
        AddLocationDialog dialog =
            new AddLocationDialog((Dialog)SwingUtilities.windowForComponent( this ));
        // setVisible blocks until the modal dialog is hidden by OK, Cancel or the window close
        // box, so the cancel flag is settled when it is read next.
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return false;

        // The returned location uses forward slashes, and the name still has to pass the duplicate
        // check before it reaches the table.
        WatershedLocation wl = dialog.getWatershedLocation();
        return addLocation(wl);
    }

    /**
     * Create up a new location.
     */
    public WatershedLocation newLocation(String locationName) {
        // display modal dialog
        AddLocationDialog dialog =
            new AddLocationDialog((Dialog)SwingUtilities.windowForComponent(this));
        // Pre-filling with an empty directory means the user must still enter or browse to one,
        // since validForm rejects an empty location. fillForm also retitles the dialog to "Edit".
        dialog.fillForm(locationName,"");
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return null;
        // The new location is only returned; it is not added to the table here, so the caller
        // decides what to do with it.
        return dialog.getWatershedLocation();
    }

    /**
     * Edits the selected location
     */
    public void editLocation() 
    {
        // The dialog is seeded from the selected row, and the result overwrites that same row in
        // place.
        int row = _locationTable.getSelectedRow();
        if (row < 0 )
        {
            JOptionPane.showMessageDialog(this,
                    "Please Select a " + (_useShortCuts? "Shortcut":"Location") + " to Edit", "No Row Selected",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // display modal dialog
        AddLocationDialog dialog =
            new AddLocationDialog((Dialog) SwingUtilities.windowForComponent(this));
        // The directory shown is the stored one, with forward slashes; getWatershedLocation
        // converts any backslashes the user types.
        dialog.fillForm( (String)_locationTable.getCell(row,0),
                         (String)_locationTable.getCell(row,1));
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        WatershedLocation wl = dialog.getWatershedLocation();
        // The edited name is written straight into the row; the duplicate-name check in
        // addLocation(WatershedLocation) does not run here.
        _locationTable.setCell(wl.getName(), row, 0);
        _locationTable.setCell(wl.getDirectory(),row, 1);
    }

    /**
     * Removes the selected locations after confirmation.
     */
    public void deleteLocation() 
    {
        // confirm delete action with yes/no
        // Check if there are any rows, go back if no rows selected
        int[] rows = _locationTable.getSelectedRows();
        if( rows.length == 0 ) {
            JOptionPane.showMessageDialog(
                this, "Please select the rows in the table that you want to remove",
                "No rows selected", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // set up confirmation message.
        StringBuffer buf = new StringBuffer();
        // Builds one name per line with no trailing newline; for selected rows "A" and "B" the
        // list reads "A\nB". With single selection there is at most one name.
        for (int i = 0; i < rows.length; i++) {
            buf.append(_locationTable.getCell(rows[i], 0));
            if (i != rows.length-1) {
                buf.append("\n");
            }
        }

        int opt = JOptionPane.showConfirmDialog(
            this,
            "Confirm remove of the following " + (_useShortCuts? "Shortcuts:" : "Locations:") +"\n" + buf.toString(),
            "Confirm Removal", JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the confirm box, leaves the table
        // untouched.
        if (opt != JOptionPane.YES_OPTION) {
            return;
        }
        _locationTable.deleteRow();
        // Only removal flags the panel as modified; adds and edits do not.
        setModified(true);
    }

    //////////////////////////////////////////////////////////////////////
    // Inner class: AddLocationDialog
    //
    // Dialog for obtaining name and path
    //////////////////////////////////////////////////////////////////////
    class AddLocationDialog extends RmaJDialog {

        /**
         * Both text fields trim surrounding white space, so a name of only spaces counts as empty
         * in validForm.
         */
        private RmaJTextField _nameTxt;
        private RmaJTextField _dirTxt;
        private ButtonCmdPanel _cmdPanel;
        private JButton _browseButton;

        /**
         * Shared by add, edit and create: it starts titled "Add" and fillForm switches it to
         * "Edit". It reports its outcome through the outer panel's _canceled field rather than a
         * field of its own.
         */
        AddLocationDialog(Dialog parent)
        {
            super(parent,true);
            setTitle("Add " + (_useShortCuts? "Shortcut" : "Watershed Location"));
            getContentPane().setLayout(new GridBagLayout());

            // watershed name
            JLabel label = new JLabel("Name:",SwingConstants.LEFT);
            label.setDisplayedMnemonic('N');

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(label, gbc);

            _nameTxt = new RmaJTextField(10);
            label.setLabelFor(_nameTxt);
            _nameTxt.setTrimWhiteSpace(true);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(_nameTxt, gbc);
            // The blank right-aligned label is a spacer in the third column, widening the name row
            // so the directory field below, which spans two columns, has room.
            label = new JLabel(
                "                     ", SwingConstants.RIGHT);
            gbc = new GridBagConstraints();
            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(label, gbc);

            // location
            label = new JLabel("Location:",SwingConstants.LEFT);
            label.setDisplayedMnemonic('L');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(label, gbc);

            _dirTxt = new RmaJTextField(30);
            label.setLabelFor(_dirTxt);
            _dirTxt.setTrimWhiteSpace(true);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(_dirTxt, gbc);

            // browse button
            _browseButton = new JButton( "Browse ..." );
            _browseButton.setMnemonic('B');
            gbc = new GridBagConstraints();
            gbc.gridx = 3;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(3,5,0,5);
            getContentPane().add(_browseButton, gbc);

            // command panel (OK and Cancel)
            _cmdPanel = new ButtonCmdPanel(12);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 4;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.insets(5,5,0,5);
            getContentPane().add(_cmdPanel, gbc);

            _cmdPanel.addCmdPanelListener(
                new ButtonCmdPanelListener() {
                    public void buttonCmdActionPerformed(ActionEvent e) {
                        switch(e.getID()) {
                            case 4: // cancel
                                // Cancel records the outcome before hiding, because hiding
                                // releases the caller's blocked setVisible call, which reads the
                                // flag straight away.
                                _canceled = true;
                                setVisible(false);
                                break;
                            case 8: // ok
                                // OK hides the dialog only when validation passes; otherwise the
                                // dialog stays open with focus on the bad field and the flag
                                // unchanged.
                                if (validForm()) {
                                    _canceled = false;
                                    setVisible(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            );

            // browse action
            _browseButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        browseAction();
                    }
                }
            );

            // -- window listener
            addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        // Closing through the window frame counts as a cancel, so the caller does
                        // not pick up an earlier OK result from the shared flag.
                        _canceled = true;
                    }
                }
            );

            pack();
            // Packing before positioning lets the location be computed from the final size;
            // resizing is then turned off, so that layout stays fixed.
            setLocation();
            setResizable(false);
        }

        /**
         * fill form with data
         */
        public void fillForm(String name, String dir) {
            // Sets both fields and retitles to "Edit"; newLocation reuses this to pre-fill just
            // the name.
            _nameTxt.setText(name);
            _dirTxt.setText(dir);
            setTitle("Edit " + (_useShortCuts? "Shortcut" : "Watershed Location"));
        }

        /**
         * checks if all data entered is valid.  Displays error
         * and moves focus to error spot on false.
         */
        public boolean validForm() {
            // Name and directory must both be non-empty after trimming. The directory is
            // normalised to forward slashes and passed through RMAIO.parsePathName; if that
            // changes the text, it is accepted unchecked. Otherwise the remote file manager must
            // report that the directory exists. A missing app, or a RemoteException during the
            // check, lets the value through.
            String name = _nameTxt.getText();
            if (name.length() <= 0) {
                JOptionPane.showMessageDialog(this, "Please enter a name");
                _nameTxt.requestFocus();
                return false;
            }
            // directory
            if (_dirTxt.getText().length() <= 0) {
                JOptionPane.showMessageDialog(this, "Please enter or select a location");
                _dirTxt.requestFocus();
                return false;
            }

            // Normalising first means that "C:\data" and "C:/data" are checked as the same path
            // and compare equal to the parser's output when no variable is present.
            String origDir  = _dirTxt.getText().replace('\\','/');
            String dir = RMAIO.parsePathName(origDir);

            // If parsing changed the path, it contained a variable that
            // RMAIO.parsePathName resolved; accept it without checking.
            if (!dir.equals(origDir)) {
                return true;
            }
            if (_app != null) {
                try {
                    RmiFileManager fm = _app.getFileManager();
                    if (fm.fileExists(dir)) {
                        return true;
                    }
                    JOptionPane.showMessageDialog(this, "Directory " + dir + " does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                catch(RemoteException re) {
                    System.out.println("validForm: RMI Error checking if dir exists " + re);
                    // A communication failure during the existence check does not block the user;
                    // the value is accepted and the error is only printed.
                    return true;
                }
            }

            return true;
        }

        /**
         * check if this dialog window cancelled or 'X'ed
         */
        boolean isCanceled() {
            return _canceled;
        }

        /**
         * take entries from this dialog and create up a model(row) to add to the table
         */
        WatershedLocation getWatershedLocation()
        // use forward slashes in the path
        {
         // The path is stored with forward slashes, matching the form validForm checked; for
         // example "D:\basins\x" becomes "D:/basins/x".
         return new WatershedLocation(_nameTxt.getText(),
                                      _dirTxt.getText().replace('\\','/'));
        }

        // open a directory dialog to obtain the location
        void browseAction() {
            // Picks a start directory in order: the text already typed; if that is empty, the
            // server's application-home property; if that is null or ".", the client's user.dir. A
            // RemoteException from the server lookup is swallowed and leaves the start directory
            // as the empty string. On OK the chosen identifier's path replaces the directory
            // field; on cancel the field is unchanged.
            setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
            Vector v = new Vector();
            v.addElement("*.*");
            String startDir = _dirTxt.getText();
			if(startDir.length() == 0) {
				try {
					startDir = _app.getServerProperty(ApplicationProperties.getAppHomeVariable());
				}
				catch(RemoteException e) {
				}
			}

            if ((startDir == null) || (startDir.equals("."))) {
                startDir = System.getProperty("user.dir");
            }

            // The wait cursor covers only building and configuring the chooser, and is restored
            // before setVisible so the user does not see it while choosing.
            RmiFileDialog fd = new RmiFileDialog(this, true, startDir, v); 
            fd.setOpenDirectory();
            if (ClientAppCheck.haveClientApp()) {
                fd.setFileOpener( ClientApp.app() );
            }
            else {
                // Without ClientApp the chooser is served by this panel's own FileOpener methods,
                // which use the RmiApp stored by fillForm.
                fd.setFileOpener( OptionsDirectoryPanel.this );
            }
            fd.setStartDir(startDir);
            setCursor(Cursor.getDefaultCursor());
            fd.setVisible(true);
            if (fd.isCanceled()) {
                return;
            }
            Identifier id = fd.getIdentifier();
            _dirTxt.setText( id.getPath() );
        }
    }

    /**
     * Opens through ClientApp when present; otherwise it asks the remote file manager under the
     * current user id. A missing app or a RemoteException yields null, and the error is only
     * printed.
     */
    public Identifier openFile( Identifier fileToOpenId, boolean useCache ) {
        if (ClientAppCheck.haveClientApp()) {
            return ClientApp.app().openFile(fileToOpenId, useCache);
        }
        else {
            if (_app != null) {
                try {
                    return _app.getFileManager().openFile(UserId.getUserId(), fileToOpenId);     
                }
                catch(RemoteException e) {
                    System.out.println("openFile:RMI Error occurred trying to open "+fileToOpenId.getPath() + " Error:" + e );
                }
            }
            return null;
        }
    }

    /**
     * Mirrors openFile but creates the file through the remote file manager's newFile, returning
     * null on a missing app or a communication error.
     */
    public Identifier createFile( Identifier fileToCreateId ) {
        if (ClientAppCheck.haveClientApp()) {
            return ClientApp.app().createFile(fileToCreateId); 
        }
        else {
            if(_app != null) {
                try {
                    return _app.getFileManager().newFile(UserId.getUserId(), fileToCreateId);  
                }
                catch(RemoteException e) {
                    System.out.println("createFile:RMI Error occurred trying to create "+fileToCreateId.getPath() + " Error:" + e );
                }
            }
            return null;
        }
    }


    /**
     * Returns the lock result from ClientApp or the remote file manager; without an app, or on a
     * RemoteException, the result is false.
     */
    public boolean lockFile( Identifier id, FileLock flock ) 
    {
        if (ClientAppCheck.haveClientApp()) {
           return ClientApp.app().lockFile(id, flock);
        }
        if(_app != null) 
        {
            try
            {
                return _app.getFileManager().lockFile(id, flock);
            }
            catch(RemoteException e) {
               System.out.println("lockFile:RMI Error occurred trying to lock "+id.getPath() + " Error:" + e );
            }
        }
        return false;
    }

    /**
     * Same routing as lockFile; false means the file was not unlocked or the server could not be
     * reached.
     */
    public boolean unlockFile( Identifier id, FileLock flock ) 
    {
        if (ClientAppCheck.haveClientApp()) {
           return ClientApp.app().unlockFile(id, flock);
        }
    	if(_app != null) 
    	{
    	    try
    	    {
    	        return _app.getFileManager().unlockFile(id, flock);
    	    }
    	    catch(RemoteException e) {
    	       System.out.println("unlockFile:RMI Error occurred trying to unlock "+id.getPath() + " Error:" + e );
    	    }
    	}
    	return false;
    }

    /**
     * Lists the entries under path that match filter, for the directory chooser. It never returns
     * null: a missing app or a RemoteException gives an empty list.
     */
    public List getFileList( String path, String filter ) 
    {
    	if (ClientAppCheck.haveClientApp()) {
            return ClientApp.app().getFileList(path, filter);
        }
        if(_app != null) {
            try
            {
               return _app.getFileManager().getRemoteFileIDList(UserId.getUserId(),path, filter);
            }
            catch(RemoteException e) 
            {
               System.out.println("getFileList:RMI Error occurred trying to get File list "+ path + " Error:" + e );
            }
        }
        return new ArrayList(0);
    }

    /**
     * Supplies the chooser's drive list, with the same routing as the other FileOpener methods,
     * and an empty list on failure.
     */
    public List getDriveList() 
    {
    	if (ClientAppCheck.haveClientApp()) {
    		return ClientApp.app().getDriveList();
        }
    	
    	if(_app != null) 
    	{
            try
            {
               return _app.getFileManager().getRemoteDriveIDList(UserId.getUserId());
            }
            catch(RemoteException e)
            {
               System.out.println("getDriveList:RMI Error occurred trying to get Drive list  Error:" + e );
            }
    	}
    	return new ArrayList(0);
    }
    
    
    /**
     * The tab label follows the same property as the rest of the panel, but in location mode it
     * reads "Model Directories" rather than matching the border title.
     */
    public String getTabName(){
    	return _useShortCuts? "Shortcuts": "Model Directories";
    }
     
}
