// Stand-in for the outside interface rma.lang.Modifiable: an object or component that knows whether it has unsaved changes.
package rma.lang;

public interface Modifiable
{
	void setModified(boolean modified);

	boolean isModified();
}
