// Stand-in for the outside data library's IWaterUserContract: a type the DAO interfaces name; none of its members is called.
package hec.data.watersupply;

public interface IWaterUserContract
{
}
