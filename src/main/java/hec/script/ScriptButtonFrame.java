package hec.script;

public class ScriptButtonFrame extends javax.swing.JFrame
{
	public ScriptButtonFrame(hec.client.HecClientFrame a0)
	{
	}
	public ScriptButtonFrame()
	{
	}
	public void updateScriptButtons()
	{
	}
}
