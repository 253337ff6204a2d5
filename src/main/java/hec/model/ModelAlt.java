package hec.model;

public interface ModelAlt
{
	default java.lang.String getAltId()
	{
		return null;
	}
	default hec.io.Identifier getIdentifier()
	{
		return null;
	}
	default int getIndex()
	{
		return 0;
	}
	default hec.lang.ModelReference getModelRef()
	{
		return null;
	}
	default java.lang.String getName()
	{
		return null;
	}
	default boolean isManagerModified()
	{
		return false;
	}
	default void saveModelManager()
	{
	}
	default boolean setLocked(int a0)
	{
		return false;
	}
	default boolean setLocked(java.lang.Object a0)
	{
		return false;
	}
}
