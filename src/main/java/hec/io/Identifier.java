package hec.io;

public class Identifier
{
	public Identifier(java.lang.String a0)
	{
	}
	public Identifier(hec.io.Identifier a0)
	{
	}
	public Identifier(java.lang.String a0, hec.io.HecFileImpl a1)
	{
	}
	public Identifier()
	{
	}
	public void copy(hec.io.Identifier a0)
	{
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public hec.io.HecFile getFile()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getPath()
	{
		return null;
	}
	public void initToFile(java.io.File a0)
	{
	}
	public boolean isDirectory()
	{
		return false;
	}
	public boolean isReadOnly()
	{
		return false;
	}
	public java.lang.Object length()
	{
		return null;
	}
	public void setClassName(java.lang.String a0)
	{
	}
	public void setDescription(java.lang.Object a0)
	{
	}
	public void setDescription(java.lang.String a0)
	{
	}
	public void setFile(hec.io.HecFile a0)
	{
	}
	public void setFile(java.lang.Object a0)
	{
	}
	public void setName(java.lang.Object a0)
	{
	}
	public void setName(java.lang.String a0)
	{
	}
	public void setPath(java.lang.String a0)
	{
	}
}
