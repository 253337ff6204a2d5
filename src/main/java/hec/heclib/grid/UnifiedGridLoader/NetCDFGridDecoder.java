/*
 * Reads a NetCDF precipitation file into a GridData. decode opens the file and calls traverseData,
 * which walks the variables, dimensions and attributes of the root group and its subgroups. Each
 * name is looked up in NetCDFParameter's table, and any match is stored in an instance field.
 * decode then builds HrapInfo or AlbersInfo from the detected grid type, fills in cell geometry
 * and times from those fields, and rescales the values when the units read "1/100 mm". The fields
 * carry state from the traversal into the assembly step, so traverseData must finish before decode
 * reads them.
 */
package hec.heclib.grid.UnifiedGridLoader;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.DataDescription;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.DataType;
import hec.heclib.grid.UnifiedGridLoader.NetCDFParameter.InfoType;
import hec.heclib.util.HecTime;

import java.io.IOException;
import java.text.ParseException;
import java.util.logging.Logger;

import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.Group;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * Extends GridDecoder, whose _inputFile holds the path that decode opens.
 */
public class NetCDFGridDecoder extends GridDecoder {

    private GridData _gridData;
    /**
     * Flat cell values from the variable described as GridData; stays null if no such variable is
     * found.
     */
    private float[] _data;
    private int _numberOfCellsX;
    private int _numberOfCellsY;
    /**
     * Cell edge in metres as returned by parseCellSize; 0 when the resolution string is not one it
     * recognises.
     */
    private float _cellSize;
    private int _lowerLeftCellX;
    private int _lowerLeftCellY;
    private String _units;
    /**
     * Start and end stay null unless the file supplies them; decode derives a missing one from the
     * other.
     */
    private HecTime _startTime = null;
    private HecTime _endTime = null;
    private static Logger _logger = Logger.getLogger(NetCDFGridDecoder.class.getName());

    enum GridType {
        HRAP,
        SHG,
        NONE
    }

    /**
     * Set during traversal from variable names or a grid_mapping attribute; if it is still NONE
     * when decode assembles the grid, decode throws.
     */
    private GridType _gridType = GridType.NONE;

    @Override
    public void setInputFile(String fileName) {
        _inputFile = fileName;
    }

    /**
     * Converts using the table's declared type, not the variable's own type. Floating values are
     * truncated toward zero, so 367.9 becomes 367, and a STRING must hold a whole integer or
     * Integer.parseInt throws NumberFormatException.
     */
    private int readIntFromVariable(Variable v, DataDescription dd) throws IOException {
        switch (dd.getDataType()) {
            case DOUBLE:
                return (int) v.readScalarDouble();
            case FLOAT:
                return (int) v.readScalarFloat();
            case INT:
                return v.readScalarInt();
            case SHORT:
                return v.readScalarShort();
            case STRING:
                return Integer.parseInt(v.readScalarString());
            default:
                throw new IOException();
        }
    }

    /**
     * Produces text for log output only; non-scalar variables and unlisted types give an empty
     * string.
     */
    private String getStringFromVariable(Variable v) throws IOException {
        String value = "";

        if (!v.isScalar())
            return value;

        switch (v.getDataType()) {
            case BYTE:
                return value + v.readScalarByte();
            case FLOAT:
                return value + v.readScalarFloat();
            case INT:
                return value + v.readScalarInt();
            case LONG:
                return value + v.readScalarLong();
            case DOUBLE:
                return value + v.readScalarDouble();
            default:
                return value;
        }
    }

    /**
     * Attributes carry typed values, so only STRING descriptions need parsing; a numeric attribute
     * is narrowed with intValue, so -105.7 becomes -105.
     */
    private int readIntFromAttribute(Attribute a, DataDescription dd) throws IOException {
        if (dd.getDataType() == DataType.STRING)
            return Integer.parseInt(a.getStringValue());
        else
            return a.getNumericValue().intValue();
    }

