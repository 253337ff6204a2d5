package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.lang.reflect.Field;

/**
 * Maps a java field of a DBFSerializable to a dBASE column; the column may carry a tag too (cbTagName set). A dotted
 * field name ("location.x") names a field of an object the DBFSerializable holds.
 */
public class DBFMapObject extends DBFIndexObject
{
	public String jFieldName;
	public DBFFieldDescriptor cbFieldDescriptor;
	public boolean allowNull;
	/** The column is read into the java field but never written from it. */
	public boolean readOnly;

	public DBFMapObject(String jFieldName, DBFFieldDescriptor fieldDescriptor)
	{
		this.jFieldName = jFieldName;
		cbFieldDescriptor = fieldDescriptor;
	}

	/** The java field of that (dotted) name in the class or its superclasses, made accessible; null when there is none. */
	public static Field getJField(Class cls, String jFieldName)
	{
		Field fld = null;
		for (String name : jFieldName.split("\\."))
		{
			// Each later part is looked up in the declared type of the field before it, not in the
			// runtime class of its value.
			if (fld != null) cls = fld.getType();
			fld = null;
			// Walks up the superclasses, so inherited fields are found too.
			for (Class c = cls; c != null && fld == null; c = c.getSuperclass())
			{
				try
				{
					fld = c.getDeclaredField(name);
				}
				catch (NoSuchFieldException e)
				{
				}
			}
			// A single missing part makes the whole path unresolvable.
			if (fld == null) return null;
		}
		// Only the last field is made accessible here; getHolder reaches each earlier field
		// through its own getJField call.
		fld.setAccessible(true);
		return fld;
	}

	/** The value of the (dotted) field; null when an object on the way is null. */
	public static Object getFieldObject(DBFSerializable obj, String jFieldName, Field jfld)
	{
		try
		{
			Object holder = getHolder(obj, jFieldName, false);
			// A reflection failure also gives null, so a null result does not prove that the field
			// is null.
			return holder == null ? null : jfld.get(holder);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	/**
	 * Sets the (dotted) field, making the objects on the way when they are null; a plain field the storage cannot set
	 * is handed to the object's setFieldObject.
	 */
	public static void setFieldObject(DBFSerializable obj, String jFieldName, Field jfld, Object data)
	{
		try
		{
			// With make set to true, missing objects on the path are created before the set.
			jfld.set(getHolder(obj, jFieldName, true), data);
		}
		catch (ReflectiveOperationException | IllegalArgumentException e)
		{
			// Only plain names fall back to the object; a failed set on a dotted path is dropped.
			if (jFieldName.indexOf('.') < 0) obj.setFieldObject(jfld, data);
		}
	}

	private static Object getHolder(Object obj, String jFieldName, boolean make) throws ReflectiveOperationException
	{
		String[] names = jFieldName.split("\\.");
		// Stops at the field before the last; when make is false, a null on the way ends the walk
		// with null.
		for (int i = 0; i < names.length - 1 && obj != null; i++)
		{
			// Each part before the last must name an existing field, or fld is null here.
			Field fld = getJField(obj.getClass(), names[i]);
			Object next = fld.get(obj);
			if (next == null && make)
			{
				// The type of an intermediate field needs a no-argument constructor.
				next = fld.getType().getDeclaredConstructor().newInstance();
				fld.set(obj, next);
			}
			obj = next;
		}
		return obj;
	}
}
