// Stand-in for the outside class hec.appInterface.Application: the members the project calls.
package hec.appInterface;

public interface Application
{
	default void postError(java.lang.String a0, java.lang.String a1)
	{
	}

	default hec.io.Identifier downLoadParameterFile()
	{
		return null;
	}

	default hec.io.Identifier downLoadUnitsFile()
	{
		return null;
	}

	default java.lang.Object getAppType()
	{
		return null;
	}

	default java.lang.String getApplicationProperty(java.lang.String a0)
	{
		return null;
	}

	default int getClientUnitSystem()
	{
		return 0;
	}

	default java.util.List getDriveList()
	{
		return null;
	}

	default java.util.List getFileList(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}

	default hec.map.appInterface.MapApplicationFrame getFrame()
	{
		return null;
	}

	default java.lang.String getUser()
	{
		return null;
	}

	default java.lang.String getWorkingDir()
	{
		return null;
	}

	default hec.appInterface.Workspace getWorkspace()
	{
		return null;
	}

	default boolean isNetworked()
	{
		return false;
	}
}
