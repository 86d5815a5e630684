/*
 * Tells a SpectrumDataSourceListener that a scan has ended by calling its scanFinished method with
 * the DataSource given to the constructor.
 */
package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

/**
 * The scan finished event
 */
public class ScanFinishedEvent implements DataEvent {

    private DataSource dataSource;

//-------------------------------------------------------------------------
//  ctors
//-------------------------------------------------------------------------

    public ScanFinishedEvent(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void execute(SpectrumDataSourceListener listener) {
        // The source is passed as stored, so a listener can tell which source finished.
        listener.scanFinished(dataSource);
    }
}
