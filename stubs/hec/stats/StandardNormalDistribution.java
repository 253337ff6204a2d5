// Stand-in for the outside statistics library's standard normal distribution (hec.stats.StandardNormalDistribution), handing on to commons-math3.
package hec.stats;

import org.apache.commons.math3.distribution.NormalDistribution;

public class StandardNormalDistribution
{
	private static final NormalDistribution STANDARD = new NormalDistribution(0, 1);

	/** @return the standard normal deviate whose cumulative probability is p (0 &lt; p &lt; 1) */
	public static double getDeviate(double p)
	{
		return STANDARD.inverseCumulativeProbability(p);
	}
}
