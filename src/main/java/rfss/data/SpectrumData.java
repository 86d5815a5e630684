package rfss.data;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.Util;
import rfss.util.Formatters;

/**
 * Container class for a spectrum data recording i.e. a measured (spectrum) data event The class holds
 * the exact time of the event, it's iteration number, the frequency measured and the signal
 * strength.
 */
public class SpectrumData {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Stored strengths are exponents: getSSforScan with ssIn2n turns 16.0 into 2^16 = 65536 and
	 * 0.0 into 1.
	 */
	public static final double MAX_SIGNAL_STRENGTH = 16.0;

	public static final double MIN_SIGNAL_STRENGTH = 0.0;

	/** The frequency of the data recorded */
	private double frequency;

	/** The signal strength at that frequency */
	private double signalStrength;

	/** The time the data was recorded at */
	private long timeRecorded;

	/** Which scan (the number of scans since the scan start) that this data occurred at */
	private int scanNumber;

	/** Errors associated with this spectrum */
	private String errors;

	/**
	 * Construct a new SpectrumData to hold the spectrum data for a single scan
	 *
	 * @param timeRecorded
	 *            The system time in milliseconds, when this data was recorded/created.
	 * @param spectrumIteration
	 *            The number of spectrumData gatherings that have occurred so far.
	 * @param frequency
	 *            The frequency (in MHz) of this Spectrum Data item
	 * @param signalStrength
	 *            The strength of the received signal for this Spectrum Data item
	 */
	public SpectrumData(final long timeRecorded, final int spectrumIteration, final double frequency,
			final double signalStrength, final String errors) {
		super();

		this.timeRecorded = timeRecorded;
		// Rounded on entry so the stored frequency can be compared exactly with the values from
		// SpectrumScanData.freqForIndex, which uses the same rounding.
		this.frequency = Frequency.round(frequency);
		this.signalStrength = signalStrength;
		this.scanNumber = spectrumIteration;
		if (errors != null) {
			this.logger.log(Level.FINEST, "Errors is null");
		}
		// May be null. toXMLFormat then writes the text null into the Errors attribute.
		this.errors = errors;
	}

	/**
	 * Construct a new SpectrumData to hold the spectrum data for a single scan using the system's write now time as the creation
	 * time.
	 *
	 * @param spectrumIteration
	 *            The number of spectrumData gatherings that have occurred so far.
	 * @param frequency
	 *            The frequency (in MHz) of this Spectrum Data item
	 * @param signalStrength
	 *            The strength of the received signal for this Spectrum Data item
	 */
	public SpectrumData(final int spectrumIteration, final double frequency, final double signalStrength, final String errors) {
		// timeRecorded is taken at construction, not at the moment of measurement.
		this(System.currentTimeMillis(), spectrumIteration, frequency, signalStrength, errors);
	}

	/**
	 * Get the frequency of this recorded spectrumData item
	 *
	 * @return The frequency of this spectrum data item in MHz
	 */
	public double getFrequency() {
		return this.frequency;
	}

	/**
	 * Get the signal Strength of this recorded spectrumData item
	 *
	 * @return The signalStrength of this spectrum data item
	 */
	public double getSignalStrength() {
		return this.signalStrength;
	}

	/**
	 * Get the time when this spectrumData item was recorded
	 *
	 * @return The time when this spectrumData was recorded.
	 */
	public long getTimeRecorded() {
		return this.timeRecorded;
	}

	/**
	 * Get the scan number of this spectrumData item
	 *
	 * @return The scan number this spectrumData was recorded in.
	 */
	public int getSpectrumIteration() {
		return this.scanNumber;
	}

	/**
	 * Convert this SpectrumData object to a String for use in printing it to a PrintStream
	 */
	@Override
	public String toString() {
		String result = "SpectrumData: ";

		// Time
		result = result + "\tTime = " + Formatters.dateTimeFormat.format(new Date(this.timeRecorded)) + " ";

		// Scan Number
		result = result + "\tScanNumber = " + this.scanNumber + " ";

		// Frequency
		result = result + "\tFrequency = " + Formatters.frequencyFormat.format(this.frequency) + " ";

		// Signal Strength
		result = result + "\tSignalStrength = " + Formatters.signalStrFormat.format(this.signalStrength) + " ";

		return result;
	}

	/**
	 * This method creates the XML object for one SpectrumData object.
	 *
	 * @return Returns a XML object string
	 */

	public String toXMLFormat() {
		String xmlString = "<SpectrumData ";

		// Time, frequency and signal strength go through the same shared Formatters as toString
		// and toCSVFormat, so all three outputs show identical values.
		xmlString += "Time=\"" + Formatters.dateTimeFormat.format(new Date(this.timeRecorded)) + "\" ";
		xmlString += "ScanNumber=\"" + this.scanNumber + "\" ";
		xmlString += "Frequency=\"" + Formatters.frequencyFormat.format(this.frequency) + "\" ";
		xmlString += "SignalStrength=\"" + Formatters.signalStrFormat.format(this.signalStrength) + "\" ";
		xmlString += "Errors=\"" + Util.escapeXml(this.errors) + "\" ";
		xmlString += "/>";

		return xmlString;
	}

	/**
	 * The header format string of the CSV file
	 */
	public static final String CSV_HEADER = "Time, Scan Number, Frequency, Signal Strength \r\n";

	/**
	 * This method creates the CSV(comma separated values) object for one SpectrumData object (terminated by the characters \r\n).
	 *
	 * @return Returns a CSV object string
	 */
	public String toCSVFormat() {
		// Every row ends with \r\n whatever the platform, matching CSV_HEADER.
		String csvString = Formatters.dateTimeFormat.format(new Date(this.timeRecorded)) + ",";
		csvString += this.scanNumber + ",";
		csvString += Formatters.frequencyFormat.format(this.frequency) + ",";
		csvString += Formatters.signalStrFormat.format(this.signalStrength) + "\r\n";
		return csvString;
	}

}
