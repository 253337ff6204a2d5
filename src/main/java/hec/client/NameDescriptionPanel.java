/*
 * Extends the base name and description panel with an optional configuration row: flag bit 2L adds
 * only a label, and bit 4L adds the label and a combo box. The combo lists the non-study Condition
 * objects passed to setConfigurationList after a leading blank entry. getConfiguration returns
 * null while that blank entry is selected.
 */
package hec.client;

import hec.watershed.model.Condition;

import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * A JPanel for displaying and modifying a name and description, with an
 * optional configuration selection.
 * 
 */
public class NameDescriptionPanel extends hec.gui.NameDescriptionPanel {

	private JLabel _configurationLabel;
	private RmaJComboBox _configurationCombo;

	/**
	 * Constructor used to create new NameDescriptionPanels.
	 */
	public NameDescriptionPanel() {
	}

	public NameDescriptionPanel(long flags) {
		super(flags);
	}

	/**
	 * Lays out the controls for the panel
	 */
	protected void buildControls() {
		// The base controls are laid out first; the configuration row goes in grid row 3.
		super.buildControls();
		if ((_flags & 2L) > 0 
				|| ((_flags & 4L) > 0)) {
			// Configuration: label
			_configurationLabel = new JLabel("Configuration:",
					SwingConstants.RIGHT);
			_configurationLabel.setDisplayedMnemonic('c');
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RmaInsets.insets(5, 5, 0, 0);
			add(_configurationLabel, gbc);
		}
		if ((_flags & 4L) > 0) {
			_configurationCombo = new RmaJComboBox();
			// The label is non-null here, because bit 4L also passes the first check.
			_configurationLabel.setLabelFor(_configurationCombo);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.insets(5, 5, 0, 5);
			gbc.weightx = 1.0;
			add(_configurationCombo, gbc);
		}
	}
	
	/**
	 * Does nothing when no combo exists. Null entries and study conditions are dropped, and every
	 * other entry must be a Condition; for example, the input study, null, a yields the entries
	 * blank and a, with the blank selected.
	 */
	public void setConfigurationList(Object[] objs){
		if(_configurationCombo != null){
			Vector list = new Vector(objs.length);
			for(int i=0; i<objs.length; i++){
				if(objs[i]!=null){
					Condition c = (Condition)objs[i];
					if(c.isStudyCondition()) continue;
					list.add(c);
				}
			}
			// The blank at index 0 lets the user choose no configuration.
			list.add(0, "");
			_configurationCombo.setModel(new RmaListModel(true, list));
			if(_configurationCombo.getItemCount() > 0)
				_configurationCombo.setSelectedIndex(0);
		}
	}
	public Vector getConfigurationList(){
		if(_configurationCombo==null) return new Vector();
		// Returns a copy of the model's vector, blank entry included, so changing the returned
		// list does not alter the combo.
		return (Vector)((RmaListModel)_configurationCombo.getModel()).getVector().clone();
	}
	public Condition getConfiguration(){
		// Returns null when there is no combo or when it is empty.
		if(_configurationCombo==null || _configurationCombo.getItemCount() < 1) return null;
		if(_configurationCombo.getSelectedItem() instanceof Condition)
			return (Condition)_configurationCombo.getSelectedItem();
		return null;//Don't cast the blank entry
	}
	
	
}
