// Stand-in for the outside data library's IOutlet: a type the DAO interfaces name; none of its members is called.
package hec.data.outlet;

import hec.data.physicalstructure.IPhysicalStructure;

public interface IOutlet extends IPhysicalStructure
{
}
