/*
 * Opens the scan wizard from the New Scan... menu item and steps through it with its Next >, <
 * Back, Cancel and Finish buttons. The current page is read from its 18-point title label.
 * Settings are typed on the Swing thread, and then the last field's focus listeners are fired so
 * that the wizard takes in the values. The tests cover the disabled scanner panel, the duration
 * estimates, the rejection of bad values and the fitting of the range to the receiver's steps and
 * maximum. They also cover both finish choices: running the scan, or saving the settings only. One
 * Main and one wizard serve every test, and each test reopens the wizard.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import rfss.data.config.Location;
import rfss.data.config.Scan;
import rfss.data.config.ScanSettings;
import rfss.gui.wizard.ScanSettingsPanel;
import rfss.gui.wizard.SpectrumScanWizard;

/**
 * The scan wizard, driven through its buttons.
 */
public class WizardTest {

	private static Main main;
	private static SpectrumScanWizard wizard;

	@BeforeClass
	public static void start() {
		TestEnv.clean();
		main = new Main();
		wizard = main.getScanWizard();
	}

	static void openWizard() throws Exception {
		TestEnv.click(TestEnv.menuItem(main.getMainFrame(), "New Scan..."));
		assertTrue(wizard.isShowing());
	}

	static String page() {
		return ((JLabel) TestEnv.find(wizard.getContentPane(), new TestEnv.Match() {
			public boolean matches(Component c) {
				// The title label is recognised only by its 18-point font; the first such label in
				// tree order is taken.
				return c instanceof JLabel && ((JLabel) c).getFont().getSize() == 18;
			}
		})).getText();
	}

	static void press(String button) throws Exception {
		TestEnv.click(TestEnv.button(wizard.getContentPane(), button));
	}

	static boolean scannerPanelEnabled() {
		// The panel's first combo box stands for whether the whole panel is enabled.
		return TestEnv.find(main.getMainFrame().getScannerPanel(), TestEnv.ofType(JComboBox.class)).isEnabled();
	}

	static List settingsFields() {
		ScanSettingsPanel panel = (ScanSettingsPanel) TestEnv.find(wizard.getContentPane(), TestEnv.ofType(ScanSettingsPanel.class));
		// enterSettings relies on the container's tree order of these fields.
		return TestEnv.findAll(panel, TestEnv.ofType(JTextField.class));
	}

