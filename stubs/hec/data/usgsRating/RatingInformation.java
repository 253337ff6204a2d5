// Stand-in for the outside USGS rating library (hec.data.usgsRating): names of lookup behaviours.
package hec.data.usgsRating;

public class RatingInformation
{
	static final String[] BEHAVIORS = {"", "LINEAR", "LOGARITHMIC", "PREVIOUS", "NEXT", "NEAREST", "USGS", "", "", "", "",
		"ERROR", "NULL", "CLOSEST", "", "", "LOWER", "HIGHER"};

	/** @return the code of a behaviour name such as "LINEAR" or "ERROR" */
	public static byte getBehavior(String name)
	{
		for (int i = 0; i < BEHAVIORS.length; i++) {
			if (BEHAVIORS[i].length() > 0 && BEHAVIORS[i].equalsIgnoreCase(name == null ? "" : name.trim())) return (byte) i;
		}
		throw new RatingException("Unknown rating behavior: " + name);
	}
}
