package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridInfo;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * This class represents a profile for which a different set of actions needs
 * to be taken depending on whether the grid represented by this profile matches
 * the incoming grid
 *
 */
public class GridProfile {
	public String _name;
	private ArrayList<GridPoint> _inPoints;
	private ArrayList<GridPoint> _outPoints;
	private String _parameter;
	private String _qualifier;
	private static Logger _logger = Logger.getLogger(GridProfile.class.getName());
	
	/**
	 * The point lists start empty and are never null, so matches and the getters need no null
	 * checks.
	 */
	public GridProfile() {
		_inPoints = new ArrayList<GridPoint>();
		_outPoints = new ArrayList<GridPoint>();
	}

	/**
	 * Sets the name of the profile. If not provided, will be NULL by default
	 * @param name
	 */
	public void setName(String name) {
		_logger.finest("Set grid profile name to " + name);
		_name = name;		
	}

	/**
	 * Retrives the name of the profile	 
	 * @return The name of the profile
	 */
	public String getName() {
		return _name;
	}
	
	public ArrayList<GridPoint> getInPoints() {
		return _inPoints;
	}
	
	public ArrayList<GridPoint> getOutPoints() {
		return _outPoints;
	}
	
	/** 
	 * Add a point from this profile to the list of input points
	 * that are compared to the incoming grid to decide whether
	 * the grid matches this profile 
	 * @param inPoint
	 */
	public void addInPoint(GridPoint inPoint) {
		_logger.finest("Adding a point to the inpoint list in grid profile: " + inPoint.getX() + " " + inPoint.getY());
		_inPoints.add(inPoint);
	}

	/** 
	 * Add a point from this profile to the list of output points
	 * that are used as window points for the purpose of extracting
	 * a subgrid from a bigger grid
	 * @param outPoint
	 */
	public void addOutPoint(GridPoint outPoint) {
		_logger.finest("Adding a point to the outpoint list in grid profile: " + outPoint.getX() + " " + outPoint.getY());
		_outPoints.add(outPoint);
	}
	
	public void setParameter(String parameter) {
		_logger.finest("setting profile parameter to " + parameter);
		_parameter = parameter;
	}
	public void setQualifier(String qualifier) {
			_logger.finest("setting profile parameter qualifier to " + qualifier);
			_qualifier = qualifier;
		}

	/** 
	 * Test whether the profile matches the input grid information 
	 * that is passed to this method
	 * @param gridInfo The grid information to be tested 
	 * @return true if the profile matches and false otherwise
	 */
	public boolean matches(GridInfo gridInfo) {
		// Every in-point must fall inside the grid's cell range on both axes, both ends included,
		// and a profile with no in-points matches any grid. Example: a lower-left X of 10 with 5
		// cells accepts X from 10 to 15. Out-points, parameter and qualifier are not consulted
		// here.
		boolean matched = true;
		for (GridPoint pt:_inPoints) {
			if (pt.getX() < gridInfo.getLowerLeftCellX() || pt.getX() > (gridInfo.getLowerLeftCellX()+gridInfo.getNumberOfCellsX())) {
				return false;
			}
			if (pt.getY()< gridInfo.getLowerLeftCellY() || pt.getY() > (gridInfo.getLowerLeftCellY()+gridInfo.getNumberOfCellsY())) {
				return false;
			}
		}
		return matched;
	}
}
