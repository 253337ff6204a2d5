// Stand-in for the outside class hec.tcu.TcuAcceptTermsDialog: the members the project calls.
package hec.tcu;

public class TcuAcceptTermsDialog extends javax.swing.JDialog
{
	public TcuAcceptTermsDialog(java.lang.Object a0, hec.tcu.TcuInfo a1)
	{
	}
	public TcuAcceptTermsDialog()
	{
	}
	public boolean tcuAccepted()
	{
		return false;
	}
}
