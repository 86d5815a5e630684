/*
 * Runs whole scans against AR3000AStandIn, which answers on the device end of a socat
 * pseudo-terminal pair while the program's settings point at the other end. start clears the test
 * environment once and selects the AOR-AR-3000A receiver in a single Main that all tests share;
 * each test makes its own pair, and stop ends every socat process started.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ar3000a.AR3000AStandIn;
import rfss.data.SpectrumData;
import rfss.gui.preferences.AR3000APanel;
import rfss.gui.preferences.PreferencesFrame;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.util.Formatters;

/**
 * Scans with the AOR AR3000A, against the device stand-in on a socat pseudo-terminal pair.
 */
public class AR3000ATest {

	private static Main main;
	private static File dir;
	private static List socats = new ArrayList();

	/** Starts a socat pair and returns the program's end; the device's end is beside it. */
	static String socatPair(String name) throws Exception {
		File device = new File(dir, name + "-device"), port = new File(dir, name);
		socats.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + port).start());
		// socat creates both links only once it is up, so this polls up to 50 times at 100 ms and
		// returns the path whether or not they appeared.
		for (int tries = 0; tries < 50 && !(device.exists() && port.exists()); tries++) {
			Thread.sleep(100);
		}
		return port.getPath();
	}

	static AR3000AStandIn standIn(String port, int squelch) {
		AR3000AStandIn standIn = new AR3000AStandIn(port + "-device", squelch);
		Thread thread = new Thread(standIn);
		// A daemon thread, so the answering loop never keeps the JVM alive after the tests.
		thread.setDaemon(true);
		thread.start();
		return standIn;
	}

	@BeforeClass
	public static void start() throws Exception {
		TestEnv.clean();
		dir = Files.createTempDirectory("rfss-ar3000a").toFile();
		main = new Main();
		TestEnv.chooseReceiver(main, "AOR-AR-3000A");
	}

	@AfterClass
	public static void stop() {
		for (int i = 0; i < socats.size(); i++) {
			((Process) socats.get(i)).destroy();
		}
	}

	static void usePort(String port) {
		// Saved as the receiver's defaults, which the scans started after it in these tests rely
		// on to reach this port at 4800 baud.
		new AR3000AReceiverSettings(false, port, Integer.valueOf(4800), "AR-1").saveAsDefaults();
	}

	static JFrame errorWindow() throws InterruptedException {
		// Polls up to 100 times at 100 ms for a showing frame titled Error.
		for (int tries = 0; tries < 100; tries++) {
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i].isShowing() && "Error".equals(frames[i].getTitle())) return (JFrame) frames[i];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no error window");
	}

	static String text(JFrame frame) {
		StringBuffer text = new StringBuffer();
		List labels = TestEnv.findAll(frame.getContentPane(), new TestEnv.Match() {
			public boolean matches(Component c) {
				return c instanceof JLabel && ((JLabel) c).getText() != null;
			}
		});
		for (int i = 0; i < labels.size(); i++) {
			text.append(((JLabel) labels.get(i)).getText()).append('\n');
		}
		return text.toString();
	}

	static String expected(double mhz) {
		// Mirrors AR3000AReceiver's mapping of a 0..255 level onto 0..16 and the stored
		// two-decimal format: a level of 128 gives 128*16/255 = 8.03.
		return Formatters.signalStrFormat.format(AR3000AStandIn.levelAt(mhz, false) * 16.0 / 255);
	}

	@Test
	public void aScanRecordsTheLevelsTheDeviceGives() throws Exception {
		String port = socatPair("full");
		standIn(port, 0);
		usePort(port);
		// From 90 to 91 MHz over 2 scans; 22 samples means 11 frequencies per scan, 0.1 MHz apart.
		TestEnv.startScan(main, 90, 91, 2).awaitFinished(60);

		List samples = ScanTest.readXmlSamples(new File(main.getScanner().getScanParams().getFileName() + ".xml"));
		assertEquals(22, samples.size());
		// Index 3 is scan 1's fourth frequency, 90.3; index 21 is the last of scan 2, 91.0.
		assertEquals("1 90.300000 " + expected(90.3), samples.get(3));
		assertEquals("2 91.000000 " + expected(91.0), samples.get(21));
	}

	@Test
	public void noDeviceOnThePortShowsTheComPortAdviceAndCancelStops() throws Exception {
		// No AR3000AStandIn is started on this pair, so nothing ever answers on the port.
		usePort(socatPair("silent"));
		TestEnv.Watcher watcher = TestEnv.startScan(main, 90, 91, 1);
		JFrame error = errorWindow();
		assertTrue(text(error).contains("AR3000A Error"));
		assertTrue(text(error).contains("Check COM port and baud rate settings"));
		TestEnv.click(TestEnv.button(error.getContentPane(), "Cancel"));
		watcher.awaitFinished(10);
		assertTrue(watcher.data.isEmpty());
		// Waiting for idle keeps the next test from meeting a scanner still busy with this one.
		TestEnv.awaitIdle(main);
	}

	@Test
	public void aClosedSquelchIsReportedAndTheScanCarriesOnWithoutAGap() throws Exception {
		String port = socatPair("squelch");
		// Started with squelch 255, the device answers so that the scan raises the squelch advice;
		// lowering it to 0 lets the waiting scan go on.
		AR3000AStandIn device = standIn(port, 255);
		usePort(port);
		TestEnv.Watcher watcher = TestEnv.startScan(main, 90, 91, 1);
		JFrame error = errorWindow();
		assertTrue(text(error).contains("Adjust the \"Squelch\" dial"));
		device.setSquelch(0);
		watcher.awaitFinished(30);

		// All 11 frequencies are present in order, so the read that met the closed squelch was
		// tried again rather than skipped, and the error window closed itself.
		assertEquals(11, watcher.data.size());
		for (int f = 0; f <= 10; f++) {
			assertEquals(90 + f * 0.1, ((SpectrumData) watcher.data.get(f)).getFrequency(), 1e-6);
		}
		assertFalse(error.isShowing());
	}

	@Test
	public void thePreferencesShowAndKeepWhatWasEntered() throws Exception {
		PreferencesFrame prefs = MainWindowTest.openPreferencesAt(main, "AOR-AR-3000A");
		final AR3000APanel panel = (AR3000APanel) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(AR3000APanel.class));
		final List boxes = TestEnv.findAll(panel, TestEnv.ofType(JComboBox.class));
		TestEnv.onEdt(new Runnable() {
			public void run() {
				((JComboBox) boxes.get(0)).setSelectedItem("/tmp/typed-port");
				((JComboBox) boxes.get(1)).setSelectedItem(Integer.valueOf(9600));
				((JCheckBox) TestEnv.find(panel, TestEnv.ofType(JCheckBox.class))).doClick();
				((JTextField) TestEnv.find(panel, new TestEnv.Match() {
					public boolean matches(Component c) {
						return c instanceof JTextField && c.getParent() == panel;
					}
				})).setText("AR-42");
				// focusLost is called by hand so the panel takes in the typed text field value
				// before Save is pressed.
				panel.focusLost(null);
			}
		});
		TestEnv.click(TestEnv.button(prefs.getContentPane(), "Save"));

		String stored = TestEnv.storedPreferences("rfss/receiver/aor/ar3000a");
		assertTrue(stored.contains("\"CommPort\" value=\"/tmp/typed-port\""));
		assertTrue(stored.contains("\"BaudRate\" value=\"9600\""));
		assertTrue(stored.contains("\"ShortwavePreAmp\" value=\"true\""));
		assertTrue(stored.contains("\"SerialNumber\" value=\"AR-42\""));
		// A fresh panel reads the stored defaults, so its port box shows what was saved.
		List shown = TestEnv.findAll(new AR3000APanel(), TestEnv.ofType(JComboBox.class));
		assertEquals("/tmp/typed-port", ((JComboBox) shown.get(0)).getSelectedItem());
	}
}
