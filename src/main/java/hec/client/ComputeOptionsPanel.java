/*
 * Provides an options tab for the colours of compute-window messages and for the HTML log
 * settings, all stored in the application's HECProperties. The constructor only builds two titled
 * GridBag groups; fillPanel copies stored values into the controls and savePanel writes them back
 * and saves. fillPanel casts its parent to JTabbedPane, so the panel must be placed in a tabbed
 * pane before it is filled. When no properties object exists, the tab is disabled and saving
 * reports success without doing anything.
 */
package hec.client;

import hec.properties.HECProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;

public class ComputeOptionsPanel extends DefaultJPanel
{
	//color options
	public static final String HTML_PROP = "client.useHtmlForLogs"; 
	public static final String HTML_BG_PROP = "client.html.background"; 
	public static final String COMPUTE_WARNING = "client.compute.warningColor"; 
	public static final String COMPUTE_ERROR = "client.compute.errorColor"; 
	public static final String COMPUTE_TEXT = "client.compute.textColor"; 
	/**
	 * Choices offered for message text, warning and error colours; fillPanel selects stored values
	 * by these exact strings.
	 */
	public static final String[] COLORS = {"Red", "Blue", "Green", "Yellow", 
		"Orange", "White", "Black", "Magenta", "Gray"};
	public static final String[] BGCOLORS = {"Gray", "White"};
	RmaJCheckBox useHttpForLogs;

	RmaJComboBox errorColor;
	RmaJComboBox warningColor;
	RmaJComboBox htmlBGColor;
	RmaJComboBox textColor;

	public ComputeOptionsPanel()
	{
		super();
		setLayout(new GridBagLayout());
		// Shared insets giving a 5-pixel gap above and to the left of each label and combo.
		Insets insets = RmaInsets.insets(5, 5, 0, 0);

		//COMPUTE
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(
			"Compute Window Properties:"));
		// The compute group takes row 0 and stretches only horizontally; the log-file group below
		// gets vertical weight 1.0 and fills the remaining space.
		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
			new Insets(5, 5, 0, 5), 0, 0));
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Compute Message Color:");
		label.setDisplayedMnemonic('c');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.insets = insets;
		panel.add(label, gbc);
		textColor = new RmaJComboBox(COLORS); 
		label.setLabelFor(textColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		// Weight on the combo column gives it the extra width, keeping the label column at its
		// preferred size.
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(textColor, gbc);

		label = new JLabel("Compute Warning Message Color:");
		label.setDisplayedMnemonic('w');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.insets = insets;
		panel.add(label, gbc);
		warningColor = new RmaJComboBox(COLORS); 
		label.setLabelFor(warningColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(warningColor, gbc);

		label = new JLabel("Compute Error Message Color:");
		label.setDisplayedMnemonic('e');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.insets = insets;
		panel.add(label, gbc);
		errorColor = new RmaJComboBox(COLORS);
		label.setLabelFor(errorColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		// Vertical weight on the last row takes up the spare height, so the rows above stay packed
		// against the top.
		gbc.weighty = 1.0;
		panel.add(errorColor, gbc);

		//LOG FILE
		panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Log File Properties:"));
		add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
			new Insets(5, 5, 5, 5), 0, 0));
		useHttpForLogs = new RmaJCheckBox("Use HTML for Logs"); 
		useHttpForLogs.setMnemonic('u');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The checkbox spans both columns of the log-file group, on a row of its own above the
		// background-colour row.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.weightx = 1.0;
		gbc.insets = insets;
		panel.add(useHttpForLogs, gbc);
		label = new JLabel("HTML Background Color:");
		label.setDisplayedMnemonic('h');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.insets = insets;
		panel.add(label, gbc);
		htmlBGColor = new RmaJComboBox(BGCOLORS); 
		label.setLabelFor(htmlBGColor);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST ;
		gbc.fill = GridBagConstraints.NONE ;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = insets;
		panel.add(htmlBGColor, gbc);
	}

	@Override
	public void fillPanel()
	{
		// The tab index is looked up each time so the tab can be enabled or disabled without a
		// stored index.
		JTabbedPane parent = (JTabbedPane)getParent();
		int idx = parent.indexOfComponent(this);

		HECProperties prop = ClientApp.app().getProperties();
		if(prop == null)
		{
			parent.setEnabledAt(idx, false);
			return;
		}
		String s = prop.getProp(HTML_PROP);
		// The checkbox changes only when the property is present; any value other than "true",
		// case-insensitive, clears it, and a missing value leaves it as it was.
		if(s != null)
		{
			if(s.equalsIgnoreCase("true"))
				useHttpForLogs.setSelected(true);
			else
				useHttpForLogs.setSelected(false);
		}
		// Defaults when a key is unset: Black text, Red errors, Orange warnings and a White HTML
		// background.
		s = prop.getProp(COMPUTE_TEXT, "Black");
		textColor.setSelectedItem(s);
		s = prop.getProp(COMPUTE_ERROR, "Red");
		errorColor.setSelectedItem(s);
		s = prop.getProp(COMPUTE_WARNING, "Orange");
		warningColor.setSelectedItem(s);
		s = prop.getProp(HTML_BG_PROP, "White");
		htmlBGColor.setSelectedItem(s);
		parent.setEnabledAt(idx, true);
	}
	
	public void refresh()
	{
	}
	
	@Override
	public boolean savePanel()
	{ 
		HECProperties prop = ClientApp.app().getProperties();
		if(prop == null)
			return true;

		String s;
		if(useHttpForLogs.isSelected())
			s = "true";
		else
			s = "false";
		// The boolean is stored as the text "true" or "false", the form that fillPanel reads back.
		prop.setProp(HTML_PROP, s);
		prop.setProp(COMPUTE_TEXT, (String)textColor.getSelectedItem());
		prop.setProp(COMPUTE_ERROR, (String)errorColor.getSelectedItem());
		prop.setProp(COMPUTE_WARNING, (String)warningColor.getSelectedItem());
		prop.setProp(HTML_BG_PROP, (String)htmlBGColor.getSelectedItem());
		// All five values are set first and then saved together in a single call.
		prop.saveProperties();
		
		return true;
	}

}
