package hec.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A log that starts a new file each time cycle: <directory>/<name>_<date>.log, the date by day
 * ("dy"), month ("mo") or year ("yr"), in local time or UTC; it appends to the cycle's file.
 */
public class LogPrintStream extends OutputStream
{
	private File _directory;
	private String _name;
	private SimpleDateFormat _cycleFormat;
	private String _cycle;
	private OutputStream _out;

	public LogPrintStream(String directory, String name, String timeCycle, boolean localTime, boolean unused)
	{
		_directory = new File(directory);
		_name = name;
		// Any cycle other than "mo" or "yr" is daily. Example: name "run" daily gives
		// run_<yyyyMMdd>.log.
		_cycleFormat = new SimpleDateFormat("mo".equals(timeCycle) ? "yyyyMM" : "yr".equals(timeCycle) ? "yyyy" : "yyyyMMdd");
		if (!localTime)
		{
			_cycleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
	}
	public synchronized void write(int b) throws IOException
	{
		// The cycle is checked on every byte, so a line written across the boundary is split
		// between two files.
		String cycle = _cycleFormat.format(new Date());
		if (_out == null || !cycle.equals(_cycle))
		{
			if (_out != null)
			{
				_out.close();
			}
			_directory.mkdirs();
			// Opened for appending, so restarting within a cycle continues the same file.
			_out = new FileOutputStream(new File(_directory, _name + "_" + cycle + ".log"), true);
			_cycle = cycle;
		}
		_out.write(b);
		if (b == '\n')
		{
			// Flushed at each newline, so complete lines reach the file at once.
			_out.flush();
		}
	}
}
