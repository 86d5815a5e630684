package rfss.data.event;

import rfss.data.DataSource;
import rfss.data.SpectrumDataSourceListener;

/**
 * The event fired each second while a scan waits to start or to begin its next iteration
 */
public class ScanWaitingEvent implements DataEvent {

    private long countdownMillis;
    private DataSource dataSource;

    public ScanWaitingEvent(long countdownMillis, DataSource dataSource) {
        this.countdownMillis = countdownMillis;
        this.dataSource = dataSource;
    }

    public void execute(SpectrumDataSourceListener listener) {
        listener.scanWaiting(dataSource, countdownMillis);
    }
}
