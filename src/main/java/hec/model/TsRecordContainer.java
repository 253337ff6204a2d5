/*
 * Declares an interface with no members, requiring nothing of implementers.
 */
package hec.model;

public interface TsRecordContainer
{
}
