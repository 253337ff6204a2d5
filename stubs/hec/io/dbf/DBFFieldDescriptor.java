// Stand-in for the outside dBASE mapping library's DBFFieldDescriptor (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf;

/** A column of a dBASE file: its name, type letter (C, N, F, L, D, M, B, G), size and decimals. */
public class DBFFieldDescriptor
{
	public String fieldName;
	public char fieldType;
	public int fieldSize;
	public int numDecimal;

	public DBFFieldDescriptor()
	{
	}

	public DBFFieldDescriptor(String fieldName, char fieldType, int fieldSize, int numDecimal)
	{
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.fieldSize = fieldSize;
		this.numDecimal = numDecimal;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public char getFieldType()
	{
		return fieldType;
	}

	public int getFieldSize()
	{
		return fieldSize;
	}

	public int getNumDecimal()
	{
		return numDecimal;
	}

	/** Same name, type, size and decimals. */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DBFFieldDescriptor)) return false;
		DBFFieldDescriptor fd = (DBFFieldDescriptor) obj;
		return fd.fieldName.equals(fieldName) && fd.fieldType == fieldType && fd.fieldSize == fieldSize && fd.numDecimal == numDecimal;
	}

	@Override
	public int hashCode()
	{
		return fieldName.hashCode() + 31 * fieldType;
	}
}
