package hec.script;

public class ScriptEngine
{
	public static void clear()
	{
	}
	public void compile(hec.script.Script a0, java.lang.String a1, int a2, hec.script.AbstractScriptEditor a3)
	{
	}
	public static hec.script.ScriptEngine engine()
	{
		return null;
	}
	public int execute(hec.script.Script a0, java.lang.String a1, java.lang.String a2)
	{
		return 0;
	}
	public int execute(java.lang.String a0, java.lang.String a1, java.lang.String a2)
	{
		return 0;
	}
	public static java.lang.String getCacheDirectory()
	{
		return null;
	}
	public static hec.script.Script getNewScript()
	{
		return null;
	}
	public static void init(java.lang.Object a0)
	{
	}
	public static void init(java.lang.String[] a0)
	{
	}
}
