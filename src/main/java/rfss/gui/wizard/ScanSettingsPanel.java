/*
 * Shows and edits the receiver and scan parameters of the wizard's scan settings step, and
 * estimates how long the scan will take. The constructor builds the widgets, fills them from the
 * stored Scan and ReceiverSettings defaults through enteringPanel, and only then attaches focus
 * listeners. updateData reads the widgets back, saves the receiver settings, parses the numeric
 * fields into a new Scan, checks its frequency range and stores it as the new default. Leaving any
 * numeric field calls focusLost, which parses the same fields again to refresh the two time
 * estimate labels.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Scan;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;
import rfss.util.Formatters;

/**
 * This class creates the gui interface for configuration scanner parameters.
 * 
 * @see rfss.data.config.Scan
 * @see rfss.data.config.ReceiverSettings
 */
public class ScanSettingsPanel extends SpectrumScanWizardPanel implements
		FocusListener {

	/**
	 * Logs at INFO on success and on parse failure, at WARNING with the exception when the
	 * receiver check fails, and at FINE while estimates cannot be computed.
	 */
	private Logger logger = Logger.getLogger(getClass().getName());

	private javax.swing.JLabel scanNameLbl;
	private javax.swing.JTextField scanNameTF;

	private javax.swing.JLabel recModeLbl;
	/**
	 * Filled by setReceiverSettings with the modes the configured receiver supports; its selected
	 * item is written back as the receiver mode in updateData.
	 */
	private javax.swing.JComboBox recModeCB;

	private javax.swing.JLabel recAttenlbl;
	/**
	 * Holds exactly the strings "Off" and "On"; both updateData and setReceiverSettings depend on
	 * these spellings.
	 */
	private javax.swing.JComboBox recAttenCB;

	private javax.swing.JLabel startFLabel;
	private javax.swing.JLabel stopFLabel;
	private javax.swing.JLabel incrementLabel;
	private javax.swing.JLabel sampleTimeLabel;
	private javax.swing.JLabel spectrumIterLabel;
	private javax.swing.JLabel spectrumDelayLabel;

	/**
	 * Start, stop and increment are parsed as doubles (labelled MHz), sample time and scan count
	 * as ints, and delay as a double labelled in hours; a value such as "1.5" in an int field
	 * makes parsing fail.
	 */
	private javax.swing.JTextField startFTxtField;
	private javax.swing.JTextField stopFTxtField;
	private javax.swing.JTextField incrementTxtField;
	private javax.swing.JTextField sampleTimeTxtField;
	private javax.swing.JTextField spectrumIterTxtField;
	private javax.swing.JTextField spectrumDelayTxtField;

	private javax.swing.JLabel msLabel0;
	private javax.swing.JLabel hrsLabel;
	private javax.swing.JLabel mHzLabel0;
	private javax.swing.JLabel mHzLabel1;
	private javax.swing.JLabel mHzLabel2;

	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JLabel timeRemLabel;
	private javax.swing.JLabel totalTimeRemLabel;
	/**
	 * Hold the formatted estimates written by focusLost; they show "00:00.00" until the first
	 * successful parse.
	 */
	private javax.swing.JLabel eachSpectrumTime;
	private javax.swing.JLabel allSpectrumsTime;

	/**
	 * initComponents must run first, because enteringPanel writes into the text fields and combo
	 * boxes, which are null until they are created.
	 */
	public ScanSettingsPanel() {
		TITLE = "Scan Settings";

		initComponents();
		enteringPanel();

		// Listeners are attached after the defaults are shown; from here on, each time a numeric
		// field loses focus the estimates are recomputed.
		initListeners();
	}

	/** Returns true if the JComboBox that is passed in is 'On' */
	private boolean isComboBoxOn(JComboBox cb) {
		String sel = (String) cb.getSelectedItem();
		return sel.equals("On");
	}

	/**
	 * This method update the scan and receiverSettings from the values entered into the GUI. The new
	 *         settings are saved as the defaults
	 * @param showErrMsg -
	 *            aregument determines if an error message should be displayed to the user if something goes
	 *            wrong
	 * @return boolean true if the data was set succesfully
	 */
	public boolean updateData(boolean showErrMsg) {
		// The superclass update runs before any widget is read.
		super.updateData(showErrMsg);

		// -- update ReceiverSettings
		ReceiverSettings recSettings = ReceiverSettings.getDefaults();

		// The mode is taken as the combo box's text, which is one of the strings
		// setReceiverSettings loaded from the receiver.
		recSettings.setMode(recModeCB.getSelectedItem().toString());

		// Compares against the "On" item created in initComponents; anything else, including
		// "Off", turns the attenuator off.
		if (recAttenCB.getSelectedItem().toString().equals("On"))
			recSettings.setAttenuator(true);
		else
			recSettings.setAttenuator(false);

		// Echoes the settings as XML to standard output in addition to the logger.
		System.out.println(" Saving ReceiverSettings: "
				+ recSettings.toXMLString());
		// Receiver settings are saved before the scan fields are parsed, so a bad scan entry still
		// leaves the new mode and attenuator stored as defaults.
		recSettings.saveAsDefaults();

		// -- update ScanSettings
		try {
			// The label comes from the name field and the date is the current time; argument order
			// is iterations, start, stop, increment, sample time, delay. A blank or non-numeric
			// field such as "" or "12a" makes parseInt or parseDouble throw NumberFormatException,
			// which skips every step below.
			Scan newScanSettings = new Scan(scanNameTF.getText(), new Date(),
					Integer.parseInt(spectrumIterTxtField.getText()),
					Double.parseDouble(startFTxtField.getText()), Double
							.parseDouble(stopFTxtField.getText()),
					Double.parseDouble(incrementTxtField.getText()), Integer
							.parseInt(sampleTimeTxtField.getText()), Double
							.parseDouble(spectrumDelayTxtField.getText()));

			// The range is checked against the receiver defaults fetched again here, after the
			// save above; a ReceiverException raised in this block means the scan is neither
			// displayed nor saved.
			newScanSettings.validateFrequencyRange(ReceiverSettings
					.getDefaults());

			// Writes the parsed values back into the fields, so they show what the new Scan
			// reports for each value.
			setScan(newScanSettings);

			// Stored only after parsing and the range check both succeed, so input that fails
			// either never becomes the default scan.
			newScanSettings.saveAsDefaults();

			logger.log(Level.INFO, "ScanSettings successfully entered.");
			return true;

		} catch (NumberFormatException e) {
			// On either failure the fields keep the user's text, and the dialog appears only when
			// showErrMsg is true, so callers can validate silently.
			logger.log(Level.INFO, "ScanSettings invalid.");
			if (showErrMsg)
				JOptionPane
						.showMessageDialog(this, "Invalid Parameters" + "\n\t"
								+ e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
			return false;

		} catch (ReceiverException e) {
			// Logged at WARNING with the stack trace, unlike parse failures, which are logged
			// without the exception.
			logger.log(Level.WARNING, "An exception occurred", e);
			if (showErrMsg)
				JOptionPane
						.showMessageDialog(this, "Invalid Parameters" + "\n\t"
								+ e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * This method is called whenever this panel is entered into the wizard. The default settings are retrieved
	 *         and set into the GUI for display
	 */
	public void enteringPanel() {
		// The two setters touch separate widgets (text fields versus combo boxes), so their order
		// does not change what is shown.
		setScan(Scan.getDefaults());
		setReceiverSettings(ReceiverSettings.getDefaults());
	}

	/**
	 * This method takes a ReceiverSettings object and sets the receiver attribute fields displayed in the GUI.
	 */
	private void setReceiverSettings(ReceiverSettings recSettings) {

		// -- Display Mode
		String[] newModesList = ReceiverFactory.getReceiver(
				recSettings.getReceiverName()).getSupportedModes();

		// The mode list is rebuilt from the receiver named in the settings on every call; clearing
		// it first keeps entries from a previous receiver or call from piling up.
		recModeCB.removeAllItems();
		for (int i = 0; i < newModesList.length; i++) {
			String mode = newModesList[i];
			recModeCB.addItem(mode);
		}
		// For this non-editable combo box a mode missing from the new list leaves the selection
		// unchanged, which after the rebuild is the first supported mode the loop added.
		recModeCB.setSelectedItem(recSettings.getMode());

		// -- Display Attenuator option
		if (recSettings.isAttenuatorOn())
			recAttenCB.setSelectedItem("On");
		else
			recAttenCB.setSelectedItem("Off");
	}

	/**
	 * This method takes a Scan object and sets the various scanner attribute fields to be displayed in the GUI
	 * interface.
	 */
	protected void setScan(Scan scanSettings) {
		// Each numeric value becomes text through string concatenation in Java's default number
		// format; these are the same fields updateData later parses.
		scanNameTF.setText(scanSettings.getLabel());
		startFTxtField.setText(scanSettings.getStartFrequency() + "");
		stopFTxtField.setText(scanSettings.getStopFrequency() + "");
		incrementTxtField.setText(scanSettings.getFrequencyIncrement() + "");
		sampleTimeTxtField.setText(scanSettings.getDwellPerIncrement() + "");
		spectrumIterTxtField.setText(scanSettings.getNumberOfScans() + "");
		spectrumDelayTxtField.setText(scanSettings.getDwellPerScan() + "");
	}

	/**
	 * This method add FocusEvent listeners to some of the textfields in the GUI.
	 */
	private void initListeners() {
		// Only the six numeric fields get listeners; focusLost never reads the name field, so it
		// is left out.
		startFTxtField.addFocusListener(this);
		stopFTxtField.addFocusListener(this);
		sampleTimeTxtField.addFocusListener(this);
		spectrumIterTxtField.addFocusListener(this);
		spectrumDelayTxtField.addFocusListener(this);
		incrementTxtField.addFocusListener(this);
	}

	/**
	 * Builds every widget and lays them out on one GridBagLayout: column 0 holds captions, column
	 * 1 inputs or values, column 2 unit labels. The local row counter is incremented after each
	 * line, so inserting a line only needs its own row++ and later lines shift down. Rows run:
	 * name, mode, attenuator, start, stop, increment, dwell, number of scans, delay, separator,
	 * each-spectrum estimate, all-spectrums estimate.
	 */
	private void initComponents() {
		this.scanNameLbl = new javax.swing.JLabel();
		this.scanNameTF = new javax.swing.JTextField();
		this.recModeLbl = new javax.swing.JLabel();
		this.recAttenlbl = new javax.swing.JLabel();
		this.recModeCB = new javax.swing.JComboBox();
		// The first item, "Off", is selected until setReceiverSettings picks the stored value.
		this.recAttenCB = new javax.swing.JComboBox(new String[] { "Off", "On" });
		this.startFLabel = new javax.swing.JLabel();
		this.stopFLabel = new javax.swing.JLabel();
		this.incrementLabel = new javax.swing.JLabel();
		this.sampleTimeLabel = new javax.swing.JLabel();
		this.spectrumIterLabel = new javax.swing.JLabel();
		this.spectrumDelayLabel = new javax.swing.JLabel();
		// Start and stop fields ask for eight columns; the other numeric fields take their width
		// from horizontal fill.
		this.stopFTxtField = new javax.swing.JTextField(8);
		this.incrementTxtField = new javax.swing.JTextField();
		this.sampleTimeTxtField = new javax.swing.JTextField();
		this.spectrumIterTxtField = new javax.swing.JTextField();
		this.spectrumDelayTxtField = new javax.swing.JTextField();
		this.startFTxtField = new javax.swing.JTextField(8);
		this.msLabel0 = new javax.swing.JLabel();
		this.hrsLabel = new javax.swing.JLabel();
		this.mHzLabel0 = new javax.swing.JLabel();
		this.mHzLabel1 = new javax.swing.JLabel();
		this.mHzLabel2 = new javax.swing.JLabel();
		this.jSeparator2 = new javax.swing.JSeparator();
		this.timeRemLabel = new javax.swing.JLabel();
		this.totalTimeRemLabel = new javax.swing.JLabel();
		this.eachSpectrumTime = new javax.swing.JLabel();
		this.allSpectrumsTime = new javax.swing.JLabel();
		GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		int row = 0;

		this.scanNameLbl.setText("Scan Settings Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(4, 14, 4, 4);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.weightx = 1.0;
		// weighty takes the row counter, so it is 0 on this first row and 1 on the receiver mode
		// row below.
		gridBagConstraints.weighty = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.scanNameLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.scanNameTF, gridBagConstraints);

		row++;

		this.recModeLbl.setText("Receiver Mode");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(4, 14, 4, 4);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.recModeLbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.recModeCB, gridBagConstraints);

		row++;

		this.recAttenlbl.setText("Receiver RF Attenuator");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 14, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.recAttenlbl, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.recAttenCB, gridBagConstraints);

		row++;

		this.startFLabel.setText("Start Frequency");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.startFLabel, gridBagConstraints);

		// Numbers are right-aligned in every numeric field.
		this.startFTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.startFTxtField, gridBagConstraints);

		this.mHzLabel0.setText("MHz");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.mHzLabel0, gridBagConstraints);

		row++;

		this.stopFLabel.setText("Stop Frequency");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.stopFLabel, gridBagConstraints);

		this.stopFTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.stopFTxtField, gridBagConstraints);

		this.mHzLabel1.setText("MHz");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.mHzLabel1, gridBagConstraints);

		row++;

		this.incrementLabel.setText("Frequencey Increment");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.incrementLabel, gridBagConstraints);

		this.incrementTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.incrementTxtField, gridBagConstraints);

		this.mHzLabel2.setText("MHz");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.mHzLabel2, gridBagConstraints);

		row++;

		this.sampleTimeLabel.setText("Dwell (ms/increment)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.sampleTimeLabel, gridBagConstraints);

		this.sampleTimeTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.sampleTimeTxtField, gridBagConstraints);

		this.msLabel0.setText("ms");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.msLabel0, gridBagConstraints);

		row++;

		this.spectrumIterLabel.setText("Number of Scans");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.spectrumIterLabel, gridBagConstraints);

		this.spectrumIterTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.spectrumIterTxtField, gridBagConstraints);

		// The scan count row has no unit label, so column 2 is empty there.
		row++;
		this.spectrumDelayLabel.setText("Delay between Scans");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.spectrumDelayLabel, gridBagConstraints);

		this.spectrumDelayTxtField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(this.spectrumDelayTxtField, gridBagConstraints);

		this.hrsLabel.setText("Hours");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = row;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.hrsLabel, gridBagConstraints);

		row++;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		// gridwidth 4 lets the separator span all three columns used above.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 12, 5, 12);
		add(this.jSeparator2, gridBagConstraints);

        row++;
		this.timeRemLabel.setText("Each Spectrum");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.timeRemLabel, gridBagConstraints);

		// Placeholder text shown until focusLost computes a real estimate; the tooltip keeps this
		// placeholder, as focusLost sets only the text.
		this.eachSpectrumTime.setText("00:00.00");
		eachSpectrumTime.setToolTipText("00:00.00");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.eachSpectrumTime, gridBagConstraints);

        row++;
		this.totalTimeRemLabel.setText("All Spectrums");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(1, 14, 1, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(this.totalTimeRemLabel, gridBagConstraints);

		// Same placeholder as the each-spectrum value, without a tooltip.
		this.allSpectrumsTime.setText("00:00.00");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(this.allSpectrumsTime, gridBagConstraints);

	}

	/**
	 * Overrides the panel's setEnabled but only toggles the six numeric fields; the name field,
	 * both combo boxes and the panel's own enabled state are left as they are.
	 */
	public void setEnabled(boolean b) {
		startFTxtField.setEnabled(b);
		stopFTxtField.setEnabled(b);
		incrementTxtField.setEnabled(b);
		sampleTimeTxtField.setEnabled(b);
		spectrumIterTxtField.setEnabled(b);
		spectrumDelayTxtField.setEnabled(b);
	}

	/**
	 * Shows the time estimates for the scan as the fields stand; while a field does not parse the
	 * last estimates stay.
	 */
	public void focusLost(FocusEvent e) {
		// Uses the Scan constructor without a label, since the name plays no part in the
		// estimates, and runs no frequency range check, so estimates appear even for a range that
		// updateData would reject.
		try {
			Scan scan = new Scan(new Date(), Integer.parseInt(spectrumIterTxtField.getText()),
					Double.parseDouble(startFTxtField.getText()), Double.parseDouble(stopFTxtField.getText()),
					Double.parseDouble(incrementTxtField.getText()), Integer.parseInt(sampleTimeTxtField.getText()),
					Double.parseDouble(spectrumDelayTxtField.getText()));
			// The estimates are ints boxed to Integer for Formatters.timeFormat; the values come
			// from the Scan, not from arithmetic in this panel.
			eachSpectrumTime.setText(Formatters.timeFormat.format(Integer.valueOf(scan.getEstimatedEachSpectrumTime())));
			allSpectrumsTime.setText(Formatters.timeFormat.format(Integer.valueOf(scan.getEstimatedAllSpectrumTime())));
		} catch (NumberFormatException nfe) {
			// Any blank or malformed field ends here with only FINE logging, so half-typed input
			// raises no dialog and both labels keep their previous values.
			logger.log(Level.FINE, "No estimates while a field does not parse", nfe);
		}
	}

	/**
	 * Required by FocusListener; gaining focus needs no action.
	 */
	public void focusGained(FocusEvent e) {
	}
}
