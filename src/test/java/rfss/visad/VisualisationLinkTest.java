/*
 * Tests VisualisationLink against a two-scan SpectrumScanData. For each type in VIS_TYPES it
 * checks that every domain sample and value of the FlatField matches the data's per-scan and
 * per-frequency arrays. It then drives a whole Main: it ticks two plot checkboxes and runs a scan,
 * reads the opened windows' summary labels, then double-clicks each visualisation node in the scan
 * tree and checks the window that opens. Windows are looked up by title among those showing, so
 * each one is disposed before the next lookup.
 */
package rfss.visad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import rfss.Main;
import rfss.TestEnv;
import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import visad.FlatField;
import visad.FunctionType;

/**
 * The four visualisations: the data each hands to its display, and the windows opened when a
 * scan starts and from the scan tree.
 */
public class VisualisationLinkTest {

	@BeforeClass
	public static void clean() {
		TestEnv.clean();
	}

	/**
	 * Scan s at index f (90.0 to 91.0 in 0.1 steps) has strength s*3 + f*0.25, so scan 1 runs 3.0
	 * to 5.5 and scan 2 runs 6.0 to 8.5; no two values are equal, so a value in the wrong place
	 * fails.
	 */
	static SpectrumScanData twoScans() {
		ScanParameters params = ScanParameters.getDefaults();
		params.setScan(new Scan(new Date(), 2, 90, 91, 0.1, 100, 0));
		SpectrumScanData data = new SpectrumScanData(params);
		for (int s = 1; s <= 2; s++) {
			for (int f = 0; f <= 10; f++) {
				data.newSpectrumData(new SpectrumData(s, 90 + f * 0.1, s * 3 + f * 0.25, null), 0, 0);
			}
		}
		return data;
	}

	/** Checks that every value of the field stands at its frequency and scan number. */
	static void assertHoldsTheScan(String type, SpectrumScanData data) {
		VisualisationLink link = new VisualisationLink(type);
		link.createVisualisation(data);
		FlatField field = link.dataRef.getData();
		float[][] domain = field.getDomainSet().getSamples();
		double[] values = field.getValues()[0];
		boolean vsFreqOnly = type.equals(VisualisationLink.SS_VS_FREQ);
		// SS_VS_FREQ holds a single scan of 11 values; every other type holds both scans, 2 × 11 =
		// 22.
		assertEquals(type, vsFreqOnly ? 11 : 22, values.length);
		int freqDim = type.equals(VisualisationLink.SS_VS_SCAN_NUMBER) ? 1 : 0;
		for (int i = 0; i < values.length; i++) {
			// Recovers the frequency index from the float sample, for example 90.3 gives
			// round(3.0000…) = 3.
			int f = (int) Math.round((domain[freqDim][i] - 90) / 0.1);
			// SS_VS_FREQ has no scan dimension; its values are taken to be the last scan, number
			// 2.
			int s = vsFreqOnly ? 2 : (int) domain[1 - freqDim][i];
			assertEquals(type, data.freqForIndex(f), domain[freqDim][i], 1e-4);
			assertEquals(type, data.getSSforScan(s, false)[f], values[i], 0);
			// Scans number from 1, hence s - 1. At f = 3, s = 2, both lookups must give 6.75.
			assertEquals(type, data.getSSforFreq(f, false)[s - 1], values[i], 0);
		}
		link.destroyVisualisation();
	}

	@Test
	public void eachTypeHandsItsDisplayTheScansValues() {
		SpectrumScanData data = twoScans();
		for (int i = 0; i < VisualisationLink.VIS_TYPES.length; i++) {
			assertHoldsTheScan(VisualisationLink.VIS_TYPES[i], data);
		}
		VisualisationLink link = new VisualisationLink(VisualisationLink.PLOT_3D);
		link.createVisualisation(twoScans());
		// The 3D plot's function maps the (frequency, scan number) pair to signal strength.
		assertEquals("((Frequency_MHz, Scan_Number) -> Signal_Strength)", String.valueOf((FunctionType) link.dataRef.getData().getType()));
		link.destroyVisualisation();
	}

