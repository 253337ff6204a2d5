// Stand-in for the outside data viewer's hec.dssgui.IBrowseDSSParent: who takes the records picked in a BrowseDSS window.
package hec.dssgui;

import java.util.Vector;

public interface IBrowseDSSParent
{
	/** The records picked with Add Pathnames (DataReferences). */
	void addPathnames(Vector selectionList);

	/** The records picked with Replace Pathnames (DataReferences). */
	void replacePathnames(Vector selectionList);
}
