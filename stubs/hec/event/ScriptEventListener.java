// Stand-in for the outside interface hec.event.ScriptEventListener: told of the script editor's script events.
package hec.event;

public interface ScriptEventListener extends java.util.EventListener
{
	void scriptEventPerformed(hec.event.ScriptEvent event);
}
