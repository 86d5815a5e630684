package rfss.data.event;

import rfss.data.SpectrumDataSourceListener;

/**
 * The event fired when scanning or reading fails
 */
public class ScanErrorEvent implements DataEvent {

    private Exception exception;

    public ScanErrorEvent(Exception exception) {
        this.exception = exception;
    }

    public void execute(SpectrumDataSourceListener listener) {
        listener.scanError(exception);
    }
}
