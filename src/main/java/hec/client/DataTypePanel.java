/*
 * Edits the axis settings of one DataTypeProperties object: maximum and minimum axis values and a
 * viewport weight, each with an Auto checkbox, plus a reverse-axis flag. A caller passes the
 * object with setData, then fillPanel (or refresh) copies its values into the widgets, and
 * savePanel validates them and writes them back into that same object. Each Auto checkbox is the
 * inverse of the matching has-value flag. A checked box disables its number field through a
 * listener that fillPanel also calls directly.
 */
package hec.client;

import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dAxisPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dScalePropertiesPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.util.RMAIO;

public class DataTypePanel extends DefaultJPanel
{
    /**
     * The object being edited. While it is null, fillPanel shows cleared fields and savePanel
     * writes nothing.
     */
    private DataTypeProperties _properties;
    private RmaJDecimalField maxAxisValueFld = new RmaJDecimalField();
    private RmaJDecimalField minAxisValueFld = new RmaJDecimalField();
    private RmaJDecimalField viewPortWeightFld = new RmaJDecimalField();
	private RmaJCheckBox jAutoMaxAxisValueCheck = new RmaJCheckBox("Maximum:");
	private RmaJCheckBox jAutoMinAxisValueCheck = new RmaJCheckBox("Minimum:");
	private RmaJCheckBox jAutoViewportWeightCheck = new RmaJCheckBox("Viewport Weight:");
	private RmaJCheckBox jReverseAxisCheck = new RmaJCheckBox("Reverse Axis");
	private JLabel jAutoLabel = new JLabel("Auto");
	/**
	 * These listeners are kept in fields so fillPanel can call them without a click and bring each
	 * field's enabled state in line with its checkbox.
	 */
	private ActionListener _maxAl, _minAl, _weightAl;



    public DataTypePanel()
    {
        super();
        setLayout(new GridBagLayout());
        getInsets();
        setName("Scale");
        JPanel backPanel = new JPanel(new GridBagLayout());
        add(backPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RmaInsets.insets(0,0,0,0), 0, 0));

        backPanel.add(jAutoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5,5,0,0), 0, 0));

		backPanel.add(jAutoMaxAxisValueCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5,5,0,0), 0, 0));

		backPanel.add(jAutoMinAxisValueCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5,5,0,0), 0, 0));

        backPanel.add(jAutoViewportWeightCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(5,5,0,0), 0, 0));

		// Reverse Axis spans both columns with weight 1.0 in both directions, so it takes up the
		// spare space and the rows above stay packed at the top left.
		backPanel.add(jReverseAxisCheck, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
			  ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.insets(25,5,5,0), 0, 0));

        // Only the number fields in column 1 have weightx 1.0, so they widen with the panel while
        // the checkboxes keep their natural width.
        backPanel.add(maxAxisValueFld, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));
        backPanel.add(minAxisValueFld, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));

        backPanel.add(viewPortWeightFld, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.insets(5, 5, 0, 5), 0, 0));

		jAutoMaxAxisValueCheck.setMargin(RmaInsets.insets(0,0,0,0));
		jAutoMinAxisValueCheck.setMargin(RmaInsets.insets(0,0,0,0));
		jReverseAxisCheck.setMargin(RmaInsets.insets(0,0,0,0));

		_maxAl = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				maxAxisValueFld.setEnabled(!jAutoMaxAxisValueCheck.isSelected());
			}
		};
		jAutoMaxAxisValueCheck.addActionListener(_maxAl);
		_minAl = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				minAxisValueFld.setEnabled(!jAutoMinAxisValueCheck.isSelected());
			}
		};
		jAutoMinAxisValueCheck.addActionListener(_minAl);
		
		_weightAl = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				viewPortWeightFld.setEnabled(!jAutoViewportWeightCheck.isSelected());
			}				
		};
		jAutoViewportWeightCheck.addActionListener(_weightAl);
		// The panel is sized to the preferred size of the layout built above.
		Dimension d = getPreferredSize();
		setSize(d);
	}



    public void actionPerformed(ActionEvent e)
    {

	}


	public void fillPanel()
	{
		if(_properties == null)
		{
			clearPanel();
			return;
		}
		// The stored values are copied even when Auto is on, so a value stays in its disabled
		// field and returns if the user turns Auto off.
		maxAxisValueFld.setValue(_properties.getDefaultMaxAxisValue());
		minAxisValueFld.setValue(_properties.getDefaultMinAxisValue());
		viewPortWeightFld.setValue(_properties.getViewportWeight());
		jAutoMaxAxisValueCheck.setSelected(!_properties.hasDefaultMaxAxisValue());
		jAutoMinAxisValueCheck.setSelected(!_properties.hasDefaultMinAxisValue());
		jReverseAxisCheck.setSelected(_properties.isYAxisReversed());
		jAutoViewportWeightCheck.setSelected(!_properties.hasViewportWeight());
		// The listeners ignore their event, so null is acceptable. They run after the setSelected
		// calls so that each field is enabled only when its Auto box is clear.
		_minAl.actionPerformed(null);
		_maxAl.actionPerformed(null);
		_weightAl.actionPerformed(null);
	}

	public void refresh()
	{
		fillPanel();
	}

	public boolean validatePanel()
	{
		// The fields are compared even when Auto is checked. For example, min 10 and max 5 fail
		// even if both are disabled.
		if(minAxisValueFld.getValue() > maxAxisValueFld.getValue())
		{
			RMAIO.postError(this, "The minimum axis value cannot be greater than the maximum axis value");
			return false;
		}
		// Only a value equal to 0 is rejected here.
		if(viewPortWeightFld.getValue() == 0)
		{
			RMAIO.postError(this, "Viewport weight can not be 0");
			return false;
		}
		
		return true;
	}

	public boolean savePanel()
	{
		if(_properties == null)
			return true;

		// Validation runs before any setter, so a failed check leaves the properties object
		// untouched.
		if(!validatePanel())
			return false;

		// A checked Auto box stores false for the has-value flag. The field values are saved in
		// any case.
		_properties.setHasDefaultMaxAxisValue(!jAutoMaxAxisValueCheck.isSelected());
		_properties.setHasDefaultMinAxisValue(!jAutoMinAxisValueCheck.isSelected());
		_properties.setDefaultMaxAxisValue(maxAxisValueFld.getValue());
		_properties.setDefaultMinAxisValue(minAxisValueFld.getValue());
		_properties.setYAxisReversed(jReverseAxisCheck.isSelected());
		_properties.setHasViewportWeight(!jAutoViewportWeightCheck.isSelected());
		_properties.setViewportWeight(viewPortWeightFld.getValue());
		return true;
	}

    /**
     * This only stores the reference. Call fillPanel or refresh to show the object's values.
     */
    public void setData(DataTypeProperties props)
    {
        _properties = props;
    }

    public DataTypeProperties getData()
    {
        return _properties;
    }

	public static void main(String[] args)
	{
		// Opens a non-modal properties dialog with no owner, holding an axis panel and a scale
		// panel.
		G2dPropertiesDlg dialog = new G2dPropertiesDlg((Frame)null, false, "",
			new DefaultJPanel[]{new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()});
		dialog.setVisible(true);
	}

    /**
     * The checkboxes are left as they are. Only the number fields are reset.
     */
    public void clearPanel()
    {
        maxAxisValueFld.clearPerformed();
        minAxisValueFld.clearPerformed();
        viewPortWeightFld.clearPerformed();
        // The weight is reset to 1.0 rather than left blank, so a cleared panel passes the zero
        // check in validatePanel.
        viewPortWeightFld.setValue(1.0);
    }

}
