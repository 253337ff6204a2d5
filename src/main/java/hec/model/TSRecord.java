/*
 * Declares, without implementing, what a time-series record offers: naming and location accessors,
 * time-window setup, array and container views of its data, value look-ups by time, step or
 * RunTimeStep, statistics over a period, text read and write, and loading and writing of the
 * series. Many look-ups come in pairs, one taking a RunTimeStep and one a plain step index, so
 * callers with either kind of position can use them.
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * A model's time-series record: its DSS location, time window, times and
 * values, with look-ups at a time or step and statistics over a period.
 */
public interface TSRecord
{
	String getParamName();
	void setParamName(String name);
	String getDSSFilename();
	void setDSSFilename(String name);
	String getDSSPathname();
	void setDSSPathname(String name);
	/**
	 * Overload that takes the pathname as an array of its parts rather than as one string.
	 */
	void setDSSPathname(String[] parts);
	String getUnits();
	void setUnits(String units);
	String getUnitsType();
	void setUnitsType(String dataType);
	String getInterpUnitsType();
	void setInterpUnitsType(String type);
	int getVariableId();
	void setVariableId(int varid);
	int getInputDataPos();
	void setInputDataPos(int inputPos);
	boolean isObservedData();
	boolean isDefaultData();
	int getBeginDate();
	int getBeginTime();
	int getTimeStepMinutes();
	int getNumSteps();
	String getTimeWindowString();
	void setTimeWindowString(String timestr);
	void setTimeWindow(HecTime start, HecTime end);
	/**
	 * initialize and reinitialize take the window as a RunTimeWindow; the five-argument initialize
	 * takes its pieces directly: begin date, begin time, step length in minutes, number of steps
	 * and a window string.
	 */
	boolean initialize(RunTimeWindow rtw);
	boolean reinitialize(RunTimeWindow rtw);
	boolean initialize(int beginDate, int beginTime, int timeStepMin, int numSteps, String timeWindow);
	void shiftLeft(RunTimeWindow rtw);
	void shiftLeft(HecTime startTime);
	void setCompressData(boolean comp);

	int[] getTimeArray();
	double[] getTSArray();
	doubleArrayContainer getTSContainer();
	double[] getSummaryArray();
	double[] getDataArrayFor(int step, int period);
	double[] getInterpolatedTSArray(HecTime startTime, HecTime endTime, int intervalTime);
	TimeSeriesContainer getTimeSeriesContainer();
	TimeSeriesContainer getTimeSeriesContainerFor(int step, int period);

	double getValue(HecTime time);
	/** Old name of getValue(HecTime). */
	double getTSValueAt(HecTime time);
	/**
	 * Step-indexed counterpart of getValue(HecTime).
	 */
	double getValue(int step);
	double getCurrentValue(RunTimeStep rts);
	void setCurrentValue(RunTimeStep rts, double value);
	void setCurrentValue(int step, double value);
	double getLaggedValue(RunTimeStep rts, int lagAmount);
	double getPreviousValue(RunTimeStep rts);
	/**
	 * Period statistics take a start (a step or a RunTimeStep) and a period; max, min, average,
	 * sum and standardDeviation come only in the step form.
	 */
	double getPeriodAverage(RunTimeStep rts, int period);
	double getPeriodAverage(int step, int period);
	double getCumulativeTotal(RunTimeStep rts, int period);
	double getCumulativeTotal(int step, int period);
	double max(int step, int period);
	double min(int step, int period);
	double average(int step, int period);
	double sum(int step, int period);
	double standardDeviation(int step, int period);

	boolean readData(BufferedReader input);
	boolean writeData(BufferedWriter out);
	/**
	 * RAS counterparts of readData and writeData, over the same reader and writer types.
	 */
	boolean readDataFromRas(BufferedReader input);
	boolean writeDataToRas(BufferedWriter out);

	boolean loadTSData();
	boolean loadTSData(HecTime startTime, HecTime endTime);
	boolean loadRawTSData();
	boolean writeTSData();
	boolean writeTSDataAs(String pathname, String interpUnitsType);
	boolean checkTSData();
	boolean isValidValue();
}
