/*
 * Builds a StreamRatingMath from one linear stage-flow table and checks lookups in each direction,
 * and that the interpolation behavior it is given is kept in its data and in copies.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingSeriesContainer;

import org.junit.jupiter.api.Test;

class StreamRatingMathTest
{
	@Test
	void looksUpFlowFromStageAndBack() throws Exception
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.location = "GAGE";
		pdc.version = "USGS";
		pdc.date = "01JAN2000 0000";
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 3;
		pdc.xOrdinates = new double[] { 0., 10., 20. };
		pdc.xparameter = "Stage";
		pdc.xtype = "LIN";
		pdc.xunits = "ft";
		pdc.yOrdinates = new double[][] { { 0., 100., 400. } };
		pdc.yparameter = "Flow";
		pdc.ytype = "LIN";
		pdc.yunits = "cfs";
		StreamRatingMath rating = new StreamRatingMath(new PairedDataContainer[] { pdc });
		int time = new HecTime("01JUN2000", "1200").value();
		assertEquals(1, rating.getRatingCount());
		// Stage 15 is halfway between 10 and 20, so flow is 100 + 0.5 × (400 − 100) = 250; the
		// reverse lookup of 250 gives 15.
		assertEquals(250., rating.getFlowFromStage(15., time), 1e-6);
		assertEquals(15., rating.getStageFromFlow(250., time), 1e-6);
		double[] flows = rating.getFlowsFromStages(new double[] { 5., 10. }, new int[] { time, time });
		assertEquals(50., flows[0], 1e-6);
		assertEquals(100., flows[1], 1e-6);
		// a behavior set is kept in the data and copies
		rating.setInterpolateBehavior(2);
		assertEquals(2, ((StreamRatingSeriesContainer) rating.copy().getData()).interpolateBehavior);
		// setStepBehavior is checked as storing behavior 3.
		rating.setStepBehavior();
		assertEquals(3, ((StreamRatingSeriesContainer) rating.getData()).interpolateBehavior);
	}
}
