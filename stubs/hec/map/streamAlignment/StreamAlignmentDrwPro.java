// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentDrwPro: hands out the stream drawing
// properties, an instance of the class the application names (plain defaults when none is named).
package hec.map.streamAlignment;

public class StreamAlignmentDrwPro
{
	private static String _className;
	private static StreamAlignmentProps _instance;

	public static synchronized StreamAlignmentProps getInstance()
	{
		if (_instance == null)
		{
			try
			{
				_instance = _className == null ? new StreamAlignmentProps() {}
					: (StreamAlignmentProps) Class.forName(_className).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return _instance;
	}

	public static synchronized void setDrawPropClassname(String className)
	{
		_className = className;
		_instance = null;
	}
}
