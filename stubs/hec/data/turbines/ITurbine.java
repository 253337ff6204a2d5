// Stand-in for the outside data library's ITurbine: a type the DAO interfaces name; none of its members is called.
package hec.data.turbines;

import hec.data.physicalstructure.IPhysicalStructure;

public interface ITurbine extends IPhysicalStructure
{
}
