// Stand-in for the outside class hec.map.crs.CRSException: the members the project calls.
package hec.map.crs;

public class CRSException extends java.lang.Exception
{
}
