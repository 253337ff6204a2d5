package hec.model;

/** The data of an object kept in a data list, as a storage hands it out: known by its id. */
public interface DataStruct
{
	/**
	 * The same id the object is kept under in its data list.
	 */
	long getId();
}
