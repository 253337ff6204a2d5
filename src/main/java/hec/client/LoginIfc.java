package hec.client;

import hec.security.UserProfile;

/**
 * The sign-in dialog as ClientApp.getLoginInfo sees it (the class it loads by name implements it): the user, the
 * servers to choose from and the cache mode go in; after it closes, the chosen server, the cache mode and the user's
 * profile (null when the sign-in failed or was canceled) come out.
 */
public interface LoginIfc
{
	void setUsername(String user);

	String getUsername();

	void setPassword(String password);

	/** The server strings to choose from (the last ones used). */
	void setServers(String[] servers);

	/**
	 * The server list as the dialog holds it after the user's edits.
	 */
	String[] getServerStrings();

	void setSelectedServer(String server);

	String getSelectedServerString();

	String getSelectedServerName();

	String getSelectedServerUrl();

	/**
	 * Whether the user may choose stand-alone at all; setStandAlone presets the choice.
	 */
	void setStandAloneAllowed(boolean allowed);

	void setStandAlone(boolean standAlone);

	boolean getStandAlone();

	/** The permission a user needs to run the program ("" for none). */
	void setRunAppPermission(String permission);

	/** One of ClientCache's modes; ClientCache.LOCAL when stand-alone. */
	int getCacheMode();

	String getCacheModeString();

	UserProfile getUserProfile();

	/**
	 * True when the user canceled; getUserProfile is then null.
	 */
	boolean isCanceled();

	void setTitle(String title);

	void setLabel(String label);

	void setVisible(boolean visible);
}
