package hec.client;

import hec.io.Identifier;
import hec.lang.HtmlAttributes;
import hec.rmi.csinterface.RmiApp;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RemoteWrapper;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The client end of a server call that reports its progress (RmiProgress): it makes the call on its own thread and
 * shows what the server prints in an RMIProgressDialog over the parent frame, or, without a parent, in an
 * RMIProgressFile that the caller may wait on. When the call ends the run observers are told, the primary one first.
 * The call is a workspace open or a compute.
 */
public class RmiProgressImpl implements hec.csinterface.RmiProgress
{
	/**
	 * The display exists from the constructor on and is never null.
	 */
	public RMIProgressDisplay _pd;
	private Runnable _call;
	private final Vector<RunObserver> _observers = new Vector<>();
	private RunObserver _runObserver;
	/** The call has reported its end (a compute reports its status itself). */
	private boolean _complete;

	public RmiProgressImpl(Frame parent) throws java.rmi.RemoteException
	{
		// The parent decides the display: a dialog with one, a file display (its own thread)
		// without.
		_pd = parent != null ? new RMIProgressDialog(parent, "Progress", false) : new RMIProgressFile();
	}

	/** The wrapper that hands this object to the server; a local server needs nothing more of it. */
	public void addRemoteWrapper(RemoteWrapper wrapper)
	{
	}

	public Object addRunObserver(RunObserver observer)
	{
		_observers.add(observer);
		// Always returns null; the observer is removed by removeRunObserver.
		return null;
	}

	public void removeRunObserver(RunObserver observer)
	{
		_observers.remove(observer);
	}

	/** The observer told first when the call ends. */
	public void setRunObserver(RunObserver observer)
	{
		_runObserver = observer;
	}

	/** The dialog showing the progress; null when it goes to a file. */
	public RMIProgressDialog getDialog()
	{
		return _pd instanceof RMIProgressDialog ? (RMIProgressDialog) _pd : null;
	}

	public RMIProgressDisplay getDisplay()
	{
		return _pd;
	}

	public void setNumberTasks(int numberTasks) throws java.rmi.RemoteException
	{
		if (getDialog() != null) getDialog().setNumberTasks(numberTasks);
	}

	/** Sets the call that computes, and the title of the dialog that shows it. */
	public void setCompute(Runnable compute, String title)
	{
		_call = compute;
		// The title applies only to a dialog; the file display has none.
		if (getDialog() != null) getDialog().setTitle(title);
	}

	/** A local client is in the same JVM as its server: nothing to export. */
	public void exportServer()
	{
	}

	/**
	 * Sets the call that opens the workspace: the server opens it, the current workspace closes, and the new
	 * ClientWorkspace becomes the client's, with the main window reset to it.
	 */
	public void openWorkspace(Identifier id, String bindingSite, boolean local, RmiApp server, RemoteWrapper wrapper)
	{
		// Only stored here; makeCall runs it on the worker thread.
		_call = () -> {
			try
			{
				printMessage("Opening watershed " + id.getName() + " ...\n");
				ClientApp app = ClientApp.app();
				RmiWorkspace rmiwksp = server.openWorkspace(app.getUser(), id, bindingSite, wrapper);
				if (rmiwksp == null)
				{
					printErrorMessage("Error opening " + id.getPath() + ": " + server.getError() + "\n");
					return;
				}
				// The current workspace closes only after the server has opened the new one, so a
				// failed open keeps it.
				if (ClientApp.Workspace() != null)
				{
					ClientApp.Workspace().close();
					ClientApp.setWorkspace(null);
				}
				// The new workspace's directory, which its cache lists are loaded for.
				ClientApp._workspaceDir = rmiwksp.getWorkspacePath();
				// The cache is reset after the directory is set and before the new ClientWorkspace
				// is made.
				app.getCache().resetCache();
				ClientApp.setWorkspace(new ClientWorkspace(app, rmiwksp));
				Runnable reset = () -> {
					ClientApp.frame().updateTitle();
					ClientApp.frame().resetWorkspace();
				};
				// With a dialog the worker waits until the event thread has reset the frame, so
				// "opened" follows it; without a dialog it runs here, and only when a frame
				// exists.
				if (_pd instanceof RMIProgressDialog) SwingUtilities.invokeAndWait(reset);
				else if (ClientApp.frame() != null) reset.run();
				printMessage("Watershed " + id.getName() + " opened.\n");
			}
			catch (Exception e)
			{
				// Every failure is printed, not rethrown; makeCall still ends the call through
				// runComplete.
				printErrorMessage("Error opening " + id.getPath() + ": " + e + "\n");
			}
		};
	}

	/**
	 * Makes the call on its own thread; the display shows its progress and the observers hear when it ends. Before a
	 * call is set it only shows the dialog.
	 */
	public void makeCall()
	{
		// A copy, so a later setCompute or openWorkspace does not change the call already started.
		Runnable call = _call;
		if (call == null)
		{
			if (getDialog() != null) getDialog().setVisible(true);
			return;
		}
		Runnable run = () -> {
			try
			{
				if (call != null) call.run();
			}
			finally
			{
				// Observers hear of the end even when the call throws or never reports its end
				// itself.
				if (!_complete) runComplete(null);
			}
		};
		if (_pd instanceof RMIProgressDialog)
		{
			((RMIProgressDialog) _pd).setRmiCall(run);
			((RMIProgressDialog) _pd).setVisible(true);
		}
		else
		{
			((RMIProgressFile) _pd).start(run);
		}
	}

	/** The display finishes (its log closed) before the observers hear that the call ended; they hear it once. */
	@Override
	public Object runComplete(Object result)
	{
		// The flag is never reset, so one instance serves one call.
		if (_complete) return null;
		_complete = true;
		_pd.workComplete();
		if (_runObserver != null) _runObserver.runComplete(result);
		// A copy, so an observer may remove itself while being told.
		for (RunObserver observer : new Vector<>(_observers))
		{
			observer.runComplete(result);
		}
		return null;
	}

	@Override
	public Object printMessage(String s)
	{
		_pd.printMessage(s);
		return null;
	}
	@Override
	public Object printErrorMessage(String s)
	{
		_pd.printErrorMessage(s);
		return null;
	}
	@Override
	public Object printWarningMessage(String s)
	{
		_pd.printWarningMessage(s);
		return null;
	}
	@Override
	public Object printLogMessage(String s)
	{
		_pd.printLogMessage(s);
		return null;
	}
	@Override
	public Object printStatus(String s)
	{
		_pd.printStatus(s);
		return null;
	}
	@Override
	public Object printTableRow(boolean isHeader, String tableRow)
	{
		_pd.printTableRow(isHeader, tableRow);
		return null;
	}
	@Override
	public Object printSeparator()
	{
		_pd.printSeparator();
		return null;
	}
	@Override
	public Object setProgress(int i)
	{
		_pd.setProgress(i);
		return null;
	}
	@Override
	public void setTaskNumber(int taskNumber)
	{
		_pd.setTaskNumber(taskNumber);
	}
	@Override
	public Object setLineAttributes(HtmlAttributes a)
	{
		_pd.setLineAttributes(a);
		return null;
	}
}
