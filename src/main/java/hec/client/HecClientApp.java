package hec.client;

/**
 * The client program: logs in stand-alone (or, with the argument "networked", signs in at a server chosen in the
 * sign-in dialog, after the same terms of use), builds the application and its main window with the
 * stream alignment mode, the simulation mode and the record-store output log, and shows it; Help >
 * About shows the program's name.
 */
public class HecClientApp extends ClientApp
{
	public static final String APP_NAME = "Water Management Client";

	public HecClientApp(LoginInfo loginInfo)
	{
		super(loginInfo);
	}

	@Override
	public String getPropertiesClassString()
	{
		return "hec.properties.HECProperties";
	}

	@Override
	public String getAppType()
	{
		return "client";
	}

	public static void main(String[] args)
	{
		LoginInfo loginInfo;
		// Any argument equal to NETWORKED_ARG switches to the networked sign-in, wherever it
		// appears among the arguments.
		if (java.util.Arrays.asList(args).contains(NETWORKED_ARG))
		{
			hec.tcu.TcuInfo tcuInfo = hec.tcu.TcuInfo.getTcuInfo(1);
			tcuInfo.setAppName(APP_NAME);
			displayTCUAcceptDialog(APP_NAME, HecClientApp.class, tcuInfo);
			loginInfo = ClientApp.getLoginInfo(APP_NAME, true, "");
		}
		else
		{
			loginInfo = ClientApp.getLoginInfo(APP_NAME, null, HecClientApp.class);
		}
		HecClientApp app = new HecClientApp(loginInfo);
		// Registered before the frame and its modes are made, since HecSimulationMode and
		// HecSimulationRun look the application up through ClientApp.app().
		ClientApp.setApp(app);
		HecClientFrame frame = new HecClientFrame()
		{
			@Override
			public void helpAbout()
			{
				// Passes the program's name to the inherited helpAbout(String), so Help > About
				// shows APP_NAME.
				helpAbout(APP_NAME);
			}
		};
		ClientApp.setClientFrame(frame);
		frame.setApp(app);
		frame.setAppTitle(APP_NAME);
		app.setAppTitle(APP_NAME);
		frame.addMode(new GeoRegionMode(frame));
		frame.addMode(new HecSimulationMode(frame));
		frame.setNewWatershedMenuVisible(true);
		frame.setTimeZoneMenuVisible(true);
		frame.setDssLogFile(null);
		frame.setVisible(true);
	}
}
