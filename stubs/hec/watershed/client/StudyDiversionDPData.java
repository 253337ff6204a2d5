// Stand-in for the watershed program's drawing settings of a study element (hec.watershed.client.StudyDiversionDPData): one shared set of colours.
package hec.watershed.client;

public class StudyDiversionDPData
{
	private static final StudyDiversionDPData _data = new StudyDiversionDPData();
	public java.awt.Color fillColor = java.awt.Color.orange;

	public static StudyDiversionDPData getData()
	{
		return _data;
	}
}
