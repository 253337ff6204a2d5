// Stand-in for the outside data library's IPhysicalStructure: a type the DAO interfaces name; none of its members is called.
package hec.data.physicalstructure;

public interface IPhysicalStructure
{
}
