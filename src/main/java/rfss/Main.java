package rfss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

import ol.swing.SwingUtils;

import rfss.data.DataFileHandler;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataFileReader;
import rfss.gui.MainFrame;
import rfss.gui.SpectrumScannerDataFileFilter;
import rfss.gui.SpectrumScannerFileFilter;
import rfss.gui.SpectrumScannerFileView;
import rfss.gui.SpectrumScannerSettingsFileFilter;
import rfss.gui.SplashScreen;
import rfss.gui.wizard.SpectrumScanWizard;
import rfss.scanner.SpectrumScanner;
import rfss.util.CommAPI;
import rfss.util.Formatters;
import rfss.visad.VisualisationLink;

/**
 * Main SpectrumScanner class, responsible for initialisation and linking all data and GUI objects.
 */
public class Main implements DataFileHandler {

	/**
	 * Shared by every Main instance; all start-up and exit messages go through this logger.
	 */
	private static final Logger logger = Logger.getLogger(Main.class.getName());

	/**
	 * Per-user preference node for the rfss package. exit() flushes this same node, so values put
	 * here are saved at shutdown.
	 */
	private static Preferences prefs = Preferences.userNodeForPackage(Main.class);

	/** Preference key for spectrum scanner version. Not used by user */
	public static final String RFSS_VERSION_KEY = "SpectrumScannerVersion";

	/** Preference key for spectrum scanner home directory */
	public static final String RFSS_HOME_DIR_KEY = "HomeDirectory";

	/** Default spectrum scanner home directory */
	public static final String RFSS_HOME_DIR_DEFAULT = System.getProperty("user.home") + File.separatorChar
			+ "My Documents" + File.separatorChar + "SpectrumScanner";

	/** Preference key for spectrum scanner data directory */
	public static final String RFSS_DATA_DIR_KEY = "DataDirectory";

	/** Default spectrum scanner data directory */
	public static final String RFSS_DATA_DIR_DEFAULT = Main.RFSS_HOME_DIR_DEFAULT + File.separatorChar + "data";

	/** JFileChooser used for selecting xsl style sheets etc */
	public static JFileChooser fileChooser;

	private SpectrumScanWizard spectrumScanWizard;

	private List loadedScanSettings;

	// The main GUI window
	private MainFrame mainFrame;

	// The main data creation object
	private SpectrumScanner spectrumScanner;

