/*
 * Lays out a name row and a description area in a GridBagLayout. The constructor calls the
 * overridable buildControls, so an override runs before the subclass's own field initializers.
 * getName and setName go to the name field once it exists and to the component's name before then.
 */
package hec.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

/**
 * A panel with a name field and a description area. Subclasses add rows below them (from
 * grid row 3) in buildControls; _flags holds the options the subclass reads.
 */
public class NameDescriptionPanel extends JPanel
{
	/**
	 * Set before buildControls is called, so an override can read it while building.
	 */
	protected long _flags;
	protected RmaJTextField _nameField;
	protected RmaJTextArea _descriptionArea;

	public NameDescriptionPanel()
	{
		this(0L);
	}

	public NameDescriptionPanel(long flags)
	{
		super(new GridBagLayout());
		_flags = flags;
		buildControls();
	}

	protected void buildControls()
	{
		JLabel label = new JLabel("Name:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('n');
		// Labels sit in column 0, and fields span columns 1 and 2.
		add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
		_nameField = new RmaJTextField();
		label.setLabelFor(_nameField);
		add(_nameField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
		label = new JLabel("Description:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('d');
		add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5, 5, 0, 0), 0, 0));
		_descriptionArea = new RmaJTextArea();
		_descriptionArea.setRows(3);
		label.setLabelFor(_descriptionArea);
		// The description spans grid rows 1 and 2 and gets all the extra height (weighty 1.0), so
		// the panel's growth goes to it.
		add(new JScrollPane(_descriptionArea), new GridBagConstraints(1, 1, 2, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, RmaInsets.insets(5, 5, 0, 5), 0, 0));
	}

	/** The name typed in the name field (not the component's name). */
	public String getName()
	{
		// Before buildControls has made the field, the component's own name is used.
		return _nameField == null ? super.getName() : _nameField.getText();
	}

	public void setName(String name)
	{
		if (_nameField == null) super.setName(name); else _nameField.setText(name);
	}

	public String getDescription()
	{
		// Needs the area that buildControls creates.
		return _descriptionArea.getText();
	}

	public void setDescription(String description)
	{
		_descriptionArea.setText(description);
	}

	public RmaJTextField getNameField()
	{
		return _nameField;
	}

	public void setNameEditable(boolean editable)
	{
		_nameField.setEditable(editable);
	}

	public void setPanelEditable(boolean editable)
	{
		_nameField.setEditable(editable);
		_descriptionArea.setEditable(editable);
	}

	public void setNameDocument(Document doc)
	{
		// Text already typed stays in the old document, and listeners added to the old document
		// are not moved to the new one.
		_nameField.setDocument(doc);
	}
}
