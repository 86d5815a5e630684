/*
 * Turns a SpectrumScanData into a VisAD FlatField and shows it in a Swing window, and for a scan
 * still running keeps the field current as a listener of its DataSource. createVisualisation picks
 * the axis mappings for the visualisation type, fills dataRef through makeFlatField, builds the
 * window and only then registers for samples; newSpectrumData rebuilds the whole field from the
 * stored data on every sample. destroyVisualisation undoes the listener, window and display, while
 * scanFinished only drops the listener and leaves the window open.
 */
package rfss.visad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import rfss.gui.Icons;
import visad.DataReferenceImpl;
import visad.Display;
import visad.DisplayImpl;
import visad.DisplayImplJ2D;
import visad.DisplayImplJ3D;
import visad.FlatField;
import visad.FunctionType;
import visad.Gridded1DSet;
import visad.Gridded2DSet;
import visad.GriddedSet;
import visad.RealTupleType;
import visad.RealType;
import visad.ScalarMap;
import visad.VisADException;

/**
 * Shows a SpectrumScanData in a VisAD display, in a window titled with the visualisation type,
 * beside the plot information box and the plot label. While the scan is still running the data
 * follows each new sample.
 */
public class VisualisationLink implements SpectrumDataSourceListener {

	public static final String SS_VS_FREQ = "Signal Strength vs Frequency";
	public static final String SS_VS_SCAN_NUMBER = "Signal Strength vs Scan Number";
	public static final String IMAGE_PLOT = "Signal Strength vs Frequency and Scan Number - Image Plot";
	public static final String PLOT_3D = "Signal Strength vs Frequency and Scan Number - 3D Plot";

	/** The four visualisation types, in menu order. */
	public static final String[] VIS_TYPES = { SS_VS_FREQ, SS_VS_SCAN_NUMBER, IMAGE_PLOT, PLOT_3D };

	private static final Logger logger = Logger.getLogger(VisualisationLink.class.getName());

	/**
	 * RealType.getRealType hands back the type of that name, so every instance and display shares
	 * these three quantities.
	 */
	private static final RealType frequencyType = RealType.getRealType("Frequency_MHz");
	private static final RealType scanNumberType = RealType.getRealType("Scan_Number");
	private static final RealType signalStrengthType = RealType.getRealType("Signal_Strength");

	private final String visType;

	private SpectrumScanData scanData;

	/** The scan number of the newest sample: the scan that "Signal Strength vs Frequency" shows. */
	private int latestScan;

	private DisplayImpl display;

	/** Holds the FlatField shown in the display. */
	DataReferenceImpl dataRef;

	private JFrame frame;

	public VisualisationLink(final String visType) {
		this.visType = visType;
	}

	/**
	 * Builds the VisAD data for the scan and shows it in its own window.
	 */
	public void createVisualisation(final SpectrumScanData data) {
		final ScanParameters params = data.getParameters();
		// A finished scan has no DataSource and opens on its last scan; a running one opens on
		// scan 1 and moves on as samples arrive.
		this.scanData = data;
		// a running scan is shown from its first scan on
		this.latestScan = data.getDataSource() != null ? 1 : params.getScan().getNumberOfScans();
		final boolean is3D = PLOT_3D.equals(this.visType);
		try {
			// The 3D plot needs a DisplayImplJ3D for its Z axis; the other three types draw in 2D.
			this.display = is3D ? (DisplayImpl) new DisplayImplJ3D(this.visType) : new DisplayImplJ2D(this.visType);
			this.dataRef = new DataReferenceImpl(this.visType);
			if (SS_VS_FREQ.equals(this.visType)) {
				this.display.addMap(new ScalarMap(frequencyType, Display.XAxis));
				this.display.addMap(new ScalarMap(signalStrengthType, Display.YAxis));
			}
			else if (SS_VS_SCAN_NUMBER.equals(this.visType)) {
				this.display.addMap(new ScalarMap(scanNumberType, Display.XAxis));
				this.display.addMap(new ScalarMap(signalStrengthType, Display.YAxis));
				this.display.addMap(new ScalarMap(frequencyType, Display.RGB));
			}
			else {
				this.display.addMap(new ScalarMap(frequencyType, Display.XAxis));
				this.display.addMap(new ScalarMap(scanNumberType, Display.YAxis));
				// The image plot colours each cell by strength, while the 3D plot raises it on Z
				// over the same frequency and scan grid.
				this.display.addMap(new ScalarMap(signalStrengthType, is3D ? Display.ZAxis : Display.RGB));
			}
			this.dataRef.setData(this.makeFlatField());
			this.display.addReference(this.dataRef);
		} catch (final VisADException | RemoteException e) {
			logger.log(Level.WARNING, "Could not build the visualisation " + this.visType, e);
			// On failure no window is made and no listener is added, so destroyVisualisation later
			// finds frame null; a display already made is still destroyed there.
			return;
		}

		this.frame = new JFrame(this.visType);
		this.frame.setIconImage((is3D ? Icons.plot3dFrameIcon : Icons.plotGreenFrameIcon).getImage());
		this.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		final JEditorPane info = new JEditorPane("text/html", params.toInfoHtml("000000", "FFFFFF"));
		info.setEditable(false);
		final JTextArea label = new JTextArea(params.getPlotLabel());
		label.setEditable(false);
		final JPanel side = new JPanel(new BorderLayout());
		side.add(info, BorderLayout.CENTER);
		side.add(label, BorderLayout.SOUTH);
		// The size is set before pack so pack lays the window out around a 500 by 400 plot.
		this.display.getComponent().setPreferredSize(new Dimension(500, 400));
		this.frame.getContentPane().add(this.display.getComponent(), BorderLayout.CENTER);
		this.frame.getContentPane().add(side, BorderLayout.EAST);
		this.frame.pack();
		this.frame.setVisible(true);

		// The listener is added last so newSpectrumData, which uses dataRef, never runs before the
		// field is in place; a finished scan has no DataSource and is never followed.
		if (data.getDataSource() != null) {
			data.getDataSource().addSpectrumScanDataListener(this);
		}
	}

