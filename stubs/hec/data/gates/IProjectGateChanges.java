// Stand-in for the outside data library's IProjectGateChanges: a type the DAO interfaces name; none of its members is called.
package hec.data.gates;

import hec.data.operations.IPhysicalStructureOperationalChange;
import hec.data.operations.IPhysicalStructureOperationalChangeRef;
import hec.data.operations.IProjectOperationalChanges;

public interface IProjectGateChanges extends IProjectOperationalChanges<IPhysicalStructureOperationalChange<IPhysicalStructureOperationalChangeRef>>
{
}
