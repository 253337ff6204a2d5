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
	default void printErrorMessage(java.lang.String a0)
	{
	}
	default void printMessage(java.lang.String a0)
	{
	}
	default void printStatus(java.lang.String a0)
	{
	}
	default void printWarningMessage(java.lang.String a0)
	{
	}
	default void setProgress(int a0)
	{
	}
}
