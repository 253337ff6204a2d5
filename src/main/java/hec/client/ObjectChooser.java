/*
 * Lists the given objects in a read-only name and description table and, on OK or a double-click,
 * records the one picked. In NEW mode a name and description panel appears above the table, and OK
 * instead builds a new Identifier once the name passes a check against the list. setVisible(true)
 * clears the previous outcome, so callers set the mode and the list, show the dialog, then read ok
 * and getSelectedObject.
 */
package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJDialog;

/**
 * Chooses one object of a list, shown by name and description, in the modes of ManagerChooser:
 * NEW asks for a name not yet in the list and gives an Identifier with that name and description;
 * every other mode gives the object picked in the list.
 */
public class ObjectChooser extends RmaJDialog
{
	/** mode of dialog: new (the modes are ManagerChooser's) */
	public static final int NEW = 3;

	/**
	 * Set by setMode; decides both whether the new-entry panel shows and which branch okAction
	 * takes.
	 */
	private int _mode;
	private Vector _objectList = new Vector();
	private Object _selectedObject;
	private boolean _ok;
	/**
	 * Cells cannot be edited, so the table serves only to pick a row.
	 */
	private final DefaultTableModel _tableModel = new DefaultTableModel(new Object[] {"Name", "Description"}, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private final JTable _table = new JTable(_tableModel);
	private final JTextField _nameFld = new JTextField(20);
	private final JTextField _descriptionFld = new JTextField(20);
	private final JPanel _newPanel = new JPanel(new GridLayout(2, 2, 5, 5));

	public ObjectChooser(Frame parent, boolean modal)
	{
		super(parent, modal);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_newPanel.add(new JLabel("Name:"));
		_newPanel.add(_nameFld);
		_newPanel.add(new JLabel("Description:"));
		_newPanel.add(_descriptionFld);
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(e -> okAction());
		cancelButton.addActionListener(e -> setVisible(false));
		_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// The double-click shortcut for OK works only when picking; in NEW mode the result
				// comes from the text fields instead.
				if (e.getClickCount() == 2 && _mode != NEW)
				{
					okAction();
				}
			}
		});
		setSize(400, 300);
		setLocationRelativeTo(parent);
	}

	/** mode and flags as ManagerChooser takes them */
	public ObjectChooser(hec.script.AbstractScriptEditor parent, boolean modal, int mode, long flags)
	{
		this(parent, modal);
		setMode(mode);
	}

	public void setMode(int mode)
	{
		_mode = mode;
		// Removes the panel first, so switching modes or calling setMode twice never adds it
		// twice.
		getContentPane().remove(_newPanel);
		if (mode == NEW)
		{
			getContentPane().add(_newPanel, BorderLayout.NORTH);
		}
	}

	public void setObjectList(Vector objectList)
	{
		// Keeps this vector itself; row i of the table is element i, which okAction relies on to
		// map a selection back to its object. Entries that are not NamedType show their string
		// form and an empty description.
		_objectList = objectList;
		_tableModel.setRowCount(0);
		for (Object obj : objectList)
		{
			_tableModel.addRow(new Object[] {getName(obj), obj instanceof NamedType ? ((NamedType)obj).getDescription() : ""});
		}
	}

	private static String getName(Object obj)
	{
		return obj instanceof NamedType ? ((NamedType)obj).getName() : String.valueOf(obj);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Clears the last result on each showing, so a Cancel after an earlier OK reads as not
			// OK with no object.
			_ok = false;
			_selectedObject = null;
		}
		super.setVisible(visible);
	}

	protected void okAction()
	{
		if (_mode == NEW)
		{
			String name = _nameFld.getText().trim();
			// An empty name counts as taken; names are trimmed and compared ignoring case, so "
			// base " is refused when "Base" is listed.
			boolean taken = name.length() == 0;
			for (Object obj : _objectList)
			{
				taken |= name.equalsIgnoreCase(getName(obj));
			}
			if (taken)
			{
				JOptionPane.showMessageDialog(this, "Please enter a name not in the list.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			Identifier id = new Identifier();
			id.setName(name);
			id.setDescription(_descriptionFld.getText().trim());
			_selectedObject = id;
		}
		else
		{
			int row = _table.getSelectedRow();
			if (row < 0)
			{
				JOptionPane.showMessageDialog(this, "Please select an item.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Maps the view row to the model row, which is the list index because rows were added
			// in list order.
			_selectedObject = _objectList.get(_table.convertRowIndexToModel(row));
		}
		_ok = true;
		setVisible(false);
	}

	/** True when the dialog was closed with OK. */
	public boolean ok()
	{
		return _ok;
	}

	/** The object chosen (null when cancelled). */
	public Object getSelectedObject()
	{
		return _selectedObject;
	}
}
