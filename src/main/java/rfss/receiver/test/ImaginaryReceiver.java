package rfss.receiver.test;

import EDU.oswego.cs.dl.util.concurrent.Mutex;

import rfss.data.SpectrumData;
import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;

/**
 * The receiver that needs no hardware. Its signal strength is computed from the tuned frequency:
 * a few carriers standing over a noise floor.
 */
public class ImaginaryReceiver implements Receiver {

	public static final String[] SUPPORTED_MODES = { "WFM", "NFM", "AM" };

	/** Carrier frequencies (MHz) and their peak strengths. */
	private static final double[][] CARRIERS = { { 90.5, 12.0 }, { 95.3, 9.0 }, { 102.1, 14.0 }, { 146.0, 7.0 } };

	/** Width (MHz) over which a carrier falls away. */
	private static final double CARRIER_WIDTH = 0.15;

	private static final double NOISE_FLOOR = 1.0;

	private static final ImaginaryReceiver instance = new ImaginaryReceiver();

	private final Mutex mutex = new Mutex();

	private double frequency;

	private ReceiverSettings settings;

	private ImaginaryReceiver() {
	}

	public static ImaginaryReceiver getInstance() {
		return instance;
	}

	public Mutex getMutex() {
		return this.mutex;
	}

	public String getName() {
		return "Sample Imaginary Receiver";
	}

	public String[] getSupportedModes() {
		return SUPPORTED_MODES;
	}

	public double getMinFrequency(String mode) {
		return 0.1;
	}

	public double getMaxFrequency(String mode) {
		return 2000.0;
	}

	public double getResolution(String mode) {
		return 0.005;
	}

	public void open(ReceiverSettings settings) {
		this.settings = settings;
	}

	public void setupRecevierSettings(ReceiverSettings settings) {
		this.settings = settings;
	}

	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}

	/**
	 * The strength at the tuned frequency, to two decimals, with the attenuator taking 3 off.
	 */
	public double getSignalStrength() {
		return strengthAt(this.frequency, this.settings != null && this.settings.isAttenuatorOn());
	}

	static double strengthAt(double frequency, boolean attenuated) {
		// a ripple of up to half a unit stands in for noise, the same each time a frequency is read
		double strength = NOISE_FLOOR + 0.5 * Math.abs(Math.sin(frequency * 37.0));
		for (int i = 0; i < CARRIERS.length; i++) {
			double offset = (frequency - CARRIERS[i][0]) / CARRIER_WIDTH;
			strength += CARRIERS[i][1] * Math.exp(-offset * offset);
		}
		if (attenuated) {
			strength -= 3.0;
		}
		strength = Math.max(SpectrumData.MIN_SIGNAL_STRENGTH, Math.min(SpectrumData.MAX_SIGNAL_STRENGTH, strength));
		return Math.round(strength * 100.0) / 100.0;
	}

	public void close() {
		this.settings = null;
	}
}
