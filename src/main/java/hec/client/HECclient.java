package hec.client;

import hec.rmi.Naming;
import hec.rmi.csinterface.RmiApp;

import java.util.Vector;

import rma.swing.RmaFrame;

/**
 * Client base class: parent of subcomponents if separate application
 */
public class HECclient extends RmaFrame {
	// For RMI; variables for server info
	RmiApp _server = null;
	 /**
	  * Login and RMI session state; _uid and _groups are filled in by the login flow.
	  */
	 LoginDlg _loginDlg = null;	// login dialog
	 String _uid = null;			// logged in user
	 Vector _groups = null;
	 int _rmiPort = 8089; 	// port for RMI

	 // The user may run this application in standalone mode where
	 // no network access is required.
	protected boolean _standalone = true;

	// List of classes registered as local to this client.
	Vector _classList = null;

	// ctor
	public HECclient () {
		_classList = new Vector();
	}
	//getting parent RMIobject
	public hec.rmi.csinterface.RmiApp getParentRMIObj(){return null;}
	//set user id
	public void setuid(String uid) {
		_uid = uid;
		System.out.println("UID:"+_uid);
	}

	//get user id
	public String getuid() {
		return _uid;
	}

	// Handle optional group assignments
	// by the login dialog if client-server setup.
	public void setGroups(Vector groups) { _groups = groups; }

	//get standalone mode flag
	public boolean getStandalone() {
		return _standalone;
	}

	//set standalone mode flag
	public void setStandalone(boolean b) {
		_standalone = b;
	}

	protected void connectToServer() {
		// Connecting is done only through the login dialog, which shows progress and errors.
		if (_loginDlg == null) return;
	 		// For connecting to the server
		_loginDlg.setStatus("Connecting to authentication server...");
		_loginDlg.setWait(true);
		boolean connected = false;
		try {
			 // The lookup always uses port 8089 on the local host; the _rmiPort field is not used
			 // here.
			 String stringURL = new String("//:8089/RmiAppImpl"); // local machine
	  		_server = (RmiApp) Naming.lookup(stringURL);
			connected = true;
		}
		catch(Exception e){
			_loginDlg.setStatus("Cannot connect to server... Please try again.");
			System.out.println("Login dialog accessing rmi server: "+e.toString());
		}
		// The wait state is cleared whether or not the lookup succeeded.
		_loginDlg.setWait(false);
		if (connected) _loginDlg.setStatus("Connected.");
	}

	protected void disposeLoginDlg(){
		if(_loginDlg != null) _loginDlg.dispose();
	}

	// Class management methods
	public void addLocalClass(Class obj) {
		_classList.addElement(obj);
	}

	/**
	 * Classes are looked up by their fully qualified name; the first match in insertion order
	 * wins.
	 */
	public Class getLocalClass(String name) {
		Class cls = null;
		for (int i=0; i<_classList.size(); i++) {
			cls = (Class)_classList.elementAt(i);
			if (cls.getName().compareTo(name) == 0) {
				return cls;
			}
		}
		return null;
	}

	public boolean isLocal(String name) {
		Class cls = null;
		for (int i=0; i<_classList.size(); i++) {
			cls = (Class)_classList.elementAt(i);
			if (cls.getName().compareTo(name) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first matching entry is removed; duplicates added with addLocalClass remain.
	 */
	public boolean removeLocalClass(String name) {
		Class cls = null;
		for (int i=0; i<_classList.size(); i++) {
			cls = (Class)_classList.elementAt(i);
			if (cls.getName().compareTo(name) == 0) {
				_classList.removeElementAt(i);
				return true;
			}
		}
		return false;
	}
}
