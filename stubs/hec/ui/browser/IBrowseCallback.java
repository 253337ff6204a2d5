// Stand-in for the outside interface hec.ui.browser.IBrowseCallback: told of the records chosen in a record browser.
package hec.ui.browser;

import java.util.Vector;

public interface IBrowseCallback
{
	/** @param selectionList the chosen records (hec.heclib.dss.IDataReference) to add */
	void addPathnames(Vector selectionList);

	/** @param selectionList the chosen records (hec.heclib.dss.IDataReference) to put in place of the earlier ones */
	void replacePathnames(Vector selectionList);
}
