/*
 * Base data object that carries an id, a link to the data list that stores it, a set of references
 * to other data objects, and a list of observers. loadData resolves those references, and save
 * stores this object through its data list before saving each referenced object already in memory.
 * Name, description and modified changes are pushed outward: the first two go to referenced
 * objects and the last goes to the data list. Events are sent to every observer that implements
 * the matching listener type. Only the id and the reference list survive Java serialization; every
 * other field starts over at its default.
 */
package hec.model;

import hec.event.AbstractDataListener;
import hec.event.DataChangeEvent;
import hec.event.DataChangeListener;
import hec.event.LockEvent;
import hec.event.LockListener;
import hec.io.AsciiSerializable;
import hec.lang.DataObjectReference;
import hec.lang.NamedType;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.Vector;

public abstract class AbstractDataObject extends NamedType implements DataObject, AsciiSerializable {
    
    static final long serialVersionUID = -2323954421457016036L;
	/**
	 * Holds Long.MIN_VALUE until setId or the two-argument constructor assigns an id.
	 */
	protected long _id = Long.MIN_VALUE;
    protected transient CommonDataList _dataList = null;
    protected Vector _objRefs = null;
	protected transient boolean _loaded=false;
    protected transient Vector _observerList = null;
    protected transient boolean _outOfDateData = false;
    protected transient boolean _isLocked = false;
    protected transient DataObject _parent = null;
    /**
     * Changed only through incrementRefCnt and decrementRefCnt; removeObjectReference in a
     * referring object lowers the referenced object's count.
     */
    transient int _refCnt = 0;
    protected transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    
    public AbstractDataObject() {
        super();
    }

    public AbstractDataObject(long id, CommonDataList datalist) {
        this();
        _id=id;
        _dataList=datalist;
    }
     // JavaBean Listener Methods
    public void addPropertyChangeListener(PropertyChangeListener l) {
		_propertyChangeSupport.addPropertyChangeListener(l);
	}
	public void addPropertyChangeListener(String propversion, PropertyChangeListener l) {
		_propertyChangeSupport.addPropertyChangeListener(propversion,l);
	}
	
	public void removePropertyChangeSupport(PropertyChangeListener l) {
		_propertyChangeSupport.removePropertyChangeListener(l);
	}
	public void removePropertyChangeSupport(String propversion, PropertyChangeListener l) {
		_propertyChangeSupport.removePropertyChangeListener(propversion,l);
	}
   
    public boolean setId(long id) { _id=id; return true;}
    public long getId() { return _id; }

    /**
     * These delegate to the data list, so setDataList or the two-argument constructor must run
     * first; with a null list they throw NullPointerException.
     */
    public CommonDataListContainer getCommonDataListContainer() { return _dataList.getCommonDataListContainer(); }
    public boolean setDataList(CommonDataList datalist) { _dataList=datalist; return true;}

    public int getGmtOffset() { return _dataList.getGmtOffset(); }
    public int getUnitSystem() { return _dataList.getUnitSystem(); }

    public CommonDataList getDataList() {
        return _dataList;
    }
    
    public boolean loadId() { return true; }
    /**
     * Returns true in every case. A reference whose load fails is marked not loadable, so later
     * calls skip it instead of retrying. When _loaded is already true the method returns before
     * the out-of-date flag is cleared.
     */
    public boolean loadData() {
		if (_loaded) return true;
        if (_objRefs != null) {
            for (int i=0; i<_objRefs.size(); i++) {
                DataObjectReference ref = (DataObjectReference) _objRefs.elementAt(i);
                if (ref != null && ref.isLoadable()) {
                    if (!ref.loadObjectRef(this)) {
                        ref.setLoadable(false);
                    }
                }
            }
        }
		_outOfDateData = false;
        return true;
    }

