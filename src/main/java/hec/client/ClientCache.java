/*
 * Keeps a local disk cache of files from a remote workspace served over RMI, and decides per file
 * whether to open the cached copy or fetch it from the server. A static cache mode, shared by
 * every instance, selects the behaviour. Two hashtables hold the state: _remoteFiles maps
 * normalized paths to the modification times from the server listing, and _cachedFiles keeps only
 * the entries whose local copy carries the same time. loadWorkspaceCacheLists fills both tables,
 * openCachedFile consults them and calls downloadFile, addFileToCache records each download, and
 * saveCachedList writes the list back to disk. The bulk download and upload methods report into an
 * optional ProgressDialog and finish with JOptionPane summaries.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.FilePath;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.util.FileUtilities;
import hec.util.ProgressDialog;
import hec.util.ZipUtility;

import java.awt.Dialog;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.FileCachingLoggingMarker;

/**
 * HEC ClientApp file caching support code
 */

public class ClientCache
{
	/**
	 * Its fine level gates every diagnostic printout in this class, and also whether
	 * saveRemoteList writes its debug file.
	 */
	private static final MarkingClassLogger FILE_CACHE_LOGGER = MarkingClassLogger.forMarkingClass(FileCachingLoggingMarker.class);

	/**
	 * Each constant carries an integer code, a display name and a tooltip; the integer codes are
	 * also copied into the static int constants below.
	 */
	public enum CacheMode
	{
		CACHED_NO_NETWORK(0, "Cached only - no network",
			"Uses only cached watershed and data files on your PC only.  No network access will be made."),
		CACHED_DBI_NETWORKED(1, "Cached with network",
			"Uses only cached watershed files, but updates data from network servers."),
		NORMAL_CACHED(2, "Normal",
			"Uses local cached files when present, other files from the server and saves to local cache."),
		RELOAD_CACHE(3, "Reload cache", "Always uses watershed files from the server and saves them to local cache."),
		NO_CACHE(4, "No caching", "No caching");

		/**
		 * Codes run 0 to 4 in declaration order, which is what lets CACHE_MODES and
		 * CACHE_TOOL_TIPS be indexed by mode code.
		 */
		public final int mode;
		public final String name;
		public final String tooltip;

		CacheMode(int mode, String name, String tooltip)
		{
			this.mode = mode;
			this.name = name;
			this.tooltip = tooltip;
		}

		public int getMode()
		{
			return mode;
		}

		public String getName()
		{
			return name;
		}

		public String getTooltip()
		{
			return tooltip;
		}

		/**
		 * Printing a constant, or placing it in a list, shows its display name rather than the
		 * enum name.
		 */
		@Override
		public String toString()
		{
			return getName();
		}
	}

	/**
	 * Plain int aliases, so _cacheMode is compared as an int throughout. LOCAL (5) has no enum
	 * constant and no entry in CACHE_MODES or CACHE_TOOL_TIPS.
	 */
	public static final int CACHED_NO_NETWORK = CacheMode.CACHED_NO_NETWORK.getMode();
	public static final int CACHED_DBI_NETWORKED = CacheMode.CACHED_DBI_NETWORKED.getMode();
	public static final int NORMAL_CACHED = CacheMode.NORMAL_CACHED.getMode();
	public static final int RELOAD_CACHE = CacheMode.RELOAD_CACHE.getMode();
	public static final int NO_CACHE = CacheMode.NO_CACHE.getMode();
	public static final int LOCAL = 5;

	/**
	 * The order follows the mode codes, so CACHE_MODES[m] and CACHE_TOOL_TIPS[m] describe mode m
	 * for m from 0 to 4.
	 */
	public static final String[] CACHE_MODES = {
		CacheMode.CACHED_NO_NETWORK.getName(),
		CacheMode.CACHED_DBI_NETWORKED.getName(),
		CacheMode.NORMAL_CACHED.getName(),
		CacheMode.RELOAD_CACHE.getName(),
		CacheMode.NO_CACHE.getName()
	};
	public static final String[] CACHE_TOOL_TIPS = {
		CacheMode.CACHED_NO_NETWORK.getTooltip(),
		CacheMode.CACHED_DBI_NETWORKED.getTooltip(),
		CacheMode.NORMAL_CACHED.getTooltip(),
		CacheMode.RELOAD_CACHE.getTooltip(),
		CacheMode.NO_CACHE.getTooltip()
	};

	/**
	 * Static, so every instance shares one mode. The LOCAL default makes getCachingEnabled false
	 * and getCachedFilePath return null until setCacheMode is called.
	 */
	protected static int _cacheMode = LOCAL;
	/**
	 * These paths are relative to the workspace directory; getCachedFilePath maps them into the
	 * cache before they are read or written.
	 */
	protected String _cachedIndexFilename = "shared/cachedFiles.txt";
	protected String _remoteIndexFilename = "shared/remoteFiles.txt";
	/**
	 * Keys are lower-case paths, cut to start at "watershed/" when that text appears after the
	 * first character; values are remote modification-time strings.
	 */
	protected Hashtable<String,String> _cachedFiles;
	protected Hashtable<String,String> _remoteFiles;
	ClientApp _app;
	/**
	 * A null _cacheWatershedDir is computed lazily by getCacheWatershedDir from the root and the
	 * server URL.
	 */
	String _cacheRootDir, _cacheWatershedDir; // root is multi-server, watershed is for one
	/**
	 * When null, getCacheWatershedDir fills it from the application's server URL.
	 */
	String _url;
	/**
	 * Set only while a with-progress operation is running. The transfer methods update it, and
	 * they show their summary or error dialogs only when it is non-null.
	 */
	ProgressDialog _progressBar = null;

	public ClientCache(ClientApp app, String url)
	{
		_app = app;
		_url = url;
		// Computes the default root, which needs _app already assigned.
		resetCache();
	}

    public ClientCache(ClientApp app)
	{
		_app = app;
		_url = null;
		resetCache();
	}

	/**
	 * Empties both tables and restores the default root. Clearing _cacheWatershedDir makes the
	 * next getCacheWatershedDir rebuild it from the current root and URL.
	 */
	public void resetCache()
	{
		_cachedFiles = new Hashtable<String, String>();
		_remoteFiles = new Hashtable<String, String>();
		_cacheRootDir = getDefaultCacheDirectory();
		_cacheWatershedDir = null;
	}

	/**
	 * The value is stored without validation and affects every instance at once.
	 */
	public static void setCacheMode(int cacheMode)
	{
		_cacheMode = cacheMode;
	}

	public static int getCacheMode()
	{
		return _cacheMode;
	}

	/**
	 * True for LOCAL (5), CACHED_NO_NETWORK (0) and CACHED_DBI_NETWORKED (1); false for 2, 3, 4
	 * and any other value.
	 */
	public static boolean isLocal()
	{
		if (_cacheMode == LOCAL)
		{
			return true;
		}
		if (_cacheMode == CACHED_NO_NETWORK)
		{
			return true;
		}
		if (_cacheMode == CACHED_DBI_NETWORKED)
		{
			return true;
		}
		return false;
	}

