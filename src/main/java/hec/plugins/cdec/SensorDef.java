/*
 * Holds one sensor's CDEC names, DSS parameter, units and data type, plus the resolved _paramName
 * and _units; _sensorNumber stays -1 until a definition is loaded.
 */
package hec.plugins.cdec;

public class SensorDef
{
	public String _shortCdecName;
	public String _peCode;
	public String _cdecName;
	public String _addParamName ="";
	public String _dssParamName ="";
	public String _dssUnits ="";
	public String _cdecUnits ="";
	public String _paramName ="";
	public String _units ="";
	public String _type ="";

	public int _sensorNumber=-1;

public boolean loadLine(int sensorNumber, String cdecName, String addName, String dssUnits, String cdecUnits, String type)
{
	this._sensorNumber =sensorNumber;
	this._cdecName =cdecName;
	this._addParamName =addName;

	this._dssUnits =dssUnits;
	// An empty cdecUnits falls back to the DSS units; cdecUnits must not be null, since its length
	// is read.
	if(cdecUnits.length()<1) this._cdecUnits =dssUnits;
	else this._cdecUnits =cdecUnits;

	if(type != null) this._type = type;
	return true;
}

}
