package hec.io;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an object graph as text that AsciiDeserializer reads back: a version line, then each
 * object as "{=class", its "ID=n" and its fields ("FLD=name" and the value), closed by "}".
 * An object met again is written as "REF=n". Static, transient and null fields are left out;
 * fields are read by reflection, through AsciiSerializable.getFieldObject where that fails.
 */
public class HecAsciiSerializer implements AsciiSerializableConstants
{
	/** Version of the text written: 5 reads PairedValues, SeasonalRecord and TextFileReference in their own way. */
	static final int VERSION = 5;

	private BufferedWriter _out;
	/**
	 * Keyed by identity, so two equal but distinct objects are each written in full. Ids are 1, 2,
	 * 3... in the order objects are first met.
	 */
	private final Map<Object, Integer> _ids = new IdentityHashMap<Object, Integer>();

	public HecAsciiSerializer(BufferedWriter out)
	{
		_out = out;
	}

	public HecAsciiSerializer()
	{
	}

	/** Writes the object into the file; false when it cannot be written. */
	public static boolean write(Object obj, HecFile file)
	{
		// The writer is closed after writing, whether or not it succeeded.
		BufferedWriter writer = file == null ? null : file.getBufferedWriter();
		if (writer == null) return false;
		try (BufferedWriter out = writer)
		{
			return new HecAsciiSerializer(out).serializeObject(obj);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Writes to another output and forgets the objects already written. */
	public void reset(BufferedWriter out)
	{
		_out = out;
		_ids.clear();
	}

	/** @return true when the object was written and the output flushed */
	public boolean serializeObject(Object obj)
	{
		// Nothing is written, not even the version line, when there is no output or no object.
		if (_out == null || obj == null) return false;
		try
		{
			line(HEADER, String.valueOf(VERSION));
			writeValue(obj);
			_out.flush();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("Error writing in HecAsciiSerializer." + e);
			return false;
		}
		finally
		{
			// Ids are forgotten after every call, so a REF never points into the text of an
			// earlier call.
			_ids.clear();
		}
	}

	private void line(String type, String param) throws IOException
	{
		// A null param writes the type alone on its line.
		_out.write(param == null ? type : type + DELIM + param);
		_out.newLine();
	}

	/**
	 * Strings, boxed primitives, Class, HecTime, Color, Font, Insets and Duration take one line
	 * each, are written by value every time and get no id. A String's newlines become char 1 so it
	 * stays on one line. The REF check comes before writeObject, so a repeated object is written
	 * once.
	 */
	private void writeValue(Object value) throws IOException
	{
		if (value == null)
		{
			// A null, such as an array element, is written as an empty object of class "null".
			line(BEGIN_OBJECT, "null");
			line(END_OBJECT, null);
		}
		else if (value instanceof String) line(STRING, ((String) value).replace('\n', (char) 1));
		else if (value instanceof Integer) line(INT, value.toString());
		else if (value instanceof Double) line(DOUBLE, value.toString());
		else if (value instanceof Float) line(FLOAT, value.toString());
		else if (value instanceof Long) line(LONG, value.toString());
		else if (value instanceof Short) line(SHORT, value.toString());
		else if (value instanceof Byte) line(BYTE, value.toString());
		else if (value instanceof Character) line(CHAR, value.toString());
		else if (value instanceof Boolean) line(BOOLEAN, value.toString());
		else if (value instanceof Class) line(CLASS, ((Class<?>) value).getName());
		else if (value instanceof Enum)
		{
			line(BEGIN_ENUM_TYPE, null);
			// The declaring class is used so that a constant with its own body is named by its
			// enum type, not by its anonymous subclass.
			line(CLASS, ((Enum<?>) value).getDeclaringClass().getName());
			line(STRING, ((Enum<?>) value).name());
			line(END_ENUM_TYPE, null);
		}
		else if (value instanceof HecTime) line(HecTime.class.getName(), ((HecTime) value).value() + "," + HecTime.MINUTE_GRANULARITY);
		else if (value instanceof Color) line(Color.class.getName(), String.valueOf(((Color) value).getRGB()));
		else if (value instanceof Font)
		{
			Font f = (Font) value;
			line(Font.class.getName(), f.getName() + "," + f.getSize() + "," + f.getStyle());
		}
		else if (value instanceof Insets)
		{
			Insets i = (Insets) value;
			// Order is top, left, bottom, right, as in the Insets constructor.
			line(Insets.class.getName(), i.top + "," + i.left + "," + i.bottom + "," + i.right);
		}
		else if (value instanceof Duration) line(Duration.class.getName(), value.toString());
		else if (_ids.containsKey(value)) line(REFERENCE, _ids.get(value).toString());
		else writeObject(value);
	}

	private void writeObject(Object obj) throws IOException
	{
		// The id is registered before the fields are written, so a field leading back to this
		// object writes REF instead of looping.
		Integer id = _ids.size() + 1;
		_ids.put(obj, id);
		Class<?> c = obj.getClass();
		line(BEGIN_OBJECT, c.getName());
		line(ID, id.toString());
		if (c.isArray())
		{
			int len = Array.getLength(obj);
			line(BEGIN_ARRAY, String.valueOf(len));
			// Primitive elements go on one line, each followed by a comma, under the type letter
			// without '['. Example: an int[] of 1 and 2 gives type "I" and values "1,2,".
			if (c.getComponentType().isPrimitive())
			{
				StringBuilder values = new StringBuilder();
				for (int i = 0; i < len; i++)
				{
					values.append(Array.get(obj, i)).append(',');
				}
				line(c.getName().substring(1), values.toString());
			}
			else
			{
				for (int i = 0; i < len; i++)
				{
					writeValue(Array.get(obj, i));
				}
			}
			line(END_ARRAY, null);
		}
		else if (obj instanceof Collection)
		{
			// a null element would end the list when read, so nulls are left out
			line(BEGIN_COLLECTION, null);
			for (Object element : (Collection<?>) obj)
			{
				if (element != null) writeValue(element);
			}
			line(END_COLLECTION, null);
		}
		else if (obj instanceof Map)
		{
			line(BEGIN_MAP, null);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet())
			{
				// Entries with a null key or value are left out; the rest are written key first,
				// then value.
				if (entry.getKey() == null || entry.getValue() == null) continue;
				writeValue(entry.getKey());
				writeValue(entry.getValue());
			}
			line(END_MAP, null);
		}
		else if (!c.getName().startsWith("java."))
		{
			for (Field fld : fields(c))
			{
				Object value = fieldValue(obj, fld);
				if (value == null) continue;
				line(FIELD, fld.getName());
				writeValue(value);
			}
		}
		line(END_OBJECT, null);
	}

	/** The instance fields of the class and its superclasses that are kept: not static, not transient. */
	private static List<Field> fields(Class<?> c)
	{
		List<Field> fields = new ArrayList<Field>();
		// Walks up from the object's class, so subclass fields come before superclass fields.
		for (; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field fld : c.getDeclaredFields())
			{
				int mod = fld.getModifiers();
				// Synthetic fields, such as an inner class's reference to its outer instance, are
				// not written.
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !fld.isSynthetic()) fields.add(fld);
			}
		}
		return fields;
	}

	private static Object fieldValue(Object obj, Field fld)
	{
		try
		{
			// setAccessible can throw a RuntimeException for closed classes. The object's
			// getFieldObject is then asked; a null from it leaves the field out.
			fld.setAccessible(true);
			return fld.get(obj);
		}
		catch (RuntimeException | IllegalAccessException e)
		{
			return obj instanceof AsciiSerializable ? ((AsciiSerializable) obj).getFieldObject(fld) : null;
		}
	}
}
