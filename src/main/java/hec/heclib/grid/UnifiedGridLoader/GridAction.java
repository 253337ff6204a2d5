package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.GridData;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * A Grid Action represents a time step in 
 * the list of action that need to be taken on a given input grid. A Grid action
 * consists of the Grid received from the data source, the transform that need to be 
 * applied to the grid , and the writer that needs to write that grid to an output data
 * store
 *
 */
public class GridAction {
	GridData _inputGrid;
	GridTransform _transform;
	GridWriter _writer;
	
	private static Logger _logger = Logger.getLogger(GridAction.class.getName());

	/**
	 * Set the input grid that will be acted upon
	 * @param inputGrid
	 */
	public void setInputGrid(GridData inputGrid) {
		_inputGrid = inputGrid;
	}
	/**
	 * Set the grid transform that needs to be applied to the grid
	 * @param transform
	 */
	public void setGridTransform(GridTransform transform) {
		// The transform must not be null, because the log call dereferences it before the field is
		// set.
		_logger.finest("Setting grid transform to " + transform.getClass());
		_transform = transform;
	}

	/**
	 * Set the grid writer that needs to write the transformed grid to its output
	 * @param writer
	 */
	public void setGridWriter(GridWriter writer) {
		// The same holds for the writer; GridWriterFactory can return null, and that fails here.
		_logger.finest("Setting grid writer to " + writer.getClass());
		_writer = writer;
	}

	/**
	 * performs the pre-defined set of actions for this time step
	 * @throws GridWriterException 
	 * @throws GridException 
	 */
	public void performAction() throws GridWriterException, GridException {
		// A missing transform is replaced, and the replacement stays in the field for later calls.
		// A missing input or writer is an error instead.
		if (_transform == null) {
			_transform = new NullGridTransform();
			_logger.warning("Grid transform is not set: Performing null transform");
		}
		if (_inputGrid == null) {
			throw new GridException("Input grid is not initialized");
		}
		if (_writer == null) {
			throw new GridException("Grid writer is not initialized");			
		}
		_transform.setInputGrid(_inputGrid);
		_logger.info("Transforming grid with " + _transform.getClass());
		GridData outGrid = _transform.transform();
		// A null result, such as HrapToShgTransform gives for a grid already in SHG, skips the
		// write without an error.
		if (outGrid != null) {
			_logger.info("Writing grid with " + _writer.getClass());
			_writer.setInputGrid(outGrid);
			_writer.write();			
		} else {
			_logger.warning("Grid Transform returned null. Not writing grid"); 
		}
	}
	/**
	 * Creates a default list of actions for a grid time step
	 * The default list of actions does a "null" transform and then
	 * writes (in addition to the native grid projection) a transformed albers grid
	 * to the same DSS file with F part as TRANSFORM.
	 *
	 * @return An arraylist of actions for a grid time step
	 */
	public static ArrayList<GridAction> getDefaultActionList() throws GridException {
		ArrayList<GridAction> defaultActionList = new ArrayList<GridAction>();
		// add a simple null action
		GridAction defaultAction = new GridAction();
		defaultAction.setGridTransform(GridTransformFactory.getTransform("null"));
		// The cast relies on the factory returning a DSSGridWriter for "dss". Both default actions
		// write to the same file, told apart by the F part ORIG or TRANSFORM.
		DSSGridWriter defaultGridWriter = (DSSGridWriter)  GridWriterFactory.getWriter("dss");
		defaultGridWriter.setDssFileName("Sample.dss");
		defaultGridWriter.setDssPathName("//Default/PRECIP///ORIG");
		defaultAction.setGridWriter(defaultGridWriter);
		defaultActionList.add(defaultAction);

		// add a hraptoshg transform 
		GridAction shgAction = new GridAction();
		shgAction.setGridTransform(GridTransformFactory.getTransform("hraptoshg"));
		DSSGridWriter transformGridWriter = (DSSGridWriter) GridWriterFactory.getWriter("dss");
		transformGridWriter.setDssFileName("Sample.dss");
		transformGridWriter.setDssPathName("//Default/PRECIP///TRANSFORM");
		shgAction.setGridWriter(transformGridWriter);
		defaultActionList.add(shgAction);
		return defaultActionList;
	}

}