	/**
	 * Creates and initialises a new spectrumScanner application object. Once initialised this GUI will appear and the
	 * application will be ready to use
	 */
	public Main() {
		// Stored under RFSS_VERSION_KEY so the next start can tell whether the version changed.
		final String currentVersion = "4.20.128"; // major ver.minor ver.build ver
		// Must be read before the put below overwrites it. On a first run the default "" never
		// equals currentVersion, so the change message is logged with a blank previous version.
		final String oldVersion = Main.prefs.get(Main.RFSS_VERSION_KEY, "");

		Main.prefs.put(Main.RFSS_VERSION_KEY, currentVersion);

		Main.logger.log(Level.INFO, "Starting SpectrumScanner " + currentVersion + " at "
				+ Formatters.dateTimeFormat.format(new Date()));

		// Detect if the old version number doesn't match the new one.
		if (!oldVersion.equals(currentVersion)) {
			Main.logger.log(Level.INFO,
					"Detected that the user is now running a different version. Previously they ran version "
							+ oldVersion);

		}

		// ALWAYS reset the data directory
		Main.prefs.put(Main.RFSS_DATA_DIR_KEY, Main.RFSS_DATA_DIR_DEFAULT);

		// Comm support is initialised before any GUI object is built.
		Main.logger.log(Level.INFO, "Initialising CommAPI");
		CommAPI.initialise();

		try {
			// Set before the splash screen, file chooser and frames exist, because only Swing
			// components created afterwards pick up the new look and feel. Where this look and
			// feel is not available, the warning is logged and the default one stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (final Exception e) {
			Main.logger.log(Level.WARNING, "Could not set Windows Look and Feel", e);
		}

		// show the splash screen i.e. a drawn intro screen!
		final SplashScreen splashScreen = new SplashScreen();
		splashScreen.show();

		// initialise the spectruScanner
		this.spectrumScanner = new SpectrumScanner();

		// Starts empty; 10 is only the initial capacity.
		this.loadedScanSettings = new ArrayList(10);

		// create a dummy visualisation to get VisAD up and going
		Main.logger.log(Level.INFO, "Initialising VisAD");
		final VisualisationLink visLink = new VisualisationLink(VisualisationLink.SS_VS_FREQ);

		try {
			// A null visualisation is passed and any NullPointerException it causes is swallowed,
			// because only VisAD's start-up is wanted here. The visualisation is destroyed
			// straight after.
			visLink.createVisualisation(null);
		} catch (final NullPointerException npe) {
		}

		visLink.destroyVisualisation();

		Main.logger.log(Level.INFO, "Initialising FileChooser");

		// initialise the fileChooser
		final File ssHome = new File(Main.prefs.get(Main.RFSS_HOME_DIR_KEY, RFSS_HOME_DIR_DEFAULT));
		// Because the data directory preference was reset above, this always yields
		// RFSS_DATA_DIR_DEFAULT.
		final File ssData = new File(Main.prefs.get(Main.RFSS_DATA_DIR_KEY, RFSS_DATA_DIR_DEFAULT));

		// mkdirs does nothing for directories that already exist and reports failure only through
		// its unchecked return value. Both are created before the stylesheets are extracted below.
		ssHome.mkdirs();
		ssData.mkdirs();

		Main.fileChooser = new JFileChooser(ssHome);

		// Changes only the approve button's label; the chooser is shared through the static field
		// for any dialog.
		Main.fileChooser.setApproveButtonText("Select");

		Main.fileChooser.addChoosableFileFilter(SpectrumScannerDataFileFilter.instance);
		Main.fileChooser.addChoosableFileFilter(SpectrumScannerSettingsFileFilter.instance);
		Main.fileChooser.addChoosableFileFilter(SpectrumScannerFileFilter.instance);
		Main.fileChooser.setFileView(new SpectrumScannerFileView());

		// extract xsl stylesheets to home folder

		final String[] filesToExtract = { "data/CSV.xsl",
				"data/Formatted.xsl",
				"data/Source.xsl",
				"data/Style.xsl" };
		for (int i = 0; i < filesToExtract.length; i++) {
			// Resources are looked up relative to the classpath root, so "data/CSV.xsl" must
			// sit under a data folder on the classpath.
			try (final InputStream is = Main.class.getClassLoader().getResourceAsStream(filesToExtract[i])) {
				// For example, with home C:\Users\x\My Documents\SpectrumScanner, "data/CSV.xsl"
				// becomes ...\SpectrumScanner\data\CSV.xsl.
				final File targetFile = new File(Main.prefs.get(Main.RFSS_HOME_DIR_KEY, RFSS_HOME_DIR_DEFAULT)
						+ File.separatorChar + filesToExtract[i].replace('/', File.separatorChar));
				// Files that are already present are never overwritten, so stylesheets already in
				// the home folder are kept as they are.
				if (!targetFile.exists()) {
					try (final FileOutputStream fos = new FileOutputStream(targetFile)) {
						final byte[] buffer = new byte[1024];
						int read;
						while ((read = is.read(buffer, 0, buffer.length)) != -1) {
							fos.write(buffer, 0, read);
						}
					}
				}
				else {
					Main.logger.log(Level.INFO, filesToExtract[i] + " already exists. ");
				}

			} catch (final IOException e) {
				// A failed file is logged and the loop moves on to the next stylesheet.
				Main.logger.log(Level.WARNING, "Could not extract " + filesToExtract[i], e);
			}
		}

		// Built before the frame, so getScanWizard() already returns it while MainFrame's
		// constructor runs.
		this.spectrumScanWizard = new SpectrumScanWizard(this);
		this.mainFrame = new MainFrame(this);

		SwingUtils.centerOnScreen(this.mainFrame);
		// The splash screen stays up until the frame is built and centred, then the frame takes
		// its place.
		splashScreen.hide();
		this.mainFrame.show();
	}

	/**
	 * Gets the GUI for the spectrumScanner
	 *
	 * @return The mainFrame of the spectrum scanner
	 */
	public MainFrame getMainFrame() {
		return this.mainFrame;
	}

	/**
	 * Returns the SpectrumScanner that is actually producing data
	 *
	 * @return The spectrumScanner for the application
	 */
	public SpectrumScanner getScanner() {
		return this.spectrumScanner;
	}

	/**
	 * Returns the SpectrumScanner wizard used in creating data
	 *
	 * @return The spectrumScanner wizard for the application
	 */
	public SpectrumScanWizard getScanWizard() {
		return this.spectrumScanWizard;
	}

	/**
	 * Shows the SpectrumScanner wizard used in creating data
	 */
	public void showScanWizard() {
		this.spectrumScanWizard.show();
	}

	/**
	 * Called once the scan parameters of a data file have been loaded. A SpectrumScanData object is created for the file, registered
	 * with the reader and made visible in the scanTree.
	 *
	 * @param reader
	 *            - The reader of the file that has just been opened
	 */
	public void paramsLoaded(final SpectrumScanDataFileReader reader) {
		// process the new file so that an SpectrumScanData object is added to the tree
		final SpectrumScanData scanData = new SpectrumScanData(reader.getScanParams());
		// Registering the new object lets data read from the file later fill its signal strength
		// arrays.
		reader.addSpectrumScanDataListener(scanData);

		// Relies on the constructor having finished, since mainFrame is set only at its end.
		this.getMainFrame().getScanTree().fileAdded(scanData);
	}

	public void exit() {
		Main.logger.log(Level.INFO, "Exiting...");
		// Save preferences
		Main.logger.log(Level.INFO, "Saving Preferences...");
		try {
			// Writes the version and data directory values put in the constructor. A failure is
			// only logged and does not stop the exit.
			Preferences.userNodeForPackage(Main.class).flush();
		} catch (final BackingStoreException e) {
			Main.logger.log(Level.WARNING, "Could not save preferences.", e);
		}

		System.exit(0);
	}

	/**
	 * Main method to start the application
	 *
	 * @param args
	 *            command line arguments (ignored)
	 */
	public static void main(final String[] args) {
		new Main();
	}

}
