package hec.client;

import hec.heclib.dss.DssDataManager;
import hec.io.TimeSeriesContainer;
import hec.model.AltItem;
import hec.model.Manager;
import hec.model.ManagerProxyListContainer;
import hec.model.ModelAlt;
import hec.model.RunTimeWindow;
import hec.model.SimulationExtract;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.supplemental.model.SupplementalProgramAlt;

import java.util.Vector;

/**
 * The time series extract of the client's simulations: for each model of each run it copies the model's input
 * record, for the simulation's time window (widened by the model's lag), from its DSS file in the watershed into the
 * simulation's DSS file, where the computes read it.
 */
public class SimulationTimeSeriesExtract implements SimulationExtract
{
	private ManagerProxyListContainer _workspace;

	public void setWorkspace(ManagerProxyListContainer workspace)
	{
		_workspace = workspace;
	}

	/** False when an input could not be copied (each failure is printed). */
	public boolean runExtract(SimulationPeriod sp)
	{
		// ok stays true unless some copy fails, so a period with no runs, or with no supplemental
		// models, reports success.
		boolean ok = true;
		RunTimeWindow window = sp.getRunTimeWindow();
		// A single output manager takes every record, so all copied inputs land in the one
		// simulation DSS file.
		DssDataManager out = new DssDataManager();
		out.setDSSFileName(sp.getOutputDSSFilePath());
		Vector runs = sp.getSimulationRuns();
		for (int i = 0; i < runs.size(); i++)
		{
			SimulationRun run = (SimulationRun) runs.get(i);
			Vector altList = run.getAltList();
			for (int j = 0; j < altList.size(); j++)
			{
				ModelAlt alt = run.getModelAlt((AltItem) altList.get(j));
				Manager mgr = alt == null ? null : alt.getManager();
				// A null model alternative or manager fails instanceof too, so the model is
				// skipped quietly rather than counted as a failure.
				if (!(mgr instanceof SupplementalProgramAlt)) continue;
				SupplementalProgramAlt model = (SupplementalProgramAlt) mgr;
				DssDataManager in = new DssDataManager();
				// The model's input file is taken relative to the workspace path and joined with
				// "/".
				in.setDSSFileName(sp.getWorkspacePath() + "/" + model.getInputFile());
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				// A negative lag counts as 0, so the read never starts after the lookback time.
				// For example, a lookback value of 1000 and a lag of 60 start the read at 940.
				int lag = Math.max(0, model.getLagMinutes());
				// Any nonzero return is a failure. The || skips the write when the read fails, and
				// both failures reach the same message.
				if (in.readTimeSeries(model.getInputPath(), window.getLookbackTime().value() - lag, window.getEndTime().value(), tsc, false) != 0
						|| out.writeData(tsc) != 0)
				{
					// The same text is printed when the read succeeded but the write failed.
					sp.printErrorMessage("Extract: no " + model.getInputPath() + " in " + in.getDSSFilename() + " for the time window");
					ok = false;
				}
				else
				{
					sp.printMessage("Extract: " + tsc.numberValues + " values of " + model.getInputPath() + " from " + model.getInputFile());
				}
			}
		}
		return ok;
	}
}
