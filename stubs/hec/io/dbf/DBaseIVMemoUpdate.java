// Stand-in for the outside dBASE mapping library's DBaseIVMemoUpdate (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;

import com.linuxense.javadbf.DBFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rebuilds a dBASE IV file whose columns changed. The old file was renamed away, but its memo file still stands under
 * the file's own name: the old records are read with it, then the file is made again with the new columns. A column
 * added (dbMapAdd) starts blank; the others take the old column of their name, cut to the new size; removed columns
 * are left behind, and so are deleted records.
 */
public class DBaseIVMemoUpdate
{
	private final File _dbFile;
	private final File _oldDbFile;
	private final boolean[] _dbMapAdd;
	private final List _fieldDescriptors;

	public DBaseIVMemoUpdate(File dbFile, File oldDbFile, boolean[] fdMapRemove, boolean[] dbMapAdd, boolean[] fdMapResize,
		List fieldDescriptors)
	{
		_dbFile = dbFile;
		_oldDbFile = oldDbFile;
		_dbMapAdd = dbMapAdd;
		_fieldDescriptors = fieldDescriptors;
	}

	public void runUpdate() throws IOException
	{
		List<Object[]> records = new ArrayList<Object[]>();
		List<String> oldNames = new ArrayList<String>();
		String path = _dbFile.getPath();
		File memo = new File(path.substring(0, path.toLowerCase().lastIndexOf(".dbf")) + ".dbt");
		try (DBFReader reader = new DBFReader(new FileInputStream(_oldDbFile), StandardCharsets.ISO_8859_1))
		{
			if (memo.isFile()) reader.setMemoFile(memo);
			for (int i = 0; i < reader.getFieldCount(); i++)
			{
				oldNames.add(reader.getField(i).getName());
			}
			for (Object[] rec = reader.nextRecord(); rec != null; rec = reader.nextRecord())
			{
				records.add(rec);
			}
		}

		Code4jni code = new Code4jni();
		Field4info info = new Field4info();
		for (int i = 0; i < _fieldDescriptors.size(); i++)
		{
			DBFFieldDescriptor fd = (DBFFieldDescriptor) _fieldDescriptors.get(i);
			info.add(fd.getFieldName(), fd.getFieldType(), fd.getFieldSize(), fd.getNumDecimal(), true);
		}
		Data4jni data = new Data4jni(code);
		data.create(path, info);
		for (Object[] rec : records)
		{
			for (int i = 0; i < _fieldDescriptors.size(); i++)
			{
				DBFFieldDescriptor fd = (DBFFieldDescriptor) _fieldDescriptors.get(i);
				int old = oldNames.indexOf(fd.getFieldName());
				Object value = old < 0 || _dbMapAdd[i] ? null : rec[old];
				if (value == null) continue;
				switch (fd.getFieldType())
				{
					case 'N':
					case 'F':
						new Field4double(data, fd.getFieldName()).set(((Number) value).doubleValue());
						break;
					case 'L':
						new Field4boolean(data, fd.getFieldName()).set((Boolean) value);
						break;
					case 'D':
						new Field4date(data, fd.getFieldName()).set((Date) value);
						break;
					case 'B':
						new Field4byteArray(data, fd.getFieldName()).set((byte[]) value);
						break;
					default:
						new Field4stringBuffer(data, fd.getFieldName()).set(new StringBuffer(value.toString()));
				}
			}
			data.append();
		}
		data.close();
	}
}
