package rfss.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Prepares the serial port library that the AR3000A is driven through.
 */
public class CommAPI {

	private static final Logger logger = Logger.getLogger(CommAPI.class.getName());

	/**
	 * Loads the serial port library and logs the ports it finds.
	 */
	public static void initialise() {
		try {
			SerialPort[] ports = SerialPort.getCommPorts();
			for (int i = 0; i < ports.length; i++) {
				logger.log(Level.INFO, "Found serial port " + ports[i].getSystemPortPath());
			}
			logger.log(Level.INFO, ports.length + " serial port(s) found");
		} catch (Throwable t) {
			logger.log(Level.WARNING, "Could not initialise the serial port library", t);
		}
	}
}
