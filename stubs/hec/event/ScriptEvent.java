// Stand-in for the outside class hec.event.ScriptEvent: the members the project calls.
package hec.event;

public class ScriptEvent
{
	public ScriptEvent(hec.script.ScriptIdentifier a0, int a1)
	{
	}
	public ScriptEvent()
	{
	}
}
