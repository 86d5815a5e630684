package rfss.receiver.winradio;

import rfss.receiver.ReceiverException;

/**
 * The WiNRADiO driver reported a failure.
 */
public class WR1550eException extends ReceiverException {

	public WR1550eException(String message) {
		super(message);
	}
}
