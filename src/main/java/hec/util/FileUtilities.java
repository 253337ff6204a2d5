package hec.util;

import java.io.File;
import java.util.Vector;

/** File helpers of the client's file cache: deleting and listing directories, and text line ends. */
public class FileUtilities
{
	/** Deletes the directory with everything in it. @return whether it is gone */
	public static boolean deleteDirectory(File directory)
	{
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory()) deleteDirectory(files[i]);
			else files[i].delete();
		}
		return directory.delete() || !directory.exists();
	}

	/**
	 * Tells the kind of a file from its first bytes.
	 * @return 0 binary (a byte below a tab, or other control characters), 1 Unix text (lines end in LF),
	 * 2 PC text (lines end in CR LF)
	 */
	public static int getUnixPcFileType(byte[] bytes, int length)
	{
		boolean crLf = false;
		for (int i = 0; i < length; i++)
		{
			int b = bytes[i] & 0xff;
			if (b < 32 && b != '\t' && b != '\n' && b != '\r' && b != '\f' && b != 27) return 0;
			if (b == '\n' && i > 0 && bytes[i - 1] == '\r') crLf = true;
		}
		return crLf ? 2 : 1;
	}

	/** Every file (not directory) under the directory, at any depth. */
	public static Vector<File> listAllFiles(File directory)
	{
		Vector<File> all = new Vector<>();
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory()) all.addAll(listAllFiles(files[i]));
			else all.add(files[i]);
		}
		return all;
	}

	/**
	 * Translates the line ends of the first length bytes: fileType 1 (Unix text) LF to CR LF, 2 (PC
	 * text) CR LF to LF.
	 * @param newLength receives in [0] the length of the bytes returned
	 */
	public static byte[] translateUnixPcFile(int fileType, byte[] bytes, int length, int[] newLength)
	{
		byte[] out = new byte[fileType == 1 ? 2 * length : length];
		int n = 0;
		for (int i = 0; i < length; i++)
		{
			if (fileType == 1 && bytes[i] == '\n' && (i == 0 || bytes[i - 1] != '\r')) out[n++] = '\r';
			if (fileType == 2 && bytes[i] == '\r' && i + 1 < length && bytes[i + 1] == '\n') continue;
			out[n++] = bytes[i];
		}
		newLength[0] = n;
		return out;
	}
}
