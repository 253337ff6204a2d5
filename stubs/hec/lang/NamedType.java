// Stand-in for hec.lang.NamedType (outside base library): an object with a name and a type, the object editor panels fill and save.
package hec.lang;

import hec.event.ModifiableListener;
import java.util.ArrayList;
import java.util.List;
import rma.lang.Modifiable;

import java.io.Serializable;

public abstract class NamedType implements Serializable
{
	protected int _index;
	private String _name;
	private String _description;	// the kind of object, as a chooser may show it

	public NamedType()
	{
	}

	public NamedType(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	/** @return the object's position among its kind */
	public int getIndex()
	{
		return _index;
	}

	protected boolean _modified;

	private boolean _ignoreModifiedEvents;

	private final transient List<ModifiableListener> _modifiableListeners = new ArrayList<>();

	public NamedType(String name)
	{
		_name = name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	public boolean getIgnoreModifiedEvents()
	{
		return _ignoreModifiedEvents;
	}

	public void setIgnoreModifiedEvents(boolean ignore)
	{
		_ignoreModifiedEvents = ignore;
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		_modifiableListeners.add(listener);
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		_modifiableListeners.remove(listener);
	}

	/** A part of this object changed: this object is modified too, unless such events are ignored. */
	public void modifiedStateChanged(Modifiable source, boolean modified)
	{
		if (!_ignoreModifiedEvents && modified)
		{
			setModified(true);
		}
	}

	/** Reflection hook of the ASCII serializer: the value of one of this class's fields; null if it cannot be read here. */
	public java.lang.Object getFieldObject(java.lang.reflect.Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return null;
		}
	}

	/** Reflection hook of the ASCII deserializer: sets one of this class's fields. @return whether it was set */
	public boolean setFieldObject(java.lang.reflect.Field field, java.lang.Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}

	// The members below are those that the model's managers and records override; a plain
	// named object has no workspace, data sets or time-series records of its own.

	/** @return the workspace folder this object is kept in; null when it belongs to none */
	public java.lang.String getWorkspacePath()
	{
		return null;
	}

	/** @return the path relative to the workspace folder: unchanged, as the object has no workspace */
	public java.lang.String getRelativePath(java.lang.String path)
	{
		return path;
	}

	public hec.model.ITSDataSet getInputITSDataSet()
	{
		return null;
	}

	public hec.model.ITSDataSet getOutputITSDataSet()
	{
		return null;
	}

	public hec.model.TSRecordProxy newTSRecordProxy(hec.model.TSLocation2 location)
	{
		return null;
	}

	public void printMessage(java.lang.String message)
	{
		System.out.println(message);
	}

	public void printLogMessage(java.lang.String message)
	{
		System.out.println(message);
	}

	public void printWarningMessage(java.lang.String message)
	{
		System.out.println("Warning: " + message);
	}

	public void printErrorMessage(java.lang.String message)
	{
		System.err.println(message);
	}
}
