// Stand-in for the outside interface hec.map.streamAlignment.StreamAlignmentProps: the stream drawing properties an
// application supplies (kept with the alignment file and in its own properties file).
package hec.map.streamAlignment;

public interface StreamAlignmentProps
{
	// The plain defaults (StreamAlignmentDrwPro's when the program names no class) keep nothing: they
	// skip the alignment file's entry, write and save none, and have nothing to reset.

	default void read(java.io.BufferedReader in) throws java.io.IOException
	{
	}

	default void reset()
	{
	}

	default void write(java.io.BufferedWriter out) throws java.io.IOException
	{
	}

	/** The default entry; plain defaults when the application keeps none. */
	default StreamAlignmentDPData getDrawingProperties()
	{
		return new StreamAlignmentDPData(-1);
	}

	default void saveProperties(int location)
	{
	}
}
