package rfss.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import rfss.data.event.DataEvent;

/**
 * Keeps the listeners of a data source. Events are queued and one dispatcher thread hands them,
 * in order, to the listeners registered when each event is dispatched.
 */
public abstract class AbstractDataSource implements DataSource {

	private static final Logger logger = Logger.getLogger(AbstractDataSource.class.getName());

	private final List listeners = new ArrayList();

	private final BlockingQueue events = new LinkedBlockingQueue();

	public AbstractDataSource() {
		final Thread dispatcher = new Thread("DataEvent dispatcher") {
			public void run() {
				while (true) {
					try {
						dispatch((DataEvent) events.take());
					} catch (final InterruptedException e) {
						logger.log(Level.WARNING, "Event dispatcher interrupted", e);
					}
				}
			}
		};
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	private void dispatch(final DataEvent event) {
		// Listeners add and remove themselves inside their callbacks, so a copy is walked.
		Object[] current;
		synchronized (this.listeners) {
			current = this.listeners.toArray();
		}
		for (int i = 0; i < current.length; i++) {
			try {
				event.execute((SpectrumDataSourceListener) current[i]);
			} catch (final RuntimeException e) {
				logger.log(Level.WARNING, "Listener " + current[i] + " failed on " + event.getClass().getName(), e);
			}
		}
	}

	public void addSpectrumScanDataListener(final SpectrumDataSourceListener ssdl) {
		synchronized (this.listeners) {
			if (!this.listeners.contains(ssdl)) {
				this.listeners.add(ssdl);
			}
		}
	}

	public void removeSpectrumScanDataListener(final SpectrumDataSourceListener ssdl) {
		synchronized (this.listeners) {
			this.listeners.remove(ssdl);
		}
	}

	public void enqueueEvent(final DataEvent de) {
		this.events.add(de);
	}
}
