package hec.model;

import hec.lang.DataObjectReference;

/** An object kept in a data list under its id and name, with a description and references to other objects. */
public interface DataObject extends DataStruct
{
	long getId();

	boolean setId(long id);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/** The objects this one refers to; null when it keeps none. */
	DataObjectReference[] getObjectReferences();

	/** @return false when the reference is not kept */
	boolean addObjectReference(DataObjectReference ref);
}
