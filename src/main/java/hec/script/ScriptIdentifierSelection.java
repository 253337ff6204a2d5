/*
 * Wraps one ScriptIdentifierData as a Transferable for the clipboard and offers it under a single
 * flavor. A paste gets the data back only by asking for that same flavor; any other flavor throws.
 */
package hec.script;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

/** The clipboard contents of a copied script: its ScriptIdentifierData, in the flavor SCRIPTID_FLAVOR. */
public class ScriptIdentifierSelection implements java.awt.datatransfer.Transferable
{
	/**
	 * The flavor's representation class is ScriptIdentifierData, so the object from
	 * getTransferData can be cast to that type.
	 */
	public static final DataFlavor SCRIPTID_FLAVOR = new DataFlavor(ScriptIdentifierData.class, "Script Identifier");
	private final ScriptIdentifierData _data;

	public ScriptIdentifierSelection(hec.script.ScriptIdentifierData data)
	{
		_data = data;
	}
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {SCRIPTID_FLAVOR};
	}
	public java.lang.Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		return _data;
	}
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return SCRIPTID_FLAVOR.equals(flavor);
	}
}
