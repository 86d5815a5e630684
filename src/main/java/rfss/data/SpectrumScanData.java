package rfss.data;

import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ScanParameters;

/**
 * This data class holds all initial parameters as well as all data recorded against a particular frequency and a particular scan
 * number. It is also possible to extract the data for any given frequency against their scan number, this will allow you to make a
 * profile of the signal attenuation over time.
 * 
 * This class implements SpectrumDataSourceListener so that data collected can be stored here automatically.
 */
public class SpectrumScanData implements SpectrumDataSourceListener {
	/**
	 * Each instance holds a whole scan in memory: numberOfScans × spectrumDatasPerScan doubles.
	 */
	private Logger logger = Logger.getLogger(getClass().getName());

	// the spectrumScanParameters held by this class
	private ScanParameters parameters;

	/**
	 * The object to provide us with data for this scan. This field will only be not-null if a scan is actually being performed.
	 */
	private DataSource dataSource;

	/**
	 * The signal strength measurements from this scan. Indexed as [scanNum][freqNum].
	 */
	double[][] signalStrengths;

	/**
	 * Initialises this spectrumScanData with the given scanParameters. All recorded data is stored for this class in indexed arrays of
	 * data. This data is indexed by scanNumber and frequency number. The frequency number for a given index is: freq = startFreq +
	 * freqNum * freqIncr.
	 * 
	 * For example, if the scan starts at frequency 30Hz, goes up in steps of 0.01Hz and ends at frequency 101Hz then for scanNumber n,
	 * arrayIndexs are:
	 * 
	 * Index Frequency 0 30Hz (start) .. 5000 80Hz 5001 80.01Hz .. 7100 101Hz (end)
	 * 
	 * @param params
	 *            the params describing the data to be stored
	 */
	public SpectrumScanData(final ScanParameters params) {
		if (params == null) {
			// Fails at construction because every index calculation below reads
			// parameters.getScan().
			throw new NullPointerException("AR3000AParams is null");
		}

		// Set up the initial parameters for this dataStore obbject
		this.parameters = params;

		// Also requires getScan().getStartTime() to be non-null, otherwise toString throws here.
		this.logger.log(Level.INFO, "StartD = " + params.getScan().getStartTime().toString());
		// Sized from the parameters once here and again in scanStarted. Data arriving for
		// frequencies or scans outside these sizes throws ArrayIndexOutOfBoundsException.
		this.initialiseMemoryForData();
	}

	/**
	 * Prepares the memory in this class to store all data for that is recorded.
	 */
	private void initialiseMemoryForData() {

		// works out the number of freqencySamples per scan = height of fArray
		final int freqSamples = this.parameters.getScan().getSpectrumDatasPerScan();

		// works out the number of scans saved = width of fArray
		final int scanNum = this.parameters.getScan().getNumberOfScans();

		// Allocate a new array to store all the data for these scans
		this.signalStrengths = new double[scanNum][freqSamples];
	}

	/**
	 * Looks for the index for a given frequency. This function needs to check the frequency can be indexed and also that the rounding
	 * errors are handled effectively.
	 * 
	 * 0.5 is added to make sure the rounding is ALWAYS up when you get close to the .5 mark (otherwise numerical errors might occur)
	 * 
	 * @param freq
	 *            The frequency to work out the index for
	 * @return The integer index for this frequency. No range checking is performed.
	 */
	private int indexForFreq(double freq) {
		freq = Frequency.round(freq);

		// Work out the index
		return (int) (0.5 + (freq - this.parameters.getScan().getStartFrequency())
				/ this.parameters.getScan().getFrequencyIncrement());
	}

	/**
	 * Produces the signal strengths saved for the given scan number.
	 * 
	 * @param scanNum
	 *            the scan number for which data is required
	 * @param ssIn2n
	 *            whether the signal strengths are returned as 2^n of the stored values
	 * @return The signal strengths for the given scan number
	 */
	public double[] getSSforScan(final int scanNum, final boolean ssIn2n) {

		double[] dataToReturn;

		// Convert to 2^n form if required, into a newly allocated array
		if (ssIn2n) {
			// Scan numbers are 1-based: scan 1 is row 0. Scan 0 throws
			// ArrayIndexOutOfBoundsException.
			final double[] data = this.signalStrengths[scanNum - 1];
			dataToReturn = new double[data.length];

			for (int i = 0; i < data.length; i++) {
				dataToReturn[i] = Math.pow(2, data[i]);
			}

			return dataToReturn;
		}

		// Otherwise, just return the stored data
		// Note that this is the internal array, not a copy
		dataToReturn = this.signalStrengths[scanNum - 1];

		return dataToReturn;

	}

