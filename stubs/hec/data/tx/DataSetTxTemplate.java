// Stand-in for the outside data library's DataSetTxTemplate: a type the DAO interfaces name; none of its members is called.
package hec.data.tx;

public class DataSetTxTemplate
{
}
