// Stand-in for the outside class codebase.Data4 (CodeBase dBASE engine): an open dBASE IV table with its record
// buffer, record pointer and tags. The records are held in memory and written back on each change: the .dbf through
// javadbf, the memo fields to the .dbt memo file, the tags to the .mdx index file. Tag keys are worked out from the
// tags' expressions when an order is needed. One process uses the files, so locks and sharing modes keep nobody out.
package codebase;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFRow;
import com.linuxense.javadbf.DBFWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Data4
{
	/** Results of a move: on a record, before the first, past the last, on the record after a key not found. */
	static final int SUCCESS = 0, BOF = 2, EOF = 3, AFTER = 4;
	/** Error codes, as hec.io.CodebaseErrorTable names them. */
	static final short E_CREATE = -20, E_OPEN = -60, E_WRITE = -90, E_FIELD = -210, E_TAG = -330, E_UNIQUE = -340,
		E_EXPRESSION = -400, E_USAGE = -500;
	static final Charset CHARSET = StandardCharsets.ISO_8859_1;
	static final int MEMO_BLOCK = 512;

	static class Column
	{
		final String name;
		final char type;
		final int length, decimals;

		Column(String name, char type, int length, int decimals)
		{
			this.name = name;
			this.type = type;
			this.length = length;
			this.decimals = decimals;
		}

		boolean isMemo()
		{
			return type == 'M' || type == 'B' || type == 'G';
		}
	}

	static class Tag
	{
		final String name, expression, filter;
		final boolean unique, descending;
		Expr4 key, where;

		Tag(String name, String expression, String filter, boolean unique, boolean descending)
		{
			this.name = name;
			this.expression = expression;
			this.filter = filter == null || filter.trim().isEmpty() ? null : filter;
			this.unique = unique;
			this.descending = descending;
		}
	}

	static class Record
	{
		final Object[] values;
		boolean deleted;

		Record(int size)
		{
			values = new Object[size];
		}

		Record copy()
		{
			Record r = new Record(values.length);
			System.arraycopy(values, 0, r.values, 0, values.length);
			r.deleted = deleted;
			return r;
		}
	}

	final Code4jni _code;
	private String _path;
	private boolean _open;
	final List<Column> _columns = new ArrayList<Column>();
	private final List<Record> _records = new ArrayList<Record>();
	private final List<Tag> _tags = new ArrayList<Tag>();
	private Tag _selected;
	/** The record indexes in the selected order, made again after a change. */
	private List<Integer> _order;
	/** Current record number, from 1; 0 before the first, the count plus one past the last. */
	private int _recNo;
	Record _buffer = new Record(0);

	Data4(Code4jni code)
	{
		_code = code;
	}

	/** Opens the table and its memo and index files. */
	Data4(Code4jni code, String path) throws IOException
	{
		this(code);
		File file = new File(path);
		if (!file.isFile()) throw _code.error(new Error4file(E_OPEN, "File open error: " + path));
		// with the deleted rows shown, javadbf hands their flag as a first field of its own
		try (DBFReader reader = new DBFReader(new FileInputStream(file), CHARSET, true))
		{
			File memo = sibling(path, ".dbt");
			if (memo.isFile()) reader.setMemoFile(memo);
			for (int i = 1; i < reader.getFieldCount(); i++)
			{
				DBFField f = reader.getField(i);
				_columns.add(new Column(f.getName(), f.getType().getCharCode(), f.getLength(), f.getDecimalCount()));
			}
			for (DBFRow row = reader.nextRow(); row != null; row = reader.nextRow())
			{
				Record r = new Record(_columns.size());
				r.deleted = row.isDeleted();
				for (int c = 0; c < r.values.length; c++)
				{
					r.values[c] = normalize(_columns.get(c), row.getObject(c + 1));
				}
				_records.add(r);
			}
		}
		catch (DBFException e)
		{
			throw new IOException("cannot read " + path + ": " + e.getMessage(), e);
		}
		File index = sibling(path, ".mdx");
		if (index.isFile()) readIndex(index);
		_path = path;
		_open = true;
		top();
	}

	public void create(String path, Field4info fields)
	{
		create(path, fields, null);
	}

	/** Creates an empty table with these fields (and an index file with these tags) and opens it. */
	public void create(String path, Field4info fields, Tag4info tags)
	{
		if (_code.safety() && new File(path).exists()) throw _code.error(new Error4file(E_CREATE, "File exists: " + path));
		_path = path;
		_open = true;
		_columns.clear();
		_columns.addAll(fields._columns);
		_records.clear();
		_tags.clear();
		if (tags != null) addTags(tags);
		write();
		if (tags != null) writeIndex(sibling(path, ".mdx"));
		top();
	}

	/** Adds the tags to the table and writes them to an index file of their own. */
	public void createIndex(String path, Tag4info tags)
	{
		if (_code.safety() && new File(path).exists()) throw _code.error(new Error4file(E_CREATE, "File exists: " + path));
		addTags(tags);
		writeIndex(new File(path));
	}

	public void reindex()
	{
		_order = null;
		writeIndex(sibling(_path, ".mdx"));
	}

	private void addTags(Tag4info tags)
	{
		for (Tag t : tags._tags)
		{
			t.key = new Expr4(_code, t.expression);
			t.where = t.filter == null ? null : new Expr4(_code, t.filter);
			_tags.removeIf(old -> old.name.equalsIgnoreCase(t.name));
			_tags.add(t);
		}
		_order = null;
	}

	public void close()
	{
		_open = false;
	}

	/** Marks the append area for the next lock of the lock group (one process: nothing to wait for). */
	public void lockAddAppend()
	{
	}

	/** Orders the records by the named tag; null for the order they are kept in. */
	public void select(String tagName)
	{
		_selected = null;
		_order = null;
		if (tagName == null) return;
		for (Tag t : _tags)
		{
			if (t.name.equalsIgnoreCase(tagName)) _selected = t;
		}
		if (_selected == null) throw _code.error(new Error4tagName(E_TAG, "Tag name not found: " + tagName));
	}

	public int recCount()
	{
		return _records.size();
	}

	public int recNo()
	{
		return _recNo;
	}

	public int top()
	{
		return moveTo(0);
	}

	public int bottom()
	{
		return moveTo(order().size() - 1);
	}

	public int skip(int n)
	{
		int pos = _recNo > _records.size() ? order().size() : order().indexOf(_recNo - 1);
		return moveTo(pos + n);
	}

	/** Goes to a record by its number, in no tag's order. */
	public int go(int recNo)
	{
		checkOpen();
		if (recNo < 1 || recNo > _records.size()) return moveTo(order().size());
		_recNo = recNo;
		_buffer = _records.get(recNo - 1).copy();
		return SUCCESS;
	}

	/**
	 * Looks the key up in the selected tag (the first tag when none is): 0 on the record with that key, else on the
	 * record after it. Character keys are matched whole, without trailing blanks; a number or date tag reads the key
	 * as a number or as yyyymmdd.
	 */
	public int seek(String key)
	{
		if (_selected == null && !_tags.isEmpty()) select(_tags.get(0).name);
		if (_selected == null) throw _code.error(new Error4usage(E_USAGE, "No tag to seek in"));
		List<Integer> order = order();
		for (int pos = 0; pos < order.size(); pos++)
		{
			Object k = _selected.key.eval(this, _records.get(order.get(pos)));
			int c = Expr4.compare(k, searchKey(k, key));
			if (c == 0) return moveTo(pos);
			if (_selected.descending ? c < 0 : c > 0)
			{
				moveTo(pos);
				return AFTER;
			}
		}
		return moveTo(order.size());
	}

	private Object searchKey(Object like, String key)
	{
		try
		{
			if (like instanceof Double) return Double.valueOf(key.trim());
			if (like instanceof Date) return new java.text.SimpleDateFormat("yyyyMMdd").parse(key.trim());
			if (like instanceof Boolean) return key.trim().toUpperCase().startsWith("T");
			return key;
		}
		catch (NumberFormatException | java.text.ParseException e)
		{
			throw _code.error(new Error4usage(E_USAGE, "Key " + key + " does not fit tag " + _selected.name));
		}
	}

	/** Adds the record buffer as a new record, which becomes the current one. */
	public void append()
	{
		checkOpen();
		Record r = _buffer.copy();
		r.deleted = false;
		checkUnique(r, -1);
		_records.add(r);
		_order = null;
		_recNo = _records.size();
		write();
	}

	/** Writes the record buffer to the current record. */
	public void update()
	{
		checkOpen();
		if (_recNo < 1 || _recNo > _records.size()) throw _code.error(new Error4usage(E_USAGE, "No current record to update"));
		checkUnique(_buffer, _recNo - 1);
		_records.set(_recNo - 1, _buffer.copy());
		_order = null;
		write();
	}

	/** Removes the records marked deleted and goes to the top. */
	public void pack()
	{
		checkOpen();
		_records.removeIf(r -> r.deleted);
		_order = null;
		write();
		top();
	}

	/** Writes the memo file again without the entries of changed or removed records. */
	public void memoCompress()
	{
		write();
	}

	int column(String name)
	{
		for (int c = 0; c < _columns.size(); c++)
		{
			if (_columns.get(c).name.equalsIgnoreCase(name)) return c;
		}
		throw _code.error(new Error4usage(E_FIELD, "Field name not found: " + name + " in " + _path));
	}

	/** A field's value in an expression: blank numbers are 0, blank text is "", a blank logical is false. */
	Object fieldValue(String name, Record rec)
	{
		int c = column(name);
		Column col = _columns.get(c);
		Object v = rec.values[c];
		if (v != null || col.type == 'D') return v;
		return col.type == 'N' || col.type == 'F' ? (Object) 0.0 : col.type == 'L' ? (Object) Boolean.FALSE : "";
	}

	/** Sets a field of the record buffer, kept as the file will keep it. */
	void assign(int col, Object value)
	{
		_buffer.values[col] = normalize(_columns.get(col), value);
	}

	/**
	 * The value as the column keeps it: text cut to the field length, numbers rounded to its decimals, dates to the
	 * day, memo text and binary memos as they are.
	 */
	static Object normalize(Column col, Object v)
	{
		if (v == null) return null;
		switch (col.type)
		{
			case 'N':
			case 'F':
				double d = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
				return BigDecimal.valueOf(d).setScale(col.decimals, RoundingMode.HALF_UP).doubleValue();
			case 'L':
				String flag = v.toString().trim();
				return v instanceof Boolean ? v : Boolean.valueOf(!flag.isEmpty() && "TtYy".indexOf(flag.charAt(0)) >= 0);
			case 'D':
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date) v);
				cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				cal.set(Calendar.MILLISECOND, 0);
				return cal.getTime();
			case 'B':
				return v instanceof byte[] ? v : v.toString().getBytes(CHARSET);
			case 'C':
				String s = v instanceof byte[] ? new String((byte[]) v, CHARSET) : v.toString();
				return s.length() > col.length ? s.substring(0, col.length) : s;
			default:
				return v instanceof byte[] ? new String((byte[]) v, CHARSET) : v.toString();
		}
	}

	private void checkUnique(Record rec, int self)
	{
		for (Tag t : _tags)
		{
			if (!t.unique || (t.where != null && !t.where.isTrue(this, rec))) continue;
			Object key = t.key.eval(this, rec);
			for (int i = 0; i < _records.size(); i++)
			{
				Record other = _records.get(i);
				if (i != self && (t.where == null || t.where.isTrue(this, other)) && Expr4.compare(t.key.eval(this, other), key) == 0)
				{
					throw _code.error(new Error4unique(E_UNIQUE, "Unique key " + key + " repeated in tag " + t.name));
				}
			}
		}
	}

	private void checkOpen()
	{
		if (!_open) throw _code.error(new Error4usage(E_USAGE, "The table is not open"));
	}

	/** The records in the selected order: all of them by number, or those a tag's filter lets in sorted by its key. */
	List<Integer> order()
	{
		if (_order != null) return _order;
		List<Integer> order = new ArrayList<Integer>();
		List<Object> keys = new ArrayList<Object>();
		for (int i = 0; i < _records.size(); i++)
		{
			Record r = _records.get(i);
			if (_selected != null && _selected.where != null && !_selected.where.isTrue(this, r)) continue;
			order.add(i);
			keys.add(_selected == null ? null : _selected.key.eval(this, r));
		}
		if (_selected != null)
		{
			List<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < order.size(); i++) positions.add(i);
			positions.sort((a, b) -> Expr4.compare(keys.get(a), keys.get(b)));
			List<Integer> sorted = new ArrayList<Integer>();
			for (int p : positions) sorted.add(order.get(p));
			if (_selected.descending) Collections.reverse(sorted);
			order = sorted;
		}
		_order = order;
		return order;
	}

	/** Moves to a place in the selected order; past either end the buffer is blank. */
	private int moveTo(int pos)
	{
		checkOpen();
		List<Integer> order = order();
		if (pos < 0 && !order.isEmpty())
		{
			moveTo(0);
			return BOF;
		}
		if (pos < 0 || pos >= order.size())
		{
			_recNo = _records.size() + 1;
			_buffer = new Record(_columns.size());
			return EOF;
		}
		_recNo = order.get(pos) + 1;
		_buffer = _records.get(_recNo - 1).copy();
		return SUCCESS;
	}

	static File sibling(String path, String extension)
	{
		int dot = path.lastIndexOf('.');
		return new File((dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path) + extension);
	}

	/**
	 * Writes the table: the records through javadbf, with the memo fields as the number of their first block in the
	 * memo file (javadbf writes no memo field, so they go as 10 characters and get their type after), deleted records
	 * flagged, and the memo file in dBASE IV form.
	 */
	private void write()
	{
		checkOpen();
		DBFField[] fields = new DBFField[_columns.size()];
		boolean memo = false;
		for (int c = 0; c < fields.length; c++)
		{
			Column col = _columns.get(c);
			memo |= col.isMemo();
			DBFDataType type = col.isMemo() ? DBFDataType.CHARACTER : DBFDataType.fromCode(col.type);
			fields[c] = col.type == 'D' || col.type == 'L' ? new DBFField(col.name, type)
				: col.isMemo() ? new DBFField(col.name, type, 10) : new DBFField(col.name, type, col.length, col.decimals);
		}
		ByteArrayOutputStream memoFile = new ByteArrayOutputStream();
		memoFile.write(new byte[MEMO_BLOCK], 0, MEMO_BLOCK);
		ByteArrayOutputStream table = new ByteArrayOutputStream();
		try
		{
			DBFWriter writer = new DBFWriter(table, CHARSET);
			writer.setFields(fields);
			for (Record r : _records)
			{
				Object[] row = new Object[fields.length];
				for (int c = 0; c < row.length; c++)
				{
					Object v = r.values[c];
					if (v != null && _columns.get(c).isMemo())
					{
						v = String.format("%10d", addMemo(memoFile, v instanceof byte[] ? (byte[]) v : v.toString().getBytes(CHARSET)));
					}
					row[c] = v;
				}
				writer.addRecord(row);
			}
			writer.close();
			byte[] b = table.toByteArray();
			int headerLength = (b[8] & 0xff) | (b[9] & 0xff) << 8, recordLength = (b[10] & 0xff) | (b[11] & 0xff) << 8;
			if (memo) b[0] = (byte) 0x8B;
			for (int c = 0; c < fields.length; c++)
			{
				if (_columns.get(c).isMemo()) b[32 + 32 * c + 11] = (byte) _columns.get(c).type;
			}
			for (int i = 0; i < _records.size(); i++)
			{
				if (_records.get(i).deleted) b[headerLength + i * recordLength] = '*';
			}
			// The whole .dbf is written again on each change, whereas CodeBase writes only the
			// changed record in place.
			Files.write(new File(_path).toPath(), b);
			if (memo)
			{
				byte[] m = memoFile.toByteArray();
				putInt(m, 0, m.length / MEMO_BLOCK);
				m[20] = (byte) MEMO_BLOCK;
				m[21] = (byte) (MEMO_BLOCK >> 8);
				Files.write(sibling(_path, ".dbt").toPath(), m);
			}
		}
		catch (IOException | DBFException e)
		{
			throw _code.error(new Error4file(E_WRITE, "Cannot write " + _path + ": " + e.getMessage()));
		}
	}

	/** Adds a memo entry (the dBASE IV mark, its length with the mark, the bytes) in whole blocks; returns its first block. */
	private static int addMemo(ByteArrayOutputStream memoFile, byte[] data)
	{
		int block = memoFile.size() / MEMO_BLOCK;
		byte[] head = {(byte) 0xFF, (byte) 0xFF, 8, 0, 0, 0, 0, 0};
		putInt(head, 4, data.length + 8);
		memoFile.write(head, 0, 8);
		memoFile.write(data, 0, data.length);
		int pad = (MEMO_BLOCK - memoFile.size() % MEMO_BLOCK) % MEMO_BLOCK;
		memoFile.write(new byte[pad], 0, pad);
		return block;
	}

	private static void putInt(byte[] b, int at, int value)
	{
		for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
	}

	/**
	 * The index file: the tag count at byte 28 and a 32 byte entry a tag from byte 544 with its name at offset 4, as
	 * dBASE IV lays them out; then a line a tag: name, expression, filter, unique and descending, tab separated. The
	 * keys are not kept: they are worked out when the table is opened.
	 */
	private void writeIndex(File file)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] head = new byte[544 + 32 * _tags.size()];
			head[28] = (byte) _tags.size();
			StringBuilder lines = new StringBuilder();
			for (int i = 0; i < _tags.size(); i++)
			{
				Tag t = _tags.get(i);
				byte[] name = t.name.getBytes(CHARSET);
				System.arraycopy(name, 0, head, 544 + 32 * i + 4, Math.min(10, name.length));
				lines.append(t.name).append('\t').append(t.expression).append('\t').append(t.filter == null ? "" : t.filter)
					.append('\t').append(t.unique).append('\t').append(t.descending).append('\n');
			}
			out.write(head);
			out.write(lines.toString().getBytes(CHARSET));
			Files.write(file.toPath(), out.toByteArray());
		}
		catch (IOException e)
		{
			throw _code.error(new Error4file(E_WRITE, "Cannot write " + file + ": " + e.getMessage()));
		}
	}

	private void readIndex(File file) throws IOException
	{
		byte[] b = Files.readAllBytes(file.toPath());
		// An index file made by CodeBase itself has no such text lines, so no tags are read from
		// it here; CodeBase would open them.
		String lines = new String(b, 544 + 32 * b[28], b.length - 544 - 32 * b[28], CHARSET);
		Tag4info tags = new Tag4info();
		for (String line : lines.split("\n"))
		{
			String[] p = line.split("\t", -1);
			if (p.length == 5) tags.add(p[0], p[1], p[2], Boolean.parseBoolean(p[3]), Boolean.parseBoolean(p[4]));
		}
		addTags(tags);
	}
}
