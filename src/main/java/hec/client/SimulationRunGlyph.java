package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.model.SimulationRun;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Map glyph for one SimulationRun. Showing, drawing, picking and selection are all passed on to
 * the child glyphs in _modelGlyphs.
 */
public class SimulationRunGlyph extends MapGlyph
{
	SimulationRun  _simulationRun;
	/**
	 * Child glyphs in drawing order, first drawn first. Most loops below skip null entries.
	 */
	protected Vector _modelGlyphs = new Vector();
    List _selectionList = new ArrayList();
    /**
     * Own visibility flag. Only showMapElement with "Model Schematic"/"shown" changes it; setShown
     * leaves it alone.
     */
    boolean _shown = true;
    
    
    public SimulationRunGlyph (MapPanel parent, SimulationRun simulationRun)
    {
        super(parent, simulationRun);

        initializeGlyph(parent, simulationRun);
    }
	

	
    /**
     * Passes the flag to every non-null child without touching _shown, so isShown can still return
     * false after setShown(true).
     */
    public void setShown(boolean s) 
    {
    	for(int i =0; i< _modelGlyphs.size(); i++)
    	{
    		MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
     		if( mg!=null)
    			mg.setShown(s);
    	}
    }
    
	
    /**
     * Shown only while _shown is set and at least one child is shown. With no children this is
     * false.
     */
    public boolean isShown() 
    {
        if(!_shown)
            return false;
        for(int i =0; i< _modelGlyphs.size(); i++)
        {
            MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
            if( mg!=null && mg.isShown())
                return true;
        }
        return false;
    }
    
