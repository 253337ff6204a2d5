package hec.model;

/**
 * Interpolation in tables of ascending x values: interval search, linear interpolation and cubic
 * splines (second derivatives with the given end slopes, then evaluation within an interval).
 */
public class Interpolate
{
	/** @return k with x[k] &lt;= val &lt; x[k+1], n-1 at or past the last x, -1 before the first */
	public static int bisearch(double[] x, double val, int n)
	{
		// x must ascend for the search to hold. n below 1, or val below x[0], gives -1.
		if (n < 1 || val < x[0]) return -1;
		// Example: x = {0, 10, 20}; val 20 gives 2, val 15 gives 1, val -1 gives -1.
		if (val >= x[n - 1]) return n - 1;
		int lo = 0, hi = n - 1;
		while (hi - lo > 1)
		{
			// The unsigned shift keeps the midpoint right even if lo + hi overflows int.
			int mid = (lo + hi) >>> 1;
			if (val >= x[mid]) lo = mid;
			else hi = mid;
		}
		return lo;
	}

	public static int bisearch(int[] x, int val, int n)
	{
		return bisearch(toDouble(x, n), val, n);
	}

	public static double linearInterpolate(double[] x, double[] y, double xval, int n, int k)
	{
		// At or past the last interval the last y is returned, with no extrapolation. Otherwise k
		// must be 0..n-2, because -1 from bisearch would index out of range.
		if (k >= n - 1) return y[n - 1];
		// Example: x {0, 10}, y {2, 6}, xval 5 gives 2 + 5/10 * 4 = 4.
		return y[k] + (xval - x[k]) / (x[k + 1] - x[k]) * (y[k + 1] - y[k]);
	}

	/** @return the second derivatives of the spline through the n points, with slopes yp0 and ypn at the ends */
	public static double[] cubicSpline(double[] x, double[] y, double yp0, double ypn, int n)
	{
		// n must be at least 2 and the x values distinct, or the divisions below fail.
		double[] y2 = new double[n];
		double[] u = new double[n];
		// Forward sweep of the tridiagonal system. -0.5 and u[0] impose the start slope yp0, as qn
		// and un impose the end slope ypn.
		y2[0] = -0.5;
		u[0] = 3. / (x[1] - x[0]) * ((y[1] - y[0]) / (x[1] - x[0]) - yp0);
		for (int i = 1; i < n - 1; i++)
		{
			double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
			double p = sig * y2[i - 1] + 2.;
			y2[i] = (sig - 1.) / p;
			u[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
			u[i] = (6. * u[i] / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
		}
		double qn = 0.5;
		double un = 3. / (x[n - 1] - x[n - 2]) * (ypn - (y[n - 1] - y[n - 2]) / (x[n - 1] - x[n - 2]));
		y2[n - 1] = (un - qn * u[n - 2]) / (qn * y2[n - 2] + 1.);
		// Back substitution turns the stored factors into the second derivatives.
		for (int k = n - 2; k >= 0; k--)
		{
			y2[k] = y2[k] * y2[k + 1] + u[k];
		}
		return y2;
	}

	public static double[] cubicSpline(int[] x, double[] y, double yp0, double ypn, int n)
	{
		return cubicSpline(toDouble(x, n), y, yp0, ypn, n);
	}

	/** @return the spline's value at xval within interval k (the last value at or past the last x) */
	public static double splineInterpolate(double[] x, double[] y, double[] y2, double xval, int n, int k)
	{
		if (k >= n - 1) return y[n - 1];
		// h is the interval width; a and b weigh the two ends and always sum to 1.
		double h = x[k + 1] - x[k];
		double a = (x[k + 1] - xval) / h;
		double b = (xval - x[k]) / h;
		return a * y[k] + b * y[k + 1] + ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k + 1]) * h * h / 6.;
	}

	public static double splineInterpolate(int[] x, double[] y, double[] y2, int xval, int n, int k)
	{
		return splineInterpolate(toDouble(x, n), y, y2, xval, n, k);
	}

	/** Finds the interval itself; values outside the table take the nearest end interval. */
	public static double splineInterpolate(double[] x, double[] y, double[] y2, double xval, int n)
	{
		// bisearch's -1 and n-1 are clamped to 0 and n-2. Values outside the table are therefore
		// extrapolated by the end cubics, not held at the end y.
		return splineInterpolate(x, y, y2, xval, n, Math.max(0, Math.min(bisearch(x, xval, n), n - 2)));
	}

	private static double[] toDouble(int[] x, int n)
	{
		double[] d = new double[n];
		// Only the first n entries are copied, so the double version does the work.
		for (int i = 0; i < n; i++) d[i] = x[i];
		return d;
	}
}
