/*
 * Holds a static lookup table that tells the NetCDF decoder which names to read and what each one
 * fills, plus helpers that turn cell-size and time strings into values. Keys are either a bare
 * variable name or "variable.dimension" / "variable.attribute". Each value is a DataDescription
 * recording the expected value type, a parameter kind and the target grid field. The table is
 * filled once in the static initializer and then read through getDescription.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.util.HecTime;

import java.util.Hashtable;

public class NetCDFParameter {
    /**
     * Chooses how readIntFromVariable and readIntFromAttribute convert a value.
     */
    public enum DataType {SHORT, INT, FLOAT, DOUBLE, STRING}
    enum ParameterType {PRECIPITATION, NONE}
    enum InfoType {LowerLeftCellX, LowerLeftCellY, NumberOfCellsX, NumberOfCellsY, GridData,
        StartTime, EndTime, DataUnits, CellSize, Latitude, Longitude}

    /**
     * Hashtable rejects null keys, so getDescription(null) throws NullPointerException instead of
     * returning null.
     */
    static Hashtable<String, DataDescription> metaDataHash = new Hashtable<String, DataDescription>();
    
    static {
        // Two naming schemes are listed. The first is amountofprecip, with hrap or shg dimensions
        // and origin variables. The second is Total_precipitation, with x/y dimensions and
        // Polar_Stereographic origins. Different keys map to the same InfoType, so either scheme
        // fills the same decoder field.
        metaDataHash.put("amountofprecip", new DataDescription(DataType.SHORT,
                ParameterType.PRECIPITATION, InfoType.GridData));
        metaDataHash.put("amountofprecip.units", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.DataUnits));
        metaDataHash.put("amountofprecip.hrapx", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsX));
        metaDataHash.put("amountofprecip.hrapy", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsY));
        metaDataHash.put("amountofprecip.shgx", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsX));
        metaDataHash.put("amountofprecip.shgy", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsY));
        metaDataHash.put("amountofprecip.resolution", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.CellSize));
        metaDataHash.put("timeofdata", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.EndTime));
        metaDataHash.put("hrap_xor", new DataDescription(DataType.FLOAT,
                ParameterType.NONE, InfoType.LowerLeftCellX));
        metaDataHash.put("hrap_yor", new DataDescription(DataType.FLOAT,
                ParameterType.NONE, InfoType.LowerLeftCellY));
        metaDataHash.put("shg_xor", new DataDescription(DataType.FLOAT,
                ParameterType.NONE, InfoType.LowerLeftCellX));
        metaDataHash.put("shg_yor", new DataDescription(DataType.FLOAT,
                ParameterType.NONE, InfoType.LowerLeftCellY));
        metaDataHash.put("Total_precipitation", new DataDescription(DataType.SHORT,
                ParameterType.PRECIPITATION, InfoType.GridData));
        metaDataHash.put("Total_precipitation.units", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.DataUnits));
        metaDataHash.put("Total_precipitation.x", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsX));
        metaDataHash.put("Total_precipitation.y", new DataDescription(DataType.INT,
                ParameterType.NONE, InfoType.NumberOfCellsY));
        // Projection-origin longitude and latitude fill the lower-left cell fields; read through
        // readIntFromAttribute, they are truncated to whole numbers.
        metaDataHash.put("Polar_Stereographic.longitude_of_projection_origin", new DataDescription(DataType.DOUBLE,
                ParameterType.NONE, InfoType.LowerLeftCellX));
        metaDataHash.put("Polar_Stereographic.latitude_of_projection_origin", new DataDescription(DataType.DOUBLE,
                ParameterType.NONE, InfoType.LowerLeftCellY));
        metaDataHash.put("x.grid_spacing", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.CellSize));
        // The time.units value is parsed as the start time, which is why one format in
        // parseTimeString contains the literal 'hours since' prefix.
        metaDataHash.put("time.units", new DataDescription(DataType.STRING,
                ParameterType.NONE, InfoType.StartTime));
    }

    /**
     * Bundles one table entry: the decoder uses the DataType to pick a conversion and the InfoType
     * to pick the target field.
     */
    public static class DataDescription {

        DataType _dataType;
        ParameterType _parameterType;
        InfoType _infoType;

        DataDescription(DataType dataType, ParameterType parameterType, InfoType infoType) {
            this._dataType = dataType;
            this._parameterType = parameterType;
            this._infoType = infoType;
        }

        public InfoType getInfoType() {
            return _infoType;
        }

        public ParameterType getParameterType() {
            return _parameterType;
        }

        public DataType getDataType() {
            return _dataType;
        }
    }

    /**
     * Returns null for names not in the table, and the decoder ignores those names.
     */
    public static DataDescription getDescription(String key) {
        return metaDataHash.get(key);
    }

    /**
     * Recognises only two exact strings: 4km*4km gives 4000 and 2.0km*2.0km gives 2000. Any other
     * spelling, including 2km*2km, gives 0.
     */
    public static float parseCellSize(String size) {
        if (size.equals("4km*4km"))
            return 4000;
        else if (size.equals("2.0km*2.0km"))
            return 2000;
        else
            return 0;
    }

    /**
     * Hands the three patterns and the string to Util.parseTimeString, then converts the Date it
     * returns into an HecTime.
     */
    public static HecTime parseTimeString(String stringValue) {
        String[] formats = {"MMddyyyyHH", "MMddyyHH", "'hours since 'yyyy-MM-dd'T'HH:mm:SS"};
        return Util.javaDateToHecTime(Util.parseTimeString(formats, stringValue));
    }
}
