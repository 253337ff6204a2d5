package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The record store behind a DSS file, in plain Java: the file named holds all its records,
 * keyed by pathname. A time series is kept as one record under its pathname with an empty D
 * part; the catalog shows it with the date of its first value as the D part. Record types:
 * 100/105 regular time series (single/double precision), 110/115 irregular, 200/205 paired
 * data, 300 text. Each change rewrites the file; a file that is not of this store is read as
 * empty and never written. Status codes: 0 ok, -1 error or not found,
 * -2 no data in the time window.
 */
public class DssDataManager
{
	static final int REGULAR_TS = 100, IRREGULAR_TS = 110, PAIRED = 200, TEXT = 300, OTHER = 900;

	/** A record and when it was last written (milliseconds since 1970). */
	static class Entry implements Serializable
	{
		DataContainer data;
		long written;
		Entry(DataContainer data)
		{
			this.data = data;
			written = System.currentTimeMillis();
		}
	}

	/** the classes that a file of this store holds; a file naming any other is not read */
	private static final ObjectInputFilter RECORD_CLASSES = ObjectInputFilter.Config.createFilter(
		"java.lang.*;java.util.HashMap;java.util.LinkedHashMap;java.util.Map$Entry;hec.io.*;hec.heclib.**;!*");

	protected String _fileName;
	protected boolean _opened;
	protected int _lastRecordType;
	/** the file exists but is not a file of this store; it is never written over */
	private boolean _foreign;

	public DssDataManager() {}

	// ---- the file
	public void setDSSFileName(String fileName)
	{
		_fileName = fileName;
		_opened = fileName != null && fileName.length() > 0;
	}
	/** @param dssVersion the record-store version; the pure Java store has one format */
	public void setDSSFileName(String fileName, boolean readOnly, int dssVersion)
	{
		setDSSFileName(fileName);
	}
	public String DSSFileName()
	{
		return _fileName;
	}
	public String getDSSFilename()
	{
		return _fileName;
	}
	public boolean fileOpened()
	{
		return _opened;
	}
	public int open()
	{
		_opened = _fileName != null && _fileName.length() > 0;
		return _opened ? 0 : -1;
	}
	public void close()
	{
		_opened = false;
	}
	// The store reads and writes its file whole on each call and builds the catalog from it each
	// time: it holds no lock, Fortran unit or kept catalog that these would release, share or renew.
	public void done() {}
	public void forceMultiUserAccess() {}
	public boolean isRemote()
	{
		return false;
	}
	public void setUnit(int unit) {}
	public void setForceNewCatalog(boolean forceNew) {}
	/** @return true if the file can be written (or created) */
	public boolean writeAccess()
	{
		if (_fileName == null || _fileName.length() == 0) return false;
		File f = new File(_fileName).getAbsoluteFile();
		return f.exists() ? f.canWrite() : f.getParentFile() != null && f.getParentFile().canWrite();
	}
	/**
	 * @param item "VERS" for the store version, or "TYPE" for the type of the last record looked up
	 * @param value receives the text answer
	 * @param number receives the number answer in [0]
	 */
	public void zinqir(String item, stringContainer value, int[] number)
	{
		if ("VERS".equalsIgnoreCase(item)) {
			value.string = "6-ZA";
			number[0] = 6;
		} else if ("TYPE".equalsIgnoreCase(item)) {
			value.string = "";
			number[0] = _lastRecordType;
		} else {
			value.string = "";
			number[0] = 0;
		}
	}
	public int zinqir(String item)
	{
		stringContainer s = new stringContainer();
		int[] n = new int[1];
		zinqir(item, s, n);
		return n[0];
	}
	/** Rewrites the file with only its live records. @return 0 or -1 */
	public int squeeze()
	{
		synchronized (lock()) {
			return save(load());
		}
	}

