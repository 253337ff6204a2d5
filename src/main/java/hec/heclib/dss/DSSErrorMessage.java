/*
 * Declares an empty public class in the DSS package, with no members.
 */
package hec.heclib.dss;

public class DSSErrorMessage
{
}
