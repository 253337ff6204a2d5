package hec.io;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The common part of the records kept in DSS files: the pathname, the file and the
 * pathname parts spelled out.
 */
public class DataContainer implements Serializable, Cloneable
{
	/** the record's pathname "/A/B/C/D/E/F/" */
	public String fullName;
	/** the DSS file the record belongs to */
	public String fileName;
	public String watershed;
	public String location;
	public String parameter;
	public String version;
	public String supplementalInfo;
	/** the values are kept in double precision rather than single */
	public boolean storedAsdoubles;
	/** set by the code that changed the data and has not saved it */
	public boolean modified;

	public DataContainer() {}

	/** @return a deep copy: arrays (and arrays of arrays) are copied, not shared */
	@Override
	public Object clone()
	{
		try {
			DataContainer c = (DataContainer) super.clone();
			// Walks every class from the runtime class upward, so the array fields of subclasses,
			// such as fileArray, are copied too.
			for (Class<?> k = getClass(); k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					// Only array fields are copied; strings and other objects stay shared with the
					// original.
					if (Modifier.isStatic(f.getModifiers()) || !f.getType().isArray()) continue;
					// Needed for private fields of subclasses.
					f.setAccessible(true);
					f.set(c, copyArray(f.get(this)));
				}
			}
			return c;
		} catch (CloneNotSupportedException | IllegalAccessException e) {
			// The class is Cloneable and every field is made accessible, so this is reached only
			// on unexpected failure.
			throw new IllegalStateException(e);
		}
	}
	private static Object copyArray(Object a)
	{
		if (a == null) return null;
		int n = Array.getLength(a);
		Object b = Array.newInstance(a.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++) {
			Object e = Array.get(a, i);
			// Nested arrays are copied at every level, while elements that are objects stay
			// shared.
			Array.set(b, i, e != null && e.getClass().isArray() ? copyArray(e) : e);
		}
		return b;
	}
	@Override
	public String toString()
	{
		// Null while fullName is unset.
		return fullName;
	}
}
