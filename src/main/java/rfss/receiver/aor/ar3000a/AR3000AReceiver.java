package rfss.receiver.aor.ar3000a;

import java.util.Locale;

import EDU.oswego.cs.dl.util.concurrent.Mutex;

import rfss.data.SpectrumData;
import rfss.data.config.ReceiverSettings;
import rfss.receiver.Receiver;

/**
 * The AOR AR3000A, driven through its serial link with the settings' comm port and baud rate.
 */
public class AR3000AReceiver implements Receiver {

	public static final String[] SUPPORTED_MODES = { "WFM", "NFM", "AM", "LSB", "USB", "CW" };

	private static final AR3000AReceiver instance = new AR3000AReceiver();

	private final Mutex mutex = new Mutex();

	/** Null while the receiver is closed. */
	private AR3000A link;

	private AR3000AReceiver() {
	}

	public static AR3000AReceiver getInstance() {
		return instance;
	}

	public Mutex getMutex() {
		return this.mutex;
	}

	public String getName() {
		return "AOR-AR-3000A";
	}

	public String[] getSupportedModes() {
		return SUPPORTED_MODES;
	}

	public double getMinFrequency(String mode) {
		return 0.1;
	}

	public double getMaxFrequency(String mode) {
		return 2036.0;
	}

	public double getResolution(String mode) {
		return 0.00005;
	}

	public void open(ReceiverSettings settings) throws AR3000AException {
		AR3000AReceiverSettings arSettings = (AR3000AReceiverSettings) settings;
		// a scan retries opening after a failure, so a link left from the last try is closed first
		close();
		this.link = new AR3000A(arSettings.getCommPort(), arSettings.getBaudRate().intValue());
	}

	public void setupRecevierSettings(ReceiverSettings settings) throws AR3000AException {
		AR3000AReceiverSettings arSettings = (AR3000AReceiverSettings) settings;
		this.link.send("MD" + arSettings.getMode());
		this.link.send("AT" + (arSettings.isAttenuatorOn() ? 1 : 0));
		this.link.send("SP" + (arSettings.isShortwavePreamp() ? 1 : 0));
	}

	public void setFrequency(double frequency) throws AR3000AException {
		this.link.send(String.format(Locale.US, "RF%.5f", frequency));
	}

	/**
	 * The level, 0 to 255, mapped onto SpectrumData's 0 to 16.
	 */
	public double getSignalStrength() throws AR3000AException {
		String answer = this.link.send("LV");
		if (answer.equals("SQ")) {
			throw new AR3000ASquelchTooHighException("The squelch is closed: no signal level can be read");
		}
		try {
			return Integer.parseInt(answer.substring(2)) * SpectrumData.MAX_SIGNAL_STRENGTH / AR3000A.MAX_LEVEL;
		} catch (RuntimeException e) {
			throw new AR3000AException("Unexpected answer \"" + answer + "\" to LV", e);
		}
	}

	public void close() {
		if (this.link != null) {
			this.link.close();
			this.link = null;
		}
	}
}
