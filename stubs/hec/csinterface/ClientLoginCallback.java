// Stand-in for the outside class hec.csinterface.ClientLoginCallback: the members the project calls.
package hec.csinterface;

public interface ClientLoginCallback
{
}
