/*
 * Builds the main window, with the scan tree in a split pane beside the ScannerPanel, and routes
 * its menu commands. Each menu item uses its label as its action command and this frame as its
 * listener, so actionPerformed matches commands against the same constants that built the items.
 * Opening a file either adds scan settings to the tree or replays a data file with Main as
 * handler. Any failure in open is shown in an error dialog. Closing the window goes through
 * main.exit instead of the frame's own close handling.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import rfss.Main;
import rfss.data.SpectrumScanDataFileReader;
import rfss.data.config.ScanSettings;
import rfss.gui.preferences.PreferencesFrame;

/**
 * The main window: the scan tree beside the ScannerPanel, and the menu that reaches every job.
 */
public class MainFrame extends JFrame implements ActionListener {

	private static final Logger logger = Logger.getLogger(MainFrame.class.getName());

	/**
	 * Each label is both the menu text and the action command that actionPerformed compares, so
	 * changing a constant changes both together.
	 */
	private static final String NEW_SCAN_CMD = "New Scan...";
	private static final String OPEN_CMD = "Open...";
	private static final String CONVERT_CMD = "Convert to CSV...";
	private static final String EXIT_CMD = "Exit";
	private static final String PREFERENCES_CMD = "Preferences...";
	private static final String ADD_LOCATION_CMD = "Add Location...";
	private static final String ABOUT_CMD = "About";

	private final Main main;

	private final SpectrumDataTree scanTree;

	private final ScannerPanel scannerPanel;

	/**
	 * These windows are created once with the frame and reused, so each menu choice shows the same
	 * instance. The add-location window needs main, so the constructor creates it.
	 */
	private final PreferencesFrame preferencesFrame = new PreferencesFrame();

	private final AddLocationFrame addLocationFrame;

	private final FileConvertFrame fileConvertFrame = new FileConvertFrame();

	private final AboutFrame aboutFrame = new AboutFrame();

	public MainFrame(final Main main) {
		super("RF Spectrum Scanner");
		this.main = main;
		this.scanTree = new SpectrumDataTree(main);
		this.scannerPanel = new ScannerPanel(main);
		this.addLocationFrame = new AddLocationFrame(main);
		setIconImage(Icons.mainFrameIcon.getImage());

		final JMenuBar menuBar = new JMenuBar();
		final JMenu fileMenu = new JMenu("File");
		fileMenu.add(this.menuItem(NEW_SCAN_CMD, Icons.newScanIcon));
		fileMenu.add(this.menuItem(OPEN_CMD, Icons.openScanIcon));
		fileMenu.add(this.menuItem(CONVERT_CMD, Icons.excelIcon));
		fileMenu.addSeparator();
		fileMenu.add(this.menuItem(EXIT_CMD, Icons.closeIcon));
		menuBar.add(fileMenu);
		final JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.add(this.menuItem(PREFERENCES_CMD, Icons.prefsIcon));
		toolsMenu.add(this.menuItem(ADD_LOCATION_CMD, Icons.locationIcon));
		menuBar.add(toolsMenu);
		final JMenu helpMenu = new JMenu("Help");
		helpMenu.add(this.menuItem(ABOUT_CMD, Icons.helpIcon));
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		final JScrollPane treeScroll = new JScrollPane(this.scanTree);
		// The preferred size sets how wide the tree starts out in the split pane; the scanner
		// panel takes the rest.
		treeScroll.setPreferredSize(new Dimension(250, 400));
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, this.scannerPanel), BorderLayout.CENTER);

		// The close button does nothing by itself; the window listener below hands it to
		// main.exit.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				main.exit();
			}
		});
		// pack sizes the window from the preferred sizes of the menu bar, the tree and the scanner
		// panel.
		pack();
	}

	private JMenuItem menuItem(final String command, final Icon icon) {
		final JMenuItem item = new JMenuItem(command, icon);
		item.addActionListener(this);
		return item;
	}

	public SpectrumDataTree getScanTree() {
		return this.scanTree;
	}

	public ScannerPanel getScannerPanel() {
		return this.scannerPanel;
	}

	public PreferencesFrame getPreferencesFrame() {
		return this.preferencesFrame;
	}

	public void actionPerformed(final ActionEvent e) {
		final String cmd = e.getActionCommand();
		if (cmd.equals(NEW_SCAN_CMD)) {
			this.main.showScanWizard();
		}
		else if (cmd.equals(OPEN_CMD)) {
			// The chooser is shared through Main, so its filter is set here every time before the
			// dialog is shown.
			Main.fileChooser.setFileFilter(SpectrumScannerFileFilter.instance);
			if (Main.fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				this.open(Main.fileChooser.getSelectedFile());
			}
		}
		else if (cmd.equals(CONVERT_CMD)) {
			this.fileConvertFrame.show();
		}
		else if (cmd.equals(EXIT_CMD)) {
			this.main.exit();
		}
		else if (cmd.equals(PREFERENCES_CMD)) {
			this.preferencesFrame.show();
		}
		else if (cmd.equals(ADD_LOCATION_CMD)) {
			this.addLocationFrame.show();
		}
		else if (cmd.equals(ABOUT_CMD)) {
			this.aboutFrame.show();
		}
	}

	/**
	 * Opens a scan settings file (.sss) into the tree, or reads a data file with Main as its
	 * handler.
	 */
	public void open(final File file) {
		try {
			// The decision rests only on the name's ending, compared case-sensitively; every other
			// file is tried as a data file.
			if (file.getName().endsWith(SpectrumScannerFileFilter.RFSS_SETTINGS_FILE_EXTENSION)) {
				this.scanTree.scanSettingsAdded(ScanSettings.loadFromFile(file));
			}
			else if (!new SpectrumScanDataFileReader(this.main, file.getAbsolutePath()).startReadingFile()) {
				throw new Exception("It is not a readable data file");
			}
		} catch (final Throwable t) {
			logger.log(Level.WARNING, "Could not open " + file, t);
			JOptionPane.showMessageDialog(this, "Could not open \"" + file + "\"\n\t" + t.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
