package hec.io;

import hec.model.DataStruct;

/** An object a DBFDataStorage keeps as a record of a dBASE file, mapped column by column. */
public interface DBFSerializable extends DataStruct, AsciiSerializable
{
	DBFMappingClass getMappingInformation();

	/** Name of the tag the objects are found by id in. */
	String getIDTag();

	/** Name of the tag the objects are found by name (in upper case) in. */
	String getNameTag();

	/**
	 * A storage hands a new object its id through this; the result tells whether it was set.
	 */
	boolean setId(long id);
}
