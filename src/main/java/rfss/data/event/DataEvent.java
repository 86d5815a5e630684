package rfss.data.event;

import rfss.data.SpectrumDataSourceListener;

/**
 * An event of a data source, delivered by calling the matching listener method.
 */
public interface DataEvent {

	public void execute(SpectrumDataSourceListener listener);
}
