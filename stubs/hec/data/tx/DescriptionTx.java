// Stand-in for the outside data library's DescriptionTx: a type the DAO interfaces name; none of its members is called.
package hec.data.tx;

public class DescriptionTx
{
}
