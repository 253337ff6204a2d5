// Stand-in for the watershed program's drawing settings of a study element (hec.watershed.client.StudyCompPtDPData): one shared set of colours.
package hec.watershed.client;

public class StudyCompPtDPData
{
	private static final StudyCompPtDPData _data = new StudyCompPtDPData();
	public java.awt.Color fillColor = java.awt.Color.red;
	public int compPtWidth = 9;

	public static StudyCompPtDPData getData()
	{
		return _data;
	}
}
