/*
 * Declares no members, so only the implicit default constructor exists.
 */
package hec.model;

public class TSLocation2
{
}
