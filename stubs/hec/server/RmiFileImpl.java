// Stand-in for the outside class hec.server.RmiFileImpl: the members the project calls.
package hec.server;

public class RmiFileImpl
{
}
