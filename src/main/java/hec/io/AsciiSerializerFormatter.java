package hec.io;

/**
 * Lays out the text of a serialized object for reading: each line indented by how deep it is nested in the objects,
 * arrays, collections and maps around it.
 */
public class AsciiSerializerFormatter implements AsciiSerializableConstants
{
	private static final String INDENT = "   ";

	public String format(String serialized)
	{
		StringBuilder out = new StringBuilder();
		int depth = 0;
		for (String line : serialized.split("\r?\n"))
		{
			// The type is the text before the first DELIM, or the whole line when there is none.
			String type = line.indexOf(DELIM) < 0 ? line : line.substring(0, line.indexOf(DELIM));
			// An END line is outdented before it is written, so it lines up with its BEGIN; depth
			// never drops below 0.
			if (type.startsWith(END)) depth = Math.max(0, depth - 1);
			out.append(INDENT.repeat(depth)).append(line).append('\n');
			// Indent after a BEGIN line, so its contents sit one level deeper.
			if (type.startsWith(BEGIN)) depth++;
		}
		return out.toString();
	}
}
