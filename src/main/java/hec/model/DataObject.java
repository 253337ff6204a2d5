package hec.model;

/** An object kept in a data list under its id and name. */
public interface DataObject
{
	long getId();

	void setId(long id);

	String getName();
}
