/*
 * Simulation that keeps its run window as date and time strings, a timestep with an increment
 * code, and a list of per-alternative compute times. It persists itself by writing and reading its
 * own fields through the HEC ASCII serializer. It runs a model alternative by looking up a child
 * RMI workspace by name and calling computeAlternative, reporting progress and errors through the
 * inherited message and status methods. isModified also counts any modified manager in the
 * inherited manager groups, so a simulation reads as changed when only one of its managers is.
 * Compute times are kept as colon-separated strings that are parsed again on every lookup.
 */
package hec.model;

import hec.client.RMIProgressDisplay;
import hec.csinterface.RmiProgress;
import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.rmi.csinterface.ComputableRmiWorkspace;
import hec.rmi.csinterface.RmiWorkspace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.lang.NestingException;

public abstract class AbstractSimulation 
extends ManagerProxyListManager
implements AsciiSerializable, Simulation 
{

    /**
     * The date and time strings are never checked here; they are only joined and parsed when a
     * RunTimeWindow or HecTime is built from them.
     */
    protected String _startTimeString = "";    
    protected String _endTimeString  = "";
    protected String _startDate  = "";
    protected String _endDate  = "";
    protected String _lookbackDate  = "";
    protected String _lookbackTime  = "";
    protected int _timeStep=1;
    /**
     * Increment code 1 is rendered as minutes, 3 as days and any other value, including this
     * default of 2, as hours, per getTimeStepString.
     */
    protected int _timeIncrement=2;
    /**
     * Each entry is a string "model:alternative:time", for example "Model:Alt:1000", where time is
     * a long.
     */
    protected Vector _altComputeTimes = new Vector();
    transient protected boolean _computeAll=false;

    /** @label Associated RMI Progress Display*/
    transient protected RMIProgressDisplay _progressDisplay=null;
    public AbstractSimulation() {
    }
    public AbstractSimulation(String name)
	{

		super(name);

	}
    public abstract String getOutputDSSFileName();
    public abstract String getOutputDSSFilePath();
    public String getStartDateString() { return _startDate; }
    public void setStartDate(String date) { _startDate = date; }
    public String getEndDateString() { return _endDate; }
    public void setEndDate(String date) { _endDate = date; }
    public String getLookbackDateString() { return _lookbackDate; }
    public void setLookbackDate(String date) { _lookbackDate = date; }
    public void setTimestep(int ts) {
        // Fixes the increment at 2, which getTimeStepString renders as HOUR.
        setTimeStep(ts, 2);
    }
    public int getTimeIncrementType() {
        return _timeIncrement;
    }
    public boolean isModified() {
        // The simulation's own flag is checked first. After that, any manager reporting modified
        // makes the result true, and null proxies or proxies without a manager are skipped.
        if (super.isModified()) return true;

        //check modification state of children (managers, basically)
        Enumeration e = _managerGroup.elements();
        while (e.hasMoreElements()){
            ManagerProxyList list = (ManagerProxyList) e.nextElement();
            for (int j = 0; j < list.size(); j++){
                ManagerProxy proxy = (ManagerProxy) list.elementAt(j);
                if ((proxy != null)  
                && (proxy.getManager() != null) 
                && proxy.getManager().isModified()) {           
                        return true;
                }
            }
        }
        return false;
    }
    
	abstract public void loadWorkspace(String workspaceName, String workspacePath);
	abstract public String[] getAlternatives();
    
    public boolean isLoaded() {
		// Always reports false, whatever has been read.
		return false;
	}
    /** set timeStep size using Model increment constants
     * @see Model
     */
    public void setTimeStep(int timeStep, int increment) {
        _timeStep=timeStep;
        _timeIncrement=increment;
    }
    public int getTimestep() {
        return _timeStep;
    }
    public String getTimeStepString() {
        // For example, a step of 15 with increment 1 gives "15MINUTE", and 6 with increment 2
        // gives "6HOUR".
        switch(_timeIncrement) {
            case 1:
                return String.valueOf(_timeStep) + "MINUTE";
            case 3:
                return String.valueOf(_timeStep) + "DAY";
            default:
                return String.valueOf(_timeStep) + "HOUR";
        }

    }
    public RunTimeWindow getRunTimeWindow() {
        // Each of the three times is the date and time strings joined by one space, with every
        // comma turned into a space; the lookback pair uses _lookbackTime, and the timestep and
        // increment are copied as they stand.
        RunTimeWindow runtimewindow = new RunTimeWindow();
        String dateandtime = _lookbackDate + " " + _lookbackTime;
        dateandtime = dateandtime.replace(',',' ');
        runtimewindow.setLookbackTime(dateandtime);
        dateandtime = _startDate + " " + _startTimeString;
        dateandtime = dateandtime.replace(',',' ');
        runtimewindow.setStartTime(dateandtime);
        dateandtime = _endDate + " " + _endTimeString;
        dateandtime = dateandtime.replace(',',' ');
        runtimewindow.setEndTime(dateandtime);
        runtimewindow.setTimeStep(_timeStep,_timeIncrement);
        return runtimewindow;
    }
    public String getTimeWindowString() {
        // Spans from the lookback date, not the start date, and carries no times.
        return _lookbackDate+" "+_endDate;
    }
    public boolean getTimeWindow(HecTime start, HecTime end) {
        // Both HecTime arguments are overwritten; the result is true only when both the lookback
        // and end dates yield defined times.
        start.set(_lookbackDate);
        end.set(_endDate);
        if(start.isDefined() && end.isDefined()) return true;
        return false;
    }
     /** set display to be used to show progress information
     *  from any server during computes.
     * @param dlg RMIProgressDisplay object
     */
    public void setComputeDisplay(RMIProgressDisplay dlg) {
        _progressDisplay=dlg;
    }
    public void setComputeAll(boolean b) {
        _computeAll=b;
        // Turning compute-all on resets every recorded compute time to 0, and setAltComputeTime
        // marks the simulation modified; turning it off leaves the times as they are. Non-string
        // and empty entries are skipped.
        if (_computeAll) {
            for(int i=0; i<_altComputeTimes.size(); i++) {
                Object obj = _altComputeTimes.elementAt(i);
                if (!(obj instanceof String)) continue;

                String str = (String)obj;
                StringTokenizer tokenizer = new StringTokenizer(str, ":");

                if (!tokenizer.hasMoreElements()) continue;

                String mod = tokenizer.nextToken();
                String alt = tokenizer.nextToken();
                setAltComputeTime(alt, mod, 0L);
            }
        }
    }
    public boolean getComputeAll() {
        return _computeAll;
    }
    protected void setAltComputeTime(String altname, String model, long cTime) {
        // Example: model "M", alternative "A" and time 500 store "M:A:500", replacing the existing
        // M/A entry in place, or appending when none matches; either way the simulation is marked
        // modified.
        if ((altname == null) || (model == null)) return;

        int index = getAltComputeIndex(altname, model);
        String computeTime = model+":"+altname+":"+cTime;

        if (index>=0 && index<=_altComputeTimes.size()) {
            _altComputeTimes.setElementAt(computeTime, index);
        } else {
            _altComputeTimes.addElement(computeTime);
        }
        setModified(true);
    }
    protected int getAltComputeIndex(String altname, String model) {
        // Returns the position of the first entry whose first two colon-separated tokens equal
        // model and altname exactly. It returns -1 when the list is empty, either argument is null
        // or nothing matches. A name containing ':' splits differently and so never matches its
        // own entry.
        if (_altComputeTimes.size() == 0) return -1; // not found
        if ((altname == null) || (model == null)) return -1;

        for (int i=0; i<_altComputeTimes.size(); i++) {
            Object obj = _altComputeTimes.elementAt(i);
            if (!(obj instanceof String)) continue;

            String str = (String)obj;
            StringTokenizer tokenizer = new StringTokenizer(str, ":");

            if (!tokenizer.hasMoreElements()) continue;

            String mod = tokenizer.nextToken();
            String alt = tokenizer.nextToken();
            if (!mod.equals(model)) continue;

            if (!alt.equals(altname)) continue;

            return i;
        }
        return -1; // not found
    }
/** Recorded compute time for a Workspace Alternative
     * @param altname alternative developed for current model
     * @param model name of model used in alternative
     */
    public long getAltComputeTime(String altname, String model) {
        // Returns 0 when the list is empty or no entry matches; null names simply fail to match.
        // The third token is parsed as a long, so a non-numeric one throws NumberFormatException.
        if (_altComputeTimes.size() == 0) return 0;

        for (int i=0; i<_altComputeTimes.size(); i++) {
            Object obj = _altComputeTimes.elementAt(i);
            if (!(obj instanceof String)) continue;

            String str = (String)obj;
            StringTokenizer tokenizer = new StringTokenizer(str, ":");

            if (!tokenizer.hasMoreElements()) continue;

            String mod = tokenizer.nextToken();
            String alt = tokenizer.nextToken();
            if (!mod.equals(model)) continue;
            if (!alt.equals(altname)) continue;

            String mTimeStr = tokenizer.nextToken();
            return (new Long(mTimeStr)).longValue();
        }
        return 0;
    }
    public boolean writeFile(Identifier id) {
        if (id==null) return false;
        HecFile file = id.getFile();
        if (file==null)  return false;
        
        try {
        	
        	// Reloading is switched off for the whole write, and the finally block switches it
        	// back on at every exit, including the early false returns.
        	setReloadOk(false);

            BufferedWriter writer;
            try {
                writer = file.getBufferedWriter();
                if (writer==null) return false;
                // The superclass writes its part before this object's own fields are serialized to
                // the same writer.
                super.writeFile(id);
                System.out.println("writing: " + file.getPath());
                // write the entire file.
                HecAsciiSerializer as = new HecAsciiSerializer(writer);
                as.serializeObject(this);
                writer.close();
                // The modified flag is cleared only after serializing and closing succeed. On
                // IOException the method returns false and saveWorkspace is never reached.
                setModified(false);
            } catch (IOException ioe) {
                System.out.println("writeFile: IOException writing " +
                    file.getPath() + " Error " + ioe);
                return false;
            }
            // The workspace is saved only after the file write has succeeded.
            saveWorkspace(false);
            return true;
        } finally {
            setReloadOk(true);
        }
    }
    
    public boolean readFile(Identifier id) {
        if (id == null) return false;
        HecFile file = id.getFile();
        if (file == null) return false;

        System.out.println("readFile:reading " + file.getPath());
        BufferedReader reader;
        try {
            reader = file.getBufferedReader();
            // Read/Populate the entire file
            HecAsciiDeserializer as = new HecAsciiDeserializer(reader);
            // Fills this object in place; the modified flag is cleared only when the whole read
            // succeeds.
            as.deserializeObject(this);
            reader.close();
        } catch (IOException ioe) {
            System.out.println("readFile: IOException reading " +
                file.getPath() + " Error " + ioe);
            return false;
        }
        setModified(false);
        return true;
    }
     /** Computes a workspace and manages return status and problems;
     *   "RSS" is shown as "ResSim" in messages.
     * @return compute status
     */
    protected int computeModel(ComputeInfo ci, String wkspName) {
        // Returns 1 when no alternative is selected and 2 when the workspace is missing or the
        // compute throws; otherwise it returns whatever computeAlternative gives. Messages are
        // printed only for codes 0 and 2, so any other code is passed back silently.
        String modelUpper = ci.programName.toUpperCase();
        if (modelUpper.equals("RSS"))
            modelUpper = "ResSim";
        int success = 2;
        if (ci.modelAltname.equals("-NONE-")) {
            printMessage("No "+modelUpper+" alternative selected");
            return 1;
        }
        printMessage("Running "+modelUpper+" alternative "+ci.modelAltname);

        printStatus("Running "+modelUpper);
        System.out.println("getting workspace "+wkspName);
        RmiWorkspace rmiwksp = getChildWorkspace(wkspName);
        // instanceof is false for null too, so a workspace that was not found takes this branch as
        // well.
        if(!(rmiwksp instanceof ComputableRmiWorkspace))
        {
            printErrorMessage("Failed to find "+modelUpper+" Workspace");
            printStatus("COMPUTE FAILED");
            return 2;
        }
        ComputableRmiWorkspace childWksp = (ComputableRmiWorkspace)rmiwksp;
        if (childWksp==null) {
            printErrorMessage("Failed to load "+modelUpper+" Workspace");
            printStatus("COMPUTE FAILED");
            return 2;
        }

        try {
            success=childWksp.computeAlternative(ci);
            switch (success) {
                case 0:
                    printMessage(modelUpper+" Compute Complete for "+ci.modelAltname);
                    break;
                case 2:
                    printErrorMessage("\nERROR: "+modelUpper+" compute failed!");
                    printMessage("\nCheck Compute Log for details");
                    printStatus("COMPUTE FAILED");
                    break;
            }
        } catch (NestingException ne) {
                printErrorMessage("\nERROR: "+modelUpper+" compute failed!");
                printStatus("COMPUTE FAILED");
                System.out.println(modelUpper+" server compute exception " + ne);
                System.out.println(ne.getStackTraceString());
                success=2;
        } catch (Exception e) {
                printErrorMessage("\nERROR: "+modelUpper+" compute failed!");
                printStatus("COMPUTE FAILED");
                System.out.println(modelUpper+" server compute exception " + e);
                e.printStackTrace();
                success=2;
        }

        return success;
    }
    protected String getUserDisplayUrl(){
        // A non-empty HecDisplay system property is used as it stands. Otherwise the local host's
        // IP address with ":0" appended is used, and null is returned if the local host cannot be
        // resolved.
        String display=System.getProperty("HecDisplay");
        String stringUrl=null;
        
        if ((display==null) || (display.equals(""))) {
            try {
                InetAddress address = InetAddress.getLocalHost();
                stringUrl=address.getHostAddress()+":0";
            } catch (UnknownHostException uhe){
                System.out.println("Can't find my host address "+uhe);
                printWarningMessage("Unable to determine client display address");
            }
        } else {
            stringUrl=display;
        }
        return stringUrl;
    }
    public Vector getSimulationRuns() {
        throw new UnsupportedOperationException("getSimulationRuns() not yet implemented");
    }
    public boolean removeTrial(AltItem altItem, TrialReference trialRef2Remove) {
        throw new UnsupportedOperationException("removeTrial() not yet implemented");
    }
    public void setTaskNumber(int i) {
        // Does nothing when a local user interface is set. Otherwise the number goes to the remote
        // RmiProgress behind the wrapper, and standard output is used when there is no such remote
        // or the remote call fails.
        if(_userInterface != null) return;
        
        if (_uiWrapper!=null &&
            _uiWrapper.getRemote()!=null &&
            _uiWrapper.getRemote() instanceof RmiProgress) {

            RmiProgress rmiProgress = (RmiProgress)_uiWrapper.getRemote();
            try {
                rmiProgress.setTaskNumber(i);
            } catch (RemoteException re){
                System.out.println("\nTask Number "+i+"%\n");
            }
        } else {
            System.out.println("\nTask Number "+i+"%\n");
        }
    }
    public abstract String getSimulationPath();
	
	/** If there is matching field for this java field
	 *  then return its value.  Otherwise use the super
	 *  class as the name owner.
	 */
	public Object getFieldObject(Field fld) {
		try {
			// Reads the field reflectively from this object; only an access failure hands the
			// lookup to the superclass.
			return fld.get(this);
		} catch (IllegalAccessException e) {
			// Something was wrong, let super try
			return super.getFieldObject(fld);
		}
	}

	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this,fobj);
			return true;
		} catch (IllegalAccessException e) {
			// Something was wrong, let super try
			return super.setFieldObject(fld,fobj);
		} catch (IllegalArgumentException e) {
			// A value of the wrong type or a field not declared on this class also falls back to
			// the superclass.
			return super.setFieldObject(fld,fobj);
		}
	}

}
