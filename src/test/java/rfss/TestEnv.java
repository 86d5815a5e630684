package rfss;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.config.Scan;
import rfss.data.config.ScanSettings;
import rfss.gui.ScannerPanel;
import rfss.receiver.test.ImaginaryReceiverSettings;

/**
 * What the tests share: a clean preferences root and home folder for each test JVM, and ways to
 * find and press the program's components on the Swing thread.
 */
public class TestEnv {

	/** Empties this JVM's preferences root and home folder; call before any program class is used. */
	public static void clean() {
		delete(new File(System.getProperty("java.util.prefs.userRoot")));
		delete(new File(System.getProperty("user.home")));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** What the preferences node (e.g. "rfss/receiver/winradio") holds on disk. */
	public static String storedPreferences(String node) throws java.io.IOException {
		return new String(java.nio.file.Files.readAllBytes(new File(System.getProperty("java.util.prefs.userRoot"),
				".java/.userPrefs/" + node + "/prefs.xml").toPath()), "UTF-8");
	}

	public static File dataDir() {
		return new File(Main.RFSS_DATA_DIR_DEFAULT);
	}

	public interface Match {
		boolean matches(Component c);
	}

	public static Match ofType(final Class type) {
		return new Match() {
			public boolean matches(Component c) {
				return type.isInstance(c);
			}
		};
	}

	/** All components under the container, in tree order, that the match accepts. */
	public static List findAll(Container container, Match match) {
		List found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (match.matches(children[i])) found.add(children[i]);
			if (children[i] instanceof Container) found.addAll(findAll((Container) children[i], match));
		}
		return found;
	}

	public static Component find(Container container, Match match) {
		List found = findAll(container, match);
		if (found.isEmpty()) throw new AssertionError("no such component in " + container.getName());
		return (Component) found.get(0);
	}

	public static AbstractButton button(Container container, final String text) {
		return (AbstractButton) find(container, new Match() {
			public boolean matches(Component c) {
				return c instanceof AbstractButton && text.equals(((AbstractButton) c).getText());
			}
		});
	}

	public static JMenuItem menuItem(JFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void click(final AbstractButton button) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Clicks without waiting, for a button that opens a modal dialog. */
	public static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Waits for a showing dialog with the title, or returns null after five seconds. */
	public static JDialog waitForDialog(String title) throws InterruptedException {
		for (int tries = 0; tries < 50; tries++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing() && title.equals(((JDialog) windows[i]).getTitle())) {
					return (JDialog) windows[i];
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The message of an option pane dialog. */
	public static String message(JDialog dialog) {
		return String.valueOf(((JOptionPane) find(dialog.getContentPane(), ofType(JOptionPane.class))).getMessage());
	}

	/** Offers the scan in the ScannerPanel, presses Start Scan and returns a watcher of the scan. */
	public static Watcher startScan(Main main, double start, double stop, int scans) throws Exception {
		awaitIdle(main);
		ScannerPanel panel = main.getMainFrame().getScannerPanel();
		panel.scanSettingsAdded(new ScanSettings(new Scan(new Date(), scans, start, stop, 0.1, 100, 0), new ImaginaryReceiverSettings("WFM")));
		Watcher watcher = new Watcher();
		main.getScanner().addSpectrumScanDataListener(watcher);
		click(button(panel, "Start Scan"));
		return watcher;
	}

	/** Chooses the receiver in the ScannerPanel. */
	public static void chooseReceiver(Main main, final String name) throws Exception {
		final JComboBox receivers = (JComboBox) find(main.getMainFrame().getScannerPanel(), new Match() {
			public boolean matches(Component c) {
				return c instanceof JComboBox && "AOR-AR-3000A".equals(((JComboBox) c).getItemAt(0));
			}
		});
		onEdt(new Runnable() {
			public void run() {
				receivers.setSelectedItem(name);
			}
		});
	}

	/** Waits for the scanner to end its last scan; it tells of the end just before it is free. */
	public static void awaitIdle(Main main) throws InterruptedException {
		for (int tries = 0; tries < 50 && main.getScanner().isCurrentlyScanning(); tries++) {
			Thread.sleep(100);
		}
		if (main.getScanner().isCurrentlyScanning()) throw new AssertionError("the scanner is still scanning");
	}

	/** The user objects under the tree's scans (0) or scan settings (1) folder, newest first. */
	public static List treeNodes(Main main, int folder) throws Exception {
		onEdt(new Runnable() {
			public void run() {
			}
		});
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) main.getMainFrame().getScanTree().getModel().getRoot();
		List objects = new ArrayList();
		for (int i = root.getChildAt(folder).getChildCount() - 1; i >= 0; i--) {
			objects.add(((DefaultMutableTreeNode) root.getChildAt(folder).getChildAt(i)).getUserObject());
		}
		return objects;
	}

	/** Records what a data source reports. */
	public static class Watcher implements SpectrumDataSourceListener {
		public final List events = new ArrayList();
		public final List data = new ArrayList();
		public final CountDownLatch finished = new CountDownLatch(1);
		public final CountDownLatch secondScan = new CountDownLatch(1);
		public final List errors = new ArrayList();

		public synchronized void newSpectrumData(SpectrumData d, int scanPercent, int totalPercent) {
			data.add(d);
			if (d.getSpectrumIteration() == 2) secondScan.countDown();
		}

		public synchronized void scanWaiting(DataSource source, long delayMillis) {
			events.add("waiting");
		}

		/** Moves to the end of the source's listeners, so it is told of each event after the program. */
		public synchronized void scanStarted(DataSource source) {
			events.add("started");
			source.removeSpectrumScanDataListener(this);
			source.addSpectrumScanDataListener(this);
		}

		public synchronized void scanFinished(DataSource source) {
			events.add("finished");
			source.removeSpectrumScanDataListener(this);
			finished.countDown();
		}

		public synchronized void scanError(Exception exception) {
			errors.add(exception);
		}

		public void awaitFinished(int seconds) throws InterruptedException {
			if (!finished.await(seconds, TimeUnit.SECONDS)) throw new AssertionError("the scan did not finish: " + events);
		}
	}
}
