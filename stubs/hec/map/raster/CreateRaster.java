// Stand-in for the outside class hec.map.raster.CreateRaster: the raster (SMRMP) maker of the map library (opened from the layers window in the
// fda application only), not rebuilt: an empty dialog over its owner.
package hec.map.raster;

public class CreateRaster extends javax.swing.JDialog
{
	public CreateRaster(java.lang.Object owner, boolean modal)
	{
		super((java.awt.Window) owner, "Create SMRMP", modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
		setSize(300, 200);
	}
}
