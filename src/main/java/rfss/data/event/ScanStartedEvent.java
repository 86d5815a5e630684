/*
 * Carries the source whose scan has started and passes it to a listener's scanStarted when the
 * dispatcher executes it.
 */
package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

/**
 * The scan started event
 */
public class ScanStartedEvent implements DataEvent {

    private DataSource dataSource;

    public ScanStartedEvent(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void execute(SpectrumDataSourceListener listener) {
        listener.scanStarted(dataSource);
    }
}