	// ---- catalog
	public int numberRecords()
	{
		synchronized (lock()) {
			return load().size();
		}
	}
	/** @param forceNew kept for callers; the list is always made from the file */
	public Vector<String> getPathnameList(boolean forceNew)
	{
		Vector<String> list = new Vector<>();
		synchronized (lock()) {
			for (Map.Entry<String, Entry> e : load().entrySet()) list.add(catalogName(e.getKey(), e.getValue().data));
		}
		java.util.Collections.sort(list);
		return list;
	}
	/**
	 * Adds to pathnames the catalog pathnames that match scan: " " or "" for all, or part
	 * conditions such as "C=FLOW B=@RIVER" ("@" any text, a leading "#" negates).
	 * @return the number found
	 */
	public int searchDSSPaths(String scan, Vector pathnames)
	{
		int n = 0;
		for (String p : getPathnameList(false)) {
			if (matches(p, scan)) {
				pathnames.add(p);
				n++;
			}
		}
		return n;
	}
	public int searchDSSCatalog(String scan, Vector pathnames)
	{
		return searchDSSPaths(scan, pathnames);
	}
	public boolean recordExists(String pathname)
	{
		synchronized (lock()) {
			return findKey(load(), pathname) != null;
		}
	}
	/** @return the record type (see the class comment), 0 if there is no such record, -1 on error */
	public int recordType(String pathname)
	{
		synchronized (lock()) {
			Map<String, Entry> records = load();
			String key = findKey(records, pathname);
			_lastRecordType = key == null ? 0 : recordType(records.get(key).data);
			return _lastRecordType;
		}
	}
	/** Fills in the records written after startTime (ms since 1970); null vectors are skipped. @return 0 */
	public int recordsUpdated(long startTime, Vector<String> pathnames, Vector<Long> updateTimes, Vector<Integer> recordTypes)
	{
		synchronized (lock()) {
			for (Map.Entry<String, Entry> e : load().entrySet()) {
				Entry en = e.getValue();
				if (en.written <= startTime) continue;
				if (pathnames != null) pathnames.add(catalogName(e.getKey(), en.data));
				if (updateTimes != null) updateTimes.add(en.written);
				if (recordTypes != null) recordTypes.add(recordType(en.data));
			}
		}
		return 0;
	}

	// ---- reading
	/**
	 * Reads a time series, keeping the values from startTime to endTime inclusive (an
	 * UNDEFINED_TIME end is open).
	 * @param trimMissing drop missing values at the start and end
	 * @return 0, -1 if there is no such time series, -2 if no values fall in the window
	 */
	public int readTimeSeries(String pathname, int startTime, int endTime, TimeSeriesContainer tsc, boolean trimMissing)
	{
		TimeSeriesContainer stored;
		String key;
		synchronized (lock()) {
			Map<String, Entry> records = load();
			key = findKey(records, pathname);
			if (key == null || !(records.get(key).data instanceof TimeSeriesContainer)) return -1;
			stored = (TimeSeriesContainer) records.get(key).data;
		}
		int n = stored.times == null ? 0 : stored.times.length;
		int first = 0, last = n - 1;
		while (first < n && startTime != HecTime.UNDEFINED_TIME && stored.times[first] < startTime) first++;
		while (last >= first && endTime != HecTime.UNDEFINED_TIME && stored.times[last] > endTime) last--;
		if (trimMissing) {
			while (first <= last && isMissing(stored.values[first])) first++;
			while (last >= first && isMissing(stored.values[last])) last--;
		}
		TimeSeriesContainer c = (TimeSeriesContainer) stored.clone();
		c.times = java.util.Arrays.copyOfRange(stored.times == null ? new int[0] : stored.times, first, Math.max(first, last + 1));
		c.values = java.util.Arrays.copyOfRange(stored.values == null ? new double[0] : stored.values, first, Math.max(first, last + 1));
		if (stored.quality != null) c.quality = java.util.Arrays.copyOfRange(stored.quality, first, Math.max(first, last + 1));
		c.numberValues = c.times.length;
		c.startTime = c.numberValues > 0 ? c.times[0] : startTime;
		c.endTime = c.numberValues > 0 ? c.times[c.numberValues - 1] : endTime;
		c.fullName = catalogName(key, c);
		c.fileName = _fileName;
		setNameParts(c);
		copyFields(c, tsc);
		return c.numberValues > 0 ? 0 : -2;
	}
	/** Reads a whole record of any kind into container, which must be of the stored class. @return 0 or -1 */
	public int readRecord(String pathname, DataContainer container)
	{
		DataContainer stored;
		String key;
		synchronized (lock()) {
			Map<String, Entry> records = load();
			key = findKey(records, pathname);
			if (key == null || records.get(key).data.getClass() != container.getClass()) return -1;
			stored = records.get(key).data;
		}
		DataContainer c = (DataContainer) stored.clone();
		c.fullName = catalogName(key, c);
		c.fileName = _fileName;
		setNameParts(c);
		copyFields(c, container);
		return 0;
	}

