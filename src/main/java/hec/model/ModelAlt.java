package hec.model;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.lang.WorkspaceNameFactory;

/**
 * A model alternative of a simulation run: the manager (.malt file) that a run's AltItem points at. It names the
 * alternative with a short id (the part of a trial key it fills) and refers to the model's own alternative through
 * its ModelReference: the model workspace, the manager class, the index of the alternative it was copied from (id)
 * and the index of its own copy (newId).
 */
public class ModelAlt extends Manager implements AsciiSerializable
{
	public static final String FILE_EXT = ".malt";

	private String _altId;
	private ModelReference _modelRef;

	@Override
	public void init()
	{
	}

	/** The alternative's short id; its name when none was given. */
	public String getAltId()
	{
		// A null or empty id falls back to the name.
		return _altId != null && _altId.length() > 0 ? _altId : getName();
	}

	public void setAltId(String altId)
	{
		_altId = altId;
		// Changing the id or the reference marks this file as needing a save.
		setModified(true);
	}

	public ModelReference getModelRef()
	{
		return _modelRef;
	}

	public void setModelRef(ModelReference modelRef)
	{
		_modelRef = modelRef;
		setModified(true);
	}

	/** The model workspace that holds the model's alternative. */
	private String getModelWorkspaceName()
	{
		// A null name from the factory maps to the "supplemental" workspace. _modelRef must be set
		// before this is called.
		String model = WorkspaceNameFactory.getWorkspaceName(_modelRef.wkspName, true);
		return model == null ? "supplemental" : model;
	}

	/** The model's alternative this one refers to, opened in the container that holds this one. */
	public Manager getManager()
	{
		// Null when there is no reference, or when the entry is not in a list that has a
		// container.
		if (_modelRef == null || _proxyList == null || _proxyList.getContainer() == null) return null;
		// newId: the alternative's own copy, not the one it was copied from.
		return _proxyList.getContainer().openManager(getModelWorkspaceName(), _modelRef.className, _modelRef.newId);
	}

	public boolean isManagerModified()
	{
		Manager mgr = getManager();
		// True if either file has unsaved changes; getManager asks the container to open the
		// model's alternative.
		return isModified() || mgr != null && mgr.isModified();
	}

	public void saveModelManager()
	{
		Manager mgr = getManager();
		// The model's alternative is saved in its own workspace first, then this file if it
		// changed.
		if (mgr != null) _proxyList.getContainer().saveManager(getModelWorkspaceName(), mgr);
		if (isModified()) _proxyList.saveManager(UserId.getUserId(), this);
	}

	/** Locks (or unlocks) this alternative's file and the model alternative's file with it. */
	@Override
	public boolean setLocked(int lockType)
	{
		// This file's lock must succeed before the model alternative's is tried. If the latter
		// fails, this one stays as set.
		if (!super.setLocked(lockType)) return false;
		Manager mgr = getManager();
		return mgr == null || mgr.setLocked(lockType);
	}

	/**
	 * Replaces the data of the model's alternative with the data of the alternative it was copied from (the one at
	 * the reference's id) in the container given: the watershed for a run, the simulation for a trial.
	 */
	public boolean refreshDataFile(ManagerProxyListContainer wksp)
	{
		Manager mgr = getManager();
		if (mgr == null || wksp == null) return false;
		// id: the alternative this one was copied from, looked up in wksp rather than in this
		// file's container.
		Manager orig = wksp.openManager(getModelWorkspaceName(), _modelRef.className, _modelRef.id);
		if (orig == null) return false;
		boolean refreshed = mgr.refreshData(orig);
		// The original is unloaded whether or not the refresh worked.
		wksp.unloadManager(getModelWorkspaceName(), orig.getIdentifier());
		return refreshed;
	}

	@Override
	public boolean writeFile(Identifier id)
	{
		// Success is decided by the ASCII write below; the base write's result is not used.
		super.writeFile(id);
		if (!HecAsciiSerializer.write(this, id.getFile())) return false;
		// Cleared only after a successful write, so a failed save leaves the alternative marked
		// modified.
		setModified(false);
		return true;
	}

	@Override
	public boolean readFile(Identifier id)
	{
		if (!HecAsciiDeserializer.read(this, id.getFile())) return false;
		// Cleared only after a successful read.
		setModified(false);
		return true;
	}
}
