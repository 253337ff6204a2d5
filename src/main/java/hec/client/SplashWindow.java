package hec.client;

public class SplashWindow extends javax.swing.JWindow
{
	public SplashWindow(java.lang.String a0, java.lang.Object a1, int a2, java.lang.String a3, java.lang.Class a4)
	{
	}
	public SplashWindow()
	{
	}
	public static void closeSplashWindow()
	{
	}
}
