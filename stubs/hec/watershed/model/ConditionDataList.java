// Stand-in for the outside class hec.watershed.model.ConditionDataList: the configurations (conditions) of a watershed.
package hec.watershed.model;

import java.util.Vector;

public class ConditionDataList extends hec.model.CommonDataList
{
	private final Vector<Condition> _conditions = new Vector<>();

	public Object[] getObjects()
	{
		return _conditions.toArray();
	}
}
