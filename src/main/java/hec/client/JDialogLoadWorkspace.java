/*
 * Modal dialog in which the user picks a watershed location and then one of the workspaces stored
 * there, with a local/remote choice and a binding-site combo box. setAppServer fills the location
 * list from ClientApp and selects the first entry. That selection fires the location listener,
 * which asks _rmiApp for the workspaces in that location's directory and hands them to
 * setAvailableWorkspaces for the table. After the modal setVisible(true) returns, the caller
 * checks getCanceled and then reads getChosenWorkspace, getWatershedLocation and
 * getChosenBindingSite. setAppServer has to run before the dialog is shown, because setVisible
 * refuses to open with an empty location list.
 */
package hec.client;

import hec.io.Identifier;
import hec.model.WatershedLocation;
import hec.rmi.csinterface.RmiApp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * A dialog for selecting and loading Workspaces either locally or from RemoteServers
 *
 */
public class JDialogLoadWorkspace extends RmaJDialog {
	/**
	 * Set to true by Cancel, by closing the window, or by setVisible when there are no locations;
	 * Open leaves it alone. Nothing here sets it back to false, so a reused instance keeps
	 * reporting canceled.
	 */
	protected boolean _canceled = false;
	/**
	 * Stored by setStandAlone and only read back through getStandAlone.
	 */
	protected boolean _standAlone = false;
	/**
	 * Source of the workspace lists; while it is null, choosing a location just empties the table.
	 */
	protected RmiApp _rmiApp;
	JPanel jPanelCurrentWorkspace;
	RmaJTextField jTextFieldCurrentWorkspace;
	JPanel jPanelAvailableLocations;
	/**
	 * Its model holds WatershedLocation entries supplied by setAppServer.
	 */
	RmaJList jListAvailableLocations;
	ButtonCmdPanel cmdPanel;
	JPanel jPanelAvailableWorkspaces;
	/**
	 * A table rather than a list: column 0 holds the workspace object (an Identifier for lookups
	 * and tooltips) and column 1 holds its description.
	 */
	RmaJTable jListAvailableWorkspaces;
	JPanel jPanel3;
	RmaJRadioButton jRadioButtonLocal;
	RmaJRadioButton jRadioButtonRemote;
	JLabel jLabelRemote;
	/**
	 * Enabled when the Remote radio button becomes selected and disabled when Local does, through
	 * the item listeners.
	 */
	RmaJComboBox jComboBoxRemote;
	JPanel jPanel4;


	public void setCurrentWorkspace( String name )
	{
		jTextFieldCurrentWorkspace.setText( name );
	}

	/**
	 * Rebuilds the table from scratch, so passing null leaves it empty. Collections.sort reorders
	 * the caller's Vector in place and needs mutually Comparable elements; otherwise it throws
	 * ClassCastException.
	 */
	public void setAvailableWorkspaces( Vector ids )
	{
		jListAvailableWorkspaces.deleteCells();

		if( ids == null ) return;

		Collections.sort(ids); 

		for (int i = 0; i < ids.size(); i++) {
			Vector row = new Vector(2);
			Object id = ids.get(i);

			row.add(id);

			// Entries that are not Identifiers get a one-cell row with no description, and
			// getChosenWorkspace returns null for such a row.
			if ( id instanceof Identifier)
				row.add(((Identifier)id).getDescription());
			
			jListAvailableWorkspaces.appendRow(row);
		}
		// Selecting row 0 and focusing the table means Open works right away without a click.
		if (ids.size() > 0) {
			jListAvailableWorkspaces.updateSelection(0,0,false,false);
			jListAvailableWorkspaces.requestDefaultFocus();
			jListAvailableWorkspaces.grabFocus();
		}

	}

	/**
	 * Appends to whatever the combo already holds, so calling this twice lists every site twice. A
	 * null array throws NullPointerException.
	 */
	public void setAvailableBindingSites( String[] stringArray )
	{
		for (int i = 0; i < stringArray.length; i++) {
			jComboBoxRemote.addItem(stringArray[i]);
		}
		if (jComboBoxRemote.getItemCount() > 0)
			jComboBoxRemote.setSelectedIndex(0);
	}

