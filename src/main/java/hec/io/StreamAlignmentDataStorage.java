/*
 * Keeps one in-memory store per workspace of stream nodes, stream elements and junctions, each in
 * its own Hashtable keyed by a LongContainer of the object's id, and persists them to two text
 * files in the workspace directory. getInstance caches one store per parent list, and the
 * constructor resolves both files through the workspace file manager. init must run before use: it
 * loads the main file and then the link file, or saves the empty store when the main file cannot
 * be read. Callers then add, store, load and remove objects by id and class name; new ids come
 * from three counters that are also written to the main file. save writes the main file first, and
 * writes the link file from stream element ids to FDA stream ids only if that succeeded.
 */
package hec.io;

import hec.csinterface.RmiFileManager;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.rmi.csinterface.RmiDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * A Data Storage that keeps the stream nodes, elements and junctions of a
 * stream alignment for a workspace.
 */

public class StreamAlignmentDataStorage extends AbstractDataStorage implements
		DataStorage, StreamAlignmentNodeIfc {
	String _name = "untitled";
	String _description = "description";
	/**
	 * Cache of stores keyed by the parent RmiDataList, so each workspace gets one instance until
	 * workspaceClosing removes it.
	 */
	private static Hashtable _streamDataStorages = new Hashtable();
	/**
	 * Set only by init, to its outcome; once true, init returns immediately without rereading the
	 * files.
	 */
	boolean _hasBeenInitd = false;
	Class _myClass = getClass();
	Identifier _id;
	Identifier _id2;
	String _fileName = "stream.align";
	String _idFileName = "stream.align2";
	Hashtable _nodeList = new Hashtable();
	Hashtable _lineList = new Hashtable();
	Hashtable _juncList = new Hashtable();
	StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();
	/**
	 * Next ids to hand out for elements, nodes and junctions; they are saved to the main file and
	 * raised on load past the highest index read.
	 */
	long _nextLineIndex = 0;
	long _nextNodeIndex = 0;
	long _nextJuncIndex = 0;
	/**
	 * Reusable lookup key for readFile2; its value is overwritten for each link line.
	 */
	LongContainer _lc = new LongContainer();

	private StreamAlignmentDataStorage(RmiDataList parent) {
		super(parent);
		String fileName = null;
		String fileName2 = null;

		try {
			fileName = parent.getWorkspace().getWorkspacePath() + "/"
					+ _fileName;
			fileName2 = parent.getWorkspace().getWorkspacePath() + "/"
					+ _idFileName;

		} catch (Exception e) {
			System.out
					.println("AsciiDataStorage.<init>:failed to get workspace path "
							+ e);
			// Leaves _id and _id2 null, so a later init reports the missing id and returns false.
			return;
		}

		_id = new Identifier(fileName);
		// getFileForId may return null, for instance when the file manager cannot be reached,
		// which again makes init fail.
		_id = getFileForId(_id);
		_id2 = new Identifier(fileName2);
		_id2 = getFileForId(_id2);
	}

	/**
	 * Get an Instance of StreamAlignmentDataStorage for a given workspace
	 * 
	 * @param parent
	 *            workspace.
	 */
	public static StreamAlignmentDataStorage getInstance(RmiDataList parent) {

		StreamAlignmentDataStorage dataStore = (StreamAlignmentDataStorage) _streamDataStorages
				.get(parent);
		if (dataStore == null) {
			dataStore = new StreamAlignmentDataStorage(parent);
			_streamDataStorages.put(parent, dataStore);
			dataStore._hasBeenInitd = false;
		}
		return dataStore;
	}

	/**
	 * perform whatever initialization is necessary before use
	 * 
	 * @return true if successful.
	 */
	public boolean init() {
		if (_hasBeenInitd) {
			return _hasBeenInitd;
		}

		if (_id == null) {
			System.out
					.println("StreamAlignmentDataStorage.init: Error no id. can't init");
			return false;
		}

		// Holds the lock on _id while loading; the notifyAll calls wake any threads waiting on
		// that identifier.
		synchronized (_id) {
			HecFile file = _id.getFile();
			System.out.println("opening " + file.getPath());
			boolean success = false;
			if (!file.canRead()) {
				// With no readable main file, the empty store is written out so both files exist,
				// and the save result becomes the init result.
				success = save();
				_id.notifyAll();
				_hasBeenInitd = success; 
				return success; 
			}
			// The link file is read only after the main file loaded, because it attaches
			// references to stream elements already in _lineList; its own result does not change
			// the init outcome.
			success = readFile(_id);
			if( success ){
				file = _id2.getFile();
				if( file.canRead()){
					readFile2(_id2);
				}
			}
			_id.notifyAll();
			_hasBeenInitd = success;
			return success;
		}
	}
	/** 
	 * workspace is closing. Free up memory resources
	 *
	 */
	public void workspaceClosing(){
		_nodeList.clear();
		_lineList.clear();
		_juncList.clear();
		_id = null;
		_id2 = null;
		// Removing the cache entry makes the next getInstance for this workspace build a fresh
		// store.
		_streamDataStorages.remove(_dataList);
	}
	/**
	 * Finds or creates a local file referred to in identifier.
	 * 
	 * @param id
	 * @return identifier to the local file.
	 */

	private Identifier getFileForId(Identifier id) {
		RmiFileManager fm = null;
		try {
			fm = _dataList.getWorkspace().getFileManager();
		} catch (Exception re) {
			System.out
					.println("StreamAlignmentDataStorage.getFileForId: failed to get FileManager "
							+ re);
			return null;
		}

		Identifier newid = null;
		if (fm != null) {
			try {
				// Opens the file unlocked and creates it when openFile returns null, so a first
				// run gets a new file rather than an error.
				newid = fm.openFile("UNLOCKED", id);
				if (newid == null) { // didn't find it so create it
					newid = fm.newFile("UNLOCKED", id);
				}
			} catch (RemoteException re) {
				System.out
						.println("StreamAlignmentDataStorage.getFileForId: error opening file "
								+ re);
				return null;
			}
		} else {
			System.out
					.println("StreamAlignmentDataStorage.getFileForId: null FileManager");
		}

		return newid;

	}

	/**
	 * Read an existing file into memory.
	 * 
	 * @param id.
	 *            Identifier must refer to a local file.
	 */
	public boolean readFile(Identifier id) {
		int maxElem = -1;
		int maxNode = -1;
		int maxJunc = -1;

		// Clears all three tables first, so the result reflects only this file and not earlier
		// contents.
		_nodeList.clear();
		_lineList.clear();
		_juncList.clear();

		HecFile file = id.getFile();

		try {
			BufferedReader input = file.getBufferedReader();

			String line = input.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = input.readLine();
					continue;
				}
				// Each nonblank line is split at '=' into a key and a value; unknown keys are
				// skipped.
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.compareTo("Alignment Name") == 0) {
					setName(param);
				} else if (type.compareTo("Description") == 0) {
					// Line breaks in the description are stored as '|' by writeFile and turned
					// back here, e.g. "a|b" becomes "a" and "b" on two lines.
					String desc = param.replace('|', '\n');
					setDescription(desc);
				} else if (type.compareTo("_nextLineIndex") == 0) {
					_nextLineIndex = RMAIO.parseInt(param);
				} else if (type.compareTo("_nextNodeIndex") == 0) {
					_nextNodeIndex = RMAIO.parseInt(param);
				} else if (type.compareTo("_nextJuncIndex") == 0) {
					_nextJuncIndex = RMAIO.parseInt(param);
				} else if (type.equals("StreamNode")) {
					int idx = RMAIO.parseInt(param);
					// Integer.MIN_VALUE is treated as an unparsable index, and that entry is
					// skipped.
					if (idx != Integer.MIN_VALUE) {
						StreamNode elem = new StreamNode();
						elem.setIndex(idx);
						// The object reads its own data from the same reader, so the next readLine
						// resumes after that object's block.
						if (elem.readData(input)) {
							_nodeList.put(new LongContainer(idx), elem);
							// Keeps the counter past every index read, e.g. a counter of 3 and
							// node 7 give 8; writeFile puts the counter lines before the objects,
							// so this raise is not overwritten for files it wrote.
							if (idx >= _nextNodeIndex) {
								_nextNodeIndex = idx + 1;
							}
						} else {
							System.out
									.println("StreamAlignmentDataStorage:Error reading data for Node "
											+ idx);
						}

					}
				} else if (type.equals("StreamElement")) {
					int idx = RMAIO.parseInt(param);
					System.out.println("StreamAlignmentDataStorage: found stream id "
									+ idx);
					if (idx != Integer.MIN_VALUE) {
						StreamElement elem = new StreamElement(this, idx);
						if (elem.readData(input)) {
							_lineList.put(new LongContainer(idx), elem);
							System.out
							.println(" StreamAlignmentDataStorage: added stream "
											+ elem.getName() + " id " + idx);
							if (idx >= _nextLineIndex) {
								_nextLineIndex = idx + 1;
							}
						} else {
							System.out
									.println("StreamAlignmentDataStorage:Error reading data for Element "
											+ idx);
						}
					}
				} else if (type.equals("StreamJunction")) {
					int idx = RMAIO.parseInt(param);
					if (idx != Integer.MIN_VALUE) {
						StreamJunction elem = new StreamJunction();
						elem.setIndex(idx);
						// A junction is given this store before readData, so its reading step can
						// reach this alignment.
						elem.setAlignment(this);
						if (elem.readData(input)) {
							_juncList.put(new LongContainer(idx), elem);
							if (idx >= _nextJuncIndex) {
								_nextJuncIndex = idx + 1;
							}
						} else {
							System.out
									.println("StreamAlignmentDataStorage:Error reading data for Junction "
											+ idx);
						}

					}
				} else if (type.equals("StreamAlignDrawPropBegin")) {
					// The draw properties read their own block from the reader.
					_drawProp.read(input);
				}
				line = input.readLine();
			}
			input.close();
			return true;
		} catch (IOException e) {
			System.out
					.println("StreamAlignmentDataStorage:Failed to open file "
							+ id.getPath());
			return false;
		}
	}
	/**
	 * Read the 2nd file that knows the reference between stream objects and FDA stream objects
	 * @param id
	 * @return true if successful
	 */
	public boolean readFile2(Identifier id) {
		HecFile file = id.getFile();

		try {
			BufferedReader input = file.getBufferedReader();

			String line = input.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = input.readLine();
					continue;
				}
				// Each line is "streamId:fdaId", e.g. "12:345" adds a reference to FDA stream 345
				// on stream element 12. StringTokenizer skips empty tokens, so any other token
				// count is logged as a bad line.
				StringTokenizer tok = new StringTokenizer(line, ":");
				if (tok.countTokens() == 2) {
					String sidStreamId = tok.nextToken();
					String fdaStreamId = tok.nextToken();
					long ssId = RMAIO.parseLong(sidStreamId);
					long fsId = RMAIO.parseLong(fdaStreamId);
					if ((ssId != Long.MIN_VALUE) && (fsId != Long.MIN_VALUE)) {
						// Only stream elements can be linked; the shared _lc is set to the stream
						// id and used as the _lineList key.
						_lc._value = ssId;
						DataObject obj = (DataObject) _lineList.get(_lc);
						if( obj != null ){
							DataObjectReference ref = new DataObjectReference(fsId, "hec.fdajni.FdaStream");
							obj.addObjectReference(ref);
							System.out.println("added ref id " + fsId + " to stream id " + ssId);
						}
						else{
							System.out.println("StreamAlignmentDataStorage: failed to find stream with id " + ssId);
						}
					}
				}
				else{
					System.out.println("StreamAlignmentDataStorage: bad link line " + line);
				}

				line = input.readLine();
			}
			input.close();
			return true;
		} catch (IOException e) {
			System.out
					.println("StreamAlignmentDataStorage:Failed to open file "
							+ id.getPath());
			return false;
		}
	}

	/**
	 * Files the object in the table for its type under its current id, replacing any entry with
	 * that id; unlike addNewObject it assigns no id, and any other type returns false.
	 */
	public boolean storeObject(Object obj) {
		if (!(obj instanceof DataObject))
			return false;

		Hashtable h = null;
		if (obj instanceof StreamElement) {
			h = _lineList;
		} else if (obj instanceof StreamNode) {
			h = _nodeList;
		} else if (obj instanceof StreamJunction) {
			h = _juncList;
		}

		if (h != null) {
			DataObject dObj = (DataObject) obj;
			LongContainer lc = new LongContainer(dObj.getId());
			h.put(lc, dObj);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null if the class name cannot be loaded; otherwise it returns the stored objects
	 * themselves, not ids, from getObjectList.
	 */
	public Object[] getDataObjectIdList(String objClass) {

		try {
			Class.forName(objClass);
		} catch (ClassNotFoundException cfe) {
			System.out
					.println("StreamAlignmentDataStorage.getDataObjectIdList: can't find class "
							+ objClass + " " + cfe);
			return null;
		}

		return getObjectList(objClass);
	}

	/**
	 * Returns null for a class name getHashTable does not know. The array order follows Hashtable
	 * enumeration, not id order.
	 */
	public DataStruct[] getObjectList(String objClass) {
		Hashtable h = getHashTable(objClass);
		if (h == null)
			return null;
		DataObject[] objs = new DataObject[h.size()];
		Enumeration e = h.elements();
		int i = 0;
		while (e.hasMoreElements()) {
			DataObject nextObj = (DataObject) e.nextElement();
			objs[i++] = nextObj;
		}
		return objs;
	}

	/**
	 * Writes the stream alignment file and then the file with the stream
	 * references.
	 * 
	 * @return true if both files were written.
	 */

	public boolean save() {
		// The link file is written only after the main file succeeds, so a failed main write
		// leaves the link file untouched.
		if (writeFile(_id)) {
			return writeFile2(_id2);
		}
		else{
			return false;
		}
	}
	/**
	 * write out the stream alignment file
	 * @param id identifier of file to write
	 * @return true if successful
	 */
	public boolean writeFile(Identifier id) {
		if (id == null)
			return false;

		HecFile file = id.getFile();
		System.out.println("writing " + file.getPath());
		try {
			BufferedWriter out = file.getBufferedWriter();
			// Writes the key=value header lines that readFile matches, with blank lines between
			// them, which readFile skips.
			out.write("Alignment Name=" + getName());
			out.newLine();
			out.newLine();
			String desc = getDescription().replace('\n', '|');
			out.write("Description=" + desc);
			out.newLine();
			out.newLine();
			out.write("_nextLineIndex=" + _nextLineIndex);
			out.newLine();
			out.write("_nextNodeIndex=" + _nextNodeIndex);
			out.newLine();
			out.write("_nextJuncIndex=" + _nextJuncIndex);
			out.newLine();
			StreamNode node;
			StreamElement element;
			StreamJunction junc;
			// Writes all nodes, then elements, then junctions; each object writes its own header
			// line and data block for readFile to dispatch on.
			Enumeration e = _nodeList.elements();
			while (e.hasMoreElements()) {
				node = (StreamNode) e.nextElement();
				if (node == null)
					continue;
				node.writeData(out);
			}
			e = _lineList.elements();
			while (e.hasMoreElements()) {
				element = (StreamElement) e.nextElement();
				if (element == null)
					continue;
				element.writeData(out);
			}
			e = _juncList.elements();
			while (e.hasMoreElements()) {
				junc = (StreamJunction) e.nextElement();
				if (junc == null)
					continue;
				junc.writeData(out);
			}
			// The draw properties go last; readFile picks them up by their begin marker.
			_drawProp.write(out);
			out.flush();
			out.close();
			file.save();
			return true;
		} catch (IOException ioe) {
			System.out
					.println("StreamAlignmentDataStorage:Failed to open file "
							+ id.getPath());
			return false;
		} catch (Exception e) {
			System.out
					.println("StreamAlignmentDataStorage: Error saving file "
							+ id.getPath() + " error=" + e);
			e.printStackTrace();
			return false;
		}
	}
	/** write out the 2nd file containing references to stream objects
	 * 
	 * @param id
	 * @return true if successful
	 */
	public boolean writeFile2(Identifier id) {
		if (id == null)
			return false;

		HecFile file = id.getFile();
		System.out.println("writing " +  file.getPath());
		try {
			BufferedWriter out = file.getBufferedWriter();
			Enumeration e = _lineList.elements();
			while (e.hasMoreElements()) {
				DataObject obj = (DataObject) e.nextElement();
				DataObjectReference[] refs = obj.getObjectReferences();
				// Only the first reference of each stream element is written, and elements without
				// references get no line, which matches the single pair per line that readFile2
				// reads.
				if (refs != null && refs.length > 0) {
					RMAIO.fout(out,
							"" + obj.getId() + ":" + refs[0].id);
				}
			}
			out.flush();
			out.close();
			file.save();
			return true;
		} catch (IOException e) {
			System.out
					.println("StreamAlignmentDataStorage:Failed to open file "
							+ id.getPath());
			return false;
		}
	}

	/**
	 * Returns true for a known class even if no object with that id was stored.
	 */
	public boolean removeObject(long objId, String objClass) {
		Hashtable h = getHashTable(objClass);
		if (h != null) {
			// Each lookup uses its own key container, and every put uses a fresh
			// LongContainer as well.
			LongContainer key = new LongContainer(objId);
			h.remove(key);
			return true;
		} else {
			System.out
					.println("StreamAlignmentDataStorage.removeObject: don't know how to deal with class "
							+ objClass);
			return false;
		}
	}

	public long addNewObject(Object obj) {
		if (obj instanceof DataObject) {
			DataObject dObj = (DataObject) obj;
			Hashtable h = null;
			LongContainer lc = null;
			if (obj instanceof StreamNode) {
				h = _nodeList;
				// An id below 1 marks a new object, which gets the next counter value and an index
				// equal to that id, so getNode can find it by index.
				if (dObj.getId() < 1) { // new object, assign the next id
					dObj.setId(nextNodeId());
					((StreamNode) dObj).setIndex((int)dObj.getId());
				}
			} else if (obj instanceof StreamElement) {
				h = _lineList;
				// With the counter at 0, nextLineId returns 1 and leaves 2; the element is named
				// "Stream 1" with the description "Stream 1 description".
				if (dObj.getId() < 1) { // new object, assign the next id
					dObj.setId(nextLineId());
					((StreamElement) dObj).setIndex((int)dObj.getId());
					dObj.setName("Stream " + dObj.getId());
					dObj.setDescription(dObj.getName() + " description");
				}
			} else if (obj instanceof StreamJunction) {
				h = _juncList;
				if (dObj.getId() < 1) { // new object, assign the next id
					dObj.setId(nextJunctionId());
					((StreamJunction) dObj).setIndex((int)dObj.getId());
				}
			}
			// A DataObject of any other type has no table, so it is not stored, but its id is
			// still returned.
			lc = new LongContainer(dObj.getId());
			if (h != null && lc != null)
				h.put(lc, obj);
			return dObj.getId();
		} else {
			System.out
					.println("StreamAlignmentDataStorage.addNewObject: Error don't know how to deal with "
							+ obj.getClass());
			return -1;
		}
	}

	/**
	 * Returns null when the class name is unknown or no object has that id.
	 */
	public Object loadObject(long id, String objClass) {
		Hashtable h = getHashTable(objClass);
		if (h != null) {
			LongContainer key = new LongContainer(id);
			return h.get(key);
		}
		System.out
				.println("StreamAlignmentDataStorage.loadObject: can't deal with class "
						+ objClass);
		return null;
	}

	/**
	 * The three next*Id methods each hold this lock while they read and increment their counter.
	 */
	Object _idLock = new Object();

	private long nextNodeId() {
		long currentId;

		synchronized (_idLock) {
			// Ids start at 1, because addNewObject treats any id below 1 as unassigned.
			if (_nextNodeIndex < 1) {
				_nextNodeIndex = 1;
			}
			currentId = _nextNodeIndex;
			_nextNodeIndex++;
			_idLock.notifyAll();
		}
		return currentId;
	}

	private long nextLineId() {
		long currentId;
		synchronized (_idLock) {
			if (_nextLineIndex < 1) {
				_nextLineIndex = 1;
			}
			currentId = _nextLineIndex;
			_nextLineIndex++;
			_idLock.notifyAll();
		}
		return currentId;
	}

	private long nextJunctionId() {
		long currentId;
		synchronized (_idLock) {
			if (_nextJuncIndex < 1) {
				_nextJuncIndex = 1;
			}
			currentId = _nextJuncIndex;
			_nextJuncIndex++;
			_idLock.notifyAll();
		}

		return currentId;
	}

	/**
	 * Only these exact fully qualified class names are matched; any other name gives null, which
	 * callers treat as an unknown class.
	 */
	private Hashtable getHashTable(String objClass) {
		Hashtable h = null;
		if (objClass.equals("hec.model.StreamElement")) {
			h = _lineList;
		} else if (objClass.equals("hec.model.StreamJunction")) {
			h = _juncList;
		} else if (objClass.equals("hec.model.StreamNode")) {
			h = _nodeList;
		}
		return h;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDescription(String desc) {
		_description = desc;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}
	/**
	 * get the reference to a node
	 */
	public StreamNode getNode(int id) {
		// Scans every node for a matching index rather than using the id key; ids and indices are
		// kept equal by addNewObject and readFile, but storeObject does not enforce that.
		Enumeration e = _nodeList.elements();
		while( e.hasMoreElements()){
			Object elem = e.nextElement();
			if( elem != null && elem instanceof StreamNode ){
				StreamNode node = (StreamNode)elem;
				if( node.getIndex() == id )
					return node;
			}
		}
		return null;
	}

}