	/**
	 * Runs only in NORMAL_CACHED or RELOAD_CACHE. It rebuilds _remoteFiles from the server
	 * listing. In NORMAL_CACHED it also reads the local index file and replaces _cachedFiles with
	 * the entries whose times still match the server. Any exception is printed and swallowed, so
	 * the tables may be left unchanged.
	 */
	public void loadWorkspaceCacheLists()
	{
		if (_cacheMode != NORMAL_CACHED && _cacheMode != RELOAD_CACHE)
		{
			return;
		}

		String baseDir = ClientApp.getWorkspaceDir();
		try
		{
			String [] remoteNames = getRemoteNames();
			// With no listing, both tables keep whatever they already held.
			if (remoteNames == null || remoteNames.length == 0)
			{
				return;
			}

			String localFileNameList = baseDir + "/" + _cachedIndexFilename;
			// Example: start dir "/srv/app" and workspace "/srv/app/ws" give
			// "ws/shared/cachedFiles.txt" under the watershed cache directory. The result is null
			// in LOCAL mode, or when the application start dir is unknown, and in that case
			// neither table is rebuilt.
			String localWkspFiles = this.getCachedFilePath(localFileNameList);
			if (localWkspFiles != null)
			{
				_remoteFiles = getHashedFileList(remoteNames);
				if (_cacheMode == NORMAL_CACHED)
				{
					File localFile = new File(localWkspFiles);
					if (localFile.exists())
					{
						_cachedFiles = getCachedFileList(_remoteFiles, localFile);
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("ClientCache: getCompressedFileNamesAndInfo: RMI error getting file " +
				"list for "+baseDir+" Error:"+e);
		}
		// The remote list is written only for diagnostics; nothing in this class reads it back.
		if (FILE_CACHE_LOGGER.atFine().isEnabled())
		{
			saveRemoteList();
		}
	}

	/**
	 * Asks the server for a zipped listing of the workspace directory that leaves out ".bak"
	 * files, then unzips it into lines with the base directory inserted before each name. It
	 * returns null in other modes, when there is no workspace, when the reply is empty, or when
	 * any exception occurs.
	 */
	protected String[] getRemoteNames()
	{
		if (_cacheMode != NORMAL_CACHED && _cacheMode != RELOAD_CACHE)
		{
			return null;
		}

		String baseDir = ClientApp.getWorkspaceDir();
		try
		{
			if (baseDir == null)
			{
				return null;
			}
			String [] exclude = new String[1];
			exclude[0] = ".bak";
			byte [] compressedNames = ((RmiFileManager)_app.getFileManager().getRemote()).getCompressedFileNamesAndInfo(_app.getUser(),
				baseDir, exclude);
			if (compressedNames == null || compressedNames.length == 0)
			{
				return null;
			}

			return uncompressFileNames(compressedNames, baseDir);
		}
		catch(Exception e)
		{
			System.out.println("ClientCache: getCompressedFileNamesAndInfo: RMI error getting file " +
					"list for "+baseDir+" Error:"+e);
		}

		return null;
	}

	/**
	 * Only the root argument takes effect; an empty string keeps the current root. A watershed
	 * directory that has already been computed is kept, so a new root reaches it only while
	 * _cacheWatershedDir is still null.
	 */
	public void setCachingEnabled(boolean cachingEnabled, String cacheRootDir)
	{
		if (cacheRootDir.length() > 0)
		{
			_cacheRootDir = cacheRootDir;
		}
	}

	public String getCacheDirectory()
	{
		return _cacheRootDir;
	}

	/**
	 * True for modes 0 to 3; false for LOCAL and NO_CACHE.
	 */
	public boolean getCachingEnabled()
	{
		if (_cacheMode != LOCAL && _cacheMode != NO_CACHE)
		{
			return true;
		}

		return false;
	}

	/**
	 * Unzips the listing and splits it on '\n'. Each line is expected to hold two space-separated
	 * fields followed by a name, and baseDir is inserted right after the second space. Example:
	 * "123 456 a.txt" with baseDir "/w" becomes "123 456 /w/a.txt". Lines with fewer than two
	 * spaces are kept as they are. Text after the last newline is dropped.
	 */
	public static String[] uncompressFileNames(byte[] compressedFileNames, String baseDir)
	{
		// Input under two bytes gives null. If unzip returns null, the result is an empty array
		// instead.
		if (compressedFileNames == null || compressedFileNames.length < 2)
		{
			return null;
		}
		Vector<String> names = new Vector<>();
		byte[] uncompressed = ZipUtility.unzip(compressedFileNames);
		if (uncompressed != null)
		{
			int beg = 0, len, idx;
			for (int i=0; i<uncompressed.length; ++i)
			{
				if (uncompressed[i] == '\n')
				{
					len = i - beg;
					String name = new String(uncompressed, beg, len);
					idx = name.indexOf(" ");
					if (idx > 0)
					{
						if (baseDir != null)
						{
							idx++;
							idx = name.indexOf(" " , idx);
							if (idx > 0)
							{
								idx++;
								if (idx < name.length())
								{
									name = name.substring(0, idx) + baseDir + "/" + name.substring(idx);
								}
								else
								{
									// When the second space ends the line, baseDir is appended
									// without a slash.
									name = name + baseDir;
								}
							}
						}
					}

					names.add(name);
					beg = i+1;
				}
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Copies without text translation, then records the path in _cachedFiles, provided it appears
	 * in _remoteFiles.
	 */
	public boolean downloadFile(Identifier remoteId, Identifier localId)
	{
		boolean success = downloadFile(remoteId, localId, false);
		if (success)
		{
			addFileToCache(localId);
		}
		return success;
	}

	/**
	 * Resolves the remote HecFile, if it is missing, through an RMI openFile. It creates
	 * directories locally, builds missing parent directories, then streams the bytes in 32 KB
	 * chunks, optionally translating line ends. It returns false when an id is null, the remote
	 * file cannot be opened, a directory cannot be created, the stream is null, or an IOException
	 * occurs. It never updates the cache tables.
	 */
	public boolean downloadFile(Identifier remoteId, Identifier localId, boolean translateCrLf)
	{
		if (remoteId == null)
		{
			System.out.println("ClientCache: downloadFile: no remote file id specified or " +
				"remote file is null");
			return false;
		}

		HecFile remoteFile = remoteId.getFile();
		if (remoteFile == null)
		{
			try
			{
				// The reopened id replaces the caller's id from here on, so all later reads use
				// the opened file.
				remoteId =
					((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), remoteId);
				if (remoteId == null)
				{
					System.out.println("ClientCache: downloadFile: no remote file id specified or " +
						"remote file is null");
					return false;
				}
				remoteFile = remoteId.getFile();
			}
			catch(RemoteException re)
			{
				System.out.println("openWatershed:rmi error opening file " + remoteId.getPath() +
					" "+re);
				return false;
			}

			if (remoteFile == null)
			{
				System.out.println("ClientCache: downloadFile: no remote file id specified or " +
					"remote file is null");
				return false;
			}
		}
		// Turns off the HecFileImpl's own local-file caching before its stream is read.
		if (remoteFile instanceof HecFileImpl)
		{
			((HecFileImpl)remoteFile).setCacheLocalFile(false);
		}
		if (localId == null)
		{
			System.out.println("ClientCache: downloadFile: no local file id specified");
			return false;
		}

		// The local id's file must be a java.io.File or null; any other HecFile type fails this
		// cast.
		File localFile = (File)localId.getFile();
		if (localFile == null)
		{
			localFile = new File(localId.getPath());
			if (localFile == null)
			{
				System.out.println("ClientCache: downloadFile: no local file specified");
				return false;
			}
		}

		// For a remote directory only the local directory tree is created; nothing is copied, and
		// the result is true.
		if (remoteFile.isDirectory())
		{
			localFile.mkdirs();
			return true;
		}

		if (!localFile.exists())
		{
			File parentDir = localFile.getParentFile();
			if (!parentDir.exists())
			{
				parentDir.mkdirs();
			}
			if (!parentDir.exists())
			{
				System.out.println("ClientCache: downloadFile: failed to create local directory "+parentDir.getAbsolutePath());
				return false;
			}
		}

		String name;
		if (FILE_CACHE_LOGGER.atFine().isEnabled())
		{
			if (remoteId.getFile() != null)
			{
				name = remoteId.getFile().getPath();
			}
			else
			{
				name = remoteId.getPath();
			}
			System.out.println("ClientCache: downloadFile from: " + name);

			if (localId.getFile() != null)
			{
				name = localId.getFile().getPath();
			}
			else
			{
				name = localId.getPath();
			}
			System.out.println("ClientCache: downloadFile to:   "+ name);
		}

		ByteArrayInputStream reader = null;
		FileOutputStream writer = null;
		try
		{
			reader = remoteId.getFile().getByteArrayInputStream();
			writer = new FileOutputStream(localId.getPath());
			if (reader == null)
			{
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					if (remoteId.getFile() != null)
					{
						name = remoteId.getFile().getPath();
					}
					else
					{
						name = remoteId.getPath();
					}
					System.out.println("ClientCache: downloadFile:" +
						"Failed to get stream for source file\n"	+ name);
				}
				return false;
			}

			// line feeds are only translated on Windows
			if (!ClientApp.isOsWindows())
			{
				translateCrLf = false;
			}

			byte[] bytes = new byte[32768];
			int len;
			boolean first = true;
			int fileType = 0;

			// file type: 0 = binary, 1 = unix text, 2 = PC text
			while ((len = reader.read(bytes)) > 0)
			{
				if (translateCrLf)
				{
					if (first)
					{
						first = false;
						// The file type is detected once, from the first chunk, and then applied
						// to every later chunk.
						fileType = FileUtilities.getUnixPcFileType(bytes, len);
						if (FILE_CACHE_LOGGER.atFine().isEnabled())
						{
							if (fileType == 0)
							{
								System.out.println("Binary file download: "+remoteId.getFile().getPath());
							}
							else if (fileType == 1)
							{
								System.out.println("Text file download (LF to CR/LF): "+remoteId.getFile().getPath());
							}
							else if (fileType == 2)
							{
								System.out.println("Text file download (raw): "+remoteId.getFile().getPath());
							}
						}
						// PC text already has CR/LF, so it is written raw by treating it as
						// binary. Only Unix text (type 1) gets LF expanded to CR/LF.
						if (fileType == 2)
						{
							fileType = 0;
						}
					}
					if (fileType > 0)
					{
						// The one-element array is an out parameter through which the translator
						// returns the new byte count.
						int[] newLen = new int[1];
						bytes = FileUtilities.translateUnixPcFile(fileType, bytes, len, newLen);
						len = newLen[0];
					}
				}
				writer.write(bytes, 0, len);
			}
			writer.flush();
		}
		catch (IOException ioe)
		{
			System.out.println("ClientCache: downloadFile: failed to download " + remoteId.getPath()
				+ "\nto " + localId.getPath());
			System.out.println("ClientCache: downloadFile: Error " + ioe);
			return false;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
				if (writer != null)
				{
					writer.close();
				}
			}
			catch (IOException ioe)
			{
				// A failed close makes the call return false, and because this return sits in
				// finally it replaces any result the try block had chosen.
				return false;
			}
		}

		return true;
	}

	/**
	 * The local path becomes absolute with forward slashes. The method checks that the remote file
	 * exists and opens it over RMI before copying. It returns false when there is no application
	 * or file manager, when the file is missing or cannot be opened, or on any exception. It does
	 * not touch the cache tables.
	 */
	public boolean downloadFile(String remoteName, String localName, boolean translateCrLf)
	{
		File localFile = new File(localName);
		Identifier localId = new Identifier(localFile.getAbsolutePath().replace('\\', '/'));

		if (ClientApp.app() == null)
		{
			return false;
		}
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if (fm == null)
		{
			return false;
		}
		String user = ClientApp.app().getUser();
		try
		{
			if (!fm.fileExists(remoteName))
			{
				return false;
			}

			Identifier id = new Identifier(remoteName);
			Identifier newId = fm.openFile(user, id);
			if (newId == null)
			{
				return false;
			}

			return downloadFile(newId, localId, translateCrLf);
		}
		catch (Exception rmie)
		{
			System.out.println("Unable to download file "+remoteName);
			System.out.println(rmie);
			return false;
		}
	}

	/**
	 * Hands downloadAll(true) to the dialog as its Runnable. downloadAll then reports into the
	 * dialog through _progressBar.
	 */
	public void downloadAllWithProgress()
	{
		_progressBar = new ProgressDialog((Dialog)null, 1, false);
		_progressBar.setTitle("Download Files");
		Runnable run = new Runnable() {
			@Override
			public void run() {
				downloadAll(true);
			}
		};

		_progressBar.setRunnable(run);
		_progressBar.setVisible(true);
		_progressBar.toFront();
	}

	/**
	 * Fetches the watershed listing and opens each existing file through openCachedFile, with
	 * forced download and text translation, counting the files it opens. Only when a progress
	 * dialog is set does it show the summary and save the cached list. An exception ends the loop,
	 * is reported, and clears _progressBar; the count so far is still returned.
	 */
	public int downloadAll(boolean force /* force download even if already cached */)
	{
		String user = ClientApp.app().getUser(), mess;
		Identifier cid;
		int idx;
		int count = 0;
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		String [] remoteNames = getWatershedFiles();
		if (remoteNames == null)
		{
			remoteNames = new String[0];
		}
		if (_progressBar != null)
		{
			_progressBar.setCurrentSize(remoteNames.length);
		}
		try
		{
			for (int i=0; i<remoteNames.length; ++i)
			{
				// Each name costs server round trips: one existence check and one open.
				if (fm.fileExists(remoteNames[i]))
				{
					Identifier id = new Identifier(remoteNames[i]);
					Identifier newId = fm.openFile(user, id);
					if (newId != null)
					{
						cid = openCachedFile(newId, force, true); // use unix text translation
						if (cid != null)
						{
							count++;
							if (_progressBar != null)
							{
								_progressBar.setCurrentValue(count);
								mess = count + " of " + remoteNames.length;
								// The message names the next file after its last '/'. Example:
								// "/a/b/c.dss" gives "c.dss". A name without a slash after index 0
								// adds nothing.
								if (i < remoteNames.length-1)
								{
									idx = remoteNames[i+1].lastIndexOf('/');
									if (idx > 0)
									{
										mess += "; downloading "+remoteNames[i+1].substring(idx+1);
									}
								}
								_progressBar.setString(mess);
								if (_progressBar.canceled())
								{
									break;
								}
							}
						}
					}
				}
			}
			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				if (_progressBar.canceled())
				{
					mess = "Download canceled.\n " + count + " files downloaded.";
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
				}
				else if (count == remoteNames.length)
				{
					mess = count + " of " + remoteNames.length + " downloaded";
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					mess = count + " of " + remoteNames.length + " downloaded";
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.WARNING_MESSAGE);
				}
				// save the list of what has been cached so far
				saveCachedList();
			}
			return count;
		}
		catch (Exception rmie)
		{
			System.out.println("Error in downloading files");
			System.out.println(rmie);
			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				_progressBar = null;
				JOptionPane.showMessageDialog(null, "Error during download:\n"+rmie.toString(),
					"Download", JOptionPane.ERROR_MESSAGE);
			}
		}
		return count;
	}

	/**
	 * A running size of 0 means the progress value starts from this file alone.
	 */
	public boolean uploadFile(String localName, String remoteName, boolean translateCrLf)
	{
		return uploadFile(localName, remoteName, translateCrLf, 0);
	}

	/**
	 * Tries newFile first and falls back to openFile when that returns null. An existing read-only
	 * target is refused. runningSize is the number of bytes already transferred by earlier files,
	 * and uploadFile adds to it for progress. Any exception gives false.
	 */
	public boolean uploadFile(String localName, String remoteName, boolean translateCrLf, int runningSize)
	{
		if (ClientApp.app() == null)
		{
			return false;
		}

		File localFile = new File(localName);
		if (!localFile.exists())
		{
			return false;
		}

		Identifier localId = new Identifier(localFile.getAbsolutePath().replace('\\', '/'));
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if (fm == null)
		{
			return false;
		}
		String user = ClientApp.app().getUser();
		try
		{
			Identifier id = new Identifier(remoteName);
			Identifier newId = fm.newFile(user, id);
			if (newId == null) newId = fm.openFile(user, id);
			if (newId.getFile().exists() && newId.isReadOnly())
			{
				System.out.println("Upload file - File Does Not have Write Access!\n"+remoteName);
				return false;
			}
			if (newId == null)
			{
				return false;
			}
			return uploadFile(localId, newId, translateCrLf, runningSize);
		}
		catch (Exception e)
		{
			System.out.println("Unable to upload file "+localName);
			System.out.println(e);
			return false;
		}
	}

	/**
	 * Mirrors downloadFile in the other direction. A local directory only creates the remote
	 * directory. Otherwise the local bytes are copied into the remote file's output stream with
	 * compression off. When translation applies, PC text (type 2) has CR/LF reduced to LF, while
	 * Unix text is sent raw. Error dialogs appear only while a progress dialog is set.
	 */
	public boolean uploadFile(Identifier localId, Identifier remoteId, boolean translateCrLf,
		int runningSize)
	{
		if (remoteId == null || remoteId.getFile() == null)
		{
			System.out.println("ClientCache: uploadFile: no remote file id specified or " +
				"remote file is null");
			return false;
		}

		HecFile remoteFile = remoteId.getFile();
		if (remoteFile instanceof HecFileImpl)
		{
			((HecFileImpl)remoteFile).setCacheLocalFile(false);
		}
		if (localId == null)
		{
			System.out.println("ClientCache: uploadFile: no local file id specified");
			return false;
		}

		File localFile = (File)localId.getFile();
		if (localFile == null)
		{
			localFile = new File(localId.getPath());
			if (localFile == null)
			{
				System.out.println("ClientCache: uploadFile: no local file specified");
				return false;
			}
		}

		if (FILE_CACHE_LOGGER.atFine().isEnabled())
		{
			System.out.println("ClientCache: uploadFile from: " + localId.getPath());
			System.out.println("ClientCache: uploadFile to:   "+ remoteId.getPath());
		}

		if (localFile.isDirectory())
		{
			remoteId.getFile().mkdirs();
			return true;
		}

		FileInputStream reader = null;
		ByteArrayOutputStream writer = null;
		try
		{
			reader = new FileInputStream(localFile);
			remoteId.getFile().setUseCompression(false);
			writer = remoteId.getFile().getByteArrayOutputStream();
			if (reader == null)
			{
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					System.out.println("ClientCache: uploadFile: " +
						"Failed to get stream for source file\n" + localFile.getPath());
				}
				return false;
			}
			if (writer == null)
			{
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					System.out.println("ClientCache: uploadFile: " +
						"Failed to get stream for remote file\n" + remoteId.getFile().getPath());
				}
				return false;
			}

			// line feeds are only translated on Windows
			if (!ClientApp.isOsWindows())
			{
				translateCrLf = false;
			}

			byte[] bytes = new byte[32768];
			int len;
			boolean first = true;
			int fileType = 0;
			// file type: 0 = binary, 1 = unix text, 2 = PC text
			while ((len = reader.read(bytes)) > 0)
			{
				// Example: a second file uploaded after a 1000-byte first file starts at 1000, and
				// after one full 32768-byte chunk the progress value is 33768. The progress
				// maximum is the byte total that upload set.
				runningSize += len;
				// A separate reference keeps bytes as the fixed 32 KB read buffer, even when the
				// translator returns a new array.
				byte[] translatedBytes = bytes;
				if (translateCrLf)
				{
					if (first)
					{
						first = false;
						fileType = FileUtilities.getUnixPcFileType(bytes, len);
						if (FILE_CACHE_LOGGER.atFine().isEnabled())
						{
							if (fileType == 0)
							{
								System.out.println("Binary file uploadFile: "+localFile.getPath());
							}
							else if (fileType == 1)
							{
								System.out.println("Text file uploadFile (raw): "+localFile.getPath());
							}
							else if (fileType == 2)
							{
								System.out.println("Text file uploadFile (CR/LF to LF): "+localFile.getPath());
							}
						}
						// Unix text already uses bare LF, so it is sent unchanged by treating it
						// as binary.
						if (fileType == 1)
						{
							fileType = 0;
						}
					}
					if (fileType > 0)
					{
						int[] newLen = new int[1];
						translatedBytes = FileUtilities.translateUnixPcFile(fileType, bytes, len, newLen);
						len = newLen[0];
					}
				}
				writer.write(translatedBytes, 0, len);
				if (_progressBar != null)
				{
					_progressBar.setCurrentValue(runningSize);
				}
			}
			writer.flush();
		}
		catch (Exception ioe)
		{
			System.out.println("ClientCache: uploadFile: failed to upload " + localFile.getPath()
				+ "\nto " + remoteId.getPath());
			System.out.println("ClientCache: uploadFile: Error " + ioe);
			ioe.printStackTrace();
			if (_progressBar != null)
			{
				String message = "Error uploading file " + localFile.getPath()
					+ "\nto " + remoteId.getPath() + "\nError: "
					+ ioe.toString();
				JOptionPane.showMessageDialog(null, message, "Error during file transfer",
					JOptionPane.ERROR_MESSAGE);
			}

			return false;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
				if (writer != null)
				{
					writer.close();
				}
			}
			catch (IOException ioe)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the table loaded by loadWorkspaceCacheLists when it holds entries. Otherwise it fetches
	 * the listing from the server and counts its lines.
	 */
	public int getNumberWatershedFiles()
	{
		if (_remoteFiles.size() > 0)
		{
			return _remoteFiles.size();
		}
		String [] remoteNames = getRemoteNames();
		if (remoteNames != null)
		{
			return remoteNames.length;
		}
		return 0;
	}

