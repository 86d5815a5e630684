package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSpinner;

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
		TestEnv.chooseReceiver(main, "WiNRADiO 1550e");
	}

	static void setVolumeInPreferences(final int volume) throws Exception {
		PreferencesFrame prefs = MainWindowTest.openPreferencesAt(main, "WiNRADiO 1550e");
		final JSpinner spinner = (JSpinner) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(JSpinner.class));
		TestEnv.onEdt(new Runnable() {
			public void run() {
				spinner.setValue(Integer.valueOf(volume));
			}
		});
		TestEnv.click(TestEnv.button(prefs.getContentPane(), "Save"));
	}

	@Test
	public void aScanUsesThePreferredVolumeAndRecordsTheRadiosStrengths() throws Exception {
		setVolumeInPreferences(7);
		final List radio = new ArrayList();
		TestEnv.Watcher watcher = new TestEnv.Watcher() {
			public synchronized void newSpectrumData(SpectrumData d, int scanPercent, int totalPercent) {
				super.newSpectrumData(d, scanPercent, totalPercent);
				radio.add(WRAPI.GetVolume(WRAPI.HANDLE) + " " + WRAPI.GetMode(WRAPI.HANDLE));
			}
		};
		main.getScanner().addSpectrumScanDataListener(watcher);
		TestEnv.startScan(main, 90, 91, 2).awaitFinished(30);
		watcher.awaitFinished(5);

		assertEquals("7 " + WRAPI.MODE_WFM, radio.get(0));
		List samples = ScanTest.readXmlSamples(new File(main.getScanner().getScanParams().getFileName() + ".xml"));
		assertEquals(22, samples.size());
		int handle = WRAPI.OpenRadioDevice();
		for (int i = 0; i < samples.size(); i++) {
			String[] sample = ((String) samples.get(i)).split(" ");
			WRAPI.SetFrequency(handle, Math.round(Double.parseDouble(sample[1]) * 1e6));
			assertEquals(Formatters.signalStrFormat.format(WRAPI.GetSignalStrength(handle) * 16.0 / WRAPI.MAX_STRENGTH), sample[2]);
		}
		WRAPI.CloseRadioDevice(handle);
		assertTrue(samples.contains("1 90.700000 13.33"));
	}

	@Test
	public void withNoRadioAttachedOkAndCancelBothStopTheScan() throws Exception {
		System.setProperty("wrapi.noRadio", "true");
		try {
			String[] buttons = { "OK", "Cancel" };
			for (int i = 0; i < buttons.length; i++) {
				TestEnv.Watcher watcher = TestEnv.startScan(main, 90, 91, 1);
				JFrame error = AR3000ATest.errorWindow();
				assertTrue(AR3000ATest.text(error).contains("WiNRADiO Error"));
				TestEnv.click(TestEnv.button(error.getContentPane(), buttons[i]));
				watcher.awaitFinished(10);
				assertTrue(watcher.data.isEmpty());
				TestEnv.awaitIdle(main);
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
	public void theVolumeSetInPreferencesIsKept() throws Exception {
		setVolumeInPreferences(12);
		String stored = TestEnv.storedPreferences("rfss/receiver/winradio");
		assertTrue(stored.contains("\"Volume\" value=\"12\""));
		JSpinner shown = (JSpinner) TestEnv.find(new WR1550EPanel(), TestEnv.ofType(JSpinner.class));
		assertEquals(Integer.valueOf(12), shown.getValue());
	}
}
