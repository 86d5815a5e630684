/*
 * Shows and edits the conditions of a spectrum scan: the location and its coordinates, the
 * operator, the signal-path equipment, the antenna height and free-text notes. The constructor
 * builds the controls first, then fills them from the saved defaults through enteringPanel, and
 * only then registers the item listener. updateData reads the controls back and saves each value
 * as the new default, and returns false, optionally with an error dialog, when a value cannot be
 * read or parsed. itemStateChanged keeps the longitude and latitude labels in step with the
 * selected location.
 */
package rfss.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rfss.data.config.Location;
import rfss.data.config.Notes;
import rfss.data.config.Operator;
import rfss.data.config.SignalPath;

/**
 * Acts as its own ItemListener, registered only on the location box, so itemStateChanged always
 * concerns that box.
 */
public class ScanConditionsPanel extends SpectrumScanWizardPanel
				implements ItemListener {
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Left-column captions, placed in column 0 at rows 0 to 10 by initComponents.
	 */
	private JLabel locationNameLabel, locationLongLabel, locationLatLabel, operatorNameLabel, antennaNameLabel,
					antennaTransLineLabel, antennaHeightLabel, lowNoiseAmpLabel, attenSettingLabel,
					lowNoiseAmpTransLabel, notesLabel;
	/**
	 * Holds Location objects, since several methods cast its selection to Location; it is editable
	 * only for the moment setLocationVal needs.
	 */
	private JComboBox locationNameCB;
	/**
	 * Text of the selected location's coordinates, written by setLocationVal, initComponents and
	 * itemStateChanged.
	 */
	private JLabel locationLongVal, locationLatVal;
	/**
	 * The operator box is editable, so a typed name is accepted; updateData reads it back with
	 * toString.
	 */
	private JComboBox operatorNameCB, antennaCB;
	/**
	 * Signal-path choices; updateData turns each selection into a String with toString before
	 * building the SignalPath.
	 */
	private JComboBox lowNoiseAmpCB, attenSettingCB, lowNoiseAmpTransCB, antennaTransLineCB;
	/**
	 * Parsed with Double.parseDouble in updateData, so non-numeric text makes the save fail.
	 */
	private JTextField antennaHeightTB;
	private JScrollPane notesSP;
	private JTextArea notesTxtArea;

	/**
	 * The order matters: the setters in enteringPanel need the controls from initComponents, and
	 * the listener comes last.
	 */
	public ScanConditionsPanel() {
		// TITLE is inherited from SpectrumScanWizardPanel.
		TITLE = "Spectrum Scan Conditions";
		initComponents();
		enteringPanel(); // init the data...
		initListeners();
	}

	// Add an item to this instance of location name drop down list
	public void addLocation(Location location) {
		((DefaultComboBoxModel)locationNameCB.getModel()).insertElementAt(location, 0);
	}

	/**
	 * A non-editable JComboBox ignores setSelectedItem for an object not in its list, so the box
	 * is made editable for the selection. This lets a default location that is not in the list
	 * still show, and no typed text can replace it. A null loc throws when reading its
	 * coordinates.
	 */
	public void setLocationVal(Location loc) {
		locationNameCB.setEditable(true);
		locationNameCB.setSelectedItem(loc);
		locationNameCB.setEditable(false);
		// The labels are set here directly because during construction no listener exists yet to
		// refresh them; afterwards itemStateChanged writes the same values.
		locationLongVal.setText(loc.getLongitude() + "");
		locationLatVal.setText(loc.getLatitude() + "");
	}

	/**
	 * The operator box is editable, so a saved name that is not in its list is still shown.
	 */
	public void setOperator(String operatorName) {
		operatorNameCB.setSelectedItem(operatorName);
	}

	/**
	 * Replaces the whole content of the notes area.
	 */
	public void setNotes(String notes) {
		notesTxtArea.setText(notes);
	}

	/**
	 * The boxes are non-editable, so setSelectedItem ignores a value that equals no list entry and
	 * the box keeps its current item; for example, the attenuator box would stay on index 3,
	 * chosen in initComponents.
	 */
	private void setSignalPath(SignalPath signalPath) {
		antennaCB.setSelectedItem(signalPath.getAntennaName());
		lowNoiseAmpCB.setSelectedItem(signalPath.getLnaName());
		attenSettingCB.setSelectedItem(signalPath.getLnaAttenuatorValue());
		lowNoiseAmpTransCB.setSelectedItem(signalPath.getLnaToReceiverTransmissionLineName());
		antennaTransLineCB.setSelectedItem(signalPath.getAntennaToLnaTransmissionLineName());
		// The height is written as text, for example 10.0 becomes "10.0", which updateData can
		// parse back.
		antennaHeightTB.setText(signalPath.getAntennaHeightAboveGroundLevel() + "");
	}

	/**
	 * The result of super.updateData is ignored; the return value reflects only this panel's save.
	 * Saves run in order, so a failure partway leaves earlier values saved: with height text
	 * "abc", the location and operator are already saved when parseDouble throws, and the signal
	 * path and notes are not.
	 */
	public boolean updateData(boolean showErrMsg) {
		super.updateData(showErrMsg);
		// save the values entered in the controls as the new defaults
		try {
			// The selected item must be a Location; anything else makes the cast throw and the
			// method return false.
			Location.saveDefaultLocation((Location)locationNameCB.getSelectedItem());
			// An editable box with nothing selected returns null here, and the resulting exception
			// sends the method to the catch block.
			Operator.saveDefaultName(operatorNameCB.getSelectedItem().toString());
			// The constructor's argument order (antenna, antenna line, height, amplifier,
			// attenuator, amplifier line) differs from the on-screen row order.
			SignalPath signalPath = new SignalPath(
							antennaCB.getSelectedItem().toString(),
							antennaTransLineCB.getSelectedItem().toString(),
							Double.parseDouble(antennaHeightTB.getText()),
							lowNoiseAmpCB.getSelectedItem().toString(),
							attenSettingCB.getSelectedItem().toString(),
							lowNoiseAmpTransCB.getSelectedItem().toString());
			signalPath.saveAsDefaults(); // save these as the defaults
			// Notes are saved last, so any earlier failure leaves them unsaved.
			Notes.saveDefaultNotes(notesTxtArea.getText());
		} catch (Exception e) {
			// Logged without the exception; its stack trace is printed to standard error below.
			logger.log(Level.INFO, "Cannot create ScanParameters Object");
			if (showErrMsg) {
				// The dialog shows the exception's toString. Passing false lets a caller check the
				// values silently.
				JOptionPane.showMessageDialog(this, "Invalid Parameters\n\t" + e, "Error", JOptionPane.ERROR_MESSAGE);
			}
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Also run by the constructor. Because it is public, it can reload the defaults later,
	 * overwriting any unsaved edits in the controls.
	 */
	public void enteringPanel() {
		// refresh the controls from the saved defaults
		setLocationVal(Location.getDefault());
		setOperator(Operator.getDefaultName());
		setNotes(Notes.getDefaultNotes());
		setSignalPath(SignalPath.getDefaults());
	}

	// refresh the coordinates whenever the selected location changes
	private void initListeners() {
		// Added after the constructor's enteringPanel call, so that first selection never reaches
		// itemStateChanged; later setLocationVal calls do.
		locationNameCB.addItemListener(this);
	}

	/**
	 * This method is called within the constructor to initialize the form.
	 */
	private void initComponents() {
		locationNameLabel = new JLabel();
		locationLongLabel = new JLabel();
		locationLatLabel = new JLabel();
		operatorNameLabel = new JLabel();
		antennaNameLabel = new JLabel();
		antennaTransLineLabel = new JLabel();
		antennaHeightLabel = new JLabel();
		lowNoiseAmpLabel = new JLabel();
		attenSettingLabel = new JLabel();
		lowNoiseAmpTransLabel = new JLabel();
		notesLabel = new JLabel();
		// The box starts on the first location. The casts below throw during construction if the
		// list is empty, because the selection is then null.
		locationNameCB = new JComboBox(Location.getLocationsList());
		// Placeholders, overwritten once the first location's coordinates are read below.
		locationLatVal = new JLabel("?");
		locationLongVal = new JLabel("?");
		operatorNameCB = new JComboBox(Operator.getNamesList().toArray());
		antennaCB = new JComboBox(SignalPath.getAntennaNameList().toArray());
		lowNoiseAmpCB = new JComboBox(SignalPath.getLnaNameList().toArray());
		attenSettingCB = new JComboBox(SignalPath.getLnaAttenuatorValueList().toArray());
		// Requires at least four attenuator values; otherwise setSelectedIndex throws
		// IllegalArgumentException. setSignalPath can later replace this choice.
		attenSettingCB.setSelectedIndex(3);
		lowNoiseAmpTransCB = new JComboBox(SignalPath.getLnaToReceiverTransmissionLineNameList().toArray());
		antennaTransLineCB = new JComboBox(SignalPath.getAntennaToLnaTransmissionLineNameList().toArray());
		// Replaced by the saved default height once enteringPanel runs.
		antennaHeightTB = new JTextField("0");
		notesSP = new JScrollPane();
		notesTxtArea = new JTextArea();
		GridBagConstraints gridBagConstraints;

		// A two-column grid: captions in column 0, controls in column 1 at rows 0 to 9, and the
		// notes area across both columns in row 11.
		setLayout(new GridBagLayout());

		// The first four captions fill horizontally with 2-pixel vertical insets; the captions
		// from the antenna row on use 4-pixel insets and no fill.
		locationNameLabel.setText("Location");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(locationNameLabel, gridBagConstraints);

		locationLongLabel.setText("Longitude");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		add(locationLongLabel, gridBagConstraints);

		locationLatLabel.setText("Latitude ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		add(locationLatLabel, gridBagConstraints);

		operatorNameLabel.setText("Operator Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(2, 14, 2, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(operatorNameLabel, gridBagConstraints);

		antennaNameLabel.setText("Antenna");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(antennaNameLabel, gridBagConstraints);

		antennaTransLineLabel.setText("Antenna Transmission Line");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(antennaTransLineLabel, gridBagConstraints);

		antennaHeightLabel.setText("Antenna height above ground level (m)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(antennaHeightLabel, gridBagConstraints);

		lowNoiseAmpLabel.setText("Low Noise Amplifier");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(lowNoiseAmpLabel, gridBagConstraints);

		attenSettingLabel.setText("Low Noise Amplifier Attenuator Setting");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(attenSettingLabel, gridBagConstraints);

		lowNoiseAmpTransLabel.setText("Low Noise Amplifier Transmission Line");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(lowNoiseAmpTransLabel, gridBagConstraints);

		notesLabel.setText("Notes");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(notesLabel, gridBagConstraints);

		// Each control in column 1 gets a 200 by 20 preferred size.
		locationNameCB.setPreferredSize(new java.awt.Dimension(200, 20));
		// Non-editable. setLocationVal, run from enteringPanel right after construction, makes it
		// editable only while it selects the saved location.
		locationNameCB.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(locationNameCB, gridBagConstraints);

		// Shows the first location's longitude; enteringPanel then replaces it with the saved
		// default's coordinates.
		locationLongVal.setText(((Location)locationNameCB.getSelectedItem()).getLongitude() + "");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(locationLongVal, gridBagConstraints);

		locationLatVal.setText(((Location)locationNameCB.getSelectedItem()).getLatitude() + "");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(locationLatVal, gridBagConstraints);

		// Editable so an operator not in the saved names list can be typed in.
		operatorNameCB.setEditable(true);
		operatorNameCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(operatorNameCB, gridBagConstraints);

		antennaCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(antennaCB, gridBagConstraints);

		antennaTransLineCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(antennaTransLineCB, gridBagConstraints);

		antennaHeightTB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(antennaHeightTB, gridBagConstraints);

		lowNoiseAmpCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(lowNoiseAmpCB, gridBagConstraints);

		attenSettingCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(attenSettingCB, gridBagConstraints);

		lowNoiseAmpTransCB.setPreferredSize(new java.awt.Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		add(lowNoiseAmpTransCB, gridBagConstraints);

		// Two rows are visible; longer notes scroll inside notesSP.
		notesTxtArea.setRows(2);
		notesTxtArea.setTabSize(4);
		notesSP.setViewportView(notesTxtArea);

		// The notes row is the only one with weighty, so it takes the extra vertical space when
		// the panel grows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.insets = new Insets(4, 14, 4, 14);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(notesSP, gridBagConstraints);

	}

	/**
	 * Does not call super.setEnabled, so the panel's own enabled flag and the caption and
	 * coordinate labels stay as they are; only the input controls change.
	 */
	public void setEnabled(boolean enabled) {
		locationNameCB.setEnabled(enabled);
		operatorNameCB.setEnabled(enabled);
		antennaCB.setEnabled(enabled);
		lowNoiseAmpCB.setEnabled(enabled);
		attenSettingCB.setEnabled(enabled);
		lowNoiseAmpTransCB.setEnabled(enabled);
		antennaTransLineCB.setEnabled(enabled);
		antennaHeightTB.setEnabled(enabled);
		notesTxtArea.setEnabled(enabled);
	}

	// ItemListener callback - updates the coordinate labels when the Location is changed.
	public void itemStateChanged(ItemEvent e) {
		// An empty selection is not a Location. The exception is logged, and the labels keep
		// their previous values.
		try {
			// Reads the box's current selection rather than the event's item. A deselection event
			// therefore also writes the newly selected location's coordinates.
			locationLongVal.setText(((Location)locationNameCB.getSelectedItem()).getLongitude() + "");
			locationLatVal.setText(((Location)locationNameCB.getSelectedItem()).getLatitude() + "");
		} catch (Exception ex) {
			// Logged at INFO together with the exception, unlike the save failure in updateData.
			logger.log(Level.INFO, "Could not refresh longitude and latitude values", ex);
		}
	}

}
