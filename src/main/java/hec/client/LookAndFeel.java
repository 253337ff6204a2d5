package hec.client;

import javax.swing.UIManager;

/** Sets the look and feel of the program's windows: the one of the system it runs on. */
public class LookAndFeel
{
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.out.println("LookAndFeel: " + e);
		}
	}
}
