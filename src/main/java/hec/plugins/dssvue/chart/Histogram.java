package hec.plugins.dssvue.chart;

import java.util.ArrayList;
import java.util.Random;

/**
 * Sorts data into bins that are half-open [min, max), then keeps each bin's edges, centre, count
 * and fraction in parallel arrays.
 */
public class Histogram {
	
	/** These are some static variables for use when creating bins. */
	public final static double TINY_DOUBLE = -1.0e9; // A small double value.
	public final static double HUGE_DOUBLE = +1.0e9; // A very large double value.
	
	public final static int AUTOMATIC = 1; // Parameter for histogram method.
	public final static int UNIFORM = 2; // Parameter for histogram method.
	public final static int IRREGULAR = 3; // Parameter for histogram method.
	
	/**
	 * Sentinel that marks a bound or bin size as not given; setBins tests for it by exact
	 * equality.
	 */
	public final static double UNDEFINED_DOUBLE = -Float.MAX_VALUE;
	public final static int UNDEFINED_INT = Integer.MIN_VALUE;
	
	/**
	 * Seeded with a fixed value so any sequence drawn from it is the same on every run.
	 */
	private static Random _rand = new Random(100); // Instance of class Random.
	private ArrayList<Bin> _Bins = new ArrayList<Bin>(); // ArrayList containing Bin instances.
	
	private double[] _Data; // Data used to construct the histogram.
	private double[] _BinMinimums; // Minimum edge value for each bin.
	private double[] _BinMaximums; // Maximum edge value for each bin.
	private double[] _BinCenters; // Center value for each bin.
	private double[] _Frequencies; // Fraction of data included in each bin.
	private double[] _Counts; // Total number of values included in each bin.
	
	private double _binSize = UNDEFINED_DOUBLE; // Width of all bins except lower and upper tails.
	private double _Xmin = UNDEFINED_DOUBLE; // Minimum value to begin constructing bins.
	private double _Xmax = UNDEFINED_DOUBLE; // Maximum value to stop constructing bins.
	private int _npts = 0; // Number of data values.
	private int _nbins = 15; // Number of data bins.
	private int _method = Integer.MIN_VALUE; // Method to use in creating histogram (AUTOMATIC, or UNIFORM, or IRREGULAR)
	
	public Histogram(double[] X, int nbins, double binSize,
			double Xmin, double Xmax) {
		_Data = X;
		_Xmin = Xmin;
		_Xmax = Xmax;
		_nbins = nbins;
		_binSize = binSize;
		// Always 1 (AUTOMATIC) here, even when the bin size or the bounds were given explicitly.
		_method = 1;
		
		if (_Data != null) { _npts = _Data.length; }
		
		setBins();
		computeHistogram();
	}
	
	/**
	 * Builds bins from user edges, for example edges {0,10,20} give [0,10) and [10,20), plus extra
	 * tail bins when the data falls outside them; Ubins needs at least two entries.
	 */
	public Histogram(double[] X, double[] Ubins) {
		 _Data = X;
		 
		 if (_Data != null) { _npts = _Data.length; }
		
		 setBins(Ubins);
		 computeHistogram();
		 
		 // Assigned after computeHistogram, so _method still holds Integer.MIN_VALUE while the
		 // bins are being counted.
		 if (isUniform(Ubins)) {
			 _method = UNIFORM;
		 } else {
			 _method = IRREGULAR;
		 }
	 }
	 
	 public Histogram(double[] X, int nbins, double Xmin, double Xmax) {
		 this(X, nbins, UNDEFINED_DOUBLE, Xmin, Xmax);
	 }
	 
	 public Histogram(double[] X, double binSize, double Xmin, double Xmax) {
		 // UNDEFINED_INT is Integer.MIN_VALUE; it is divided into the range only when the bin size
		 // is also undefined, which this path never does.
		 this(X, UNDEFINED_INT, binSize, Xmin, Xmax);
	 }
	 
	 public Histogram(double[] X, int nbins) {
		 this(X, nbins, UNDEFINED_DOUBLE, UNDEFINED_DOUBLE, UNDEFINED_DOUBLE);
	 }
	 