	/** Enters name, start, stop, increment, dwell, scans and delay, then leaves the last field. */
	static void enterSettings(final String[] values) throws Exception {
		final List fields = settingsFields();
		TestEnv.onEdt(new Runnable() {
			public void run() {
				for (int i = 0; i < values.length; i++) {
					((JTextField) fields.get(i)).setText(values[i]);
				}
				// Only the last field typed into receives the event; its listeners are called
				// directly because no real focus change happens.
				JTextField last = (JTextField) fields.get(values.length - 1);
				java.awt.event.FocusListener[] listeners = last.getFocusListeners();
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].focusLost(new FocusEvent(last, FocusEvent.FOCUS_LOST));
				}
			}
		});
	}

	/**
	 * 90 to 91 MHz in 0.1 MHz steps with 2 scans: 11 frequencies, 22 samples.
	 */
	static final String[] NINETY_TO_91 = { "wizard scan", "90", "91", "0.1", "100", "2", "0" };

	@Test
	public void nextWalksThePagesBackReturnsAndThePanelIsDisabledMeanwhile() throws Exception {
		openWizard();
		assertEquals("Spectrum Scan Conditions", page());
		assertFalse(scannerPanelEnabled());
		press("Next >");
		assertEquals("Scan Settings", page());
		press("Next >");
		assertEquals("Spectrum Scan Status...", page());
		// Next > is disabled on the last page.
		assertFalse(TestEnv.button(wizard.getContentPane(), "Next >").isEnabled());
		press("< Back");
		assertEquals("Scan Settings", page());
		press("Cancel");
		assertFalse(wizard.isShowing());
		// Cancel enables the scanner panel again.
		assertTrue(scannerPanelEnabled());
	}

	@Test
	public void leavingAFieldShowsTheEstimatesAndBadValuesKeepThePage() throws Exception {
		openWizard();
		press("Next >");
		enterSettings(NINETY_TO_91);
		// 11 frequencies at 300 ms each plus 500 ms, twice
		assertNotNull(TestEnv.find(wizard.getContentPane(), text("00:00:03")));
		// Each scan takes 3.8 s, shown as 00:00:03, and the total of 7.6 s shows as 00:00:07, so
		// the estimates drop the fraction of a second.
		assertNotNull(TestEnv.find(wizard.getContentPane(), text("00:00:07")));

		// One entry has a stop that is not a number, the other a stop above the receiver's range;
		// the other fields keep their earlier values.
		String[][] bad = { { "wizard scan", "90", "ninety-one" }, { "wizard scan", "90", "5000" } };
		for (int i = 0; i < bad.length; i++) {
			enterSettings(bad[i]);
			// Next > opens a modal Error dialog, so the click must not wait. waitForDialog then
			// looks for it for up to five seconds.
			TestEnv.clickLater(TestEnv.button(wizard.getContentPane(), "Next >"));
			JDialog error = TestEnv.waitForDialog("Error");
			assertNotNull(error);
			assertTrue(TestEnv.message(error).startsWith("Invalid Parameters"));
			TestEnv.click(TestEnv.button(error.getContentPane(), "OK"));
			assertEquals("Scan Settings", page());
		}
		press("Cancel");
	}

	@Test
	public void validationKeepsTheRangeOnTheReceiversStepsAndWithinItsMaximum() throws Exception {
		openWizard();
		press("Next >");
		// 128.015 MHz is a whole number of the 5 kHz steps, though 128.015 * 10^6 falls just short of it
		enterSettings(new String[] { "edges", "128.015", "128.5", "0.005", "100", "1", "0" });
		press("Next >");
		// Scan.getDefaults holds the accepted settings; the start stays exactly 128.015.
		assertEquals(128.015, Scan.getDefaults().getStartFrequency(), 0);
		// extended to whole 0.3 MHz steps the stop would pass the receiver's 2000 MHz
		press("< Back");
		enterSettings(new String[] { "edges", "1999.55", "1999.95", "0.3", "100", "1", "0" });
		press("Next >");
		// From 1999.55 the 0.3 MHz steps reach 1999.85; the next step, 2000.15, is above 2000, so
		// the stop of 1999.95 is cut back to 1999.85.
		assertEquals(1999.85, Scan.getDefaults().getStopFrequency(), 0);
		press("Cancel");
	}

	static TestEnv.Match text(final String text) {
		return new TestEnv.Match() {
			public boolean matches(Component c) {
				return c instanceof JLabel && text.equals(((JLabel) c).getText());
			}
		};
	}

	static void choose(final Class type, final int index, final Object item) throws Exception {
		final JComboBox box = (JComboBox) TestEnv.findAll(wizard.getContentPane(), new TestEnv.Match() {
			public boolean matches(Component c) {
				// Only showing components count, so the index refers to the combo boxes on the
				// current page.
				return type.isInstance(c) && c.isShowing();
			}
		}).get(index);
		TestEnv.onEdt(new Runnable() {
			public void run() {
				box.setSelectedItem(item);
			}
		});
	}

	@Test
	public void finishWithRunScanRecordsTheChosenConditions() throws Exception {
		openWizard();
		choose(JComboBox.class, 0, Location.getLocationsList()[8]);
		choose(JComboBox.class, 1, " Test");
		choose(JComboBox.class, 2, "Telescopic Whip Antenna (Inside)");
		press("Next >");
		enterSettings(NINETY_TO_91);
		press("Next >");
		// Run Scan is chosen before the watcher is added and Finish is pressed, so the watcher
		// sees the scan from its start.
		TestEnv.click((JRadioButton) TestEnv.button(wizard.getContentPane(), "Run Scan"));
		TestEnv.Watcher watcher = new TestEnv.Watcher();
		main.getScanner().addSpectrumScanDataListener(watcher);
		press("Finish");
		watcher.awaitFinished(30);

		assertFalse(wizard.isShowing());
		assertEquals(22, watcher.data.size());
		Document file = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(main.getScanner().getScanParams().getFileName() + ".xml"));
		// The data file records the location, operator, antenna and scan label that were chosen.
		assertEquals("Pymble", ((Element) file.getElementsByTagName("Location").item(0)).getAttribute("Name"));
		assertEquals(" Test", ((Element) file.getElementsByTagName("Operator").item(0)).getAttribute("Name"));
		assertEquals("Telescopic Whip Antenna (Inside)", ((Element) file.getElementsByTagName("Antenna").item(0)).getAttribute("Name"));
		assertEquals("wizard scan", ((Element) file.getElementsByTagName("Scan").item(0)).getAttribute("Label"));
	}

	@Test
	public void finishWithSaveOnlyWritesTheSettingsFileAndOffersIt() throws Exception {
		// The previous test's scan may still be ending; Finish must not run into a busy scanner.
		TestEnv.awaitIdle(main);
		openWizard();
		press("Next >");
		enterSettings(new String[] { "saved only", "100", "100.5", "0.1", "100", "3", "0" });
		press("Next >");
		TestEnv.click((JRadioButton) TestEnv.button(wizard.getContentPane(), "Save Scan Settings only"));
		press("Finish");

		assertFalse(main.getScanner().isCurrentlyScanning());
		ScanSettings offered = (ScanSettings) TestEnv.treeNodes(main, 1).get(0);
		// The name combines the label, the start and stop with six decimals, the step, the number
		// of scans and the mode; the .sss file in the data directory is named after it.
		assertEquals("saved only 100.000000-100.500000(0.1) MHz x 3-WFM", offered.toString());
		assertTrue(new File(TestEnv.dataDir(), offered.toString() + ".sss").exists());
		// Finds the enabled panel combo box whose selection is a ScanSettings, which must be the
		// settings just offered.
		JComboBox box = (JComboBox) TestEnv.find(main.getMainFrame().getScannerPanel(), new TestEnv.Match() {
			public boolean matches(Component c) {
				return c instanceof JComboBox && ((JComponent) c).isEnabled() && ((JComboBox) c).getSelectedItem() instanceof ScanSettings;
			}
		});
		assertEquals(offered, box.getSelectedItem());
	}
}
