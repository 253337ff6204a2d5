package hec.model;

public class ComputeInfo
{
	public java.lang.Object altIndex;
	public java.lang.String altname;
	public java.lang.Object clientDisplay;
	public java.lang.Object computeType;
	public java.lang.Object doCompute;
	public java.lang.Object forecastpath;
	public java.lang.Object inputPosition;
	public java.lang.Object modelAltComputeTime;
	public java.lang.Object modelAltname;
	public int modelPosition;
	public java.lang.Object modelRef;
	public java.lang.Object nameMultiplier;
	public java.lang.Object outputDSSFileName;
	public java.lang.String programName;
	public java.lang.Object runTimeWindow;
	public java.lang.Object simRunPath;
	public java.lang.Object timeZoneOffset;
	public java.lang.Object uiWrapper;
	public java.lang.Object user;
	public void print()
	{
	}
}
