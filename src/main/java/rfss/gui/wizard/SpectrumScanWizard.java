package rfss.gui.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.Scan;
import rfss.data.config.ScanSettings;
import rfss.gui.Icons;

/**
 * Frame that steps through the core panels in array order with Back, Next, Finish, Cancel and
 * Help, and disables the main scanner panel while it is shown.
 */
public class SpectrumScanWizard extends JFrame implements ActionListener, WindowListener {
	private Logger logger = Logger.getLogger(getClass().getName()); // LOGGING

	private static final String BACK = "< Back";
	private static final String NEXT = "Next >";
	private static final String FINISH = "Finish";
	private static final String CANCEL = "Cancel";
	private static final String HELP = "Help";

	/**
	 * Loaded once, when the class is initialised, from the classpath and shared by every wizard
	 * instance.
	 */
	private static final ImageIcon leftImageIcon = new ImageIcon(SpectrumScanWizard.class.getClassLoader().getResource("rfss/gui/images/SpectrumScanWizard.gif"));

	private Main main;

	/**
	 * The array order is the page order, and setCurrCorePanel enables Back and Next from positions
	 * in it.
	 */
	private SpectrumScanWizardPanel[] corePanels;

	// each of the core panels
	private ScanConditionsPanel scanConditionsPanel;
	private ScanSettingsPanel scanSettingsPanel;
	private ScanningInformationPanel scanInfoPanel;

	// index of the current core panel
	private int currentCoreIndex;

	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton backButton;
	private javax.swing.JButton nextButton;
	private javax.swing.JButton finishButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton helpButton;
	private javax.swing.JPanel mainPanel;
	private javax.swing.JLabel leftImage;
	private javax.swing.JPanel titlePanel;
	private javax.swing.JLabel title;
	private javax.swing.JPanel corePanelParent;
	private javax.swing.JSeparator jSeparator1;

	public SpectrumScanWizard(Main main) {
		super();

		setIconImage(Icons.receiverFrameIcon.getImage());

		setTitle("Spectrum Scan Wizard");

		// Checked here because show, hide and finish all dereference main.
		if (main == null) {
			throw new NullPointerException("Main is null");
		}
		this.main = main;

		scanConditionsPanel = new ScanConditionsPanel();
		scanSettingsPanel = new ScanSettingsPanel();
		scanInfoPanel = new ScanningInformationPanel();

		// set up core panels
		corePanels = new SpectrumScanWizardPanel[] {
			scanConditionsPanel,
			scanSettingsPanel,
			scanInfoPanel,
		};

		// Must be set before initComponents, which indexes corePanels with it to pick the first
		// page and title.
		currentCoreIndex = 0;
		initComponents();
	}

