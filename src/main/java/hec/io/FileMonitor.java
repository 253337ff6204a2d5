package hec.io;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches files for changes made by others: every poll interval it compares each file's time of last change with the
 * time it knows, and tells the file's listeners of a later one. A writer of a watched file sets the known time itself
 * (updateLastModified), so that its own changes are not reported.
 */
public class FileMonitor
{
	private final long _interval;
	private final Map<File, Long> _lastModified = new HashMap<File, Long>();
	private final Map<File, List<FileListener>> _listeners = new HashMap<File, List<FileListener>>();
	private Timer _timer;

	public FileMonitor(long interval)
	{
		_interval = interval;
	}

	public synchronized void addFile(File file, FileListener listener)
	{
		_listeners.computeIfAbsent(file, f -> new ArrayList<FileListener>()).add(listener);
		// putIfAbsent keeps the known time when a second listener joins, so a change that is not
		// yet seen is still reported.
		_lastModified.putIfAbsent(file, file.lastModified());
		if (_timer == null)
		{
			// A daemon timer made with the first file, so it does not keep the JVM running.
			_timer = new Timer("FileMonitor", true);
			_timer.schedule(new TimerTask()
			{
				public void run()
				{
					checkFiles();
				}
			}, _interval, _interval);
		}
	}

	public synchronized void removeListener(File file, FileListener listener)
	{
		List<FileListener> listeners = _listeners.get(file);
		// The file's time is forgotten only when its last listener goes.
		if (listeners != null && listeners.remove(listener) && listeners.isEmpty())
		{
			_listeners.remove(file);
			_lastModified.remove(file);
		}
	}

	/** Takes time as the file's last change, for a watched file. */
	public synchronized void updateLastModified(File file, long time)
	{
		// Files that are not watched are ignored, so this never starts watching one.
		if (_lastModified.containsKey(file)) _lastModified.put(file, time);
	}

	void checkFiles()
	{
		Map<File, List<FileListener>> changed = new HashMap<File, List<FileListener>>();
		synchronized (this)
		{
			for (Map.Entry<File, Long> entry : _lastModified.entrySet())
			{
				long time = entry.getKey().lastModified();
				// Only a later time counts; a file whose time went back, or a deleted file
				// (lastModified 0), is not reported.
				if (time > entry.getValue())
				{
					entry.setValue(time);
					// Listener lists are copied under the lock, so listeners run outside it and
					// may add or remove files.
					changed.put(entry.getKey(), new ArrayList<FileListener>(_listeners.get(entry.getKey())));
				}
			}
		}
		// A listener that throws here ends the Timer thread, and no later polls run.
		for (Map.Entry<File, List<FileListener>> entry : changed.entrySet())
		{
			for (FileListener listener : entry.getValue())
			{
				listener.fileChanged(entry.getKey());
			}
		}
	}
}
