package rfss.data;

/**
 * Told when a data file's scan parameters have been read, before its samples are sent.
 */
public interface DataFileHandler {

	public void paramsLoaded(SpectrumScanDataFileReader reader);
}