	private void initComponents() {
		buttonPanel = new JPanel();
		backButton = new JButton();
		nextButton = new JButton();
		finishButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		mainPanel = new JPanel();
		leftImage = new JLabel();
		titlePanel = new JPanel();
		title = new JLabel();
		corePanelParent = new JPanel();
		jSeparator1 = new JSeparator();

		setName("Spectrum Scan Wizard");
		setResizable(false);
		// The close box goes through windowClosing and cancel, and hide re-enables the scanner
		// panel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		backButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		backButton.setText(BACK);
		backButton.setActionCommand(BACK);
		backButton.addActionListener(this);

		// The wizard starts on index 0, where there is nothing to go back to.
		backButton.setEnabled(false);
		buttonPanel.add(backButton);

		nextButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		nextButton.setText(NEXT);
		nextButton.setActionCommand(NEXT);
		nextButton.addActionListener(this);

		buttonPanel.add(nextButton);

		finishButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		finishButton.setText(FINISH);
		finishButton.setActionCommand(FINISH);
		finishButton.addActionListener(this);

		buttonPanel.add(finishButton);

		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setText(CANCEL);
		cancelButton.setActionCommand(CANCEL);
		cancelButton.addActionListener(this);

		buttonPanel.add(cancelButton);

		helpButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		helpButton.setText(HELP);
		helpButton.setActionCommand(HELP);
		helpButton.addActionListener(this);

		// Its handler only logs, so it stays disabled.
		helpButton.setEnabled(false);
		buttonPanel.add(helpButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.setMaximumSize(new java.awt.Dimension(204, 404));
		leftImage.setIcon(leftImageIcon);
		mainPanel.add(leftImage, BorderLayout.WEST);

		titlePanel.setLayout(new GridBagLayout());

		title.setFont(new Font("Arial", Font.PLAIN, 18));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 10);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		titlePanel.add(title, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;

		title.setText(corePanels[currentCoreIndex].getTitle());
		corePanelParent.add(corePanels[currentCoreIndex]);
		titlePanel.add(corePanelParent, gridBagConstraints1);

		mainPanel.add(titlePanel, BorderLayout.CENTER);
		mainPanel.add(jSeparator1, BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Every page gets the same 450x350 preferred size, so pack() keeps the frame the same size
		// on every page.
		java.awt.Dimension prefSize = new java.awt.Dimension(450, 350);
		for (int i = 0; i < corePanels.length; i++) {
			JPanel panel = corePanels[i];
			panel.setPreferredSize(prefSize);
		}

		pack();
	}

	// extend method in order to reset the dialog first
	public void show() {
		// The scanner panel stays disabled until hide() runs.
		main.getMainFrame().getScannerPanel().setEnabled(false);

		// center on screen
		SwingUtils.centerOnScreen(this);

		// reset the dialog first
		reset();

		// reset() runs first, so the wizard always opens on the first page.
		super.show();
	}

	// extend method in order to enable the background scanner panel again
	public void hide() {
		main.getMainFrame().getScannerPanel().setEnabled(true);

		super.hide();
	}

	/**
	 * Sets all internal components to their default states.
	 */
	public void reset() {
		// set the current core panel to the first one if not already
		setCurrCorePanel(0);

		// reset() only restores Finish, because setCurrCorePanel changes only Back and Next.
		finishButton.setEnabled(true);
		logger.log(Level.INFO, "Resetting ScanSettings Wizard");
	}

	public ScanConditionsPanel getScanConditionsPanel() {
		return scanConditionsPanel;
	}

	/**
	 * Move onto the previous Panel but only if this panel allows the move.
	 */
	private void backButtonActionPerformed() {
		logger.log(Level.FINE, "Back");
		// At index 0 Back is disabled. A move to index -1 would throw in setCurrCorePanel after
		// the panel has already been told it is being left.
		if (leaveCurrCorePanel()) {
			setCurrCorePanel(currentCoreIndex - 1);
		}
		else {
			logger.log(Level.INFO, "Not allowed to leave the current panel");
		}
	}

	/**
	 * Leave the current panel, but only if this panel allows it.
	 */
	private void nextButtonActionPerformed() {
		logger.log(Level.FINE, "Next");
		if (leaveCurrCorePanel()) {
			setCurrCorePanel(currentCoreIndex + 1);
		}
		else {
			logger.log(Level.INFO, "Not allowed to leave the current panel");
		}
	}

	/**
	 * do the necessary tasks to generate the selected object.
	 */
	private void finishButtonActionPerformed() {
		// only leave this panel if it is verified to be correct
		if (leaveCurrCorePanel()) {
			// The saved settings come from the Scan and ReceiverSettings defaults. They are
			// written to disk before the tree is told about them.
			Scan defaultScan = Scan.getDefaults();
			ReceiverSettings recSettings = ReceiverSettings.getDefaults();
			ScanSettings scanSettings = new ScanSettings(defaultScan, recSettings);

			// add and save it to the tree
			scanSettings.saveToDisk();
			main.getMainFrame().getScanTree().scanSettingsAdded(scanSettings);

			// run scan now?
			if (scanInfoPanel.runScanNow()) {
				// try and start up the scan
				if (!main.getMainFrame().getScannerPanel().startScan()) {
					// cannot start the scan, hence inform user
					JOptionPane.showMessageDialog(this, "Could not run the scan now because the scanner is busy. The Scan Settings have been saved so they can be run later.", "Scanner in use", JOptionPane.ERROR_MESSAGE);
				}
			}

			// close
			hide();

			//reset for next use
			reset();
		}
		// if not verified then do nothing
	}

	// cancel the dialog and leave it as is
	public void cancelButtonActionPerformed() {
		logger.log(Level.INFO, "Cancelling ScanSettings wizard");
		hide();
	}

	// help dialog
	private void helpButtonActionPerformed() {
		logger.log(Level.INFO, "GUI:help");
	}

	/**
	 * Validates the data of the current core panel and, if it is valid,
	 * notifies the panel that it is being left.
	 * @return true if the current panel may be left
	 */
	private boolean leaveCurrCorePanel() {
		logger.log(Level.FINE, "Leaving: corePanel " + currentCoreIndex);
		// updateData(true) validates and may show error messages. leavingPanel is called only when
		// validation passes.
		if (corePanels[currentCoreIndex].updateData(true)) {
			corePanels[currentCoreIndex].leavingPanel();
			return true;
		}
		return false;
	}

	/**
	 * The leavePanel() method is not called here for the previous panel since
	 * this is called by the objects calling this class.
	 * @param index index to core panel
	 */
	private void setCurrCorePanel(int index) {
		if ((index >= 0) && (index < corePanels.length)) {
			// The first page has nothing to go back to.
			if (index == 0) {
				backButton.setEnabled(false);
				nextButton.setEnabled(true);
			}
			else if (index == (corePanels.length - 1)) {
				backButton.setEnabled(true);
				nextButton.setEnabled(false);
			}
			else {
				backButton.setEnabled(true);
				nextButton.setEnabled(true);
			}

			// set the new currentCoreIndex
			corePanelParent.remove(corePanels[currentCoreIndex]);
			currentCoreIndex = index;
			corePanelParent.add(corePanels[currentCoreIndex]);

			// call the enteringPanel method
			corePanels[currentCoreIndex].enteringPanel();
			title.setText(corePanels[currentCoreIndex].getTitle());
			title.repaint();

			// Resizes the frame to fit the newly added panel.
			this.pack();
			this.repaint();
			logger.log(Level.FINE, "Setting new core panel: " + currentCoreIndex);
		}
		else {
			throw new IndexOutOfBoundsException("invalid index for core panel");
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e == null) {
			throw new NullPointerException("Action Event is null");
		}

		// == compares references. This only matches because each button's action command is set to
		// these same constants. Unknown commands are ignored.
		if (e.getActionCommand() == BACK) {
			backButtonActionPerformed();
		}
		else
		if (e.getActionCommand() == NEXT) {
			nextButtonActionPerformed();
		}
		else
		if (e.getActionCommand() == FINISH) {
			finishButtonActionPerformed();
		}
		else
		if (e.getActionCommand() == CANCEL) {
			cancelButtonActionPerformed();
		}
		else
		if (e.getActionCommand() == HELP) {
			helpButtonActionPerformed();
		}
	}

	public void windowOpened(WindowEvent e) {}

	/**
	 * Closing the window is equivalent to selecting the cancel button.
	 * @param e Window Event
	 */
	public void windowClosing(WindowEvent e) {
		cancelButtonActionPerformed();
	}

	public void windowClosed(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowActivated(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

}
