/*
 * Shows editor panels as tabs, hands one edited object to every panel through fillForm, and on OK
 * saves the panels in the order they were added. Call fillForm before OK can be pressed, because
 * savePanels passes on the object that fillForm stored.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog holding editor panels as tabs; OK saves every panel into the object being edited,
 * Cancel closes without saving.
 */
public class PanelEditor extends JDialog
{
	private final JTabbedPane _tabs = new JTabbedPane();
	private final List<AbstractEditorPanel> _panels = new ArrayList<>();
	/**
	 * Stays null until fillForm runs; savePanels hands this same object to every panel.
	 */
	private NamedType _object;

	public PanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			if (savePanels())
				setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> cancelButtonAction());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public void addPanel(AbstractEditorPanel panel)
	{
		// The list and the tabs grow together, so panels are filled and saved in tab order.
		_panels.add(panel);
		_tabs.addTab(panel.getTabname(), panel);
	}

	public void fillForm(NamedType dobj)
	{
		_object = dobj;
		for (AbstractEditorPanel p : _panels)
			p.fillPanel(dobj);
	}

	public void setModified(boolean modified)
	{
		for (AbstractEditorPanel p : _panels)
			p.setModified(modified);
	}

	protected boolean savePanels()
	{
		// The loop stops at the first panel that fails to save, so later panels are not saved and
		// OK keeps the dialog open.
		for (AbstractEditorPanel p : _panels)
			if (!p.savePanel(_object))
				return false;
		return true;
	}

	/** Cancel closes the dialog without saving; a caller may undo more. */
	public void cancelButtonAction()
	{
		setVisible(false);
	}
}
