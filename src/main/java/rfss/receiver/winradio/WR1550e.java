/*
 * Drives the radio through WRAPI's static calls as one shared instance, reached by getInstance,
 * whose Mutex callers hold around a run of calls. open gets the driver handle that
 * setupRecevierSettings, setFrequency and getSignalStrength pass on, and close releases it and
 * puts 0 back. Each driver answer goes through check, which turns a failed step into a
 * WR1550eException naming it.
 */
package rfss.receiver.winradio;

import EDU.oswego.cs.dl.util.concurrent.Mutex;

import rfss.data.Frequency;
import rfss.data.SpectrumData;
import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;
import wrapi.WRAPI;

/**
 * The WiNRADiO WR-1550e, driven through the WiNRADiO driver API.
 */
public class WR1550e implements Receiver {

	/** In the order of the driver's mode numbers. */
	public static final String[] SUPPORTED_MODES = { "AM", "NFM", "WFM", "LSB", "USB", "CW" };

	private static final WR1550e instance = new WR1550e();

	private final Mutex mutex = new Mutex();

	/** The driver's handle; 0 while the radio is closed. */
	private int handle;

	private WR1550e() {
	}

	public static WR1550e getInstance() {
		return instance;
	}

	public Mutex getMutex() {
		return this.mutex;
	}

	public String getName() {
		return "WiNRADiO 1550e";
	}

	public String[] getSupportedModes() {
		return SUPPORTED_MODES;
	}

	public double getMinFrequency(String mode) {
		return 0.15;
	}

	public double getMaxFrequency(String mode) {
		return 1500.0;
	}

	public double getResolution(String mode) {
		return 0.001;
	}

	public void open(ReceiverSettings settings) throws WR1550eException {
		this.handle = WRAPI.OpenRadioDevice();
		if (this.handle == 0) {
			throw new WR1550eException("No WiNRADiO receiver is attached");
		}
	}

	public void setupRecevierSettings(ReceiverSettings settings) throws WR1550eException {
		// The mode's index in SUPPORTED_MODES is sent as the driver's mode number, so "NFM" goes
		// as 1 and "CW" as 5; a mode missing from the list goes as -1.
		check(WRAPI.SetMode(this.handle, java.util.Arrays.asList(SUPPORTED_MODES).indexOf(settings.getMode())), "set the mode " + settings.getMode());
		check(WRAPI.SetAttenuator(this.handle, settings.isAttenuatorOn()), "set the attenuator");
		int volume = ((WR1550eReceiverSettings) settings).getVolume();
		check(WRAPI.SetVolume(this.handle, volume), "set the volume " + volume);
	}

	private static void check(boolean done, String what) throws WR1550eException {
		if (!done) {
			throw new WR1550eException("The WiNRADiO driver could not " + what);
		}
	}

	public void setFrequency(double frequency) throws WR1550eException {
		// MHz are scaled by Frequency.HZ_PER_MHZ and rounded to a whole value for the driver.
		check(WRAPI.SetFrequency(this.handle, Math.round(frequency * Frequency.HZ_PER_MHZ)), "tune to " + frequency + " MHz");
	}

	/**
	 * The driver's strength mapped onto SpectrumData's 0 to 16.
	 */
	public double getSignalStrength() throws WR1550eException {
		int raw = WRAPI.GetSignalStrength(this.handle);
		// A negative reading is taken as a failed read.
		check(raw >= 0, "read the signal strength");
		return raw * SpectrumData.MAX_SIGNAL_STRENGTH / WRAPI.MAX_STRENGTH;
	}

	public void close() {
		if (this.handle != 0) {
			WRAPI.CloseRadioDevice(this.handle);
			// With the handle back at 0, a second close does nothing.
			this.handle = 0;
		}
	}
}
