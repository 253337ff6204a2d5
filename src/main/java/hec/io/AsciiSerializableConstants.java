package hec.io;

/**
 * Tokens shared by the ASCII serializer and deserializer; changing a value makes files written
 * earlier unreadable. The OLD_ forms are the longer spellings of the same markers.
 */
public interface AsciiSerializableConstants {
  //Delimiter used for name-value pairs
  static final String DELIM = "=";
  //Translation Services Header
  static final String HEADER = "AsciiSerializer";
  //Identifies the start of an object or other grouping element
  static final String BEGIN_OBJECT = "{";
  /**
   * BEGIN_OBJECT and END_OBJECT are the same strings as BEGIN and END, so a reader cannot tell an
   * object from any other group by these alone.
   */
  static final String END_OBJECT = "}";
  static final String OLD_BEGIN_OBJECT = "BEGIN OBJECT";
  static final String OLD_END_OBJECT = "END OBJECT";
  static final String REFERENCE = "REF";
  static final String OLD_REFERENCE = "REFERENCE";
  //Array elements
  static final String BEGIN_ARRAY = "{[";
  static final String OLD_BEGIN_ARRAY = "BEGIN ARRAY";
  static final String END_ARRAY = "}]";
  static final String OLD_END_ARRAY = "END ARRAY";
  //Map elements
  static final String BEGIN_MAP = "{MAP";
  static final String END_MAP = "}MAP";
  // enum type
  static final String BEGIN_ENUM_TYPE = "{ENUM";
  static final String END_ENUM_TYPE = "}ENUM";
  // Collections
  static final String BEGIN_COLLECTION = "{COLLECT";
  static final String END_COLLECTION = "}COLLECT";
  //Vector elements
  static final String BEGIN_VECTOR = "{VECTOR";
  static final String OLD_BEGIN_VECTOR = "BEGIN VECTOR";
  static final String END_VECTOR = "}VECTOR";
  static final String OLD_END_VECTOR = "END VECTOR";
  //Hash elements
  static final String BEGIN_HASH = "{HASH";
  static final String OLD_BEGIN_HASH = "BEGIN HASH";
  static final String END_HASH = "}HASH";
  static final String OLD_END_HASH = "END HASH";

  //Identifies an id
  static final String ID = "ID";

  //BEGIN could be array, object, hash, vector, whatever
  static final String BEGIN = "{";
  static final String OLD_BEGIN = "BEGIN";
  //END could be array, object, hash, vector, whatever
  static final String END = "}";
  static final String OLD_END = "END";
  //Identifies a field
  static final String FIELD = "FLD";
  static final String OLD_FIELD = "FIELD";
  //Identifies a value of a field
  static final String VALUE = "VAL";
  static final String OLD_VALUE = "VALUE";
  //Identifies a string prefix, more specific than field
  static final String STRING = "STR";
  /*
  Identifies a String Value
  */
  static final String OLD_STRING = "String";
  /**
   * Spelled as Double.toString writes the special values, so a plain Double.parseDouble reads them
   * back.
   */
  static final String NEGATIVE_INFINITY = "-Infinity";
  static final String POSITIVE_INFINITY = "Infinity";
  static final String NAN = "NaN";
  /*Primitive Types*/
  /*
  Identifies a Byte Value
  */
  static final String BYTE = "B";
  /**
   * The one-letter codes match the JVM type descriptors: J for long and Z for boolean, not L and
   * B. The char forms allow a switch on the first character.
   */
  static final char BYTE_TYPE = 'B';
  /*
  Identifies a Char Value
  */
  static final String CHAR = "C";
  static final char CHAR_TYPE = 'C';
  /*
  Identifies a Double Value
  */
  static final String DOUBLE = "D";
  static final char DOUBLE_TYPE = 'D';
  /*
  Identifies a float Value
  */
  static final String FLOAT = "F";
  static final char FLOAT_TYPE = 'F';
  /*
  Identifies the Int Value
  */
  static final String INT = "I";
  static final char INT_TYPE = 'I';
  /*
  Identifies the Long Value
  */
  static final String LONG = "J";
  static final char LONG_TYPE = 'J';
  /*
  Identifies the Short Value
  */
  static final String SHORT = "S";
  static final char SHORT_TYPE = 'S';
  /*
  Specifies the Boolean Value
  */
  static final String BOOLEAN = "Z";
  static final char BOOLEAN_TYPE = 'Z';
  /*
  Void
  */
  static final String VOID = "V";
  /*
  Object (Container class)
  */
  static final String CLASS = "L";
  /*Arrays*/
  /*
  One dimensional array
  ie. [I Array of int [Ljava/lang/String; Array of String, etc.
  */
  static final String ARRAY = "[";

  /*
   reference to a dss path for dataContainers
   **/
  static final String DSSPATH = "DSSPATH";

  /*
   reference to a dss file path for dataContainers
   **/
  static final String DSSFILEPATH = "DSSFILEPATH";

  /*
   reference to a file path for dataContainers
   **/
  static final String FILEPATH = "FILEPATH";


}