	/**
	 * Only a non-null app triggers a load, and the locations come from ClientApp.app(), not from
	 * the app passed in. Selecting index 0 fires the location listener, which immediately fills
	 * the workspace table. A failure is only printed, which leaves the list empty or partly
	 * filled.
	 */
	public void setAppServer( RmiApp app )
	{
		_rmiApp = app;
		((RmaListModel)jListAvailableLocations.getModel()).clear();
		if (_rmiApp != null) {
			try {
				Vector locations = hec.client.ClientApp.app().getWatershedLocations(true); 
				((RmaListModel)jListAvailableLocations.getModel()).addAll(locations);  
				if (jListAvailableLocations.getModel().getSize() > 0) {
					jListAvailableLocations.setSelectedIndex(0);
				}
			} catch (Exception ex) {
				System.out.println("setAppServer: Error retrieving available workspace locations from app " + ex);
			}
		}
	}

	/**
	 *  Sets the stand-alone mode. If true, the local watershed option is selected.
	 *  The local and remote options are disabled in either case.
	 *
	 * @param standAlone True to select the local watershed option
	 */
	public void setStandAlone( boolean standAlone )
	{
		// setLocal clicks one radio button so the combo's enabled state follows. Both buttons end
		// up disabled in either mode, so the user can no longer switch.
		_standAlone = standAlone;
		setLocal(_standAlone);
		if ( _standAlone ) {
			jRadioButtonRemote.setEnabled(false);
			jRadioButtonLocal.doClick();
		}
		jRadioButtonRemote.setEnabled(false);
		jRadioButtonLocal.setEnabled(false);
	}
	/**
	 * @return true If standalone version is set
	 * @see #setStandAlone
	 */
	public boolean getStandAlone()
	{
		return _standAlone;
	}
	/**
	 * Returns true if the user canceled the Dialog. Use this to decide
	 * whether to use the other methods to return data to the main window.
	 *
	 * @return True if Cancel was hit instead of OK.
	 */
	public boolean getCanceled()
	{
		return _canceled;
	}
	/**
	 * @return True if Local watershed to be loaded
	 */
	public boolean getLocal()
	{
		    return jRadioButtonLocal.isSelected();
	}

	/** Selects the local or the remote watershed option.
	 * @param local If true, then a local watershed will be used.
	 */
	public void setLocal(boolean local)
	{
		// doClick goes through the button model and fires the item listeners, which in turn enable
		// or disable the combo.
		if (local) jRadioButtonLocal.doClick();
		else jRadioButtonRemote.doClick();
	}

	/**
	 * Get the chosen workspace user selected
	 *
	 * @return The workspace identifier that user selected, or null if none
	 * @see hec.io.Identifier
	 */
	public Identifier getChosenWorkspace()
	{
		// Reads column 0 of the selected row. It returns null when no row is selected or when that
		// cell is not an Identifier.
		int row = jListAvailableWorkspaces.getSelectedRow();
		if (row > -1) {
			Object obj = jListAvailableWorkspaces.getCell(row,0);
			if (obj instanceof Identifier)
			    return (Identifier)obj;
		}
		return null;
	}
	/**
	 * Set the selected workspace in the chooser
	 *
	 * @param workspaceName The workspace to select, optionally prefixed by "location:"
	 * @see hec.io.Identifier
	 */
	public Identifier setChosenWorkspace(String workspaceName)
	{
		// Example: "Basin:Ohio" has its colon at index 5, so location "Basin" is selected first
		// and then "Ohio" is searched for. Because the test is colon > 1, a colon at index 0 or 1
		// keeps the whole string as the name, as in "C:ws". A null argument throws
		// NullPointerException.
		String name,location;

		// a "location:name" form selects the location first
		int colon = workspaceName.indexOf(":");
		if (colon > 1) {
			location = workspaceName.substring(0,colon);
			name = workspaceName.substring(colon+1);
			boolean found = false;
			// Selecting a different location row fires the selection listener synchronously, which
			// reloads the table before the name search below. If that row is already selected, the
			// list sees no change and the current table is searched.
			for (int row = 0; row < jListAvailableLocations.getModel().getSize(); ++row) {
				Object obj = ((RmaListModel)jListAvailableLocations.getModel()).elementAt(row);
				if (obj instanceof WatershedLocation  && location.equals(((WatershedLocation)obj).getName())) {
					jListAvailableLocations.setSelectedIndex(row);
					found = true;
					break;
				}
			}
			// An unknown location returns null and leaves both the location list and the table
			// unchanged.
			if (!found) {
				return null;
			}
		} else name = workspaceName;

		for (int row = 0; row < jListAvailableWorkspaces.getRowCount(); ++row) {
			Object obj = jListAvailableWorkspaces.getCell(row,0);
			if (obj instanceof Identifier) {
			    Identifier id = (Identifier)obj;
				// The name must match exactly, case included. The first matching row wins and only
				// its lead selection index is moved.
				if (id.getName().equals(name) ) {
					ListSelectionModel sel = jListAvailableWorkspaces.getSelectionModel();
					sel.setLeadSelectionIndex(row);
					return id;
				}
			}
		}

		return null;
	}

