package hec.model;

public class RunTimeWindow extends javax.swing.JWindow
{
	public RunTimeWindow(hec.model.RunTimeWindow a0)
	{
	}
	public RunTimeWindow()
	{
	}
	public void setEndTime(java.lang.String a0)
	{
	}
	public void setLookbackTime(java.lang.String a0)
	{
	}
	public void setStartTime(java.lang.String a0)
	{
	}
	public void setTimeStep(int a0, int a1)
	{
	}
}
