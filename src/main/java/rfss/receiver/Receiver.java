package rfss.receiver;

import EDU.oswego.cs.dl.util.concurrent.Mutex;

import rfss.data.config.ReceiverSettings;

/**
 * A radio receiver that a scan tunes and reads. Frequencies are in MHz; signal strengths are in
 * the exponent form of SpectrumData, from 0 to 16.
 */
public interface Receiver {

	/** Held by the scan that is using the receiver. */
	public Mutex getMutex();

	public String getName();

	public String[] getSupportedModes();

	public double getMinFrequency(String mode);

	public double getMaxFrequency(String mode);

	/** The smallest frequency step in the given mode, in MHz. */
	public double getResolution(String mode);

	public void open(ReceiverSettings settings) throws ReceiverException;

	public void setupRecevierSettings(ReceiverSettings settings) throws ReceiverException;

	public void setFrequency(double frequency) throws ReceiverException;

	public double getSignalStrength() throws ReceiverException;

	public void close() throws ReceiverException;
}
