// Stand-in for the data viewer host's hec.dssgui.plugins.common.RetrievalControlFrame: the same base frame as the project's hec.plugins.dssvue.snotel.RetrievalControlFrame, holding this package's progress dialog.
package hec.dssgui.plugins.common;

public abstract class RetrievalControlFrame extends hec.plugins.dssvue.snotel.RetrievalControlFrame
{
	protected ProgressDialog _progressDialog;
}
