// Stand-in for the outside class hec.map.image.ImportImageAction: the map layer's "import image" action; the
// subclass supplies how maps are added and how files are read.
package hec.map.image;

public class ImportImageAction extends javax.swing.AbstractAction
{
	public void actionPerformed(java.awt.event.ActionEvent a0)
	{
	}
	public void setMapPanel(java.lang.Object a0)
	{
	}
	public void setMapsDirectory(java.lang.String a0)
	{
	}
	public void setParentComponent(java.awt.Component a0)
	{
	}
	public void setRootDirctory(java.lang.String a0)
	{
	}
	protected void addMaps(java.util.List<java.io.File> maps)
	{
	}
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
