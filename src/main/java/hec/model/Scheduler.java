/*
 * Every default here reports nothing modified and ignores messages, exceptions and flags.
 */
package hec.model;

public interface Scheduler
{
	default boolean isModified()
	{
		return false;
	}
	default void logException(java.lang.Throwable t)
	{
	}
	default void logMessage(java.lang.String msg)
	{
	}
	default void setModified(boolean modified)
	{
	}
}
