// Stand-in for the outside class rma.util.JarInfo: the members the project calls.
package rma.util;

public class JarInfo
{
}
