package hec.heclib.util;

/**Holds an object that a method hands back through its argument.
 */
public class ObjectContainer
{
	/**
	 * Null until the called method sets it.
	 */
	public Object object;
}