	// ---- writing
	public int writeData(TimeSeriesContainer tsc)
	{
		return writeData(tsc, 0, 1);
	}
	/**
	 * Writes a time series. Over an existing one it merges by time: regular data
	 * (storeMethod 0 replace all, 1 replace missing values only, 4 replace with non-missing
	 * values) are filled out to whole intervals with missing values; irregular data
	 * (irregularStoreMethod 0 merge, 1 delete the old values in the new span first).
	 * @return 0, or -1 for a bad pathname or an unwritable file
	 */
	public int writeData(TimeSeriesContainer tsc, int storeMethod, int irregularStoreMethod)
	{
		DSSPathname path = new DSSPathname();
		if (tsc.fullName == null || path.setPathname(tsc.fullName) != 0) return -1;
		TimeSeriesContainer c = (TimeSeriesContainer) tsc.clone();
		int n = Math.min(c.numberValues > 0 ? c.numberValues : length(c.times), Math.min(length(c.times), length(c.values)));
		c.times = java.util.Arrays.copyOf(c.times == null ? new int[0] : c.times, n);
		c.values = java.util.Arrays.copyOf(c.values == null ? new double[0] : c.values, n);
		if (c.quality != null) c.quality = java.util.Arrays.copyOf(c.quality, n);
		if (!c.storedAsdoubles) {
			for (int i = 0; i < n; i++) c.values[i] = (float) c.values[i];
		}
		c.makeAscending();
		path.setDPart("");
		String key = path.pathname();
		synchronized (lock()) {
			Map<String, Entry> records = load();
			Entry old = records.get(key);
			if (old != null && old.data instanceof TimeSeriesContainer)
				c = merge((TimeSeriesContainer) old.data, c, storeMethod, irregularStoreMethod);
			c.numberValues = c.times.length;
			if (c.numberValues > 0) {
				c.startTime = c.times[0];
				c.endTime = c.times[c.numberValues - 1];
			}
			c.fullName = key;
			c.fileName = null;
			c.modified = false;
			records.put(key, new Entry(c));
			return save(records);
		}
	}
	public int writeData(PairedDataContainer pdc)
	{
		PairedDataContainer c = (PairedDataContainer) pdc.clone();
		if (!c.storedAsdoubles) {
			for (int i = 0; c.xOrdinates != null && i < c.xOrdinates.length; i++) c.xOrdinates[i] = (float) c.xOrdinates[i];
			for (int j = 0; c.yOrdinates != null && j < c.yOrdinates.length; j++) {
				for (int i = 0; i < c.yOrdinates[j].length; i++) c.yOrdinates[j][i] = (float) c.yOrdinates[j][i];
			}
		}
		return writeRecord(c);
	}
	public int writeData(TextContainer tc)
	{
		return writeRecord((DataContainer) tc.clone());
	}
	/** Writes a record of any other kind under its pathname, replacing one there. @return 0 or -1 */
	public int writeData(DataContainer container)
	{
		if (container instanceof TimeSeriesContainer) return writeData((TimeSeriesContainer) container);
		if (container instanceof PairedDataContainer) return writeData((PairedDataContainer) container);
		return writeRecord((DataContainer) container.clone());
	}
	private int writeRecord(DataContainer c)
	{
		DSSPathname path = new DSSPathname();
		if (c.fullName == null || path.setPathname(c.fullName) != 0) return -1;
		c.fullName = path.pathname();
		c.fileName = null;
		c.modified = false;
		synchronized (lock()) {
			Map<String, Entry> records = load();
			String old = findKey(records, c.fullName);
			if (old != null) records.remove(old);
			records.put(c.fullName, new Entry(c));
			return save(records);
		}
	}