	@Test
	public void startingUpWithNoDataThrowsOnlyNullPointerException() {
		VisualisationLink link = new VisualisationLink(VisualisationLink.SS_VS_FREQ);
		try {
			// A NullPointerException is caught and the test passes; any other exception propagates
			// and fails it. destroyVisualisation must still work afterwards.
			link.createVisualisation(null);
		} catch (NullPointerException expected) {
		}
		link.destroyVisualisation();
	}

	static JFrame shown(String title) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			// Only a showing frame with exactly this title counts, so disposed windows are
			// skipped.
			if (frames[i].isShowing() && title.equals(frames[i].getTitle())) return (JFrame) frames[i];
		}
		throw new AssertionError(title + " is not showing");
	}

	static String summary(JFrame frame) {
		return ((JLabel) TestEnv.find(frame.getContentPane(), new TestEnv.Match() {
			public boolean matches(Component c) {
				// Picks out the display's summary line, "N samples, range min to max".
				return c instanceof JLabel && ((JLabel) c).getText().contains("samples");
			}
		})).getText();
	}

	@Test
	public void tickedPlotsOpenWhenTheScanStartsAndFollowIt_andTheTreeOpensEachPlot() throws Exception {
		Main main = new Main();
		String[] ticked = { VisualisationLink.SS_VS_FREQ, VisualisationLink.IMAGE_PLOT };
		for (int i = 0; i < ticked.length; i++) {
			TestEnv.click((JCheckBox) TestEnv.button(main.getMainFrame().getScannerPanel(), ticked[i]));
		}
		TestEnv.startScan(main, 90, 91, 2).awaitFinished(30);
		SpectrumScanData data = (SpectrumScanData) TestEnv.treeNodes(main, 0).get(0);
		// Both min and max are doubles joined into a string as the summary does, so the expected
		// text has the same digits.
		double min = 16, max = 0;
		for (int s = 1; s <= 2; s++) {
			for (int f = 0; f <= 10; f++) {
				min = Math.min(min, data.getSSforScan(s, false)[f]);
				max = Math.max(max, data.getSSforScan(s, false)[f]);
			}
		}
		// The empty task only goes through TestEnv.onEdt, so that work queued ahead of it on the
		// event thread runs before the labels are read.
		TestEnv.onEdt(new Runnable() {
			public void run() {
			}
		});
		// The image plot covers both scans (22 samples) over the full range; the actual summary is
		// the failure message.
		assertTrue(summary(shown(VisualisationLink.IMAGE_PLOT)), summary(shown(VisualisationLink.IMAGE_PLOT)).contains("22 samples, range " + min + " to " + max));
		assertTrue(summary(shown(VisualisationLink.SS_VS_FREQ)).contains("11 samples"));
		for (int i = 0; i < ticked.length; i++) {
			// Closing these windows makes the later lookups find the windows opened from the tree.
			shown(ticked[i]).dispose();
		}

		final JTree tree = main.getMainFrame().getScanTree();
		for (int i = 0; i < VisualisationLink.VIS_TYPES.length; i++) {
			final int child = i;
			TestEnv.onEdt(new Runnable() {
				public void run() {
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
					// The first scan node sits two levels below the root; its children are taken
					// to be in VIS_TYPES order.
					DefaultMutableTreeNode scan = (DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0);
					TreePath path = new TreePath(((DefaultMutableTreeNode) scan.getChildAt(child)).getPath());
					// Expanding the parent makes the row visible, so getPathBounds returns its
					// bounds.
					tree.expandPath(path.getParentPath());
					java.awt.Rectangle row = tree.getPathBounds(path);
					// A click count of 2 inside the row acts as a double-click on the node.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, row.x + 5, row.y + 5, 2, false));
				}
			});
			JFrame plot = shown(VisualisationLink.VIS_TYPES[i]);
			assertTrue(summary(plot).contains("range " + min + " to " + max));
			JEditorPane info = (JEditorPane) TestEnv.find(plot.getContentPane(), TestEnv.ofType(JEditorPane.class));
			assertTrue(info.getText().contains("USyd Physics (A29) Roof"));
			JTextArea label = (JTextArea) TestEnv.find(plot.getContentPane(), TestEnv.ofType(JTextArea.class));
			assertEquals(data.getParameters().getPlotLabel(), label.getText());
			// Disposing the window lets the next iteration's lookup find the new one.
			plot.dispose();
		}
	}
}
