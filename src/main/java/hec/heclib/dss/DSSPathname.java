package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;

/**
 * A record pathname "/A/B/C/D/E/F/" and its six parts: A basin, B location, C parameter,
 * D start date (or block), E interval, F version. A collection member has an F part
 * "C:nnnnnn|rest", nnnnnn being its sequence number.
 */
public class DSSPathname implements Serializable
{
	/**
	 * Always six non-null parts. Setters trim and upper-case, so pathnames compare by plain string
	 * equality.
	 */
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname() {}
	public DSSPathname(String pathname)
	{
		// A text that does not parse leaves all parts empty, i.e. "///////".
		setPathname(pathname);
	}

	/** @return 0, or -1 if the text does not hold six parts between slashes */
	public int setPathname(String pathname)
	{
		Vector<String> parts = parseDssPath(pathname);
		// On failure the parts keep their earlier values.
		if (parts == null) return -1;
		for (int i = 0; i < 6; i++) _parts[i] = parts.get(i);
		return 0;
	}
	/** @return the six parts, upper case and trimmed, or null if pathname is not "/A/B/C/D/E/F/" */
	public static Vector<String> parseDssPath(String pathname)
	{
		if (pathname == null) return null;
		String p = pathname.trim();
		if (!p.startsWith("/")) return null;
		// A missing closing slash is added, so "/A/B/C/D/E/F" is accepted. Limit -1 keeps empty
		// parts: "/A//C/D/E/F/" gives six parts with B empty.
		if (!p.endsWith("/")) p += "/";
		String[] s = p.substring(1, p.length() - 1).split("/", -1);
		if (s.length != 6) return null;
		Vector<String> parts = new Vector<>(6);
		for (String part : s) parts.add(part.trim().toUpperCase());
		return parts;
	}
	public String pathname()
	{
		return "/" + String.join("/", _parts) + "/";
	}
	public String getPathname()
	{
		return pathname();
	}
	@Override
	public String toString()
	{
		return pathname();
	}

	/** @return the six parts A to F */
	public String[] getParts()
	{
		// A copy, so callers cannot change the parts.
		return _parts.clone();
	}
	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }
	public String getAPart() { return _parts[0]; }
	public String getBPart() { return _parts[1]; }
	public String getCPart() { return _parts[2]; }
	public String getDPart() { return _parts[3]; }
	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }
	public void setAPart(String s) { setPart(0, s); }
	public void setBPart(String s) { setPart(1, s); }
	public void setCPart(String s) { setPart(2, s); }
	public void setDPart(String s) { setPart(3, s); }
	public void setEPart(String s) { setPart(4, s); }
	public void setFPart(String s) { setPart(5, s); }
	private void setPart(int i, String s)
	{
		_parts[i] = s == null ? "" : s.trim().toUpperCase();
	}

	/** @return the sequence "nnnnnn" of a collection member, or "" */
	public String getCollectionSequence()
	{
		String f = _parts[5];
		// The sequence is the six characters between "C:" and "|": "C:000012|RUN" gives "000012".
		return isCollectionFPart(f) ? f.substring(2, f.indexOf('|')) : "";
	}
	/** Makes this a collection member with the given sequence (null removes the sequence). */
	public void setCollectionSequence(Integer sequence)
	{
		String f = _parts[5];
		// The old sequence is stripped first, so setting twice does not nest prefixes.
		String rest = isCollectionFPart(f) ? f.substring(f.indexOf('|') + 1) : f;
		// %06d pads to six digits. A sequence above 999999 gives more digits, which puts "|" past
		// index 8, so the F part no longer counts as a collection.
		_parts[5] = sequence == null ? rest : String.format("C:%06d|%s", sequence, rest);
	}
	public void setCollectionSequence(int sequence)
	{
		setCollectionSequence(Integer.valueOf(sequence));
	}
	public static boolean isaCollectionPath(String pathname)
	{
		DSSPathname p = new DSSPathname(pathname);
		return isCollectionFPart(p.fPart());
	}
	/** @return true if both are members of one collection (same parts but the sequence) */
	public static boolean isSameCollection(String pathname1, String pathname2)
	{
		if (!isaCollectionPath(pathname1) || !isaCollectionPath(pathname2)) return false;
		DSSPathname p1 = new DSSPathname(pathname1);
		DSSPathname p2 = new DSSPathname(pathname2);
		// Both sequences become 0, so only the other parts are compared.
		p1.setCollectionSequence(0);
		p2.setCollectionSequence(0);
		return p1.pathname().equals(p2.pathname());
	}
	/**
	 * @param compareDPart false to ignore the D parts (time-series blocks of one series)
	 * @return true if the two pathnames name the same record
	 */
	public static boolean areSamePathnames(String pathname1, String pathname2, boolean compareDPart)
	{
		DSSPathname p1 = new DSSPathname(pathname1);
		DSSPathname p2 = new DSSPathname(pathname2);
		if (!compareDPart) {
			// Emptying both D parts makes blocks of one series compare equal. Pathnames that fail
			// to parse both read as empty parts and also compare equal.
			p1.setDPart("");
			p2.setDPart("");
		}
		return p1.pathname().equals(p2.pathname());
	}
	/** @return the part with each word capitalised, e.g. "RED RIVER" as "Red River" */
	public static String makeNice(String part)
	{
		// A null part throws.
		StringBuilder sb = new StringBuilder(part.length());
		boolean start = true;
		for (char c : part.toCharArray()) {
			sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// A word starts after any character that is not a letter or digit: "RED-RIVER" gives
			// "Red-River".
			start = !Character.isLetterOrDigit(c);
		}
		return sb.toString();
	}
	private static boolean isCollectionFPart(String f)
	{
		// Needs "C:", then six characters, then "|" at index 8; "C:000001|" is the shortest match.
		return f.length() >= 9 && f.startsWith("C:") && f.indexOf('|') == 8;
	}
}
