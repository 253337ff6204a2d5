// Stand-in for the outside class rma.swing.wheel.WheelTool: mouse-wheel support, which Swing already has.
package rma.swing.wheel;

public class WheelTool
{
	public static void initWheelTool()
	{
	}
}
