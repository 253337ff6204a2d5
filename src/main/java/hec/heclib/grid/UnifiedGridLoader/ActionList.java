package hec.heclib.grid.UnifiedGridLoader;

import java.util.ArrayList;

/**
 * This class is used as a container class to store a list of GridActions
 * with a user specified name.
 *
 */
public class ActionList {
	private String _name;
	private ArrayList<GridAction> _actionList;
	
	/**
	 * Constructor
	 */
	public ActionList() {
		_actionList = new ArrayList<GridAction> ();
	}
	/**
	 * Get the list of actions stored
	 * 
	 * @return The list of actions
	 */
	public ArrayList<GridAction> getActionList() {
		// Returns the live list, not a copy: GridConfigParser stores this same list, so actions
		// added later still show in the parsed mapping.
		return _actionList;
	}
	/**
	 * Add a Grid Action to the list of actions stored in this ActionList
	 * 
	 * @param action Grid Action to be added to list of actions stored in this ActionList
	 */
	public void addAction(GridAction action) {
		_actionList.add(action);
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public String getName() {
		return _name;
	}
}
