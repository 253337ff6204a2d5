// Stand-in for the outside class hec.event.ModifiableListener: the members the project calls.
package hec.event;

public interface ModifiableListener
{
	default java.lang.Object modifiedStateChanged(hec.model.Manager a0, boolean a1)
	{
		return null;
	}
	default java.lang.Object modifiedStateChanged(hec.model.ModelAlt a0, boolean a1)
	{
		return null;
	}
}
