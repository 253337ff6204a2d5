/*
 * Shows four check boxes for simulation start-up and compute options and keeps them in step with
 * the application's shared properties. Building the panel stacks the boxes in one column,
 * labelling two of them with the simulation type. fillPanel reads four SimulationModule keys into
 * the boxes, and savePanel writes the boxes back under the same keys before saving the properties.
 * The tree-state box is stored inverted, so both methods flip it.
 */
package hec.client;

import hec.properties.HECProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

public class SimModeOptionsPanel extends DefaultJPanel
{
	private RmaJCheckBox _reloadLastSimulation;
	private RmaJCheckBox _saveSimTreeState;
	private RmaJCheckBox _alwaysRecompute;
	private RmaJCheckBox _reuseComputeDialog;
	private Properties   _props;
	/**
	 * Used in two check box labels and returned by getName.
	 */
	private String       _simType;
	
	/**
	 * buildControls reads _simType for the labels, so the field must be assigned before it runs.
	 */
	public SimModeOptionsPanel(String simType)
	{
		super();
		_simType = simType;
		buildControls();
	}
	
	public SimModeOptionsPanel()
	{
		this("Simulation");
	}
	
	protected void buildControls()
	{
		setLayout(new GridBagLayout());

		_reloadLastSimulation = new RmaJCheckBox("Reload Last " + _simType + " on Startup");
		_reloadLastSimulation.setMnemonic('R');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		add(_reloadLastSimulation, gbc);

		_saveSimTreeState = new RmaJCheckBox("Restore " + _simType + " Tree State");
		_saveSimTreeState.setMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		add(_saveSimTreeState, gbc);

		_alwaysRecompute = new RmaJCheckBox("Compute Button Forces Recompute");
		_alwaysRecompute.setMnemonic('F');
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		gbc.weighty= 0;
		add(_alwaysRecompute, gbc);
		
		_reuseComputeDialog = new RmaJCheckBox("Re-Use Compute Dialog");
		_reuseComputeDialog.setMnemonic('U');
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,5);
		// The last row takes all the spare height, so the rows above stay packed at the top. If
		// every weight were zero, GridBagLayout would centre the group vertically instead.
		gbc.weighty= 1;
		add(_reuseComputeDialog, gbc);
	}
	
	/**
	 * Overrides the component name with the simulation type, for example "Simulation" from the
	 * no-argument constructor.
	 */
	public String getName()
	{
		return _simType;
	}
	
	public void setProperties(Properties props)
	{
		_props = props;
	}
	
	public void refresh()
	{}
	
	public void fillPanel()
	{
		HECProperties props	= ClientApp.app().getProperties();
		// With no properties every box is cleared, even the tree-state box, which otherwise
		// defaults to checked.
		if (props == null)
		{
			_reloadLastSimulation.setSelected(false);
			_saveSimTreeState.setSelected(false);
			_alwaysRecompute.setSelected(false);
			_reuseComputeDialog.setSelected(false);
			return;
		}

		ClientApp.frame().getCurrentMode();
		
		String s = props.getProp("SimulationModule.reloadLastSim");
		// Only "true", in any case, checks the box; a missing key or any other text leaves it
		// unchecked.
		_reloadLastSimulation.setSelected("true".equalsIgnoreCase(s));

		// The key is negative, so a missing key or "false" checks the box, while "true" or any
		// other text such as "yes" unchecks it.
		s = props.getProp("SimulationModule.dontSaveTreeState");
		_saveSimTreeState.setSelected(s == null 
		  /* Default is to restore, so ret 'true' if no pref setting. */ 
			|| "false".equalsIgnoreCase(s)); // false means don't NOT-save - eh...
		
		s = props.getProp("SimulationModule.forceRecompute");
		_alwaysRecompute.setSelected("true".equalsIgnoreCase(s)); // false means don't force the recompute

		s = props.getProp("SimulationModule.reuseComputeDialog");
		_reuseComputeDialog.setSelected("true".equalsIgnoreCase(s)); // false means don't re-use the dialog...
	}
	
	public boolean savePanel()
	{
		HECProperties props = ClientApp.app().getProperties();
		if (props == null)
			return true; // nothing to save without properties
		props.setProp("SimulationModule.reloadLastSim",
			String.valueOf(_reloadLastSimulation.isSelected()));
		// Negated to match fillPanel: a checked box writes "false".
		props.setProp("SimulationModule.dontSaveTreeState",
			String.valueOf(!_saveSimTreeState.isSelected()));
		props.setProp("SimulationModule.forceRecompute",
			String.valueOf(_alwaysRecompute.isSelected()));
		props.setProp("SimulationModule.reuseComputeDialog",
			String.valueOf(_reuseComputeDialog.isSelected()));
		// Saves once, after all four keys are set.
		props.saveProperties();
		
		return true;
	}
}
