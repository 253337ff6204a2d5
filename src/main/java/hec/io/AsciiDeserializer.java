package hec.io;

import hec.appInterface.AppDaddy;
import hec.heclib.util.HecTime;
import hec.lang.DeserializeObjectException;
import hec.model.PairedValues;
import hec.model.SeasonalRecord;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.AsciiDeserializerLoggingMarker;

/**
 *
 * Deserialize an object from an ascii representation.
 */
public class AsciiDeserializer implements AsciiSerializableConstants {
	private static final MarkingClassLogger ASCII_DESERIALIZER_LOGGER = MarkingClassLogger
			.forMarkingClass(AsciiDeserializerLoggingMarker.class);
	protected static final Float FLOAT_NAN = Float.NaN;
	protected static final Float FLOAT_POSITIVE_INFINITY = Float.POSITIVE_INFINITY;
	protected static final Float FLOAT_NEGATIVE_INFINITY = Float.NEGATIVE_INFINITY;
	protected static final Double DOUBLE_NAN = Double.NaN;
	protected static final Double DOUBLE_POSITIVE_INFINITY = Double.POSITIVE_INFINITY;
	protected static final Double DOUBLE_NEGATIVE_INFINITY = Double.NEGATIVE_INFINITY;

	protected BufferedReader _in = null;
	private static final Class[] NULL_CLASS_ARGS = new Class[0];
	private static final Object[] NULL_METHOD_ARGS = new Object[0];

	protected Map _objectTable = new HashMap();

	Stack _objectStack = new Stack();
	Object _currentObject = null;

	protected String _curLine;

	protected String _curType;

	protected String _curParam;

	int _version = 1;

	protected static boolean _showTiming = false;

	static {
		_showTiming = Boolean.getBoolean("AsciiSerializer.showTiming");
	}

	/** The packages whose classes a serialized object may create; array elements are checked one by one. */
	private static final String[] ALLOWED_PACKAGES = { "hec.", "rma.", "java." };

	private Map<String, String> _clsMappings = new HashMap<String, String>();
	private Map<Class, Map<String, WeakReference<Field>>> _accessibleFields = new WeakHashMap<Class, Map<String, WeakReference<Field>>>();

	public AsciiDeserializer(BufferedReader in) {
		_in = in;
		if (_in == null) {
			return;
		}
		getVersion(); // do this now
	}

	protected void putObjectInTable(Object id, Object obj) {
		_objectTable.put(id, obj);
	}

	/**
	 * Reset the input source.
	 */
	public void reset(BufferedReader in) {
		_in = in;
		clear();
		if (_in == null) {
			return;
		}
		getVersion(); // do this now
	}

	/**
	 * Reset the stream to its initial state.
	 */
	public void clear() {
		_objectTable.clear();
		_objectStack.clear();
		_currentObject = null;
		_version = 1;
		_curLine = null;
		_curType = null;
		_curParam = null;
	}

	/**
	 * Read and load objects from previously serialized database. The previous
	 * database was created using AsciiSerializer.
	 */
	public boolean deserializeObject(Object obj) {
		if (_in == null) {
			return false;
		}
		try {
			if (_version == 1) {
				AsciiDeserializerV1 v1deserializer = new AsciiDeserializerV1(_in);
				return v1deserializer.deserializeObject(obj);
			} else if (_version >= 2) {
				return deserializeObjectV2(obj);
			} else {
				System.out.println("deserializeObject: unknown version " + _version);
				if (AppDaddy.getApp() != null) {
					AppDaddy.getApp().postError("Load Error unknown AsciiSerialized File version" + _version,
							"Load Error");
				}
				return false;
			}
		} finally { // call cleanupFromDeserialization
			try {
				Class c = obj.getClass();
				Method cleanupMethod = c.getDeclaredMethod("cleanupFromDeSerialization", NULL_CLASS_ARGS);
				cleanupMethod.invoke(obj, NULL_METHOD_ARGS);
			} catch (Exception e) {
				// ignore if not found
			}
		}
	}

