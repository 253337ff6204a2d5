/*
 * An empty public class with no fields or methods of its own.
 */
package hec.io;

public class HecOutputStream
{
}
