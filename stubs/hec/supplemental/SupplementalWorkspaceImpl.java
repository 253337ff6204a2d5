// Stand-in for the server side of the supplemental workspace (the outside program that runs a simulation's
// supplemental models): it holds the programs' alternatives (SupplementalProgramAlt) and the model order of each
// application, which here is the application's own model, a program named after the application type (the client's
// "client"; the client's screens look up a run's model items under that name). Its compute writes, for the run's time window
// and time step, the alternative's input record of the simulation's DSS file lagged by the alternative's lag and
// multiplied by its factor, as the record /A/B/C//<step>/<run key>/ of that file; it prints its messages to the
// compute's progress display (and so to the run's log).
package hec.supplemental;

import hec.csinterface.RmiProgress;
import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.model.ComputeInfo;
import hec.model.ManagerProxy;
import hec.model.RunTimeWindow;
import hec.server.RmiWorkspaceImpl;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SupplementalWorkspaceImpl extends RmiWorkspaceImpl implements SupplementalRmiWorkspace
{
	/** What the application's model does. */
	private static final String DESCRIPTION = "Lag and scale of an input series";
	private static final double MISSING = -901.0;
	private final Map<String, Vector> _models = new HashMap<>();
	/**
	 * The application the workspace keeps its own model order for (setModels, getOrderedModels()): the client running
	 * in this JVM, else (a server's) the application whose models were last asked for by name.
	 */
	private String _appType = hec.client.ClientApp.app() == null ? null : hec.client.ClientApp.app().getAppType();

	public SupplementalWorkspaceImpl(File file, RmiWorkspaceImpl parent) throws IOException
	{
		super(file, parent.getFileManager(), parent);
	}

	@Override
	public Vector getModels(String appType)
	{
		if (hec.client.ClientApp.app() == null) _appType = appType;
		Vector models = _models.get(appType);
		if (models == null)
		{
			models = new Vector();
			models.add(new ProgramOrderItem(appType, DESCRIPTION));
			_models.put(appType, models);
		}
		return new Vector(models);
	}

	@Override
	public void setModels(Vector models, Object user)
	{
		_models.put(_appType, new Vector(models));
	}

	@Override
	public Vector getOrderedModels()
	{
		return getModels(_appType);
	}

	@Override
	public Vector getOrderedModels(String appType)
	{
		return getModels(appType);
	}

	/**
	 * Computes the alternative the compute info refers to: 0 computed, 1 left as it is (not forced, computed since
	 * the alternative last changed and its output is there), 2 failed.
	 */
	@Override
	public int computeAlternative(ComputeInfo ci) throws RemoteException
	{
		RmiProgress ui = ci.uiWrapper == null ? null : (RmiProgress) ci.uiWrapper.getRemote();
		ManagerProxy proxy = getManagers().getManagerProxy(ci.modelRef.className, ci.modelRef.newId);
		SupplementalProgramAlt alt = proxy == null ? null
				: (SupplementalProgramAlt) new ManagerProxy(proxy).loadManager(ci.modelRef.className, new Identifier(proxy.getPath()));
		if (alt == null)
		{
			print(ui, "ERROR " + ci.programName + ": no alternative " + ci.modelRef + "\n");
			return 2;
		}
		String program = ci.programName;
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(ci.forecastpath + "/" + ci.outputDSSFileName);
		RunTimeWindow window = ci.runTimeWindow;
		int step = window.getTimeStepMinutes();
		String[] in = alt.getInputPath().split("/", -1);
		if (in.length < 8)
		{
			print(ui, "ERROR " + program + ": the input record of " + alt.getName() + " is no pathname: " + alt.getInputPath() + "\n");
			return 2;
		}
		String outPath = "/" + in[1] + "/" + in[2] + "/" + in[3] + "//" + interval(step) + "/" + ci.modelAltname + "/";
		if (!ci.doCompute && ci.modelAltComputeTime > 0 && new File(proxy.getPath()).lastModified() <= ci.modelAltComputeTime
				&& dss.recordExists(outPath))
		{
			print(ui, program + ": " + alt.getName() + " has not changed since its last compute; not computed\n");
			return 1;
		}
		int start = window.getLookbackTime().value(), end = window.getEndTime().value();
		TimeSeriesContainer input = new TimeSeriesContainer();
		if (dss.readTimeSeries(alt.getInputPath(), start - alt.getLagMinutes(), end - alt.getLagMinutes(), input, false) != 0)
		{
			print(ui, "ERROR " + program + ": no input " + alt.getInputPath() + " in " + dss.getDSSFilename() + " for the time window\n");
			return 2;
		}
		int n = (end - start) / step + 1;
		TimeSeriesContainer out = new TimeSeriesContainer();
		out.fullName = outPath;
		out.units = input.units;
		out.type = input.type;
		out.interval = step;
		out.numberValues = n;
		out.times = new int[n];
		out.values = new double[n];
		for (int i = 0; i < n; i++)
		{
			out.times[i] = start + i * step;
			double v = valueAt(input, out.times[i] - alt.getLagMinutes());
			out.values[i] = v == MISSING ? MISSING : v * alt.getFactor();
		}
		print(ui, program + ": " + alt.getName() + " from " + alt.getInputPath() + ", factor " + alt.getFactor() + ", lag "
				+ alt.getLagMinutes() + " minutes\n");
		if (dss.writeData(out) != 0)
		{
			print(ui, "ERROR " + program + ": cannot write " + outPath + "\n");
			return 2;
		}
		print(ui, program + ": wrote " + n + " values to " + outPath + " (" + new HecTime(start, HecTime.MINUTE_GRANULARITY).dateAndTime(104)
				+ " to " + new HecTime(end, HecTime.MINUTE_GRANULARITY).dateAndTime(104) + ")\n");
		return 0;
	}

	private static double valueAt(TimeSeriesContainer tsc, int time)
	{
		for (int i = 0; i < tsc.numberValues; i++)
		{
			if (tsc.times[i] == time) return tsc.values[i];
		}
		return MISSING;
	}

	private static String interval(int minutes)
	{
		return minutes % 1440 == 0 ? minutes / 1440 + "DAY" : minutes % 60 == 0 ? minutes / 60 + "HOUR" : minutes + "MINUTE";
	}

	private static void print(RmiProgress ui, String message) throws RemoteException
	{
		if (ui != null) ui.printMessage(message);
		else System.out.print(message);
	}
}
