package rfss.receiver.aor.ar3000a;

/**
 * A signal level was asked for while the AR3000A's squelch was closed.
 */
public class AR3000ASquelchTooHighException extends AR3000AException {

	public AR3000ASquelchTooHighException(String message) {
		super(message);
	}
}
