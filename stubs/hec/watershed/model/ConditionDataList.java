// Stand-in for the outside class hec.watershed.model.ConditionDataList: the configurations (conditions) of a watershed,
// a data list of hec.watershed.model.Condition objects.
package hec.watershed.model;

public class ConditionDataList extends hec.model.DefaultDataList
{
	public ConditionDataList(hec.rmi.csinterface.RmiDataList rd, hec.model.DataListContainer parent, String objClass)
	{
		super(rd, parent, objClass);
	}
}
