/*
 * Drives the main window's menu in one Main shared by all tests, each test opening a window from
 * the menu, acting on its widgets through TestEnv and checking both the screen and the stored
 * preferences. Swing changes go through TestEnv.onEdt, and clickLater is used where the test must
 * go on to wait for a dialog the click raises. The exit test runs a second JVM with its own
 * preference and home directories, since Exit ends the process.
 */
package rfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import rfss.data.config.Location;
import rfss.data.config.Operator;
import rfss.gui.AddLocationFrame;
import rfss.gui.preferences.ScanConditionsPanel;
import rfss.gui.AboutFrame;
import rfss.gui.MainFrame;
import rfss.gui.preferences.PreferencesFrame;

/**
 * Preferences, Add Location, About and Exit, each opened from the main window's menu.
 */
public class MainWindowTest {

	private static Main main;
	private static MainFrame frame;

	@BeforeClass
	public static void start() {
		TestEnv.clean();
		main = new Main();
		frame = main.getMainFrame();
	}

	static JFrame shownFrame(final Class type) {
		java.awt.Frame[] frames = java.awt.Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			// No polling: the frame must already be showing when this is called.
			if (type.isInstance(frames[i]) && frames[i].isShowing()) return (JFrame) frames[i];
		}
		throw new AssertionError(type.getName() + " is not showing");
	}

	static JComboBox locationBox(JFrame prefs) {
		return (JComboBox) TestEnv.find(prefs.getContentPane(), new TestEnv.Match() {
			public boolean matches(Component c) {
				// The combo is told apart by its first item being a Location and by being on
				// screen, so an empty box or one in a hidden panel is passed over.
				return c instanceof JComboBox && ((JComboBox) c).getItemAt(0) instanceof Location && c.isShowing();
			}
		});
	}

	/** Opens Preferences from the menu at the named node of its tree. */
	static PreferencesFrame openPreferencesAt(Main main, final String nodeName) throws Exception {
		TestEnv.click(TestEnv.menuItem(main.getMainFrame(), "Preferences..."));
		final PreferencesFrame prefs = (PreferencesFrame) shownFrame(PreferencesFrame.class);
		final JTree tree = (JTree) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(JTree.class));
		TestEnv.onEdt(new Runnable() {
			public void run() {
				// getRowCount is read on each pass, so rows added by expanding a node are visited
				// too and the whole tree is searched; when names repeat, the last match stays
				// selected.
				for (int row = 0; row < tree.getRowCount(); row++) {
					tree.expandRow(row);
					TreePath path = tree.getPathForRow(row);
					if (path.getLastPathComponent().toString().equals(nodeName)) tree.setSelectionPath(path);
				}
			}
		});
		return prefs;
	}

	@Test
	public void preferencesSaveTheChosenScanConditions() throws Exception {
		final PreferencesFrame prefs = openPreferencesAt(main, "Scan Conditions");
		final JComboBox locations = locationBox(prefs);
		TestEnv.onEdt(new Runnable() {
			public void run() {
				locations.setSelectedItem(new Location("Dickson College ACT", 0, 0));
			}
		});
		TestEnv.click(TestEnv.button(prefs.getContentPane(), "Save"));

		// Save both closes the frame and makes the chosen location the default, held in the
		// rfss/data/config preferences.
		assertFalse(prefs.isShowing());
		assertEquals("Dickson College ACT", Location.getDefault().getName());
		assertTrue(TestEnv.storedPreferences("rfss/data/config").contains("Dickson College ACT"));

		// reloading newer defaults into the open panel saves none of the older ones over them, and
		// the location cannot be typed over
		final ScanConditionsPanel panel = (ScanConditionsPanel) TestEnv.find(prefs.getContentPane(), TestEnv.ofType(ScanConditionsPanel.class));
		Location.saveDefaultLocation(new Location("Pymble", 151.14308, -33.74566));
		Operator.saveDefaultName("Newer Operator");
		TestEnv.onEdt(new Runnable() {
			public void run() {
				panel.enteringPanel();
			}
		});
		// These asserts read the defaults after enteringPanel, so they fail if the panel wrote its
		// older choice back.
		assertEquals("Newer Operator", Operator.getDefaultName());
		assertEquals("Pymble", Location.getDefault().getName());
		assertFalse(locations.isEditable());
	}

	static void enterLocation(AddLocationFrame add, final String name, final String longitude, final String latitude) throws Exception {
		// The first three text fields, in the order findAll meets them, are taken as name,
		// longitude and latitude.
		final java.util.List fields = TestEnv.findAll(add.getContentPane(), TestEnv.ofType(JTextField.class));
		TestEnv.onEdt(new Runnable() {
			public void run() {
				((JTextField) fields.get(0)).setText(name);
				((JTextField) fields.get(1)).setText(longitude);
				((JTextField) fields.get(2)).setText(latitude);
			}
		});
	}

	@Test
	public void addLocationJoinsTheListAndBothScanConditionsPanels() throws Exception {
		TestEnv.click(TestEnv.menuItem(frame, "Add Location..."));
		AddLocationFrame add = (AddLocationFrame) shownFrame(AddLocationFrame.class);

		// "%" separates a stored location's fields, so a name keeps none
		enterLocation(add, "Field%Site", "150.5", "-33.5");
		TestEnv.click(TestEnv.button(add.getContentPane(), "OK"));

		assertFalse(add.isShowing());
		// The '%' in the typed name is stored as a space, so the list holds "Field Site" at 150.5,
		// -33.5.
		assertTrue(Arrays.asList(Location.getLocationsList()).contains(new Location("Field Site", 150.5, -33.5)));
		PreferencesFrame prefs = openPreferencesAt(main, "Scan Conditions");
		// The new location comes first in the box, both in Preferences and, after Save, in the
		// scan wizard's own ScanConditionsPanel.
		assertEquals("Field Site", locationBox(prefs).getItemAt(0).toString());
		TestEnv.click(TestEnv.button(prefs.getContentPane(), "Save"));
		JComboBox wizardLocations = (JComboBox) TestEnv.find(main.getScanWizard().getScanConditionsPanel(), TestEnv.ofType(JComboBox.class));
		assertEquals("Field Site", wizardLocations.getItemAt(0).toString());
	}

	@Test
	public void lettersInACoordinateGiveTheErrorDialog() throws Exception {
		TestEnv.click(TestEnv.menuItem(frame, "Add Location..."));
		AddLocationFrame add = (AddLocationFrame) shownFrame(AddLocationFrame.class);
		int known = Location.getLocationsList().length;

		enterLocation(add, "Nowhere", "east", "-33.5");
		// clickLater lets the test go on to waitForDialog while the Error dialog raised by OK is
		// up.
		TestEnv.clickLater(TestEnv.button(add.getContentPane(), "OK"));
		JDialog error = TestEnv.waitForDialog("Error");
		assertNotNull(error);
		assertTrue(TestEnv.message(error).startsWith("Could not add Location"));
		TestEnv.click(TestEnv.button(error.getContentPane(), "OK"));

		// The failed add leaves the window open and the list length unchanged; Cancel then closes
		// it so later tests do not find it with shownFrame.
		assertTrue(add.isShowing());
		assertEquals(known, Location.getLocationsList().length);
		TestEnv.click(TestEnv.button(add.getContentPane(), "Cancel"));
	}

	@Test
	public void aboutShowsTheTextAndTheVersion() throws Exception {
		TestEnv.click(TestEnv.menuItem(frame, "About"));
		// The title carries the program name and version, the same version the exit test expects
		// in the stored preferences.
		AboutFrame about = (AboutFrame) shownFrame(AboutFrame.class);
		assertEquals("Spectrum Scanner 4.20.128", about.getTitle());
		JEditorPane text = (JEditorPane) TestEnv.find(about.getContentPane(), TestEnv.ofType(JEditorPane.class));
		assertTrue(text.getText().contains("RF Spectrum Scanner"));
		TestEnv.click(TestEnv.button(about.getContentPane(), "OK"));
		assertFalse(about.isShowing());
	}

	/** Started in its own JVM by the exit test: starts the program and chooses File > Exit. */
	public static class ExitFromMenu {
		/**
		 * Runs in the child JVM; the menu click alone must end the process, and the parent reads
		 * the exit code.
		 */
		public static void main(String[] args) throws Exception {
			TestEnv.click(TestEnv.menuItem(new Main().getMainFrame(), "Exit"));
		}
	}

	@Test
	public void exitEndsTheProgramAndSavesThePreferences() throws Exception {
		File dir = Files.createTempDirectory("rfss-exit").toFile();
		// The child runs the same java and class path, but java.util.prefs.userRoot and user.home
		// point into the temp directory, so its preferences never touch this JVM's and can be read
		// as a file afterwards.
		Process program = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.util.prefs.userRoot=" + dir + "/prefs", "-Duser.home=" + dir + "/home",
				"-cp", System.getProperty("java.class.path"), ExitFromMenu.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
		// Up to 60 seconds for Exit to end the child; an exit code of 0 means it ended normally.
		assertTrue(program.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, program.exitValue());
		// The file-based preferences keep the rfss node under .java/.userPrefs in the chosen root.
		String saved = new String(Files.readAllBytes(new File(dir, "prefs/.java/.userPrefs/rfss/prefs.xml").toPath()), "UTF-8");
		assertTrue(saved.contains("\"SpectrumScannerVersion\" value=\"4.20.128\""));
	}
}
