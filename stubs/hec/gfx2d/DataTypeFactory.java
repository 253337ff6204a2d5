// Stand-in for the outside class hec.gfx2d.DataTypeFactory: the members the project calls.
package hec.gfx2d;

public class DataTypeFactory
{
	private static DataTypeFactory _factory = new DataTypeFactory();

	public static DataTypeFactory getFactory()
	{
		return _factory;
	}
	public static void setFactory(DataTypeFactory factory)
	{
		_factory = factory;
	}

	/** Forgets the line styles handed out to earlier plots. */
	public void reset()
	{
	}

	/** A line style for each data set, in order. */
	public java.util.Vector getLineProperties(java.util.Vector dataSets)
	{
		java.util.Vector list = new java.util.Vector();
		for (int i = 0; i < dataSets.size(); i++)
		{
			list.add(new G2dLineProperties());
		}
		return list;
	}
}
