// Stand-in for the outside utility class rma.util.RMAIO: only the members the project calls.
package rma.util;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.CRC32;
import javax.swing.JOptionPane;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

public final class RMAIO
{
	private RMAIO()
	{
	}

	/**
	 * Path of a property file: the working directory's copy when there is one, else the one in the
	 * user's home directory.
	 */
	public static String getPropertyFilePath(String fileName)
	{
		File local = new File(System.getProperty("user.dir"), fileName);
		if (local.isFile())
		{
			return local.getAbsolutePath();
		}
		return new File(System.getProperty("user.home"), fileName).getAbsolutePath();
	}

	/** Integer value of the text, or Integer.MIN_VALUE when it is no integer. */
	public static int parseInt(String s)
	{
		if (s == null)
		{
			return Integer.MIN_VALUE;
		}
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return Integer.MIN_VALUE;
		}
	}

	public static int parseInt(String s, int defaultValue)
	{
		int i = parseInt(s);
		return i == Integer.MIN_VALUE ? defaultValue : i;
	}

	public static double parseDouble(String s, double defaultValue)
	{
		try
		{
			return Double.parseDouble(s.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	/** Value of the text, or Double.NEGATIVE_INFINITY (no value) when it is no number. */
	public static double parseDouble(String s)
	{
		return parseDouble(s, Double.NEGATIVE_INFINITY);
	}

	/** Value of a number, or of the object's text; Double.NEGATIVE_INFINITY when it is none. */
	public static double parseDouble(Object o)
	{
		return o instanceof Number ? ((Number) o).doubleValue() : parseDouble(o == null ? null : o.toString());
	}

	/** The number as text, without a trailing ".0" for whole numbers. */
	public static String toString(double value)
	{
		return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	public static String setPrecision2(double value, int decimals)
	{
		return String.format("%." + decimals + "f", value);
	}

	/** The text padded with spaces on the right to the width (not cut when longer). */
	public static String leftJustify(int width, String s)
	{
		return String.format("%-" + width + "s", s);
	}

	/** The text as HTML: its line breaks become <br>; null stays null. */
	public static String toHtmlString(String s)
	{
		return s == null ? null : "<html>" + s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</html>";
	}

	/** The part of "type=param" before the separator (the whole text when there is none). */
	public static String getType(String line, String separator)
	{
		int i = line.indexOf(separator);
		return (i < 0 ? line : line.substring(0, i)).trim();
	}

	/** The part of "type=param" after the separator ("" when there is none). */
	public static String getParam(String line, String separator)
	{
		int i = line.indexOf(separator);
		return i < 0 ? "" : line.substring(i + separator.length()).trim();
	}

	public static String replace(String s, String from, String to)
	{
		return s.replace(from, to);
	}

	/** The path with its separators turned into this system's, trimmed. */
	public static String parsePathName(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.trim().replace('\\', '/').replace('/', File.separatorChar);
	}

	/** The directory part of a file path (the path itself when it has no separator). */
	public static String getDirectoryFromPath(String path)
	{
		String parent = new File(path).getParent();
		return parent == null ? path : parent;
	}

	/** The path without the extension of its file name. */
	public static String getPathNoExtension(String path)
	{
		int i = path.lastIndexOf('.');
		return i <= Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path : path.substring(0, i);
	}

	/** Writes the line and a line end; a write error is printed, not thrown. */
	public static void fout(BufferedWriter out, String line)
	{
		try
		{
			out.write(line);
			out.newLine();
		}
		catch (IOException e)
		{
			System.out.println("RMAIO.fout: " + e);
		}
	}

	/** The file name of the path, after its last separator. */
	public static String getFileFromPath(String path)
	{
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/** Asks a yes/no question with a warning icon. @return JOptionPane.YES_OPTION or NO_OPTION */
	public static int postYesNoWarning(java.awt.Component parent, String message)
	{
		return javax.swing.JOptionPane.showConfirmDialog(parent, message, "Warning", javax.swing.JOptionPane.YES_NO_OPTION,
			javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	public static boolean pathsEqual(String a, String b)
	{
		if (a == null || b == null)
		{
			return a == b;
		}
		return new File(parsePathName(a)).getAbsoluteFile().toPath().normalize()
				.equals(new File(parsePathName(b)).getAbsoluteFile().toPath().normalize());
	}

	public static boolean isRelativePathTo(String base, String path)
	{
		return parsePathName(path).startsWith(parsePathName(base));
	}

	public static String getRelativePath(String base, String path)
	{
		if (!isRelativePathTo(base, path))
		{
			return path;
		}
		String rel = parsePathName(path).substring(parsePathName(base).length());
		return rel.startsWith(File.separator) ? rel.substring(1) : rel;
	}

	/** The text without the character at its start and end (as often as it stands there). */
	public static String trim(String s, char c)
	{
		int b = 0, e = s.length();
		while (b < e && s.charAt(b) == c) b++;
		while (e > b && s.charAt(e - 1) == c) e--;
		return s.substring(b, e);
	}

	/** The file path of a "file:" URL; any other text as it is. */
	public static String getFilePathFromUrl(String url)
	{
		return url.startsWith("file:") ? new File(java.net.URI.create(url.replace(" ", "%20"))).getPath() : url;
	}

	/** The file name of a path or URL without its directory and extension. */
	public static String getFileNameNoExtension(String path)
	{
		String name = getFileFromPath(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Asks a yes/no/cancel question with a warning icon. @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION */
	public static int postYesNoCancelWarning(java.awt.Component parent, String message)
	{
		return javax.swing.JOptionPane.showConfirmDialog(parent, message, "Warning", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
			javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	/** Long value of the text, or Long.MIN_VALUE when it is no integer. */
	public static long parseLong(String s)
	{
		return parseLong(s, Long.MIN_VALUE);
	}

	public static long parseLong(String s, long defaultValue)
	{
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	public static String removeChar(String s, char c)
	{
		return s == null ? null : s.replace(String.valueOf(c), "");
	}

	public static String removeNonPrintable(String s)
	{
		return s == null ? null : s.replaceAll("\\p{Cntrl}", "");
	}

	/** The extension of the file's name with its dot (".simrun"), "" when it has none. */
	public static String getFileExtension(String path)
	{
		String f = getFileFromPath(path);
		int i = f.lastIndexOf('.');
		return i < 0 ? "" : f.substring(i);
	}

	public static boolean isFullPath(String path)
	{
		return path != null && (new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\")
				|| (path.length() > 1 && path.charAt(1) == ':'));
	}

	/** The user name as a file name: characters a file name cannot hold become '_'. */
	public static String userNameToFileName(String user)
	{
		return user == null ? null : user.replaceAll("[\\\\/:*?\"<>| ]", "_");
	}

	/** The user name of a "domain\\user" or "user@host" id. */
	public static String userNameFromUserId(String userId)
	{
		if (userId == null)
		{
			return null;
		}
		int i = Math.max(userId.lastIndexOf('\\'), userId.lastIndexOf('/'));
		String u = userId.substring(i + 1);
		int at = u.indexOf('@');
		return at < 0 ? u : u.substring(0, at);
	}

	/** 0 and 1: Windows kinds, 2: Unix/Linux, 3: Mac. */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
		{
			return os.contains("95") || os.contains("98") ? 0 : 1;
		}
		return os.contains("mac") ? 3 : 2;
	}

	/** Minor Java version number: 2 for Java 1.2 and later. */
	public static int getJavaVersion()
	{
		return 2;
	}

	/** Words of the text, split at blanks;

 a quoted part stays one word. */
	public static Vector parseStringWithQuotes(String s)
	{
		Vector<String> v = new Vector<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(s == null ? "" : s);
		while (m.find())
		{
			v.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return v;
	}

	/** CRC-32 of the file's bytes;

 -1 when it cannot be read. */
	public static long getCheckSum(File file)
	{
		CRC32 crc = new CRC32();
		try (InputStream in = new FileInputStream(file))
		{
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
			{
				crc.update(b, 0, n);
			}
		}
		catch (IOException e)
		{
			return -1;
		}
		return crc.getValue();
	}

	/** The version properties a program ships as the resource "version.properties" beside its class. */
	public static Properties getAppVersionProperties(Class cls)
	{
		Properties p = new Properties();
		try (InputStream in = getJarVersionsFile(cls))
		{
			if (in != null)
			{
				p.load(in);
			}
		}
		catch (IOException e)
		{
		}
		return p;
	}

	public static InputStream getJarVersionsFile(Class cls)
	{
		return cls == null ? null : cls.getResourceAsStream("version.properties");
	}

	/** Version, build date: from the package of this program. */
	public static String[] getVersionStamp()
	{
		Package p = RMAIO.class.getPackage();
		String v = p == null ? null : p.getImplementationVersion();
		return new String[] {v == null ? "1.0" : v, getBuildMonthYear()};
	}

	public static String getBuildMonthYear()
	{
		return new java.text.SimpleDateFormat("MMMM yyyy").format(new java.util.Date());
	}

	public static void postError(Component parent, String message)
	{
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
