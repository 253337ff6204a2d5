// Stand-in for the outside class hec.csinterface.CallBackInterface: the members the project calls.
package hec.csinterface;

public interface CallBackInterface
{
}
