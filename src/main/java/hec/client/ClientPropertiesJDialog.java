/*
 * Shows a read-only two-column table of the client's settings and platform; the constructor builds
 * the empty window, and fillForm must be called to put the rows in before it is shown.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Tools > Information...: the client's user, start directory, cache mode, open watershed and Java. */
public class ClientPropertiesJDialog extends javax.swing.JDialog
{
	/**
	 * Rows of property name and value, with no rows until fillForm runs.
	 */
	private final DefaultTableModel _rows = new DefaultTableModel(new Object[] {"Property", "Value"}, 0);

	public ClientPropertiesJDialog(HecClientFrame owner, boolean modal)
	{
		super(owner, "Information", modal);
		JTable table = new JTable(_rows);
		// A disabled table can't be edited or selected, so the values are only for reading.
		table.setEnabled(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
		setSize(500, 300);
		setLocationRelativeTo(owner);
	}

	public ClientPropertiesJDialog()
	{
	}

	public void fillForm(ClientApp app)
	{
		// Emptying the rows first lets fillForm be called again without listing every property
		// twice.
		_rows.setRowCount(0);
		_rows.addRow(new Object[] {"User", app.getUserName()});
		_rows.addRow(new Object[] {"Networked", String.valueOf(app.networked)});
		_rows.addRow(new Object[] {"Cache Mode", String.valueOf(ClientApp.getCacheMode())});
		_rows.addRow(new Object[] {"Start Directory", app.getAppStartDir()});
		// With no workspace open the watershed row is left blank.
		_rows.addRow(new Object[] {"Watershed", ClientApp.Workspace() == null ? "" : ClientApp.Workspace().getName()});
		// Read from the standard system properties, e.g. the Java version followed by its vendor.
		_rows.addRow(new Object[] {"Java", System.getProperty("java.version") + " " + System.getProperty("java.vendor")});
		_rows.addRow(new Object[] {"Operating System", System.getProperty("os.name") + " " + System.getProperty("os.version")});
	}
}
