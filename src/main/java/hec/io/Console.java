package hec.io;

public class Console
{
	public static hec.io.Console getConsole()
	{
		return null;
	}
	public boolean hasConsoleWindow()
	{
		return false;
	}
	public void showConsole()
	{
	}
}
