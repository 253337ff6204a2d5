/*
 * Builds a plot dialog around a G2dPanel, and loads or saves the panel's display settings as
 * template files. For a Group, initDialog fetches each DataReference's series through getDssList,
 * using the client workspace's DSS manager and the group's time window. It then hands that data
 * and its line properties to the panel and adds the menus. Export goes through writeRemote, which
 * resolves the file with getOpenIdentifier and writes the panel's properties. Import and
 * applyTemplate read properties through importPropertiesRemote and reset the panel with them.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.dssgui.DataReference;
import hec.dssgui.Group;
import hec.gfx2d.AbstractG2dDialog;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.SimpleDSSDataFactory;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ModelVariable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class HecG2dDialog extends AbstractG2dDialog
{
	/**
	 * Group whose data references and time window fill the plot; it stays null when the dialog is
	 * built without a group.
	 */
	Group _group = null;
	protected Vector _plotObjs; // list of plot objects

	/**
	 * Labels for two extra template locations offered by both template dialogs, registered under
	 * the plots subdirectory with levels 2 and 3.
	 */
	private static final String ALL_USERS_WATERSHED 	= "All Users Watershed";
	private static final String ALL_USERS_ALL_WATERSHED = "All Users";


	public HecG2dDialog(Frame owner, String title, boolean modal, Group group)
	{
		this(owner, title, modal, group, null);
	}

	public HecG2dDialog(Frame owner, String title, boolean modal, Group group, Vector colorVec)
	{
		this(owner, title, modal);
		initDialog(group, colorVec);
	}

	public HecG2dDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public HecG2dDialog(Frame owner, String title, boolean modal, Vector tsProxys, ModelVariable plotVar, Vector selectedObjs)
	{
		this(owner, title, modal);
		initDialog(tsProxys, plotVar, selectedObjs, null);
	}

	public HecG2dDialog(Frame owner, String title, boolean modal, Vector containers)
	{
		super(owner, title, modal, containers);
	}
	public HecG2dDialog(Frame owner, String title, boolean modal, Vector containers, G2dPanelProp prop)
	{
		super(owner, title, modal, containers, prop);
	}

	/**
	 * Sizes the dialog and builds the panel from the group's data. A null colorVec is replaced by
	 * line properties derived from the loaded data, so each series still gets a style.
	 */
	void initDialog(Group group, Vector colorVec)
	{
		this.setSize(600, 500);
		System.out.println("*********In initDialog with group");
		getContentPane().setLayout(new BorderLayout());
		_gfxPanel = new G2dPanel();
		_group = group;
		if(_group != null)
			_timewindow = _group.getTimeWindow();
		// A null group has nothing to load, so the dialog is left empty.
		if(group == null) return;
		System.out.println("Group name = " + group.getName() + " Group timeWindow " + group.getTimeWindow());
		Vector dssvec = getDssList(group.getList(), group.getTimeWindow());
		// Resets the shared data type factory before line properties are requested. An empty data
		// list returns here, so the panel is never added and no menus are made.
		DataTypeFactory.getFactory().reset();
		if(dssvec.size() <= 0) return;

		if(colorVec == null)
			colorVec = DataTypeFactory.getFactory().getLineProperties(dssvec);
		_gfxPanel.buildComponents(dssvec, colorVec);
		getContentPane().add(_gfxPanel, BorderLayout.CENTER);
		makeMenus();
	}



	void initDialog(Vector proxyList,  ModelVariable plotVar,  Vector selectedObjs, Manager mgr)
	{
		// Keeps the selected objects as the plot objects.
		_plotObjs = selectedObjs;
	}



	/**
	 * Reads each DataReference into a SimpleDSSData for the time window and keeps only those
	 * holding at least one value, with the reference's GMT offset applied. A null list or a
	 * missing DSS manager gives an empty vector. A reference that throws or yields no values is
	 * logged and skipped, so the result can be shorter than datalist but keeps its order.
	 */
	public Vector getDssList(Vector datalist, String timewindow)
	{
		Vector dssvec = new Vector();
		if(datalist == null) return dssvec;
		DSSManager dssmanager = null;
		try
		{
			// Any exception in this lookup is logged and leaves dssmanager null, which makes the
			// method return an empty list below.
			ClientApp.app();
			dssmanager = (DSSManager)ClientApp.Workspace().getData().getDSSFileManager().getRemote();
		}
		catch(Exception e)
		{
			System.out.println("getDssList: failed to get dssfilemanager " + e);
		}
		if(dssmanager == null) return dssvec;
		SimpleDSSDataFactory dssFactory = new SimpleDSSDataFactory(dssmanager);
		SimpleDSSData data;
		for(int i = 0; i < datalist.size(); i++)
		{
			DataReference ref = (DataReference)datalist.get(i);
			System.out.println("ref.getFilename = " + ref.getFilename() + " ref.getPath = " + ref.getPath());
			try
			{
				data = dssFactory.newSimpleDSSData(ref.getFilename(), ref.getPath(), timewindow);
			}
			catch(Exception e)
			{
				System.out.println("getDssList: error getting data for " + ref.getFilename() + ":" + ref.getPath());
				continue;
			}
			if(data != null && data.size() > 0)
			{
				data.setGmtOffset(ref.getGmtOffset());
				dssvec.addElement(data);
			}
			else
			{
				System.out.println("failed to get data for "  + ref.getFilename() + ":" + ref.getPath());
			}
		}
	return dssvec;
	}


	/**
	 * Used to get identifier for plot/print preference files.
	 * If the extension doesn't exist on the filename, it is
	 * appended to the end of the pathname
	 */
	protected Identifier getOpenIdentifier(Identifier id, String extension, boolean saving)
	{
		BufferedWriter buffW = null;
		String path = id.getPath();
		// Changes the caller's id itself: with extension .template, a path plot1 becomes
		// plot1.template, while a path already ending in the extension is left alone.
		if(extension != null && !path.endsWith(extension))
		{
			path = path.concat(extension);
			id.setPath(path);
		}
		try
		{
			// Opening with false first looks for an existing file. When saving, replacing an
			// existing file needs the user's consent, and a No reply returns null. When no file
			// exists one is created, and if that also gives null an error is shown and null
			// returned.
			Identifier id2 = AppDaddy.getWorkspace().openFile(id, false);
			if(id2 != null)
			{
				if(saving)
				{
					int reply = RMAIO.postYesNoWarning(this, id2.getName() + " already exists!\n Do you want to replace it?");
					if(reply == JOptionPane.NO_OPTION) return null;
				}
			}
			else
			{
				id2 = AppDaddy.getWorkspace().createFile(id);
			}
			if(id2 != null)
				return id2;
			RMAIO.postError(this, "Unable to open file " + path);
		}
		catch(Exception e)
		{
			System.out.println("Error opening file " + id.getPath() + " Error:" + e.getMessage());
			RMAIO.postError(this, "Unable to open file " + path);
			return null;
		}
		return null;
	}



	/**
	 * Lets the user pick where to save a template and writes the panel's current properties there;
	 * cancelling or getting no identifier does nothing.
	 */
	public void exportProperties()
	{
		SavePreferencesDialog dialog = new SavePreferencesDialog(this, true);
		dialog.setTitle("Export Plot Template...");
		dialog.addUserDefinedLocation(ALL_USERS_WATERSHED, "plots", 2);
		dialog.addUserDefinedLocation(ALL_USERS_ALL_WATERSHED, "plots", 3);
		dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
		Vector v = new Vector();
		v.add("*.template");
		dialog.setFileFilters(v);
		dialog.setVisible(true);
		if(dialog.isCanceled()) return;
		Identifier id = dialog.getIdentifier();
		if(id == null) return;
		writeRemote(id);

	}

	public void exportProperties(String templateName)
	{
		// A null or empty name falls back to the interactive export; any other name is used
		// directly as the identifier path, with .template added by writeRemote when absent.
		if(templateName==null  ||  templateName.length()==0) {
			exportProperties();
			return;
		}
		writeRemote(new Identifier(templateName));
	}

	public void importProperties()
	{
		SavePreferencesDialog dialog = new SavePreferencesDialog(this, true);
		dialog.setTitle("Import Plot Template ...");
		dialog.addUserDefinedLocation(ALL_USERS_WATERSHED, "plots", 2);
		dialog.addUserDefinedLocation(ALL_USERS_ALL_WATERSHED, "plots", 3);
		dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
		Vector v = new Vector();
		v.add("*.template");
		dialog.setFileFilters(v);
		// Refreshes the file list before showing, which the export dialog does not do.
		dialog.updateList();
		dialog.setVisible(true);
		if(dialog.isCanceled()) return;
		Identifier id = dialog.getIdentifier();
		if(id == null) return;
		G2dPanelProp prop = importPropertiesRemote(id);
		if(prop != null)
		{
			_gfxPanel.resetProperties(prop);
			updateUnitSystem(_gfxPanel);
		}
	}



	/**
	 * Reads a template file into new panel properties, adding .template to id's path when missing.
	 * An identifier or file that cannot be opened shows an error and returns null. An exception
	 * while reading shows its message and returns the properties object anyway.
	 */
	private G2dPanelProp importPropertiesRemote(Identifier id)
	{
		G2dPanelProp panelProp = new G2dPanelProp();

		try
		{
			String path = id.getPath();
			if(!path.endsWith(".template"))
			{
				path = path.concat(".template");
				id.setPath(path);
			}

			Identifier fileId = AppDaddy.getApp().getWorkspace().openFile(id, false);
			if(fileId == null)
			{
				JOptionPane.showMessageDialog(this, "Unable to open file " + id.getPath(),
					"Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			HecFile file = fileId.getFile();
			if(file == null)
			{
				JOptionPane.showMessageDialog(this, "Unable to open file " + id.getPath(),
					"Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			BufferedReader buffR = file.getBufferedReader();
			panelProp.readProperties(buffR);
			buffR.close();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage(),
										"Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
		}
		return panelProp;
	}



	/**
	 * Writes the panel's properties to the template named by id. getOpenIdentifier adds a missing
	 * .template and asks before replacing an existing file. Any null step returns without writing,
	 * and write errors are only logged.
	 */
	public void writeRemote(Identifier id)
	{
		id = getOpenIdentifier(id, ".template", true);
		if(id == null) return;
		HecFile hfile = id.getFile();
		if(hfile == null) return;
		BufferedWriter buffW = hfile.getBufferedWriter();
		if(buffW == null) return;

		G2dPanelProp panelProp = _gfxPanel.getProperties();
		try
		{
			panelProp.writeProperties(buffW);
			buffW.flush();
			buffW.close();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}

	}

	/**
	 * Passes the name through RMAIO.parsePathName, loads that template and applies it to the
	 * panel; a null name does nothing.
	 */
	public void applyTemplate(String templateFile)
	{
		if(templateFile == null) return;
		G2dPanelProp prop = null;
		templateFile = RMAIO.parsePathName(templateFile);
		prop =            prop = importPropertiesRemote(new Identifier(templateFile));
		if(prop != null)
		{
			_gfxPanel.resetProperties(prop);
			updateUnitSystem(this);
		}
	}

}
