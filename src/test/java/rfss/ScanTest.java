/*
 * Starts the program once for the class, after cleaning the preferences root and home folder, and
 * drives scans with the imaginary receiver through the scanner panel's Start Scan and Stop Scan
 * buttons. Each test offers scan settings through TestEnv.startScan and records the scanner's
 * reports with a Watcher. It then checks those reports against the XML and CSV data files and
 * against the scan stored in the tree. All tests share one Main and one panel, so before a new
 * scan each waits for the scanner to be idle, either inside startScan or explicitly.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import EDU.oswego.cs.dl.util.concurrent.Mutex;
import ol.swing.SkinnedTextField;
import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.gui.ScannerPanel;
import rfss.receiver.test.ImaginaryReceiver;
import rfss.scanner.ScannerBusyException;
import rfss.util.Formatters;

/**
 * Start-up, and scans with the Sample Imaginary Receiver run from the ScannerPanel.
 */
public class ScanTest {

	private static Main main;
	private static ScannerPanel panel;

	@BeforeClass
	public static void start() {
		// Must run before Main is constructed, so the program starts from empty preferences and an
		// empty home folder.
		TestEnv.clean();
		main = new Main();
		panel = main.getMainFrame().getScannerPanel();
	}

	@Test
	public void startShowsTheMainWindowAndExtractsTheStylesheets() {
		assertTrue(main.getMainFrame().isShowing());
		assertTrue(panel.isShowing());
		assertTrue(main.getMainFrame().getScanTree().isShowing());
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Any JWindow still showing counts as the splash screen.
			assertFalse("the splash screen is gone", windows[i] instanceof JWindow && windows[i].isShowing());
		}
		String[] sheets = { "CSV.xsl", "Formatted.xsl", "Source.xsl", "Style.xsl" };
		for (int i = 0; i < sheets.length; i++) {
			// A stylesheet that was never extracted has length 0, so a missing file fails here
			// too.
			assertTrue(sheets[i], new File(TestEnv.dataDir(), sheets[i]).length() > 0);
		}
	}

	static TestEnv.Watcher startScan(double start, double stop, int scans) throws Exception {
		return TestEnv.startScan(main, start, stop, scans);
	}

	static SpectrumScanData lastScanInTree() throws Exception {
		// The scans folder lists the newest scan first, so index 0 is the scan that finished last.
		return (SpectrumScanData) TestEnv.treeNodes(main, 0).get(0);
	}

	/** The samples of a data file: scan number, frequency and strength of each. */
	static List readXmlSamples(File file) throws Exception {
		// Collects every SpectrumData element, wherever it is nested.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("SpectrumData");
		List samples = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			// Each sample becomes a "scan frequency strength" string, so the XML, CSV and
			// in-memory lists can be compared with equals.
			samples.add(e.getAttribute("ScanNumber") + " " + e.getAttribute("Frequency") + " " + e.getAttribute("SignalStrength"));
		}
		return samples;
	}

	static List readCsvSamples(File file) throws Exception {
		List samples = new ArrayList();
		List lines = Files.readAllLines(file.toPath());
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = ((String) lines.get(i)).split(",");
			// Only four-field rows whose second field is all digits are samples, so header and
			// settings lines are skipped; a row whose fields after the first are 2, 90.500000 and
			// 13.21 becomes "2 90.500000 13.21".
			if (fields.length == 4 && fields[1].matches("\\d+")) {
				samples.add(fields[1] + " " + fields[2] + " " + fields[3]);
			}
		}
		return samples;
	}

	@Test
	public void scanWritesEveryFrequencyOfEveryScanToBothFilesAndMemory() throws Exception {
		final List seenFrequencies = new ArrayList();
		final List seenProgress = new ArrayList();
		// Takes the second progress bar in tree order as the total-progress bar.
		final JProgressBar totalBar = (JProgressBar) TestEnv.findAll(panel, TestEnv.ofType(JProgressBar.class)).get(1);
		final SkinnedTextField freqField = (SkinnedTextField) TestEnv.find(panel, TestEnv.ofType(SkinnedTextField.class));
		TestEnv.Watcher watcher = new TestEnv.Watcher() {
			// Watcher moves itself to the end of the listeners when the scan starts, so the panel
			// has already shown this sample when its frequency and progress are read here.
			public synchronized void newSpectrumData(SpectrumData d, int scanPercent, int totalPercent) {
				super.newSpectrumData(d, scanPercent, totalPercent);
				seenFrequencies.add(freqField.getText());
				seenProgress.add(Integer.valueOf(totalBar.getValue()));
			}
		};
		// This listener is added besides the one that startScan registers.
		main.getScanner().addSpectrumScanDataListener(watcher);
		// From 90 to 91 MHz in 0.1 MHz steps there are 11 frequencies, and 2 scans give 22
		// samples.
		startScan(90, 91, 2).awaitFinished(30);
		watcher.awaitFinished(5);

		assertEquals(22, watcher.data.size());
		// Index 1 is the second frequency of scan 1: 90 + 0.1 = 90.1 MHz.
		assertEquals("0090.1000MHz", seenFrequencies.get(1));
		assertEquals(Integer.valueOf(100), seenProgress.get(21));
		assertEquals("Start Scan", TestEnv.button(panel, "Start Scan").getActionCommand());

		// The file name has no extension; the .xml and .csv files share it.
		String fileName = main.getScanner().getScanParams().getFileName();
		List xml = readXmlSamples(new File(fileName + ".xml"));
		assertEquals(22, xml.size());
		assertEquals(xml, readCsvSamples(new File(fileName + ".csv")));
		assertTrue(xml.contains("2 90.500000 13.21"));
		assertTrue(xml.contains("2 91.000000 1.35"));

		SpectrumScanData memory = lastScanInTree();
		List inMemory = new ArrayList();
		// Rebuilds the samples from memory with the same formatters the files use, for scans 1 and
		// 2 and frequency indexes 0 to 10.
		for (int s = 1; s <= 2; s++) {
			for (int f = 0; f < 11; f++) {
				inMemory.add(s + " " + Formatters.frequencyFormat.format(memory.freqForIndex(f)) + " "
						+ Formatters.signalStrFormat.format(memory.getSSforScan(s, false)[f]));
			}
		}
		assertEquals(xml, inMemory);

		// a second scan from the same entry has its own start time, and so has each file
		Thread.sleep(1000);
		TestEnv.awaitIdle(main);
		TestEnv.Watcher again = new TestEnv.Watcher();
		main.getScanner().addSpectrumScanDataListener(again);
		// Pressing Start Scan again reuses the entry that is still selected.
		TestEnv.click(TestEnv.button(panel, "Start Scan"));
		again.awaitFinished(30);
		SpectrumScanData[] scans = { memory, lastScanInTree() };
		for (int i = 0; i < scans.length; i++) {
			String startTime = Formatters.dateTimeFormat.format(scans[i].getParameters().getScan().getStartTime());
			String file = new String(Files.readAllBytes(new File(scans[i].getParameters().getFileName() + ".xml").toPath()));
			assertTrue(file.contains("StartTime=\"" + startTime + "\""));
		}
		// Distinct names mean the second scan does not overwrite the first one's files.
		assertFalse(scans[0].getParameters().getFileName().equals(scans[1].getParameters().getFileName()));
	}

	@Test
	public void aStartTimeInTheFutureShowsTheCountdownFirst() throws Exception {
		final JTextField startTime = (JTextField) TestEnv.find(panel, new TestEnv.Match() {
			public boolean matches(Component c) {
				// Only the exact JTextField class that is editable matches, so text fields of
				// subclasses are skipped.
				return c instanceof JTextField && c.getClass() == JTextField.class && ((JTextField) c).isEditable();
			}
		});
		TestEnv.onEdt(new Runnable() {
			public void run() {
				startTime.setText(Formatters.dateTimeFormat.format(new Date(System.currentTimeMillis() + 4000)));
				// Passing null to focusLost applies the typed start time as if the field had lost
				// focus.
				panel.focusLost(null);
			}
		});
		TestEnv.Watcher watcher = startScan(90, 90.1, 1);
		// After 1.5 s about 2.5 s remain, so the label should read "Waiting: 00:00:0" plus one
		// digit; find throws if there is no such label.
		Thread.sleep(1500);
		JLabel countdown = (JLabel) TestEnv.find(panel, new TestEnv.Match() {
			public boolean matches(Component c) {
				return c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().startsWith("Waiting: 00:00:0");
			}
		});
		watcher.awaitFinished(30);
		assertEquals("waiting", watcher.events.get(0));
		assertTrue(watcher.events.indexOf("started") > watcher.events.lastIndexOf("waiting"));
		assertEquals(2, watcher.data.size());
	}

	@Test
	public void stopScanEndsTheRunningScan() throws Exception {
		// 90 to 95 MHz gives 51 frequencies, so 2 full scans would give 102 samples.
		TestEnv.Watcher watcher = startScan(90, 95, 2);
		// The test waits for the first sample of scan 2, so the stop lands in the middle of the
		// run.
		assertTrue(watcher.secondScan.await(30, java.util.concurrent.TimeUnit.SECONDS));
		TestEnv.click(TestEnv.button(panel, "Stop Scan"));
		watcher.awaitFinished(10);

		assertTrue(watcher.data.size() < 102);
		TestEnv.awaitIdle(main);
		assertEquals("Start Scan", TestEnv.button(panel, "Start Scan").getActionCommand());
		Thread.sleep(300);
		List xml = readXmlSamples(new File(main.getScanner().getScanParams().getFileName() + ".xml"));
		// The XML file must hold exactly the samples that were reported before the stop.
		assertEquals(watcher.data.size(), xml.size());
	}

	@Test
	public void aStartWhileScanningIsRefusedAndLeavesTheRunningScanAlone() throws Exception {
		TestEnv.Watcher watcher = startScan(90, 91, 2);
		try {
			// A second acquire while the first scan runs must throw ScannerBusyException; the
			// empty catch is the expected path.
			main.getScanner().acquireSpectrumScanData(main.getScanner().getScanParams());
			fail("the scanner is busy");
		} catch (ScannerBusyException e) {
		}
		watcher.awaitFinished(30);
		// All 22 samples arrive, so the refused start left the running scan alone.
		assertEquals(22, watcher.data.size());
	}

	@Test
	public void aScanWaitsWhileItsReceiverIsInUseAndCanBeStoppedMeanwhile() throws Exception {
		Mutex receiverInUse = ImaginaryReceiver.getInstance().getMutex();
		// While the receiver's mutex is held, the scan cannot take the receiver and reports
		// nothing at all, not even "waiting".
		receiverInUse.acquire();
		TestEnv.Watcher waited = startScan(90, 90.1, 1);
		Thread.sleep(1500);
		assertTrue(waited.events.toString(), waited.events.isEmpty());
		receiverInUse.release();
		waited.awaitFinished(30);
		assertEquals(Arrays.asList(new String[] { "started", "finished" }), waited.events);
		assertEquals(2, waited.data.size());

		TestEnv.awaitIdle(main);
		// This time the scan is stopped while it is still waiting. The mutex is released only
		// after the scanner is idle, so the scan ends with "finished" alone and never "started".
		receiverInUse.acquire();
		TestEnv.Watcher stopped = startScan(90, 90.1, 1);
		Thread.sleep(1500);
		TestEnv.click(TestEnv.button(panel, "Stop Scan"));
		stopped.awaitFinished(10);
		TestEnv.awaitIdle(main);
		receiverInUse.release();
		assertEquals(Arrays.asList(new String[] { "finished" }), stopped.events);
	}

	@Test
	public void dataFilesThatCannotBeWrittenAreReportedAndTheScanStillRuns() throws Exception {
		Preferences prefs = Preferences.userNodeForPackage(Main.class);
		// A data directory that does not exist makes both data files fail to open.
		prefs.put("DataDirectory", new File(TestEnv.dataDir(), "missing").getPath());
		try {
			TestEnv.Watcher watcher = startScan(90, 90.1, 1);
			watcher.awaitFinished(30);
			assertEquals(2, watcher.data.size());
			assertEquals(2, watcher.errors.size());
			assertTrue(watcher.errors.get(0) instanceof java.io.IOException);
		} finally {
			// Removing the preference lets later tests write to the default data directory again.
			prefs.remove("DataDirectory");
		}
	}
}
