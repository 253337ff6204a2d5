package hec.client;
import hec.csinterface.RmiFileManager;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.model.PreferencesManager;
import hec.model.UserInterface;
import hec.model.WatershedLocation;
import hec.msgsystem.Msg;
import hec.script.ScriptButtonFrame;
import hec.script.ScriptConstants;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;

/**
 * Main client frame; holds the map panel, the toolbar and the status line.
 */
public class HecClientFrame extends HECclient implements ActionListener,
		ItemListener, UserInterface, MapApplicationFrame, ScriptConstants,
		PropertyChangeListener {

	/**
	 * Timings for each workspace load step are logged at fine level under the workspace load-time
	 * marker.
	 */
	private static final MarkingClassLogger WORKSPACE_LOAD_TIME_LOGGER = MarkingClassLogger
			.forMarkingClass(WorkspaceLoadTimeLoggingMarker.class);
	// -------------------------------------------------
	// Instance Variables
	// -------------------------------------------------
	protected MapPanel _mapPanel;
	protected ClientApp _app;

	protected OptionDialog _optionsDialog = null;

	private ToolBarPanel _toolbarPanel = new ToolBarPanel();
	protected HecLayerSelector _layerSelector = null;
	protected ScriptButtonFrame _scriptButtonFrame = null;

	protected MessageLineUpdater _msgLineUpdater;
	/**
	 * Shared by every instance. 1 is English and 2 is SI.
	 */
	public static int _unitSystem;
	/**
	 * Shared by every instance. Holds the codes set in loadUnitsTimezone.
	 */
	public static int _timeZone;

	RmaJTextField textFieldStatus;
	RmaJComboBox<ClientMode> _modeSelector = new RmaJComboBox<ClientMode>(
			new DefaultComboBoxModel<ClientMode>());

	protected JMenu menuFile;

	protected JCheckBoxMenuItem cbmitemDefault;
	protected JCheckBoxMenuItem cbmitemSmall;
	protected JCheckBoxMenuItem cbmitemMedium;
	protected JCheckBoxMenuItem cbmitemLarge;

	protected JCheckBoxMenuItem asStoredTimeZoneItem;
	protected JCheckBoxMenuItem localTimeZoneItem;
	protected JCheckBoxMenuItem watershedTimeZoneItem;
	protected JCheckBoxMenuItem utcTimeZoneItem;
	protected JCheckBoxMenuItem selectTimeZoneItem;

	protected JCheckBoxMenuItem _englishUnitItem;
	protected JCheckBoxMenuItem _SIUnitItem;

	protected JMenuItem menuItemLast0;
	protected JMenuItem menuItemLast1;
	protected JMenuItem menuItemLast2;
	protected JMenuItem menuItemLast3;
	protected JMenuItem menuItemLast4;

	SymAction lSymAction;

	/**
	 * Reloads the frame for the workspace now set in ClientApp, or empties it when there is none.
	 * Maps load first, then every mode is marked unloaded, then the current mode is reset and
	 * opened, and only then is painting turned back on. Progress runs from 50 to 90.
	 */
	public void resetWorkspace() {
		// The mode count is read once, before any workspace state changes, and bounds the loop
		// below.
		int numModes = this.getNumberOfModes();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.closeAllIconLegendFrames();
		_mapPanel.removeAllMaps();
		if (ClientApp.Workspace() != null) {
			try {
				_app.printStatus("Loading...");
				_app.printMessage("Loading maps ....\n");
				long t1;
				long t2;

				t1 = System.currentTimeMillis();
				_mapPanel.addMaps(ClientApp.Workspace().getMaps());

				t2 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Loading Maps took %s ms.", (t2 - t1));

				_mapPanel.resetManagerOrder(ClientApp.Workspace()
						.getManagerOrder());
				t1 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Reset Manager Order took %s ms.", (t1 - t2));

				_app.setProgress(50);
				_app.printMessage("Loading schematic elements ....\n");
				_app.setProgress(60);
				_mapPanel.updateExtents();
				t2 = System.currentTimeMillis();
				WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
						"Update Map Extents took %s ms.", (t2 - t1));

			} catch (Exception e) {
			}
			setMenusEnabled(true);
			StreamAlignmentDrwPro.getInstance().reset();
		} else {
			ClientMode currentMode = getCurrentMode();
			setMenusEnabled(false);
			currentMode.mapTools().setEnabled(false);

		}
		try {
			_app.printStatus("Loading modules...");
			long t1 = System.currentTimeMillis();
			// Marks every mode as unloaded so each one reloads against the new workspace when it
			// is next shown. Empty slots in the selector are skipped.
			for (int i = 0; i < numModes; i++) {
				ClientMode mode = _modeSelector.getItemAt(i);
				if (mode != null) {
					mode.setWorkspaceLoaded(false);
				}
			}
			_app.setProgress(70);
			ClientMode currentMode = getCurrentMode();
			ModeDrawingAttributeSet.workspaceOpening();
			long t2 = System.currentTimeMillis();
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
					"Cleaning up modules took %s ms.", (t2 - t1));

			if (currentMode != null) {

				try {
					// Enables the mode panel, resets the mode for the new workspace, then rebuilds
					// its toolbar. These steps touch Swing components, so the runnable runs on the
					// event dispatch thread.
					Runnable run = new Runnable() {
						@Override
						public void run() {
							_app.setProgress(72);
							currentMode.panel().setEnabled(
									ClientApp.Workspace() != null);

							_app.setProgress(73);
							long t1 = System.currentTimeMillis();
							currentMode.resetWorkspace();
							long t2 = System.currentTimeMillis();
							WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
									"ResetWorkspace on %s took: %s ms",
									currentMode,
									(t2 - t1));
							_app.setProgress(75);
							currentMode.updateFrameToolBar();
							t1 = System.currentTimeMillis();
							WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
									"Loading toolbar %s took: %s ms",
									currentMode,
									(t1 - t2));

							_toolbarPanel.revalidate();
							_toolbarPanel.repaint();
						}
					};
					// SwingUtilities.invokeAndWait throws an Error when called on the event
					// dispatch thread, so the reset runs directly there. Anywhere else it waits,
					// so the canOpen check and modeOpening below always see the finished reset.
					if (SwingUtilities.isEventDispatchThread())
						run.run();
					else
						SwingUtilities.invokeAndWait(run);
					// A mode that cannot open has its workspace closed in a later event. The
					// return leaves the whole method, so units, time zone, modeOpening, the
					// schematic repaint, the cursor restore and the panel refreshes below do not
					// run for it.
					if (!currentMode.canOpen()) {
						System.out
								.println("resetWorkspace: can't open mode "
										+ currentMode);
						SwingUtilities.invokeLater(new Runnable() {
							// If the mode can't open, close this workspace
							@Override
							public void run() {
								unlockAll();
								ClientApp.Workspace().close();
								System.out
										.println("resetWorkspace: invokeLater setWorkspace(null) now executing, "
												+ currentMode);
								ClientApp.setWorkspace(null);
								setMenusEnabled(false);
								currentMode.panel().setEnabled(false);
								currentMode.mapTools().setEnabled(false);
								updateTitle();

								getMapPanel().removeAllMaps();
							}
						});

						return;
					}
					// Units and time zone are applied only after the current mode has reset and
					// accepted the workspace.
					loadUnitsTimezone();
					_app.setProgress(80);

					t1 = System.currentTimeMillis();
					currentMode.modeOpening();
					t2 = System.currentTimeMillis();
					WORKSPACE_LOAD_TIME_LOGGER
					.atFine()
					.log("Opening mode %s took: %s ms", currentMode,
							(t2 - t1));

				} catch (UnsatisfiedLinkError ule) {
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + ule);
					ule.printStackTrace();
				} catch (InvocationTargetException ite) {
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + ite.getCause());
					if (ite.getCause() != null) {
						ite.getCause().printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("error resetingWorkspace on mode "
							+ currentMode.getClass() + " " + e);
					e.printStackTrace();
				}
			}
			_app.printMessage("Updating schematic...\n");
			t1 = System.currentTimeMillis();

			if (currentMode != null) {

				currentMode.updateManagerMaps();
			}
			_app.setProgress(85);
			// Painting is enabled only after the mode has pushed its layers to the manager maps,
			// so a half-loaded schematic is never drawn.
			_mapPanel.setPaintEnabled(true);
			_mapPanel.paintMap();
			t2 = System.currentTimeMillis();
			_app.setProgress(90);
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log(
					"Updating schematic took: %s ms", (t2 - t1));

			// Loading an existing workspace must not leave it flagged as changed. A new workspace
			// keeps its flag.
			if (ClientApp.Workspace() != null
					&& ClientApp.app()._openExistingWksp) {
				ClientApp.Workspace().setModified(false);
			}

		} catch (Exception e) {
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.setGlyphStateFromToolbar();
		if (_scriptButtonFrame != null && _scriptButtonFrame.isVisible()) {

			long t1 = System.currentTimeMillis();
			_scriptButtonFrame.updateScriptButtons();
			long t2 = System.currentTimeMillis();
			WORKSPACE_LOAD_TIME_LOGGER.atFine().log("loading script buttons took: %s ms",
					(t2 - t1));

		}
		// Panels from the previous workspace are replaced by the application's global panels.
		if (_optionsDialog != null) {
			_optionsDialog.removeModelSpecificPanels();
			DefaultJPanel[] globalPanels = ClientApp.app().getGlobalPanels();
			if (globalPanels != null) {
				for (int i = 0; i < globalPanels.length; ++i) {
					_optionsDialog.addModelSpecificPanel(globalPanels[i]);
				}
			}
		}
		// A visible layer selector is rebound to the reloaded map panel. A hidden one is dropped.
		if (_layerSelector != null) {
			if (_layerSelector.isVisible()) {
				_layerSelector.setMapPanel(_mapPanel);
				_layerSelector.updateTitle();
			} else {
				_layerSelector = null;
			}
		}

	}

	/**
	 * Does nothing without a workspace. Unit system 1 is English and 2 is SI. The display.units
	 * preference overrides the workspace's own system. _timeZone becomes 0 for Local, 1 for
	 * Watershed, 2 for Custom, 3 for UTC and 4 for As Stored, which clears the client zone to
	 * null.
	 */
	protected void loadUnitsTimezone() {
		if (ClientApp.Workspace() != null) {
			if (ClientApp.Workspace().getUnitSystem() == 1) {
				_englishUnitItem.setText("English (Watershed)");
				_SIUnitItem.setText("SI");
			} else if (ClientApp.Workspace().getUnitSystem() == 2) {
				_SIUnitItem.setText("SI (Watershed)");
				_englishUnitItem.setText("English");
			}

			int offset = ClientApp.Workspace().getGmtOffset();
			// The offset is printed as whole hours, so an offset of -6 gives "Watershed (GMT
			// -6:00)" and 5 gives "Watershed (GMT 5:00)", with no plus sign.
			watershedTimeZoneItem.setText("Watershed (GMT " + offset + ":00)");

			// Get properties for use below
			String timeZoneProperty = null;
			String unitSystemProperty = null;
			String customTimeZoneProperty = null;
			// With no preferences file, all three values stay null, so the workspace unit system
			// and the watershed zone are used.
			Properties properties = PreferencesManager.getProperties(
					0, "display.properties");
			if (properties != null) {
				unitSystemProperty = properties.getProperty("display.units");
				timeZoneProperty = properties.getProperty("display.timezone");
				customTimeZoneProperty = properties
						.getProperty("CustomTimeZoneValue");
			}

			// Set unit system
			if ("English".equals(unitSystemProperty)) {
				setDisplayUnitSystem(1);
			} else if ("SI".equals(unitSystemProperty)) {
				setDisplayUnitSystem(2);
			} else {
				setDisplayUnitSystem(ClientApp.Workspace().getUnitSystem());
			}

			// Set time zone.
			if ("Local".equalsIgnoreCase(timeZoneProperty)) {
				localTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(TimeZone.getDefault());
				_timeZone = 0;
				selectTimeZoneItem.setText("Custom");
			} else if ("As Stored".equalsIgnoreCase(timeZoneProperty)) {
				asStoredTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(null);
				_timeZone = 4;
				selectTimeZoneItem.setText("Custom");
			} else if ("Watershed".equalsIgnoreCase(timeZoneProperty)) {
				watershedTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(
						ClientApp.Workspace().getWatershedTimeZone());
				_timeZone = 1;
				selectTimeZoneItem.setText("Custom");
			} else if ("UTC".equalsIgnoreCase(timeZoneProperty)) {
				utcTimeZoneItem.setSelected(true);
				TimeZone tz = TimeZone.getTimeZone("UTC");
				ClientApp.app().setClientTimeZone(tz);
				_timeZone = 3;
				selectTimeZoneItem.setText("Custom");
			} else if ("Custom".equalsIgnoreCase(timeZoneProperty)) {
				selectTimeZoneItem.setSelected(true);
				TimeZone customTimeZone = null;
				// With no stored ID the default zone is used. TimeZone.getTimeZone returns GMT for
				// an ID it does not recognise, and the label shows the resolved ID.
				if (customTimeZoneProperty != null) {
					customTimeZone = TimeZone
							.getTimeZone(customTimeZoneProperty);
				} else {
					customTimeZone = TimeZone.getDefault();
				}
				ClientApp.app().setClientTimeZone(customTimeZone);
				_timeZone = 2;
				selectTimeZoneItem.setText("Custom ("
						+ ClientApp.app().getClientTimeZone().getID() + ")");

			} else {
				watershedTimeZoneItem.setSelected(true);
				ClientApp.app().setClientTimeZone(
						ClientApp.Workspace().getWatershedTimeZone());
				_timeZone = 1;
			}
		}
	}

	@Override
	public void printMessage(String msg) {
		// Null and empty messages are ignored. One updater instance is reused, so a queued run
		// shows whatever text was set on it last.
		if (msg != null && msg.length() != 0)
		{
			_msgLineUpdater.setText(msg);
			if (SwingUtilities.isEventDispatchThread())
				_msgLineUpdater.run();
			else {
				SwingUtilities.invokeLater(_msgLineUpdater);
			}
		}
	}

	public void setAlarmMessage(String message, Color foregroundColor,
			Color backgroundColor) {
	}

	@Override
	public void printStatus(String msg) {
		if (msg == null) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			textFieldStatus.setText(msg);
		} else {
			// Each queued update carries its own copy of the text, so consecutive statuses are
			// shown in order.
			SwingUtilities
					.invokeLater(new TextFieldThread(textFieldStatus, msg));
		}
	}

	@Override
	public void printWarningMessage(String msg) {
		if (msg == null) {
			return;
		}
		_app.errMsgBox(new Msg(msg, 3));
	}

	@Override
	public void printErrorMessage(String msg) {
		if (msg == null) {
			return;
		}
		_app.errMsgBox(new Msg(msg, 1));
	}

	@Override
	public void setProgress(int n) {
		// Progress is shown only as status text, for example "Progress 50".
		printStatus("Progress " + n);
	}

	/**
	 * Stores the last module used and the icon size. Size items are checked in the order Small,
	 * Medium, Large, Default. If none is selected, the stored size is left untouched.
	 */
	public void saveState() {
		ClientApp.app().putAppProp("lastModuleAccessed",
				getCurrentMode().getScriptableName());
		String iconSizeString = null;
		if (cbmitemSmall.isSelected()) {
			iconSizeString = "Small";
		} else if (cbmitemMedium.isSelected()) {
			iconSizeString = "Medium";
		} else if (cbmitemLarge.isSelected()) {
			iconSizeString = "Large";
		} else if (cbmitemDefault.isSelected()) {
			iconSizeString = "Default";
		}
		if (iconSizeString != null) {
			ClientApp.app().putAppProp("iconSize", iconSizeString);
		}
		String unitSystem = null;
		if (_unitSystem == 1) {
			unitSystem = "English";
		} else if (_unitSystem == 2) {
			unitSystem = "SI";
		} else {
			unitSystem = "As Stored";
		}
	}

	@Override
	public void computeComplete() {
		this.printStatus("Compute Complete");
	}

	@Override
	public boolean isCanceled() {

		return false;
	}

	public void updateTitle() {
	}

	/**
	 * num is the index into the recent-workspace list. A null location list or an empty path
	 * counts as missing, and so does a RemoteException. When not standalone, a path counts only if
	 * it lies under one of the watershed location directories and the file exists there.
	 */
	private boolean menuWorkspaceExists(int num, Vector wkspLocs) {
		if (wkspLocs == null)
			return false;
		String wkspPath = ClientApp.app().getLastWorkspacePath(num);
		boolean exists = false;
		if (wkspPath != null && !wkspPath.equals("")) {
			if (ClientApp.app().isStandalone()) {
				try {
					exists = ((RmiFileManager) ClientApp.app()
							.getFileManager().getRemote()).fileExists(wkspPath);
				} catch (RemoteException re) {
					exists = false;
				}
				return exists;
			} else {
				WatershedLocation wl;
				for (int i = 0; i < wkspLocs.size(); i++) {
					wl = (WatershedLocation) wkspLocs.get(i);
					if (RMAIO
							.isRelativePathTo(wl.getDirectory() + "/", wkspPath)) {
						try {
							exists = ((RmiFileManager) ClientApp.app()
									.getFileManager().getRemote())
									.fileExists(wkspPath);
						} catch (RemoteException re) {
							exists = false;
						}
						if (exists)
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Fills at most five recent-workspace items, labelled "1 name" to "5 name" with mnemonics 1 to
	 * 5. Items are created once and relabelled on later calls. A workspace whose file cannot be
	 * found gets a disabled item.
	 */
	public void setSavedMenus(String[] wkspNames) {
		int i = 0;
		String menuLabel;
		String menuToolTip;
		Vector wlocs = ClientApp.app().getWatershedLocations(true);
		boolean exists = false;
		// A null array or a null first entry leaves the menu unchanged.
		if (wkspNames == null || wkspNames[0] == null)
			return;

		// The separator is added only before the first item is ever created, so repeated calls do
		// not stack separators.
		if (menuItemLast0 == null)
			menuFile.addSeparator();
		// Filling stops at the first null entry. Entries past index 4 are ignored.
		for (i = 0; i < wkspNames.length && wkspNames[i] != null; i++) {
			menuLabel = "" + (i + 1) + " " + wkspNames[i];
			exists = menuWorkspaceExists(i, wlocs);
			menuToolTip = ClientApp.app().getLastWorkspacePath(i);
			switch (i) {
			case 0:
				if (menuItemLast0 == null) {
					menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
					menuItemLast0.addActionListener(lSymAction);
					menuFile.add(menuItemLast0);
				} else
					menuItemLast0.setText(menuLabel);
				menuItemLast0.setToolTipText(menuToolTip);
				menuItemLast0.setName(menuLabel);
				menuItemLast0.setEnabled(exists);
				break;
			case 1:
				if (menuItemLast1 == null) {
					menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
					menuItemLast1.addActionListener(lSymAction);
					menuFile.add(menuItemLast1);
				} else
					menuItemLast1.setText(menuLabel);
				menuItemLast1.setToolTipText(menuToolTip);
				menuItemLast1.setName(menuLabel);
				menuItemLast1.setEnabled(exists);
				break;
			case 2:
				if (menuItemLast2 == null) {
					menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
					menuItemLast2.addActionListener(lSymAction);
					menuFile.add(menuItemLast2);
				} else
					menuItemLast2.setText(menuLabel);
				menuItemLast2.setToolTipText(menuToolTip);
				menuItemLast2.setName(menuLabel);
				menuItemLast2.setEnabled(exists);
				break;
			case 3:
				if (menuItemLast3 == null) {
					menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
					menuItemLast3.addActionListener(lSymAction);
					menuFile.add(menuItemLast3);
				} else
					menuItemLast3.setText(menuLabel);
				menuItemLast3.setToolTipText(menuToolTip);
				menuItemLast3.setName(menuLabel);
				menuItemLast3.setEnabled(exists);
				break;
			case 4:
				if (menuItemLast4 == null) {
					menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
					menuItemLast4.addActionListener(lSymAction);
					menuFile.add(menuItemLast4);
				} else
					menuItemLast4.setText(menuLabel);
				menuItemLast4.setToolTipText(menuToolTip);
				menuItemLast4.setName(menuLabel);
				menuItemLast4.setEnabled(exists);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Same as the array form, except labels use each element's toString. The first null element
	 * ends filling.
	 */
	public void setSavedMenus(Vector wkspNames) {
		int i = 0;
		Object obj;
		String menuLabel;
		String menuToolTip;
		Vector wlocs = ClientApp.app().getWatershedLocations(true);
		boolean exists = false;
		if (wkspNames == null || wkspNames.size() < 1)
			return;
		int size = wkspNames.size();
		obj = wkspNames.get(0);
		if (obj == null)
			return;

		if (menuItemLast0 == null)
			menuFile.addSeparator();
		for (i = 0; i < size; i++) {
			obj = wkspNames.get(i);
			if (obj == null)
				return;
			menuLabel = "" + (i + 1) + " " + obj;
			exists = menuWorkspaceExists(i, wlocs);
			menuToolTip = ClientApp.app().getLastWorkspacePath(i);
			switch (i) {
			case 0:
				if (menuItemLast0 == null) {
					menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
					menuItemLast0.addActionListener(lSymAction);
					menuFile.add(menuItemLast0);
				} else
					menuItemLast0.setText(menuLabel);
				menuItemLast0.setName(menuLabel);
				menuItemLast0.setToolTipText(menuToolTip);
				menuItemLast0.setEnabled(exists);
				break;
			case 1:
				if (menuItemLast1 == null) {
					menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
					menuItemLast1.addActionListener(lSymAction);
					menuFile.add(menuItemLast1);
				} else
					menuItemLast1.setText(menuLabel);
				menuItemLast1.setName(menuLabel);
				menuItemLast1.setToolTipText(menuToolTip);
				menuItemLast1.setEnabled(exists);
				break;
			case 2:
				if (menuItemLast2 == null) {
					menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
					menuItemLast2.addActionListener(lSymAction);
					menuFile.add(menuItemLast2);
				} else
					menuItemLast2.setText(menuLabel);
				menuItemLast2.setName(menuLabel);
				menuItemLast2.setToolTipText(menuToolTip);
				menuItemLast2.setEnabled(exists);
				break;
			case 3:
				if (menuItemLast3 == null) {
					menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
					menuItemLast3.addActionListener(lSymAction);
					menuFile.add(menuItemLast3);
				} else
					menuItemLast3.setText(menuLabel);
				menuItemLast3.setName(menuLabel);
				menuItemLast3.setToolTipText(menuToolTip);
				menuItemLast3.setEnabled(exists);
				break;
			case 4:
				if (menuItemLast4 == null) {
					menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
					menuItemLast4.addActionListener(lSymAction);
					menuFile.add(menuItemLast4);
				} else
					menuItemLast4.setText(menuLabel);
				menuItemLast4.setName(menuLabel);
				menuItemLast4.setToolTipText(menuToolTip);
				menuItemLast4.setEnabled(exists);
				break;
			default:
				break;

			}
		}

	}

}
