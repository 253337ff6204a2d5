/*
 * Declares an empty class that holds no state and no methods.
 */
package hec.client;

public class RmiCall
{
}
