/*
 * Save-as dialog that writes a DSS data container through a remote DSS manager, with the target
 * file picked from a combo box or by browsing. The constructor fills inherited fields from the
 * container and builds the view; paired-data and time-series containers also get the
 * store-as-doubles option, set from the container. saveData copies the chosen file and pathname
 * into the container and then writes it.
 */
package hec.client;

import hec.appInterface.FileOpener;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileDialog;
import hec.dssgui.AbstractSaveAsDialog;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

public class DssSaveAsDialog extends AbstractSaveAsDialog {

	private DSSManager _dssManager;
	private String _remoteDirectory;

	 public DssSaveAsDialog(Frame parent, DSSManager dataManager, DataContainer dataContainer){
		 super(parent,true);
		 _parent = parent;
		 _dssManager  = dataManager;
		 _dataContainer = dataContainer;
		 _path =  new DSSPathname(_dataContainer.fullName);
		 setup();
		 setText();

		if (_dataContainer instanceof PairedDataContainer){
			storeAsDoubles.setSelected(((PairedDataContainer)_dataContainer).storedAsdoubles);
			storeAsDoubles.setVisible(true);
		}
		else if (_dataContainer instanceof TimeSeriesContainer){
			// For a time series whose full name starts with a slash, the D and E part fields are
			// locked.
			if ( _dataContainer.fullName.startsWith("/") ){
				DPartTextField.setEnabled( false );
				EPartTextField.setEnabled( false );
			}

			storeAsDoubles.setSelected(((TimeSeriesContainer)_dataContainer).storedAsdoubles);
			storeAsDoubles.setVisible(true);
		}
	 }

	/**
	 * Holds at most one entry: the container's file name, or nothing when there is no container.
	 */
	protected Vector getFileList(){
		 Vector v = new Vector();
		 if (_dataContainer != null)
		 	v.add(_dataContainer.fileName);
		 return v;
	}

	protected String getFileName(){
		if(_dataContainer != null)
		{
			return _dataContainer.fileName;
		}
		else
		return null;
	}

	protected void openDssDialog(){
		Vector v = new Vector();
		v.addElement("*.dss");

		// The start folder is set once, from the workspace path or else the working directory, and
		// reused on later calls.
		if(_remoteDirectory == null)
		{
			if (ClientApp.Workspace() !=null)//may throw null pointer
			{
				_remoteDirectory = ClientApp.Workspace().getWorkspacePath();
			}
			else
			{
				_remoteDirectory =  ClientApp.app().getWorkingDir();
			}
		}
		RmiFileDialog  chooser = new RmiFileDialog(this, true);
		FileOpener fileOpener= ClientApp.Workspace();
		chooser.setFileOpener(fileOpener);
		chooser.setTitle("Save to file");
		chooser.setStartDir(_remoteDirectory);
		chooser.setFileMask(v);
		chooser.setOpenTitle();
		chooser.setVisible(true);
		
		if (chooser.isCanceled()){
			return;
		}

		String openFileName = chooser.getIdentifier().getPath();
		// The combo box is rebuilt as its old items plus the chosen file, which ends up selected;
		// a file already listed gets a second entry.
		int size = _fileComboBox.getModel().getSize();
		Vector files = new Vector(size);
		for (int i=0; i < size; i++) {
			files.add( _fileComboBox.getModel().getElementAt(i));
		}
		files.add(openFileName);
		_fileComboBox.removeAllItems();
		for (int i=0; i < files.size(); i++){
			_fileComboBox.addItem(files.elementAt(i).toString());
			_fileComboBox.setSelectedItem(openFileName);
		}
		
	}
	/**
	 * saves data to the file
	 *
	 */
	public boolean saveData(){
		String pathName = _path.getPathname();
		String fileName = (String) _fileComboBox.getSelectedItem();
		// The container keeps the new file and full name even when the write fails.
		_dataContainer.fileName = fileName;
		_dataContainer.fullName = pathName;

		try{
			int rv = _dssManager.write(_dataContainer);
			// Only a return code of 0 counts as success; any other code or a RemoteException gives
			// false.
			if (rv == 0) {
				return true;
			}
		}
		catch(RemoteException e){
			System.out.println("saveData: RemoteException "+e);

		}
		return false;
	}


}
