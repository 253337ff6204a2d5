package hec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Text helpers: null-safe comparison, splitting and joining, regular-expression replace
 * with flags, and unpacking of compressed, encoded text.
 */
public class TextUtil
{
	public static boolean equals(String a, String b)
	{
		// Two nulls count as equal; a null never equals a non-null string.
		return a == null ? b == null : a.equals(b);
	}
	/** @return the pieces of text between the separators (kept empty pieces) */
	public static String[] split(String text, String separator)
	{
		// Quoting makes the separator literal, so "." or "|" split as plain text. The limit -1
		// keeps trailing empty pieces: "a,,b," gives a, "", b, "".
		return text.split(Pattern.quote(separator), -1);
	}
	public static String join(String separator, String[] pieces)
	{
		return String.join(separator, pieces);
	}
	/** @param flags "I" ignore case, "M" multi-line, "S" dot matches new lines */
	public static String replaceAll(String text, String regex, String replacement, String flags)
	{
		int f = 0;
		// Null flags mean none, and upper-casing lets "i" work as "I"; other letters are ignored.
		String fl = flags == null ? "" : flags.toUpperCase();
		if (fl.indexOf('I') >= 0) f |= Pattern.CASE_INSENSITIVE;
		if (fl.indexOf('M') >= 0) f |= Pattern.MULTILINE;
		if (fl.indexOf('S') >= 0) f |= Pattern.DOTALL;
		// The replacement follows Matcher rules, so "$1" and backslashes are special in it.
		return Pattern.compile(regex, f).matcher(text).replaceAll(replacement);
	}
	public static String replaceAll(String text, String regex, String replacement)
	{
		return replaceAll(text, regex, replacement, "");
	}
	/**
	 * @param encoding "base64": the text is the base64 form of gzip or zlib compressed text
	 * @return the text unpacked
	 */
	public static String uncompress(String text, String encoding) throws IOException
	{
		if (!"base64".equalsIgnoreCase(encoding)) throw new IOException("Unknown encoding: " + encoding);
		// Only the ends are trimmed; the basic decoder still rejects line breaks inside the text.
		byte[] bytes = Base64.getDecoder().decode(text.trim());
		// Only the gzip magic bytes 1f 8b select gzip; anything else, including input under two
		// bytes, is read as a zlib stream.
		boolean gzip = bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
		try (InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(bytes)) : new InflaterInputStream(new ByteArrayInputStream(bytes))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
