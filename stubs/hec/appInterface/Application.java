// Stand-in for the outside interface hec.appInterface.Application: the members the project calls (the client application implements them).
package hec.appInterface;

public interface Application
{
	void postError(java.lang.String message, java.lang.String title);

	hec.io.Identifier downLoadParameterFile();

	hec.io.Identifier downLoadUnitsFile();

	java.lang.String getAppType();

	java.lang.String getApplicationProperty(java.lang.String key);

	int getClientUnitSystem();

	java.util.List getDriveList();

	java.util.List getFileList(java.lang.String path, java.lang.String filter);

	hec.map.appInterface.MapApplicationFrame getFrame();

	java.lang.String getUser();

	java.lang.String getWorkingDir();

	hec.appInterface.Workspace getWorkspace();

	boolean isNetworked();
}
