package hec.plugins.dssvue.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HistogramTest
{
	private static final double[] DATA = {1, 2, 2, 3, 3, 3, 4, 4, 4, 4};

	@Test
	void binsByCountCoverTheRangeAndCountEveryValue()
	{
		// Three bins over 1..4 have width 1 and edges 1, 2, 3 and 4.
		Histogram h = new Histogram(DATA, 3);
		assertEquals(3, h.getNumBins());
		assertEquals(1.0, h.getBinMinimums()[0], 1e-9);
		assertEquals(1.0, h.getBinSize(), 1e-6);
		// the nudged bin size keeps the largest value in the last bin and inner edges in the lower one
		assertArrayEquals(new double[] {3, 3, 4}, h.getCounts(), 1e-9);
		assertArrayEquals(new double[] {0.3, 0.3, 0.4}, h.getFrequencies(), 1e-9);
		assertEquals(1.0, h.frequencyCheck(), 1e-9);
		// all-zero data make one bin that holds every value
		assertArrayEquals(new double[] {3}, new Histogram(new double[] {0, 0, 0}, 3).getCounts(), 1e-9);
	}

	@Test
	void givenEdgesAddTailBinsForDataOutsideThem()
	{
		// Data below 0 and above 2 add a tail bin at each end. Equal-width given edges count as
		// UNIFORM, while 0, 1, 5 count as IRREGULAR.
		Histogram h = new Histogram(new double[] {-5, 0.5, 1.5, 1.7, 9}, new double[] {0, 1, 2});
		assertEquals(Histogram.UNIFORM, h.getMethod());
		assertArrayEquals(new double[] {-5, 0, 1, 2}, h.getBinMinimums(), 1e-9);
		assertArrayEquals(new double[] {0, 1, 2, 9}, h.getBinMaximums(), 1e-9);
		// the upper tail ends just above the data maximum, so 9 is counted
		assertArrayEquals(new double[] {1, 1, 2, 1}, h.getCounts(), 1e-9);
		assertEquals(Histogram.IRREGULAR, new Histogram(DATA, new double[] {0, 1, 5}).getMethod());
	}

	@Test
	void binSizeWithinGivenBounds()
	{
		// Bins [0,2), [2,4) and [4,6) hold 1 | 2, 2, 3, 3, 3 | 4, 4, 4, 4.
		Histogram h = new Histogram(DATA, 2.0, 0.0, 6.0);
		assertArrayEquals(new double[] {1, 3, 5}, h.getBinCenters(), 1e-9);
		assertArrayEquals(new double[] {1, 5, 4}, h.getCounts(), 1e-9);
	}

	@Test
	void meanAndPopulationStandardDeviation()
	{
		// The mean is 40 / 8 = 5. The squared deviations sum to 32, and 32 / 8 = 4, so the
		// standard deviation is 2. The range is 9 - 2 = 7.
		Histogram h = new Histogram(new double[] {2, 4, 4, 4, 5, 5, 7, 9}, 4);
		assertEquals(5.0, h.mean(), 1e-12);
		assertEquals(2.0, h.stdDev(), 1e-12);
		assertEquals(7.0, h.range(), 1e-12);
	}
}
