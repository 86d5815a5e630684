package rfss.receiver;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import rfss.data.config.ReceiverSettings;
import rfss.receiver.aor.ar3000a.AR3000AReceiver;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.receiver.winradio.WR1550e;

/**
 * Maps receiver names to their shared instances from each class's getInstance.
 */
public class ReceiverFactory {

	/** LOGGING */
	private static Logger logger = Logger.getLogger(ReceiverFactory.class.getName());

	/**
	 * The list of the receivers available to be used.
	 */
	public static final String[] RECEIVER_NAMES = {
		"AOR-AR-3000A",
		"WiNRADiO 1550e",
		"Sample Imaginary Receiver"
	};

	/**
	 * Gets the Receiver with the given name
	 * @param name The name of the Receiver to get.
	 * @return The instance of the Receiver.
	 * @exception IllegalArgumentException If the name does not match a known receiver.
	 */
	public static Receiver getReceiver(String name) throws IllegalArgumentException {
		// Matching is exact and case-sensitive, and a null name throws NullPointerException from
		// equals.
		if (name.equals(RECEIVER_NAMES[1])) {
			return WR1550e.getInstance();
		}
		else
		if (name.equals(RECEIVER_NAMES[0])) {
			return AR3000AReceiver.getInstance();
		}
		else
		if (name.equals(RECEIVER_NAMES[2])) {
			return ImaginaryReceiver.getInstance();
		}
		else {
			logger.log(Level.WARNING, "There is no such Receiver labelled: \"" + name + "\".");
			throw new IllegalArgumentException("There is no such Receiver labelled: \"" + name + "\".");
		}
	}

	/**
	 * @return The name of the preferred/default receiver.
	 */
	public static String getDefaultReceiverName() {
		Preferences prefs = Preferences.userNodeForPackage(ReceiverFactory.class);
		// Reads the default receiver from the user preference node of this package. When it is
		// unset, it falls back to the imaginary receiver. A stored name not in RECEIVER_NAMES makes
		// getReceiver throw.
		return prefs.get(ReceiverSettings.DEFAULT_RECEIVER_KEY, RECEIVER_NAMES[2]);
	}

}
