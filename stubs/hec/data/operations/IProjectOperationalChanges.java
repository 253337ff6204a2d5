// Stand-in for the outside data library's IProjectOperationalChanges: a type the DAO interfaces name; none of its members is called.
package hec.data.operations;

public interface IProjectOperationalChanges<C extends IPhysicalStructureOperationalChange<? extends IPhysicalStructureOperationalChangeRef>>
{
}
