package hec.script;

public class ScriptIdentifierSelection implements java.awt.datatransfer.Transferable
{
	public static java.awt.datatransfer.DataFlavor SCRIPTID_FLAVOR;
	public ScriptIdentifierSelection(hec.script.ScriptIdentifierData a0)
	{
	}
	public ScriptIdentifierSelection()
	{
	}
	public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
	{
		return null;
	}
	public java.lang.Object getTransferData(java.awt.datatransfer.DataFlavor a0)
	{
		return null;
	}
	public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor a0)
	{
		return false;
	}
}
