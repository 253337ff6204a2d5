/*
 * An empty interface that declares no constants or methods.
 */
package hec.model;

public interface ModelConstants
{
}
