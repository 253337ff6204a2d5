/*
 * Provides the client's map layer selector, with layer editing guarded by a lock on
 * maps/layers.lck in the workspace. getLockFile resolves that file into _id, the Allow Layer
 * Editing checkbox takes or releases the lock through setLocked, and updateDialogState enables the
 * editing controls to match. Taking the edit lock also registers a remote callback, so notify can
 * switch editing off when the lock is released elsewhere. The image import action reads and writes
 * map files through the remote file manager.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.CallBackInterface;
import hec.csinterface.RmiFileDialog;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.appInterface.MapWorkspace;
import hec.map.image.ImportImageAction;
import hec.map.inundation.InundationGroupEditor;
import hec.map.raster.CreateRaster;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.client.WatershedConfigMode;
import hec.watershed.map.raster.dbf.CreateRasterDbf;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class HecLayerSelectorTreePanel extends JLayerSelectorTreePanel implements CallBackInterface {
	protected boolean _inWatershedConfigMode;
	protected Identifier _id;
	protected JCheckBoxMenuItem _menuEditConfig;
	protected JMenuItem _smrmpMenuItem;
	protected JMenuItem _inundationGroupMenuItem;
	protected JMenuItem _rasterDbfMenuItem;
	protected RmiFileCallBackImpl _writeCallBack;

	/**
	 * Constructor
	 * @param parentForDialogs
	 * @param modifiableParent
	 * @param parentForClosing
	 * @param okcancelEnabled
	 * @param panel
	 */
	public HecLayerSelectorTreePanel(JFrame parentForDialogs, Modifiable modifiableParent, Window parentForClosing,
			boolean okcancelEnabled, MapPanel panel) {
		super(parentForDialogs, modifiableParent, parentForClosing, okcancelEnabled, panel);
	}

	protected void buildControls(boolean okcancelEnabled, boolean addMenusToFrame){
		super.buildControls(okcancelEnabled, true);
		_inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;
		// The lock file must be resolved here, because setLocked, the callbacks and notify all act
		// on _id.
		getLockFile();
	}
	
	/**
	 * Opens the existing lock file or, when that returns null, creates it; if both return null,
	 * _id stays null. The workspace also becomes the _fileOpener that setLocked uses.
	 */
	public void getLockFile(){
		Identifier id = new Identifier(AppDaddy.getWorkspace().getWorkspacePath() + "/maps/layers.lck");
		_fileOpener = AppDaddy.getWorkspace();
		_id = _fileOpener.openFile(id, false);
		if(_id == null){
			_id = _fileOpener.createFile(id);
		}
		if(_id != null){
			System.out.println("getLockFile:layers lockfile is " + _id.getPath());
		}
	}

	/**
	 * Builds all menus.
	 * @param okcancelEnabled
	 * @param addMenuToFrame
	 */
	protected void buildMenus(boolean okcancelEnabled, boolean addMenuToFrame){
		super.buildMenus(okcancelEnabled, addMenuToFrame);
		_menuEditConfig = new JCheckBoxMenuItem("Allow Layer Editing", true);
		_menuEditConfig.setMnemonic('A');
		// Each listener gets the name of the public method that handles it, so renaming such a
		// method means changing its string too.
		_menuEditConfig.addActionListener(_listener.add(this, _menuEditConfig, "editConfiguration"));
		mapsMenu.add(_menuEditConfig);

		// These three items exist only for the fda app type, so every later access to them is
		// guarded by the same check; they start disabled until updateDialogState enables them.
		if(AppDaddy.getApp().getAppType().equals("fda")){
			mapsMenu.addSeparator();
			_smrmpMenuItem = new JMenuItem("Create SMRMP", KeyEvent.VK_S);
			_smrmpMenuItem.setEnabled(false);
			_smrmpMenuItem.addActionListener(_listener.add(this, _smrmpMenuItem, "createRaster"));
			_inundationGroupMenuItem = new JMenuItem("Inundation Group Editor", KeyEvent.VK_I);
			_inundationGroupMenuItem.setEnabled(false);
			_inundationGroupMenuItem.addActionListener(_listener.add(this, _inundationGroupMenuItem, "editInundationGroup"));
			_rasterDbfMenuItem = new JMenuItem("Raster Dbf Editor", KeyEvent.VK_R);
			_rasterDbfMenuItem.setEnabled(false);
			_rasterDbfMenuItem.addActionListener(_listener.add(this, _rasterDbfMenuItem, "editRasterDbf"));
			mapsMenu.add(_smrmpMenuItem);
			mapsMenu.add(_inundationGroupMenuItem);
			mapsMenu.add(_rasterDbfMenuItem);
		}

		updateDialogState(true);
	}

	/**
	 * Always reports the layers file as locked.
	 */
	protected boolean isLocked() {
		return true;
	}

	public void createRaster(){
		CreateRaster dialog = new CreateRaster(_parentForDialogs, false);
		dialog.setVisible(true);
	}

	public void editRasterDbf(){
		CreateRasterDbf dialog = new CreateRasterDbf(_parentForDialogs, false);
		dialog.pack();
		dialog.setVisible(true);
	}

	public void editInundationGroup(){
		InundationGroupEditor dialog = new InundationGroupEditor(_parentForDialogs, true);
		dialog.setVisible(true);
	}
	
	protected void lockErrorMsg(){
		// Never thrown; printing it logs the stack of the failed lock attempt.
		Throwable test = new Throwable("Layer Lock Failed");
		test.printStackTrace();
		System.out.println("Failed to get FileLock for Layers for " + _id.getPath());
		_menuEditConfig.setSelected(false);
		String[] buttons = new String[]{"OK", "More Info"};
		int opt = JOptionPane.showOptionDialog(this, "Failed to open layer dialog. Currently being edited", 
			"Lock Failed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, "OK");
		// Index 0 is OK; More Info (index 1) opens a dialog describing the lock on _id for the
		// current user.
		if (opt == 0) //OK button
			return;
		FileLockInfoJDialog dialog = new FileLockInfoJDialog(_parentForDialogs);
		dialog.setUserId(AppDaddy.getApp().getUser());
		Vector v = null;
		dialog.fillForm(_id, v);
		dialog.pack();
		dialog.setVisible(true);
	}

	public void editConfiguration(){
		// Code 4 both locks and registers the unlock callback. On failure the box is unchecked
		// before the controls are refreshed from it, so they end up disabled.
		if (_menuEditConfig.isSelected()){
			if(!setLocked(4)){
				_menuEditConfig.setSelected(false);
				lockErrorMsg();
			}
			updateDialogState(_menuEditConfig.isSelected());
		}
		else {
			setLocked(5);
			updateDialogState(false);
		}
	}

	/**
	 * Enable toolbar and menu commands.
	 */
	private void updateDialogState(boolean locked){
		buttonAdd.setEnabled(locked);
		buttonImportImage.setEnabled(locked);

		if(AppDaddy.getApp().getAppType().equals("fda")){
			_smrmpMenuItem.setEnabled(locked);
			_inundationGroupMenuItem.setEnabled(locked);
			_rasterDbfMenuItem.setEnabled(locked);
		}

		TreePath path = layersTree.getSelectionPath();
		if(path != null){
			pathSelected(path.getLastPathComponent());
		}
	}

	public void closing(){
		// Code 1 releases the lock without removing the callback, unlike code 5.
		setLocked(1);
		super.closing();
	}

	/**
	 * Release codes return true whether or not the unlock succeeded, and the callback is removed
	 * only after a successful code 5 unlock. Acquire codes return the lock result, and only code 4
	 * adds the callback, so the code 3 lock taken by canOpen is not watched. Any other code
	 * returns false without touching the lock.
	 */
	private boolean setLocked(int f){
		FileLock flock = new FileLock(AppDaddy.getApp().getUser(), f);

		// 1 and 5 release the lock, 3 and 4 acquire it
		switch(f){
		case 1:
		case 5:
			if (_fileOpener.unlockFile(_id, flock)){
				if(f == 5)
					removeCallback();
			}
			return true;
		case 3:
		case 4:
			boolean locked = _fileOpener.lockFile(_id, flock);
			if (locked && f == 4){
				setCallback();
			}
			return locked;
		default:
			return false;
		}
	}

	protected void setCallback(){
		if(_id == null || _id.getFile() == null){
			System.out.println("setCallback:failed to set layers file callback. No file");
			return;
		}
		try{
			// Wrapping this panel means remote change messages arrive in notify.
			_writeCallBack= new RmiFileCallBackImpl(this);
		}
		catch(RemoteException e){
			System.out.println("Error creating callback exception: " + e);
			e.printStackTrace();
			return;
		}
		HecFile file = _id.getFile();
		// Only a HecFileImpl can carry the callback; for any other file the callback object is
		// created but never attached.
		if (file instanceof HecFileImpl){
			RemoteWrapper wrap = _writeCallBack.getRemoteReference();
			((HecFileImpl)file).setCallBack(wrap);
			System.out.println("setCallback:layers callback set for " + _id.getPath());
		}
	}

	protected void removeCallback(){
		// Does nothing if no callback was ever created.
		if(_id == null || _id.getFile() == null || _writeCallBack == null){
			return;
		}
		HecFile file = _id.getFile();
		if (file instanceof HecFileImpl){
			RemoteWrapper wrap = _writeCallBack.getRemoteReference();
			((HecFileImpl)file).removeCallBack(wrap);
		}
	}

	/**
	 * interface desc - CallbackInterface
	 * This is the method called when a file is changed.
	 * Will receive a notification that a locked file has changed.
	 */
	public void notify(String msg){
		System.out.println("LayerDialog.notify:" + msg);
		// A message needs exactly three '|'-separated parts: path, event type and an ignored third
		// field. Only a path equal to _id's under RMAIO.pathsEqual with type Unlocked turns
		// editing off.
		StringTokenizer tokenizer = new StringTokenizer(msg, "|");
		if(tokenizer.countTokens() != 3 || _id == null)
			return;
		String filename = tokenizer.nextToken();
		if(!RMAIO.pathsEqual(filename, _id.getPath()))
			return;
		String type = tokenizer.nextToken();
		if ("Unlocked".equals(type) && isLocked()){
			// Clearing the box and the callback means re-enabling editing must take the lock and
			// register a fresh callback.
			_menuEditConfig.setSelected(false);
			removeCallback();
			updateDialogState(false);
		}
	}

	protected void closeChildDialogs(){
		super.closeChildDialogs();
		_inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;
	}

	public boolean isConfigurationLocked(){
		return true;
	}


	public boolean canOpen(){
		// Code 3 locks without registering a callback; on failure the user is told and the caller
		// gets false.
		if(!setLocked(3)){
			lockErrorMsg();
			return false;
		}
		return true;
	}

	/**
	 * Routes the action's file picking, file creation and stream access through the remote file
	 * manager and HecFile instead of the local file system.
	 */
	public Action createImportImageAction(){
		ImportImageAction action = new ImportImageAction(){
			protected void addMaps(List<File> maps){
				List addedMaps = new ArrayList();
				try{
					// Each file becomes a shown MapIdentifier in the workspace, and the frame
					// refreshes once after the loop. A RuntimeException, including a failed
					// MapWorkspace cast, stops the loop and shows its message; maps added before
					// it remain.
					for (int i = 0; i < maps.size(); i++){
						File f = maps.get(i);
						MapIdentifier mapId = new MapIdentifier(f.getAbsolutePath());
						mapId.setMapShown(true);
						MapWorkspace workspace = (MapWorkspace)AppDaddy.getWorkspace();
						workspace.addMap(mapId);
					}
					((HecClientFrame)ClientApp.app().getFrame()).updateWorkspace();
				}
				catch (RuntimeException ioe){
					JOptionPane.showMessageDialog(null, ioe.getMessage(), "", JOptionPane.ERROR_MESSAGE);
				}
			}
			protected File[] getImageFiles(){
				RmiFileDialog chooser = null;
				// A JFrame owner uses the Frame constructor; any other window is cast to Dialog.
				Window window = SwingUtilities.windowForComponent(HecLayerSelectorTreePanel.this);
				List fileFilters = new ArrayList();
				fileFilters.add(new RMAFilenameFilter("*.gif", "GIF (*.gif)"));
				fileFilters.add(new RMAFilenameFilter("*.png", "PNG (*.png)"));
				fileFilters.add(new RMAFilenameFilter(new String[]{"*.jpg", "*.jpeg"}, "JPEG (*.jpg,*.jpeg)"));
				fileFilters.add(new RMAFilenameFilter(new String[]{"*.tif", "*.tiff"}, "TIFF (*.tif, *.tiff)"));
				fileFilters.add(new RMAFilenameFilter("*.bmp", "Bitmap(*.bmp)"));
				fileFilters.add(new RMAFilenameFilter("*.sid", "MrSid (*.sid)"));
				if(window instanceof JFrame)
					chooser = new RmiFileDialog((Frame)window, true, AppDaddy.getWorkspace().getWorkspacePath() + "/" +
						"maps", fileFilters);
				else
					chooser = new RmiFileDialog((Dialog)window, true, AppDaddy.getWorkspace().getWorkspacePath() + "/" +
						"maps", fileFilters);
				chooser.setMultipleSelectionAllowed(true);
				chooser.setOpenTitle();
				chooser.setVisible(true);
				// Cancel returns null, and so does a confirmed empty selection, since fileList is
				// only allocated for a non-empty list.
				if(chooser.isCanceled())
					return null;
				Identifier[] idList = chooser.getIdentifierList();
				File[] fileList = null;
				if(idList != null && idList.length > 0){
					fileList = new File[idList.length];
					for (int i = 0; i < idList.length; ++i){
						Identifier openedId = null;
						Identifier selectedId = idList[i];
						try{
							// One RemoteException or null open result discards the whole selection
							// by returning null.
							openedId = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), selectedId);
						}
						catch(RemoteException re){
							System.out.println("Caught remote exception opening map " + selectedId.getPath() + " exception " + re);
							return null;
						}
						if(openedId == null)
							return null;

						MapIdentifier mapId = new MapIdentifier(openedId);
						fileList[i] = (File)mapId.getFile();
					}
				}
				return fileList;
			}

			protected File createFile(String path){
				try{
					Identifier tempId = new Identifier(path);
					// A new file is made only when opening returns null; a RemoteException yields
					// null.
					Identifier id = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile(ClientApp.app().getUser(), tempId);

					if (id == null)
						id = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).newFile(ClientApp.app().getUser(), tempId);
					return(HecFileImpl)id.getFile();
				}
				catch(RemoteException re){
					System.out.println("Caught remote exception opening map " + path + " exception " + re);
					return null;
				}
			}

			// Each stream override uses the HecFile's own stream when given one and falls back to
			// the base action for plain files.
			public BufferedReader getBufferedReader(File f){
				return f instanceof HecFile ? ((HecFile)f).getBufferedReader() : super.getBufferedReader(f);
			}
			public InputStream getInputStream(File f){
				if (f instanceof HecFile)
					return ((HecFile)f).getDataInputStream();
				return super.getInputStream(f);
			}
			public BufferedWriter getBufferedWriter(File f){
				return f instanceof HecFile ? ((HecFile)f).getBufferedWriter() : super.getBufferedWriter(f);
			}
		};
		action.setParentComponent(this);
		action.setRootDirctory(AppDaddy.getWorkspace().getWorkspacePath());
		action.setMapsDirectory(AppDaddy.getWorkspace().getWorkspacePath() + "/" + "maps");
		action.setMapPanel(_mapPanel);
		return action;
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
		if (!isLocked()){
			_menuEditConfig.setSelected(true);
			setLocked(5);
			updateDialogState(true);
		}
	}


}
