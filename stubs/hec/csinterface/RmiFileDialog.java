// Stand-in for the outside class hec.csinterface.RmiFileDialog: the members the project calls.
package hec.csinterface;

public class RmiFileDialog extends javax.swing.JDialog
{
	public RmiFileDialog(java.awt.Window a0, boolean a1)
	{
		super(a0);
		setModal(a1);
	}
	public RmiFileDialog(java.awt.Window a0, boolean a1, java.lang.String a2, java.util.List a3)
	{
		this(a0, a1);
	}
	public java.lang.String getDirectory()
	{
		return null;
	}
	public hec.io.Identifier[] getIdentifierList()
	{
		return null;
	}
	public hec.io.Identifier getIdentifier()
	{
		return null;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setFileOpener(hec.appInterface.FileOpener a0)
	{
	}
	public void setMultipleSelectionAllowed(boolean a0)
	{
	}
	public void setOpenDirectoryOrFiles()
	{
	}
	public void setOpenDirectory()
	{
	}
	public void setOpenTitle()
	{
	}
	public void setStartDir(java.lang.String a0)
	{
	}
	public void setFileMask(java.util.Vector a0)
	{
	}
}