    public DataObjectReference[] getObjectReferences() {
        // Gives null rather than an empty array when no reference was ever added; the array is a
        // fresh snapshot, so changing it leaves the list alone.
        if (_objRefs == null) return null;

        DataObjectReference[] refs = new DataObjectReference[_objRefs.size()];
        _objRefs.copyInto(refs);
        return refs;
    }
    public boolean addObjectReference(DataObjectReference ref) {
        // The vector is created even when the add is then rejected; null and equal references
        // (Vector.contains uses equals) are refused with false, which keeps entries distinct.
        if (_objRefs == null) _objRefs = new Vector();
        if (ref != null && !_objRefs.contains(ref)) {
            _objRefs.addElement(ref);
            return true;
        }
        return false;
    }
    public void removeObjectReference(int pos) {

		// The reference is loaded first so that the object it points at can have its count lowered
		// before the entry goes. Any exception ends the call quietly, and whatever ran before it
		// stands. Entries are distinct, so removeElement drops exactly the one found at pos.
		if(_objRefs == null || _objRefs.size() < pos) return;
		try
		{
			DataObjectReference dor = (DataObjectReference) _objRefs.elementAt(pos);
			if(dor != null)
			{
				dor.loadObjectRef(this);
				DataObject obj = (DataObject)dor.getObject();
				if(obj != null)
				{
					obj.decrementRefCnt();
				}
				_objRefs.removeElement(dor);
			}	
		} catch(Exception ex) { }

    }
	public void removeObjectReference(DataObjectReference ref) {

		// Same steps as the positional form; a reference not in the list is ignored.
		if(_objRefs == null || ref == null) return;
		try
		{
			if(!_objRefs.contains(ref)) return;
			ref.loadObjectRef(this);
			DataObject obj = (DataObject)ref.getObject();
			if(obj != null)
			{
				obj.decrementRefCnt();
			}
			_objRefs.removeElement(ref);
		} catch(Exception ex) { }

	}
    public boolean save() {
        // The result is true whatever the data list's save did. No load is attempted for
        // references, so one whose getObject gives null is skipped, and each saved child goes on
        // to save its own loaded references.
        _dataList.saveObject(this);
        // Save all children too whenever saving a parent.
        if (_objRefs != null) {
            for (int i=0; i<_objRefs.size(); i++) {
                DataObjectReference ref = (DataObjectReference) _objRefs.elementAt(i);
                // Reference might not be loaded...
                DataObject dObj = (DataObject)ref.getObject();
                if (dObj != null) {
                    dObj.save();
                }
           }
       }
        return true;
    }
    public void addObserver(AbstractDataListener doo) {
        // Observers are kept distinct, and the list is created on the first add.
        if (_observerList == null) {
            _observerList = new Vector();
        }
        if (_observerList.contains(doo)) {
            return;
        }
        _observerList.addElement(doo);
    }
    public void removeObserver(AbstractDataListener doo) {
        if (_observerList != null) {
            _observerList.removeElement(doo);
        }
    }
    public void reload() {
        DataChangeEvent event = new DataChangeEvent(2,
         getId(), "", getClass().getName());
        // Observers are told before the flag is set, so during DataChanged the out-of-date flag
        // still holds its previous value.
        fireDataChangeEvent(event);
        _outOfDateData = true;
    }
    public void delete() {
        DataChangeEvent event = new DataChangeEvent(3,
         getId(), "", getClass().getName());
        fireDataChangeEvent(event);
    }
    public void fireDataChangeEvent(DataChangeEvent dce) {
        if (dce == null) return;

        // The size is re-read on each pass. Only observers that also implement DataChangeListener
        // receive the event; the rest are passed over.
        for(int i=0; _observerList != null && i<_observerList.size(); i++) {
            AbstractDataListener adl = (AbstractDataListener)_observerList.elementAt(i);
            if (adl instanceof DataChangeListener) {
                DataChangeListener dcl = (DataChangeListener)adl;
                dcl.DataChanged(dce);
            }
        }
    }
    public void DataChanged(DataChangeEvent event) {
    }
    public void locked(boolean lock, String user) {

        // With no observers the method returns before setLocked, so the lock flag keeps its old
        // value. Otherwise the flag is set first, and each LockListener observer then gets the
        // same event.
        if (_observerList == null || _observerList.size() == 0) {
            return;
        }
        LockEvent event = new LockEvent(this.getId(), user, getClass().getName(), lock);
        setLocked(lock);
        for(int i=0; i<_observerList.size(); i++) {
            AbstractDataListener adl = (AbstractDataListener)_observerList.elementAt(i);
            if (adl instanceof LockListener) {

                LockListener ll = (LockListener)adl;
                ll.locked(event);
            }
        }
    }
    public void setLocked(boolean locked) { _isLocked = locked; }
    public boolean getLocked() { return _isLocked; }
    public DataStruct getData() { return null; }
    public boolean isLoaded() { return _loaded; }
    public void setName(String name) {
        super.setName(name);
        // If this object is referenced by another child class,
        // it needs to be updated.
        if (_objRefs == null) return;
        for (int i=0; i<_objRefs.size(); i++) {
            DataObjectReference ref = (DataObjectReference)_objRefs.elementAt(i);
            // Each referenced object is loaded and given the same name. An unresolved reference
            // gives a null object here and is skipped.
            ref.loadObjectRef(this);
            DataObject obj = (DataObject)ref.getObject();
            if (obj != null) obj.setName(name);
        }
    }

    public void setDescription(String desc) {
        super.setDescription(desc);
        // If this obj is referenced by another child class, 
        // it needs to be updated.
        if (_objRefs == null) return;
        for (int i=0; i<_objRefs.size(); i++) {
            DataObjectReference ref = (DataObjectReference)_objRefs.elementAt(i);
            // Same propagation as setName, for the description, skipping an unresolved
            // reference.
            ref.loadObjectRef(this);
            DataObject obj = (DataObject)ref.getObject();
            if (obj != null) obj.setDescription(desc);
        }
    }
    public void setParent(DataObject parent) { _parent = parent; }
    public DataObject getParent() { return _parent; }
    public void incrementRefCnt() { _refCnt++; }
    public void decrementRefCnt() { _refCnt--; }
    public int getRefCnt() { return _refCnt; }

    /** copy data from the passed object into this object.
     *  This can be a full or partial copy (up to the derived
     *  object to implement).
     */
    public void copyInto(DataObject dobj) {
        if (dobj == null) return;

        // Through setName and setDescription, the copied name and description also reach every
        // object this one references.
        setName(dobj.getName());
        setDescription(dobj.getDescription());
        setId(dobj.getId());
    }

    /** The data list hands in the object's data as a DataStruct: copied as a DataObject. */
    public void copyInto(DataStruct dstruct) {
        // The argument must also be a DataObject; any other DataStruct makes the cast throw
        // ClassCastException.
        copyInto((DataObject) dstruct);
    }
    
    public void setModified(boolean b) {
    	super.setModified(b);
    	// Only a change to modified is passed up to the data list, and only while modified events
    	// are not ignored; clearing the flag here leaves the list's flag as it was.
    	if (b && (_dataList != null) && (!getIgnoreModifiedEvents())) {
    		_dataList.setModified(b);
    	}
    }
    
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
			// IllegalArgumentException covers a value of the wrong type or a field not declared on
			// this object's class; both fall back to the superclass.
			return super.setFieldObject(fld,fobj);
		}
	}
	
}