	/**
	 * The scan's values laid over its frequencies and scan numbers, the first domain dimension
	 * varying fastest.
	 */
	private FlatField makeFlatField() throws VisADException {
		final Scan scan = this.scanData.getParameters().getScan();
		final int freqs = scan.getSpectrumDatasPerScan();
		final int scans = scan.getNumberOfScans();
		GriddedSet set;
		FunctionType function;
		double[] values;
		// One line over frequency: the strengths of latestScan only, cloned so the field holds its
		// own array rather than the one getSSforScan returned.
		if (SS_VS_FREQ.equals(this.visType)) {
			final float[] freqSamples = new float[freqs];
			for (int f = 0; f < freqs; f++) {
				freqSamples[f] = (float) this.scanData.freqForIndex(f);
			}
			function = new FunctionType(frequencyType, signalStrengthType);
			set = new Gridded1DSet(frequencyType, new float[][] { freqSamples }, freqs);
			values = this.scanData.getSSforScan(this.latestScan, false).clone();
		}
		else if (SS_VS_SCAN_NUMBER.equals(this.visType)) {
			final RealTupleType domain = new RealTupleType(scanNumberType, frequencyType);
			final float[][] samples = new float[2][scans * freqs];
			values = new double[scans * freqs];
			// The domain is (scan number, frequency) with the scan varying fastest, so with 3
			// scans the sample for frequency index 2 and scan 3 sits at 2*3+2 = 8, matching
			// Gridded2DSet's lengths of scans then freqs.
			for (int f = 0; f < freqs; f++) {
				final double[] ss = this.scanData.getSSforFreq(f, false);
				for (int s = 0; s < scans; s++) {
					samples[0][f * scans + s] = s + 1;
					samples[1][f * scans + s] = (float) this.scanData.freqForIndex(f);
					values[f * scans + s] = ss[s];
				}
			}
			function = new FunctionType(domain, signalStrengthType);
			set = new Gridded2DSet(domain, samples, scans, freqs);
		}
		else {
			final RealTupleType domain = new RealTupleType(frequencyType, scanNumberType);
			final float[][] samples = new float[2][scans * freqs];
			values = new double[scans * freqs];
			// Image and 3D plots use (frequency, scan number) with frequency varying fastest: with
			// 11 frequencies, scan 2's first frequency sits at 1*11+0 = 11, matching lengths freqs
			// then scans.
			for (int s = 0; s < scans; s++) {
				final double[] ss = this.scanData.getSSforScan(s + 1, false);
				for (int f = 0; f < freqs; f++) {
					samples[0][s * freqs + f] = (float) this.scanData.freqForIndex(f);
					samples[1][s * freqs + f] = s + 1;
					values[s * freqs + f] = ss[f];
				}
			}
			function = new FunctionType(domain, signalStrengthType);
			set = new Gridded2DSet(domain, samples, freqs, scans);
		}
		final FlatField field = new FlatField(function, set);
		field.setSamples(new double[][] { values });
		return field;
	}

	/**
	 * Closes the window and stops following the scan. Does nothing if no window was made.
	 */
	public void destroyVisualisation() {
		// Each step guards its own null, and display errors are only logged, so this can follow a
		// failed createVisualisation or run twice.
		if (this.scanData != null && this.scanData.getDataSource() != null) {
			this.scanData.getDataSource().removeSpectrumScanDataListener(this);
		}
		if (this.frame != null) {
			this.frame.dispose();
			this.frame = null;
		}
		try {
			if (this.display != null) {
				this.display.destroy();
			}
		} catch (final Exception e) {
			logger.log(Level.WARNING, "Could not destroy the display", e);
		}
	}

	/**
	 * Refreshes the data with the new sample, which the SpectrumScanData has already stored.
	 */
	public void newSpectrumData(final SpectrumData data, final int scanPercentComplete, final int totalScanPercentComplete) {
		// The sample's iteration becomes the scan that Signal Strength vs Frequency shows, so that
		// plot follows the scan in progress; the other types ignore it and rebuild the full grid.
		this.latestScan = data.getSpectrumIteration();
		try {
			this.dataRef.setData(this.makeFlatField());
		} catch (final Exception e) {
			// Errors are logged and not thrown back into the DataSource's notifying code.
			logger.log(Level.WARNING, "Could not refresh the visualisation " + this.visType, e);
		}
	}

	public void scanFinished(final DataSource source) {
		// Only the listener goes; the window stays open on the final data until
		// destroyVisualisation or the user closes it.
		source.removeSpectrumScanDataListener(this);
	}

	/**
	 * Waiting, starting and errors change nothing shown.
	 */
	public void scanWaiting(final DataSource source, final long delayMillis) {
	}

	public void scanStarted(final DataSource source) {
	}

	public void scanError(final Exception exception) {
	}
}
