// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentDrwPro: the drawing properties of the stream
// alignment, one instance of the class the program names.
package hec.map.streamAlignment;

public class StreamAlignmentDrwPro
{
	private static String _className;
	private static StreamAlignmentProps _instance;

	/** The one instance of the named class, made on first use. */
	public static synchronized hec.map.streamAlignment.StreamAlignmentProps getInstance()
	{
		if (_instance == null && _className != null)
		{
			try
			{
				_instance = (StreamAlignmentProps) Class.forName(_className).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException("cannot make " + _className, e);
			}
		}
		return _instance;
	}
	public static synchronized java.lang.Object setDrawPropClassname(java.lang.String className)
	{
		_className = className;
		_instance = null;
		return null;
	}
}
