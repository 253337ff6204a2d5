// Stand-in for the outside class hec.map.image.ImportImageAction: the map layer's "import image" action; the
// subclass supplies how image files are chosen and read and how maps are added.
package hec.map.image;

public abstract class ImportImageAction extends javax.swing.AbstractAction
{
	private java.awt.Component _parent;
	private String _rootDirectory;
	private String _mapsDirectory;
	private Object _mapPanel;

	/** Asks for the image files and adds them as maps. */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		java.io.File[] files = getImageFiles();
		if (files != null && files.length > 0)
		{
			addMaps(java.util.Arrays.asList(files));
		}
	}
	public void setMapPanel(java.lang.Object mapPanel)
	{
		_mapPanel = mapPanel;
	}
	public void setMapsDirectory(java.lang.String mapsDirectory)
	{
		_mapsDirectory = mapsDirectory;
	}
	public void setParentComponent(java.awt.Component parent)
	{
		_parent = parent;
	}
	public void setRootDirctory(java.lang.String rootDirectory)
	{
		_rootDirectory = rootDirectory;
	}
	/** @return the image files chosen, or null when none */
	protected abstract java.io.File[] getImageFiles();

	protected abstract void addMaps(java.util.List<java.io.File> maps);

	public java.io.BufferedReader getBufferedReader(java.io.File f)
	{
		try
		{
			return new java.io.BufferedReader(new java.io.FileReader(f));
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}
	public java.io.InputStream getInputStream(java.io.File f)
	{
		try
		{
			return new java.io.FileInputStream(f);
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}
	public java.io.BufferedWriter getBufferedWriter(java.io.File f)
	{
		try
		{
			return new java.io.BufferedWriter(new java.io.FileWriter(f));
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}
}
