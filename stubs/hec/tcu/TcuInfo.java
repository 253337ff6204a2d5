// Stand-in for the outside class hec.tcu.TcuInfo: the terms-of-use text that the terms dialog shows.
package hec.tcu;

public class TcuInfo
{
	private final int _kind;
	private String _appName = "";

	private TcuInfo(int kind)
	{
		_kind = kind;
	}

	/** The terms of the given kind (1: the terms of use of a program). */
	public static TcuInfo getTcuInfo(int kind)
	{
		return new TcuInfo(kind);
	}

	public void setAppName(String appName)
	{
		_appName = appName == null ? "" : appName;
	}

	public String getAppName()
	{
		return _appName;
	}

	public String getText()
	{
		return "Terms and Conditions of Use (" + _kind + ")\n\n"
				+ _appName + " is provided \"as is\", without warranty of any kind. You use it and its results at "
				+ "your own risk. The makers are not liable for any damage that its use may cause.\n\n"
				+ "Press Accept to agree to these terms and go on, or Decline to end the program.";
	}
}
