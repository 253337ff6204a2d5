// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentProps: the members the project calls.
package hec.map.streamAlignment;

public interface StreamAlignmentProps
{
	default void read(java.io.BufferedReader a0) throws java.io.IOException
	{
	}
	default void reset()
	{
	}
	default void write(java.io.BufferedWriter a0) throws java.io.IOException
	{
	}
}
