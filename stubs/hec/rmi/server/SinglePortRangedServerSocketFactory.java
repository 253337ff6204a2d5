// Stand-in for the outside class hec.rmi.server.SinglePortRangedServerSocketFactory: the members the project calls.
package hec.rmi.server;

public class SinglePortRangedServerSocketFactory
{
}