    /**
     * Walks one group depth-first. For each variable it tries the bare name, then name.dimension,
     * then name.attribute as table keys. A later match overwrites an earlier one that targets the
     * same field.
     */
    private void traverseData(Group groupName) throws IOException, ParseException {
        for (Variable v : groupName.getVariables()) {
            // Logging reads every scalar variable's value through getStringFromVariable, even for
            // names not in the table.
            _logger.info("Variable " + v.getName() + " data Type " + v.getDataType().toString() + " value " + getStringFromVariable(v));
            // Only the x-origin variable names decide the grid type; a later match in the walk
            // overrides an earlier one.
            if (v.getName().equals("hrap_xor"))
                _gridType = GridType.HRAP;
            if (v.getName().equals("shg_xor"))
                _gridType = GridType.SHG;
            DataDescription dd = NetCDFParameter.getDescription(v.getName());

            if (dd != null) {
                if (dd.getInfoType() == InfoType.GridData) {
                    // Requests the whole array flattened into one dimension; the cast needs the
                    // result to be a float[].
                    _data = (float[]) v.read().get1DJavaArray(Float.class);
                } else if (dd.getInfoType() == InfoType.LowerLeftCellX) {
                    _lowerLeftCellX = readIntFromVariable(v, dd);
                } else if (dd.getInfoType() == InfoType.LowerLeftCellY) {
                    _lowerLeftCellY = readIntFromVariable(v, dd);
                } else if (dd.getInfoType() == InfoType.EndTime) {
                    _endTime = NetCDFParameter.parseTimeString(v.readScalarString());
                }
            }

            for (Dimension d : v.getDimensions()) {
                // Dimension keys join the variable and dimension names; for example,
                // amountofprecip.hrapx sets the column count to that dimension's length.
                dd = NetCDFParameter.getDescription(v.getName() + "." + d.getName());

                if (dd != null) {
                    if (dd.getInfoType() == InfoType.NumberOfCellsX) {
                        _numberOfCellsX = d.getLength();
                    } else if (dd.getInfoType() == InfoType.NumberOfCellsY) {
                        _numberOfCellsY = d.getLength();
                    }

                    _logger.info("Dimension " + d.getName() + " Length " + d.getLength());
                }
            }

            for (Attribute a : v.getAttributes()) {
                // A grid_mapping value starting with Polar marks the grid as HRAP even when no
                // hrap_xor variable exists.
                if (a.getName().startsWith("grid_mapping") && a.getStringValue().startsWith("Polar")) {
                    _gridType = GridType.HRAP;
                }
                dd = NetCDFParameter.getDescription(v.getName() + "." + a.getName());

                if (dd != null) {
                    // Each attribute sets at most one field; for example, an
                    // amountofprecip.resolution of 4km*4km gives a cell size of 4000.
                    if (dd.getInfoType() == InfoType.CellSize)
                        _cellSize = NetCDFParameter.parseCellSize(a.getStringValue());
                    else if (dd.getInfoType() == InfoType.StartTime)
                        _startTime = NetCDFParameter.parseTimeString(a.getStringValue());
                    else if (dd.getInfoType() == InfoType.LowerLeftCellX)
                        _lowerLeftCellX = readIntFromAttribute(a, dd);
                    else if (dd.getInfoType() == InfoType.LowerLeftCellY)
                        _lowerLeftCellY = readIntFromAttribute(a, dd);
                    else if (dd.getInfoType() == InfoType.DataUnits)
                        _units = a.getStringValue();

                    _logger.info("Attribute " + a.getName() + " data Type " + a.getDataType().toString() + " Value " + a.getStringValue());
                }
            }
        }

        // Subgroups are visited after this group's variables, so values found in them overwrite
        // those found higher up.
        for (Group g : groupName.getGroups()) {
            traverseData(g);
        }
    }

    /**
     * Throws GridException when no input file is set, when a time string fails to parse, when no
     * grid type was detected, or when neither time was found.
     */
    @Override
    public GridData decode() throws GridException, IOException {
        _gridData = new GridData();

        if (_inputFile == null) {
            throw new GridException("The input grid file name is not initialized");
        }

        // Opened outside the try so that the finally block closes only a file that actually
        // opened; the file is closed before any collected field is used.
        NetcdfFile ncFile = NetcdfFile.open(_inputFile);

        try {
            traverseData(ncFile.getRootGroup());
        } catch (ParseException e) {
            throw new GridException("Error parsing date field in the grid");
        } finally {
            ncFile.close();
        }

        GridInfo gridInfo;
        
        if (_gridType == GridType.HRAP) {
            gridInfo = new HrapInfo();
            gridInfo.setGridType(410);
        } else if (_gridType == GridType.SHG) {
            gridInfo = new AlbersInfo();
            gridInfo.setGridType(420);
        } else {
            throw new GridException("Unknown grid type");
        }

        _gridData.initGridInfo(gridInfo);
        // Fields that no table entry matched keep their default of 0.
        _gridData.getGridInfo().setCellInfo(_lowerLeftCellX, _lowerLeftCellY,
                _numberOfCellsX, _numberOfCellsY, _cellSize);

        // A single known time becomes a one-hour window: an end of 12:00 gives a start of 11:00,
        // and a start of 12:00 gives an end of 13:00. Copies are shifted so the source time is
        // left unchanged.
        if (_startTime == null && _endTime == null) {
            throw new GridException("Unknown start/end times");
        } else if (_endTime != null && _startTime == null) {
                _startTime = new HecTime(_endTime);
                _startTime.addHours(-1);
                _gridData.getGridInfo().setGridTimes(_startTime, _endTime);
        } else if (_endTime == null && _startTime != null) {
                _endTime = new HecTime(_startTime);
                _endTime.addHours(1);
                _gridData.getGridInfo().setGridTimes(_startTime, _endTime);
        } else
            _gridData.getGridInfo().setGridTimes(_startTime, _endTime);

        // Values are always labelled mm, whatever the file's units.
        _gridData.getGridInfo().setParameterInfo("mm", 1);

        // Hundredths of a millimetre are scaled to mm in place, so a stored 250 becomes 2.5; any
        // other unit string leaves the values unchanged.
        if (_units.equals("1/100 mm")) {
            int index = 0;
            // Writing by index during the for-each is sound because each element is read before
            // its own slot is replaced.
            for (float f : _data) {
                _data[index] = f/100;
                index++;
            }
        }

        _gridData.setData(_data);
        return _gridData;
    }
}
