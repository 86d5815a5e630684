/*
 * Stand-in for an AOR AR3000A receiver, which cannot be had here. It answers the command set
 * described in rfss.receiver.aor.ar3000a.AR3000A on one end of a pseudo-terminal pair made by
 * socat, while the program's comm port is set to the other end:
 *
 *   socat pty,raw,echo=0,link=/tmp/ar3000a-device pty,raw,echo=0,link=/tmp/ar3000a &
 *   java -cp target/classes ar3000a.AR3000AStandIn /tmp/ar3000a-device 0
 *
 * The second argument is the squelch level (0 to 255); a number typed on its standard input
 * sets a new one. Levels are computed from the tuned frequency: a few carriers over a floor.
 */
package ar3000a;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AR3000AStandIn implements Runnable {

	private static final List MODES = Arrays.asList(new String[] { "WFM", "NFM", "AM", "LSB", "USB", "CW" });

	private final String devicePath;
	private volatile int squelch;
	private double frequency = 100.0;
	private boolean attenuator;

	public AR3000AStandIn(String devicePath, int squelch) {
		this.devicePath = devicePath;
		this.squelch = squelch;
	}

	public void setSquelch(int squelch) {
		this.squelch = squelch;
	}

	/** The level, 0 to 255, at a frequency in MHz. */
	public static int levelAt(double mhz, boolean attenuator) {
		double level = 20 + 200 * Math.exp(-Math.pow((mhz - 90.3) / 0.15, 2)) + 120 * Math.exp(-Math.pow((mhz - 98.8) / 0.15, 2));
		if (attenuator) level -= 40;
		return (int) Math.max(0, Math.min(255, Math.round(level)));
	}

	String answer(String command) {
		try {
			if (command.startsWith("RF")) {
				double f = Double.parseDouble(command.substring(2));
				if (f < 0.1 || f > 2036.0) return "?";
				frequency = f;
				return "OK";
			} else if (command.startsWith("MD")) {
				return MODES.contains(command.substring(2)) ? "OK" : "?";
			} else if (command.equals("AT0") || command.equals("AT1")) {
				attenuator = command.equals("AT1");
				return "OK";
			} else if (command.equals("SP0") || command.equals("SP1")) {
				return "OK";
			} else if (command.equals("LV")) {
				int level = levelAt(frequency, attenuator);
				return level < squelch ? "SQ" : String.format(Locale.US, "LV%03d", level);
			}
		} catch (NumberFormatException e) {
			// answered as a refused command below
		}
		return "?";
	}

	/** Answers commands until the device is closed. */
	public void run() {
		try (InputStream in = new FileInputStream(devicePath); OutputStream out = new FileOutputStream(devicePath)) {
			StringBuffer command = new StringBuffer();
			int c;
			while ((c = in.read()) >= 0) {
				if (c == '\r') {
					out.write((answer(command.toString().trim()) + "\r\n").getBytes("US-ASCII"));
					out.flush();
					command.setLength(0);
				} else {
					command.append((char) c);
				}
			}
		} catch (IOException e) {
			System.err.println("AR3000A stand-in stopped: " + e);
		}
	}

	public static void main(String[] args) throws IOException {
		AR3000AStandIn standIn = new AR3000AStandIn(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
		Thread device = new Thread(standIn, "AR3000A stand-in");
		device.setDaemon(true);
		device.start();
		System.out.println("AR3000A stand-in answering on " + args[0] + "; type a squelch level (0-255) to change it");
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = stdin.readLine()) != null) {
			try {
				standIn.setSquelch(Integer.parseInt(line.trim()));
				System.out.println("Squelch set to " + line.trim());
			} catch (NumberFormatException e) {
				System.out.println("Not a squelch level: " + line);
			}
		}
		// stdin closed: keep answering until killed
		try {
			device.join();
		} catch (InterruptedException e) {
		}
	}
}
