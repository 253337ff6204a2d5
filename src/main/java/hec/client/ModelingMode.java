package hec.client;

import hec.model.SimulationRun;

/**
 * Interface for ClientModes that control modeling scenarios.
 * 
 */
public interface ModelingMode {

	/**
	 * Return the SimulationRun to be used as the active one.
	 * 
	 * @return hec.model.SimulationRun currently being displayed
	 */
	public SimulationRun getActiveRun();
}
