/*
 * Path text field whose chooser opens a local Swing file chooser when no client application is
 * present and does nothing otherwise. Its document also accepts Windows paths and backslashes. On
 * approval the chosen path is written into the field, marked modified and announced through
 * fireFileChosen.
 */
package hec.client;

import hec.gui.AbstractFileChooserField;
import hec.lang.ClientAppCheck;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.Document;

import rma.swing.text.PathnameDocument;
import rma.util.RMAIO;

/**
 * Client app extension of the pathname class.
 *
 */
public class FileChooserFld extends AbstractFileChooserField {

    private JFileChooser _fileChooserDialog;

	public FileChooserFld(){
		super();
	}

	public FileChooserFld(String fullpath){
		super(fullpath);
	}

	public FileChooserFld(String fullpath, int cols){
		super(fullpath, cols);
	}

	/**
	* Display the file chooser dialog
	*/
	@Override
	public boolean displayFileChooserDialog() {
		// In the client-app branch the call returns false without showing a dialog.
		if(ClientAppCheck.haveClientApp()) {
			return displayFileChooserDialogForCWMS();
		}
		else {
			return displayFileChooserDialogForStandalone();
		}
	}
	
	@Override
	protected Document createDefaultModel(){
		Document doc = super.createDefaultModel();
		if(doc instanceof PathnameDocument){
			PathnameDocument pd = (PathnameDocument)doc;
			pd.setAllowWindowsPath(true);
			pd.addAllowableChar('\\', -1);
		}
		return doc;
	}
	
	
	private boolean displayFileChooserDialogForStandalone() {
		if (isEditable() && isEnabled()) {
			String path = getPath();
			String filename = null;
			// An unset default path falls back to the platform's default directory.
			if(getDefaultPath() == null){
				setDefaultPath(FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
			}
			if (path == null || path.trim().length() < 1) {
				path = getDefaultPath();
			} else {
				filename = RMAIO.getFileFromPath(path);
				
				String newPath = RMAIO.getDirectoryFromPath(path);
				// When the directory part equals the whole path, there is no folder to start in,
				// so the default directory is used.
				if ( path.equals( newPath ) ){
					path = getDefaultPath();
				} else {
					path = newPath;
				}
			}

			// The chooser is created once and reused, so path sets its start folder only on the
			// first call; later calls keep the folder it was last in unless setSelectedFile below
			// moves it, and an earlier title stays.
			if (_fileChooserDialog == null){				
				_fileChooserDialog = new JFileChooser(path);
			}
			if (this.getChooserTitle() != null){
				_fileChooserDialog.setDialogTitle(this.getChooserTitle());
			}

			if ( filename != null){
				File f = new File(path + File.separator + filename);
				_fileChooserDialog.setSelectedFile(f);
			}
			
			if ( getFilters() != null){
				List filters = this.getFilters();
				for (int i=0; i<filters.size(); i++){
					FileFilter filter = (FileFilter)filters.get(i);
					_fileChooserDialog.addChoosableFileFilter(filter);
				}
			} else {
				_fileChooserDialog.setAcceptAllFileFilterUsed( true );
			}

			int canceled;
			// Open types other than files-only and files-and-directories fall back to
			// directories-only.
			if (isOpening()) {
				if (this.getOpenType() == JFileChooser.FILES_ONLY){
					_fileChooserDialog.setFileSelectionMode( JFileChooser.FILES_ONLY );
				} else if (this.getOpenType() == JFileChooser.FILES_AND_DIRECTORIES){
					_fileChooserDialog.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
				} else {
					_fileChooserDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				}
				canceled  = _fileChooserDialog.showOpenDialog( SwingUtilities.windowForComponent(this));
			} else {
				_fileChooserDialog.setDialogType(JFileChooser.SAVE_DIALOG);
				canceled  = _fileChooserDialog.showSaveDialog( SwingUtilities.windowForComponent(this));
			}


			// Holds the chooser's return option despite its name; anything but approval returns
			// false and leaves the text unchanged.
			if ( canceled != JFileChooser.APPROVE_OPTION){
				return false;
			}

			File f = _fileChooserDialog.getSelectedFile();
			if (f != null){
				setText( f.getPath());
				setModified(true);
				fireFileChosen();
			} else {
				// An approved dialog with no selected file clears the text without marking it
				// modified, yet still returns true.
				setText("");
			}
		} else {
			return false;
		}
		return true;
	}

    private boolean displayFileChooserDialogForCWMS()
    {
		return false;
    }


}
