package rfss.data;

import rfss.data.config.ScanParameters;
import rfss.data.event.DataEvent;

/**
 * Interface for reporting a spectrum scan being performed to listeners. Lets the listeners know that a
 * scan is in progress and new data has arrived for processing.
 *
 * A listener is added to receive data and information about a scan using the addSpectrumScanDataListener method. 
 * Once a listener is added, all data and scan information will be reported to that object.
 */
public interface DataSource {

	/**
	 * Adds a SpectrumScanDataListener to receive notification of data and scan events
	 *
	 * @param ssdl
	 *            the SpectrumScanDataListener to add
	 */
	public void addSpectrumScanDataListener(SpectrumDataSourceListener ssdl);

	/**
	 * Removes a SpectrumScanDataListener to receive notification of data and scan events
	 *
	 * @param ssdl
	 *            the SpectrumScanDataListener to remove
	 */
	public void removeSpectrumScanDataListener(SpectrumDataSourceListener ssdl);

	/**
	 * Returns the SpectrumScanParameters describing this spectrum scan
	 *
	 * @return The spectrum scan parameters describing the spectrum scan producing the data
	 */
	public ScanParameters getScanParams();

	/**
	 * Returns the current scan's percentage complete [0-100]
	 *
	 * @return The percent complete from [0-100] of the current scan
	 */
	public int getScanPercentComplete();

	/**
	 * Hands a DataEvent to this source. The interface fixes neither the order nor the thread in
	 * which the source acts on it; listeners added through addSpectrumScanDataListener are the
	 * ones it reports to.
	 */
	public void enqueueEvent(DataEvent de);

}
