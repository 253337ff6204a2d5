package hec.hecmath;

import hec.script.Script;
import hec.script.ScriptEngine;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

/**
 * Runs the Jython script file args[0] with the arguments after it as its sys.argv; with exitWhenDone
 * the program then ends with the script's return code.
 */
public class ScriptLauncher
{
	private boolean _exitWhenDone;
	private String[] _args;

	public ScriptLauncher(boolean exitWhenDone, String[] args)
	{
		_exitWhenDone = exitWhenDone;
		_args = args;
	}

	/** Runs the script; 0 when it ran without error. */
	public int execute()
	{
		int rv;
		Script script = ScriptEngine.getNewScript();
		try
		{
			// args must hold at least the script path; the file is read as UTF-8.
			script.setScript(new String(Files.readAllBytes(Paths.get(_args[0])), StandardCharsets.UTF_8));
			// Empty when only the path is given.
			script.setArgs(new Vector(Arrays.asList(_args).subList(1, _args.length)));
			rv = ScriptEngine.engine().execute(script, _args[0], _args[0]);
		}
		catch (IOException ioe)
		{
			System.out.println("Error reading script " + _args[0] + " " + ioe);
			rv = -1;
		}
		// Also exits after a read failure, with -1.
		if (_exitWhenDone)
		{
			System.exit(rv);
		}
		return rv;
	}
}
