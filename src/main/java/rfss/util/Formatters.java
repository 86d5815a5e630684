package rfss.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The shared formats for dates, times, frequencies and signal strengths. Each is used from the
 * scanning, event and Swing threads at once, so every format and parse is synchronized.
 */
public class Formatters {

	/** Start times, preferences, the start-time field and data rows; parsed back as well. */
	public static final SimpleDateFormat dateTimeFormat = new SyncDateFormat("yyyy-MM-dd HH:mm:ss");

	/** The date and time part of file names, free of ':' and '/'. */
	public static final SimpleDateFormat fileNamedateTimeFormat = new SyncDateFormat("yyyy-MM-dd HH.mm.ss");

	/** Frequencies in MHz to the hertz; read back with Double.parseDouble. */
	public static final DecimalFormat frequencyFormat = new SyncDecimalFormat("0.000000");

	/** Signal strengths (the exponent form, 0..16). */
	public static final DecimalFormat signalStrFormat = new SyncDecimalFormat("0.00");

	/** The live frequency display, shaped like its placeholder ----.---- */
	public static final DecimalFormat displayFrequencyFormat = new SyncDecimalFormat("0000.0000");

	/** A count of milliseconds shown as a duration. */
	public static final SimpleDateFormat timeFormat = new SyncDateFormat("HH:mm:ss");

	static {
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private static class SyncDateFormat extends SimpleDateFormat {
		SyncDateFormat(String pattern) {
			super(pattern, Locale.US);
		}

		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	}

	private static class SyncDecimalFormat extends DecimalFormat {
		SyncDecimalFormat(String pattern) {
			super(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		}

		public synchronized StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(number, toAppendTo, pos);
		}
	}
}
