package hec.model;

/** The data of an object kept in a data list, as a storage hands it out. */
public interface DataStruct
{
}
