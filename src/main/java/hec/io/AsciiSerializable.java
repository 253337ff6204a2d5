package hec.io;

import java.lang.reflect.Field;

/**
 * Implemented by objects with fields that reflection cannot get or set directly.
 */
public interface AsciiSerializable
{
	/** @return the value of a field the ASCII serializer cannot read by reflection */
	Object getFieldObject(Field fld);

	/** Sets a field the ASCII deserializer cannot set by reflection. @return true if set */
	boolean setFieldObject(Field fld, Object value);
}
