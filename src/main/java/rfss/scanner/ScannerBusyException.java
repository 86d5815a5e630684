package rfss.scanner;

/**
 * Thrown when a scan is asked for while another is running.
 */
public class ScannerBusyException extends Exception {

	public ScannerBusyException() {
		super("The Spectrum Scanner is busy");
	}
}
