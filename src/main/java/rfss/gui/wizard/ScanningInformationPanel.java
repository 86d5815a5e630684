/*
 * Offers two radio buttons, run the scan now or only save its settings, and keeps the choice in
 * user Preferences under RUN_SCAN_FROM_WIZARD_KEY. initComponents restores the stored choice,
 * defaulting to run, before attaching listeners. After that, every ChangeEvent from either button
 * calls updateData, which writes the current choice back, and the constructor calls it once so the
 * preference is written even if the user changes nothing.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lets the user choose whether to run the scan now or only save the scan settings.
 */
public class ScanningInformationPanel extends SpectrumScanWizardPanel
		implements ChangeListener {

	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Preference property that holds whether the 'Run Scan' option was selected.
	 */
	public static final String RUN_SCAN_FROM_WIZARD_KEY = "RunScanFromWizard";
	/**
	 * One preferences node for this package, shared by every instance of the panel.
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(ScanningInformationPanel.class);

	private javax.swing.JPanel informationPanel;

	private JRadioButton runScanNowRB;
	private JRadioButton saveScanForLaterRB;

	public ScanningInformationPanel() {
		TITLE = "Spectrum Scan Status...";

		initComponents();
		updateData(false);
	}

	/**
	 * Stores runScanNow() and always returns true; the argument only goes to the superclass.
	 */
	public boolean updateData(boolean showErrorMessage) {
		super.updateData(showErrorMessage);

		prefs.putBoolean(RUN_SCAN_FROM_WIZARD_KEY, runScanNow());

		return true;
	}

	public boolean runScanNow() {
		return runScanNowRB.isSelected();
	}

	/**
	 * ChangeEvents also fire for rollover and press, so the preference may be rewritten several
	 * times per click; each write stores whatever is selected at that moment.
	 */
	public void stateChanged(ChangeEvent e) {
		updateData(false);
	}

	private void initComponents() {

		this.informationPanel = new javax.swing.JPanel();
		GridBagConstraints gridBagConstraints;

		setLayout(new GridBagLayout());

		int rowMain = 0;

		runScanNowRB = new JRadioButton("Run Scan");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = rowMain;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(runScanNowRB, gridBagConstraints);

		rowMain++;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = rowMain;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 14, 4, 4);
		// The information panel sits between the two buttons, indented 14 pixels, and takes the
		// spare width.
		add(informationPanel, gridBagConstraints);

		rowMain++;
		saveScanForLaterRB = new JRadioButton("Save Scan Settings only");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = rowMain;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(saveScanForLaterRB, gridBagConstraints);

		// Both buttons are set from the stored flag before grouping, so exactly one starts
		// selected; the ButtonGroup then keeps them exclusive.
		runScanNowRB.setSelected(prefs.getBoolean(RUN_SCAN_FROM_WIZARD_KEY, true));
		saveScanForLaterRB.setSelected(!runScanNowRB.isSelected());

		ButtonGroup runNowOrLater = new ButtonGroup();
		runNowOrLater.add(runScanNowRB);
		runNowOrLater.add(saveScanForLaterRB);

		// Listeners are added last, so restoring the initial selection above triggers no
		// updateData.
		runScanNowRB.addChangeListener(this);
		saveScanForLaterRB.addChangeListener(this);
	}
}
