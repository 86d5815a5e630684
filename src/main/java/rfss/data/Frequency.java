package rfss.data;

/**
 * Frequencies are MHz doubles. Both methods round to a whole hertz, so values computed twice
 * compare equal.
 */
public class Frequency {

	/** Hertz in one MHz. */
	public static final double HZ_PER_MHZ = 1000000.0;

	public static double round(final double frequency) {
		return roundToNearestHz(frequency);
	}

	public static double roundToNearestHz(final double frequency) {
		return Math.round(frequency * HZ_PER_MHZ) / HZ_PER_MHZ;
	}
}
