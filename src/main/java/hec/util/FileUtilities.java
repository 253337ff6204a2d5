package hec.util;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/** File helpers of the transfers between client and server: whole directories, and the line ends of text files. */
public class FileUtilities
{
	/** Deletes the directory with all it holds; true when it is gone. */
	public static boolean deleteDirectory(File dir)
	{
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			// Subdirectories are emptied first, because File.delete removes a directory only when
			// it is empty.
			if (files[i].isDirectory()) deleteDirectory(files[i]);
			else files[i].delete();
		}
		// A directory that is already gone counts as deleted.
		return dir.delete() || !dir.exists();
	}

	/** 0 for binary bytes (a zero byte among the first len), 2 for PC text (CR/LF line ends), else 1 (Unix text). */
	public static int getUnixPcFileType(byte[] bytes, int len)
	{
		for (int i = 0; i < len; i++)
		{
			// Any zero byte marks binary, even one past the first line end.
			if (bytes[i] == 0) return 0;
		}
		for (int i = 0; i < len; i++)
		{
			// Only the first line end decides: "a\r\nb\nc" is type 2.
			if (bytes[i] == '\n') return i > 0 && bytes[i - 1] == '\r' ? 2 : 1;
		}
		return 1;
	}

	/** All files below the directory (in its subdirectories too). */
	public static Vector listAllFiles(File dir)
	{
		Vector files = new Vector();
		File[] list = dir.listFiles();
		// listFiles gives null for a non-directory or a read error; that yields an empty list.
		if (list == null) return files;
		Arrays.sort(list);
		for (File f : list)
		{
			if (f.isDirectory()) files.addAll(listAllFiles(f));
			else files.add(f);
		}
		return files;
	}

	/**
	 * The first len bytes with their line ends turned: Unix text (fileType 1) gets CR/LF, PC text (2) LF; the new
	 * length goes into newLen[0].
	 */
	public static byte[] translateUnixPcFile(int fileType, byte[] bytes, int len, int[] newLen)
	{
		// At worst every byte is LF and gains a CR, so twice len always fits: 3 LFs become 6
		// bytes.
		byte[] out = new byte[len * 2];
		int n = 0;
		for (int i = 0; i < len; i++)
		{
			// An LF already after a CR stays as it is.
			if (fileType == 1 && bytes[i] == '\n' && (i == 0 || bytes[i - 1] != '\r')) out[n++] = '\r';
			// Only a CR right before an LF is dropped; a lone CR stays.
			if (fileType == 2 && bytes[i] == '\r' && i + 1 < len && bytes[i + 1] == '\n') continue;
			out[n++] = bytes[i];
		}
		newLen[0] = n;
		return out;
	}
}