    /**
     * A null name counts as available. Otherwise the name is matched case-insensitively against
     * the child attribute-set names.
     */
    public boolean isAttributeAvailable(String name) 
    {
        if(name ==null)
            return true;
        for(int i =0; i< _modelGlyphs.size(); i++)
        {
            MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
            if( mg!=null && mg.getAttributeSet().getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }
    
    /**
     * Searches the shown child glyphs, last to first, for a tooltip
     * at the passed mouse position
     *
     * @param wpt the mouse position in world coordinates
     * @param e the mouse event
     * @return the text description shown
     *        by the mouse on the map
     */
    public String getToolTipText(WorldPt wpt, MouseEvent e)
    {
        if (wpt == null)
            return null;
        String desc = null;
        // Walks last to first, so the glyph drawn on top answers before the ones beneath it.
        for(int i =_modelGlyphs.size()-1; i >= 0; i--)
        {
            MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
            if(mg != null && mg.isShown())
            {
                desc = mg.getToolTipText(wpt, e);
                if(desc !=null)
                    return desc;
            }
        }
        return desc;
    }
	/**
	 * Search the child glyphs for objects associated with this point
	 *
	 * @param pt the mapglyph's current local coordinates
	 * @return the objects associated with this point
	 */
	public NamedType[] findObjects(LocalPt pt)
	{
		// Gives null, not an empty array, when there is no run or point, so callers test for both.
		if (_simulationRun ==null || pt ==null)
			return null;
        Vector objs = new Vector();
       
		for(int i =0; i< _modelGlyphs.size(); i++)
		{
			MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
			// Hidden children are skipped, so anything selected in them is not found here.
			if( mg!=null && mg.isShown())
			{
				Object obj=  mg.findObject(pt);
				if(obj !=null)
					objs.addElement(obj);
			}
		}
        NamedType[] namedTypes = new NamedType[objs.size()];
        objs.copyInto(namedTypes);
            
	  return namedTypes;
	}
	
	public NamedType[] getSelections()
	 {
        // Returns only the first child's non-null array. Selections held by later children are not
        // merged in.
        for(int i =0; i< _modelGlyphs.size() ; i++)
        {
          MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.get( i );
          NamedType[] objs = mapGlyph.getSelections();
          if (objs != null)
             return objs;
         }
         return new NamedType[0];
       
		 
	 }
	public NamedType getSelectedObject()
	  {
	    // glyphVector() hands back a clone, so this walks a copy of _modelGlyphs.
	    for (int i = 0; i < glyphVector().size(); i++)
	    {
	      MapGlyph glyph = (MapGlyph)glyphVector().get(i);
	    
	      if (glyph !=null)
	      {
	          NamedType nt =glyph.getSelectedObject();
	          if (nt != null)
	              return nt;
	      }
	    }
	    return null;
	  }
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
	   NamedType[] objs = null;
       boolean clear = true;
        
       objs  = findObjects(pt);
       
       if (objs!=null && objs.length > 0)
       {
           // Shift keeps the current selection. Otherwise it is cleared only when none of the
           // picked objects is already selected, so a popup over a multi-selection keeps it.
           clear = (isShiftDown(modifiers)) ? false : !containsSelection(objs);
           objectSelect(pt, modifiers, clear);

           // there maybe selections that never got returned  
           // since it was hidden
           objs  = getSelections();
           // These entries are appended. Only clearSelection and objectDoubleClick empty
           // _selectionList.
           for (int i = 0; i < objs.length; i++)
           {
        	   MapGlyph.Selection sel= new  MapGlyph.Selection(this, objs[i], false);
               _selectionList.add(sel);
           }
           HecClientFrame frame= ClientApp.frame();
           ClientMode mode = frame.getCurrentMode();
           // The mode gets the whole selection set, not only the objects under the point.
           return mode.objectPopupMenu( objs,  pt);
        	   
       }
       
       return false;
	}
	/**
	 * True if any given object is selected in a shown child. Hidden children are not asked.
	 */
	public boolean containsSelection(Object[] objs)
	{
	    if (objs == null || objs.length == 0 )
	        return false;
	    
	    for (int i = 0; i < objs.length; i++)
	    {
	        
    	     for(int m =0; m< _modelGlyphs.size(); m++)
    		 {
    			MapGlyph mg = (MapGlyph)_modelGlyphs.get(m);
    			if( mg!=null && mg.isShown() )
    			{
                    if (mg.containsSelection(objs[i]))
                        return true;
    			}
    		}
	    }
	    
	    return false;
	}
    /**
     * select the object that was picked.  The objSelect() call
     *  will determine if we single select (like on a left mouse click)
     *  or multi-select (like on a shift left mouse click).
     *
     * @param LocalPt position At what location did the pick actually occur.
     * @param modifiers The key that was pressed during the pick click.
     *        see KeyEvent.SHIFT_DOWN_MASK
     *        see KeyEvent.CTRL_DOWN_MASK
     * @return NamedObjectType type the object that was picked.
     *         This can be null on some implementation dependent basis.
     */
	public NamedType objectSelect( LocalPt position, int modifiers )
	{
        // Holding Shift adds to the selection, so the old selection is cleared only without Shift.
        return objectSelect(position, modifiers, !isShiftDown(modifiers));
	}
	

      
    /*
     * if the clearSel is true the underlying selections will be cleared
     */
     protected NamedType objectSelect(LocalPt pt, int modifiers, boolean clearSel)
    {
        NamedType[] objs = null;
        
        objs  = findObjects(pt);
        if(clearSel)
          clearSelection();
        if (objs !=null && objs.length > 0 )
        {
    		// Every non-null child, hidden or not, gets the same point and modifiers. The first
    		// object found is returned.
    		for(int i =0; i< _modelGlyphs.size(); i++)
    		{
    			MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
    			if( mg!=null )
    			{
    				mg.objectSelect(pt, modifiers);
    				
    			}
    		}
    		 return objs[0];
        }

        // A miss always clears the selection, even when clearSel is false, as with a Shift-click
        // on empty map.
        clearSelection();
        
        return null;
        
    }

    public boolean objectDoubleClick(LocalPt pt, int modifiers)
    {
      NamedType[] objs = null;
        
        objs  = findObjects(pt);
        if (objs!=null && objs.length > 0)
        {
           // A double-click replaces the selection list with the picked objects, but only the
           // first one goes to the mode.
           _selectionList.clear();
            for (int i = 0; i < objs.length; i++)
            {
        	     MapGlyph.Selection sel= new  MapGlyph.Selection(this, objs[i], false);
                 _selectionList.add(sel);
            }
            
            HecClientFrame frame= ClientApp.frame();
            ClientMode mode = frame.getCurrentMode();
    
            mode.objectDoubleClick( objs[0], pt);
            return true;
        }
        return false;
    }

    public void clearSelection()
    {
        _selectionList.clear();
        boolean doPaint = false;
        for(int i =0; i< _modelGlyphs.size(); i++)
	    {
			MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
			if( mg!=null )
			{
                // if nobody is selected, don't bother showing the selction block
                if (mg.getSelectedObject() !=null)
                   doPaint = true;
				mg.clearSelection();
			}
		}
         // The paint is requested and waited on only when some child actually had a selection.
         if (doPaint)
         {
            _mapPanel.paintMap();
            _mapPanel.waitforPaintComplete();
         }
   
       
    }
    
    public void clearSelection(String name)
    {
        for(int i =0; i< _modelGlyphs.size(); i++)
	    {
			MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
			if( mg!=null )
			{
				mg.clearSelection(name);
			}
		}
       
    }
    
    public void draw(Graphics g, MapScale scl )
	{
		 // Every shown child is drawn at this glyph's level, so children stack where their parent
		 // sits in the panel.
		 int glyphLevel = _mapPanel.getGlyphLevel(this);
		    for (int i = 0; i < _modelGlyphs.size(); i++)
		    {
		      MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
		      if( mg!=null && mg.isShown())
		      {
			      mg.setGlyphLevel(glyphLevel);
			      mg.draw(g,scl);
		      }
		    }
	}
    
    /* handle the show glyph
     * this controls the show/hide flag.
     * It also controls the glyphs stored in the glyphvector
     */
    public void showMapElement(String name, String attr, boolean show)
    {
    	// Both name and attr must be non-null, or these calls throw.
    	if (name.equalsIgnoreCase("Model Schematic") && attr.equalsIgnoreCase("shown"))
    		_shown =show;
		for(int i =0; i< _modelGlyphs.size(); i++)
	    {
			MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
			if( mg!=null && mg.getAttributeSet().getName().equalsIgnoreCase(name) && attr.equalsIgnoreCase("shown"))
			{
				mg.setShown(show);
			}
		}
    	
        // Only the first child whose attribute set accepts attr gets the value. The method then
        // returns, so later children keep theirs.
        for(int i =0; i< _modelGlyphs.size(); i++)
        {
		    MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
			if( mg!=null )
			{
			 ModelDrawingAttributeSet aset = mg.getAttributeSet();
             if (aset !=null && aset.isValidAttribute(attr))
             {
            	 aset.setAttribute(attr, show);
            	 return;
             }
            
			}
		}
    	
    }
    
    
    public boolean hasChildGlyphs()
    {
      // Always true, so the panel treats this glyph as a container.
      return true;
    }

    /**
     * We override this method to return all of the glyphs
     * contained within the glyphmanager.
     */
    public Vector glyphVector()
    {
        // Shallow copy: adding to or removing from the result leaves _modelGlyphs unchanged.
        return (Vector)_modelGlyphs.clone();
    }

    /**
     * return the first glyph found and return it.
     */
    public MapGlyph findGlyphOfClass(String classname)
    {
        // if they didn't supply the class name just return.
        if (classname == null)
            return null;

        try
        {
            // When we find the class, we need to return that
            // specific class (ie not its parent) so we can't
            // use an instanceof statement.
            Class c = Class.forName(classname);
            for (int i = 0; i < _modelGlyphs.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_modelGlyphs.elementAt(i);
                // isInstance also accepts subclasses of c, and null entries never match.
                if (c.isInstance(mg))
                    return mg;
            }
        }
        catch (Exception e)
        {
            // Any exception, not only a missing class, ends here and gives null.
            System.out.println("Class " + classname + " not found.");
        }

        return null;
    }
    
    /* 
     * In this case we simply create a data reference
     * and when the glyph is created and initialized we simply use it.
     */
    private void initializeGlyph(MapPanel parent, SimulationRun simulationRun)
    {
    	 this._simulationRun= simulationRun;

         try
         {
           ClientApp.frame().setWaitCursor();
           
         } finally
         {
           // The default cursor comes back in finally, so the wait cursor is reset even if
           // setWaitCursor throws.
           ClientApp.frame().setDefaultCursor();
         }
        
     }
   

 
  protected void init()
  {
    super.init();
   
  }

	
}
