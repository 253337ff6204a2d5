// Stand-in for the outside data library's IPhysicalStructureOperationalChangeRef: a type the DAO interfaces name; none of its members is called.
package hec.data.operations;

public interface IPhysicalStructureOperationalChangeRef
{
}
