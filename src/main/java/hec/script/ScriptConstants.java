/*
 * Declares an interface with no constants or methods.
 */
package hec.script;

public interface ScriptConstants
{
}
