/*
 * Base panel; subclasses implement fillPanel to show one run within its simulation period.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import rma.swing.RmaJPanel;

abstract public class SimulationRunDetailsPanel extends RmaJPanel{

    abstract public void fillPanel(SimulationPeriod simulation, SimulationRun run);

}
