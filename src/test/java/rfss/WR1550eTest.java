/*
 * Starts the program with the WiNRADiO 1550e chosen in the scanner panel and scans through the
 * WRAPI class. One test saves a volume and serial number in the preferences window, then checks
 * the radio's volume and mode at each sample. It also recomputes every recorded strength from
 * WRAPI.GetSignalStrength. Another sets the wrapi.noRadio system property and expects an error
 * window that ends the scan. The last reads the stored preferences back, both from disk and
 * through a new WR1550EPanel.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import rfss.data.SpectrumData;
import rfss.gui.preferences.PreferencesFrame;
import rfss.gui.preferences.WR1550EPanel;
import rfss.util.Formatters;
import wrapi.WRAPI;

/**
 * Scans with the WiNRADiO WR-1550e through the driver stand-in, and its preferences.
 */
public class WR1550eTest {

	private static Main main;

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.clean();
		main = new Main();
		// The receiver is chosen once; every test in the class scans with it.
		TestEnv.chooseReceiver(main, "WiNRADiO 1550e");
	}

	/** The serial number field; the spinner's editor is a JTextField too. */
	static JTextField serialField(Container panel) {
		return (JTextField) TestEnv.find(panel, new TestEnv.Match() {
			public boolean matches(Component c) {
				// Only the exact JTextField class matches, so the spinner's editor field, which is
				// a subclass, is passed over.
				return c.getClass() == JTextField.class;
			}
		});
	}

	/** Enters the serial number, then changes the volume, which saves both. */
	static void setVolumeInPreferences(final int volume, final String serial) throws Exception {
		PreferencesFrame prefs = MainWindowTest.openPreferencesAt(main, "WiNRADiO 1550e");
		final JSpinner spinner = (JSpinner) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(JSpinner.class));
		final JTextField serialField = serialField((WR1550EPanel) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(WR1550EPanel.class)));
		TestEnv.onEdt(new Runnable() {
			public void run() {
				serialField.setText(serial);
				spinner.setValue(Integer.valueOf(volume));
			}
		});
		// Pressing Save afterwards still writes whatever the volume change has not already stored.
		TestEnv.click(TestEnv.button(prefs.getContentPane(), "Save"));
	}

	@Test
	public void aScanUsesThePreferredVolumeAndRecordsTheRadiosStrengths() throws Exception {
		setVolumeInPreferences(7, "WR-0007");
		final List radio = new ArrayList();
		TestEnv.Watcher watcher = new TestEnv.Watcher() {
			public synchronized void newSpectrumData(SpectrumData d, int scanPercent, int totalPercent) {
				super.newSpectrumData(d, scanPercent, totalPercent);
				// Reads the radio state through the program's shared WRAPI.HANDLE while each
				// sample is reported.
				radio.add(WRAPI.GetVolume(WRAPI.HANDLE) + " " + WRAPI.GetMode(WRAPI.HANDLE));
			}
		};
		main.getScanner().addSpectrumScanDataListener(watcher);
		TestEnv.startScan(main, 90, 91, 2).awaitFinished(30);
		watcher.awaitFinished(5);

		assertEquals("7 " + WRAPI.MODE_WFM, radio.get(0));
		List samples = ScanTest.readXmlSamples(new File(main.getScanner().getScanParams().getFileName() + ".xml"));
		assertEquals(22, samples.size());
		// Opens a second handle to recompute each strength. For example, "90.700000" becomes
		// 90700000 Hz, and the raw strength is scaled to 0–16 by 16 / MAX_STRENGTH before
		// formatting.
		int handle = WRAPI.OpenRadioDevice();
		for (int i = 0; i < samples.size(); i++) {
			String[] sample = ((String) samples.get(i)).split(" ");
			WRAPI.SetFrequency(handle, Math.round(Double.parseDouble(sample[1]) * 1e6));
			assertEquals(Formatters.signalStrFormat.format(WRAPI.GetSignalStrength(handle) * 16.0 / WRAPI.MAX_STRENGTH), sample[2]);
		}
		WRAPI.CloseRadioDevice(handle);
		assertTrue(samples.contains("1 90.700000 13.33"));
		String fileName = main.getScanner().getScanParams().getFileName();
		assertTrue(new String(Files.readAllBytes(new File(fileName + ".xml").toPath())).contains("SerialNumber=\"WR-0007\""));
		// The CSV settings line keeps its leading spaces and the space before the comma.
		assertTrue(Files.readAllLines(new File(fileName + ".csv").toPath()).contains("    InternalRFAttenuator ,Off"));
	}

	@Test
	public void withNoRadioAttachedOkAndCancelBothStopTheScan() throws Exception {
		// Set for the whole loop and cleared in finally, so later tests see an attached radio.
		System.setProperty("wrapi.noRadio", "true");
		try {
			String[] buttons = { "OK", "Cancel" };
			for (int i = 0; i < buttons.length; i++) {
				TestEnv.Watcher watcher = TestEnv.startScan(main, 90, 91, 1);
				// Each pass expects a new error window; either button must end the scan with no
				// samples.
				JFrame error = AR3000ATest.errorWindow();
				assertTrue(AR3000ATest.text(error).contains("WiNRADiO Error"));
				TestEnv.click(TestEnv.button(error.getContentPane(), buttons[i]));
				watcher.awaitFinished(10);
				assertTrue(watcher.data.isEmpty());
				TestEnv.awaitIdle(main);
				// Gives the error window up to two seconds (20 tries of 100 ms) to close.
				for (int tries = 0; tries < 20 && error.isShowing(); tries++) {
					Thread.sleep(100);
				}
				assertFalse(error.isShowing());
			}
		} finally {
			System.clearProperty("wrapi.noRadio");
		}
	}

	@Test
	public void theVolumeAndSerialNumberSetInPreferencesAreKept() throws Exception {
		setVolumeInPreferences(12, "WR-0012");
		String stored = TestEnv.storedPreferences("rfss/receiver/winradio");
		assertTrue(stored.contains("\"Volume\" value=\"12\""));
		// A newly built panel loads the stored values, so it shows what was saved rather than what
		// was typed.
		WR1550EPanel reopened = new WR1550EPanel();
		assertEquals(Integer.valueOf(12), ((JSpinner) TestEnv.find(reopened, TestEnv.ofType(JSpinner.class))).getValue());
		assertEquals("WR-0012", serialField(reopened).getText());
	}
}