	/**
	 * Get the chosen binding site user selected
	 *
	 * @return The binding site that user selected in string format
	 */
	public String getChosenBindingSite()
	{
		// Items come from setAvailableBindingSites as Strings. The result is null when the combo
		// is empty or has no selection.
		return (String)jComboBoxRemote.getSelectedItem();
	}
	/**
	 * Get the directory of the selected watershed location
	 *
	 * @return The directory of the selected location, or null if none
	 */
	public String getWatershedLocation()
	{
		// Returns the location's directory, not its name, and null when nothing is selected.
		Object obj = jListAvailableLocations.getSelectedValue();
		if (obj instanceof WatershedLocation) {
			return ((WatershedLocation)obj).getDirectory();
		}
		return null;
	}
	/**
	 * Picking a binding site implies a remote load, so the Remote option gets selected.
	 */
	void jComboBoxRemote_actionPerformed(ActionEvent event)
	{
		jRadioButtonRemote.doClick();
	}
	protected void jRadioButtonLocal_itemStateChanged()
	{
		if (jRadioButtonLocal.isSelected()) {
			jComboBoxRemote.setEnabled(false);
		}
		else if (!jRadioButtonLocal.isSelected()) {
		}
	}
	protected void jRadioButtonRemote_itemStateChanged()
	{
		if (jRadioButtonRemote.isSelected()) {
			jComboBoxRemote.setEnabled(true);
		}
		else if (!jRadioButtonRemote.isSelected()) {
		}
	}
	// if user double clicks on list, then open the watershed
	protected void jListAvailableWorkspaces_mouseClicked(MouseEvent event)
	{
		// A double click goes through the same check as the Open button.
		if ( event.getClickCount() >= 2 )
			jButtonOpen_actionPerformed();
	}
	protected void jButtonOpen_actionPerformed()
	{
		// Open only closes the dialog, and the caller reads the selection afterwards. Without a
		// selected row, a warning appears and the dialog stays open.
		if (jListAvailableWorkspaces.getRowCount() > 0 && jListAvailableWorkspaces.getSelectedRow() > -1) 
			dispose();
		else 
			JOptionPane.showMessageDialog(this,"You must select a Watershed first.","Error Opening Watershed",JOptionPane.WARNING_MESSAGE);
	}

	protected void jButtonCancel_actionPerformed()
	{
		_canceled = true;
		dispose();
	}

	/**
	 * Construct an empty JDialogLoadWorkspace. Must call setAppServer before workspaces can be listed.
	 *
	 * @see RmiApp
	 */
	public JDialogLoadWorkspace(Frame parent)
	{
		// Being modal, the dialog blocks the caller's setVisible(true) until dispose runs.
		super(parent);
		setModal(true);
		getContentPane().setLayout( new GridBagLayout() );
		setVisible(false);
		setDefaultSize( 600, 400);
		jPanelCurrentWorkspace = new JPanel( new GridBagLayout());
		jPanelCurrentWorkspace.setBounds(4,4,453,27);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		getContentPane().add( jPanelCurrentWorkspace, gbc );
		jTextFieldCurrentWorkspace = new RmaJTextField();
		jTextFieldCurrentWorkspace.setMargin( new Insets(0, 0, 0, 0) );
		jTextFieldCurrentWorkspace.setEditable( false );
		jTextFieldCurrentWorkspace.setBounds( 4, 4, 445, 19);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jPanelCurrentWorkspace.add( jTextFieldCurrentWorkspace, gbc );

		jPanelAvailableLocations = new JPanel( new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		getContentPane().add( jPanelAvailableLocations, gbc );
		// The preferred viewport width is pinned at 100 pixels, and the tooltip shows the
		// directory of the location under the mouse, or nothing over empty space.
		jListAvailableLocations = new RmaJList(new RmaListModel(true)) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 100;
				return d;
			}
			public String getToolTipText(MouseEvent e) {
				int idx = jListAvailableLocations.locationToIndex(e.getPoint());
				if (idx < 0)
					return null;

				Object obj = ((RmaListModel)jListAvailableLocations.getModel()).elementAt(idx);
				if (obj instanceof WatershedLocation)
					return ((WatershedLocation)obj).getDirectory();

				return null;
			}

		};
		//Provide the tooltip.
		jListAvailableLocations.setToolTipText("");

