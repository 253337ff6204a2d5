package hec.workstation;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.platform.win32.Wtsapi32;

import hec.workstation.event.WorkstationStatus;
import hec.workstation.event.WorkstationStatusEvent;
import hec.workstation.event.WorkstationStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class that has a hidden window hook to catch session change events from Windows OS. Currently only locked and unlocked
 * events generate WorkstationStatusEvents.
 */
public class WorkstationLockHook implements WinUser.WindowProc {
	private static volatile WorkstationLockHook _instance;
	private WinDef.HWND _hWnd;
	private WinDef.HMODULE _hInst;
	private String _windowClass = "MyWindowClass";
	private List<WorkstationStatusListener> _listeners = new ArrayList<WorkstationStatusListener>();
	/**
	 * Creates the hidden window and runs its message loop on this one thread, because Windows
	 * delivers a window's messages to the queue of the thread that created it.
	 */
	private Thread _msgThread = new Thread("GetMessage thread") {
		public void run() {
			// Define a window class
			_hInst = Kernel32.INSTANCE.GetModuleHandle("");
			WinUser.WNDCLASSEX wClass = new WinUser.WNDCLASSEX();
			wClass.hInstance = _hInst;
			// This instance is the window procedure, so callback runs on this message thread.
			wClass.lpfnWndProc = WorkstationLockHook.this;
			wClass.lpszClassName = _windowClass;

			// Register the window class
			User32.INSTANCE.RegisterClassEx(wClass);
			// The error code is only logged; the window is still created if registration fails.
			getLastError();

			// Create a new window
			_hWnd = User32.INSTANCE.CreateWindowEx(User32.WS_EX_TOPMOST, _windowClass,
					"'TimeTracker hidden helper window to catch Windows events", 0, 0, 0, 0, 0, null, null, _hInst,
					null);
			getLastError();
			System.out.println("window sucessfully created! window hwnd: " + _hWnd.getPointer().toString());
			// register session change listener for this session only
			Wtsapi32.INSTANCE.WTSRegisterSessionNotification(_hWnd, Wtsapi32.NOTIFY_FOR_THIS_SESSION);

			// Message loop (standard Windows boilerplate)
			WinUser.MSG msg = new WinUser.MSG();
			// GetMessage returns 0 once WM_QUIT arrives, which the callback posts on WM_DESTROY.
			while (User32.INSTANCE.GetMessage(msg, _hWnd, 0, 0) != 0) {
				User32.INSTANCE.TranslateMessage(msg);
				User32.INSTANCE.DispatchMessage(msg);

			}
		}
	};

	/**
	 * Constructor that spins up a thread to listen for windows events.
	 */
	private WorkstationLockHook() {
		// _hWnd and _hInst are set by the message thread, so they stay null until it has created
		// the window.
		_msgThread.start();
	}

	/**
	 * Returns singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static WorkstationLockHook getInstance() {
		// Double-checked locking; it depends on _instance being volatile so other threads never
		// see a half-built instance.
		if (_instance == null) {
			synchronized (WorkstationLockHook.class) {
				if (_instance == null) {
					_instance = new WorkstationLockHook();
				}
			}
		}
		return _instance;
	}

	/**
	 * Cleanup method to free up windows resources
	 */
	public void close() {
		System.out.println("close:shutting down workstation lock listeners");
		if (_msgThread != null) {
			// the message thread blocks in native code, so interrupting it may have no effect
			_msgThread.interrupt();
		}
		Wtsapi32.INSTANCE.WTSUnRegisterSessionNotification(_hWnd);
		User32.INSTANCE.UnregisterClass(_windowClass, _hInst);
		User32.INSTANCE.DestroyWindow(_hWnd);
	}

