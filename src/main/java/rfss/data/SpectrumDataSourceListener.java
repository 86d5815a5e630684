package rfss.data;

import java.util.EventListener;

/**
 * An interface to be implemented by listeners such that they can be notified of events. A listener is added from a SpectrumScanner or
 * SpectrumDataSource using the addSpectrumScanDataListener(SpectrumDataSourceListener) method. Once a listener is added, all data and
 * scan information will be reported to that object.
 * 
 * This listener also reports a scan waiting event. This is fired if a scan is delayed for any reason, for example if we are waiting
 * for the scan to start. This allows listeners to update their live scan status information.
 */
public interface SpectrumDataSourceListener extends EventListener {

	/**
	 * Notifies the listener of a newly created SpectrumData object.
	 * 
	 * @param newSpectrumData
	 *            The newly created spectrum data object
	 */
	public void newSpectrumData(SpectrumData newSpectrumData, int scanPercentComplete, int totalScanPercentComplete);

	/**
	 * Notifies the listener of a scanWaiting event. This lets the system know that a scan will happen after a certain delay. This
	 * allows listeners to update any waiting to start information.
	 * 
	 * @param source
	 *            The data source for this scanWaiting event
	 * @param delayMillis
	 *            The number of milliseconds to wait until the next scan happens
	 */
	public void scanWaiting(DataSource source, long delayMillis);

	/**
	 * Notifies the listener when a scan has started.
	 * 
	 * @param source
	 *            The source object that generated this scan started event
	 */
	public void scanStarted(DataSource source);

	/**
	 * Notifies the listener when a scan has finished.
	 * 
	 * @param source
	 *            The source object that generated this scan finished event
	 */
	public void scanFinished(DataSource source);

	/**
	 * Notifies the listener when a scanning error has occurred.
	 * 
	 * @param exception
	 *            The exception that describes the error that has occurred.
	 */
	public void scanError(Exception exception);

}
