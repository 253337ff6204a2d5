package hec.test;

import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.io.TimeSeriesContainer;

/**
 * Writes a sample DSS file: java hec.test.SampleDssFile file.dss puts an hourly flow record
 * with three peaks (80, 65, 75 at hours 12, 36, 60) and two troughs (20, 40 at hours 24, 48)
 * on a base of 50 into the file.
 */
public final class SampleDssFile
{
	public static final String FLOW = "/SAMPLE/GAGE/FLOW/01JAN2020/1HOUR/OBS/";

	private SampleDssFile()
	{
	}

	public static void main(String[] args) throws Exception
	{
		write(args[0], flow());
	}

	/** 72 hourly values from 01Jan2020 0100; each peak or trough is a triangle five hours wide each side. */
	public static TimeSeriesContainer flow()
	{
		// Each bump is {index, height}; index i is hour i after 01Jan2020 0100. Centres are 12
		// apart and each bump spreads 5 either side, so no two bumps overlap.
		int[][] bumps = { { 12, 30 }, { 24, -30 }, { 36, 15 }, { 48, -10 }, { 60, 25 } };
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = FLOW;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.interval = 60;
		tsc.numberValues = 72;
		tsc.times = new int[72];
		tsc.values = new double[72];
		HecTime start = new HecTime("01Jan2020", "0100");
		for (int i = 0; i < 72; i++)
		{
			// Times in minutes: 60 per hourly step.
			tsc.times[i] = start.value() + 60 * i;
			tsc.values[i] = 50;
			for (int[] bump : bumps)
			{
				// The 5. makes this a floating division. For example, i = 10 gives 50 + 30 * (1 -
				// 2/5) = 68. With an int 5, every i closer than 5 would get the full height.
				tsc.values[i] += bump[1] * Math.max(0, 1 - Math.abs(i - bump[0]) / 5.);
			}
		}
		return tsc;
	}

	/** Writes the record into the file through the project's DSS file class. */
	public static void write(String file, TimeSeriesContainer tsc) throws Exception
	{
		DSSFile dssFile = DSS.open(file);
		dssFile.write(tsc);
		dssFile.close();
	}
}
