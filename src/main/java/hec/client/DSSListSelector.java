package hec.client;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.JButton;

import rma.util.RMAUtil;

/**
 * A class to handle a subclass of the HEC's 
 * hec.dssgui.ListSelection class.  The issues 
 * here are the use of custom events, and 
 * disabling the help menu and console pane.
 */
public class DSSListSelector extends ListSelection {

	private DSSListSelectorParent _parent = null;
	
	private boolean _addPressed = false;
	private boolean _replacePressed = false;
	/**
	 * @param parent
	 * @param titleName
	 * @param mode
	 * @param exitOnClose
	 * @param clientServer
	 */
	public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode, boolean exitOnClose, boolean clientServer) {
		// Uses selection mode 1 when no mode is given.
		this(parent, titleName, mode, 1, exitOnClose, clientServer);
	}

	/**
	 * @param parent
	 * @param titleName
	 * @param mode
	 * @param selectionMode
	 * @param exitOnClose
	 * @param clientServer
	 */
	public DSSListSelector(DSSListSelectorParent parent, String titleName, int mode, int selectionMode, boolean exitOnClose, boolean clientServer) {
		super(titleName, mode, exitOnClose, clientServer);
		_parent = parent;
		setPathSelectionMode(selectionMode);
		// The buttons are looked up by their label text, so a change to those labels in
		// ListSelection makes the lookups return null and leaves them as they are.
		JButton button = (JButton)RMAUtil.findButtonFromText(JButton.class, "Add Pathnames", getContentPane());
		if (button != null) {
			button.setVisible(false);
		}
		button  = (JButton)RMAUtil.findButtonFromText(JButton.class, "Replace Pathnames", getContentPane());
		if (button != null) {
			button.setText("Set Pathname");
		}
		if(helpMenu !=null)
			helpMenu.setVisible(false);
		if(miConsole !=null)
			miConsole.setVisible(false);
		//it doesn't look very good collapse the tool bar (with four buttons) down to just 2 buttons,
		//so add a third button that is not visible - the shift is still noticable, but not quite as bad
		JButton spacer1 = new JButton();
		spacer1.setVisible(false);
		jToolBar1.add(spacer1);
		
		// Closing from the window frame does nothing; the dialog closes only through cancel, which
		// tells the parent first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	}

	protected void miCancel_actionPerformed() {
		// The parent is told the dialog was cancelled before it exits.
		_parent.dssListSelectorClosed(false, this);
		exitProgram();
	}
	
	protected void selectTool_actionPerformed(){
		_parent.dssListSelectorClosed(true, this);
  	}
	
	protected void dssFileChanged() {
		super.dssFileChanged();
	}
	
	protected void addPathnames_actionPerformed(ActionEvent event) {
		_parent.dssListSelectorClosed(true, this);
	}
	protected void replacePathnames_actionPerformed(ActionEvent event) {
		_parent.dssListSelectorClosed(true, this);
	}
	
	
	/**
	 * Passes updates to the superclass and handles the add and replace pathname actions.
	 * 
	 * @param o the observed object
	 * @param arg  event arguments
	 */
	public void update(Observable o, Object arg) {
		super.update(o, arg);

		// Add and replace both report a selection to the parent as well.
		if(arg instanceof ActionEvent) {
			ActionEvent event = (ActionEvent)arg;
			if("addPathnames".equalsIgnoreCase(event.getActionCommand())) {
				addPathnames_actionPerformed(event);
				return;
			}
			else if("replacePathnames".equalsIgnoreCase(event.getActionCommand())) {
				replacePathnames_actionPerformed(event);
				return;
			}
		}	
	}

	public String getFileName() {
		return fileName.getText();
	}

}
