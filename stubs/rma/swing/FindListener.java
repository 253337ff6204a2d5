// Stand-in for the outside interface rma.swing.FindListener: what a find dialog asks its text component to do.
package rma.swing;

public interface FindListener
{
	boolean selectFirstRecord(String match, boolean wrap, boolean wholeWord, boolean caseSensitive);

	boolean selectLastRecord(String match, boolean wholeWord, boolean caseSensitive);
}
