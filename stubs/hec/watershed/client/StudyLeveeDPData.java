// Stand-in for the watershed program's drawing settings of a study element (hec.watershed.client.StudyLeveeDPData): one shared set of colours.
package hec.watershed.client;

public class StudyLeveeDPData
{
	private static final StudyLeveeDPData _data = new StudyLeveeDPData();
	public java.awt.Color fillColor = java.awt.Color.darkGray;

	public static StudyLeveeDPData getData()
	{
		return _data;
	}
}