	// ---- record operations
	/** @return 0, or -1 if some pathname named no record (the others are deleted) */
	public int delete(Vector pathnames)
	{
		int status = 0;
		synchronized (lock()) {
			Map<String, Entry> records = load();
			for (Object p : pathnames) {
				String key = findKey(records, p.toString());
				if (key == null) status = -1;
				else records.remove(key);
			}
			int rc = save(records);
			return rc != 0 ? rc : status;
		}
	}
	/** Renames each record to the pathname at the same index. @return the number renamed, or -1 if the file could not be written */
	public int renameRecords(Vector oldPathnames, Vector newPathnames)
	{
		return copy(this, oldPathnames, newPathnames, true);
	}
	/** @return the number of records duplicated, or -1 */
	public int duplicateRecords(Vector pathnames, Vector newPathnames)
	{
		return copy(this, pathnames, newPathnames, false);
	}
	/** Copies the records from this file into the file of to. */
	public int copyRecordsFrom(DssDataManager to, String toFileName, Vector pathnames)
	{
		to.setDSSFileName(toFileName);
		return copy(to, pathnames, pathnames, false);
	}
	/** Copies the records from the file of from into this file. */
	public int copyRecordsInto(DssDataManager from, String fromFileName, Vector pathnames)
	{
		from.setDSSFileName(fromFileName);
		return from.copy(this, pathnames, pathnames, false);
	}
	/**
	 * Puts the records of this file named in pathnames into target's file under newPathnames
	 * (a record already there is replaced); with remove the originals are dropped (a rename).
	 * @return the number of records copied, or -1 if a file could not be written
	 */
	private int copy(DssDataManager target, Vector pathnames, Vector newPathnames, boolean remove)
	{
		int count = 0;
		Object first = lock(), second = target.lock();
		if (first.toString().compareTo(second.toString()) > 0) { Object t = first; first = second; second = t; }
		synchronized (first) {
		synchronized (second) {
			Map<String, Entry> records = load();
			Map<String, Entry> targetRecords = target == this ? records : target.load();
			for (int i = 0; i < pathnames.size(); i++) {
				String key = findKey(records, pathnames.get(i).toString());
				DSSPathname newPath = new DSSPathname();
				if (key == null || newPath.setPathname(newPathnames.get(i).toString()) != 0) continue;
				Entry e = records.get(key);
				if (e.data instanceof TimeSeriesContainer) newPath.setDPart("");
				DataContainer c = (DataContainer) e.data.clone();
				c.fullName = newPath.pathname();
				if (remove) records.remove(key);
				String there = findKey(targetRecords, c.fullName);
				if (there != null) targetRecords.remove(there);
				targetRecords.put(c.fullName, new Entry(c));
				count++;
			}
			int rc = remove || target == this ? save(records) : 0;
			if (rc == 0 && target != this) {
				rc = target.save(targetRecords);
			}
			return rc != 0 ? rc : count;
		}
		}
	}

