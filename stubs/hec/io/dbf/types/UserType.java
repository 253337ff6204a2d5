// Stand-in for the outside dBASE mapping library's UserType (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf.types;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Writes a field's value as the bytes of its dBASE column and reads it back (named by hec.io.dbf.annotations.Type). */
public interface UserType
{
	/** The parameters of the field's Type annotation, by name. */
	void setParameterValues(Properties parameters);

	/** @return the value read from the column's bytes, or null when there are none */
	Object nullSafeGet(InputStream in) throws IOException;

	/** Writes the value (may be null) as the column's bytes. */
	void nullSafeSet(OutputStream out, Object value) throws IOException;
}
