/*
 * Keeps a layer's shown checkbox in step with the drawing attribute sets of a glyph's child
 * glyphs. The constructor registers this object as an attribute-changed listener on each child's
 * non-null attribute set and keeps those sets in a list. attributeChanged reacts to a "shown"
 * change on a listed set by checking whether any listed set is still shown. The checkbox is
 * clicked only when that overall state disagrees with it.
 */
package hec.client;

import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JFrame;

//=================================================================
// SimulationRunGlyphSelection : a class to support the UI Glyph of "Simulation Runs"
//=================================================================
public class SimulationRunGlyphSelection extends ManagerGlyphSelection
{


	protected Color _color = null;
	/**
	 * Attribute sets this object listens to; stays empty when the constructor returns early, so
	 * attributeChanged then matches nothing.
	 */
	protected Vector _modelDrawingAttribSets = new Vector();

	//===============================================================================
	// public SimulationRunGlyphSelection()
	//===============================================================================
	public SimulationRunGlyphSelection( JLayerSelectionParent parent,
	                                   JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph )
	{
		super( parent, parentFrame, mapPanel, glyph, null );

		ClientApp.app();
		ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(
		                                    ClientApp.frame().getCurrentMode().toString());

		// Without an attribute set for the current mode, the checkbox is disabled and no listeners
		// are registered.
		if( modeDas == null )
		{
			System.out.println("SimulationRunGlyphSelection: Failed to find the module drawing attribute set");
			_layerShown.setEnabled(false);
			return;
		}
        Vector childGlyphs = glyph.glyphVector();
        if (childGlyphs != null)
        {
            for(int i =0; i< childGlyphs.size(); i++)
            {
                    ModelDrawingAttributeSet aattribSet =((MapGlyph)childGlyphs.elementAt(i)).getAttributeSet();
            		if (aattribSet !=null)
            		{
            			aattribSet.addAttributeChangedListener(this);
            		   _modelDrawingAttribSets.addElement( aattribSet );
            		}
            }
        }
        
	}

	//===============================================================================
	// public void attributeChanged( String model, String attr, boolean shownState )
	//===============================================================================
	public void attributeChanged( String model, String attr, boolean shownState )
	{	
		System.out.println("attributeChanged: "+model + " " + attr + " " + shownState);
		for (int i=0; i < _modelDrawingAttribSets.size(); i++)
		{
			ModelDrawingAttributeSet a = (ModelDrawingAttributeSet)_modelDrawingAttribSets.elementAt(i);
			if (model.equals(a.getName()))
			{

				if (attr.equals("shown"))
				{
					// this might be a radio button type situation
					boolean somethingShown = false;
					// Computes whether any listened set is shown after the change, including the
					// one that just changed.
					for (int j=0; j < _modelDrawingAttribSets.size(); j++)
					{
						somethingShown = (somethingShown || ((ModelDrawingAttributeSet)_modelDrawingAttribSets.elementAt(j)).isShown());
					}
					// Continues only when the changed state matches the overall state, that is,
					// when hiding the last shown set or showing the first one.
					if ((!shownState && somethingShown) || (shownState && !somethingShown))
						break;


					
					// Example: hiding the last shown set gives shownState false and somethingShown
					// false, so a still-checked box is clicked off; doClick fires the checkbox's
					// actions as a user click would.
					if (!shownState && !somethingShown && (shownState != _layerShown.isSelected()))
						_layerShown.doClick();
					else if (shownState && somethingShown&& (shownState != _layerShown.isSelected()))
					_layerShown.doClick();
				}
				// Only the first set whose name equals model is handled.
				break;
			}
			
		}
	}


}
