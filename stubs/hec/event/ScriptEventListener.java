// Stand-in for the outside class hec.event.ScriptEventListener: the members the project calls.
package hec.event;

public interface ScriptEventListener extends java.util.EventListener
{
	default java.lang.Object scriptEventPerformed(hec.event.ScriptEvent a0)
	{
		return null;
	}
}
