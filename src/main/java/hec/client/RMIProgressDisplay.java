package hec.client;

public interface RMIProgressDisplay
{
	default void setLogFile(java.lang.Object a0)
	{
	}
}
