package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.PairedDataContainer;

import org.junit.jupiter.api.Test;

class PairedValuesExtTest
{
	@Test
	void interpolatesAlongAndBetweenCurves()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberOrdinates = 3;
		pdc.numberCurves = 2;
		pdc.xOrdinates = new double[] { 0, 10, 20 };
		pdc.yOrdinates = new double[][] { { 0, 100, 200 }, { 0, 300, 600 } };
		pdc.xparameter = "Stage";
		pdc.yparameter = "Flow";
		pdc.yunits = "cfs";
		pdc.labelsUsed = true;
		pdc.labels = new String[] { "1", "3" };
		PairedValuesExt pv = new PairedValuesExt();
		pv.setData(pdc);
		assertEquals(2, pv.getNumberCurves());
		assertEquals(150., pv.interpolate(15.), 1e-9);
		assertEquals(450., pv.interpolate(15., 1), 1e-9);
		assertEquals(300., pv.interpolate(15., 2.), 1e-9); // half way between the curves labelled 1 and 3
		assertEquals(200., pv.interpolate(25.), 1e-9); // past the table: the last value
		assertEquals("cfs", pv.getParamYUnitsString());
		pv.setInterpolationType(PairedValuesExt.INTERP_STEP_ID);
		assertEquals(100., pv.interpolate(15.), 1e-9);
		assertEquals(10., pv.interpolateY(150.), 1e-9); // the x of the step holding that y
		assertEquals(200., pv.interpolate(15., 2.), 1e-9); // the steps 100 and 300, half way between the curves
		assertEquals(5., pv.interpolateY(150., 2.), 1e-9); // the steps' x 10 and 0
		pv.removeCurve(0);
		assertEquals(1, pv.getNumberCurves());
	}
}
