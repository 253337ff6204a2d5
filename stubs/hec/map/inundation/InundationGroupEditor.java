// Stand-in for the outside class hec.map.inundation.InundationGroupEditor: the inundation group editor of the map library (opened from the layers window in the
// fda application only), not rebuilt: an empty dialog over its owner.
package hec.map.inundation;

public class InundationGroupEditor extends javax.swing.JDialog
{
	public InundationGroupEditor(java.lang.Object owner, boolean modal)
	{
		super((java.awt.Window) owner, "Inundation Group Editor", modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
		setSize(300, 200);
	}
}
