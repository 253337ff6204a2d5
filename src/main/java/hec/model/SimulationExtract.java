package hec.model;

/**
 * Contract for an extract that runs against a SimulationPeriod inside the workspace it is given.
 */
public interface SimulationExtract {
  /**
   * Run the extract for a given SimulationPeriod instance
   * 
   * @param sp
   * @return true if <code>sp</code> is a valid SimulationPeriod for this
   *         simulation extract
   */
  boolean runExtract(SimulationPeriod sp);

  /**
   * Tells the simulation extract which workspace it works in
   * 
   * @param workspace
   */
  void setWorkspace(ManagerProxyListContainer workspace);
}
