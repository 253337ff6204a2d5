/*
 * Collects a workspace name, description and file name in an AWT dialog whose components get fixed
 * bounds but are placed by GridBagLayout. The Identifier constructor chains to the two-argument
 * constructor, which builds every component and wires the listeners, then retitles the dialog and
 * copies the identifier's values into the fields. SymAction routes the Save and Cancel clicks, and
 * SymWindow routes the frame's close, to handlers that set _canceled and close the dialog. Callers
 * read the fields through the getters and check isCanceled once the dialog is gone.
 */
package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JSeparator;

import rma.util.MessageBox;

/**
 * AWT dialog that asks for a workspace name, description and file name. _canceled is true only
 * after the Cancel button or the window frame closes it.
 */
public class DialogSaveAsWorkspace extends Dialog 
{
	/**
	 * Save resets this to false, so a later Save clears a Cancel recorded earlier on the same
	 * dialog.
	 */
	private boolean _canceled;

	public DialogSaveAsWorkspace(Frame parent, Identifier id, boolean modal)
	{
		// The chained constructor sets the title to "Load Workspace" as its last step, so the real
		// title must be set after it returns.
		this(parent, modal);
		this.setTitle("Save Workspace As");
		_canceled = false;

		String name = id.getName();
		String description = id.getDescription();
		String fileName = "";

		// A null file, name or description leaves the matching field empty.
		HecFile file = id.getFile();
		if(file != null)
			fileName = file.getName();

		if(name != null)
			textFieldName.setText(name);
		if(description != null)
			textFieldDescription.setText(description);
		if(fileName != null)
			textFieldFile.setText(fileName);
	}

	/**
	 * This overrides Component.getName, so any code that asks this dialog for its component name
	 * gets the Name field text.
	 */
	public String getName()
	{
		return textFieldName.getText();
	}

	public String getDescription()
	{
		return textFieldDescription.getText();
	}

	public String getFileName()
	{
		return textFieldFile.getText();
	}


	public void buttonSave_Action(ActionEvent event)
	{
		_canceled = false;

		String name = textFieldName.getText();
		String fileName = textFieldFile.getText();

		// Null or exactly empty text in Name or FileName keeps the dialog open behind an error
		// box. Description may be empty, and text of only spaces counts as filled.
		if(name == null || name.equals("") || fileName == null || fileName.equals(""))
			(new MessageBox("There must be a Name and FileName.", "New Workspace Error")).setVisible(true);
		else
			this.dispose();

	}


	/**
	 * Cancel disposes the dialog, while the frame's close only hides it.
	 */
	public void buttonCancel_Action(ActionEvent event)
	{
		_canceled = true;
		this.dispose();
	}