	/**
	 * Fetches the listing on every call, skips "#" lines, and keeps the text after the second
	 * space, which is the path uncompressFileNames built. Example: "123 456 /w/a.dss" gives
	 * "/w/a.dss". Both spaces must come before the last two characters. It returns null when there
	 * is no listing.
	 */
	public String[] getWatershedFiles()
	{
		String[] remoteNames = getRemoteNames();
		if (remoteNames == null || remoteNames.length == 0)
		{
			return null;
		}
		Vector<String> names = new Vector<>(remoteNames.length);
		int count = 0;
		for (int i=0; i<remoteNames.length; ++i)
		{
			String line = remoteNames[i];
			if (!line.startsWith("#"))
			{
				int idx1 = line.indexOf(" ");
				if (idx1 > 0 && idx1 < line.length()-2)
				{
					int idx2 = idx1+1;
					idx2 = line.indexOf(" ", idx2);
					if (idx2 > 0 && idx2 < line.length()-2)
					{
						String filename = line.substring(idx2+1);
						names.add(filename);
					}
				}
			}
		}
		return names.toArray(new String[1]);
	}

	/**
	 * Counts files whose local copy matched the server time at load time, or that were downloaded
	 * since.
	 */
	public int getNumberCachedFiles()
	{
		return _cachedFiles.size();
	}

