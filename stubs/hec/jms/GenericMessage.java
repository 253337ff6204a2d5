// Stand-in for the outside messaging library's base message class: a message class names its
// type, subtype and required map keys in the public static fields CLASS_TYPE, CLASS_SUBTYPE and
// REQUIRED_MAP_KEYS; a field it does not have reads as null (no restriction).
package hec.jms;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class GenericMessage
{
	public static String getClassType(Class<?> clazz)
	{
		Object value = staticField(clazz, "CLASS_TYPE");
		return value == null ? null : value.toString();
	}

	public static String getClassSubType(Class<?> clazz)
	{
		Object value = staticField(clazz, "CLASS_SUBTYPE");
		return value == null ? null : value.toString();
	}

	public static Set<String> getRequiredMapKeys(Class<?> clazz)
	{
		Object value = staticField(clazz, "REQUIRED_MAP_KEYS");
		if (value instanceof String[])
		{
			return new LinkedHashSet<>(Arrays.asList((String[]) value));
		}
		return Collections.emptySet();
	}

	private static Object staticField(Class<?> clazz, String name)
	{
		try
		{
			Field field = clazz.getField(name);
			return Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
		}
		catch (NoSuchFieldException | IllegalAccessException e)
		{
			return null;
		}
	}
}
