// Stand-in for the outside data library's IProjectTurbineChanges: a type the DAO interfaces name; none of its members is called.
package hec.data.turbines;

import hec.data.operations.IPhysicalStructureOperationalChange;
import hec.data.operations.IPhysicalStructureOperationalChangeRef;
import hec.data.operations.IProjectOperationalChanges;

public interface IProjectTurbineChanges extends IProjectOperationalChanges<IPhysicalStructureOperationalChange<IPhysicalStructureOperationalChangeRef>>
{
}
