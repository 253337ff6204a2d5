// Stand-in for the outside class rma.lang.Modifiable: the members the project calls.
package rma.lang;

public interface Modifiable
{
	default void setModified(boolean modified)
	{
	}
	default boolean isModified()
	{
		return false;
	}
}