	 public Histogram(double[] X, double binSize) {
		 this(X, UNDEFINED_INT, binSize, UNDEFINED_DOUBLE, UNDEFINED_DOUBLE);
	 }
	 
	/**
	 * Spacing is treated as even when every gap is within 0.001 of the first gap; for example
	 * {0,1,2.0005} counts as uniform.
	 */
	public boolean isUniform(double[] Bins) {
		double tol = 0.001;
		double test = Bins[1] - Bins[0];
		double diff;
		
		for (int i = 1 ; i < Bins.length ; i++) {
			diff = Bins[i] - Bins[i - 1];
			if (Math.abs(diff - test) > tol) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The bins must already exist, because the arrays are sized from _nbins, which setBins updates
	 * to match _Bins.
	 */
	public void computeHistogram() {
		_npts = 0; // Number of data values in X
		
		// For each value in the dataset
		if (_Data != null) {
			_npts = _Data.length;
			for (double x : _Data) {
				// Iterate through the bins and check
				// if the value is within the bin range
				for (Bin bin : _Bins) {
					// If value is in bin range,
					// then increment bin.
					if (x >= bin.getMin() && x < bin.getMax()) {
						// One value can increment more than one bin only if the bins overlap; user
						// edges that are not sorted can cause that.
						bin.increment();
					}
				}
			}
		}
		
		// Set _BinMinimums
		_BinMinimums = new double[_nbins]; // There is a minimum for each bin
		for (int i = 0 ; i < _nbins ; i++) { _BinMinimums[i] = _Bins.get(i).getMin(); }
		
		// Set _BinMaximums
		_BinMaximums = new double[_nbins]; // There is a maximum for each bin
		for (int i = 0 ; i < _nbins ; i++) { _BinMaximums[i] = _Bins.get(i).getMax(); }
		
		// Set _BinCenters
		_BinCenters = new double[_nbins]; // There is a center for each bin
		for (int i = 0 ; i < _nbins ; i++) { _BinCenters[i] = _Bins.get(i).getCenter(); }
		
		// Set _Counts
		_Counts = new double[_nbins]; // There is a count for each bin
		for (int i = 0 ; i < _nbins ; i++) { _Counts[i] = _Bins.get(i).getCount(); }
		
		// Set _Frequencies
		_Frequencies = new double[_nbins]; // There is a frequency for each bin
		for (int i = 0 ; i < _nbins ; i++) { _Frequencies[i] = _Bins.get(i).getFrequency(); }
	}
	
	// Used to find the max value of array X.
	public double max(double[] X) {
		double xmax = TINY_DOUBLE;
		
		if (X != null) {
			for (double x : X) {
				if (x > xmax) {
					xmax = x;
				}
			}
		}
		return xmax;
	}
	
	public double min(double[] X) {
		double xmin = HUGE_DOUBLE;
		
		if (X != null) {
			for (double x : X) {
				if (x < xmin) {
					xmin = x;
				}
			}
		}
		return xmin;
	}
	
	/**
	 * Used to find max of the dataset.
	 * @return xmax The max of the dataset.
	 */
	public double max() {
		double xmax = TINY_DOUBLE;
		
		if (_Data != null) {
			for (double x : _Data) {
				if (x > xmax) {
					xmax = x;
				}
			}
		}
		return xmax;
	}
	
	/**
	 * Used to find min of the dataset.
	 * @return xmin The min of the dataset.
	 */
	public double min() {
		double xmin = HUGE_DOUBLE;
		
		if (_Data != null) {
			for (double x : _Data) {
				if (x < xmin) {
					xmin = x;
				}
			}
		}
		return xmin;
	}
	
	public double range() {
		return max() - min();
	}
	
	/**
	 * Returns the mean (or average) of the dataset.
	 * @return xmean The mean of the dataset.
	 */
	public double mean() {
		double sum = 0; // Sum of all data points.
		int count = 0; // Count the number of data points to calculate the average.
		
		if (_Data != null) {
			for (double x : _Data) {
				sum += x;
				count++;
			}
		}
		
		// Note that sum is double.
		return sum / count;
	}
	
	public double frequencyCheck() {
		double freq = 0;
		for (Bin bin : _Bins) {
			freq += bin.getFrequency();
		}
		
		return freq;
	}
	
	/**
	 * Returns the standard deviation of the dataset.
	 * @return xstd The standard deviation of the dataset.
	 */
	public double stdDev() {
		double sum = 0;
		double xmean = mean();
		int count = 0;
		
		if (_Data != null) {
			for (double x : _Data) {
				double xdiff = x - xmean;
				double xdiffsq = Math.pow(xdiff, 2);
				sum += xdiffsq;
				count++;
			}
		}
		
		// Population standard deviation, dividing by n rather than n-1, and NaN when there is no
		// data.
		return Math.sqrt(sum / count);
	}
	
	/**
	 * Fills any undefined bounds from the data, then lays out uniform bins from _Xmin until _Xmax
	 * is reached.
	 */
	public void setBins() {
		// Set the minimum value for the Bins.
		if (_Xmin == UNDEFINED_DOUBLE) { _Xmin = min(); }
		
		// Set the maximum value for the Bins.
		if (_Xmax == UNDEFINED_DOUBLE) { _Xmax = max(); }
		
		// If the bin size is not defined, then get the bin size
		// relative to the range of the data divided by the number of bins.
		if (_binSize == UNDEFINED_DOUBLE) {
			// For example, a range of 0 to 100 with 10 bins gives a width of 10, and the nudge
			// below makes it slightly more than 10.
			_binSize = (_Xmax - _Xmin) / _nbins;
			// Bin max is never included in the bin, so the last bin would be missed
			// if the formulation remained mathematically exact.  Therefore, add a
			// very small amount to make sure the last bin is included.
			_binSize += _binSize * 1e-12;
		}
			
		// Create the Bin instances.
		if (_binSize > 0) {
			//TODO: think about getting rid of minimum an maximum bins.
			
			for (double d = _Xmin ; d < _Xmax ; d += _binSize) {
				Bin bin = new Bin(d, d + _binSize);
				_Bins.add(bin);
			}
		}
		else {
			// Only one bin - defined as min to min + 10**(round(log10(min))) / 10
			double xmax = _Xmin + Math.pow(10, (Math.round(Math.log10(_Xmin)))) / 10;
			if (!(xmax > _Xmin)) { xmax = Math.nextUp(_Xmin); }
			Bin bin = new Bin(_Xmin, xmax);
			_Bins.add(bin);
		}
		
		// Update the number of bins
		_nbins = _Bins.size();
	}
	
	/**
	 * The tail bins reach to the data's own min and max; the max tail ends just above the largest
	 * value, so that value is counted.
	 */
	public void setBins(double[] Ubins) {
		double Bmin = min(Ubins);
		double Bmax = max(Ubins);
		double Xmin = min();
		double Xmax = max();
		Bin bin;
		
		// If the minimum of the data is outside of the bins
		// specified in the _Ubins input argument, create a
		// bin for this data and add it to _Bins.
		if (Xmin < Bmin) {
			bin = new Bin(Xmin, Bmin);
			_Bins.add(bin);
		}
		
		// Iterate through input array Ubins and create/add a 
		// Bin instance for each consecutive datapair.
		for (int i = 0 ; i < Ubins.length - 1 ; i++) {
			bin = new Bin(Ubins[i], Ubins[i + 1]);
			_Bins.add(bin);
		}
		
		// If the maximum of the data is outside of the bins
		// specified in the _Ubins input argument, create a
		// bin for this data and add it to _Bins.
		if (Xmax > Bmax) {
			bin = new Bin(Bmax, Math.nextUp(Xmax));
			_Bins.add(bin);
		}
		
		// Update the number of bins
		_nbins = _Bins.size(); 
	}
	
	public int getMethod() { return _method; }
	
	/**
	 * Returns the Data.
	 * @return _Data Data used to construct the histogram. An array of doubles.
	 */
	public double[] getData() { return _Data; }
	
	/**
	 * Returns the BinMinimums.
	 * @return _BinMinimums The minimum value for each bin. An array of doubles.
	 */
	public double[] getBinMinimums() { return _BinMinimums; }
	
	/**
	 * Returns the BinMaximums.
	 * @return _BinMaximums The maximum value for each bin. An array of doubles.
	 */
	public double[] getBinMaximums() { return _BinMaximums; }
	
	/**
	 * Returns the BinCenters.
	 * @return _BinCenters The center value for each bin. An array of doubles.
	 */
	public double[] getBinCenters() { return _BinCenters; }
	
	/**
	 * Returns the Counts.
	 * @return _Counts Total number of values included in each bin. An array of doubles.
	 */
	public double[] getCounts() { return _Counts; }
	
	/**
	 * Returns the Frequencies.
	 * @return _Frequencies Fraction of data included in each bin. An array of doubles.
	 */
	public double[] getFrequencies() { return _Frequencies; }
	
	/**
	 * Returns the number of bins.
	 * @return _nbins Number of data bins.
	 */
	public int getNumBins() { return _nbins; }
	
	/**
	 * Returns the bin size of bins for a uniform histogram.
	 * @return _binSize Width of data bins.
	 */
	public double getBinSize() { return _binSize; }
	
	/**
	 * Sets the number of bins for a uniform const bin size histogram
	 * @param nbins Number of data bins.
	 */
	public void setNumBins(int nbins) {
		// This only changes the stored value; the bins are not rebuilt.
		_nbins = nbins;
	}
	
	/**
	 * Sets the bin size for a uniform const bin size histogram
	 * @param binSize Width of data bins.
	 */
	public void setBinSize(double binSize) {
		_binSize = binSize;
	}
	
	/**
	 * Creates a numpy.arange-like array, where there is a difference of dx
	 * between consecutive array elements.
	 * @param xmin The minimum (first) value.
	 * @param xmax The maximum (last) value.
	 * @param dx The difference between consecutive elements.
	 * @return X The array of values.
	 */
	public static double[] arange(double xmin, double xmax, double dx) {
		int i;
		// For example, arange(0, 1, 0.25) gives N = 5: 0, 0.25, 0.5, 0.75, 1. Rounding in the
		// division can drop the last element.
		int N = (int)((xmax - xmin) / dx + 1);
		double[] X = new double[N];
		double x = xmin;
		
		for (i = 0 ; i < N ; i++) {
			X[i] = x;
			x += dx;
		}
		
		return X;
	}
	
	// Prints an input array.
	public void printArray(double[] X) {
		System.out.print("[ ");
		for (double x : X) {
			String xstr = String.format("%.2f", x);
			System.out.print(xstr + ", ");
		}
		System.out.println(" ]\n");
	}
	
	/**
	 * Used to print the histogram in an easy-to-read format.
	 * @param plotHist Whether to print the histogram graphically.
     * true will print the graphical representation of the 
     * histogram, and false will not.
	 */
	public void print(boolean plotHist) {
		String gmin, gcenter, gmax, grange, gcount, gfreq; // Used to format floats 
		String tableRow; // buffer to store print output
		String header = "Min \tCenter\tMax \tRange\tCount\tFreq"; // header row
		
		if (plotHist) {
			header += "\tHistogram"; // Set header if a graphical representation is including
		}
		
		System.out.println("Bin Summary:");
		System.out.println("-------------------------------------------------------------");
		System.out.println(header);
		System.out.println("-------------------------------------------------------------");
		
		// Now print out each row
		for (Bin bin : _Bins) {
			gmin = String.format("%.2f", bin.getMin());
			gcenter = String.format("%.2f", bin.getCenter());
			gmax = String.format("%.2f", bin.getMax());
			grange = String.format("%.2f", bin.getRange());
			gcount = String.format("%d", bin.getCount());
			gfreq = String.format("%.4f", bin.getFrequency());
			
			// If min
			if (bin.getMin() <= -1e9) {
				gmin = "-Inf ";
				gcenter = "NaN ";
				grange = "NaN ";
			}
			
			// If max
			if (bin.getMax() >= 1e9) {
				gmax = "+Inf ";
				gcenter = "NaN ";
				grange = "NaN ";
			}
			
			tableRow = gmin + "\t" + gcenter + "\t" + gmax + "\t"
						+ grange + "\t" + gcount + "\t" + gfreq;
			
			if (plotHist) {
				tableRow += "\t" + bin.getCountString();
			}
			
			System.out.println(tableRow);
		}
		
		System.out.println();
	}
	
	/**
	 * Used to print the histogram in an easy-to-read format,
	 * without the graphical representation.
	 */
	public void print() {
		print(false);
	}
	
	// Used to create a table-like output of information about the histogram (e.g. min and max)
	@Override
	public String toString() {
		String numberOfPts;
		
		if (_Data != null) {
			numberOfPts = String.format("%d", _Data.length);
		}
		else {
			numberOfPts = "null";
		}
		
		return "\nNumber of Points:\t" + numberOfPts + "\n"
					+ "Mean:\t\t" + String.format("%.2f", mean()) + "\n"
					+ "Standard Deviation:\t" + String.format("%.2f", stdDev()) + "\n"
					+ "Minimum:\t\t" + String.format("%.2f", min()) + "\n"
					+ "Maximum:\t\t" + String.format("%.2f", max()) + "\n"
					+ "Range:\t\t" + String.format("%.2f", range()) + "\n"
					+ "Total Frequency:\t" + String.format("%.4f", frequencyCheck());
	}
	
	// Used to create a table-like output of information about the histogram (e.g. min and max)
	public void printSummaryStats() {
		String numberOfPts;
		
		if (_Data != null) {
			numberOfPts = String.format("%d", _Data.length);
		}
		else {
			numberOfPts = "null";
		}
		
		System.out.println("Summary Statistics:");
		System.out.println("-------------------------------------------------------------");
		System.out.println("Number of Points:   " + numberOfPts);
		System.out.println("Mean:               " + String.format("%.2f", mean()));
		System.out.println("Standard Deviation: " + String.format("%.2f", stdDev()));
		System.out.println("Minimum:            " + String.format("%.2f", min()));
		System.out.println("Maximum:            " + String.format("%.2f", max()));
		System.out.println("Range:              " + String.format("%.2f", range()));
		System.out.println("Total Frequency:    " + String.format("%.4f", frequencyCheck()));
		System.out.println("-------------------------------------------------------------");
		System.out.println();
	}
	
	class Bin {
		private int _bcount = 0; // The count of values in this data bin.
		private double _bmin; // The minimum data value allowed in this data bin.
		private double _bmax; // The maximum data value allowed in this data bin.
		private double _bcenter; // The bin center.
		private double _brange; // The bin range.
		private double _bfrequency = 0; // The frequency with which values fall in this bin.
		private String _bcountStr = ""; // A sequence of '+' signs representing ascii bars of the histogram.
		
		public Bin(double bmin, double bmax) {
			_bmin = bmin;
			_bmax = bmax;
			_bcount = 0;
			_bcountStr = "|";
			
			// Get the bin range and set it.
			_brange = _bmax - _bmin;
			// Get the bin center and set it.
			_bcenter = (_bmax + _bmin) / 2.0;
					
		}
		
		// Increment the count and the ascii histogram plot.
		public void increment() {
			_bcount ++;
			_bcountStr += "+";
			// Note that each increment represents one entry in the entire dataset.
			// Therefore, the frequency (fraction)
			// the total frequency for any combination of bins should add up to 1.
			_bfrequency += 1.0 / _npts; 
		}
		
		public double getMin() { return _bmin; }
		
		public double getMax() { return _bmax; }
		
		public double getCenter() { return _bcenter; }
		
		public int getCount() { return _bcount; }
		
		public String getCountString() { return _bcountStr; }
		
		public double getRange() { return _brange; }
		
		public double getFrequency() { return _bfrequency; }
	}
}
