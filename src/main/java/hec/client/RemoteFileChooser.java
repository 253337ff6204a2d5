package hec.client;

public class RemoteFileChooser
{
	public RemoteFileChooser(hec.script.ScriptEditorDialog a0)
	{
	}
	public RemoteFileChooser()
	{
	}
	public hec.io.Identifier getIdentifier()
	{
		return null;
	}
	public boolean ok()
	{
		return false;
	}
	public void setFile(java.lang.String a0)
	{
	}
	public void setMode(int a0)
	{
	}
	public void setPath(java.lang.String a0)
	{
	}
	public void setTitle(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
	public void setWorkspace(hec.client.ClientWorkspace a0)
	{
	}
}
