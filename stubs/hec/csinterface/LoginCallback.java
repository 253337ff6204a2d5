// Stand-in for the outside class hec.csinterface.LoginCallback: the members the project calls.
package hec.csinterface;

public interface LoginCallback
{
}
