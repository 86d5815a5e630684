/*
 * Replays a saved scan file through the listener events of AbstractDataSource. startReadingFile
 * parses the whole document first: the stream from parse, then readScanParameters, then every
 * SpectrumData element. A failure anywhere in that stage queues only a ScanErrorEvent. After a
 * good parse the handler is called on the caller's thread, and scanStarted, one event per sample
 * and scanFinished are queued in that order for the dispatcher thread. The getters expose state
 * that the reading thread sets.
 */
package rfss.data;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import rfss.data.config.Location;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import rfss.data.config.SignalPath;
import rfss.data.event.NewSpectrumDataEvent;
import rfss.data.event.ScanErrorEvent;
import rfss.data.event.ScanFinishedEvent;
import rfss.data.event.ScanStartedEvent;
import rfss.util.Formatters;

/**
 * Reads a data file written by SpectrumScanDataFileWriter (.xml, or the same gzip-compressed as
 * .ssd) and replays it like a scan: the handler is told once the scan parameters are known, then
 * scanStarted, one newSpectrumData per sample and scanFinished are sent to the listeners. A file
 * that cannot be read is reported through scanError.
 */
public class SpectrumScanDataFileReader extends AbstractDataSource {

	private static final Logger logger = Logger.getLogger(SpectrumScanDataFileReader.class.getName());

	private final DataFileHandler handler;

	private final String path;

	/**
	 * Null until the parameters parse. It is set even when a later sample fails to parse, because
	 * it is assigned before the samples are read.
	 */
	private ScanParameters scanParams;

	/**
	 * Overwritten for each sample as its event is queued. Once startReadingFile returns it holds
	 * the last sample's value, not that of the event the dispatcher is delivering.
	 */
	private int scanPercentComplete;

	public SpectrumScanDataFileReader(final DataFileHandler handler, final String path) {
		this.handler = handler;
		this.path = path;
	}

	public ScanParameters getScanParams() {
		return this.scanParams;
	}

	public int getScanPercentComplete() {
		return this.scanPercentComplete;
	}

	/**
	 * Reads the whole file, then hands its parameters to the handler and queues its events.
	 *
	 * @return false when the file could not be read
	 */
	public boolean startReadingFile() {
		SpectrumData[] samples;
		try {
			// Every sample is parsed before any event is queued, so one malformed sample anywhere
			// in the file means none are sent.
			final Document doc = this.parse();
			this.scanParams = readScanParameters(doc);
			final NodeList nodes = doc.getElementsByTagName("SpectrumData");
			samples = new SpectrumData[nodes.getLength()];
			for (int i = 0; i < samples.length; i++) {
				final Element e = (Element) nodes.item(i);
				// A missing or malformed Time, ScanNumber, Frequency or SignalStrength throws here
				// and lands in the catch below. Errors is passed on as read.
				samples[i] = new SpectrumData(Formatters.dateTimeFormat.parse(e.getAttribute("Time")).getTime(),
						Integer.parseInt(e.getAttribute("ScanNumber")), Double.parseDouble(e.getAttribute("Frequency")),
						Double.parseDouble(e.getAttribute("SignalStrength")), e.getAttribute("Errors"));
			}
		} catch (final Exception e) {
			logger.log(Level.WARNING, "Could not read the data file \"" + this.path + "\"", e);
			this.enqueueEvent(new ScanErrorEvent(e));
			return false;
		}

		// The handler runs before any event is queued, so listeners it adds are already registered
		// when scanStarted is dispatched and receive every event.
		this.handler.paramsLoaded(this);
		this.enqueueEvent(new ScanStartedEvent(this));
		final int perScan = this.scanParams.getScan().getSpectrumDatasPerScan();
		for (int i = 0; i < samples.length; i++) {
			// This is the position within the current scan. With 3 samples per scan, i=0 gives
			// 1*100/3 = 33, i=2 gives 100, and i=3 starts over at 33.
			this.scanPercentComplete = (i % perScan + 1) * 100 / perScan;
			// The last argument is progress over the whole file. With 20 samples, i=4 gives
			// 5*100/20 = 25, and the last sample gives 100.
			this.enqueueEvent(new NewSpectrumDataEvent(samples[i], this.scanPercentComplete, (i + 1) * 100 / samples.length));
		}
		this.enqueueEvent(new ScanFinishedEvent(this));
		return true;
	}

	private Document parse() throws Exception {
		// The stream is opened before the try so the finally closes whichever stream in refers to.
		// If the gzip wrapper cannot be built, the buffered file stream is still closed. Closing
		// the wrapper also closes the file.
		InputStream in = new BufferedInputStream(new FileInputStream(this.path));
		try {
			// Only names ending in .ssd, in any letter case, are read as gzip; any other name is
			// parsed as plain XML.
			if (this.path.toLowerCase().endsWith(".ssd")) {
				in = new GZIPInputStream(in);
			}
			final DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations so no external entities are resolved
			domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return domFactory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/**
	 * getElementsByTagName searches all descendants, so this returns the first match at any depth,
	 * not only a direct child. A missing section fails with a message naming the tag.
	 */
	private static Element first(final Element parent, final String tagName) throws Exception {
		final NodeList nodes = parent.getElementsByTagName(tagName);
		if (nodes.getLength() == 0) {
			throw new Exception("The data file has no <" + tagName + "> element");
		}
		return (Element) nodes.item(0);
	}

	/**
	 * Rebuilds the ScanParameters from the elements that ScanParameters.toXMLString writes.
	 */
	private static ScanParameters readScanParameters(final Document doc) throws Exception {
		final Element params = first(doc.getDocumentElement(), "ScanParameters");
		final Element location = first(params, "Location");
		final Element signalPath = first(params, "SignalPath");

		// Notes are passed empty here and set just below from the Notes element.
		final ScanParameters scanParams = new ScanParameters(
				new Location(location.getAttribute("Name"), Double.parseDouble(location.getAttribute("Longitude")),
						Double.parseDouble(location.getAttribute("Latitude"))),
				first(params, "Operator").getAttribute("Name"),
				new SignalPath(first(signalPath, "Antenna").getAttribute("Name"),
						first(signalPath, "AntennaToLNATransmissionLine").getAttribute("Name"),
						Double.parseDouble(first(signalPath, "AntennaHeightAboveGroundLevel").getAttribute("Value")),
						first(signalPath, "LNA").getAttribute("Name"),
						first(signalPath, "LNAAttenuator").getAttribute("Value"),
						first(signalPath, "LNAToReceiverTransmissionLine").getAttribute("Name")),
				ReceiverSettings.getReceiverSettingsFromXMLDomNode(first(params, "Receiver")),
				Scan.getScanFromXMLDomNode(first(params, "Scan")),
				"");
		// The notes come from the element's text content rather than from an attribute, as the
		// other values do.
		scanParams.setNotes(first(params, "Notes").getTextContent());
		return scanParams;
	}
}
