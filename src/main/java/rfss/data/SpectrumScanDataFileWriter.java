package rfss.data;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.config.ScanParameters;
import rfss.data.event.ScanErrorEvent;

/**
 * Writes a scan to its XML data file, the twin of SpectrumScanDataCSVFileWriter. The file names
 * the Formatted.xsl stylesheet beside it, holds the scan parameters and one SpectrumData element
 * per sample, and is closed when scanFinished() is fired, after which this writer removes itself
 * from the source.
 */
public class SpectrumScanDataFileWriter implements SpectrumDataSourceListener {
	private Logger logger = Logger.getLogger(getClass().getName());

	/** The root element of a data file. */
	public static final String ROOT_ELEMENT = "SpectrumScanData";

	/**
	 * Null if opening the file in the constructor failed.
	 */
	private BufferedOutputStream buffer;

	/**
	 * Why the file could not be opened or its parameters written; scanStarted reports it.
	 */
	private IOException openError;

	/**
	 * Construct a new XML fileWriter writing to the file name given by the parameters.
	 * 
	 * @param params
	 *            The parameters of this scan
	 */
	public SpectrumScanDataFileWriter(final ScanParameters params) {

		super();

		if (params == null) {
			throw new NullPointerException("ScanParameters cannot be null.");
		}

		try {
			final String fileName = params.getFileName() + ".xml";

			this.buffer = new BufferedOutputStream(new FileOutputStream(fileName));

			this.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			this.write("<?xml-stylesheet type=\"text/xsl\" href=\"Formatted.xsl\"?>\r\n");
			this.write("<" + ROOT_ELEMENT + ">\r\n\r\n");
			this.write(params.toXMLString());

			// Flushed so the parameters are on disk before any sample.
			this.buffer.flush();
		} catch (final IOException e) {
			this.logger.log(Level.WARNING, "Could not write data to file", e);
			this.openError = e;
			// A file opened before the failure is closed again.
			if (this.buffer != null) {
				try {
					this.buffer.close();
				} catch (final IOException closeError) {
					this.logger.log(Level.WARNING, "Could not close the XML data file", closeError);
				}
			}
		}
	}

	private void write(final String text) throws IOException {
		this.buffer.write(text.getBytes("UTF-8"));
	}

	/**
	 * Writes the new sample to the file.
	 */
	public void newSpectrumData(final SpectrumData data, final int percentComplete, final int totalScanPercentComplete) {
		if (data == null) {
			throw new NullPointerException("Spectrum Data is null");
		}

		try {
			this.write(data.toXMLFormat() + "\r\n");
		} catch (final IOException e) {
			this.logger.log(Level.WARNING, "File problems .. data not saved!!!", e);
		}
	}

	public void scanWaiting(final DataSource source, final long delayMillis) {
	}

	/**
	 * A file that could not be opened or started is reported to the source's listeners as a scan
	 * error, and this writer stops listening.
	 */
	public void scanStarted(final DataSource scanner) {
		if (this.openError != null) {
			scanner.removeSpectrumScanDataListener(this);
			scanner.enqueueEvent(new ScanErrorEvent(this.openError));
		}
	}

	/**
	 * Closes the root element and the file, then stops listening.
	 */
	public void scanFinished(final DataSource scanner) {
		this.logger.log(Level.INFO, "Closing XML data file");
		try {
			try {
				this.write("\r\n</" + ROOT_ELEMENT + ">\r\n");
			} finally {
				this.buffer.close();
			}
		} catch (final IOException e) {
			this.logger.log(Level.WARNING, "Cannot close the XML data file - data may have been lost!", e);
		}
		scanner.removeSpectrumScanDataListener(this);
	}

	public void scanError(final Exception exception) {
	}
}
