package hec.script;

import java.util.Vector;

/**
 * The text of a Jython script and the arguments that its next run passes in sys.argv.
 */
public class Script
{
	private String _script = "";
	private Vector _args = new Vector();

	public String getScript()
	{
		return _script;
	}
	public Object length()
	{
		// The length boxed as an Integer.
		return Integer.valueOf(_script.length());
	}
	public Vector getArgs()
	{
		// The live Vector: changing it changes the next run's arguments.
		return _args;
	}
	public void setArgs(Vector args)
	{
		// null becomes an empty Vector, so getArgs never returns null.
		_args = (args == null) ? new Vector() : args;
	}
	public void setScript(String script)
	{
		// null becomes "", so getScript never returns null.
		_script = (script == null) ? "" : script;
	}
}
