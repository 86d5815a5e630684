/*
 * Edits the AR3000A's stored default settings. The constructor builds the fields, fills them from
 * the stored defaults, then attaches the listeners. From then on, a selection in either combo box,
 * a click on the checkbox, or focus leaving the serial field rebuilds a complete
 * AR3000AReceiverSettings from all four fields and saves it as the defaults. Every save writes all
 * four values, not only the one that changed.
 */
package rfss.gui.preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rfss.gui.Icons;
import rfss.receiver.aor.ar3000a.AR3000A;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;

/**
 * The AR3000A's comm port, baud rate, shortwave preamp and serial number. It shows the stored
 * defaults and saves each change as the new defaults.
 */
public class AR3000APanel extends JPanel implements ActionListener, FocusListener {

	private JComboBox commPortCB;

	private JComboBox baudRateCB;

	private JCheckBox preampCB;

	private JTextField serialTxt;

	public AR3000APanel() {
		initComponents();

		// Show the saved defaults before the listeners are added, so loading them saves nothing
		AR3000AReceiverSettings settings = (AR3000AReceiverSettings) AR3000AReceiverSettings.getDefaults();
		commPortCB.setSelectedItem(settings.getCommPort());
		baudRateCB.setSelectedItem(settings.getBaudRate());
		preampCB.setSelected(settings.isShortwavePreamp());
		serialTxt.setText(settings.getSerialNumber());

		commPortCB.addActionListener(this);
		baudRateCB.addActionListener(this);
		preampCB.addActionListener(this);
		serialTxt.addFocusListener(this);
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The icon spans all four rows in column 0; each row puts its label in column 1 and its
		// field in column 2.
		gbc.gridheight = 4;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(new JLabel(Icons.ar3000AIcon), gbc);

		// Editable, so a port that is not listed can be typed in
		commPortCB = new JComboBox(AR3000A.getPorts());
		// A port typed into the editable box comes back from getSelectedItem as a string. saveGui
		// calls toString, so a listed port and a typed one are handled alike.
		commPortCB.setEditable(true);
		int[] rates = AR3000A.getBaudRates();
		baudRateCB = new JComboBox();
		for (int i = 0; i < rates.length; i++) {
			// The rates are boxed as Integer, and the box is not editable, so the selected item is
			// always one of these objects, which the cast in saveGui relies on.
			baudRateCB.addItem(Integer.valueOf(rates[i]));
		}
		preampCB = new JCheckBox();
		serialTxt = new JTextField(20);

		addRow(0, "Comm Port", commPortCB);
		addRow(1, "Baud Rate", baudRateCB);
		addRow(2, "Shortwave Preamp", preampCB);
		addRow(3, "Serial Number", serialTxt);
	}

	private void addRow(int row, String label, JComponent field) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.WEST;
		// Extra width is split 0.7 to the label column and 0.3 to the field column.
		gbc.weightx = 0.7;
		add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = row;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.3;
		add(field, gbc);
	}

	private void saveGui() {
		// All four fields are read together, so one change saves the current value of every field.
		new AR3000AReceiverSettings(preampCB.isSelected(), commPortCB.getSelectedItem().toString(),
				(Integer) baudRateCB.getSelectedItem(), serialTxt.getText()).saveAsDefaults();
	}

	public void actionPerformed(ActionEvent e) {
		saveGui();
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * The serial number is saved when the field loses focus, not on each keystroke.
	 */
	public void focusLost(FocusEvent e) {
		saveGui();
	}
}
