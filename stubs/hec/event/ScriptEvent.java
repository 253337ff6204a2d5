// Stand-in for the outside class hec.event.ScriptEvent: a script of the script editor was added, changed, removed or run.
package hec.event;

public class ScriptEvent
{
	private final hec.script.ScriptIdentifier _scriptId;
	private final int _eventType;

	public ScriptEvent(hec.script.ScriptIdentifier scriptId, int eventType)
	{
		_scriptId = scriptId;
		_eventType = eventType;
	}
}
