/*
 * Manages one simulation period inside a workspace: which simulation runs (alternatives) it holds,
 * the trial runs derived from them, and the copies of model alternatives those runs use.
 * setAlternatives rebuilds the run list by cloning each named run into a base model trial.
 * newBaseModelTrial, copyTrialDataFiles and createTrialData copy model alternatives into the
 * simulation directory. Shared tables (_modelTrials, _currentTrials, _allTrials) record which
 * copies exist, keyed by fixed-width name segments whose last character is a position digit.
 * Computing goes computeRun, then computeInit (saves this object's file), then computeRunPrivate,
 * which locks the run and its models, calls computeModel for each alt item in order and unlocks
 * them in a finally block.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.properties.HECProperties;
import hec.rmi.csinterface.RmiWorkspace;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Relies on inherited members such as _proxyList, _Workspace, _managerRmiWorkspace,
 * _userInterface, _progressDisplay, _computeAll and the
 * newManager/openManager/saveManager/unloadManager helpers; the fields below are the state these
 * methods share.
 */
public class SimulationPeriod extends AbstractSimulation implements
        Simulation {
    /**
     *   Maximum alternative (run) name length
     **/
    public static final int MAX_ALTERNATIVE_NAME_LENGTH = 10;

    /**
     * The simulation Dss file name .
     * 
     */
    public static final String SIMULATION_DSS_FILE_NAME = "simulation.dss";

    /**
     * One more than MAX_ALTERNATIVE_NAME_LENGTH: createBaseTrialName pads a short name with '-' to
     * this width and puts '0' in the last slot, so each key segment is a 10-character name area
     * plus one position digit.
     */
    public static final int DEFAULT_KEY_LENGTH = 11;

    /**
     * alternatives.
     * 
     */
    private SimRunInfo[] _alternativeNames = new SimRunInfo[0];

    /**
     *   Path to simulation files (.dss, etc).  This path is relative to the workspace path
     *   unless it is a "full path" ala RMAIO.isFullPath
     */
    protected String m_simulationPath = "";

    /**
     * The workspace path.
     * 
     */
    transient String m_workspacePath;

    /**
     * The trial list.
     * 
     */
    Vector _trialList = new Vector();

    /**
     * Alignment.
     * data from the stream.align file
     */
    private transient StreamAlignment _alignment = null;

    /**
     * Fully qualified class name checked with Class.forName in setSimulationRunClass;
     * setAlternatives uses it to list run identifiers and getTrialRuns instantiates it to learn
     * the trial run class name.
     */
    private String m_simulationRunClass = "";

    /**
     * app type.
     * 
     */
    private String m_appType = "";

    /**
     * File Extension.
     * 
     */
    public static String FILE_EXT = ".simperiod";

    /**
     * model trials.
     * 
     */
    private Hashtable _modelTrials = new Hashtable();

    /**
     * extract.
     * 
     */
    private SimulationExtract _extract;

    /**
     * trials.
     * 
     */
    private transient Vector _trials = new Vector();

    /**
     * Key "<trialKey>:<alt model position>" to the TrialReference stored by acceptTrial;
     * copyTrialDataFiles reads it to reuse an accepted copy, and removeTrial deletes entries.
     */
    private Hashtable _currentTrials = new Hashtable();

    /**
     * hash table of all trials.
     */
    private Hashtable _allTrials = new Hashtable();

    /**
     * key length.
     * 
     */
    protected int _keyLength = DEFAULT_KEY_LENGTH;

    /**
     * maximum alternative name length.
     * 
     */
    protected int _maxAlternativeNameLength = MAX_ALTERNATIVE_NAME_LENGTH;

    /**
     * Set only when loadWorkspace gets a workspace; unloading and closeWorkspace clear it.
     */
    protected transient boolean m_loaded = false;

    /**
     * Name of the output DSS file; getOutputDSSFileName falls back to the default when this is
     * null or empty.
     */
    protected String _simulationFileName = SIMULATION_DSS_FILE_NAME;

    /**
     * SimulationRun managers opened for _alternativeNames; getSimulationRuns treats the cache as
     * valid only while its size equals the number of alternative names.
     */
    protected transient Vector _simRuns = new Vector();
    
    /**
     * Word used in progress and error messages, e.g. "Performing Simulation for run1"; changed by
     * setSimulationTypeString.
     */
    private String _simType = "Simulation";
    
    /**
     * Run passed to computeRunPrivate while it computes; computeRun's finally block and
     * closeWorkspace reset it to null.
     */
    private transient SimulationRun _currentComputingRun;

    /**
     * Gets the output dss file path.
     *
     * @return String
     */
    @Override
    public String getOutputDSSFilePath() {
        // Joins getSimulationPath and getOutputDSSFileName with '/', so the DSS file sits directly
        // in the simulation directory.
        return getSimulationPath() + "/" + getOutputDSSFileName();
    }

    /**
     * Gets the output dss file name.
     *
     * @return String
     */
    @Override
    public String getOutputDSSFileName() {
        // Null or empty falls back to the constant, e.g. after setOutputDSSFileName("") this
        // returns "simulation.dss".
        if (_simulationFileName == null || _simulationFileName.length() == 0)
            return SIMULATION_DSS_FILE_NAME;
        return _simulationFileName;
    }

    /**
     * Sets the output dss file name.
     *
     * @param fileName The new output dss file name
     */
    public void setOutputDSSFileName(String fileName) {
        _simulationFileName = fileName;
        // Marks this object modified so the new name is written with it.
        setModified(true);
    }

    /**
     * Gets the trial Run names.
     *
     * @return Vector
     */
    @Override
    public Vector getTrialRunNames() {
        // Returns a clone so callers can add or remove names without changing this list.
        return (Vector) _trialList.clone();
    }

    /**
     * Initiate a new Trial Run for this SimulationRun Returns the newly
     * created TrialRun.
     * creates a new run of the simulation period
     *
     * @param newTrialName String unique name of the new trial run
     * @param userName String textual name for display purposes
     * @param parent SimulationRun parent SimulationRun of the resulting TrialRun
     * @param baseTrial TrialRun if not null, sets the Model Alternatives for this run
     * to the Alternatives the baseTrial selected
     * @param modelPosition int the position
     *
     * @return TrialRun
     */
    @Override
    public TrialRun createNewTrialRun(String newTrialName, String userName,
            String trialKey, SimulationRun parent, TrialRun baseTrial,
            int modelPosition) {
        // Returns null, creating nothing, when the name or parent is null or the name is already
        // in _trialList.
        SimulationTrialRun hybrid = null;
        if (newTrialName == null || parent == null)
            return hybrid;
        // check if existing names
        if (_trialList.contains(newTrialName))
            return hybrid;
        // The proxy list for the app type, used at the end to save the new trial.
        ManagerProxyList proxyList = getManagerProxyList(m_appType);
        ModelAlt alt = null;
        System.out.println(getName() + "newTrialRun: creating trial "
                + newTrialName + " for Run " + parent);
        // Creates an empty manager of the parent's trial run class; the cast requires that class
        // to be a SimulationTrialRun.
        hybrid = (SimulationTrialRun) newManager(m_appType, parent
                .getTrialRunClassName());
        hybrid.setSimulation(this);

        hybrid.setConfigurationId(parent.getConfigurationId());
        hybrid.setRunParent(parent);
        hybrid.setName(newTrialName);
        hybrid.setUserName(userName);
        hybrid.setTrialKey(trialKey);
        hybrid.setTrialPosition(modelPosition);
        Vector altList;
        // The alternatives the new trial starts from: the base trial's when given, otherwise the
        // parent's.
        if (baseTrial != null) {
            // use altList of base model trial
            altList = ((SimulationTrialRun) baseTrial).getAltList();
        } else {
            // use altList of parent
            altList = parent.getAltList();
        }
        // The list handed to the trial: one item per input item, either the original, an item
        // reused from _allTrials or a freshly copied one.
        Vector newAltList = new Vector(altList.size());
        if (altList != null) {
            int size = altList.size();
            int keyLength = getKeyLength();
            for (int i = 0; i < size; i++) {
                // An alt index of -1 means no alternative is selected for this model, so the item
                // is added unchanged.
                AltItem altItem = (AltItem) altList.get(i);
                //look up alternative index and alternative name for model position
                if (altItem.getAltIndex() == -1) {
                    // handle no alt selected
                } else {
                    // Segment i of trialKey plus the item's model position; e.g. keyLength 11, i =
                    // 1, trialKey "base------0alt2------1" and model position 2 give
                    // "alt2------1:2". trialKey must therefore hold one keyLength segment per alt
                    // item.
                    String modelKey = trialKey.substring(i * keyLength, i * keyLength + keyLength) + ":" + altItem.getModelPosition();
                    // An existing copy for this key is reused as is and nothing is copied again.
                    AltItem tmpAltItem = (AltItem) _allTrials.get(modelKey);
                    if (tmpAltItem != null) {
                        altItem = tmpAltItem;
                    } else {
                        // get alternative
                        alt = (ModelAlt) parent.getProxyList().openManager(
                                "hec.model.ModelAlt", altItem.getAltIndex());
                        if (alt != null) {
                            String program = WorkspaceNameFactory
                                    .getWorkspaceName(altItem.getProgram());
                            // use last letter as model position number
                            int num = RMAIO.parseInt(trialKey.substring(i * keyLength
                                                          + (keyLength - 1), i * keyLength
                                                          + keyLength));
                            // add model trial to model trials
                            if (addModelTrial(program, alt.getAltId(), num)) {
                                // use alt name and model position to create model key
                                altItem = createTrialData(altItem,
                                        hybrid.getProxyList(), "_"
                                                + alt.getAltId() + num + "-",
                                        true);
                                // add to allTrials hashtable
                                _allTrials.put(modelKey, altItem);
                            }
                            // Releases the alternative opened above whether or not it was copied.
                            parent.getProxyList().unloadManager(
                                    alt.getIdentifier());
                        }
                    }
                }
                newAltList.add(altItem);
            }
        }
        // The trial file goes to "<simulation path>/<appType>/<trial
        // name><SimulationTrialRun.FILE_EXT>".
        Identifier id = hybrid.getIdentifier();
        id.setName(newTrialName);
        id.setPath(getSimulationPath() + "/" + m_appType + "/"
                + hybrid.getName()
                + SimulationTrialRun.FILE_EXT);
        // The alt list is set before saving so it is written with the trial.
        hybrid.setAltList(newAltList);
        int keyLength = getKeyLength();
        // The trial is attached to the parent only when saving succeeds; on failure it is still
        // returned but the parent does not know it.
        if (proxyList.saveManager(UserId.getUserId(), hybrid)) {
            // add to parent
            String key = trialKey.substring(modelPosition * keyLength,
                    modelPosition * keyLength + keyLength);

            parent.addTrial(hybrid.getIndex(), modelPosition, key);
            setModified(true);
        }
        return (TrialRun) hybrid;
    }

    /**
     * Sets the simulation run class.
     *
     * @param className The new simulation run class
     */
    public void setSimulationRunClass(String className) {
        // Null, blank or unloadable names throw IllegalArgumentException and leave the current
        // class name unchanged.
        if (className == null) {
            throw new IllegalArgumentException(
                    "ERROR <SimulationPeriod.setSimulationRunClass()> : Null Class name!");
        }
        if (className.equals("")) {
            throw new IllegalArgumentException(
                    "ERROR <SimulationPeriod.setSimulationRunClass()> : Blank Class name!");
        }
        try {
            // Loads the class only to prove it exists; the field is set only after this succeeds.
            Class.forName(className);
            m_simulationRunClass = className;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(
                    "ERROR <SimulationPeriod.setSimulationRunClass()> : Class not found for class name "+className);
        }
    }

    /**
     * Returns the simulation Run class.
     *
     * @return String
     */
    public String getSimulationRunClass() {
        return m_simulationRunClass;
    }

    /**
     * Returns the simulation's app type.
     *
     * @return String
     */
    public String getSimulationAppType() {
        return m_appType;
    }

    /**
     * Sets the simulation app type.
     *
     * @param appType The new simulation app type
     */
    public void setSimulationAppType(String appType) {
        // Rejects null or empty so path building and proxy list lookups always have an app type.
        if (appType == null || appType.equals("")) {
            throw new IllegalArgumentException(
                    "ERROR <SimulationPeriod.setSimulationAppType()> : Invalid app type parameter. AppType can't be blank or null");
        }
        m_appType = appType;
    }

    /**
     * unloadAlternatives
     * */
    protected void unloadAlternatives() {
        // Unloads each cached run manager from the app type's proxy list, then empties the cache
        // so getSimulationRuns reopens runs on its next call.
        if (_simRuns.size() > 0) {
            for (int i = 0; i < _simRuns.size(); i++) {
                SimulationRun simRun = (SimulationRun) _simRuns.get(i);
                unloadManager(getSimulationAppType(), simRun.getIdentifier());
            }
        }
        _simRuns.clear();
    }

    /**
     * Sets the alternatives.
     *
     * @param alts String[]
     */
    public void setAlternatives(String[] alts) {
        // unload alternatives
        unloadAlternatives();
        // Runs are unloaded before the empty check, so even an empty call drops the cached runs
        // while _alternativeNames stays as it was.
        printMessage("Setting the " + _simType + " Runs for this "+_simType);
        // An empty or null list returns here without changing the alternative names.
        if (alts == null || alts.length == 0) {
            System.out.println("An empty list of alternatives is being set");
            return;
        }
        // Both the run class and app type must be set before runs can be listed or created;
        // missing values are reported to the user and thrown.
        if (m_simulationRunClass == null || m_simulationRunClass.equals("")) {
            String error = "ERROR <SimulationPeriod.setAlternatives()> : "+_simType+" Run Class is not Defined";
            _userInterface.printErrorMessage(error);
            throw new RuntimeException(error);
        }
        if (m_appType == null || m_appType.equals("")) {
            String error = "ERROR <SimulationPeriod.setAlternatives()> : Application Type is not Defined";
            _userInterface.printErrorMessage(error);
            throw new RuntimeException(error);
        }
        // Add all alternatives that are in list
        Vector eSimulationRunIds = _proxyList.getManagerIDList(m_simulationRunClass);
        // Without any saved runs of the run class there is nothing to clone; the error is shown
        // and the method returns without changes.
        if (eSimulationRunIds == null || eSimulationRunIds.size() == 0) {
            String error = "There are no "+_simType+" Runs created.  Create one before trying to run a "+_simType;
            _userInterface.printErrorMessage(error);
            return;
        }
        SimRunInfo newAlts[];
        String a[];
        newAlts = new SimRunInfo[alts.length];
        // save off parameter alts because it will be cleared
        a = new String[alts.length];
        // Works on a copy because matched names are blanked below; the caller's array is left
        // untouched.
        System.arraycopy(alts, 0, a, 0, alts.length);

        // check to see if already exist
        for (int i = 0; i < a.length; i++) {
            // Reuses the existing SimRunInfo of each name already present, keeping its index and
            // compute time; e.g. with existing "A", alts {"A","B"} gives newAlts[0] = old entry
            // and a[0] = "".
            for (int j = 0; j < _alternativeNames.length; j++) {
                if (!a[i].equals("") && a[i].equals(_alternativeNames[j].getName())) {
                    newAlts[i] = _alternativeNames[j];
                    a[i] = "";
                }
            }
        }
        // Only names still non-blank here are new and get a base model trial.
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals("") && newAlts[i] == null) {
                // add to newAltNames
                newAlts[i] = new SimRunInfo(a[i]);
                setProgress(0);
                printMessage("Creating New Base Model Trial for "  + a[i]);
                boolean found = false;
                Identifier id = null;
                // Finds the saved run whose identifier name equals the new name; the last id
                // checked stays in id when none matches, so found decides.
                for (int j = 0; j < eSimulationRunIds.size(); j++) {
                    id = (Identifier) eSimulationRunIds.get(j);
                    if (id != null && id.getName().equals(a[i])) {
                        found = true;
                        break;
                    }
                }

                // A name with no saved run keeps a SimRunInfo whose index is never set.
                if (found) {
                    SimulationRun simRun = (SimulationRun) _proxyList
                            .openManager(id);

                    // One run is being copied, so copyTrialDataFiles spends its full 80 progress
                    // points on this run's models.
                    SimulationRun newRun = newBaseModelTrial(simRun, 1);
                    if (newRun == null) {
                        System.out
                                .println("--------------------------------------------------------------------------------");
                        System.out
                                .println("Could not create new base mode run!  Check SimulationPeriod.setAlternatives");
                        System.out
                                .println("--------------------------------------------------------------------------------");
                    } else {
                        // The new run's index is stored so compute times can later be matched by
                        // index.
                        newAlts[i].setIndex(newRun.getIndex());
                        // save model trial with new name and open manager lock
                        saveManagerAs(m_appType, newRun, newRun
                                .getIdentifier());
                        // Releases the source run opened above; the new run was saved under its
                        // own identifier.
                        _proxyList.unloadManager(id);
                    }
                }
            }
        }

        // Modified trials are written before _trials is cleared so their changes are not lost.
        writeTrials();

        // Clearing the cache makes getTrialRuns reopen trials on its next call.
        _trials.clear();
        // add alternatives to alternatives
        _alternativeNames = new SimRunInfo[newAlts.length];
        // Copies into a fresh array so later changes to newAlts cannot reach the stored list.
        System.arraycopy(newAlts, 0, _alternativeNames, 0, newAlts.length);
        // save Simulation period
        setModified(true);
        // Sets the progress display to 4.
        setProgress(4);
        // Save stream alignment
        saveStreamAlignment();
        // Copies the main workspace's supplemental model list for this app type into this
        // simulation's supplemental workspace; an RMI failure is only logged and the rest of the
        // setup stands.
        try {
            printMessage("Copying Program Order...");
            SupplementalRmiWorkspace caviSupRmiWksp = (SupplementalRmiWorkspace) ((RmiWorkspace) _Workspace
                    .getRemote()).getChildWorkspace("supplemental");
            Vector models = caviSupRmiWksp.getModels(m_appType);
            SupplementalRmiWorkspace mySupRmiWksp = (SupplementalRmiWorkspace) _managerRmiWorkspace
                    .getChildWorkspace("supplemental");
            mySupRmiWksp.setModels(models, UserId.getUserId());

        } catch (RemoteException re) {
            System.out.println("setAlternatives: RMI Error copying Program Order "
                        + re);
        }
        // Unloaded again so getSimulationRuns opens the runs matching the new names.
        unloadAlternatives();
        setModified(true);
    }

    /**
     * Saves the stream alignment.
     *
     * @return boolean
     */
    public boolean saveStreamAlignment() {
        // Returns true only when the workspace's stream.align is found, read into this
        // simulation's alignment and saved; otherwise false.
        printMessage("Saving StreamAlignment...");
        StreamAlignment wkspAlignment;
        // read the workspace's stream alignment and save it to the simulation
        String wkspPath = "";
        wkspPath = getWorkspacePath();
        wkspPath = wkspPath.concat("/");
        wkspAlignment = (StreamAlignment) _proxyList.openManager("main",
                new Identifier(wkspPath + "stream.align"));
        // Called for its side effect: it opens or creates _alignment so the read below has a
        // target.
        getStreamAlignment();
        boolean rv = false;
        if (wkspAlignment != null) {
            if (_alignment.readFile(wkspAlignment.getIdentifier())) {
                rv = saveManager(_alignment);
            }
            // The workspace copy is unloaded whether or not the read succeeded.
            _proxyList.unloadManager(wkspAlignment.getIdentifier());
        }
        return rv;
    }

    /**
     * newBaseModelTrial
     * creates a new run
     * this run has the Models associated with it set to the runs specified
     * in run.
     */
    protected SimulationRun newBaseModelTrial(SimulationRun run, int numRuns) {

        // Creates an empty run of the same class as the source run in the app type's proxy list;
        // null means it could not be created.
        SimulationRun newRun = (SimulationRun) newManager(m_appType, run
                .getClass().getName());
        if (newRun == null)
            return null;
        newRun.setSimulation(this);

        // readFile replaces every field including the index, so the new manager's own index is
        // saved here and put back afterwards.
        int indexSave = newRun.getIndex();
        Identifier id = newRun.getIdentifier();
        newRun.readFile(run.getIdentifier());
        // restore index that was just overwritten
        newRun.setIndex(indexSave);

        // The identifier name is the padded base name built from the source run's name, e.g.
        // "Alt1------0" for run "Alt1" with one alternative.
        id.setName(createBaseTrialName(run));
        // A provisional path; it is replaced below before saving.
        id.setPath(m_appType + "/"
                + RMAIO.userNameToFileName(id.getName()));
        newRun.setName(id.getName());
        newRun.setUserName(run.getUserName());
        Vector altList = run.getAltList();
        if (altList != null) {
            int size = altList.size();
            for (int i = 0; i < size; i++) {
                AltItem altItem = (AltItem) altList.get(i);
                // initialize model trial to include the default alt
                ModelAlt alt = run.getModelAlt(altItem.getProgram());
                if (alt != null) {
                    addModelTrial(altItem.getProgram(), alt.getAltId(), 0);
                }
            }
        }
        id.setPath(getSimulationPath() + "/" + m_appType + "/"
                + RMAIO.userNameToFileName(run.getName())
                + newRun.getFileExtension());
        // Files are copied and keys recorded only when the new run was saved; the run is returned
        // either way.
        if (saveManager(m_appType, newRun)) {
            // Only TrialRun instances are tracked in _trialList.
            if (newRun instanceof TrialRun) {
                _trialList.add(newRun.getName());
            }
            // copy files
            copyTrialDataFiles(newRun, _proxyList, run.getAltList(), numRuns);
            // set modified for new run's alts
            altList = newRun.getAltList();
            // Each alt item is keyed by a segment of the padded run name plus its model position.
            String name = newRun.getName();
            int keyLength = getKeyLength();
            int maxKeyLength = getMaxAlternativeNameLength();
            for (int i = 0; i < altList.size(); i++) {
                AltItem altItem = (AltItem) altList.get(i);
                if (altItem != null && altItem.getAltIndex() != -1) {
                    // use alt name and model position to create model key
                    int start = i * maxKeyLength;
                    // Segments here are getMaxAlternativeNameLength wide, so with defaults item 1
                    // uses characters 10 to 19 of the name.
                    int end = i * maxKeyLength + maxKeyLength;

                    String key = name.substring(start, end) + ":"
                            + altItem.getModelPosition();
                    // The first item registered under a key is kept; later ones do not replace it.
                    if (_allTrials.get(key) == null) {
                        _allTrials.put(key, altItem);
                    }
                }
            }
            setModified(true);
        }
        return newRun;
    }

    /**
     * Gets the model trials.
     *
     * @param program String
     * @param id String
     *
     * @return Vector
     */
    @Override
    public Vector getModelTrials(String program, String id) {
        // Read-only lookup: neither table is created when missing, and the result is a copy.
        return getModelTrials(program, id, false, false);
    }

    /**
     * Gets the unused model trials.
     *
     * @param program String
     * @param id String
     *
     * @return Vector
     */
    @Override
    public Vector getUnusedModelTrials(String program, String id) {
        // Same lookup, minus trial names that are the key of any current simulation run or of any
        // of their trials.
        return getModelTrials(program, id, false, true);
    }

    /**
     * Gets the model trials.
     *
     * @param program String
     * @param id String
     * @param create boolean
     * @param returnOnlyUnused boolean
     *
     * @return Vector
     */
    private Vector getModelTrials(String program, String id, boolean create,
            boolean returnOnlyUnused) {
        // Returns an empty Vector for null arguments or an unknown program or id, unless create
        // adds empty tables first.
        Vector v, modelTrialList = new Vector();
        if (program == null || id == null)
            return modelTrialList;
        Hashtable idtable = (Hashtable) _modelTrials.get(program);
        if (idtable == null) {
            // With create set, a missing program table is added and this object marked modified.
            if (create) {
                idtable = new Hashtable();
                _modelTrials.put(program, idtable);
                setModified(true);
            } else {
                return modelTrialList; // dont bother looking for trials
            }
        }

        v = (Vector) idtable.get(id);
        // A missing id gets an empty Vector when create is set; the returned list is still empty
        // because v was null.
        if (v == null && create) {
            idtable.put(id, new Vector());
            setModified(true);
        } else if (v != null) {
            // Gathers every simulation run and all its trials, then removes each one's key from a
            // copied name list; the recursive call returns a copy, so _modelTrials is not changed.
            if (returnOnlyUnused) {
                List runs = new ArrayList();
                List simRuns = getSimulationRuns();
                runs.addAll(simRuns);
                for (int i = 0; i < simRuns.size(); i++) {
                    SimulationRun run = (SimulationRun) simRuns.get(i);
                    List trials = run.getTrials();
                    runs.addAll(trials);
                }
                Vector modelTrials = getModelTrials(program, id, create, false);
                for (int i = 0; i < runs.size(); i++) {
                    SimulationRun run = (SimulationRun) runs.get(i);
                    String key = run.getKey();
                    modelTrials.remove(key);
                }
                return modelTrials;
            } else {
                // Returns a copy so callers cannot change the stored trial names.
                modelTrialList.addAll(v);
            }
        }
        return modelTrialList;
    }

    /**
     * Adds a model trial.
     *
     * @param program String
     * @param id String
     * @param num int
     *
     * @return boolean
     */
    public boolean addModelTrial(String program, String id, int num) {
        // Null program or id, or a negative number, adds nothing and returns false.
        if (program == null || id == null || num < 0)
            return false;
        // Called with create=true so the program and id tables exist before they are read below.
        Vector modelTrialList = getModelTrials(program, id, true, false);
        Hashtable idtable = (Hashtable) _modelTrials.get(program);
        Vector v = (Vector) idtable.get(id);
        // Base name of the id with its last character replaced by num; e.g. id "Alt1" with
        // defaults becomes "Alt1------0" and then "Alt1------3" for num 3, while num 12 gives
        // "Alt1------12".
        String trial = createBaseTrialName(id);
        trial = trial.substring(0, trial.length() - 1) + num;

        // A name already listed is a duplicate: false is returned and nothing changes.
        if (v.contains(trial)) {
            return false;
        }
        v.add(trial);
        setModified(true);
        return true;
    }

    /**
     * createTrialData
     * */
    private AltItem createTrialData(AltItem altItem,
            ManagerProxyList proxyList, String modelId,
            boolean useSimulationWksp) {

        // Copies go into the simulation directory whichever workspace performs the copy.
        String dir = getSimulationPath();

        AltItem returnedAltItem;
        // A clone is returned unchanged when no alternative is selected or when the copy fails.
        AltItem newAltItem = (AltItem) altItem.clone();
        if (altItem.getAltIndex() == -1) {
            return newAltItem;
        }
        String program = altItem.getProgram();
        // Programs without a workspace name are handled by the "supplemental" workspace.
        program = WorkspaceNameFactory.getWorkspaceName(program, true);
        if (program == null) {
            program = "supplemental";
        }
        try {
            RmiWorkspace rmiProgWksp = getChildWorkspace(program);
            if (program.equals("mfp")) {
                RmiWorkspace rmiHFPWksp = getChildWorkspace("hfp");
            }
            // true asks this simulation's manager workspace to do the copy; false asks the main
            // workspace.
            if (useSimulationWksp) {
                String wp = getWorkspacePath();
                returnedAltItem = _managerRmiWorkspace.copyModelAltTo(
                        m_appType, "hec.model.ModelAlt", dir, altItem, modelId);
            } else {
                returnedAltItem = ((RmiWorkspace) _Workspace.getRemote())
                        .copyModelAltTo(m_appType, "hec.model.ModelAlt", dir,
                                altItem, modelId);
            }
            // On success the result wraps the item returned by the remote copy, with its new index
            // and names.
            newAltItem = new AltItem(returnedAltItem);
        } catch (IllegalArgumentException iae) {
            System.out.println("createTrialData: error returned from copyModelAltTo:"
                        + iae);
        } catch (RemoteException re) {
            System.out.println("createTrialData: RMI Error on copyModelAltTo:"
                        + re);
        }
        return newAltItem;
    }

    /**
     * Copies the trial data files.
     *
     * @param run SimulationRun
     * @param proxyList ManagerProxyList
     * @param altList Vector
     * @param numRuns int
     */
    protected void copyTrialDataFiles(SimulationRun run,
            ManagerProxyList proxyList, Vector altList, int numRuns) {
        // Null run or list leaves the run unchanged.
        if (run == null || altList == null)
            return;
        AltItem altItem;
        String modelId;

        String dir = getSimulationPath();

        // A trial run is handled through its parent run; a trial without a parent is left
        // unchanged.
        SimulationRun parent = run;
        if (run instanceof SimulationTrialRun) {
            parent = ((SimulationTrialRun) run).getRunParent();
        }
        if (parent == null) {
            return;
        }
        int size = altList.size();
        String name = run.getName();
        Vector newAltList = new Vector(altList.size());
        // A null proxy list falls back to this object's own proxy list.
        if (proxyList == null) {
            proxyList = _proxyList;
        }
        // 80 progress points are shared by runs and then by items with integer division, e.g.
        // numRuns 1 and 4 items give 20 per item, 3 items give 26.
        int percent = 80 / numRuns;
        percent /= size;
        int current = 0;
        int keyLength = getKeyLength();
        int maxKeyLength = getMaxAlternativeNameLength();
        for (int i = 0; i < size; i++) {
            altItem = (AltItem) altList.get(i);
            if (altItem != null) {
                // Items with no alternative selected (-1) are kept without copying.
                if (altItem.getAltIndex() == -1) {
                    // handle no alt selected
                    newAltList.add(altItem);
                } else {
                    // use alt name and model position to create model key
                    int start = i * keyLength;
                    // Item i reads segment i of the run name, keyLength characters wide.
                    int end = i * keyLength + keyLength;

                    // e.g. name "Alt1------0Alt2------0" with keyLength 11 gives modelId
                    // "Alt2------0" for item 1.
                    modelId = name.substring(start, end);
                    // Same key shape as acceptTrial writes: modelId plus ':' plus the item's model
                    // position.
                    String trialKey = name.substring(start, end) + ":"
                            + altItem.getModelPosition();
                    // now check if already exists trialKey
                    System.out.println("name = [" + name + "] modelId=["
                        + modelId + "]");
                    TrialReference trialRef = (TrialReference) _currentTrials
                            .get(trialKey);
                    AltItem newAltItem;
                    // No accepted trial yet: the alternative is copied through the main workspace,
                    // and acceptTrial records it and tells the other runs.
                    if (trialRef == null) {
                        newAltItem = createTrialData(altItem,
                                proxyList,
                                modelId, false);
                        acceptTrial(run, newAltItem, i, modelId);
                    } else if (trialRef.modelPosition != i) { // model alt in wrong position
                        newAltItem = altItem;
                    } else {
                        // make AltItem that points to this trialKey alt.
                        newAltItem = (AltItem) altItem.clone();
                        newAltItem.setAltIndex(trialRef.mgrIndex);
                    }
                    newAltList.add(newAltItem);
                    // Adds one item's share to the progress display after each selected item.
                    setProgress(percent);

                }
            }
        }

        // The run's list is replaced, so items skipped as null are dropped from it.
        run.setAltList(newAltList);
    }

    /**
     * Creates the base trial name.
     *
     * @param run SimulationRun
     *
     * @return String
     */
    private String createBaseTrialName(SimulationRun run) {
        // Widens the name area and key to fit one segment per alternative; e.g. with defaults and
        // 3 alternatives, maxNameLength 30 and keyLength 33.
        int maxNameLength = getMaxAlternativeNameLength();
        int keyLength = getKeyLength();
        int multiplier = 1;
        if (run.getAltList().size() > 1) {
            multiplier = run.getAltList().size();
        }
        if (multiplier > 1) {
            maxNameLength = maxNameLength * multiplier;
            keyLength = maxNameLength + multiplier;
        }
        return createBaseTrialName(run.getName(),maxNameLength,keyLength);
    }

    /**
     * Creates the base trial name.
     *
     * @param name String
     *
     * @return String
     */
    public String createBaseTrialName(String name) {
        // Uses the current single-segment widths, 10 and 11 with defaults.
        int maxNameLength = getMaxAlternativeNameLength();
        int keyLength = getKeyLength();
        return createBaseTrialName(name,maxNameLength,keyLength);
    }

    /**
     * Creates the base trial name.
     *
     * @param name String
     * @param maxNameLength int
     * @param keyLength int
     *
     * @return String
     */
    private String createBaseTrialName(String name, int maxNameLength, int keyLength) { 
        // Names shorter than keyLength are padded; longer ones are re-cut into segments.
        if (name.length() < keyLength) {
            // The part width always comes from getMaxAlternativeNameLength, not from
            // maxNameLength.
            int runPartLength = getMaxAlternativeNameLength();
            if (name.length() > runPartLength) {
                // Only whole parts are kept; e.g. "AlphaBetaGammaDelta" (19 chars) with width 10
                // gives one part "AlphaBetaG" and the rest is dropped.
                int num = name.length() / runPartLength;
                String newName = "";
                int cnt = 1;
                for (int i = 0; i < num; i++) {
                    String n = name.substring(i * runPartLength, runPartLength * cnt);
                    StringBuffer strbuf = new StringBuffer(n);
                    // make substring = to maxAlternativeNameLength
                    for (int j = n.length(); j < runPartLength + 1; j++) {
                        strbuf.append('-');
                    }
                    // Each part is padded with '-' to width + 1 and its last slot set to '0', so
                    // "AlphaBetaG" becomes "AlphaBetaG0".
                    strbuf.setCharAt(runPartLength,
                            '0');
                    newName += strbuf.toString();
                    cnt++;
                }
                return newName;
            } else {
                // A short name is padded with '-' to keyLength and ends in '0'; e.g. "Alt1" with
                // keyLength 11 becomes "Alt1------0".
                StringBuffer strbuf = new StringBuffer(name);
                // make substring = to maxAlternativeNameLength
                for (int i = name.length(); i < keyLength; i++) {
                    strbuf.append('-');
                }
                strbuf.setCharAt(keyLength - 1,
                        '0');
                return strbuf.toString();
            }
        } else {
            // The result is the name length plus one extra character per keyLength block.
            int length = name.length() / keyLength;
            length += name.length(); // last letter of each is numeric position
            char[] newName = new char[length];
            char[] runName = name.toCharArray();
            char c;
            // Each keyLength block is copied to offset j * maxNameLength, and the last slot of
            // that maxNameLength area becomes '0', or '-' when the block starts with '-'.
            for (int i = 0, j = 0; i < runName.length; i += keyLength) {
                System.arraycopy(runName, i, newName, j * maxNameLength,
                        keyLength);
                // handle case where the first char is '-'
                // so that it can be part of the name
                if (runName[i] == '-') {
                    c = '-';
                } else {
                    c = '0';
                }
                j++;
                newName[j * maxNameLength - 1] = c;
            }
            return new String(newName);
        }
    }

    /**
     * getReferenceResultsPath
     * Return gets the path to the reference results for this.
     * */
    public String getReferenceResultsPath() {
        // Builds "<simulation path>/referenceResults/<appType>".
        String path = getSimulationPath();
        path = path.concat("/referenceResults/");
        path += m_appType;
        return path;
    }

    /**
     * Gets the simulation path.
     *
     * @return String
     */
    @Override
    public String getSimulationPath() {
        if (m_simulationPath == null || m_simulationPath.length() == 0) {
            m_simulationPath = m_appType.concat("/").concat(RMAIO.userNameToFileName(getName()));
        }
        // A full path is returned unchanged; a relative one is appended to the workspace path.
        if (RMAIO.isFullPath(m_simulationPath)) {
            return m_simulationPath;
        }
        String wPath = getWorkspacePath();
        // Null when the workspace path cannot be found.
        if (wPath == null)
            return null;
        wPath = wPath.concat("/").concat(m_simulationPath);
        return wPath;
    }

    /**
     * Gets the workspace path.
     *
     * @return String
     */
    @Override
    public String getWorkspacePath() {
        // Without a stored path, the remote workspace is asked on every call; the answer is not
        // kept.
        if (m_workspacePath != null && m_workspacePath.length() > 0) {
            return m_workspacePath;
        }
        RmiWorkspace data = (RmiWorkspace) _Workspace.getRemote();
        if (data == null)
            return null;
        String path;
        try {
            path = data.getWorkspacePath();
            return path;
        } catch (Exception e) {
            System.out.println("SimulationPeriod.getWorkspacePath: unable to get Workspace path"+e);
            return null;
        }
    }

    /**
     * gets the Stream alignment data
     *
     * @return StreamAlignment
     */
    @Override
    public StreamAlignment getStreamAlignment() {
        // Cached after the first call, so later calls return the same object.
        if (_alignment != null)
        {
            return _alignment;
        }

        // Opens the first StreamAlignment manager listed, otherwise creates one saved as
        // "stream.align"; a null first id leaves _alignment null.
        Vector idlist = getManagerIDList("hec.model.StreamAlignment");
        Identifier id;
        if (idlist.size() > 0) {
            id = (Identifier) idlist.elementAt(0); // only 1 StreamAlignment
                                                    // object
            if (id != null) {
                _alignment = (StreamAlignment) openManager(id);
                // A default "Untitled" name is replaced so the alignment is shown as
                // "StreamAlignment".
                if ("Untitled".equals(_alignment.getName())) {
                    _alignment.setName("StreamAlignment");
                }
            }
        } else {
            _alignment = (StreamAlignment) newManager("hec.model.StreamAlignment");
            _alignment.setName("StreamAlignment");
            id = _alignment.getIdentifier();
            id.setPath("stream.align");
            saveManager(_alignment);
        }
        return _alignment;
    }

    /** writes out the trials
     */
    public void writeTrials() {
        // Writes only trials that are non-null and modified, each to its own identifier.
        int size = _trials.size();
        for (int i = 0; i < size; i++) {
            TrialRun trial = (TrialRun) _trials.get(i);
            if (trial != null && trial.isModified()) {
                trial.writeFile(trial.getIdentifier());
            }
        }
    }

    /**
     * getTrialRun
     * get TrialRun by name
     * */
    public TrialRun getTrialRun(String trialName) {
        // Searches getTrialRuns by name, so trials may be opened as a side effect; null name or no
        // match gives null.
        TrialRun trialRun = null;
        if (trialName == null)
            return trialRun;
        Vector v = getTrialRuns();
        int size = 0;
        if ((size = v.size()) == 0)
            return trialRun;
        for (int i = 0; i < size; i++) {
            trialRun = (TrialRun) v.get(i);
            if (trialRun.getName().equals(trialName))
                return trialRun;
        }
        return null;
    }

    /**
     * getTrialRuns
     * get available trial runs for this
     * */
    public Vector getTrialRuns() {
        TrialRun trialRun;
        // The run class is instantiated only to ask it which class its trial runs use.
        ManagerProxyList proxyList = getManagerProxyList(m_appType);

        SimulationRun simRun = null;
        try {
            Class rClass = Class.forName(m_simulationRunClass);
            simRun = (SimulationRun) rClass.newInstance();
        } catch (Exception e) {
            System.out.println("ERROR <SimulationPeriod.getTrialRuns()> : Exception Occured while trying to get the trial run class name");
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        // Lists saved trial runs of that class in the app type's proxy list.
        Vector idList = proxyList.getManagerIDList(simRun.getTrialRunClassName());
        int size = idList.size();
        
        // compare id list to _trials list
        // sync them up if they differ.
        if (_trials.size() == idList.size())
            return (Vector)_trials.clone();
        // Equal counts are taken as meaning the cache is current; otherwise every listed trial is
        // opened and appended to _trials.
        for (int i = 0; i < size; i++) {
            // open TrialRun Manager
            Identifier id = (Identifier) idList.get(i);
            trialRun = (TrialRun) proxyList.openManager(id);
            // Each opened trial is linked back to this simulation before being cached.
            trialRun.setSimulation(this);
            _trials.add(trialRun);
            // Names of trials found in the workspace but not yet in _trialList are added and the
            // change marked.
            if (!_trialList.contains(trialRun.getName())) // if workspace changed outside
            {
                _trialList.add(trialRun.getName());
                setModified(true);
            }
        }
        return (Vector) _trials.clone();
    }

    /**
     * findManagerID
     * Algorithm searches path for sim run names. eg:
     * path = simRuns/high_Flow/high_Flow.rss
     * name becomes "high_Flow"
     * find name in identifiers
    */
    Identifier findManagerID2(Vector idlist, String idname) {
        // Matches on the file name of the identifier's path with its extension removed, not on the
        // identifier name; null entries are skipped and a null list gives null.
        String name;
        Identifier id = null;
        if (idlist == null)
            return null;
        for (int i = 0; i < idlist.size(); i++) {
            id = (Identifier) idlist.elementAt(i);
            if (id == null)
                continue;
            name = RMAIO.getFileFromPath(id.getPath());
            String ext = RMAIO.getFileExtension(name);
            name = RMAIO.replace(name, ext, "");
            if (name.equals(idname))
                return id;
        }
        return null;
    }

    /**
     * Finds the manager ID.
     *
     * @param idlist Vector
     * @param idname String
     *
     * @return Identifier
     */
    public Identifier findManagerID(Vector idlist, String idname) {
        // Returns the first identifier whose name equals idname exactly, or null.
        Identifier id = null;
        for (int i = 0; i < idlist.size(); i++) {
            id = (Identifier) idlist.elementAt(i);
            if (id == null)
                continue;
            if (id.getName().equals(idname))
                return id;
        }
        return null;
    }

    /**
     * Opens the simulation workspace, creating it if it doesn't exist.
     *
     * @param remoteRegistry The remote registry
     * @param baseDir The base dir
     */
    @Override
    public void loadWorkspace(String remoteRegistry, String baseDir) {
        // Without a remote main workspace nothing is loaded and m_loaded stays as it was.
        RmiWorkspace workspace = (RmiWorkspace) _Workspace.getRemote();
        if (workspace == null)
            return;
        try {
            String simName = getName();
            simName = RMAIO.userNameToFileName(simName);
            Identifier id = new Identifier(getSimulationPath() + "/" + simName + ".wksp");
            id.setName(simName);
            id.setDescription(getDescription());
            RmiWorkspace simulationWksp = workspace.openWorkspace(id,remoteRegistry);
            boolean writeVer = false;
            // If it cannot be opened it is created, with the simulation path's parent directory as
            // its location.
            if (simulationWksp == null) {
                simulationWksp = workspace.newWorkspace(id,RMAIO.getDirectoryFromPath(getSimulationPath()));
                writeVer = true;
            }
            // m_loaded becomes true only after a workspace was opened or created; an RMI error is
            // logged and leaves it unchanged.
            setManagerRmiWorkspace(simulationWksp);
            m_loaded = true;
        } catch (RemoteException re) {
           System.out.println("loadWorkspace: RMI Error loading workspace "+re);
        }
    }
    /**
     * Determines if the object is loaded.
     *
     * @return boolean
     */
    @Override
	public boolean isLoaded() {
        // True between a successful loadWorkspace and the next unloading or closeWorkspace.
        return m_loaded;
    }

    /**
     * unloading
     */
    @Override
	public void unloading() {
        // only remove simulation level references
        if (m_loaded)
            super.unloading();
        // Cleared even when the inherited unloading was skipped because nothing was loaded.
        m_loaded = false;
    }

    /**
     * acceptTrial
     * run has selected altItem for modelPosition
     * the acceptTrial method assumes that alt has already been copied to
     * this Simulation
     */
    @Override
    public void acceptTrial(SimulationRun run, AltItem altItem, int modelPos, String trialKey) {
        // Null run, item or key, or a negative position, changes nothing.
        if (run == null || altItem == null || trialKey == null || modelPos < 0)
            return;
        // Keyed by the item's model position while the list index is stored as modelPosition;
        // copyTrialDataFiles compares that index with the item's place in its list.
        String runKey = trialKey + ":" + altItem.getModelPosition();
        TrialReference trialRef = new TrialReference();
        trialRef.mgrIndex = altItem.getAltIndex();
        trialRef.modelPosition = modelPos;
        trialRef.trialKey = trialKey;

        // save in trial
        _currentTrials.put(runKey, trialRef);
        // The reference is stored before other runs are notified, so they see it when they look it
        // up.
        setModified(true);
        // now notify other sim runs
        Vector runs = getSimulationRuns();
        // Every other run is told with a false flag; the calling run is skipped by reference
        // identity.
        for (int i = 0; i < runs.size(); i++) {
            SimulationRun frun = (SimulationRun) runs.get(i);
            // check that run is not same as the calling one
            if (frun != null && frun != run) {
                frun.acceptTrial(altItem, modelPos, trialKey, false);
            }
        }
    }

    /**
     * removeTrial
     * remove altItem from modelTrials
     * */
    @Override
	public boolean removeTrial(AltItem altItem, TrialReference trialRef2Remove) {
        // A null reference removes nothing and returns false.
        if (trialRef2Remove == null) {
            return false;
        }
        //find trial reference in current trials
        Enumeration trialRefKeys = _currentTrials.keys();
        Object key = null;
        boolean found = false;
        while (trialRefKeys.hasMoreElements()) {
            key = trialRefKeys.nextElement();
            TrialReference refInList = (TrialReference) _currentTrials.get(key);
            // References are compared with equals; without a match no _currentTrials entry is
            // removed.
            if (refInList.equals(trialRef2Remove)) {
                found = true;
                break;
            }
        }

        // normal not found exit
        if (!found)
            key = null;

        // The trial key must first be removed from the program and alt-name list; only then are
        // the _currentTrials and _allTrials entries dropped.
        Hashtable idtable = (Hashtable) _modelTrials.get(altItem.getProgram());
        // step 1 remove trialKey from modelTrials
        if (idtable != null) {
            Vector trialList = (Vector) idtable.get(altItem.getAltName());
            if (trialList != null) {
                if (trialList.remove(trialRef2Remove.trialKey)) {
                    // step 2 remove trial reference
                    if (key != null)
                        _currentTrials.remove(key);

                    int keyLength = getKeyLength();
                    // Same "<key>:<model position>" shape that createNewTrialRun and
                    // newBaseModelTrial put into _allTrials.
                    String modelKey = trialRef2Remove.trialKey + ":" + altItem.getModelPosition();
                    _allTrials.remove(modelKey);

                    setModified(true);
                    // Returns true even when no matching entry was found in _currentTrials, as
                    // long as the trial key was removed from the list.
                    return true;
                }
            }
        }
        // Reached when the program, alt name or trial key is not in _modelTrials.
        System.out.println("removeTrial: failed to remove TrialReference " + trialRef2Remove + " AltItem=" + altItem);
        return false;
    }

    /**
     * setSimulationTypeString
     * assigns text that displays what type of simulation it is
     * when it displays "processing" messages
     */
    public void setSimulationTypeString(String simType) {
        // Used only in progress and error message text.
        _simType = simType;
    }

    /**
     * returns name
     * */
    @Override
	public String toString()
    {
        return getName();
    }

    /**
     * This method returns the list of alternatives to be computed
     */
    @Override
    public String[] getAlternatives()
    {
        // Names in stored order; copied into a new array.
        String[] alts = new String[_alternativeNames.length];
        for(int i = 0; i < _alternativeNames.length; i++)
        {
            alts[i] = _alternativeNames[i].getName();
        }
        return alts;
    }

    /**
     * This method returns the list of alternatives to be computed
     */
    public SimRunInfo[] getAlternativeInfo()
    {
        // Returns the stored array itself, so changes by callers change this simulation's list.
        return _alternativeNames;
    }

    /**
     * This method returns a vector of SimulationRun objects that represent
     * the various alternatives in the simulation, loading them if needed.
     */
    @Override
    public Vector getSimulationRuns() {
        int altcnt;
        // if sim runs have already been loaded
        if (_simRuns.size() > 0) {
            // Check and see if the needs to be re-loadeed
            if (_simRuns.size() == _alternativeNames.length) {
                // Cache matches the alternative count, so it is returned as is.
                return _simRuns;
            }
            if (_simRuns.size() != _alternativeNames.length && _simRuns.size() > 0) {
                // Counts differ, so every cached run is unloaded and all are opened again.
                unloadAlternatives();
            }
        }

        Identifier altid;
        SimulationRun alt;

        String[] altNames = getAlternatives();
        Vector altidlist = getManagerIDList(m_appType, m_simulationRunClass);
        String altname;
        altcnt = altNames.length;

        for (int i = 0; i < altcnt; i++) {
            altname = altNames[i];
            // Looks up by file base name first, then by the file-safe form of the name.
            altid = findManagerID2(altidlist, altname);
            if (altid == null) {
                // try with a different string
                altname = RMAIO.userNameToFileName(altname);
                altid = findManagerID2(altidlist, altname);
                if (altid == null) {
                    printMessage("Error loading alternative "
                                + altname + ". No Identifier");
                    // A name with no file is skipped, which leaves _simRuns shorter than the name
                    // list, so the next call reloads all runs again.
                    continue;
                }
            }
            alt = (SimulationRun) openManager(m_appType, altid);
            if (alt == null) {
                printMessage("Error loading alternative "
                                + altname + " path=" + altid.getPath());
            } else {
                // Each opened run is linked back to this simulation before being cached.
                alt.setSimulation(this);
                _simRuns.add(alt); // does not check for duplicates!!!!
            }
        }
        return _simRuns;
    }

    /**
     * get SimulationRun by name
     * */
    public SimulationRun getSimulationRun(String simRunName) {
        // Matches on the run's user name, not its file name.
        if (simRunName == null)
            return null;
        SimulationRun srun;
        List simRuns = getSimulationRuns();
        for (int i = 0; i < simRuns.size(); i++) {
            srun = (SimulationRun) simRuns.get(i);
            if (srun != null && simRunName.equals(srun.getUserName()))
                return srun;
        }
        return null;
    }

    /**
     * Not supported; use computeRun.
     */
    @Override
    public boolean compute() {
        // Always throws; computeRun is the way to compute.
        throw new UnsupportedOperationException("Method compute() not yet implemented.");
    }

    /**
     *    computeRun
     */
    public boolean computeRun(SimulationRun run, int lastModel){
        // A null run or failed initialization returns false before any run is locked.
        if(run == null){
            printErrorMessage("Compute on Null Run  Attempted");
            return false;
        }
        if(!computeInit()){
            printErrorMessage("Initializing compute failed");
            return false;
        }
        try{
            // Success or failure is shown to the user before returning; progress reaches 100 only
            // on success.
            boolean rv = computeRunPrivate(run, lastModel);
            if(rv){
                computeComplete("Compute Complete");
                printStatus("Compute Complete");
                setProgress(100);
            } else {
                computeComplete("Compute Failed");
                printStatus("Compute Failed");
            }
            return rv;
        } finally{
            // Always cleared, even when computeRunPrivate throws.
            _currentComputingRun=null;
            _progressDisplay=null;
        }
    }

    /**
     * Saves this simulation object into "<simulation path>/<appType>/<its file name>", opening the
     * file or creating it when open returns null, and sets progress to 10.
     */
    public boolean computeInit(){
        int progressFactor = 1;
        printMessage("Initializing " + _simType + " Compute.");
        printStatus("Initializing");
        Identifier oldid = getIdentifier();
        String fileName = RMAIO.getFileFromPath(oldid.getPath());
        String simulationPath = getSimulationPath() + "/";
        String simulationfilepath = simulationPath + m_appType + "/"
                + fileName;
        printMessage("Saving " + _simType + " Files...");
        Identifier newid = new Identifier(oldid);
        Identifier tmpid;
        newid.setPath(simulationfilepath);
        String userName = UserId.getUserId();
        RmiWorkspace wksp = (RmiWorkspace) _Workspace.getRemote();
        try {
            // Any exception while opening or creating the file is reported and the compute does
            // not start.
            tmpid = wksp.openFile(userName, newid);
            if (tmpid == null)
                tmpid = wksp.newFile(userName, newid);
        } catch (Exception e) {
            printErrorMessage("Failed to copy " + _simType + " file");
            printStatus("COMPUTE FAILED");
            return false;
        }

        newid = tmpid;
        // Written to the new identifier while this object's own identifier stays unchanged.
        writeFile(newid);
        setProgress(10);
        return true;
    }

    /**
     *  private method to compute run called by computeRun()
     */
    private boolean computeRunPrivate(SimulationRun run, int lastModel){

        // The run must be locked with state 3 before its models are locked with state 4; the
        // finally block below puts back states 1 and 5.
        if (!run.setLocked(3)) {
            printErrorMessage("Failed to get Lock for "
                        + run.getUserName());
            return false;
        }
            try {
                if (!run.setModelsLocked(4)) {
                    printErrorMessage("Failed to Lock models for "
                                + run.getUserName());
                    return false;
                }
            } catch (LockFailedException lfe) {
                System.out
                        .println("computeRunPrivate: failed to get Lock for "
                                + run.getUserName() + lfe);
                ClientApp.app();
                RMAIO.postError(ClientApp.frame(),
                        "Failed to lock models for " + run.getUserName() + "\n"+lfe);
                return false;
            }
            try {
                _currentComputingRun = run;
                // The compute works on a copy of the current run time window.
                RunTimeWindow rtw = new RunTimeWindow(getRunTimeWindow());
                String userName = UserId.getUserId();
                long computeTime;
                // The server's time is preferred so compute times agree across clients; the local
                // clock is used when the call fails.
                try {
                    computeTime = ((RmiWorkspace) _Workspace.getRemote())
                            .getCurrentTime();
                } catch (RemoteException re) {
                    computeTime = System.currentTimeMillis();
                }
                String runname = run.getName();
                // Points the progress display's log at "<simulation path>/<appType>/<run
                // name><.log or .html>".
                setLogFile(runname);
                printMessage("\n\nPerforming "+_simType+" for " + runname);
                printLogMessage("Starting compute at " + new Date().toString());
                printLogMessage("");
                printStatus("Performing "+_simType+" for " + runname);
                Vector altList = run.getAltList();
                
                int size;
                // -1 or a value at or past the list size computes every model; otherwise only the
                // first lastModel, e.g. 5 models with lastModel 2 computes items 0 and 1.
                if(lastModel == -1)
                {
                    size = altList.size();
                }
                else if(lastModel >= altList.size())
                {
                    size = altList.size();
                }
                else
                {
                    size = lastModel;
                }
                
                String forecastpath = getSimulationPath();
                AltItem altItem;
                ComputeInfo ci;
                String wkspName;
                String stringUrl = "";
                stringUrl = getUserDisplayUrl();
                // Once a model computes, every later model is forced to compute too; before that
                // only _computeAll forces it.
                boolean computeNext = false;
                for (int a = 0; a < size; a++) {
                    setTaskNumber(a + 1);
                    altItem = (AltItem) altList.elementAt(a);
                    if (altItem == null)
                        continue;
                    // Positions with no alternative selected are skipped without failing the run.
                    if (altItem.getAltIndex() == -1) {
                        printMessage("No " + altItem.getProgram()
                                        + " alternative selected");
                        continue;
                    }
                    ModelAlt modelAlt = run.getModelAlt(altItem);

                    // A missing model alternative aborts the whole run.
                    if (modelAlt == null) {
                        printErrorMessage("Failed to find Model Alternative for "
                                        + altItem.getAltName());
                        return false;
                    }

                    ModelReference modelRef = modelAlt.getModelRef();
                    String program = WorkspaceNameFactory
                            .getWorkspaceName(altItem.getProgram());

                    ci = new ComputeInfo();
                    ci.altname = run.getName();
                    ci.simRunPath = run.getIdentifier().getPath();
                    ci.modelRef = modelRef;
                    ci.doCompute = _computeAll || computeNext;

                    ci.forecastpath = forecastpath;
                    // Compute times are kept per alternative name plus index and program, the same
                    // key that setAltComputeTime writes after success.
                    ci.modelAltComputeTime = getAltComputeTime(altItem.getAltName()
                                    + altItem.getAltIndex(), altItem.getProgram());
                    ci.modelAltname = run.getKey();
                    ci.runTimeWindow = rtw;
                    ci.uiWrapper = _uiWrapper;
                    ci.altIndex = run.getIndex();
                    ci.user = userName;
                    ci.clientDisplay = stringUrl;
                    // Defaults to a + 1; subclasses may map positions differently.
                    ci.modelPosition = getModelPosition(a, ci.altname);
                    ci.programName = program;
                    ci.nameMultiplier = getKeyLength();
                    int inputPos = altItem.getInputPosition();
                    // Uses the item's input position when set, otherwise its place in the list.
                    ci.inputPosition = (inputPos == -1) ? a : inputPos;
                    ci.timeZoneOffset = _proxyList.getGmtOffset();
                    ci.computeType = 1;
                    ci.outputDSSFileName = getOutputDSSFileName();
                    ci.print();
                    // compute alternative
                    int success;
                    // Standard models compute in their own program workspace; all others go
                    // through "supplemental".
                    if (ProgramOrderItem.isStandardModel(program))
                        wkspName = program;
                    else
                        wkspName = "supplemental";
                    success = computeModel(ci, wkspName);
                    // 0 records the time and forces later models; 1 leaves later ones to
                    // _computeAll; 2 fails and 3 is a user cancel, both returning false. Other
                    // codes keep computeNext unchanged.
                    switch (success) {
                        case 0:
                            // update compute time for run
                            setAltComputeTime(altItem.getAltName()
                                            + altItem.getAltIndex(), altItem
                                            .getProgram(), computeTime);
                            computeNext = true;
                            break;
                        case 1:
                            computeNext = false;
                            break; // dont compute
                        case 2:
                            return false;
                        case 3: // canceled
                            printErrorMessage("Compute Canceled by User");
                            computeNext = false;
                            return false;
                    }
                    // Runs after each model that did not return, so the run's last compute time
                    // follows the newest step.
                    setLastComputeTime(run.getIndex(), computeTime);
				}
                    // Reached only after every selected model was handled without a failing code.
                    return true;
            } finally {
                // Runs on every exit from the try, releasing the run and then its models.
                run.setLocked(1);
                try {
                    run.setModelsLocked(5); // unlock wksp
                } catch (LockFailedException lfe) {
                    System.out.println("ComputeRunPrivate: lock exception "
                            + lfe);
                }
            }
    }


    /**
     * getModelPosition
     * default position of model in the trial run AltItem stack.
     * Should be overriden by classes that handle model positions.
     * */
    protected int getModelPosition(int a, String altname) {
        // e.g. the first alt item (a = 0) gets position 1.
        return a + 1;
    }

    /**
     * returns the current Run thats computing or null if not
     */
    public SimulationRun getCurrentComputingRun(){
        return _currentComputingRun;
    }


    /**
     * This method sets the compute time for an alternative run
     */
    public void setLastComputeTime(int index, long computeTime)
    {
        // Updates every entry with this index, not only the first.
        for(int i = 0; i < _alternativeNames.length; i++)
        {
            if (_alternativeNames[i] != null
                            && _alternativeNames[i].getIndex() == index) {
                _alternativeNames[i].setLastComputeTime(computeTime);
            }
        }
    }

    /**
     * This method returns the compute time for an alternative run
     */
    public long getLastComputeTime(int index)
    {
        // Returns the first matching entry's time, or 0 when none matches.
        for(int i = 0; i < _alternativeNames.length; i++)
        {
            if(_alternativeNames[i] != null
                            && _alternativeNames[i].getIndex() == index){
                return _alternativeNames[i].getLastComputeTime();
            }
        }
        return 0;
    }

    /**
     * This method returns a formatted string of the compute time with the day
     * of the week removed.
     */
    public String getLastComputeTimeString(int index){
        System.out.println("Looking for compute time for " + index);
        long lastComputeTime = getLastComputeTime(index);
        // Zero or negative means never computed and gives an empty string.
        if(lastComputeTime <= 0){
            return "";
        }
        // Date.toString starts with a three-letter weekday and a space, so cutting the first four
        // characters drops it.
        return new Date(lastComputeTime).toString().substring(4);
    }

    /**
     * setLogFile
     * Sets the logfile to name=alternative name, path=simulation name
     */
    private void setLogFile(String altname){
        // Without a progress display there is nowhere to log, so nothing is opened.
        if(_progressDisplay == null){
            System.out.println("setLogFile: no progress display");
            return;
        }
        altname = RMAIO.userNameToFileName(altname);
        RmiFileManager fileMgr = getFileManager();
        if(fileMgr == null) return;
        String ext = getLogFileExtension();
        String logFile = getSimulationPath() + "/" + m_appType + "/" + altname + ext;
        Identifier id = new Identifier(logFile);
        try{
            Identifier id2 = fileMgr.openFile(UserId.getUserId(), id);
            // The log file is opened if present, created otherwise; failure only gives a warning
            // and the compute goes on.
            if(id2 == null){
                id2= fileMgr.newFile(UserId.getUserId(),id);
            }
            if(id2 == null){
                printWarningMessage("Failed to get log file");
            } else {
                System.out.println("setLogFile: logfile now " + logFile);
                _progressDisplay.setLogFile(id2.getFile());
            }
        } catch(RemoteException re){
        	System.out.println("setLogFile: rmi error opening/creating logfile "+re);
            printWarningMessage("Error opening/creating logfile");
        }
    }

    /**
     * gets html if user has client.useHtmlForLogs=true, else gets ".log"
     * */
    private String getLogFileExtension(){
        // Without client properties the default ".log" is used.
        HECProperties prop = ClientApp.app().getProperties();
        if(prop == null){
            return ".log";
        }
        String s = prop.getProp("client.useHtmlForLogs");
        if(s != null && s.equalsIgnoreCase("true")){
            return ".html";
        }
        return ".log";
    }

    /**
     * runExtract
     * Run an extraction
     */
    public boolean runExtract(SimulationExtract extract){
        // The given extract is stored even when null, which makes runExtract return false.
        _extract = extract;
        if(_extract != null){
            return _extract.runExtract(this);
        }
        return false;
    }

    /**
     * getSimulationExtract
     * getExtraction sets and gets the extraction object for this
     */
    public SimulationExtract getSimulationExtract(ManagerProxyListContainer wksp){
        // A null extract is returned without touching the workspace.
        if(_extract != null){ // sets workspace
            _extract.setWorkspace(wksp);
        }
        return _extract;
    }

    /**
     * returns key length
     * */
    public int getKeyLength() {
        return _keyLength;
    }

    /**
     * setKeyLength
     * */
    public void setKeyLength(int length) {
        // Zero or negative lengths are ignored.
        if (length > 0)
            _keyLength = length;
    }

    /**
     * get maximum alternative name length
     * */
    public int getMaxAlternativeNameLength() {
        return _maxAlternativeNameLength;
    }
    /**
     * set maximum alternative name length
     * */
    public void setMaxAlternativeNameLength(int length) {
        // Zero or negative lengths are ignored.
        if (length > 0)
            _maxAlternativeNameLength = length;
    }

    /**
     * reload modified managers
     * */
    public void reloadManagers() {
        ManagerProxy proxy;
        // Walks the "rss" proxy list: modified managers reload from their files, dropping unsaved
        // changes, and the rest are marked unmodified.
        ManagerProxyList managers = getManagerProxyList("rss");
        for (int i = 0; managers != null && i < managers.size(); i++) {
            proxy = (ManagerProxy) managers.get(i);
            if (proxy != null) {
                if (proxy.getManager() != null
                        && proxy.getManager().isModified()) {
                    proxy.getManager().reLoadFile();
                } else if (proxy.getManager() != null) {
                    proxy.getManager().setModified(false);
                }
            }
        }
    }

    @Override
	public void deleting() {
        // Deletes the simulation directory, then any DSS files left in it, and always ends with
        // the inherited deleting.
        String simPath = getSimulationPath();

        Vector v = new Vector(1);
        // Pattern for the file listing below, which is recursive.
        v.add("*.dss");
        if (simPath != null) {
            try {
                if (getFileManager().fileExists(simPath)) {
                    System.out.println("deleting:deleting directory " + simPath);
                    getFileManager().deleteDirectory(simPath);
                }
                // Delete dss files if the directory is left over
                if (getFileManager().fileExists(simPath)) {
                    Identifier id;
                    try {
                        Vector<Identifier> dssFileIds = getFileManager().getRemoteFileIDList(
                                UserId.getUserId(), simPath, v, true);
                        if (dssFileIds != null && dssFileIds.size() > 0) {
                            Iterator<Identifier> iter = dssFileIds.iterator();
                            while (iter.hasNext()) {
                                id = iter.next();
                                // DSS files are closed before deletion and removed from the list,
                                // so the later loop sees only directories.
                                if (!id.isDirectory()) {
                                    // close the files
                                    getDSSFileManager().close(id.getPath());
                                    getFileManager().deleteFile(id.getPath());
                                    iter.remove();
                                }
                            }
                            // Deletes the remaining directory entries, then the simulation
                            // directory itself.
                            for (int i = 0; i < dssFileIds.size(); i++) {
                                id = dssFileIds.get(i);
                                getFileManager().deleteFile(id.getPath());
                            }
                            getFileManager().deleteFile(simPath); // should be empty
                        }
                    } catch (RemoteException e) {
                        System.out.println("deleting:RMI error trying to delete dss files from simulation directory " + simPath + " Error:" + e);
                    }
                }
            } catch (RemoteException re) {
                // An RMI failure is logged and the inherited deleting still runs.
                System.out.println("deleting:RemoteException while deleting "+_simType+" directory " + re);
            }
        }
        super.deleting();
    }

    /**
     * close workspace
     */
    @Override
	protected void closeWorkspace() {
        // The inherited close runs first, then run, trial and compute state is dropped so nothing
        // refers to the closed workspace.
        super.closeWorkspace();
        _simRuns.clear();
        _trials.clear();
        _currentComputingRun=null;
        m_loaded = false;
    }

    /**
     * getFieldObject
     * Perform getValue for customFields.
     * */
    @Override
	public Object getFieldObject(Field fld) {
        // Reads the field directly on this object and defers to the inherited version only when
        // access is refused.
        try {
            return fld.get(this);
        } catch (IllegalAccessException e) {
        }
        return super.getFieldObject(fld);
    }

    @Override
	public boolean setFieldObject(Field fld, Object fobj) {
        // Returns true when the field was set here; on refused access or a wrong value type the
        // inherited version decides.
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
        }
        catch(IllegalArgumentException iae){
            
        }
        return super.setFieldObject(fld, fobj);
    }
}
