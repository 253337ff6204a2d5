// Stand-in for the outside class hec.watershed.model.StudyDataList: the studies of a watershed, a data list of
// hec.watershed.model.Study objects; no study is opened here.
package hec.watershed.model;

public class StudyDataList extends hec.model.DefaultDataList
{
	private Study _openStudy;

	public StudyDataList(hec.rmi.csinterface.RmiDataList rd, hec.model.DataListContainer parent, String objClass)
	{
		super(rd, parent, objClass);
	}

	public Study getOpenStudy()
	{
		return _openStudy;
	}
}
