// Stand-in for the outside class hec.watershed.map.raster.dbf.CreateRasterDbf: the raster table editor of the map library (opened from the layers window in the
// fda application only), not rebuilt: an empty dialog over its owner.
package hec.watershed.map.raster.dbf;

public class CreateRasterDbf extends javax.swing.JDialog
{
	public CreateRasterDbf(java.lang.Object owner, boolean modal)
	{
		super((java.awt.Window) owner, "Raster Dbf Editor", modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
		setSize(300, 200);
	}
}
