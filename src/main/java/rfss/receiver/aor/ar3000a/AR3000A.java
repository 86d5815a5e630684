package rfss.receiver.aor.ar3000a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fazecast.jSerialComm.SerialPort;

/**
 * The serial link to an AOR AR3000A, 8 data bits, 1 stop bit, no parity.
 * <p>
 * The command set: each command is ASCII ending in CR; the receiver answers every command with
 * one line ending in CR LF.
 * <ul>
 * <li><code>RF</code>frequency in MHz, e.g. <code>RF90.10000</code>: tune. Answer <code>OK</code>.
 * <li><code>MD</code>mode, one of WFM NFM AM LSB USB CW: set the mode. Answer <code>OK</code>.
 * <li><code>AT1</code> / <code>AT0</code>: RF attenuator on / off. Answer <code>OK</code>.
 * <li><code>SP1</code> / <code>SP0</code>: shortwave preamp on / off. Answer <code>OK</code>.
 * <li><code>LV</code>: the signal level at the tuned frequency, answered <code>LV</code>nnn with
 * nnn from 000 to 255, or <code>SQ</code> while the squelch is closed.
 * </ul>
 * A command the receiver does not accept is answered <code>?</code>.
 */
public class AR3000A {

	private static final Logger logger = Logger.getLogger(AR3000A.class.getName());

	/** How long an answer may take. */
	private static final int REPLY_TIMEOUT_MS = 2000;

	/** The highest level that LV answers. */
	public static final int MAX_LEVEL = 255;

	private final SerialPort port;

	private final InputStream in;

	private final OutputStream out;

	/**
	 * Opens the named serial port at the given baud rate.
	 */
	public AR3000A(String portName, int baudRate) throws AR3000AException {
		try {
			this.port = SerialPort.getCommPort(portName);
		} catch (RuntimeException e) {
			throw new AR3000AException("No such COM port: " + portName, e);
		}
		this.port.setComPortParameters(baudRate, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		this.port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, REPLY_TIMEOUT_MS, 0);
		if (!this.port.openPort()) {
			throw new AR3000AException("Could not open COM port " + portName);
		}
		this.in = this.port.getInputStream();
		this.out = this.port.getOutputStream();
	}

	/**
	 * Sends one command and returns the receiver's answer without its line end.
	 *
	 * @throws AR3000AException
	 *             if no answer comes in time, or the command is refused
	 */
	public synchronized String send(String command) throws AR3000AException {
		try {
			this.out.write((command + "\r").getBytes("US-ASCII"));
			this.out.flush();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
			int c;
			while ((c = this.in.read()) != '\n') {
				if (c < 0 || System.currentTimeMillis() > deadline) {
					throw new AR3000AException("No reply from the AR3000A to \"" + command + "\"");
				}
				if (c != '\r') {
					reply.write(c);
				}
			}
			String answer = reply.toString("US-ASCII");
			if (answer.equals("?")) {
				throw new AR3000AException("The AR3000A refused the command \"" + command + "\"");
			}
			return answer;
		} catch (IOException e) {
			throw new AR3000AException("No reply from the AR3000A to \"" + command + "\"", e);
		}
	}

	public void close() {
		this.port.closePort();
	}

	/**
	 * The names of the serial ports on this machine; the platform's first port if none is found.
	 */
	public static Object[] getPorts() {
		SerialPort[] ports = new SerialPort[0];
		try {
			ports = SerialPort.getCommPorts();
		} catch (Throwable t) {
			logger.log(Level.WARNING, "Could not list the serial ports", t);
		}
		if (ports.length == 0) {
			return new Object[] { System.getProperty("os.name").startsWith("Windows") ? "COM1" : "/dev/ttyS0" };
		}
		Object[] names = new Object[ports.length];
		for (int i = 0; i < ports.length; i++) {
			names[i] = ports[i].getSystemPortPath();
		}
		return names;
	}

	/**
	 * The baud rates the AR3000A can be set to, the usual one first.
	 */
	public static int[] getBaudRates() {
		return new int[] { 4800, 9600, 2400, 1200, 600, 300 };
	}
}
