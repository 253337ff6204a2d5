/*
 * Operations a client mode provides for simulation work: creating, opening, editing, saving and
 * closing a simulation, computing runs, and building run tree nodes. SimTrialRunTreeNode builds no
 * popup unless the current mode implements it.
 */
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import javax.swing.JTree;

public abstract interface SimulationMode{

    public void computeRun(SimulationRun run, int option, boolean toCompute);
    public void createNewSimulation();
    public void openSimulation();
    public void closeSimulation();
    public void editSimulation();
    public void saveSimulation();
    public SimulationPeriod getSimulation();

    public boolean setSimulation(SimulationPeriod selectedSimulation);
    public SimulationRunTreeNode newSimulationRunTreeNode(SimulationRun trialSimulationRun,
            JTree tree);
    public boolean getForceRecompute();

}
