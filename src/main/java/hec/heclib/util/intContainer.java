package hec.heclib.util;

import java.io.Serializable;

/**
 * An int that a called method fills in for its caller.
 */
public class intContainer implements Serializable
{
	/**
	 * 0 unless given.
	 */
	public int value;

	public intContainer() {}
	public intContainer(int value)
	{
		this.value = value;
	}
}
