// Stand-in for the outside class hec.watershed.model.StudyDataList: the studies of a watershed, one of them open.
package hec.watershed.model;

public class StudyDataList extends hec.model.CommonDataList
{
	private Study _openStudy;

	public Study getOpenStudy()
	{
		return _openStudy;
	}
}
