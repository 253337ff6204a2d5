package hec.client;

/* interface: IconToolBar
 *
 * form tool bar which enable users to open/close the various modes; or load/create a workspace.
 *
 */
public interface IconToolBar {
/**
 * Interface fields are implicitly static and final, so implementors share these arrays. Their
 * elements can still be changed.
 */
public final String[] _values = { "Default", "Name", "Last", "Total", "Max", "Min", "Average", "Date", "Time", "Color", "Don't Show Missing" };
public final String[] _types  = { "Default", "None", "Thumbnail", "Threshold", "Cum Threshold", "Quality", "Symbol", "Dot" };
	public void setVisible (boolean state);
	public boolean isVisible ();

	/******************************************************************************/
	/** UI methods **/
	/************************/
	public void fillForm ();
	public void modeOpening ();
	public void modeClosing ();
	public void workspaceOpening ();
	public void workspaceClosing ();
}
