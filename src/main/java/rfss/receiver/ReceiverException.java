package rfss.receiver;

/**
 * A receiver could not do what was asked of it.
 */
public class ReceiverException extends Exception {

	public ReceiverException(String message) {
		super(message);
	}

	public ReceiverException(String message, Throwable cause) {
		super(message, cause);
	}
}
