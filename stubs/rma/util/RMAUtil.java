// Stand-in for the outside class rma.util.RMAUtil: the members the project calls.
package rma.util;

public class RMAUtil
{
	public static java.lang.String getFontString(java.awt.Font a0)
	{
		return null;
	}
	public static void setParentModified(hec.script.AbstractScriptEditor.ScriptTextArea a0)
	{
	}
}
