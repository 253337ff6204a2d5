package hec.model;

import hec.heclib.util.HecTime;

import java.util.Vector;

/**
 * An interface for interacting with an object that represents an ordered
 * collection of models and their associated alternative and or parameter sets.
 */
public interface Simulation {
  /**
   * 
   * @return a unique name for this object
   */
  public String getName();

  /**
   * 
   * @return a descriptive name for this object
   */
  public String getDescription();

  /**
   * notify the run that it has been modified.
   * 
   * @param b
   */
  public void setModified(boolean b);

  /**
   * Accept the changes made to the ModelAlt being used in a specific run and
   * update the run and alternative files accordingly.
   * 
   * @param run
   * @param aItem
   * @param index
   *          index into altList of the model alternative to be copied
   * @param newKey
   */
  public void acceptTrial(SimulationRun run, AltItem aItem, int index, String newKey);

  /**
   * removes a trial associated with this object
   * 
   * @param altItem
   *          item to be removed
   * @param tref
   *          TrialReference for altItem
   * @return true if successful
   */
  public boolean removeTrial(AltItem altItem, TrialReference tref);

  /**
   * tell the object to compute and save its current state.
   * 
   * @return true for success
   */
  public boolean compute();

  /**
   * 
   * @return a StreamAlignment object that can specify alignment information for
   *         the stored models
   */
  public StreamAlignment getStreamAlignment();

  /**
   * 
   * @return a string that specifies the simulation time window in the form of
   *         StartDate,StartTime,EndDate,EndTime
   */
  public String getTimeWindowString();

  /**
   * 
   * @param startTime
   * @param endTime
   * @return true if the start and end times are actually set to non default
   *         values
   */
  public boolean getTimeWindow(HecTime startTime, HecTime endTime);

  /**
   * 
   * @return a date time string for the simulation start date/time
   */
  public String getStartDateString();

  /**
   * specify the simulation start date/time
   * 
   * @param start
   */
  public void setStartDate(String start);

  /**
   * 
   * @return a date time string for the simulation end date/time
   */
  public String getEndDateString();

  /**
   * specify the simulation end date/time
   * 
   * @param date
   */
  public void setEndDate(String date);

  /**
   * 
   * @return a date time string for the lookback date/time
   */
  public String getLookbackDateString();

  /**
   * specify the lookback date/time
   * 
   * @param date
   */
  public void setLookbackDate(String date);

  /**
   * 
   * @param model
   *          model type (RAS, FIA, etc)
   * @param modelName
   *          model identifier name
   * @return a Vector of the current trial parameters for the model identified
   *         by modelName.
   */
  public Vector getModelTrials(String model, String modelName);

  /**
   * 
   * @param model
   *          model type (RAS, FIA, etc)
   * @param modelName
   *          model identifier name
   * @return A vector of the available trial parameters for the model identified
   *         by modelName.
   */
  public Vector getUnusedModelTrials(String model, String modelName);

  /**
   * 
   * @return a Vector of the names of the current trials.
   */
  public Vector getTrialRunNames();

  /**
   * Create a new trial run
   * 
   * @param runName
   *          name of the trial run
   * @param desc
   *          description of the trial run
   * @param key
   *          key for the model alternative that was used to create the trial
   *          run
   * @param run
   *          the simulation run the trial is based on
   * @param tp
   *          the trial parameters
   * @param index
   *          specifies the model in the altList that the trial parameters apply
   *          to
   * @return a new Trial run
   */
  public TrialRun createNewTrialRun(String runName, String desc, String key,
      SimulationRun run, TrialRun tp, int index);
}
