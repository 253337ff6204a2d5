// Stand-in for the data viewer host's hec.plugins.ProgressDialog: the same dialog as the project's hec.plugins.dssvue.snotel.ProgressDialog.
package hec.plugins;

import java.awt.Component;
import java.awt.Frame;

public class ProgressDialog extends hec.plugins.dssvue.snotel.ProgressDialog
{
	public ProgressDialog(Frame parentApp, Component parent, int numRecords)
	{
		super(parentApp, parent, numRecords);
	}
}