	// ---- internals
	static boolean isMissing(double v)
	{
		return v == Heclib.UNDEFINED_DOUBLE || Double.isNaN(v) || v <= -3.4e38;
	}
	static int recordType(DataContainer d)
	{
		if (d instanceof TimeSeriesContainer) {
			TimeSeriesContainer t = (TimeSeriesContainer) d;
			return (t.interval > 0 ? REGULAR_TS : IRREGULAR_TS) + (t.storedAsdoubles ? 5 : 0);
		}
		if (d instanceof PairedDataContainer) return PAIRED + (d.storedAsdoubles ? 5 : 0);
		if (d instanceof TextContainer) return TEXT;
		if (d instanceof hec.heclib.grid.GridData) return ((hec.heclib.grid.GridData) d).getGridInfo().getGridType();
		return OTHER;
	}
	/** Fills the watershed, location, parameter and version of a record read from its A, B, C and F parts. */
	static void setNameParts(DataContainer c)
	{
		DSSPathname p = new DSSPathname(c.fullName);
		c.watershed = p.aPart();
		c.location = p.bPart();
		c.parameter = p.cPart();
		c.version = p.fPart();
	}
	/** @return the catalog pathname: a time series shows the date of its first value as D part */
	static String catalogName(String key, DataContainer d)
	{
		if (!(d instanceof TimeSeriesContainer)) return key;
		TimeSeriesContainer t = (TimeSeriesContainer) d;
		if (t.times == null || t.times.length == 0) return key;
		DSSPathname p = new DSSPathname(key);
		HecTime first = new HecTime(t.times[0], HecTime.MINUTE_GRANULARITY);
		p.setDPart(first.date(104));
		return p.pathname();
	}
	/** @return the key of the record that pathname names (a time series with any D part), or null */
	static String findKey(Map<String, Entry> records, String pathname)
	{
		DSSPathname p = new DSSPathname();
		if (pathname == null || p.setPathname(pathname) != 0) return null;
		String key = p.pathname();
		if (records.containsKey(key)) return key;
		p.setDPart("");
		key = p.pathname();
		Entry e = records.get(key);
		return e != null && e.data instanceof TimeSeriesContainer ? key : null;
	}
	/** @return true if pathname meets every part condition of scan ("C=FLOW", "@" any text, "#" negates) */
	static boolean matches(String pathname, String scan)
	{
		if (scan == null || scan.trim().length() == 0) return true;
		DSSPathname p = new DSSPathname(pathname);
		String[] parts = {p.aPart(), p.bPart(), p.cPart(), p.dPart(), p.ePart(), p.fPart()};
		for (String cond : scan.trim().toUpperCase().split("[\\s,]+(?=[A-F]=)")) {
			int eq = cond.indexOf('=');
			if (eq != 1 || cond.charAt(0) < 'A' || cond.charAt(0) > 'F') continue;
			String want = cond.substring(2).trim();
			boolean negate = want.startsWith("#");
			if (negate) want = want.substring(1);
			String regex = java.util.regex.Pattern.quote(want).replace("@", "\\E.*\\Q");
			if (parts[cond.charAt(0) - 'A'].matches(regex) == negate) return false;
		}
		return true;
	}
	private static TimeSeriesContainer merge(TimeSeriesContainer old, TimeSeriesContainer c, int storeMethod, int irregularStoreMethod)
	{
		boolean regular = c.interval > 0;
		TreeMap<Integer, double[]> byTime = new TreeMap<>();
		int n = c.times.length;
		for (int i = 0; i < old.times.length; i++) {
			int t = old.times[i];
			if (!regular && irregularStoreMethod == 1 && n > 0 && t >= c.times[0] && t <= c.times[n - 1]) continue;
			byTime.put(t, new double[] {old.values[i], old.quality == null ? 0 : old.quality[i]});
		}
		for (int i = 0; i < n; i++) {
			double[] was = byTime.get(c.times[i]);
			double v = c.values[i];
			if (regular && storeMethod == 1 && was != null && !isMissing(was[0])) continue;
			if (regular && storeMethod == 4 && isMissing(v) && was != null) continue;
			byTime.put(c.times[i], new double[] {v, c.quality == null ? 0 : c.quality[i]});
		}
		if (regular && c.interval < 28 * 1440 && !byTime.isEmpty()) {
			for (int t = byTime.firstKey(); t < byTime.lastKey(); t += c.interval) byTime.putIfAbsent(t, new double[] {Heclib.UNDEFINED_DOUBLE, 0});
		}
		List<Integer> times = new ArrayList<>(byTime.keySet());
		c.times = new int[times.size()];
		c.values = new double[times.size()];
		boolean quality = c.quality != null || old.quality != null;
		c.quality = quality ? new int[times.size()] : null;
		for (int i = 0; i < times.size(); i++) {
			double[] vq = byTime.get(times.get(i));
			c.times[i] = times.get(i);
			c.values[i] = vq[0];
			if (quality) c.quality[i] = (int) vq[1];
		}
		return c;
	}
	/** Copies every public field of from into to (both of the same class). */
	public static void copyFields(DataContainer from, DataContainer to)
	{
		for (Field f : from.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
			try {
				f.set(to, f.get(from));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	private static int length(Object array)
	{
		return array == null ? 0 : java.lang.reflect.Array.getLength(array);
	}
	/** one lock object per file, so that managers of the same file in this program take turns */
	private Object lock()
	{
		String name = _fileName == null ? "" : new File(_fileName).getAbsolutePath();
		return name.intern();
	}
	@SuppressWarnings("unchecked")
	Map<String, Entry> load()
	{
		_foreign = false;
		if (_fileName == null) return new LinkedHashMap<>();
		File f = new File(_fileName);
		if (!f.exists() || f.length() == 0) return new LinkedHashMap<>();
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
			in.setObjectInputFilter(RECORD_CLASSES);
			return (Map<String, Entry>) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			System.out.println("DssDataManager: cannot read " + _fileName + ": " + e);
			_foreign = true;
			return new LinkedHashMap<>();
		}
	}
	int save(Map<String, Entry> records)
	{
		if (_fileName == null || _fileName.length() == 0 || _foreign) return -1;
		File f = new File(_fileName);
		File tmp = new File(f.getAbsolutePath() + ".tmp");
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeObject(new LinkedHashMap<>(records));
		} catch (IOException e) {
			System.out.println("DssDataManager: cannot write " + _fileName + ": " + e);
			tmp.delete();
			return -1;
		}
		f.delete();
		return tmp.renameTo(f) ? 0 : -1;
	}
}
