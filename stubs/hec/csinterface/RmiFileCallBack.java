// Stand-in for the outside class hec.csinterface.RmiFileCallBack: the members the project calls.
package hec.csinterface;

public class RmiFileCallBack
{
}
