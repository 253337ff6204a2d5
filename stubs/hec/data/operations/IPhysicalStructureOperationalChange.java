// Stand-in for the outside data library's IPhysicalStructureOperationalChange: a type the DAO interfaces name; none of its members is called.
package hec.data.operations;

public interface IPhysicalStructureOperationalChange<R extends IPhysicalStructureOperationalChangeRef>
{
}
