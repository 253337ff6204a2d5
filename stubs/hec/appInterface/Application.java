// Stand-in for the outside class hec.appInterface.Application: the members the project calls.
package hec.appInterface;

public interface Application
{
	default void postError(java.lang.String a0, java.lang.String a1)
	{
	}
}
