// Stand-in for the outside class hec.dssmapgui.client.IconLegendFrame: the members the project calls.
package hec.dssmapgui.client;

public class IconLegendFrame extends javax.swing.JFrame
{
	public void closeFrame()
	{
	}
}
