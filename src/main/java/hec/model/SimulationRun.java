package hec.model;

import hec.event.ModifiableListener;
import hec.io.AsciiSerializable;
import hec.io.FileLock;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.supplemental.model.ProgramOrderItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * <p>
 * Base class for holding simulation runs. Stores the alternative Name/Key as an
 * index into the Simulation Run File and an array list of alternatives. Each
 * alternative can be a particular set of alternative files and associated
 * parameters.
 */
public abstract class SimulationRun extends Manager implements
    AsciiSerializable, MapObjectInterface, ModifiableListener, ModelConstants {
  /** default number of characters per model in the run's name */
  private static int MODEL_NAME_LENGTH = 11;

  /** shown when no alternative is selected */
  public static final String NO_SELECTION = "-NONE-";

  /** file extension of simulation run files */
  public final static String FILE_EXT = ".simrun";

  /** class name of the model alternatives used by default */
  private static final String DEFAULT_MODEL_ALT_CLASSNAME = "hec.model.ModelAlt";

  /** alternative name (User Name) */
  private String _userName;

  /** base run name */
  protected transient String _baseRunName;

  /** list of alternatives containing model files and parameters. */
  protected Vector<AltItem> _altList = new Vector<AltItem>();

  /** internal list of trial run file indexes */
  protected Vector _trialList = new Vector();

  /** the loaded trial runs of this run */
  protected transient Vector _trials = new Vector();

  /** file version associated with this alternative. */
  private int _version = 3;

  /** will geo data generation be computed with this alternative. */
  private boolean _computeInundation = false;

  /** time of the last compute. */
  private long _lastComputeTime = 0;

  /** cached toString value, reset when the name or description changes */
  private transient String _toString = null;

  /**
   * copies of the child ModelAlt managers, keyed by the AltItem they were
   * opened for.
   */
  protected transient Hashtable _modelForecastAltMgrs = new Hashtable();

  /** id of the configuration used by this alternative. */
  private long _configurationId = -1;

  /** have the model positions of the alternative list been set. */
  private transient boolean _altListInitd = false;

  /**
   * used by the gui to determine if this forecast alternative is used in an
   * active Run.
   */
  private boolean _activeRun = false;

  /**
   * general purpose selected method to be used by interfaces
   * 
   */
  private boolean _selectedRun = false;

  /**
   * reference to this alternative's simulation
   * 
   */
  private transient Simulation _simulation = null;
  
  /**
   * transient MapIdentifier that contains pertinent map info
   */
  private transient MapIdentifier _mapId;

  /** indicates whether this object is expanded or not for tree rendering */
  private boolean _expanded;

  // ///////////////////////////////////////////////////////////////////////////
  // ///////////////////////Manager methods////////////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////

  /**
   * gets called just after the object has been constructed, implemented by
   * manager.
   */
  @Override
  public void init() {
  }

  /**
   * Returns the user name. Overrides Object.toString()
   * 
   * @return user name
   */
  @Override
  public String toString() {
    return getUserName();
  }

  // ///////////////////////////////////////////////////////////////////////////
  // ///////////////////////AlternativeList methods////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////

  /**
   * Indicates the number of characters alloted for the Alternative names in the
   * forecast run's name.
   * 
   * @return the maximum alternative name length
   */
  public int getAlternativeNameLength() {
    if (_simulation instanceof SimulationPeriod) {
      return ((SimulationPeriod) _simulation).getMaxAlternativeNameLength();
    }
    return MODEL_NAME_LENGTH;
  }

  /**
   * Indicates the number of character alloted for the Model names in the
   * forecast run's name. getName().length() = <i>numPrograms</i>
   * *getModelNameLength().
   * 
   * @return the model name length
   */
  public int getModelNameLength() {
    if (_simulation instanceof SimulationPeriod) {
      return ((SimulationPeriod) _simulation).getKeyLength();
    }
    return MODEL_NAME_LENGTH;
  }

  // ///////////////////////////////////////////////////////////////////////////
  // ///////////////////////Forecast Methods////////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////
  public abstract String getModelAltWorkspaceName();

  public String getModelAltClassName() {
    return DEFAULT_MODEL_ALT_CLASSNAME;
  }

  /**
   * 
   * @return the model alternative of the RAS program, or null
   */
  public ModelForecastAlt getRasModelForecastAlt() {
    return (ModelForecastAlt) getModelAlt("RAS");
  }

  /**
   * 
   * @return the model reference of the RAS model alternative, or null
   */
  protected ModelReference getRasModelReference() {
    ModelForecastAlt alt = getRasModelForecastAlt();
    if (alt != null) {
      return alt.getModelRef();
    }
    return null;
  }

  public abstract String getTrialRunClassName();

  /**
   * specify the parent simulation
   * 
   * @param sim
   */
  public void setSimulation(Simulation sim) {
    _simulation = sim;
  }

  /**
   * 
   * @return the parent simulation
   */
  public Simulation getSimulation() {
    return _simulation;
  }

  /**
   * will copy an existing model alternative to a model in this forecast run.
   * 
   * @param altItem
   * @param pos
   * @param newTrialKey
   * @param pushToParent
   *          if true, will pass the accepted trial on to the simulation
   */
  public boolean acceptTrial(AltItem altItem, int pos,
      String newTrialKey, boolean pushToParent) {
    if (altItem == null || pos < -1 || newTrialKey == null) {
      return false; // not a valid new Model Alternative
    }

    String name = getName();
    // This only checks that pos is below the name length, not that the whole slot fits, so a late
    // pos can still fail when the slot characters are read.
    if (name.length() < pos + 1) {
      return false; // pos is out of range
    }
    char[] array = name.toCharArray();
    // The run name is a run of fixed-width key slots, one per model in altList order; with a key
    // length of 11, position 2 starts at character 22.
    int idx = pos * getModelNameLength();

    // Only the first key length minus one characters must match, so the source alternative has to
    // share this run's key prefix in that slot; the last character may differ and is taken from
    // newTrialKey. A shorter newTrialKey throws StringIndexOutOfBoundsException here.
    for (int i = 0; i < (this.getModelNameLength() - 1); i++) {
      // compare all but the last character of the key
      if (array[i + idx] != newTrialKey.charAt(i)) {
        return false; // source alt is not a member of this run.
      }
    }
    // The item is replaced before the name is rewritten, so a mismatch found above leaves both the
    // list and the name unchanged.
    _altList.set(pos, altItem);
    // Cached ModelAlt managers and loaded trials belong to the old alternative and must be
    // unloaded before the new one is used.
    unloading(); // need to unload ModelForecast managers
    // set new run name
    for (int i = 0; i < newTrialKey.length(); i++) {
      array[idx + i] = newTrialKey.charAt(i);
    }
    setName(new String(array));
    if (pushToParent && _simulation != null) {
      // The simulation takes a zero-based index while model positions are one-based, hence the
      // minus one.
      _simulation.acceptTrial(this, altItem, altItem.getModelPosition()-1, newTrialKey);
    }
    return true;
  }

  // ///////////////////////////////////////////////////////////////////////////
  // ///////////////////////File access methods////////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////

  /**
   * Set the 'name' field of this Manager and reset the cached toString value.
   * 
   * @param name
   */
  @Override
  public void setName(String name) {
    super.setName(name);
    _toString = null;
  }

  /**
   * Set the 'description' field of this Manager and reset the cached toString
   * value.
   * 
   * @param description
   */
  @Override
  public void setDescription(String description) {
    super.setDescription(description);
    _toString = null;
  }

  /**
   * specify the configuration id
   * 
   * @param cid
   */
  public void setConfigurationId(long cid) {
    _configurationId = cid;
  }

  /**
   * Get the configuration id
   */
  public long getConfigurationId() {
    return _configurationId;
  }

  /**
   * Returns the trials available of this forecast run if this is a base forecast
   * 
   * @return Vector containing the trial run Managers.
   */
  public Vector getTrials() {
    // The loaded trials are rebuilt only when their count differs from the reference list, so
    // _trials and _trialList stay index aligned, which removeTrial relies on.
    if (_trials.size() != _trialList.size()) {
      for (int j = 0; j < _trials.size(); j++) {
        TrialRun trial = (TrialRun) _trials.get(j);
        if (trial != null) {
          // unload trial
          _proxyList.unloadManager(trial.getIdentifier());
        }
      }
      _trials.clear();
      Iterator iter = _trialList.iterator();
      while (iter.hasNext()) {
        TrialReference tref = (TrialReference) iter.next();
        if (tref == null) {
          // References that are null or whose manager cannot be opened are dropped from
          // _trialList, which keeps it the same length as _trials.
          iter.remove();
          continue;
        }
        TrialRun trial = (TrialRun) _proxyList.openManager(
            this.getTrialRunClassName(), tref.mgrIndex);
        if (trial != null) {
          // Each trial loaded here gets this run as its parent and shares this run's simulation.
          trial.setRunParent(this);
          trial.setSimulation(this.getSimulation());
          _trials.add(trial);
        } else
          iter.remove();
      }
    }
    return _trials;
  }

  /**
   * Set the flag to compute inundation geometry for the properly configured
   * magnitude upon commpleting this run.
   * 
   * @param computeInundation
   */
  public void setComputeInundation(boolean computeInundation) {
    _computeInundation = computeInundation;
    setModified(true);
  }

  /**
   * Returns the computeinundation flag.
   * 
   * @return _computeInundation
   */
  public boolean getComputeInundation() {
    return _computeInundation;
  }

  /**
   * Return a list of AltItem objects containing specified program string.
   * 
   * @param program
   *          to search for
   * @return null if none found
   */
  public Vector<AltItem> getAltItems(String program) {
    if (program == null)
      return null;
    Vector v = getAltList();
    if (v == null || v.size() < 1)
      return null;
    Vector<AltItem> items = new Vector<AltItem>();
    for (int i = 0; i < v.size(); i++) {
      AltItem altItem = (AltItem) v.elementAt(i);
      if (altItem == null || altItem.getProgram() == null)
        continue;
      if (altItem.getProgram().equalsIgnoreCase(program)) {
        // Model positions are one-based, so the first item in the list is position 1.
        altItem.setModelPosition(i + 1);// update program order number
        items.addElement(altItem);
      }
    }
    return items;
  }

  /**
   * Returns the name of the Model Alt for the specified model
   * 
   * @param programName
   *          to search for
   * @return ModelAlt name
   */
  public String getModel(String programName) {
    ModelAlt alt = getModelAlt(programName);
    if (alt == null)
      return null;
    ModelReference mref = alt.getModelRef();
    ManagerProxy proxy = _proxyList.getManagerProxy(WorkspaceNameFactory
        .getWorkspaceName(mref.wkspName), mref.className, mref.newId);
    if (proxy != null) {
      return proxy.getName();

    }
    return null;
  }

  /**
   * Returns the ModelAlt corresponding to the names model alternative
   * 
   * @param program
   *          to search for
   * @return ModelAlt object
   */
  public ModelAlt getModelAlt(String program) {
    if (program == null)
      return null;
    Vector v = getAltList();
    if (v == null || v.size() < 1)
      return null;
    for (int i = 0; i < v.size(); i++) {
      AltItem altItem = (AltItem) v.elementAt(i);
      if (altItem != null && program.equalsIgnoreCase(altItem.getProgram())) {
        // ModelAlt managers are opened once per AltItem and then reused from this cache until
        // unloading() clears it.
        Object obj = _modelForecastAltMgrs.get(altItem);
        if (obj != null)
          return (ModelAlt) obj;
        Manager mgr = _proxyList
            .openManager(this.getModelAltWorkspaceName(),
                this.getModelAltClassName(), altItem.getAltIndex());
        // Only non-null managers are cached, so a failed open is tried again on the next call.
        if (mgr != null) {
          _modelForecastAltMgrs.put(altItem, mgr);
        }
        return (ModelAlt) mgr;
      }
    }
    return null;
  }

  /**
   * Does this simulation run use the model alternative?
   * 
   * @param oldAlt
   * @return true if uses the model alternative else false
   */
  public boolean usesModeltAlt(ModelAlt oldAlt) {
    if (oldAlt == null)
      return false;
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = _altList.get(i);
      if (altItem != null
          && altItem.getProgram().equalsIgnoreCase(oldAlt.getModelRef().wkspName)) {
        ModelAlt alt = getModelAlt(altItem);
        if (alt != null && alt.getModelRef().equals(oldAlt.getModelRef()))
          return true;
      }
    }
    return false;
  }

  /**
   * Tests for the specified altItem
   * 
   * @param program
   * @param altIndex
   * @return true if this run contains the same alt item
   */
  public boolean hasModelAlt(String program, int altIndex) {
    if (program == null || altIndex < 0)
      return false;
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = _altList.get(i);
      if (altItem != null && altItem.getAltIndex() == altIndex
          && altItem.getProgram().equalsIgnoreCase(program)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Return the Key associated with the specified ModelAlt.
   * 
   * @param alt
   * @return key from name
   */
  public String getIdForModelAlt(ModelAlt alt) {
    ModelReference mref = alt.getModelRef();
    if (mref == null)
      return null;
    String program = mref.wkspName;
    int altIdx = alt.getIndex();
    // Returning early when there is no match avoids the name substring below for alternatives that
    // are not in this run.
    if (!hasModelAlt(program, altIdx))
      return null;
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = _altList.get(i);
      if (altItem != null && altItem.getAltIndex() == altIdx
          && altItem.getProgram().equalsIgnoreCase(program)) {
        // The id is the name up to and including this model's slot; for index 1 with a key length
        // of 11 that is the first 22 characters.
        String id = getName().substring(0,
            i * getModelNameLength() + getModelNameLength());
        return id;
      }
    }
    return null;
  }

  /**
   * Returns the ModelAlt corresponding to the names model alternative
   * 
   * @param altItem
   *          to search for
   * @return ModelAlt object
   */
  public ModelAlt getModelAlt(AltItem altItem) {
    if (altItem == null)
      return null;
    // An alt index of -1 marks a model position with no alternative chosen.
    if (altItem.getAltIndex() == -1)
      return null; // no model speficied
    Object obj = _modelForecastAltMgrs.get(altItem);
    if (obj != null)
      return (ModelAlt) obj;
    Manager mgr = _proxyList.openManager(this.getModelAltWorkspaceName(), this
        .getModelAltClassName(), altItem.getAltIndex());
    if (mgr != null) {
      _modelForecastAltMgrs.put(altItem, mgr);
    }
    return (ModelAlt) mgr;
  }

  /**
   * 
   * @see hec.io.ListManager#writeFile(hec.io.Identifier)
   */
  @Override
  public boolean writeFile(Identifier id) {
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }
    // A read-only run reports success without writing, so callers treat it as saved.
    if (getReadOnly()) {
      System.out.println(file.getPath() + " is readonly");
      return true;
    }
    // Reloads are blocked while writing, so reLoadFile cannot read a partly written file; the
    // finally block always allows them again.
    setReloadOk(false);

    try {
      // Open the output stream to write the data
      BufferedWriter writer = file.getBufferedWriter();
      if (writer == null) {
        return false;
      }

      System.out.println("writing " + file.getPath());
      // write the header info
      super.writeFile(id);
      // write the guts of the object
      HecAsciiSerializer as = new HecAsciiSerializer(writer);
      as.serializeObject(this);
      writer.close();
    } catch (Exception e) {
      System.out.println("Unable to write External Alt file -> " + id.toString());
      return false;
    } finally {
      setReloadOk(true);
    }

    // Set the modified flag
    setModified(false);

    return true;
  }

  /**
   * Override to reread the info from the file.
   * 
   * @return true if successful
   */
  @Override
  public boolean reLoadFile(Identifier id) {
    // reLoadFile returns false while a write is in progress.
    if (!this.getReloadOk()) {
      return false;
    }
    return readFile(id);
  }

  /**
   * 
   * @see hec.io.ListManager#readFile(hec.io.Identifier)
   */
  @Override
  public boolean readFile(Identifier id) {
    HecFile file = id.getFile();
    if (file == null) {
      return false;
    }

    System.out.println("opening " + file.getPath());

    try {
      // open the input stream to read the data
      BufferedReader reader = file.getBufferedReader();

      // read the guts of the object
      HecAsciiDeserializer ad = new HecAsciiDeserializer(reader);
      ad.deserializeObject(this);
      reader.close();
    } catch (Exception e) {
      System.out.println("Error in reading ForecastRun file -> " + id.getPath());
      // A run that fails to read is marked read-only, so later writes cannot overwrite the file
      // with incomplete state.
      setReadOnly(true);
      return false;
    }

    // Set the modified flag
    setModified(false);
    return true;
  }

  /**
   * Returns the key associated to a given altItem.
   * 
   * @return key from name
   */
  public String getRunKey(AltItem altItem) {
    if (altItem == null)
      return null;
    String name = getKey();
    int i = this.getAltList().indexOf(altItem);
    if (i < 0)
      return null;
    // Gives the key prefix through this item's slot, using the item's list position.
    return name.substring(0, i * getModelNameLength()
        + getModelNameLength());
  }

  /**
   * Returns the keys associated with a given model name.
   * 
   * @return keys from name
   */
  public Vector<String> getModelNames(String modelName) {
    Vector<String> names = new Vector<String>();
    if (modelName == null)
      return names;
    Vector<AltItem> alts = getAltList();
    String name = getKey();
    // Normalises the program name before the exact, case-sensitive comparison below.
    modelName = WorkspaceNameFactory.getWorkspaceName(modelName);
    for (int i = 0; i < alts.size(); i++) {
      AltItem altItem = alts.get(i);
      if (altItem == null)
        continue;
      if (altItem.getAltIndex() == -1)
        continue;
      if (modelName.equals(altItem.getProgram())) {
        names.add(name.substring(0,
            i * getModelNameLength() + getModelNameLength()));
      }
    }
    return names;
  }

  // ///////////////////////////////////////////////////////////////////////////
  // ////////////////////////// PRIVATE METHODS
  // ///////////////////////////////////////////////////////////
  // ///////////////////////////////////////////////////////////////////////////
  /**
   * 
   * @param manager
   * @param subGroup
   * @param index
   * @return a manager from the given parameters
   */
  protected Manager loadManager(String manager, String subGroup, String index) {
    Manager mgr = null;

    try {
      mgr = _proxyList.getContainer().openManagerByName(manager, subGroup,
          index);
    } catch (Exception e) {
      System.out.println("Failed to load manager " + index + "  " + e);
    }

    return mgr;
  }

  // ////////////////////////////////////////////////////////////////////
  /**
   * Set the alterantive name, the user visible name. Set without overwriting
   * the 'name' field
   * 
   * @param userName
   *          String
   */
  public void setUserName(String userName) {
    _userName = userName;
  }

  /**
   * Return the alterantive name, the user visible name. Could be different than
   * the Name (key), because keys can be used multiple times;
   * 
   * @return String
   */
  public String getUserName() {
    if (_userName == null) {
      _userName = this.getName();
    }
    return _userName;
  }

  /**
   * Returns the run's base name: its file name without the extension.
   * 
   * @return String
   */
  public String getBaseRunName() {
    if (_baseRunName == null) {
      String file = RMAIO.getFileFromPath(getIdentifier().getPath());
      String ext = RMAIO.getFileExtension(file);
      _baseRunName = RMAIO.replace(file, ext, "");
    }
    return _baseRunName;
  }

  /**
   * set the internal list containing the program alternative file and index to a
   * model alternative file. The order must match the order of the programs used
   * in the lookup table.
   * 
   * @param v
   *          Vector
   */
  public void setAltList(Vector v) {
    _altList = v;
    // Clearing the flag makes the next getAltList() renumber model positions for the new list.
    _altListInitd = false;// model positions are set again on the next getAltList()
    setModified(true);
  }

  /**
   * Get the internal Alternative List containing the programs/altNames
   * 
   * @return Vector containing the model alternative information.
   */
  public Vector<AltItem> getAltList() {
    if (_altList != null && !_altListInitd) {
      for (int i = 0; i < _altList.size(); i++) {
        AltItem altItem = _altList.get(i);
        // This throws on a null entry, even though other methods skip null items.
        altItem.setModelPosition(i + 1);// update program order number
      }
      _altListInitd = true;
    }
    return _altList;
  }

  public int getModelCount() {
    if (_altList == null)
      return 0;
    int modelCount = 0;
    for (int i = 0; i < _altList.size(); i++) {
      AltItem altItem = _altList.elementAt(i);
      // Positions whose alt index is -1 have no model and are not counted.
      if (altItem.getAltIndex() != -1)
        modelCount++;
    }
    return modelCount;
  }

  public void setActiveRun(boolean active) {
    _activeRun = active;
  }

  public boolean isActiveRun() {
    return _activeRun;
  }

  public void setSelected(boolean b) {
    _selectedRun = b;
  }

  public boolean isSelected() {
    return _selectedRun;
  }

  /**
   * 
   * @see hec.io.ListManager#getFileExtension()
   */
  public String getFileExtension() {
    return FILE_EXT;
  }

  /**
   * 
   * @param mgrIndex
   * @param modelPos
   * @param trialKey
   */
  public void addTrial(int mgrIndex, int modelPos, String trialKey) {
    TrialReference ref = new TrialReference();
    ref.mgrIndex = mgrIndex;
    ref.modelPosition = modelPos;
    ref.trialKey = trialKey;
    _trialList.add(ref);
    this.setModified(true);
  }

  /**
   * remove a trial from this manager
   * 
   * @param trial2Remove
   *          trial to remove
   * @return true if successful
   */
  public boolean removeTrial(SimulationTrialRun trial2Remove) {
    if (trial2Remove == null) {
      return false;
    }
    Vector trials = this.getTrials();
    for (int i = 0; i < trials.size(); i++) {
      TrialRun trial = (TrialRun) trials.get(i);// open a trial
      if (trial.getIdentifier().getPath().equals(trial2Remove.getIdentifier().getPath())) {
        Simulation sim = this.getSimulation();
        // Relies on _trials and _trialList sharing indexes, which getTrials() keeps in step.
        TrialReference tref = (TrialReference) _trialList.get(i);
        if (sim != null) {
          // modelPosition is used here as a direct zero-based list index.
          AltItem trialItem = _altList.get(tref.modelPosition);
          // If the simulation refuses the removal, nothing local is changed.
          if (!sim.removeTrial(trialItem, tref)) {
            return false;
          }
        }
        this._trialList.remove(tref);
        // unload trial
        this._proxyList.unloadManager(trial.getIdentifier());
        // remove trial
        this._trials.remove(i);
        AltItem altItem = trial2Remove.getAltList().get(
            tref.modelPosition);
        // The trial's own ModelAlt is read before the trial manager is deleted.
        ModelAlt modelAlt = trial2Remove.getModelAlt(altItem);
        if (modelAlt != null) {
          this._proxyList.deleteManager(modelAlt.getIdentifier());
        }
        this._proxyList.deleteManager(trial2Remove.getIdentifier());

        if (modelAlt != null) {
          ModelReference mr = modelAlt.getModelRef();
          if (mr != null) {
            // This also deletes the manager named by the alternative's model reference, not just
            // the alternative itself; it is in its model's list, not in this run's.
            String model = WorkspaceNameFactory.getWorkspaceName(mr.wkspName);
            ManagerProxy mp = this._proxyList.getManagerProxy(model, mr.className,
                mr.newId);
            if (mp != null) {
              boolean removed = this._proxyList.getContainer()
                  .getManagerProxyList(model).deleteManager(mp.getId());
              if (!removed) {
                System.out.println("removeTrial:failed to delete Alternative "
                    + mp.getName());
              }
            }
          }
        }
        this.setModified(true);
        return true;
      }
    }
    System.out
        .println("removeTrial:Failed to find Trial " + trial2Remove.getUserName() + " in trial list");
    return false;
  }

  /**
   * returns the trial keys of the given model position.
   * 
   * @return Vector containing Trial keys
   */
  public Vector getTrialKeys(int modelPos) {
    Vector keys = new Vector();
    for (int i = 0; i < _trialList.size(); i++) {
      TrialReference ref = (TrialReference) _trialList.get(i);
      if (ref == null)
        continue;
      if (ref.modelPosition == modelPos) {
        keys.add(ref.trialKey);
      }
    }
    return keys;
  }

  public boolean areManagersModified() {
    Enumeration e = _modelForecastAltMgrs.elements();
    while (e.hasMoreElements()) {
      ModelAlt alt = (ModelAlt) e.nextElement();
      if (alt == null)
        continue;
      if (alt.isManagerModified())
        return true;
    }
    return false;
  }

  public void saveManagers() {
    Enumeration e = _modelForecastAltMgrs.elements();
    while (e.hasMoreElements()) {
      ModelAlt alt = (ModelAlt) e.nextElement();
      if (alt == null)
        continue;
      if (!alt.isManagerModified())
        continue;
      alt.saveModelManager();
    }
  }

  /**
   * Set the models in the run locked
   * 
   * @param parmTypes
   * @throws LockFailedException
   */
  public boolean setModelsLocked(int parmTypes) throws LockFailedException {
    // This stays true; failures are reported by throwing LockFailedException instead.
    boolean managersLocked = true;
    // lock DSS files
    int size = _altList.size();
    AltItem modelAltItem;
    ModelAlt model;
    for (int i = 0; i < size; i++) {
      modelAltItem = this._altList.get(i);
      if (modelAltItem == null) {
        continue;
      }
      if (modelAltItem.getAltIndex() == -1) {
        continue;
      }
      model = this.getModelAlt(modelAltItem);
      if (model == null) {
        System.out.println(this.getName() + ".setLocked: Failed to get ModelAlt "
            + modelAltItem.getAltName());
        System.out.println(this.getName() + ".setLocked: wkspName=" + this.getModelAltWorkspaceName()
            + " Classname=" + this.getModelAltClassName() + " index="
            + modelAltItem.getAltIndex());
        // unlock files we have already locked
        FileLock lock = new FileLock(UserId.getUserId(), parmTypes);
        FileLock unlock = FileLock.getUnlockForLock(lock);
        // Only models before position i have been locked, so only those are released before
        // throwing.
        for (int j = 0; j < i; j++) {
          model = this.getModelAlt(this._altList.get(j));
          if (model != null) {
            model.setLocked(unlock.getLockType());
          }
        }
        // throw an exception
        if (modelAltItem.getAltName() == null) {
          throw new LockFailedException(
              "Invalid or blank model alternative at model position "
                  + modelAltItem.getModelPosition());
        } else {
          throw new LockFailedException("Failed to load Model Alternative "
              + modelAltItem.getAltName());
        }
      }
      if (!model.setLocked(parmTypes)) {
        // only these lock types make a failed lock an error
        if (parmTypes == 4
            || parmTypes == 3
            || parmTypes == 6) {
          System.out.println(this.getName() + ".setLocked: Failed to get lock for ModelAlt "
              + model.getName());
          System.out.println(this.getName() + ".setLocked: wkspName=" + this.getModelAltWorkspaceName()
              + " Classname=" + this.getModelAltClassName() + " index="
              + modelAltItem.getAltIndex());
          // unlock files we have already locked
          FileLock lock = new FileLock(UserId.getUserId(), parmTypes);
          FileLock unlock = FileLock.getUnlockForLock(lock);
          for (int j = 0; j < i; j++) {
            model = this.getModelAlt(this._altList.get(j));
            if (model != null) {
              model.setLocked(unlock.getLockType());
            }
          }
          // throw exception
          if (modelAltItem.getAltName() == null) {
            throw new LockFailedException(
                "Invalid or blank model alternative at model position "
                    + modelAltItem.getModelPosition());
          } else {
            throw new LockFailedException("Failed to get Lock for Model Alternative "
                + model.getName());
          }
        }
      }
    }
    return managersLocked;
  }

  /**
   * get the string the identified this object uniquely in its simulation
   * 
   * @return the key for this object
   */
  public String getKey() {
    return getName();
  }

  /**
   * will unload all ModelForecast managers associated with this ForecastRun.
   */
  @Override
  public void unloading() {
    // Loaded trials are unloaded first, then every cached ModelAlt from this run's ModelAlt
    // workspace, and the cache is cleared so later lookups reopen them.
    ManagerProxyListContainer container = this._proxyList.getContainer();
    // unload trials
    if (_trials.size() > 0) {
      for (int i = 0; i < _trials.size(); i++) {
        SimulationRun trial = (SimulationRun) _trials.get(i);
        if (trial != null) {
          // unLoad trial
          _proxyList.unloadManager(trial.getIdentifier());
        }
      }
    }
    Enumeration e = _modelForecastAltMgrs.elements();
    while (e.hasMoreElements()) {
      ModelAlt malt = (ModelAlt) e.nextElement();
      container.unloadManager(getModelAltWorkspaceName(), malt.getIdentifier());
    }
    _modelForecastAltMgrs.clear();
  }

  public void unload() {
  }

  // ///////////////////////////////////////////////
  // MapObjectInterface methods
  // ///////////////////////////////////////////////

  /**
   * get the extent of this object
   */
  public WorldRect getExtent() {
    WorldRect rc = new WorldRect();
    // TODO getExtent implementation
    return rc;
  }

  /**
   * specify the extent of this object
   * 
   * @param rect
   *          Extent rectangle
   */
  public void setExtent(WorldRect rect) {
    // TODO setExtent implementation
  }

  /**
   * Get the MapIdentifier associated with this object.
   * 
   * @return MapIdentifier
   */
  @Override
  public MapIdentifier getMapIdentifier() {
    if (_mapId == null) {
      _mapId = new MapIdentifier(this.getIdentifier());
      _mapId.setName("Model Schematic");
      _mapId.setIsManager(true);
    }
    return _mapId;
  }

  // ///////////////////////////////////////////////
  // Manager methods
  // ///////////////////////////////////////////////

  /**
   * Set the Map identifier associated with this schematic
   */
  public void setMapIdentifier(MapIdentifier mapId) {
  }

  /**
   * Load this manager from its file.
   */
  public void load() {
    if (_identifier != null) {
      readFile(_identifier);
    }
  }

  public Vector getProgramOrder() {
    Vector v = new Vector(_altList.size());
    AltItem altItem;
    for (int i = 0; i < _altList.size(); i++) {
      altItem = _altList.get(i);
      if (altItem != null) {
        String model = altItem.getProgram();
        ProgramOrderItem poi;
        // Known programs start from a clone of their shared template, so changing the index does
        // not change the template; any other program gets a new item.
        if ("MFP".equalsIgnoreCase(model)) {
          poi = (ProgramOrderItem) ProgramOrderItem.MFP_MODEL.clone();
        } else if ("HFP".equalsIgnoreCase(model)) {
          poi = (ProgramOrderItem) ProgramOrderItem.HFP_MODEL.clone();
        } else if ("RSS".equalsIgnoreCase(model)) {
          poi = (ProgramOrderItem) ProgramOrderItem.RSS_MODEL.clone();
        } else if ("RAS".equalsIgnoreCase(model)) {
          poi = (ProgramOrderItem) ProgramOrderItem.RAS_MODEL.clone();
        } else if ("FIA".equalsIgnoreCase(model)) {
          poi = (ProgramOrderItem) ProgramOrderItem.FIA_MODEL.clone();
        } else {
          poi = new ProgramOrderItem(model, false);
        }
        if (poi != null) {
          poi.setInputModelNumber(altItem.getInputPosition());
          poi.setIndex(altItem.getModelPosition());// update program order number
          v.add(poi);
        }
      }

    }
    return v;
  }

  @Override
  public Object getFieldObject(Field fld) {
    try {
      // Reflective access for the ASCII serializer; if access is denied, the superclass handles
      // the field.
      return fld.get(this);
    } catch (IllegalAccessException e) {
      return super.getFieldObject(fld);
    }
  }

  @Override
  public boolean setFieldObject(Field fld, Object fobj) {
    try {
      fld.set(this, fobj);
      return true;
    } catch (IllegalAccessException e) {
      // Both access and type failures fall back to the superclass setter.
      return super.setFieldObject(fld, fobj);
    } catch (IllegalArgumentException e) {
      return super.setFieldObject(fld, fobj);
    }

  }

  @Override
  public void modifiedStateChanged(Modifiable mgr, boolean isModified) {
    ModelAlt alt = null;
    if (alt != null) {
      notifyModifiableListeners(alt, isModified);
    }
  }

  protected void notifyModifiableListeners(ModelAlt alt, boolean isModified) {
    if (_modifiableListeners == null)
      return;

    // Listeners are notified from last to first, so a listener that removes itself during the
    // callback does not cause the next one to be skipped.
    for (int i = _modifiableListeners.size() - 1; i >= 0; --i) {
      ((ModifiableListener) _modifiableListeners.get(i)).modifiedStateChanged(
          alt, isModified);
    }
  }

  public void setExpanded(boolean expanded) {
    _expanded = expanded;
  }

  public boolean isExpanded() {
    return _expanded;
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem(){
    return null;
  }
}
