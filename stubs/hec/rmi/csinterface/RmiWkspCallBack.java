// Stand-in for the outside remote interface hec.rmi.csinterface.RmiWkspCallBack: a client's callback that a server
// workspace keeps (the members the project calls: none).
package hec.rmi.csinterface;

public interface RmiWkspCallBack extends java.rmi.Remote
{
}
