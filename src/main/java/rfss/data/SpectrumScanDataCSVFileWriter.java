package rfss.data;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ScanParameters;
import rfss.data.event.ScanErrorEvent;

/**
 * This class is used only to write spectrumscan data to CSV (comma separated values) files. It is only useful for writing data to a
 * single data file. It will overwrite the file if one is previously created. The file is closed when scanFinished() is fired, after
 * which this writer removes itself from the scanner.
 * 
 * An alternative file name can be given instead of the one from the scan parameters.
 */
public class SpectrumScanDataCSVFileWriter implements SpectrumDataSourceListener {
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Null if opening the file in the constructor failed.
	 */
	private BufferedOutputStream buffer;

	/**
	 * Why the file could not be opened or its header written; scanStarted reports it.
	 */
	private IOException openError;

	/**
	 * construct a new csv fileWriter.
	 * 
	 * with given parameters (using file name from parameters).
	 * 
	 * @param params
	 *            The parameters of this scan
	 */
	public SpectrumScanDataCSVFileWriter(final ScanParameters params) {
		this(params, null);
	}

	/**
	 * Construct a new csv fileWriter.
	 * 
	 * with given parameters and with an alternative filename to the one specified by the parameters.
	 * 
	 * @param params
	 *            The parameters of this scan
	 * @param alternativeName
	 */
	public SpectrumScanDataCSVFileWriter(final ScanParameters params, final String alternativeName) {

		super();

		if (params == null) {
			throw new NullPointerException("ScanParameters cannot be null.");
		}

		try {
			// A given alternativeName is used exactly as passed; ".csv" is appended only to the
			// name taken from the parameters.
			String fileName = alternativeName;

			// check if a relevant file name is here!
			if (fileName == null) {
				fileName = params.getFileName() + ".csv";

				this.logger.log(Level.INFO, "Alternative file name is null. Using standard filename of \"" + fileName + "\"");
			}

			// create a file stream to write to
			final FileOutputStream fileOS = new FileOutputStream(fileName);

			// Wrap this in a BufferedOutputStream in order to utilise file buffering
			this.buffer = new BufferedOutputStream(fileOS, 10);

			// write the params to the buffer
			this.buffer.write(params.toCSVString().getBytes());

			// Add in the .csv header details
			this.buffer.write(SpectrumData.CSV_HEADER.getBytes());

			// Flushed so the parameter block and column header are on disk before any data row.
			this.buffer.flush();
		} catch (final IOException e) {
			this.logger.log(Level.WARNING, "Could not write data to file", e);
			this.openError = e;
			// A file opened before the failure is closed again.
			if (this.buffer != null) {
				try {
					this.buffer.close();
				} catch (final IOException closeError) {
					this.logger.log(Level.WARNING, "Could not close the CSV file", closeError);
				}
			}
		}

	}

	/**
	 * This function is called when new data arrives as part of an ongoing scan.
	 * 
	 * This class passes new data directly to the CSV file.
	 * 
	 * @param data
	 *            The newly recorded spectrum data
	 */
	public void newSpectrumData(final SpectrumData data, final int percentComplete, final int totalScanPercentComplete) {
		if (data == null) {
			throw new NullPointerException("Spectrum Data is null");
		}

		try {
			// Get a CSV string to store
			String line = data.toCSVFormat() + "\r\n";

			// Write a new line to the stream
			this.buffer.write(line.getBytes());

		} catch (final IOException e) {
			this.logger.log(Level.WARNING, "File problems .. data not saved!!!", e);
		}

	}

	/**
	 * Scan waiting events are not used by this writer.
	 */
	public void scanWaiting(final DataSource source, final long delayMillis) {

	}

	/**
	 * A file that could not be opened or started is reported to the source's listeners as a scan
	 * error, and this writer stops listening.
	 * 
	 * @param scanner
	 */
	public void scanStarted(final DataSource scanner) {
		if (this.openError != null) {
			scanner.removeSpectrumScanDataListener(this);
			scanner.enqueueEvent(new ScanErrorEvent(this.openError));
		}
	}

	/**
	 * Writes the closing "Done" marker, then flushes and closes the BufferedOutputStream.
	 */
	private void close() {

		this.logger.log(Level.INFO, "Closing Buffer");

		try {

			try {
				// The "Done" line goes after the last data row, so a file without it was not closed
				// by this method.
				this.buffer.write("Done\r\n\r\n".getBytes());
				this.buffer.flush();
			} finally {
				// flush and close the buffered output stream
				this.buffer.close();
			}

		} catch (final IOException e) {
			this.logger.log(Level.INFO, "FileWriter: Cannot Close buffer!! - data may have been lost!");
		}
	}

	/**
	 * If the scan has finished, close the file so that it is neatly closed off.
	 * 
	 * @param scanner
	 */
	public void scanFinished(final DataSource scanner) {
		// Closed before deregistering; any data event arriving after close would fail to write and
		// only be logged.
		this.close();
		// once finished remove this from the scanner and don't receive any more
		scanner.removeSpectrumScanDataListener(this);
	}

	/**
	 * If a scan error occurs while the spectrum scanner is running
	 * 
	 * @param exception
	 */
	public void scanError(final Exception exception) {
		// not required
	}

}