	/**
	 * Method called by windows when a message occurs in the hidden window. This method just handles session change events by
	 * calling onSessionChange, posts a quit message, or passes the message along to the default window proc handler.
	 */
	@Override
	public WinDef.LRESULT callback(WinDef.HWND hwnd, int uMsg, WinDef.WPARAM wParam, WinDef.LPARAM lParam) {
		switch (uMsg) {
		case User32.WM_SESSION_CHANGE:
			onSessionChange(wParam, lParam);
			// Returning 0 tells Windows the message was handled.
			return new WinDef.LRESULT(0);
		case User32.WM_DESTROY:
			User32.INSTANCE.PostQuitMessage(0);
			return new WinDef.LRESULT(0);
		default:
			return User32.INSTANCE.DefWindowProc(hwnd, uMsg, wParam, lParam);
		}
	}

	/**
	 * Returns the calling thread's last Win32 error; a nonzero code is only printed, never thrown.
	 */
	public int getLastError() {
		int rc = Kernel32.INSTANCE.GetLastError();
		if (rc != 0) {
			System.out.println("error: " + rc);
		}
		return rc;
	}

	/**
	 * Utility method to handle a specific windows event. Delegates WTS type events to specific events as needed
	 * 
	 * @param wParam
	 * @param lParam
	 */
	protected void onSessionChange(WinDef.WPARAM wParam, WinDef.LPARAM lParam) {
		// wParam holds the WTS event code and lParam the session id; only lock and unlock produce
		// events, and other codes are ignored.
		switch (wParam.intValue()) {
		case Wtsapi32.WTS_CONSOLE_CONNECT:
		case Wtsapi32.WTS_REMOTE_CONNECT:
		case Wtsapi32.WTS_SESSION_LOGOFF:
		case Wtsapi32.WTS_SESSION_LOGON:
			break;
		case Wtsapi32.WTS_SESSION_LOCK:
			onMachineLocked(lParam.intValue());
			break;
		case Wtsapi32.WTS_SESSION_UNLOCK:
			onMachineUnlocked(lParam.intValue());
			break;
		}
	}

	/**
	 * Called to handle machine locked event.
	 * 
	 * @param sessionId
	 */
	protected void onMachineLocked(int sessionId) {
		fireEvent(WorkstationStatus.Locked);
	}

	/**
	 * Called to handle machine unlocked event.
	 * 
	 * @param sessionId
	 */
	protected void onMachineUnlocked(int sessionId) {
		fireEvent(WorkstationStatus.Unlocked);
	}

	/**
	 * Constructs a WorkstationStatusEvent and notifies listeners of the event.
	 * 
	 * @param status
	 */
	private void fireEvent(WorkstationStatus status) {
		// The user is the JVM process owner, not looked up from the session id.
		String userId = System.getProperty("user.name");
		WorkstationStatusEvent event = new WorkstationStatusEvent(status, userId);
		// Iterating from the end notifies the latest-added listener first and lets a listener
		// remove itself without skipping another.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			_listeners.get(i).workstationStatusChanged(event);
		}
	}

	/**
	 * Method to allow listeners to get updated on workstation locks
	 * 
	 * @param listener
	 */
	public void addWorkstationLockListener(WorkstationStatusListener listener) {
		// Null is ignored; adding the same listener twice makes it notified twice.
		if (listener == null) {
			return;
		}
		_listeners.add(listener);
	}

	/**
	 * Removes a listener to stop receiving workstation events
	 * 
	 * @param listener
	 */
	public void removeWorkstationLockListener(WorkstationStatusListener listener) {
		// Removes only the first matching entry.
		_listeners.remove(listener);
	}

	/**
	 * Main method for testing purposes. Shutdown after so many seconds
	 * @param args
	 */
	public static void main(String[] args) {
		final WorkstationLockHook wll = WorkstationLockHook.getInstance();
		wll.addWorkstationLockListener(new TestListener());
		Thread t = new Thread("waiter") {
			@Override
			public void run() {
				try {
					Thread.sleep(120000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				wll.close();
				// Exits explicitly because the message thread may still be blocked in GetMessage.
				System.exit(0);
			}
		};
		t.start();
	}

	/**
	 * test listener to write a diagnostic message to std out when a workstation status event occurs
	 */
	private static class TestListener implements WorkstationStatusListener {
		public TestListener() {}

		@Override
		public void workstationStatusChanged(WorkstationStatusEvent event) {
			System.out.println("workstationStatusChanged:" + event);
		}
	}
}
