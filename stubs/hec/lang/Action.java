// Stand-in for the outside class hec.lang.Action: the members the project calls.
package hec.lang;

public class Action
{
}