	/**
	 * Uses the cache without forcing a download and without line-end translation.
	 */
	public Identifier openCachedFile(Identifier remoteId)
	{
		return openCachedFile(remoteId, false, false);
	}

	/**
	 * Returns a local id for the cached copy, or the remote id through checkRemoteID. The remote
	 * path is used when the application is not networked, no cache directory exists, the mode is
	 * NO_CACHE, the path cannot be mapped, or a download fails. A download happens when forced, in
	 * RELOAD_CACHE, when the local file is missing, or when the path is not in _cachedFiles. A
	 * null id gives null.
	 */
	protected Identifier openCachedFile(Identifier remoteId,
										boolean forceDownload,
										boolean translateCrLf
										)
	{
		if (remoteId == null)
		{
			return null;
		}

		if (!_app.isNetworked())
		{
			return checkRemoteID(remoteId);
		}
		String cacheDir = getCacheWatershedDir();
		if (cacheDir == null)
		{
			return checkRemoteID(remoteId);
		}

		HecFile file = remoteId.getFile();
		if (file != null && !file.isNetworked() && !file.exists())
		{
			// With the file cleared, downloadFile and checkRemoteID obtain a fresh file from the
			// server instead of using this one.
			remoteId.setFile(null); // prevent sending non-existing file error messages
		}

		String remotePath = remoteId.getPath().replace('\\', '/');
		if (!useCachedFile(remotePath))
		{
			return checkRemoteID(remoteId);
		}

		String localPath = getCachedFilePath(remotePath);
		if (localPath == null)
		{
			return checkRemoteID(remoteId);
		}
        File localFile = new File(localPath);
		Identifier localId = new Identifier(localFile.getAbsolutePath().replace('\\', '/'));
		boolean download = forceDownload;
		if (_cacheMode == RELOAD_CACHE)
		{
			download = true;
		}
		if (!localFile.exists())
		{
			download = true;
		}
		if (!isFileCached(remotePath))
		{
			download = true;
		}
		if (download)
		{
			if (FILE_CACHE_LOGGER.atFine().isEnabled())
			{
				System.out.println("ClientCache: Attempting download of file "
					+ remoteId.getPath() + "\nto " + localId.getPath());
			}
			boolean gotLocal = downloadFile(remoteId, localId, translateCrLf);
			if (!gotLocal)
			{
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					System.out.println("ClientCache: Download file failed, using remote ID");
				}
				return checkRemoteID(remoteId); // just open the remote file
			}
			else
			{
				// This records the download only if the path is in _remoteFiles. Otherwise the
				// file is still used, but it will be downloaded again next time.
				addFileToCache(localId.getPath());
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					System.out.println("ClientCache: Download success, using local copy");
				}
			}
		}
		else
		{
			if (FILE_CACHE_LOGGER.atFine().isEnabled())
			{
				System.out.println("ClientCache: Using locally cached file " + localId.getPath());
				System.out.println("ClientCache: instead of remote         " + remoteId.getPath());
			}
		}

		// change the local ID's HEC File path
		HecFile localHecFile = new HecFileImpl(new FilePath(localId.getPath(), remoteId.getPath()));
		// The returned id carries the local path, while its HecFile is built from both the local
		// and the remote path.
		localId.setFile(localHecFile);
		return localId;  // same file in a different place
	}

	/**
	 * Maps a remote absolute path into the watershed cache directory. A path under the application
	 * start dir loses that prefix. Any other path loses the longest run of leading start-dir
	 * components it shares. Example: start "/srv/app" with "/srv/data/x.dss" keeps "/srv/" as the
	 * shared prefix, giving cacheDir + "/data/x.dss". The result is null in LOCAL mode, with no
	 * start dir, or when not even the first component matches.
	 */
	public String getCachedFilePath(String remotePath)
	{
		if (_cacheMode == LOCAL)
		{
			return null;
		}
		if (remotePath == null) return null;
		if (_app == null || _app.getAppStartDir() == null)
		{
			return null;
		}
		String cachePath = remotePath, tmpPath, token, lastGoodPath;
		tmpPath = null; lastGoodPath = null;
		if (!cachePath.startsWith(_app.getAppStartDir()))
		{
			// some local partial match
			StringTokenizer tokenizer = new StringTokenizer(_app.getAppStartDir(), "/");
			while (tokenizer.hasMoreTokens())
			{
				token = tokenizer.nextToken()+"/";
				if (tmpPath == null)
				{
					// Gives the first component a leading slash so the prefixes compare as
					// absolute paths, such as "/srv/".
					if ("/".equals("/") && !token.startsWith("/"))
					{
						token = "/" + token;
					}
					tmpPath = token;
				}
				else
				{
					tmpPath = tmpPath.concat(token);
				}
				if (cachePath.startsWith(tmpPath))
				{
					lastGoodPath = tmpPath;
				}
				else
				{
					// Components are matched only as a contiguous run from the start, so the first
					// mismatch ends the search.
					break;
				}
			}

			if (lastGoodPath == null)
			{
				if (FILE_CACHE_LOGGER.atFine().isEnabled())
				{
					System.out.println("ClientCache: getCachedFilePath: failed to " +
							"build local path for " + remotePath);
				}
				return null;
			}
			cachePath = cachePath.substring(lastGoodPath.length(), cachePath.length());
		}
		else
		{
			// The +1 skips the separator after the start dir. Example: "/srv/app/ws/a" becomes
			// "ws/a".
			cachePath = remotePath.substring(_app.getAppStartDir().length()+1, remotePath.length());
		}

		String cacheDir = getCacheWatershedDir();

		cachePath = cacheDir + "/" + cachePath;
		// Forward slashes are forced so Windows separators from the cache root do not mix with the
		// remote path.
		cachePath = cachePath.replace("\\", "/");
		return cachePath;
	}

	/**
	 * Takes the application's simple class name from Class.toString ("class a.b.Tool" gives
	 * "Tool"). A class with no package keeps its "class " prefix, since no period follows it. On
	 * Windows the name goes under APPDATA, or under user.home plus "Application Data" when APPDATA
	 * is unset; on other systems it goes directly under user.home. "cache" is then appended.
	 */
	public String getDefaultCacheDirectory()
	{
		String appName = _app.getClass().toString();
		int period = appName.lastIndexOf(".");
		if (period > 0)
		{
			appName = appName.substring(period+1);
		}
		String osName = System.getProperty("os.name");
		String localUserDir;

		if (osName.toLowerCase().startsWith("windows"))
		{
			String appData = System.getenv("APPDATA");
			if (appData != null)
			{
				localUserDir = appData + File.separator + appName;
			}
			else
			{
				localUserDir = System.getProperty("user.home") + File.separator + "Application Data"
					+ File.separator + appName;
			}
		}
		else
		{
			localUserDir = System.getProperty("user.home") + File.separator + appName;
		}
		String defaultDir = localUserDir + File.separator + "cache";

		if (FILE_CACHE_LOGGER.atFine().isEnabled())
		{
			System.out.println("ClientCache: getDefaultCacheDirectory: user.home is " +
				System.getProperty("user.home"));
			System.out.println("ClientCache: getDefaultCacheDirectory: Dir is " + defaultDir);
		}
		return defaultDir;
	}

	public void setCacheWatershedDir(String cacheWatershedDir)
	{
		_cacheWatershedDir = cacheWatershedDir;
	}

	/**
	 * Computed once and reused until resetCache or setCacheWatershedDir. When the root sits under
	 * the default cache directory, a per-server folder is added so that several servers do not
	 * share files. Custom roots get "Watershed" directly beneath them.
	 */
	public String getCacheWatershedDir()
	{
		if (_cacheWatershedDir == null)
		{
			String cacheRootDir = getCacheDirectory();
			String defaultDir = getDefaultCacheDirectory();
			if (cacheRootDir.startsWith(defaultDir))
			{
				// get url for watershed directory
				if (_url == null)
				{
					_url = _app.getAppServerUrl();
				}
				if (_url != null && _url.length()>0)
				{
					String server = RMAIO.removeNonPrintable(_url);
					server = RMAIO.removeChar(server, ' ');
					if (server.startsWith("//"))
					{
						// Only the host part is kept for "//host/..." forms. Example:
						// "//srv1.local:1099/name" gives "srv1.local:1099", and the character
						// removals below turn it into "srv1local1099".
						int idx = server.indexOf("/", 2);
						if (idx > 0)
						{
							server = server.substring(2, idx); // pull out just the host name
						}
					}
					// These removals leave a string usable as a single folder name.
					server = RMAIO.removeChar(server, File.separatorChar);
					server = RMAIO.removeChar(server, ':');
					server = RMAIO.removeChar(server, ',');
					server = RMAIO.removeChar(server, '.');
					server = RMAIO.removeChar(server, '*');
					server = RMAIO.removeChar(server, '?');
					server = RMAIO.removeChar(server, '>');
					server = RMAIO.removeChar(server, '<');

					cacheRootDir = cacheRootDir + File.separator + server;
				}

				_cacheWatershedDir = cacheRootDir + File.separator + "Watershed";
			}
			else
			{
				_cacheWatershedDir = _cacheRootDir + File.separator + "Watershed";
			}
		}

		return _cacheWatershedDir;
	}

	/**
	 * The answer depends only on the mode: false for NO_CACHE and true for every other mode,
	 * including LOCAL. The filename is not consulted.
	 */
	public boolean useCachedFile(String filename)
	{
		if (_cacheMode == CACHED_NO_NETWORK)
		{
			return true;
		}
		if (_cacheMode == CACHED_DBI_NETWORKED)
		{
			return true;
		}
		if (_cacheMode == NO_CACHE)
		{
			return false;
		}
		// default is to look for file in cache
		return true;
	}

	public boolean isFileCached(String filename)
	{
		// The same normalization as addFileToCache and getHashedFileList(String[]) keeps the keys
		// comparable. Example: "/srv/App/Watershed/x/a.dss" becomes "watershed/x/a.dss".
		filename = filename.toLowerCase();
		int idx = filename.indexOf("watershed/");
		// A path that already starts with "watershed/" has index 0 and is used whole, which gives
		// the same key.
		if (idx > 0)
		{
			filename = filename.substring(idx);
		}
		String modTime = _cachedFiles.get(filename);
		if (modTime == null)
		{
			return false;
		}

		// the file system is not checked here; the cached list is trusted
		return true;
	}

	public boolean addFileToCache(Identifier id)
	{
		String path = id.getPath();
		return addFileToCache(path);
	}

	/**
	 * Copies the remote modification time into _cachedFiles, so the saved index matches the server
	 * on the next load. It returns false, and records nothing, when the path is not in
	 * _remoteFiles.
	 */
	public boolean addFileToCache(String filename)
	{
		filename = filename.toLowerCase();
		int idx = filename.indexOf("watershed/");
		if (idx > 0)
		{
			filename = filename.substring(idx);
		}
		String modTime = _remoteFiles.get(filename);
		if (modTime == null)
		{
			return false;
		}

		_cachedFiles.put(filename, modTime);
		return true;
	}

	/**
	 * Writes two "#" header lines, then one "modTime path" line per entry, to the cache copy of
	 * the index file. loadWorkspaceCacheLists reads this file back through
	 * getHashedFileList(File). Nothing is written when the list is empty, outside NORMAL_CACHED
	 * and RELOAD_CACHE, or when the path cannot be mapped. Write errors are ignored.
	 */
	public void saveCachedList()
	{
		if (_cachedFiles == null || _cachedFiles.isEmpty()) return;
		String line;
		if (_cacheMode != NORMAL_CACHED && _cacheMode != RELOAD_CACHE)
		{
			return;
		}
		if (isLocal()) return;
		String filename = _app.getWorkspace().getWorkspacePath()+"/"+_cachedIndexFilename;
		filename = getCachedFilePath(filename);
		if (filename == null) return;

		File file;
		PrintWriter writer;
		try
		{
			file = new File(filename);
			file.getParentFile().mkdirs();
			writer = new PrintWriter(file);

			line = "# Cached files:  Last mod time (remote), file name";
			writer.println(line);
			line = "#";
			writer.println(line);

			Enumeration<String> keys = _cachedFiles.keys();
			while (keys.hasMoreElements())
			{
				// Keys are already lower case, so the lookup below finds them.
				String path = keys.nextElement().toLowerCase();
				String modTime = _cachedFiles.get(path);
				line = modTime + " " + path;
				writer.println(line);
			}
			writer.close();
		}
		catch(Exception e) {}
		return;
	}

	/**
	 * Writes the same "modTime path" format for _remoteFiles. It is only called when fine logging
	 * is on. Write errors are ignored.
	 */
	protected void saveRemoteList()
	{
		if (_remoteFiles == null || _remoteFiles.isEmpty()) return;
		String line;
		String filename = ClientApp.getWorkspaceDir()+"/"+_remoteIndexFilename;
		filename = getCachedFilePath(filename);

		File file;
		PrintWriter writer;
		file = new File(filename);
		try
		{
			// make sure parent directory exists
			if (!file.exists())
			{
				File parentDir = file.getParentFile();
				if (!parentDir.exists())
				{
					parentDir.mkdirs();
				}
				if (!parentDir.exists())
				{
					System.out.println("ClientCache: saveRemoteList: failed to create " +
						"local directory "+parentDir.getAbsolutePath());
					return;
				}
			}
			writer = new PrintWriter(file);
			line = "# Remote files:  Last mod time (remote), file name";
			writer.println(line);
			line = "#  This file is not used - only for info/debug";
			writer.println(line);
			line = "#";
			writer.println(line);

			Enumeration<String> keys = _remoteFiles.keys();
			while (keys.hasMoreElements())
			{
				String path = keys.nextElement();
				String modTime = _remoteFiles.get(path);
				line = modTime + " " + path;
				writer.println(line);
			}
			writer.close();
			if (FILE_CACHE_LOGGER.atFine().isEnabled())
			{
				System.out.println("ClientCache: Remote file list (debug only) saved to "+filename);
			}
		}
		catch(Exception e) {}

	}

	/**
	 * Keeps a local index entry only when the server lists the same path with an identical time
	 * string. Example: local "100 watershed/a" is kept when the server also has "100", and dropped
	 * when it has "120". Dropped files are no longer cached, so openCachedFile downloads them
	 * again. An error returns whatever was gathered so far.
	 */
	protected Hashtable getCachedFileList(Hashtable<String, String> remoteHashtable, File local)
	{
		String path, remoteTime, localTime;
		Hashtable<String, String> cachedFiles = new Hashtable<>();
		try
		{
			Hashtable<String, String> localHashtable = getHashedFileList(local);
			Enumeration<String> keys = localHashtable.keys();
			while (keys.hasMoreElements())
			{
				path = keys.nextElement().toLowerCase();
				remoteTime = remoteHashtable.get(path);
				if (remoteTime != null)
				{
					localTime = localHashtable.get(path);
					if (localTime != null && remoteTime.equals(localTime))
					{
						cachedFiles.put(path, remoteTime);
					}
				}
			}
		}
		catch(Exception e) {}
		return cachedFiles;
	}

	/**
	 * Reads "time path" lines, lower-casing each whole line and splitting it at the first space.
	 * "#" lines are skipped, as are lines whose space is at index 0 or within the last two
	 * characters. Any read error returns the partial table.
	 */
	protected Hashtable getHashedFileList(File file)
	{
		Hashtable<String, String> hashedFiles = new Hashtable<>();
		BufferedReader br;
		int i;
		String line;
		try
		{
			br = new BufferedReader(new FileReader(file));
			while ((line = br.readLine()) != null)
			{
				line = line.toLowerCase();
				if (!line.startsWith("#"))
				{
					i = line.indexOf(" ");
					if (i>0 && i<line.length()-2)
					{
						hashedFiles.put(line.substring(i+1), line.substring(0, i));
					}
				}
			}
		}
		catch (Exception e) {}
		return hashedFiles;
	}

	/**
	 * Takes the first field of each listing line as the time, and the text after the second space
	 * as the path. The path is normalized to lower case and cut to start at "watershed/", matching
	 * isFileCached and addFileToCache.
	 */
	protected Hashtable getHashedFileList(String [] list)
	{
		Hashtable<String, String> hashedFiles = new Hashtable<>();
		int idx1, idx2, idx;
		String line, filename;
		for (int i=0; i<list.length; ++i)
		{
			line = list[i];
			if (!line.startsWith("#"))
			{
				idx1 = line.indexOf(" ");
				if (idx1 > 0 && idx1 < line.length()-2)
				{
					idx2 = idx1+1;
					idx2 = line.indexOf(" ", idx2);
					if (idx2 > 0 && idx2 < line.length()-2)
					{
						filename = line.substring(idx2+1).toLowerCase();
						idx = filename.indexOf("watershed/");
						if (idx > 0)
						{
							filename = filename.substring(idx);
						}
						hashedFiles.put(filename.toLowerCase(), line.substring(0, idx1));
					}
				}
			}
		}

		return hashedFiles;
	}

	/**
	 * Asks the application to open a remote id that has no file. If that fails, the original id is
	 * returned, so a non-null argument never yields null.
	 */
	protected Identifier checkRemoteID(Identifier remoteId)
	{
		if (remoteId.getFile() == null)
		{
			Identifier openId = _app.openRemoteFileID(remoteId);
			if (openId == null)
			{
				return remoteId;
			}
			remoteId = openId;
		}

		return remoteId;
	}

	/**
	 * remoteNames and localNames are parallel arrays that download consumes index by index.
	 */
	public void downloadWithProgress(final String[] remoteNames,
		final String[] localNames, final boolean translateCrLf)
	{
		_progressBar = new ProgressDialog((Dialog)null, 1, false);
		_progressBar.setTitle("Download Files");
		Runnable run = new Runnable() {
			@Override
			public void run() {
				download(remoteNames, localNames, translateCrLf);
			}
		};

		_progressBar.setRunnable(run);
		_progressBar.setVisible(true);
		_progressBar.toFront();
	}

	/**
	 * The ids are expanded into file names by getLocalNames when download runs.
	 */
	public void downloadWithProgress(final Identifier[] remoteIds, final String localDirectory,
		final boolean translateCrLf)
	{
		_progressBar = new ProgressDialog((Dialog)null, 1, false);
		_progressBar.setTitle("Download Files");
		Runnable run = new Runnable() {
			@Override
			public void run() {
				download(remoteIds, localDirectory, translateCrLf);
			}
		};

		_progressBar.setRunnable(run);
		_progressBar.setVisible(true);
		_progressBar.toFront();
	}

	/**
	 * Directories are expanded through a server listing with no exclusions, stripping the first
	 * two fields so that only the full path is left. Example: "123 456 a.dss" listed under "/w"
	 * becomes "/w/a.dss". Plain files keep their path. An empty listing for any directory makes
	 * the whole call return null.
	 */
	public String[] expandRemoteFilenames(Identifier[] ids) throws Exception
	{
		Vector<String> allRemoteNames = new Vector<>();
		String[] remoteNames;
		int idx, j;

		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i].isDirectory())
			{
				String remoteDirectory = ids[i].getPath();
				String[] exclude = new String[0];

				byte[] compressedNames = ((RmiFileManager)_app.getFileManager().getRemote()).getCompressedFileNamesAndInfo
					(_app.getUser(), remoteDirectory, exclude);
				if (compressedNames == null || compressedNames.length == 0)
				{
					return null;
				}

				remoteNames = uncompressFileNames(compressedNames, remoteDirectory);
				for (j=0; j<remoteNames.length; ++j)
				{
					String name = remoteNames[j];
					idx = name.indexOf(" ");
					if (idx > 0)
					{
						idx++;
						idx = name.indexOf(" " , idx);
						if (idx > 0)
						{
							idx++;
							if (idx < name.length())
							{
								name = name.substring(idx);
							}
						}
					}

					allRemoteNames.add(name);
				}
			}
			else
			{
				allRemoteNames.add(ids[i].getPath());
			}
		}

		return allRemoteNames.toArray(new String[0]);
	}

	/**
	 * Fills the two vectors in parallel, one local name per remote name. Files inside a chosen
	 * directory keep their path relative to it; single files keep just their name. Local names use
	 * the system's separator.
	 */
	public static void getLocalNames(Identifier[] remoteIds, String localDir, Vector<String> remoteNames,
		Vector<String> localNames)
	{
		String remoteDirectory, localDirectory, localName, dir, name;

		localDirectory = localDir.replace('\\', '/');

		Vector<String> remoteDirectories = new Vector<>();
		for (int i = 0; i < remoteIds.length; i++)
		{
			if (remoteIds[i].isDirectory())
			{
				String[] remotes = null;
				try
				{
					name = remoteIds[i].getPath();
					remotes = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).getAllFileNames("", name);
					// An empty directory becomes one entry named by its own path, so the loop
					// below maps it to the local directory itself.
					if (remotes == null || remotes.length == 0)
					{
						dir = remoteIds[i].getPath();
						remoteNames.add(remoteIds[i].getPath());
						remoteDirectories.add(dir);
						continue;
					}
				}
				catch (Exception rmie)
				{
					JOptionPane.showMessageDialog(null, "Error in accessing server files:\n"
						+ rmie.toString(), "Download Error", JOptionPane.ERROR_MESSAGE);
					// After an RMI error the vectors may already hold entries for earlier ids.
					return;
				}
				dir = remoteIds[i].getPath();
				for (int j = 0; j < remotes.length; j++)
				{
					remoteNames.add(remotes[j]);
					remoteDirectories.add(dir);
				}
			}
			else
			{
				remoteNames.add(remoteIds[i].getPath());
				remoteDirectories.add("");
			}
		}

		for (int i=0; i<remoteNames.size(); ++i)
		{
			remoteDirectory = remoteDirectories.elementAt(i);
			if (remoteDirectory.length() > 0)
			{
				// Example: directory "/w/d" and file "/w/d/sub/a.dss" give "sub/a.dss". With local
				// dir "C:/out" this becomes "C:/out/sub/a.dss", which is then rewritten with the
				// system separator.
				if (remoteDirectory.length() < remoteNames.elementAt(i).length())
				{
					name = remoteNames.elementAt(i).substring(
						remoteDirectory.length()+1);
				}
				else
				{
					name = "";
				}
			}
			else
			{
				name = RMAIO.getFileFromPath(remoteNames.elementAt(i));
			}
			localName = localDirectory + "/" + name;
			localNames.add(localName.replace('/', File.separatorChar));
		}
	}

	/**
	 * Builds parallel remote and local name lists, then downloads each pair through the string
	 * variant. Successes are counted and failures are collected for the summary dialog. Any
	 * exception is reported, clears _progressBar, and gives 0.
	 */
	public int download(Identifier[] remoteIds, String localDirectory, boolean translateCrLf)
	{
		try
		{
			Vector<String> remoteNames = new Vector<>();
			Vector<String> localNames = new Vector<>();
			getLocalNames(remoteIds, localDirectory, remoteNames, localNames);

			if (_progressBar != null)
			{
				_progressBar.setCurrentSize(remoteNames.size());
			}

			String [] rn = new String[remoteNames.size()];
			String [] ln = new String[remoteNames.size()];
			rn = remoteNames.toArray(rn);
			ln = localNames.toArray(ln);

			int count = 0;
			Vector errors = new Vector();
			boolean success;
			for (int i=0; i<remoteNames.size(); ++i)
			{
				if (rn[i] != null && ln[i] != null)
				{
					success = downloadFile(rn[i], ln[i], translateCrLf);
					if (success)
					{
						count++;
					}
					else
					{
						// Failed names feed the warning dialog, which is cut off after the first
						// twelve names.
						errors.add(remoteNames.elementAt(i));
					}
				}
				if (_progressBar != null)
				{
					_progressBar.setCurrentValue(count);
					_progressBar.setString(count + " of " + rn.length + " downloaded");
					if (_progressBar.canceled())
					{
						break;
					}
				}
			}

			String mess;
			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				if (_progressBar.canceled())
				{
					mess = "Download canceled.\n " + count + " files downloaded.";
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
					return count;
				}

				if (count == rn.length)
				{
					if (count == 1)
					{
						mess = rn[0] + " downloaded to\n" + ln[0];
					}
					else
					{
						mess = count + " of " + rn.length + " downloaded";
					}
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
					return count;
				}

				mess = count + " of " + rn.length + " downloaded\n" +
					errors.size() + " files failed to downloaded:";
				for (int i=0; i<errors.size(); ++i)
				{
					mess += "\n" + errors.elementAt(i).toString();
					if (i > 10 )
					{
						int n = errors.size() - i;
						mess += "\n.... (" + n + " more)";
						break;
					}
				}
				JOptionPane.showMessageDialog(null, mess, "Download", JOptionPane.WARNING_MESSAGE);
				return count;
			}
		}
		catch (Exception rmie)
		{
			System.out.println("Error in downloading files");
			System.out.println(rmie);
			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				_progressBar = null;
				JOptionPane.showMessageDialog(null, "Error during download:\n"+rmie.toString(),
					"Download", JOptionPane.ERROR_MESSAGE);
			}
		}

		return 0;
	}

	/**
	 * localNames must be at least as long as remoteNames, since it is indexed in step. Each file
	 * is opened and checked on the server by downloadFile(String, String, boolean).
	 */
	public int download(String[] remoteNames, String[] localNames, boolean translateCrLf)
	{
		try
		{
			if (_progressBar != null)
			{
				_progressBar.setCurrentSize(remoteNames.length);
			}
			int count = 0;
			Vector errors = new Vector();
			boolean success;
			String mess;
			int idx;
			for (int i=0; i<remoteNames.length; ++i)
			{
				success = downloadFile(remoteNames[i], localNames[i], translateCrLf);
				if (success)
				{
					count++;
				}
				else
				{
					errors.add(remoteNames[i]);
				}
				if (_progressBar != null)
				{
					_progressBar.setCurrentValue(count);
					mess = count + " of " + remoteNames.length;
					if (i < remoteNames.length-1)
					{
						idx = remoteNames[i+1].lastIndexOf('/');
						if (idx > 0)
						{
							mess += "; downloading "+remoteNames[i+1].substring(idx+1);
						}
					}
					_progressBar.setString(mess);
					if (_progressBar.canceled())
					{
						break;
					}
				}
			}

			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				if (_progressBar.canceled())
				{
					mess = "Download canceled.\n " + count + " files downloaded.";
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
					return count;
				}

				if (count == remoteNames.length)
				{
					if (count == 1)
					{
						mess = remoteNames[0] + " downloaded to\n" + localNames[0];
					}
					else
					{
						mess = count + " of " + remoteNames.length + " downloaded";
					}
					JOptionPane.showMessageDialog(null, mess, "Download",
						JOptionPane.INFORMATION_MESSAGE);
					return count;
				}

				mess = count + " of " + remoteNames.length + " downloaded\n" +
					errors.size() + " files failed to downloaded:";
				for (int i=0; i<errors.size(); ++i)
				{
					mess += "\n" + errors.elementAt(i).toString();
					if (i > 10 )
					{
						int n = errors.size() - i;
						mess += "\n.... (" + n + " more)";
						break;
					}
				}
				JOptionPane.showMessageDialog(null, mess, "Download", JOptionPane.WARNING_MESSAGE);
				return count;
			}
		}
		catch (Exception rmie)
		{
			System.out.println("Error in downloading files");
			System.out.println(rmie);
			if (_progressBar != null)
			{
				_progressBar.setVisible(false);
				_progressBar = null;
				JOptionPane.showMessageDialog(null, "Error during download:\n"+rmie.toString(),
					"Download", JOptionPane.ERROR_MESSAGE);
			}
		}

		return 0;
	}

	/**
	 * Runs upload inside a fixed-size progress dialog; upload clears _progressBar when it
	 * finishes.
	 */
	public void uploadWithProgress(final File[] files, final String remoteDirectory,
		final boolean translateCrLf)
	{
		_progressBar = new ProgressDialog((Dialog)null, 1, false);
		_progressBar.setTitle("Upload Files");
		_progressBar.setSize(400, 130);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				upload(files, remoteDirectory, translateCrLf);
			}
		};

		_progressBar.setRunnable(run);
		_progressBar.setVisible(true);
	}

	/**
	 * Mirrors getLocalNames in the other direction. Local directories are expanded recursively and
	 * keep each file's path relative to the chosen directory, while single files keep only their
	 * name. Example: "C:\data" holding "C:\data\sub\a.txt" with remote dir "/w/in" gives
	 * "/w/in/sub/a.txt". Backslashes become forward slashes.
	 */
	public static void getRemoteNames(File[] localFiles, String remoteDir,
		Vector<String> localNames, Vector<String> remoteNames)
	{
		String localDirectory, remoteDirectory, remoteName, dir, name;

		remoteDirectory = remoteDir.replace('\\', '/');

		Vector<String> localDirectories = new Vector<>();
		for (int i = 0; i < localFiles.length; i++)
		{
			if (localFiles[i].isDirectory())
			{
				Vector<File> dirFiles = FileUtilities.listAllFiles(localFiles[i]);
				dir = localFiles[i].getPath();
				for (int j = 0; j < dirFiles.size(); j++)
				{
					localNames.add(dirFiles.elementAt(j).getPath());
					localDirectories.add(dir);
				}
			}
			else
			{
				localNames.add(localFiles[i].getPath());
				localDirectories.add("");
			}
		}

		for (int i=0; i<localNames.size(); ++i)
		{
			localDirectory = localDirectories.elementAt(i);
			if (localDirectory.length() > 0)
			{
				if (localDirectory.length() < localNames.elementAt(i).length())
				{
					name = localNames.elementAt(i).substring(
						localDirectory.length()+1);
				}
				else
				{
					name = "";
				}
			}
			else
			{
				name = RMAIO.getFileFromPath(localNames.elementAt(i));
			}
			remoteName = remoteDirectory + "/" + name;
			remoteNames.add(remoteName.replace('\\', '/'));
		}
	}

	public void upload(File[] files, String remoteDir, boolean translateCrLf)
	{
		Vector<String> localNames = new Vector<>();
		Vector<String> remoteNames = new Vector<>();
		long totalSize;
		int currentCount = 0;
		int runningSize = 0;

		// With no files the method returns before any dialog or server call.
		if (files.length == 0)
		{
			return;
		}

		// Sizes are summed only for the space check and the progress total; the user can go on
		// after the warning.
		long[] size = getFileSizes(files);
		totalSize = 0;
		for (int i=0; i<size.length; ++i)
		{
			totalSize += size[i];
		}

		// check if there is enough room to transfer
		long availableSize = files[0].getUsableSpace();
		if (totalSize > availableSize)
		{
			String mess = "Warning - Insufficent space to transfer files.\n" +
				"Space required: " + totalSize + "  Space available: " + availableSize +
				"\nDo you wish to continue anyway?";
			int opt = JOptionPane.showConfirmDialog(null, mess, "Insufficent Disk Space",
				JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
			if (opt == JOptionPane.NO_OPTION)
			{
				return;
			}
		}

		Vector errors = new Vector();
		getRemoteNames(files, remoteDir, localNames, remoteNames);
		if (_progressBar != null)
		{
			// The progress maximum is in bytes, matching the byte counts uploadFile reports.
			_progressBar.setCurrentSize((int)totalSize);
		}

		boolean success;
		for (int i=0; i<localNames.size(); ++i)
		{
			if (_progressBar != null)
			{
				_progressBar.setCurrentValue(runningSize);
				// The shown count is 1-based, naming the file about to be sent after its last '/'
				// or '\\'.
				String mess = currentCount+1 + " of "+ localNames.size();
				if (i <  localNames.size())
				{
					int idx = localNames.elementAt(i).toString().lastIndexOf('/');
					if (idx > 0)
					{
						mess += "; uploading "+
							localNames.elementAt(i).toString().substring(idx+1);
					}
					else
					{
						idx = localNames.elementAt(i).toString().lastIndexOf('\\');
						if (idx > 0)
						{
							mess += "; uploading "+
								localNames.elementAt(i).toString().substring(idx+1);
						}
					}
				}
				_progressBar.setString(mess);
				// Passing runningSize lets uploadFile advance the bar inside this file. After a
				// success the whole file size is added, and the guard keeps the index within the
				// sizes array when its length differs from the name list.
				success = uploadFile(localNames.elementAt(i), remoteNames.elementAt(i),
					translateCrLf, runningSize);
				if (success)
				{
					currentCount++;
					if (size.length > i)
					{
						runningSize += size[i];
					}
				}
				else
				{
					errors.add(localNames.elementAt(i));
				}
				if (_progressBar.canceled())
				{
					break;
				}
			}
		}

		String mess;
		if (_progressBar != null)
		{
			_progressBar.setVisible(false);
			if (_progressBar.canceled())
			{
				mess = "Upload canceled.\n " + currentCount + " files uploaded.";
				JOptionPane.showMessageDialog(null, mess, "Upload", JOptionPane.INFORMATION_MESSAGE);
			}
			else if (currentCount == localNames.size())
			{
				mess = currentCount + " of " + localNames.size() + " uploaded";
				JOptionPane.showMessageDialog(null, mess, "Upload", JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				mess = currentCount + " of " + localNames.size() + " uploaded\n" +
					errors.size() + " files failed to upload:";
				for (int i=0; i<errors.size(); ++i)
				{
					mess += "\n" + errors.elementAt(i).toString();
					if (i > 10 )
					{
						int n = errors.size() - i;
						mess += "\n.... (" + n + " more)";
						break;
					}
				}
				JOptionPane.showMessageDialog(null, mess, "Upload", JOptionPane.WARNING_MESSAGE);
			}
			// Clearing the field ends the operation, so later calls that run without a dialog show
			// no progress or summary.
			_progressBar = null;
		}
	}

	/**
	 * Returns File.length for each file. A single directory argument is first expanded into all of
	 * its files, so the sizes then follow that file list rather than the argument array.
	 */
	public long[] getFileSizes(File[] files)
	{
		File file;
		long[] sizes;
		if (files.length == 1 && files[0].isDirectory())
		{
			Vector v = FileUtilities.listAllFiles(files[0]);
			files = (File[])v.toArray(new File[0]);
		}
		sizes = new long[files.length];
		for (int i=0; i<files.length; ++i)
		{
			file = files[i];
			sizes[i] = file.length();
		}
		return sizes;
	}
}
