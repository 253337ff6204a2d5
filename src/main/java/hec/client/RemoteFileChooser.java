package hec.client;

import hec.csinterface.RmiFileDialog;
import hec.io.Identifier;

import java.util.Vector;

/**
 * The script editor's file chooser: a modal file dialog on the workspace's files, listed through
 * the workspace's file manager (the server's files when networked). Mode 0 opens the chosen file,
 * another mode makes it.
 */
public class RemoteFileChooser
{
	private RmiFileDialog _dialog;
	private ClientWorkspace _workspace;
	private int _mode = 0;
	private Identifier _chosen;

	public RemoteFileChooser(hec.script.ScriptEditorDialog editor)
	{
		_dialog = new RmiFileDialog(editor, true);
	}
	public RemoteFileChooser()
	{
		this(null);
	}
	/**
	 * The chosen file, opened (or made) through the workspace when the dialog closed, so that its getFile() reads it;
	 * null when canceled.
	 */
	public hec.io.Identifier getIdentifier()
	{
		return _chosen;
	}
	public boolean ok()
	{
		// In mode 0 OK needs a file the workspace opened; in other modes it holds even when
		// nothing was chosen.
		return !_dialog.isCanceled() && (_mode != 0 || _chosen != null);
	}
	/** The file mask, such as "*.py". */
	public void setFile(java.lang.String mask)
	{
		// The dialog takes a list of masks; this chooser always passes exactly one.
		Vector masks = new Vector();
		masks.add(mask);
		_dialog.setFileMask(masks);
	}
	public void setMode(int mode)
	{
		_mode = mode;
	}
	public void setPath(java.lang.String directory)
	{
		_dialog.setStartDir(directory);
	}
	public void setTitle(java.lang.String title)
	{
		_dialog.setTitle(title);
	}
	public void setVisible(boolean visible)
	{
		_dialog.setVisible(visible);
		Identifier id = _dialog.getIdentifier();
		// Without a workspace the dialog's identifier is returned unopened; otherwise mode 0 opens
		// it and any other mode makes it.
		_chosen = id == null || _workspace == null ? id : _mode == 0 ? _workspace.openRemoteFileID(id) : _workspace.newRemoteFileID(id);
	}
	public void setWorkspace(hec.client.ClientWorkspace workspace)
	{
		_workspace = workspace;
		// The workspace also serves as the dialog's file opener, so it lists the files shown.
		_dialog.setFileOpener(workspace);
	}
}