	/**
	 * True after the Cancel button or the window frame closed the dialog.
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}


	public DialogSaveAsWorkspace(Frame parent, boolean modal)
	{
		super(parent, modal);
		GridBagLayout gridBagLayout;
		gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		this.setVisible(false);
		// This asks for a 430 by 225 client area plus the insets. Before the peer exists the
		// insets may be zero, and addNotify adds them once more after the peer is created.
		this.setSize(this.getInsets().left + this.getInsets().right + 430,this.getInsets().top + this.getInsets().bottom + 225);
		panel1 = new Panel();
		gridBagLayout = new GridBagLayout();
		panel1.setLayout(gridBagLayout);
		// Bounds like these place components only until GridBagLayout lays out the container,
		// which then positions them from the constraints.
		panel1.setBounds(this.getInsets().left + 0,this.getInsets().top + 0,430,184);
		GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER ends the row, so the dialog stacks its children one per row: form panel,
		// separator, then buttons.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) this.getLayout();
		gridBagLayout.setConstraints(panel1, gbc);
		this.add(panel1);
		// Each label sits at the start of a row and has no gridwidth. The text field after it ends
		// the row with REMAINDER, and because it has weightx 1.0, only the fields widen.
		labelName = new Label("Name:",Label.RIGHT);
		labelName.setBounds(0,57,80,23);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(labelName, gbc);
		panel1.add(labelName);
		textFieldName = new TextField();
		textFieldName.setBounds(80,57,350,23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(textFieldName, gbc);
		panel1.add(textFieldName);
		labelDescription = new Label("Description:",Label.RIGHT);
		labelDescription.setBounds(0,80,80,23);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(labelDescription, gbc);
		panel1.add(labelDescription);
		textFieldDescription = new TextField();
		textFieldDescription.setBounds(80,80,350,23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(textFieldDescription, gbc);
		panel1.add(textFieldDescription);
		labelFile = new Label("FileName:",Label.RIGHT);
		labelFile.setBounds(0,103,80,23);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(labelFile, gbc);
		panel1.add(labelFile);
		textFieldFile = new TextField();
		textFieldFile.setBounds(80,103,350,23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gridBagLayout = (GridBagLayout) panel1.getLayout();
		gridBagLayout.setConstraints(textFieldFile, gbc);
		panel1.add(textFieldFile);
		horizontalLine2 = new JSeparator(JSeparator.HORIZONTAL);
		horizontalLine2.setBounds(this.getInsets().left + 2,this.getInsets().top + 186,426,2);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		gridBagLayout = (GridBagLayout) this.getLayout();
		gridBagLayout.setConstraints(horizontalLine2, gbc);
		this.add(horizontalLine2);
		panelButtons = new Panel();
		gridBagLayout = new GridBagLayout();
		panelButtons.setLayout(gridBagLayout);
		panelButtons.setBounds(this.getInsets().left + 2,this.getInsets().top + 200,426,23);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		gridBagLayout = (GridBagLayout) this.getLayout();
		gridBagLayout.setConstraints(panelButtons, gbc);
		this.add(panelButtons);
		// Both buttons have weightx 1.0, so they split the row width. REMAINDER on Cancel closes
		// the row.
		buttonSave = new Button();
		buttonSave.setActionCommand("button");
		buttonSave.setLabel("Save Workspace");
		buttonSave.setBounds(5,0,230,23);
		buttonSave.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 5);
		gridBagLayout = (GridBagLayout) panelButtons.getLayout();
		gridBagLayout.setConstraints(buttonSave, gbc);
		panelButtons.add(buttonSave);
		buttonCancel = new Button();
		buttonCancel.setActionCommand("button");
		buttonCancel.setLabel("Cancel");
		buttonCancel.setBounds(245,0,176,23);
		buttonCancel.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 5);
		gridBagLayout = (GridBagLayout) panelButtons.getLayout();
		gridBagLayout.setConstraints(buttonCancel, gbc);
		panelButtons.add(buttonCancel);
		this.setTitle("Load Workspace");
	    // The listeners are attached after the buttons they compare against exist.
	    SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		buttonSave.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);
	}

	public void addNotify()
	{
		// The size is read before super.addNotify, because the peer created there makes the real
		// insets available.
		Dimension size = getSize();
		super.addNotify();
		// The flag makes the growth and shift happen once, even if addNotify runs again.
		if(fComponentsAdjusted)
			return;
		// The dialog grows by the insets and every child moves by them. For example, with left 4
		// and top 30, a child at (80,57) moves to (84,87).
		this.setSize(this.getInsets().left + this.getInsets().right + size.width,this.getInsets().top + this.getInsets().bottom + size.height);
		Component components[] = this.getComponents();
		for(int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(this.getInsets().left, this.getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	boolean fComponentsAdjusted = false;
	Panel panel1;
	Label labelName;
	TextField textFieldName;
	Label labelDescription;
	TextField textFieldDescription;
	Label labelFile;
	TextField textFieldFile;
	JSeparator horizontalLine2;
	Panel panelButtons;
	Button buttonSave;
	Button buttonCancel;

	/**
	 * Passing HECclient to the Frame constructor requires HECclient to be a Frame. The given title
	 * replaces "Load Workspace".
	 */
	public DialogSaveAsWorkspace(HECclient parent, String title, boolean modal)
	{
	    this(parent, modal);
	    this.setTitle(title);
	}


	/**
	 * Events are sent on by source identity, so the action command "button", which both buttons
	 * share, plays no part.
	 */
	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == buttonSave)
				buttonSave_Action(event);
			else if(object == buttonCancel)
				buttonCancel_Action(event);
		}
	}
	public void setVisible(boolean b)
	{
		if(b)
		{
			// center the dialog over its parent
			Rectangle bounds = this.getParent().getBounds();
			Rectangle abounds = this.getBounds();
			// With a parent at x 100 and width 800 and a dialog 430 wide, x is 100 + (800 - 430) /
			// 2 = 285. A dialog wider than its parent gets an x left of the parent's edge.
			this.setLocation(bounds.x + (bounds.width - abounds.width)/ 2, bounds.y + (bounds.height - abounds.height)/2);

		}
		super.setVisible(b);
	}
	/**
	 * Only windowClosing is handled, and only when the event comes from this dialog.
	 */
	class SymWindow extends WindowAdapter 
	{

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if(object == DialogSaveAsWorkspace.this)
				Dialog1_WindowClosing(event);
		}
	}
	/**
	 * Closing from the window frame cancels, and only hides the dialog.
	 */
	void Dialog1_WindowClosing(WindowEvent event)
	{
		_canceled = true;
		setVisible(false);
	}
}
