package hec.model;

public interface Scheduler
{
	default boolean isModified()
	{
		return false;
	}
	default void logException(java.lang.Throwable a0)
	{
	}
	default void logMessage(java.lang.String a0)
	{
	}
	default void setModified(boolean a0)
	{
	}
}
