// Stand-in for the watershed program's drawing settings of a study element (hec.watershed.client.StudyReservoirDPData): one shared set of colours.
package hec.watershed.client;

public class StudyReservoirDPData
{
	private static final StudyReservoirDPData _data = new StudyReservoirDPData();
	public java.awt.Color triangleOutlineColor = java.awt.Color.black;
	public java.awt.Color triangleFillColor = java.awt.Color.cyan;

	public static StudyReservoirDPData getData()
	{
		return _data;
	}
}
