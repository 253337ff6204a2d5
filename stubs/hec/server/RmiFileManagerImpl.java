// Stand-in for the outside class hec.server.RmiFileManagerImpl: the file manager of the stand-alone client, in the
// same JVM, working on the local disk: files exist, open, are made, listed, copied and deleted there, and the write
// locks users take are kept in a table; a lock given back is told to the callbacks registered on its file. An opened or
// new file's identifier carries a HecFile that works through a server-side hec.csinterface.RmiFile.
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RmiFileManagerImpl implements RmiFileManager
{
	private final Map<String, String> _locks = new HashMap<>();

	public RmiFileManagerImpl(int port) throws java.rmi.RemoteException
	{
	}

	private static String key(Identifier id)
	{
		return new File(id.getPath()).getAbsolutePath();
	}

	@Override
	public boolean isAlive()
	{
		return true;
	}

	@Override
	public boolean fileExists(String path)
	{
		return path != null && new File(path).exists();
	}

	@Override
	public Object fileExists(Object path)
	{
		return path != null && fileExists(path.toString());
	}

	/** The identifier of an existing file, or null when there is none. */
	@Override
	public Identifier openFile(String user, Identifier id)
	{
		return id != null && new File(id.getPath()).exists() ? withFile(user, id) : null;
	}

	/** Hands the file out as the server does: a HecFile working through its server-side file. */
	private static Identifier withFile(String user, Identifier id)
	{
		RemoteWrapper wrapper = new RemoteWrapper(new RmiFileImpl(id.getPath(), user));
		wrapper.setName(id.getPath());
		id.setFile(new hec.io.HecFileImpl(wrapper));
		return id;
	}

	@Override
	public Identifier openFile(Object user, Identifier id)
	{
		return openFile(String.valueOf(user), id);
	}

	/** Makes the file (and its directories) when it is not there yet; a path ending in "/" is a directory. */
	@Override
	public Identifier newFile(String user, Identifier id)
	{
		File f = new File(id.getPath());
		try
		{
			if (id.getPath().endsWith("/"))
			{
				return f.mkdirs() ? withFile(user, id) : null;
			}
			if (f.getParentFile() != null)
			{
				f.getParentFile().mkdirs();
			}
			f.createNewFile();
			return withFile(user, id);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	@Override
	public Identifier newFile(Object user, Identifier id)
	{
		return newFile(String.valueOf(user), id);
	}

	@Override
	public boolean deleteFile(String path)
	{
		return new File(path).delete();
	}

	@Override
	public void deleteFile(Object path)
	{
		deleteFile(path.toString());
	}

	@Override
	public void removeFile(String user, Identifier id)
	{
		_locks.remove(key(id));
		new File(id.getPath()).delete();
	}

	@Override
	public void removeReference(Identifier id, Object user)
	{
	}

	@Override
	public void deleteDirectory(String path)
	{
		File[] files = new File(path).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				deleteDirectory(files[i].getPath());
			}
			else
			{
				files[i].delete();
			}
		}
		new File(path).delete();
	}

	@Override
	public boolean copyFile(Identifier from, Identifier to)
	{
		try
		{
			new File(to.getPath()).getAbsoluteFile().getParentFile().mkdirs();
			Files.copy(new File(from.getPath()).toPath(), new File(to.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Names of the files in the directory that end with the extension ("", "*" or "*.*" for all). */
	private static List<String> names(String directory, String extension)
	{
		List<String> names = new ArrayList<>();
		File[] files = new File(directory).listFiles();
		String suffix = extension == null || extension.equals("*.*") ? "" : extension.replace("*", "");
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isFile() && files[i].getName().endsWith(suffix))
			{
				names.add(files[i].getName());
			}
		}
		return names;
	}

	/** The paths of all files below the directory. */
	@Override
	public String[] getAllFileNames(String user, String directory)
	{
		List<String> paths = new ArrayList<>();
		for (File f : allFiles(new File(directory)))
		{
			paths.add(f.getPath().replace('\\', '/'));
		}
		return paths.toArray(new String[0]);
	}

	private static List<File> allFiles(File dir)
	{
		List<File> all = new ArrayList<>();
		File[] files = dir.listFiles();
		java.util.Arrays.sort(files == null ? new File[0] : files);
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory()) all.addAll(allFiles(files[i]));
			else all.add(files[i]);
		}
		return all;
	}

	/**
	 * The files below the directory, but those ending with an excluded text: a line "<modified> <size> <path in the
	 * directory>" each, deflated.
	 */
	@Override
	public byte[] getCompressedFileNamesAndInfo(String user, String directory, String[] exclude)
	{
		StringBuilder lines = new StringBuilder();
		Path dir = new File(directory).toPath();
		for (File f : allFiles(dir.toFile()))
		{
			boolean excluded = false;
			for (int i = 0; exclude != null && i < exclude.length; i++)
			{
				excluded |= f.getName().endsWith(exclude[i]);
			}
			if (!excluded)
			{
				lines.append(f.lastModified()).append(' ').append(f.length()).append(' ')
					.append(dir.relativize(f.toPath()).toString().replace('\\', '/')).append('\n');
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (java.util.zip.DeflaterOutputStream zip = new java.util.zip.DeflaterOutputStream(out))
		{
			zip.write(lines.toString().getBytes());
		}
		catch (IOException e)
		{
			return null;
		}
		return out.toByteArray();
	}

	/** The files in the directory that end with the extension; with no extension its directories too. */
	@Override
	public Vector getRemoteFileIDList(String user, String directory, String extension)
	{
		Vector ids = new Vector();
		File[] dirs = extension == null ? new File(directory).listFiles(File::isDirectory) : null;
		for (int i = 0; dirs != null && i < dirs.length; i++)
		{
			Identifier id = new Identifier(dirs[i].getPath());
			id._directory = true;
			ids.add(id);
		}
		for (String name : names(directory, extension))
		{
			ids.add(new Identifier(new File(directory, name).getPath()));
		}
		return ids;
	}

	@Override
	public Vector getRemoteFileIDList(Object user, String directory, String extension)
	{
		return getRemoteFileIDList(String.valueOf(user), directory, extension);
	}

	@Override
	public Vector getRemoteFileIDList(Object user, Object directory, String extension)
	{
		return getRemoteFileIDList(String.valueOf(user), String.valueOf(directory), extension);
	}

	/** The files of the directory whose names end with one of the extensions. */
	@Override
	public Vector getRemoteFileIDList(String user, String directory, Vector extensions)
	{
		return getRemoteFileIDList(user, directory, extensions, false);
	}

	@Override
	public Vector getRemoteFileIDList(Object user, String directory, Vector extensions, boolean directories)
	{
		Vector ids = new Vector();
		File[] files = new File(directory).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			boolean match = files[i].isDirectory() ? directories : extensions == null || extensions.isEmpty();
			for (int j = 0; !match && extensions != null && j < extensions.size(); j++)
			{
				match = files[i].isFile() && files[i].getName().endsWith(String.valueOf(extensions.get(j)));
			}
			if (match)
			{
				Identifier id = new Identifier(files[i].getPath());
				id._directory = files[i].isDirectory();
				ids.add(id);
			}
		}
		return ids;
	}

	/** The roots of the local file system. */
	@Override
	public List getRemoteDriveIDList(String user)
	{
		List ids = new ArrayList();
		for (File root : File.listRoots())
		{
			ids.add(new Identifier(root.getPath()));
		}
		return ids;
	}

	@Override
	public List getRemoteDriveIDList(Object user)
	{
		return getRemoteDriveIDList(String.valueOf(user));
	}

	/** Takes the write lock for the user; false when another user holds it. */
	@Override
	public synchronized boolean lockFile(Identifier id, FileLock lock)
	{
		if (lock.isUnlock())
		{
			return unlockFile(id, lock);
		}
		String holder = _locks.get(key(id));
		if (holder != null && !holder.equals(lock.getUser()))
		{
			return false;
		}
		_locks.put(key(id), lock.getUser());
		return true;
	}

	/** Gives back the user's lock and tells the file's callbacks (out of the table's lock: they may call the server). */
	@Override
	public boolean unlockFile(Identifier id, FileLock lock)
	{
		synchronized (this)
		{
			String holder = _locks.get(key(id));
			if (holder == null || !holder.equals(lock.getUser()))
			{
				return holder == null;
			}
			_locks.remove(key(id));
		}
		RmiFileImpl.tell(key(id), "Unlocked", lock.getUser());
		return true;
	}

	@Override
	public boolean unlockFile(Identifier id, Object lock)
	{
		return unlockFile(id, (FileLock) lock);
	}

	@Override
	public void unlockAll(String user)
	{
		List<String> released = new ArrayList<>();
		synchronized (this)
		{
			_locks.entrySet().removeIf(lock -> user.equals(lock.getValue()) && released.add(lock.getKey()));
		}
		for (String path : released)
		{
			RmiFileImpl.tell(path, "Unlocked", user);
		}
	}

	@Override
	public synchronized String getEditLockedBy(Identifier id)
	{
		return _locks.get(key(id));
	}

	/** 3 when a user holds the write lock, else 0. */
	@Override
	public synchronized int getLocked(Object user, Identifier id)
	{
		return _locks.containsKey(key(id)) ? 3 : 0;
	}
}
