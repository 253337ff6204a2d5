// Stand-in for the outside dBASE mapping library's Type (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Keeps a field of a DBFSerializable in its column as bytes written and read by a hec.io.dbf.types.UserType. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Type
{
	/** Class name of the UserType. */
	String type();

	Parameter[] parameters() default {};
}
