/*
 * Builds a wizard page that lists the managers of one kind in a workspace and lets the user pick
 * one. The constructor fixes the manager class, workspace child and type label, then lays out a
 * bold title, a read-only watershed field and a single-selection table. setWorkspace fills the
 * table from the workspace, and getSelectedIdentifier reads the chosen row back. isValidPanel lets
 * the wizard proceed only once a row is selected.
 */
package hec.client;

import hec.gui.WizardPanel;
import hec.io.Identifier;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;

public class SelectManagerWizardPanel extends WizardPanel
{
	/// unique name assigned to panel

	public static final String PANEL_NAME = "SelectManager";

	/// descr of manager class for selection

	private String _mgrClassname;

	/// name describing this type of manager

	private String _mgrType;

	/// manager component of workspace

	private String _mgrChildWksp;

	/// panel title

	private JLabel _panelTitle;

	/// watershed info

	private RmaJTextField _watershedNameTxt;

	/// table of available managers

	private RmaJTable _managerTable;

	public SelectManagerWizardPanel( String mgrClassname, String mgrChildWksp, String mgrType)
	{
		super( new GridBagLayout());

		// These fields must be set before buildControls, because the label above the table is
		// built from _mgrType.
		_mgrClassname = mgrClassname;
		_mgrType = mgrType;
		_mgrChildWksp = mgrChildWksp;

		buildControls();
	}

	protected void buildControls()
	{
		// panel title
		_panelTitle = new JLabel( "Select Manager");
		Font f = _panelTitle.getFont();
		// The title keeps the current font face and size and is only made bold.
		_panelTitle.setFont( new Font( f.getName(), Font.BOLD, f.getSize()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 4, 4, 4, 4);
		add( _panelTitle, gbc);

		// watershed info
		JLabel label = new JLabel( "Watershed:");
		gbc = new GridBagConstraints();
		// A RELATIVE width for the label, followed by REMAINDER for the text field, puts both on
		// one row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);
		add( label, gbc);

		_watershedNameTxt = new RmaJTextField();
		_watershedNameTxt.setEditable( false);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);
		add( _watershedNameTxt, gbc);

		// available managers
		label = new JLabel( "Available " + _mgrType);
		label.setDisplayedMnemonic( 'A');
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);
		add( label, gbc);

		_managerTable = new RmaJTable( this, new String[]
		{
			"Name",
			"Description"
		})
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();

				d.height = 100;
				return d;
			}
		};

		// Pairs with the 'A' mnemonic, so Alt+A moves focus to the table.
		label.setLabelFor( _managerTable);
		_managerTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		_managerTable.setEditable( false);
		_managerTable.setCellSelectionEnabled( false);
		_managerTable.setRowSelectionAllowed( true);
		gbc = new GridBagConstraints();
		gbc.weighty = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets( 5, 5, 0, 5);
		add( _managerTable.getScrollPane(), gbc);

	}

	/**
		set the selected workspace for wizard panel

		@param wksp Workspace
	*/
	public void setWorkspace( ClientWorkspace wksp)
	{
		// Rows are cleared on every call, so a null workspace leaves an empty table while the
		// watershed text from before stays.
		_managerTable.deleteCells();
		if( wksp != null)
		{
			_watershedNameTxt.setText( wksp.getTitleName());
			Vector idList = wksp.getManagerIDList( _mgrChildWksp, _mgrClassname);

			Vector row;
			for( int i = 0; i < idList.size(); ++i)
			{
				Identifier id = (Identifier) idList.get( i);
				row = new Vector( 2);
				// Column 0 holds the Identifier object itself rather than its text, so
				// getSelectedIdentifier can cast the cell back; column 1 holds the description.
				row.add( id);
				row.add( id.getDescription());

				_managerTable.appendRow( row);
			}
		}
	}

	public Identifier getSelectedIdentifier()
	{
		// -1 means no row is selected and yields null, which also makes isValidPanel false.
		int row = _managerTable.getSelectedRow();
		if( row != -1)
			return (Identifier) _managerTable.getValueAt( row, 0);
		else return null;
	}

	public String getPanelName()
	{
		return PANEL_NAME;
	}

	/**
		Valid only if row selected.
	*/
	public boolean isValidPanel()
	{
		return ( getSelectedIdentifier() != null);
	}

	public void setPanelTitle( String title)
	{
		_panelTitle.setText( title);
	}
}