	/**
	 * Internal method to deserialize a V2 or later ascii formatted object
	 * 
	 * @param obj
	 *            the object to deserialze into
	 * @return true if deserialized
	 */
	private boolean deserializeObjectV2(Object obj) {
		if (obj == null) {
			return false;
		}
		long t1 = System.currentTimeMillis();
		try {
			_curLine = _in.readLine(); // read next line
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "="); // expect type={
															// (object begin)
				if (_curType.equals("{")) {
					_curParam = RMAIO.getParam(_curLine, "="); // expect
																// type={=class
					if (obj.getClass().getName().equals(_curParam)) {
						try {
							if (_showTiming) {
								System.out.print("readObject:");
							}
							Object tobj = readOBJECT(obj);
							if (tobj == null) {
								return false;
							}
						} catch (DeserializeObjectException e) {
							System.out.println("DeserializeObject error " + e);
							if (AppDaddy.getApp() != null) {
								AppDaddy.getApp().postError("Load Error " + e, "Error");
							}
							return false;
						} finally {
							if (_showTiming) {
								System.out.println("\n");
							}
						}
						long t2 = System.currentTimeMillis();
						if (_showTiming) {
							System.out.println("deserializeObjectV2 " + obj.getClass() + " took " + (t2 - t1) + " ms.");
						}
						return true;
					} else { // error, tell about it
						System.out.println("deserializeObjectV2: ERROR expected a " + obj.getClass().getName()
								+ " but found a " + _curParam);
					}
				}
				_curLine = _in.readLine();
			} // end of while (_curLine != null)
			return false;
		} catch (IOException e) {
			System.out.println("Error reading file in AsciiDeserializer." + e);
			return false;
		} finally {
			clear();
			_in = null;
		}
	}

	/**
	 * Read and return next Object.
	 * 
	 * @return the next object, or null at an ID, FLD or end tag
	 */
	private Object readNextObject() throws DeserializeObjectException {
		Object obj = null;
		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_curType.equals("I")) {
					return readInteger();
				} else if (_curType.equals("B")) {
					return readByte();
				} else if (_curType.equals("F")) {
					return readFloat();
				} else if (_curType.equals("D")) {
					return readDouble();
				} else if (_curType.equals("J")) {
					return readLong();
				} else if (_curType.equals("S")) {
					return readShort();
				} else if (_curType.equals("C")) {
					return readCharacter();
				} else if (_curType.equals("Z")) {
					return readBoolean();
				} else if (_curType.equals("L")) {
					return readClass();
				} else if (_curType.equals("STR")) {
					return readString();
				} else if (_curType.equals("java.awt.Shape")) {
					return readShape(RMAIO.getParam(_curLine, "="));
				} else if (_curType.equals("{ENUM")) {
					return readEnumType();
				} else if (_curType.equals("hec.heclib.util.HecTime")) {
					return readHecTime();
				} else if (_curType.equals("java.awt.Color")) {
					return readColor();
				} else if (_curType.equals("java.awt.Insets")) {
					return readInsets();
				} else if (_curType.equals("java.time.Duration")) {
					return readJavaDuration();
				} else if (_curType.equals("java.awt.Font")) {
					return readFont();
				} else if (_curType.equals("REF")) {
					return readREFERENCE();
				} else if (_curType.equals("{")) {
					return readOBJECT(null);
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip
				} else if (_curType.equals("ID")) {
					return null;
				} else if (_curType.equals("FLD")) {
					return null;
				} else if (_curType.indexOf("}") == 0) {
					return null;
				}
				_curLine = _in.readLine(); // read next object
			}
			return obj;
		} catch (IOException e) {
			System.out.println("Error reading file in AsciiDeserializer." + e);
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer." + e);
		}
	}

	/**
	 * Return an Integer.
	 */
	protected Integer readInteger() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Integer.parseInt(_curParam);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a Byte
	 */
	private Byte readByte() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Byte.parseByte(_curParam);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a Float.
	 */
	private Float readFloat() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Float.valueOf(_curParam);
		} catch (NumberFormatException e) {
			if (_curParam.equals("-Infinity")) {
				return FLOAT_NEGATIVE_INFINITY;
			} else if (_curParam.equals("Infinity")) {
				return FLOAT_POSITIVE_INFINITY;
			}
			return null;
		}
	}

	/**
	 * Return a Long.
	 */
	private Long readLong() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Long.parseLong(_curParam);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a Double.
	 */
	private Double readDouble() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Double.valueOf(_curParam);
		} catch (NumberFormatException e) {
			if (_curParam.equals("-Infinity")) {
				return DOUBLE_NEGATIVE_INFINITY;
			} else if (_curParam.equals("Infinity")) {
				return DOUBLE_POSITIVE_INFINITY;
			}
			return null;
		}
	}

	/**
	 * Return a Short.
	 */
	private Short readShort() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Short.parseShort(_curParam);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a Character.
	 */
	private Character readCharacter() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return _curParam.charAt(0);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a Boolean.
	 */
	private Boolean readBoolean() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Boolean.valueOf(_curParam);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Return a String.
	 */
	private String readString() {
		return RMAIO.getParam(_curLine, "=").replace((char) 1, '\n');
	}

	/**
	 * Return a Class object using the current _curParam value.
	 */
	private Class readClass() {
		_curParam = RMAIO.getParam(_curLine, "=");
		Class cls = null;
		try {
			cls = Class.forName(_curParam);
			return cls;
		} catch (ClassNotFoundException ce) {
			System.out.println("Class not found " + _curParam + " Error " + ce);
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ce.toString());
		} catch (NoClassDefFoundError ne) {
			System.out.println("Class not found " + _curParam + " Error " + ne);
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ne.toString());
		}
	}

	/**
	 * Return a Color object using the current _curParam value.
	 */
	private Color readColor() {
		_curParam = RMAIO.getParam(_curLine, "=");
		int rgb = Integer.parseInt(_curParam.trim());
		return new Color(rgb);
	}

	/**
	 * Return a Font object using the current _curParam value.
	 */
	private Font readFont() {
		_curParam = RMAIO.getParam(_curLine, "=");
		StringTokenizer strTok = new StringTokenizer(_curParam, ",", false);
		String fontName = strTok.nextToken();
		int fontSize = Integer.parseInt(strTok.nextToken());
		int fontStyle = Integer.parseInt(strTok.nextToken());
		return new Font(fontName, fontStyle, fontSize);
	}

	/**
	 * Return a Duration object from this string.
	 */
	private Duration readJavaDuration() {
		_curParam = RMAIO.getParam(_curLine, "=");
		try {
			return Duration.parse(_curParam);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/**
	 * Return an Insets object using the current _curParam value.
	 */
	private Insets readInsets() {
		_curParam = RMAIO.getParam(_curLine, "=");
		StringTokenizer strTok = new StringTokenizer(_curParam, ",", false);
		int top = Integer.parseInt(strTok.nextToken());
		int left = Integer.parseInt(strTok.nextToken());
		int bot = Integer.parseInt(strTok.nextToken());
		int rt = Integer.parseInt(strTok.nextToken());
		return new Insets(top, left, bot, rt);
	}

	/**
	 * This is a bogus read method. It is currently used to attempt to read old
	 * shape serializations from mapper. A List of point arrays of doubles is
	 * read and turned into an Area.
	 * 
	 * @param className
	 *            "java.awt.Shape"
	 * @return Area
	 */
	private Object readShape(String className) {
		try {
			_curLine = _in.readLine(); // read next object
			_curType = RMAIO.getType(_curLine, "="); // {
			_curParam = RMAIO.getParam(_curLine, "="); // this better be {
			List shapeList = (List) readOBJECT(new ArrayList());
			if (shapeList == null || shapeList.size() == 0) {
				return null;
			}
			GeneralPath path = new GeneralPath();
			Line2D.Double lineSeg = new Line2D.Double();

			for (int j = 0; j < shapeList.size(); j++) {
				List ptList = (List) shapeList.get(j);
				double[] pt0 = (double[]) ptList.get(0);
				for (int i = 1; i < ptList.size(); i++) {
					double[] pt1 = (double[]) ptList.get(i);
					lineSeg.setLine(pt0[0], pt0[1], pt1[0], pt1[1]);
					path.append(lineSeg, true);
					pt0 = pt1;
				}
			}
			return new Area(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Return a HecTime object using the current _curParam value.
	 */
	private HecTime readHecTime() {
		_curParam = RMAIO.getParam(_curLine, "=");
		int idx = _curParam.indexOf(',');
		int val = Integer.parseInt(_curParam.substring(0, idx));
		int incr = Integer.parseInt(_curParam.substring(idx + 1));
		return new HecTime(val, incr);
	}

	/**
	 * Return the Object reference by a serialized ID (REFERENCE=ID)
	 */
	protected Object readREFERENCE() {
		_curParam = RMAIO.getParam(_curLine, "=");
		Integer id;
		try {
			id = Integer.parseInt(_curParam);
		} catch (NumberFormatException e) {
			System.out.println("readREFERENCE:NumberFormatException parsing [" + _curParam + "]");
			id = null;
		}
		if (id == null) {
			return null;
		}
		Object obj = _objectTable.get(id);
		if (obj == null) {
			System.out.println("WARNING:readREFERENCE: ref " + id + " is null");
		}
		return obj;
	}

	/**
	 * Read Object until its end.
	 * 
	 * @param oldobj
	 *            null or the object to use for updating values.
	 */
	protected Object readOBJECT(Object oldobj) {
		_curParam = RMAIO.getParam(_curLine, "=");
		Object obj;

		// create an object using reflection on our data
		if (_curParam.equals("null")) {
			obj = null;
		} else {
			_curParam = getNewClassMapping(_curParam);
			if (_curParam.equals("hec.model.PairedValues") && (_version >= 3)) {
				return readPairedValues();
			} else if (_curParam.equals("hec.model.PairedValuesExt")) {
				return null; // no longer supported
			} else if (_curParam.equals("hec.model.SeasonalRecord") && (_version >= 4)) {
				return readSeasonalRecord();
			} else if (_curParam.equals("hec.io.TextFileReference") && (_version >= 5)) {
				return readTextFileReference();
			}
			if (!isAllowedClass(_curParam)) {
				System.out.println("Class not allowed in a serialized object " + _curParam);
				System.out.println("Line: " + _curLine);
				throw new DeserializeObjectException("Class not allowed in a serialized object " + _curParam);
			}

			Class c;
			try {
				c = Class.forName(_curParam);
			} catch (ClassNotFoundException e) {
				System.out.println("Error finding class for object " + _curParam + " Error " + e.toString());
				System.out.println("Line: " + _curLine);
				throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + e.toString());
			} catch (NoClassDefFoundError ne) {
				System.out.println("Error finding class for object " + _curParam + " Error " + ne.toString());
				System.out.println("Line: " + _curLine);
				throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + ne.toString());
			} catch (UnsatisfiedLinkError e) {
				System.out.println("Error finding class for object " + _curParam + " Error " + e.toString());
				System.out.println("Line: " + _curLine);
				throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error " + e.toString());
			}
			if (c.isArray()) {
				return readArrayOBJECT(oldobj);
			}

			// create a new object if oldobj is not the correct class
			if (oldobj == null || oldobj.getClass() != c) {
				// first see if this is an inner class that needs a parent
				// instance
				// for its constructor
				int idx = _curParam.indexOf('$');
				if (idx > 0) {
					try { // make sure outer class exists
						Class.forName(_curParam.substring(0, idx));
					} catch (ClassNotFoundException e) {
						System.out.println("Error finding outer class for object " + _curParam.substring(0, idx) + " Error "
								+ e.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error "
								+ e.toString());
					} catch (NoClassDefFoundError ce) {
						System.out.println("Error finding outer class for object " + _curParam + " Error " + ce.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error finding class for object " + _curParam + " Error "
								+ ce.toString());
					}
					Object[] params = { oldobj };
					try {
						obj = c.getDeclaredConstructors()[0].newInstance(params);
					} catch (UnsatisfiedLinkError e) {
						System.out.println("Error creating inner class object " + c.getName() + " Error " + e);
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e);
					} catch (NoSuchMethodError e) {
						System.out.println(
								"Error creating inner class object. (probably no default constructor) " + c.getName() + " Error " + e);
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException(
								"Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
					} catch (InstantiationException e) {
						System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
					} catch (IllegalAccessException e) {
						System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
					} catch (InvocationTargetException e) {
						System.out.println("Error creating inner class object " + c.getName() + " Error " + e.toString() + " "
								+ e.getMessage());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException(
								"Error creating object " + c.getName() + " Error " + e.toString() + " " + e.getMessage());
					}
				} else {
					try {
						obj = c.newInstance();
					} catch (UnsatisfiedLinkError e) {
						System.out.println("Error creating object " + c.getName() + " Error " + e);
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e);
					} catch (NoSuchMethodError e) {
						System.out.println(
								"Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException(
								"Error creating object. (probably no default constructor) " + c.getName() + " Error " + e);
					} catch (InstantiationException e) {
						System.out.println("Error creating object " + c.getName() + " Error " + e.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
					} catch (IllegalAccessException e) {
						System.out.println("Error creating object " + c.getName() + " Error " + e.toString());
						System.out.println("Line: " + _curLine);
						throw new DeserializeObjectException("Error creating object " + c.getName() + " Error " + e.toString());
					}
				}
			} else
				obj = oldobj;
		}
		// now see what is accross the pipe
		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_showTiming) {
					System.out.print(".");
				}
				if (_curType.equals("ID")) {
					Integer id = readInteger();
					if (id != null) {
						_objectTable.put(id, obj);
					}
				} else if (_curType.equals("FLD")) {
					readObjectField(obj);
				} else if (_curType.equals("{COLLECT")) {
					if (obj instanceof Collection) {
						readObjectCollection((Collection) obj);
					} else { // should never get this error
						System.out.println("incorrect Collection data in AsciiDeserialize");
						skipToNextEnd();
					}
				} else if (_curType.equals("{MAP")) {
					if (obj instanceof Map) {
						readObjectMap((Map) obj);
					} else { // should never get this error
						System.out.println("incorrect Map data in AsciiDeserialize");
						skipToNextEnd();
					}
				} else if (_curType.indexOf("}") == 0) { // read the end of an
														// object tag
					return obj;
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip over
				}
				_curLine = _in.readLine();
			} // end while
			return obj;
		} catch (IOException e) {
			System.out.println("readObject():Error reading file in AsciiDeserializer. " + e.toString());
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
		}
	}

	/**
	 * Read Object array until its end.
	 * 
	 * @param oldobj
	 *            null or the object to use for updating values.
	 */
	protected Object readArrayOBJECT(Object oldobj) {
		_curParam = RMAIO.getParam(_curLine, "="); // the class name.
		Class c;
		Object obj;
		Integer id;

		try {
			c = Class.forName(_curParam);
			obj = null;
			id = null;
		} catch (ClassNotFoundException e) {
			System.out.println("readArrayOBJECT:Failed to find Array Class " + _curParam);
			return null;
		}

		// now see what is accross the pipe
		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_curType.equals("ID")) {
					id = readInteger();
				} else if (_curType.equals("{[")) {
					_curParam = RMAIO.getParam(_curLine, "=");
					int len = RMAIO.parseInt(_curParam);
					if (len == Integer.MIN_VALUE) {
						return null;
					}
					int[] dim = new int[1];
					dim[0] = len;

					if (oldobj == null || oldobj.getClass() != c) { // create a
																	// new
																	// object if
																	// oldobj is
																	// not the
																	// correct
																	// class
						try {
							obj = Array.newInstance(c.getComponentType(), dim);
						} catch (NegativeArraySizeException e) {
							System.out.println("readArrayOBJECT() negative array error for " + c.getName() + " error " + e.toString());
							return null;
						} catch (IllegalArgumentException e) {
							System.out.println("readArrayOBJECT() IllegalArgumentException error for " + c.getName() + " error "
									+ e.toString());
							return null;
						}
					} else
						obj = oldobj;
					if (id != null) {
						_objectTable.put(id, obj);
					}

					if (c.getComponentType().isPrimitive()) {
						readArrayElements(obj);
					} else {
						readObjectArrayElements(obj, len);
					}
				} else if (_curType.indexOf("}") == 0) { // read the end of an
														// object tag
					return obj;
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip over
				}
				_curLine = _in.readLine();
			} // end while()
			return obj;
		} catch (IOException e) {
			System.out.println("Error reading file in AsciiDeserializer. " + e.toString());
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
		}
	}

	protected void readObjectField(Object obj) throws IOException {
		Field fld;
		Object fobj;
		_curParam = RMAIO.getParam(_curLine, "=");
		String fname = _curParam;
		fld = getAccessibleField(obj.getClass(), fname);
		if (fld == null) {
			if (_showTiming) {
				System.out.println("Error finding Field " + fname + " in Class " + obj.getClass().getName());
			}
		} else {
			fobj = readNextObject();
			if (fobj != null) {
				setFieldValue(obj, fld, fobj);
			}
		}
	}

	/**
	 * Get the Field for this class and name.
	 * 
	 * @param fclass
	 *            The class to get the name from.
	 * @param fname
	 *            The field name
	 * @return The field or null is not found.
	 */
	public Field getField(Class fclass, String fname) {
		Field fld = null;
		while (fclass != null) {
			try {
				fld = fclass.getDeclaredField(fname);
				break;
			} catch (NoSuchFieldException e) {
				fclass = fclass.getSuperclass(); // try superclass
			} catch (SecurityException e) {
				System.out.println(e.toString());
				return null;
			}
		}
		return fld;
	}

	private Field getAccessibleField(Class fclass, String fname) {
		Field retval = null;
		Field field = null;
		Map<String, WeakReference<Field>> mapForClass = _accessibleFields.get(fclass);
		if (mapForClass != null) {
			WeakReference<Field> weakRef = mapForClass.get(fname);
			if (weakRef != null) {
				retval = weakRef.get();
			}
		}
		if (retval == null) {
			field = getField(fclass, fname);
			if (field != null) {
				try {
					field.setAccessible(true);
					retval = field;
					addAccessibleField(fclass, fname, retval);
				} catch (java.lang.SecurityException se) {
				} // we will need to use a getter / setter
			}
		}
		if (retval == null) {
			retval = field; // even if inaccessible, we need to return the field
							// for any calling getter / setter strategy
		}
		return retval;
	}

	private void addAccessibleField(Class fclass, String fname, Field retval) {
		Map<String, WeakReference<Field>> mapForClass = _accessibleFields.get(fclass);
		if (mapForClass == null) {
			mapForClass = new HashMap<String, WeakReference<Field>>();
			_accessibleFields.put(fclass, mapForClass);
		}
		mapForClass.put(fname, new WeakReference<Field>(retval));
	}

	/**
	 * Set the field object to stream object.
	 * 
	 * @param obj
	 *            The object to set the field value.
	 * @param fld
	 *            The field to set.
	 * @param fobj
	 *            The value of the field.
	 */
	public void setFieldValue(Object obj, Field fld, Object fobj) {
		if (fobj != null) {
			if (!fld.isAccessible()) {
				try {
					fld.setAccessible(true);
				} catch (java.lang.SecurityException se) {
					if (!Modifier.isPublic(fld.getModifiers()) && obj instanceof AsciiSerializable) {
						((AsciiSerializable) obj).setFieldObject(fld, fobj);
						return;
					}
				}
			}
			try {
				fld.set(obj, fobj);
			} catch (IllegalAccessException e) {
				System.out.println("Field " + fld.getName() + " " + e.toString());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				if (obj instanceof AsciiSerializable) {
					((AsciiSerializable) obj).setFieldObject(fld, fobj);
				}
				ASCII_DESERIALIZER_LOGGER.atFine().withCause(e).log("field %s", fld.getName());
			}
		}
	}

	/**
	 * Read array elements. Assumes data is in primitive format. Will set
	 * elements in obj. Stops reading when close tag is received.
	 * 
	 * @param obj
	 *            the object to update array elements, null or array of
	 *            primitives.
	 */
	protected void readArrayElements(Object obj) throws IOException {
		int icnt = 0;
		int startIdx = 0;
		int endIdx = 0;
		while ((_curLine = _in.readLine()) != null) {
			startIdx = endIdx = 0;
			_curType = RMAIO.getType(_curLine, "=");
			if (_curType.indexOf("}") == 0) {
				return; // this is not an error
			}
			_curParam = RMAIO.getParam(_curLine, "=");
			while ((endIdx = _curParam.indexOf(',', startIdx)) > -1) {
				String token = _curParam.substring(startIdx, endIdx);
				if (token == null) {
					break;
				}
				Object elem = getArrayElement(_curType, token);
				if (obj != null) {
					try {
						Array.set(obj, icnt, elem);
					} catch (Exception e) {
						System.out.println("readArrayElements() error " + e.toString());
					}
				}
				icnt++;
				startIdx = endIdx + 1;
			}
		}
	}

	/**
	 * Get an Object that represents the value in primType (primitive type)
	 * 
	 * @param primType
	 *            the primitive type I - Integer, etc, etc.
	 * @param value
	 *            the value of the type in a String
	 * @return an Object that contains the value from the String
	 */
	private Object getArrayElement(String primType, String value) {
		try {
			switch (primType.charAt(0)) {
			case 'I':
				return Integer.parseInt(value);
			case 'D':
				return Double.valueOf(value);
			case 'B':
				return Byte.parseByte(value);
			case 'F':
				return Float.valueOf(value);
			case 'J':
				return Long.parseLong(value);
			case 'S':
				return Short.parseShort(value);
			case 'C':
				return value.charAt(0);
			case 'Z':
				return Boolean.valueOf(value);
			default:
				System.out.println("getArrayElement: unknown type " + primType + " value " + value);
				return null;
			}
		} catch (NumberFormatException e) {
			switch (primType.charAt(0)) {
			case 'D':
				if (value.equals("-Infinity")) {
					return DOUBLE_NEGATIVE_INFINITY;
				} else if (value.equals("Infinity")) {
					return DOUBLE_POSITIVE_INFINITY;
				} else if (value.equals("NaN")) {
					return DOUBLE_NAN;
				}
				return null;
			case 'F':
				if (value.equals("-Infinity")) {
					return FLOAT_NEGATIVE_INFINITY;
				} else if (value.equals("Infinity")) {
					return FLOAT_POSITIVE_INFINITY;
				} else if (value.equals("NaN")) {
					return FLOAT_NAN;
				}
				return null;
			}
			return null;
		} catch (Exception e) { // should never be called
			System.out.println("getArrayElement: error creating object for type " + primType + " value " + value);
			System.out.println("\terror " + e);
			return null;
		}
	}

	/**
	 * Read Object array elements.
	 * 
	 * @param obj
	 *            the object to update array elements, null or array of Objects
	 */
	private void readObjectArrayElements(Object obj, int len) throws IOException {
		for (int icnt = 0; icnt < len; icnt++) {
			Object vobj = readNextObject();
			try {
				Array.set(obj, icnt, vobj);
			} catch (Exception e) {
				System.out.println("readObjectArrayElements() error " + e.toString());
			}
		}
		// finally check for main end token
		readNextObject();
	}

	/**
	 * Read Objects until a null Object
	 */
	protected void readObjectCollection(Collection obj) throws IOException {
		for (Object vobj = readNextObject(); vobj != null; vobj = readNextObject()) {
			obj.add(vobj);
		}
	}

	/**
	 * Return an Enum type using the current _curParam value.
	 */
	protected Object readEnumType() {
		try {
			Object enumClassObj = readNextObject();
			Object enumNameObj = readNextObject();
			Class enumClass = (Class) enumClassObj;
			// if we're still here, we can use enumNameObj as the name to
			// search for in the enum constants
			Object[] enumConstants = enumClass.getEnumConstants();
			if (enumConstants == null) {
				return null;
			}
			for (Object enumObj : enumConstants) {
				if (enumObj.toString().equalsIgnoreCase(enumNameObj.toString())) {
					skipToNextEnd(); // skip to after the "}" that terminates
										// the enum type
					return enumObj;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Read Objects until a null Object
	 */
	protected void readObjectMap(Map obj) throws IOException {
		for (Object kobj = readNextObject(); kobj != null; kobj = readNextObject()) {
			Object tobj = readNextObject();
			if (tobj == null) { // if null, just stop
				break;
			}
			obj.put(kobj, tobj);
		}

	}

	/**
	 * Skip over this tag until matching close tag (=}) If the close tag is not
	 * found, data will be eaten to the end of stream.
	 */
	protected void skipToNextEnd() throws IOException {
		_curLine = _in.readLine(); // read next object
		while (_curLine != null) {
			if (_curLine.length() == 0) {
				_curLine = _in.readLine();
				continue;
			}
			_curType = RMAIO.getType(_curLine, "=");
			if (_curType.indexOf("}") == 0) {
				return;
			} else if (_curType.indexOf("{") == 0) {
				skipToNextEnd();
			}
			_curLine = _in.readLine(); // read next section
		}
	}

	/**
	 * Get the version of this file or set it to the default (1). Position
	 * stream before the beginning of the object definition.
	 */
	protected void getVersion() {
		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() > 0) {
					_curType = RMAIO.getType(_curLine, "=");
					if (_curType.equals("AsciiSerializer")) {
						_curParam = RMAIO.getParam(_curLine, "=");
						_version = RMAIO.parseInt(_curParam, 1);
						return;
					} else if (_curType.indexOf("{") == 0) {
						return;
					}
				}
				_curLine = _in.readLine(); // read next object
			}
		} catch (IOException ioe) {
		}
	}

	/**
	 * Internal method to allow access to _curParam value.
	 * 
	 */
	public void setCurParam(String curParam) {
		_curParam = curParam;
	}

	/**
	 * Internal method to allow access to _curParam value.
	 * 
	 */
	public String getCurParam() {
		return _curParam;
	}

	/**
	 * Internal method to allow access to _curLine value.
	 * 
	 */
	public String getCurLine() {
		return _curLine;
	}

	/**
	 * Internal method to allow mapping of oldClass to newClass.
	 * 
	 * @param oldClass
	 *            the name of the old class.
	 * @param newClass
	 *            the name of the new class. This value replaces the oldClass
	 *            value in the _curParam member.
	 */
	public void addClassMapping(String oldClass, String newClass) {
		_clsMappings.put(oldClass, newClass);
	}

	/**
	 * Return true when a serialized object may create an object of the class: one of the
	 * ALLOWED_PACKAGES or an array.
	 */
	private static boolean isAllowedClass(String className) {
		if (className.startsWith("[")) {
			return true;
		}
		for (String pkg : ALLOWED_PACKAGES) {
			if (className.startsWith(pkg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Internal method to map curClass to the new class name defined by a
	 * previous call to addClassMapping.
	 * 
	 * @param curClass
	 *            the current class name
	 * @return the mapping class name, if not found it will return what was
	 *         iput.
	 * @see addClassMapping
	 */
	protected String getNewClassMapping(String curClass) {
		if (curClass == null) {
			return curClass;
		}
		String newClass = _clsMappings.get(curClass);
		if (newClass != null) {
			return newClass;
		}
		return curClass;
	}

	/**
	 * Return a new SeasonalRecord object.
	 */
	protected SeasonalRecord readSeasonalRecord() {
		_curParam = RMAIO.getParam(_curLine, "=");
		SeasonalRecord sr;
		if (_curParam.equals("null")) {
			return null;
		} else {
			sr = new SeasonalRecord();
		}

		try {
			while ((_curLine = _in.readLine()) != null) { // read next object
				if (_curLine.length() == 0) {
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_curType.equals("DSSPATH")) {
					continue;
				} else if (_curType.equals("ID")) {
					Integer id = readInteger();
					if (id != null) {
						_objectTable.put(id, sr);
					}
				} else if (_curType.equals("REF")) {
					return (SeasonalRecord) readREFERENCE();
				} else if (_curType.equals("FLD")) {
					readObjectField(sr);
				} else if (_curType.indexOf("}") == 0) { // read the end of
															// object tag
					return sr;
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip tag - we do not serialize objects,
										// so this should not get executed
				}
			} // end while
			return sr;
		} catch (IOException e) {
			System.out.println("readSeasonalRecord():Error reading file in AsciiDeserializer. " + e.toString());
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
		}
	} // end readSeasonalRecord

	protected PairedValues readPairedValues() {
		_curParam = RMAIO.getParam(_curLine, "=");
		PairedValues pv;
		double[] xValues = null;
		double[] yValues = null;
		int len;
		boolean firstArray = true;
		if (_curParam.equals("null")) {
			return null;
		} else {
			pv = new PairedValues();
		}

		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_curType.equals("DSSPATH")) {
					_curLine = _in.readLine();
					continue;
				} else if (_curType.equals("ID")) {
					Integer id = readInteger();
					if (id != null) {
						_objectTable.put(id, pv);
					}
				} else if (_curType.equals("{[")) {
					_curParam = RMAIO.getParam(_curLine, "=");
					len = RMAIO.parseInt(_curParam);
					if (len == Integer.MIN_VALUE) {
						_curLine = _in.readLine();
						continue;
					}
					if (firstArray) {
						xValues = new double[len];
						readArrayElements(xValues);
						firstArray = false;
					} else {
						yValues = new double[len];
						readArrayElements(yValues);
						// now add them in
						for (int i = 0; i < len; i++) {
							pv.addPair(xValues[i], yValues[i]);
						}
					}
				} else if (_curType.equals("FLD")) {
					readObjectField(pv);
				} else if (_curType.indexOf("}") == 0) { // read the end of
															// object tag
					return pv;
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip tag
				}
				_curLine = _in.readLine();
			} // end while
			return pv;
		} catch (IOException e) {
			System.out.println("readPairedValues():Error reading file in AsciiDeserializer. " + e.toString());
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
		}

	} // end readPairedValues

	/**
	 * Return a new TextFileReference object.
	 */
	protected TextFileReference readTextFileReference() {
		_curParam = RMAIO.getParam(_curLine, "=");
		TextFileReference retval;
		if (_curParam.equals("null")) {
			return null;
		} else {
			retval = new TextFileReference();
		}

		try {
			_curLine = _in.readLine(); // read next object
			while (_curLine != null) {
				if (_curLine.length() == 0) {
					_curLine = _in.readLine();
					continue;
				}
				_curType = RMAIO.getType(_curLine, "=");
				if (_curType.equals("FILEPATH")) {
					_curLine = _in.readLine();
					continue;
				} else if (_curType.equals("ID")) {
					Integer id = readInteger();
					if (id != null) {
						_objectTable.put(id, retval);
					}
				} else if (_curType.equals("FLD")) {
					readObjectField(retval);
				} else if (_curType.indexOf("}") == 0) { // read the end of
															// object tag
					return retval;
				} else if (_curType.indexOf("{") == 0) {
					skipToNextEnd(); // skip tag
				}
				_curLine = _in.readLine();
			} // end while
			return retval;
		} catch (IOException e) {
			System.out.println("readTextFileReference():Error reading file in AsciiDeserializer. " + e.toString());
			System.out.println("Line: " + _curLine);
			throw new DeserializeObjectException("Error reading file in AsciiDeserializer. Error " + e.toString());
		}

	} // end readTextFileReference

}
