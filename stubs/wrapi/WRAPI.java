/*
 * Stand-in for the WiNRADiO driver API (a Windows driver library on the real machine): only the
 * calls the RF Spectrum Scanner makes. It simulates one attached WR-1550e whose signal strength
 * is computed from the tuned frequency. Start the program with -Dwrapi.noRadio=true to have it
 * report that no radio is attached.
 */
package wrapi;

public class WRAPI {

	public static final int MODE_AM = 0;
	public static final int MODE_NFM = 1;
	public static final int MODE_WFM = 2;
	public static final int MODE_LSB = 3;
	public static final int MODE_USB = 4;
	public static final int MODE_CW = 5;

	/** The highest raw strength GetSignalStrength answers. */
	public static final int MAX_STRENGTH = 120;

	/** The handle of the one simulated radio. */
	public static final int HANDLE = 1;

	private static boolean open;
	private static long frequencyHz;
	private static int mode;
	private static boolean attenuator;
	private static int volume;

	/** Returns a handle to the radio, or 0 if no radio is attached, after looking for it. */
	public static synchronized int OpenRadioDevice() {
		if (Boolean.getBoolean("wrapi.noRadio")) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			return 0;
		}
		open = true;
		return HANDLE;
	}

	public static synchronized boolean CloseRadioDevice(int handle) {
		boolean wasOpen = valid(handle);
		open = false;
		return wasOpen;
	}

	private static boolean valid(int handle) {
		return open && handle == HANDLE;
	}

	public static synchronized boolean SetFrequency(int handle, long hertz) {
		if (!valid(handle) || hertz < 150000L || hertz > 1500000000L) return false;
		frequencyHz = hertz;
		return true;
	}

	public static synchronized boolean SetMode(int handle, int newMode) {
		if (!valid(handle) || newMode < MODE_AM || newMode > MODE_CW) return false;
		mode = newMode;
		return true;
	}

	public static synchronized boolean SetAttenuator(int handle, boolean on) {
		if (!valid(handle)) return false;
		attenuator = on;
		return true;
	}

	public static synchronized boolean SetVolume(int handle, int newVolume) {
		if (!valid(handle) || newVolume < 0 || newVolume > 31) return false;
		volume = newVolume;
		return true;
	}

	public static synchronized int GetMode(int handle) {
		return valid(handle) ? mode : -1;
	}

	public static synchronized int GetVolume(int handle) {
		return valid(handle) ? volume : -1;
	}

	/**
	 * The raw strength, 0 to MAX_STRENGTH, at the tuned frequency, or -1 on a bad handle: two
	 * carriers over a floor, 20 lower with the attenuator on.
	 */
	public static synchronized int GetSignalStrength(int handle) {
		if (!valid(handle)) return -1;
		double mhz = frequencyHz / 1e6;
		double strength = 10 + 90 * Math.exp(-Math.pow((mhz - 90.7) / 0.2, 2)) + 60 * Math.exp(-Math.pow((mhz - 101.5) / 0.2, 2));
		if (attenuator) strength -= 20;
		return (int) Math.max(0, Math.min(MAX_STRENGTH, Math.round(strength)));
	}
}
