/*
 * Fills a read-only two-column table from a remote workspace: four fixed rows, then one row for
 * each manager class name with its count. A remote failure appends an Error row after the rows
 * already written.
 */
package hec.client;

import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.rmi.csinterface.RmiWorkspace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/** Shows what a workspace holds: its name, description, folder and file, and how many managers of each kind. */
public class WorkspaceInfoDialog extends RmaJDialog
{
	private final RmaJTable _table = new RmaJTable(this, new String[] { "Item", "Value" });

	public WorkspaceInfoDialog(Frame parent, boolean modal)
	{
		super(parent, "Workspace Information", modal);
		_table.setEditable(false);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Close only hides the dialog, so it can be filled and shown again.
				setVisible(false);
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(500, 300);
		setLocationRelativeTo(parent);
	}

	public void fillForm(RmiWorkspace wksp)
	{
		// Cleared first, so a null workspace leaves an empty table.
		_table.deleteCells();
		if (wksp == null) return;
		try
		{
			addRow("Name", wksp.getName());
			addRow("Description", wksp.getDescription());
			addRow("Directory", wksp.getWorkspacePath());
			addRow("File", wksp.getWorkspaceFile());
			// The TreeMap sorts the count rows by class name; merge adds one per manager, so three
			// managers of one class give a single row showing 3.
			Map<String, Integer> counts = new TreeMap<>();
			ManagerProxyList managers = wksp.getManagers();
			// A null manager list gives no count rows.
			for (int i = 0; managers != null && i < managers.size(); i++)
			{
				counts.merge(((ManagerProxy) managers.get(i)).getClassName(), 1, Integer::sum);
			}
			for (Map.Entry<String, Integer> e : counts.entrySet())
			{
				addRow(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		catch (RemoteException re)
		{
			addRow("Error", re.toString());
		}
	}

	private void addRow(String item, String value)
	{
		Vector row = new Vector();
		row.add(item);
		// A null value shows as an empty cell.
		row.add(value == null ? "" : value);
		_table.appendRow(row);
	}
}
