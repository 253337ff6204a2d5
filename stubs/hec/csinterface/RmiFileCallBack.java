// Stand-in for the outside remote interface hec.csinterface.RmiFileCallBack: a client's callback that a server file
// keeps (the members the project calls: none).
package hec.csinterface;

public interface RmiFileCallBack extends java.rmi.Remote
{
}
