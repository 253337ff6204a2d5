/*
 * Callbacks for reporting messages, status, progress and completion, plus a cancel poll; each
 * default does nothing, and isCanceled answers false.
 */
package hec.model;

public interface UserInterface
{
	default void computeComplete()
	{
	}
	default boolean isCanceled()
	{
		return false;
	}
	default void printErrorMessage(java.lang.String msg)
	{
	}
	default void printMessage(java.lang.String msg)
	{
	}
	default void printStatus(java.lang.String msg)
	{
	}
	default void printWarningMessage(java.lang.String msg)
	{
	}
	default void setProgress(int progress)
	{
	}
}
