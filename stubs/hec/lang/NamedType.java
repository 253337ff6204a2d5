// Stand-in for the outside class hec.lang.NamedType: the members the project calls.
package hec.lang;

public class NamedType extends hec.model.StreamNode
{
	public java.lang.Object _modified;
	public NamedType(java.lang.String a0)
	{
	}
	public NamedType()
	{
	}
	public void addModifiableListener(hec.event.ModifiableListener a0)
	{
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public java.lang.Object getFieldObject(java.lang.reflect.Field a0)
	{
		return null;
	}
	public boolean getIgnoreModifiedEvents()
	{
		return false;
	}
	public int getIndex()
	{
		return 0;
	}
	public hec.model.ITSDataSet getInputITSDataSet()
	{
		return null;
	}
	public hec.model.StreamJunction getJunction(int a0)
	{
		return null;
	}
	public hec.map.MapIdentifier getMapIdentifier()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public hec.model.StreamNode getNode(int a0)
	{
		return null;
	}
	public hec.model.ITSDataSet getOutputITSDataSet()
	{
		return null;
	}
	public hec.model.StreamElement getReach(int a0)
	{
		return null;
	}
	public java.lang.String getRelativePath(java.lang.String a0)
	{
		return null;
	}
	public java.lang.String getWorkspacePath()
	{
		return null;
	}
	public int hasLock()
	{
		return 0;
	}
	public boolean isModified()
	{
		return false;
	}
	public void modifiedStateChanged(rma.lang.Modifiable a0, boolean a1)
	{
	}
	public hec.model.TSRecordProxy newTSRecordProxy(hec.model.TSLocation2 a0)
	{
		return null;
	}
	public void printErrorMessage(java.lang.String a0)
	{
	}
	public void printLogMessage(java.lang.String a0)
	{
	}
	public void printMessage(java.lang.String a0)
	{
	}
	public void printWarningMessage(java.lang.String a0)
	{
	}
	public void removeModifiableListener(hec.event.ModifiableListener a0)
	{
	}
	public void setDescription(java.lang.Object a0)
	{
	}
	public void setDescription(java.lang.String a0)
	{
	}
	public boolean setFieldObject(java.lang.reflect.Field a0, java.lang.Object a1)
	{
		return false;
	}
	public void setIgnoreModifiedEvents(boolean a0)
	{
	}
	public void setIndex(int a0)
	{
	}
	public void setIndex(java.lang.Object a0)
	{
	}
	public boolean setLocked(int a0)
	{
		return false;
	}
	public void setModified(boolean a0)
	{
	}
	public void setName(java.lang.Object a0)
	{
	}
	public void setName(java.lang.String a0)
	{
	}
}
