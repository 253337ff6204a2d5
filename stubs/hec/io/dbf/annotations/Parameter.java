// Stand-in for the outside dBASE mapping library's Parameter (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A setting handed to the UserType of a Type annotation. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter
{
	String name();

	String value();
}
