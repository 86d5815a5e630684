package rfss.receiver.aor.ar3000a;

import rfss.receiver.ReceiverException;

/**
 * The AR3000A did not answer, or refused a command.
 */
public class AR3000AException extends ReceiverException {

	public AR3000AException(String message) {
		super(message);
	}

	public AR3000AException(String message, Throwable cause) {
		super(message, cause);
	}
}
