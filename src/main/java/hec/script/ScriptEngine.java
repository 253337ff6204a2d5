package hec.script;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyList;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

/**
 * Runs Jython scripts: each run gets its own interpreter with sys.argv set to the script's name
 * followed by its arguments. A run returns 0 when the script ends normally (or with sys.exit(0)).
 */
public class ScriptEngine
{
	/**
	 * One engine for the whole program; clear drops it.
	 */
	private static ScriptEngine _engine;
	/**
	 * Jython is initialized only once per program, even across clear.
	 */
	private static boolean _initialized;
	/**
	 * Never null: init keeps the old arguments when given null.
	 */
	private static String[] _initArgs = new String[0];

	/** Drops the engine, so the next run starts afresh (the workspace was closed). */
	public static void clear()
	{
		// _initialized stays true, so the next engine() keeps the running Jython and only makes a
		// new engine.
		_engine = null;
	}
	/**
	 * Compiles the script and reports a syntax error with its line in the editor's text (the
	 * header lines that buildScript put in front are taken off).
	 */
	public void compile(Script script, String name, int headerLines, AbstractScriptEditor editor)
	{
		// A new interpreter for each compile, released in finally even after an error.
		PythonInterpreter interp = newInterpreter(name, null);
		try
		{
			interp.compile(script.getScript(), name);
		}
		catch (PyException pe)
		{
			String msg = "Syntax error in script " + name + errorText(pe, headerLines);
			System.out.println(msg);
			if (editor != null)
			{
				JOptionPane.showMessageDialog(editor, msg, "Script Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		finally
		{
			interp.cleanup();
		}
	}
	public static ScriptEngine engine()
	{
		if (_engine == null)
		{
			init(_initArgs);
			_engine = new ScriptEngine();
		}
		return _engine;
	}
	/** Runs the script's text with its arguments; 0 when it ran without error. */
	public int execute(Script script, String displayName, String name)
	{
		if (script == null)
		{
			return -1;
		}
		// Without a name the display name is used; with neither, "<script>" names the code and
		// argv[0] is "".
		String scriptName = (name == null) ? displayName : name;
		PythonInterpreter interp = newInterpreter(scriptName, script.getArgs());
		try
		{
			System.out.println("Running script " + displayName);
			// Returns 0 only when the script runs to its end.
			interp.exec(interp.compile(script.getScript(), scriptName == null ? "<script>" : scriptName));
			return 0;
		}
		catch (PyException pe)
		{
			if (pe.match(Py.SystemExit))
			{
				// sys.exit() and sys.exit(0) count as success; any other exit value, sys.exit(2)
				// too, gives 1.
				return (pe.value == Py.None || "0".equals(pe.value.toString())) ? 0 : 1;
			}
			System.out.println("Error running script " + displayName + errorText(pe, 0));
			return 1;
		}
		finally
		{
			interp.cleanup();
		}
	}
	/** Runs the script in the given file; the arguments are those given to init. */
	public int execute(String fileName, String user, String name)
	{
		// An unreadable file gives -1, apart from 1 for a failed run.
		Script script = getNewScript();
		try
		{
			// The file is read as UTF-8.
			script.setScript(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8));
		}
		catch (IOException ioe)
		{
			System.out.println("Error reading script " + fileName + " " + ioe);
			return -1;
		}
		// The arguments come from init, not from the job.
		Vector args = new Vector();
		for (String arg : _initArgs)
		{
			args.add(arg);
		}
		script.setArgs(args);
		// Here the file path is the script's name (argv[0]) and name is only what is shown.
		return execute(script, name, fileName);
	}
	/** The module cache directory: the python.path setting (a path list, first entry first). */
	public static String getCacheDirectory()
	{
		// The system property comes first; the Jython registry is read only once init has set it
		// up, so this may be null.
		String path = System.getProperty("python.path");
		if (path == null && _initialized)
		{
			path = PySystemState.registry.getProperty("python.path");
		}
		return path;
	}
	public static Script getNewScript()
	{
		return new Script();
	}
	public static void init(Object args)
	{
		// Anything but a String[] keeps the arguments already given.
		init(args instanceof String[] ? (String[])args : null);
	}
	/** Starts Jython once, with the system properties; the arguments are kept for file runs. */
	public static void init(String[] args)
	{
		if (args != null)
		{
			// Arguments are replaced even after Jython is up, so later file runs use the newest.
			_initArgs = args;
		}
		if (!_initialized)
		{
			Properties props = new Properties();
			// The site module is not imported when Jython starts.
			props.setProperty("python.import.site", "false");
			props.setProperty("python.console.encoding", "UTF-8");
			// Java packages on the class path are listed (once, kept in the cache) so that a script's
			// "from hec.script import *" finds their classes
			if (System.getProperty("python.cachedir.skip") == null)
			{
				// Set only when the system property is unset, so the command line can still turn
				// it off.
				props.setProperty("python.cachedir.skip", "false");
			}
			if (System.getProperty("python.cachedir") == null)
			{
				// Defaults to .hec/jython_cache under the user's home.
				props.setProperty("python.cachedir", Paths.get(System.getProperty("user.home"), ".hec", "jython_cache").toString());
			}
			// System properties come first; the settings in props are applied on top of them.
			PythonInterpreter.initialize(System.getProperties(), props, _initArgs);
			_initialized = true;
		}
	}

	private static PythonInterpreter newInterpreter(String name, Vector args)
	{
		// Jython must be initialized before a PySystemState is made.
		init((String[])null);
		// Each interpreter gets its own system state, so one run's sys.argv is not seen by
		// another.
		PySystemState state = new PySystemState();
		PyList argv = new PyList();
		argv.append(new PyString(name == null ? "" : name));
		if (args != null)
		{
			for (Object arg : args)
			{
				// Each argument is turned into text; a null argument becomes "null".
				argv.append(new PyString(String.valueOf(arg)));
			}
		}
		state.argv = argv;
		PythonInterpreter interp = new PythonInterpreter(null, state);
		interp.setOut(System.out);
		// Errors go to the same stream as the script's output, so they appear in order.
		interp.setErr(System.out);
		// Lets a script's if __name__ == "__main__": block run.
		interp.set("__name__", new PyString("__main__"));
		return interp;
	}

	private static String errorText(PyException pe, int headerLines)
	{
		try
		{
			// Only a syntax error gets a line number; any other error is shown whole.
			if (pe.match(Py.SyntaxError))
			{
				// the value is (message, (file name, line, column, text))
				int line = pe.value.__getitem__(1).__getitem__(1).asInt() - headerLines;
				return " at line " + line + ": " + pe.value.__getitem__(0);
			}
		}
		catch (PyException notATuple)
		{
		}
		return ":\n" + pe;
	}
}
