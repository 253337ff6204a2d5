package hec.script;

public class ScriptJob
{
}
