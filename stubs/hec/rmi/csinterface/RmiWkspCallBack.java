// Stand-in for the outside class hec.rmi.csinterface.RmiWkspCallBack: the members the project calls.
package hec.rmi.csinterface;

public class RmiWkspCallBack
{
}