	/**
	 * Takes and index into the frequency signal strength array and works out the associated frequency
	 * 
	 * @param index
	 *            The index into the frequency array
	 * 
	 * @return The frequency contained in this slot
	 */
	public double freqForIndex(final int index) {
		// Inverse of indexForFreq. With start 30 and increment 0.01, index 5001 gives 80.01 after
		// rounding.
		double toReturn = index * this.parameters.getScan().getFrequencyIncrement()
				+ this.parameters.getScan().getStartFrequency();
		toReturn = Frequency.round(toReturn);
		return toReturn;
	}

	/**
	 * Produces the signal strengths saved for the given frequency.
	 * 
	 * @param freqCount
	 *            The index into the frequency array
	 * @param ssIn2n
	 *            whether the signal strengths are returned as 2^n of the stored values
	 * @return A newly allocated array with the signal strengths for the given frequency
	 */
	public double[] getSSforFreq(final int freqCount, final boolean ssIn2n) {

		// number of scans saved
		final int size = this.parameters.getScan().getNumberOfScans();

		final double[] data = new double[size];

		// Rows are 0-based here because i indexes the array directly, unlike the 1-based scanNum
		// in getSSforScan.
		for (int i = 0; i < size; i++)
		// work through each from 0th
		{
			// are we returning in 2^n form?

			if (ssIn2n) {
				// The cast to float keeps only float precision in the 2^n values; the plain branch
				// below keeps full double values.
				data[i] = (float) Math.pow(2.0, this.signalStrengths[i][freqCount]);
			}
			else {
				data[i] = this.signalStrengths[i][freqCount];
			}
		}

		return data;
	}

	/**
	 * Gets the ScanParameters that describe the current loaded scan data file
	 * 
	 * @return The current loaded spectrum scan parameters
	 */
	public ScanParameters getParameters() {
		return this.parameters;
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}

	/**
	 * If the scan has just been started, remember the data source and reset the memory for the data
	 * 
	 * @param scanner
	 *            The spectrum scanning data producer that has just started a scan
	 */
	public void scanStarted(final DataSource scanner) {
		this.logger.log(Level.INFO, "scanStarted()");
		this.dataSource = scanner;
		this.initialiseMemoryForData();
	}

	/**
	 * This function implements the SpectrumDataSourceListener interface. Scan waiting events are ignored.
	 * 
	 * @param source
	 *            The data source for this event
	 * @param delayMillis
	 *            The number of milliseconds until the next scan
	 */
	public void scanWaiting(final DataSource source, final long delayMillis) {
		// DO NOTHING because we are not interested in a scan waiting event
	}

	/**
	 * This function implements the SpectrumDataSourceListener interface. It is passed an newly obtained spectrumdatavalue from the
	 * scanner. Set this value in the correct slot in the memory arrays.
	 * 
	 * @param data
	 *            The newly recorded spectrum data
	 */
	public void newSpectrumData(final SpectrumData data, final int percentComplete, final int totalScanPercentComplete) {

		// Logging code to debug rounding errors
		if (data.getFrequency() != this.freqForIndex(this.indexForFreq(data.getFrequency()))) {
			// Only logged: the value is still stored at the index indexForFreq computes.
			this.logger.log(
					Level.SEVERE,
					"Frequency index mismatch\tFreq is: " + data.getFrequency() + "\n"
							+ "Freq isRecorded as: " + this.freqForIndex(this.indexForFreq(data.getFrequency())));
		}

		// getSpectrumIteration() is 1-based, like scanNum in getSSforScan.
		this.signalStrengths[data.getSpectrumIteration() - 1][this.indexForFreq(data.getFrequency())] = data
				.getSignalStrength();

	}

	/**
	 * If a scan error occurs while the spectrum scanner is running
	 * 
	 * @param exception
	 */
	public void scanError(final Exception exception) {
		// not required

	}

	/**
	 * If the scanner has finished. Remove this from listening to events and try to free up some resources
	 * 
	 * @param scanner
	 */
	public void scanFinished(final DataSource scanner) {
		// After this, getDataSource() returns null, which marks that no scan is feeding this
		// object.
		scanner.removeSpectrumScanDataListener(this);
		this.dataSource = null;
	}

	/**
	 * Gets the string description for this ScanParameters during tree viewing
	 * 
	 * @return The tree node string of the scan parameters
	 */
	@Override
	public String toString() {
		return this.parameters.toTreeNodeString();
	}

	/**
	 * Comparison of two spectrum scan data objects. Only identity is compared.
	 * 
	 * @param other
	 *            the object to compare this data object to
	 * @return True only if the other object is this same object
	 */
	@Override
	public boolean equals(final Object other) {
		// Identity only. hashCode is not overridden, which stays consistent, so two objects for
		// the same file remain distinct in the scan tree or in collections.
		if (this == other) {
			return true;
		}

		return false;
	}

}