		jListAvailableLocations.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jPanelAvailableLocations.add( new JScrollPane(jListAvailableLocations), gbc);

		jPanelAvailableWorkspaces = new JPanel( new GridBagLayout());
		jPanelAvailableWorkspaces.setBounds(4, 39, 453, 206);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.5;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		getContentPane().add( jPanelAvailableWorkspaces, gbc);
		jListAvailableWorkspaces = new RmaJTable(this,
							       new String[] { "Name", "Description" }) {
			// Over the description column the tooltip repeats the description. Over the name
			// column it shows the Identifier's path, and it shows nothing below the last row.
			public String getToolTipText(MouseEvent e) {
			int row = jListAvailableWorkspaces.rowAtPoint(e.getPoint());
			if (row < 0)
				return null;
			int col = jListAvailableWorkspaces.columnAtPoint(e.getPoint());
			// The cast assumes column 1 holds a String; rows without a description return null
			// here.
			if (col == 1)
				return (String)jListAvailableWorkspaces.getCell(row,1);


			Object obj = jListAvailableWorkspaces.getCell(row,0);
			if (obj instanceof Identifier)
				return  ((Identifier)obj).getPath();
			return null;
		}
		// A fixed 250 by 100 preferred viewport keeps the table from sizing itself to its
		// contents.
		public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 250;
				d.height = 100;
				return d;
			}
		};
		//Provide the tooltip.
		jListAvailableWorkspaces.setToolTipText("");

		// Whole single rows are selectable, matching getChosenWorkspace, which reads only the
		// selected row.
		jListAvailableWorkspaces.setCellSelectionEnabled( false );
		jListAvailableWorkspaces.setColumnSelectionAllowed( false );
		jListAvailableWorkspaces.setRowSelectionAllowed( true );
		jListAvailableWorkspaces.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		jListAvailableWorkspaces.setShowGrid( false );
		jListAvailableWorkspaces.setEditable( false );
		jListAvailableWorkspaces.setPopupMenuEnabled( false );
		jListAvailableWorkspaces.setColumnWidths(  new int[] { 100, 150 } );
		jListAvailableWorkspaces.getCellRenderer(0, 0);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 2.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jPanelAvailableWorkspaces.add( jListAvailableWorkspaces.getScrollPane(), gbc);

		jPanel3 = new JPanel( new GridBagLayout());
		jPanel3.setBounds(4,253,453,65);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jRadioButtonLocal = new RmaJRadioButton("Local Watershed");
		jRadioButtonLocal.setActionCommand("Local Watershed");
		jRadioButtonLocal.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
		jRadioButtonLocal.setBounds(4,4,212,25);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jRadioButtonRemote = new RmaJRadioButton("Remote Watershed");
		jRadioButtonRemote.setActionCommand("Remote Watershed");
		jRadioButtonRemote.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
		jRadioButtonRemote.setBounds(224,4,225,25);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jLabelRemote = new JLabel();
		jLabelRemote.setText( "Bind Watershed to:" );
		jLabelRemote.setHorizontalAlignment( javax.swing.SwingConstants.RIGHT );
		jLabelRemote.setBounds(4,41,212,15);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		jComboBoxRemote = new RmaJComboBox();
		jComboBoxRemote.setBounds(224,37,225,24);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);

		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(4, 4, 4, 4);
		getContentPane().add( cmdPanel, gbc);

		// The panel reports button presses by event ID; IDs other than the two handled here are
		// ignored.
		cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener() {
					      public void buttonCmdActionPerformed(ActionEvent e) {
						  switch ( e.getID() ) {
						  case 4: // cancel
						      jButtonCancel_actionPerformed(); 
						      break;
						  case 8: // open
						      jButtonOpen_actionPerformed();
						      break;
						  default:
						      break;
						  }
					      }
			});

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		SymItem lSymItem = new SymItem();
		jRadioButtonLocal.addItemListener(lSymItem);
		jRadioButtonRemote.addItemListener(lSymItem);
		new SymAction();
		SymMouse aSymMouse = new SymMouse();
		jListAvailableWorkspaces.addMouseListener(aSymMouse);
		jListAvailableWorkspaces.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
					if (jListAvailableWorkspaces.getRowCount() > 0 && jListAvailableWorkspaces.getSelectedRow() > -1)
						 ;
			}
		});
		// for user clicking on the location list box
		jListAvailableLocations.addListSelectionListener(new ListSelectionListener() {
			// This reloads the workspace table whenever the location selection settles.
			public void valueChanged(final ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;  // ignore when user drags mouse

				// Clearing first means a stale list from the previous location never stays
				// visible, even when the lookup below fails or is skipped.
				jListAvailableWorkspaces.deleteCells();
				if (_rmiApp == null) {
					System.out.println("null rmiapp");
					return;
				}

				// The cast assumes every list entry is a WatershedLocation; anything else throws
				// ClassCastException.
				final WatershedLocation wl = (WatershedLocation)jListAvailableLocations.getSelectedValue();
				if (wl == null) {
					System.out.println("no location selected");
					return;
				}

				
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					String dir = wl.getDirectory();
					String baseDir = hec.client.ClientApp.app().getBaseWkspDirectory();
					if (baseDir != null) {
						// The base directory is appended with no separator added, for example
						// "/data/" plus "wksp" gives "/data/wksp".
						dir = dir.concat(baseDir);
					}
										
					// This remote call runs on the event thread, so the UI waits on it under the
					// wait cursor. Only RemoteException is caught here, and other exceptions
					// propagate.
					Vector wksps = _rmiApp.getWorkspaces(hec.client.ClientApp.app().getUser(), dir );
					setAvailableWorkspaces(wksps);
					jListAvailableWorkspaces.updateSelection(0,0,false,false);

				}
				catch( RemoteException ex )
				{
					System.out.println("RMI Error getting list of watershed from Server. " + ex);
				}
				finally 
				{
					// Restoring the cursor in finally covers both success and the caught
					// exception.
					setCursor(Cursor.getDefaultCursor());			
				}
			}
		});

		jPanelCurrentWorkspace.setBorder( new TitledBorder("Current Watershed") );
		jPanelAvailableWorkspaces.setBorder( new TitledBorder("Available Watersheds") );
		jPanelAvailableLocations.setBorder( new TitledBorder("Available Locations") );

		// The group makes Local and Remote mutually exclusive, so selecting one fires a deselect
		// item event on the other.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(jRadioButtonLocal);
		buttonGroup.add(jRadioButtonRemote);

		super.registerEnterKey(true);
		super.registerEscapeKey(true);
	}

	/**
	 * Showing is refused when there are no locations: a message worded for networked or standalone
	 * use appears, _canceled is set, and the method returns before super.setVisible. Otherwise the
	 * dialog sizes itself to its preferred size and centers over its parent before the blocking
	 * modal show.
	 */
	public void setVisible( boolean b )
	{
		if (b) {
			if (jListAvailableLocations.getModel().getSize() == 0) {
			    String msg;
			    if (hec.client.ClientApp.app().isNetworked()) {
				msg = "The System has no Watershed Locations defined.\n" +
			    			"Please contact the CWMS Administrator and have them configure the Watershed Locations.";
			    } else {
				msg = "<html>There are no Watershed Locations defined.<br>"+
			    			"Please configure the Watershed Locations under <b>Tools->Options </b> menu <b>Model Directories</b> tab";
			    }
				JOptionPane.showMessageDialog(getParent(),msg,"No Locations",JOptionPane.INFORMATION_MESSAGE);
				_canceled = true;
				return;
			}
			setSize(getPreferredSize());
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	/**
	 * Routes window events: closing counts as Cancel, and activation moves focus to the location
	 * list.
	 */
	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == JDialogLoadWorkspace.this)
				JDialog1_WindowClosing(event);
		}
		public void windowActivated(WindowEvent evt)
		{
			// Posting the focus request with invokeLater lets it run after the activation handling
			// has finished.
			SwingUtilities.invokeLater(new Runnable() { public void run() {jListAvailableLocations.requestFocus();} });
		}
	}

	/**
	 * Closing the window has the same outcome as Cancel. setVisible(false) passes through the
	 * override straight to the superclass.
	 */
	void JDialog1_WindowClosing(WindowEvent event)
	{
		_canceled = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Clicks the root pane's default button, if one is set; with none, Enter does nothing here.
	 */
	void enterPressed()
	{
		JButton b = getRootPane().getDefaultButton();
		if (b != null)
			b.doClick();
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
		}
	}

	/**
	 * Sends radio button item events to the matching handler, which sets the combo's enabled
	 * state.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == jRadioButtonLocal)
				jRadioButtonLocal_itemStateChanged();
			else if (object == jRadioButtonRemote)
				jRadioButtonRemote_itemStateChanged();
		}
	}

	/**
	 * Sends clicks on the workspace table to the double-click handler; other sources are ignored.
	 */
	class SymMouse extends MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == jListAvailableWorkspaces)
				jListAvailableWorkspaces_mouseClicked(event);
		}
	}

}
