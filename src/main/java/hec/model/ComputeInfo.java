/*
 * Carries, as public fields, what one model's compute needs: the alternative and program, its
 * position in the run's model order and that of its input, the time window, the forecast path and
 * output file, and a wrapper back to the client. print writes a one-line summary to standard
 * output.
 */
package hec.model;

import hec.lang.ModelReference;
import hec.server.RemoteWrapper;

/** What a model workspace needs to compute one model of a simulation run. */
public class ComputeInfo implements java.io.Serializable
{
	public int altIndex;
	public String altname;
	public String clientDisplay;
	public int computeType;
	public boolean doCompute;
	public String forecastpath;
	public int inputPosition;
	public long modelAltComputeTime;
	public String modelAltname;
	public int modelPosition;
	public ModelReference modelRef;
	public int nameMultiplier;
	public String outputDSSFileName;
	public String programName;
	public RunTimeWindow runTimeWindow;
	public String simRunPath;
	public int timeZoneOffset;
	public RemoteWrapper uiWrapper;
	public String user;

	public void print()
	{
		// The labels differ from the field names: run shows altname and key shows modelAltname.
		// The path joins forecastpath and outputDSSFileName with '/', and a null field prints as
		// "null".
		System.out.println("ComputeInfo: program=" + programName + " run=" + altname + " key=" + modelAltname + " position="
				+ modelPosition + " input=" + inputPosition + " doCompute=" + doCompute + " lastCompute=" + modelAltComputeTime
				+ " window=" + runTimeWindow + " path=" + forecastpath + "/" + outputDSSFileName);
	}
}
