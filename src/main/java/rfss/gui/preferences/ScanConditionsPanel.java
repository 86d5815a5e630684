/*
 * Edits the default scan conditions: a location with its read-only longitude and latitude, an
 * operator name, and the signal-path settings for antenna, transmission lines, antenna height, low
 * noise amplifier and attenuator. The constructor builds the controls from the option lists of
 * Location, Operator and SignalPath. It then loads the saved defaults into them through
 * enteringPanel and only after that attaches listeners. From then on, each combo selection change
 * and each focus loss of the height field runs updateData, which writes all current values back as
 * the new defaults. The entering flag stops later reloads, such as those from update, from
 * triggering saves.
 */
package rfss.gui.preferences;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rfss.data.config.Location;
import rfss.data.config.Operator;
import rfss.data.config.SignalPath;

/**
 * <p>
 * Location   rfss.gui.preferences
 */
public class ScanConditionsPanel
    extends javax.swing.JPanel
    implements java.awt.event.FocusListener, java.awt.event.ItemListener {

  private Logger logger = Logger.getLogger(this.getClass().getName());

  private JLabel locationNameLabel;

  private JLabel locationLongLabel;

  private JLabel locationLatLabel;

  private JLabel operatorNameLabel;

  private JLabel antennaNameLabel;

  private JLabel antennaTransLineLabel;

  private JLabel antennaHeightLabel;

  private JLabel lowNoiseAmpLabel;

  private JLabel attenSettingLabel;

  private JLabel lowNoiseAmpTransLabel;

  /**
   * Holds Location objects, not strings. updateData and the coordinate labels cast its selected
   * item to Location.
   */
  private javax.swing.JComboBox locationNameCB;

  /**
   * Read-only coordinate display for the selected location, refreshed by setLocationVal and
   * updateData.
   */
  private JLabel locationLongVal;

  private JLabel locationLatVal;

  private JComboBox operatorNameCB;

  private JComboBox antennaCB;

  private JComboBox lowNoiseAmpCB;

  private JComboBox attenSettingCB;

  private JComboBox lowNoiseAmpTransCB;

  private JComboBox antennaTransLineCB;

  /**
   * Free text that updateData parses with Double.parseDouble. It is watched for focus loss rather
   * than item changes, so an edit is saved only when the field loses focus.
   */
  private JTextField antennaHeightTB;

  /** True while enteringPanel loads the saved defaults into the fields. */
  private boolean entering;

  /**
   * The order matters: initComponents creates every control that enteringPanel fills, and
   * listeners are attached last so that filling in the defaults during construction triggers no
   * save.
   */
  public ScanConditionsPanel()
  {
    initComponents();
    enteringPanel();
    initListeners();
  }

  // Reloads the saved defaults instead of painting
  public void update(Graphics g)
  {
    enteringPanel();
  }

  /**
   * Puts the location at index 0 of the list without changing the selection. The cast needs the
   * combo's model to be a DefaultComboBoxModel, which is what JComboBox builds from an array or
   * Vector.
   */
  public void addLocation(Location location)
  {
    ( ( DefaultComboBoxModel )locationNameCB.
     getModel()).insertElementAt(location, 0);
  }

  public void setLocationVal(Location loc)
  {
    // initComponents makes this combo non-editable, and a non-editable combo ignores items not in
    // its list. Making it editable for the selection lets a saved default that is missing from the
    // list still be shown; it is non-editable again afterwards, so no typed text replaces it.
    locationNameCB.setEditable(true);
    locationNameCB.setSelectedItem(loc);
    locationNameCB.setEditable(false);
    // loc must be non-null, because its coordinates are read directly. They come from loc itself
    // rather than from the combo.
    locationLongVal.setText("" + loc.getLongitude());
    locationLatVal.setText("" + loc.getLatitude());
  }

  /**
   * The operator combo is editable, so a name missing from its list still shows as the selection.
   */
  public void setOperator(String operatorName)
  {
    operatorNameCB.setSelectedItem(operatorName);
  }

  /**
   * The combos compare each saved value with their items using equals. Because these combos are
   * not editable, a value that is not in the list leaves that combo's current selection unchanged.
   * The height is written out as text, for example 12.5 becomes "12.5", and updateData parses it
   * back.
   */
  private void setSignalPath(SignalPath signalPath)
  {
    antennaCB.setSelectedItem(signalPath.getAntennaName());
    lowNoiseAmpCB.setSelectedItem(signalPath.getLnaName());
    attenSettingCB.
        setSelectedItem(signalPath.getLnaAttenuatorValue());
    lowNoiseAmpTransCB.
        setSelectedItem(signalPath.
                        getLnaToReceiverTransmissionLineName());
    antennaTransLineCB.
        setSelectedItem(signalPath.
                        getAntennaToLnaTransmissionLineName());
    antennaHeightTB.setText("" + signalPath.
                            getAntennaHeightAboveGroundLevel());
  }

  /**
   * Returns true only when every value was read and saved. showErrMsg decides whether a failure
   * also shows an error dialog; focusLost asks for one and itemStateChanged does not.
   */
  public boolean updateData(boolean showErrMsg)
  {
    // This refresh is kept apart from the save so that an unreadable location is logged without
    // stopping the save below.
    try {
      locationLongVal.setText("" +
                              ( ( Location ) locationNameCB.getSelectedItem()).
                              getLongitude());
      locationLatVal.setText("" +
                             ( ( Location ) locationNameCB.getSelectedItem()).
                             getLatitude());
    }
    catch (Exception e) {
      logger.log(Level.INFO,
                 "Could not refresh longitude and latitude values", e);
    }

    try {
      // The saves run in order, so a later failure leaves the earlier saves in place. For example,
      // if the height field holds "abc", the location and operator are saved, then parseDouble
      // throws NumberFormatException and the signal path is not saved.
      Location.saveDefaultLocation( ( Location ) locationNameCB.getSelectedItem());
      Operator.saveDefaultName(operatorNameCB.getSelectedItem().toString());
      // If a combo has no selection, getSelectedItem returns null and toString throws; the catch
      // turns this into a false return like any other bad value. The attenuator is passed as its
      // item's text, whatever type the list holds.
      SignalPath signalPath = new SignalPath(
          antennaCB.getSelectedItem().toString(),
          antennaTransLineCB.getSelectedItem().toString(),
          Double.parseDouble(antennaHeightTB.getText()),
          lowNoiseAmpCB.getSelectedItem().toString(),
          attenSettingCB.getSelectedItem().toString(),
          lowNoiseAmpTransCB.getSelectedItem().toString()
          );
      signalPath.saveAsDefaults();
      return true;
    }
    catch (Exception e) {
      // Failures are logged at INFO and reported through the return value rather than rethrown, so
      // the listener callbacks never receive the exception.
      logger.log(Level.INFO, "Cannot create ScanParameters Object", e);
      if (showErrMsg) {
        JOptionPane.showMessageDialog(null,
            "Invalid Parameters\n\t" + e, "Error",
            JOptionPane.ERROR_MESSAGE);
      }
      return false;
    }
  }

  /**
   * Once listeners are attached, any combo whose selection changes here fires itemStateChanged,
   * which does not save while the defaults are being loaded.
   */
  public void enteringPanel()
  {
    entering = true;
    setLocationVal(Location.getDefault());
    setOperator(Operator.getDefaultName());
    setSignalPath(SignalPath.getDefaults());
    entering = false;
  }

  /**
   * Seven combos report item changes and the height field reports focus changes. The coordinate
   * labels need no listener because updateData refreshes them on each save.
   */
  private void initListeners()
  {
    locationNameCB.addItemListener(this);
    operatorNameCB.addItemListener(this);
    antennaCB.addItemListener(this);
    antennaTransLineCB.addItemListener(this);
    lowNoiseAmpCB.addItemListener(this);
    attenSettingCB.addItemListener(this);
    lowNoiseAmpTransCB.addItemListener(this);
    antennaHeightTB.addFocusListener(this);
  }

  /**
   * Builds each control from its option list, then lays out the labels in column 0 and their
   * controls in column 1, on rows 0 through 9 in matching order.
   */
  private void initComponents()
  {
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
    // If the location list is empty there is no selection, so the coordinate lines further down
    // would cast null and throw on getLongitude.
    locationNameCB = new JComboBox(Location.
                                   getLocationsList());
    locationLatVal = new JLabel("?");
    locationLongVal = new JLabel("?");
    operatorNameCB = new JComboBox(Operator.getNamesList().toArray());
    antennaCB = new JComboBox(SignalPath.getAntennaNameList().toArray());
    lowNoiseAmpCB = new JComboBox(SignalPath.getLnaNameList().toArray());
    attenSettingCB = new JComboBox(SignalPath.
                                   getLnaAttenuatorValueList().toArray());
    // The attenuator list must hold at least four entries, or setSelectedIndex throws
    // IllegalArgumentException. enteringPanel later replaces this choice with the saved value
    // whenever the list contains it.
    attenSettingCB.setSelectedIndex(3);
    lowNoiseAmpTransCB = new JComboBox(SignalPath.
                                       getLnaToReceiverTransmissionLineNameList().
                                       toArray());
    antennaTransLineCB = new JComboBox(SignalPath.
                                       getAntennaToLnaTransmissionLineNameList().
                                       toArray());
    // Placeholder height, overwritten by setSignalPath during construction.
    antennaHeightTB = new JTextField("0.0");
    setLayout(new java.awt.GridBagLayout());

    locationNameLabel.setText("Location");
    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // Only the labels carry weightx, so column 0 takes all the extra width and the controls in
    // column 1 stay at their preferred size.
    gridBagConstraints1.weightx = 1.0;
    add(locationNameLabel, gridBagConstraints1);

    locationLongLabel.setText("Longitude");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints1.weightx = 1.0;
    add(locationLongLabel, gridBagConstraints1);

    locationLatLabel.setText("Latitude ");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints1.weightx = 1.0;
    add(locationLatLabel, gridBagConstraints1);

    operatorNameLabel.setText("Operator Name");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(2, 14, 2, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(operatorNameLabel, gridBagConstraints1);

    antennaNameLabel.setText("Antenna");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(antennaNameLabel, gridBagConstraints1);

    antennaTransLineLabel.setText("Antenna Transmission Line");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(antennaTransLineLabel, gridBagConstraints1);

    antennaHeightLabel.setText("Antenna height above ground level(m)");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(antennaHeightLabel, gridBagConstraints1);

    lowNoiseAmpLabel.setText("Low Noise Amplifier");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(lowNoiseAmpLabel, gridBagConstraints1);

    attenSettingLabel.setText("Low Noise Amplifier Attenuator");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 8;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(attenSettingLabel, gridBagConstraints1);

    lowNoiseAmpTransLabel.setText("Low Noise Amplifier Transmission Line");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 9;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    add(lowNoiseAmpTransLabel, gridBagConstraints1);

    // Non-editable, so the selection stays a Location object that the casts rely on.
    // setLocationVal lifts this only for the moment it sets a value.
    locationNameCB.setEditable(false);
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(locationNameCB, gridBagConstraints1);

    // Reads the first list entry, which the JComboBox constructor selects. enteringPanel then
    // replaces it with the saved default's coordinates.
    locationLongVal.setText("" + ( ( Location ) locationNameCB.
                                  getSelectedItem()).getLongitude());
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(locationLongVal, gridBagConstraints1);

    locationLatVal.setText("" + ( ( Location ) locationNameCB.
                                 getSelectedItem()).getLatitude());
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(locationLatVal, gridBagConstraints1);

    // Editable so that an operator not yet in the list can be typed in. updateData saves whatever
    // the selected item's toString returns.
    operatorNameCB.setEditable(true);
    // The controls from here on share a 200 by 20 preferred size so that column 1 lines up; the
    // location combo keeps its own size.
    operatorNameCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(operatorNameCB, gridBagConstraints1);

    antennaCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(antennaCB, gridBagConstraints1);

    antennaTransLineCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(antennaTransLineCB, gridBagConstraints1);

    antennaHeightTB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(antennaHeightTB, gridBagConstraints1);

    lowNoiseAmpCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 7;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(lowNoiseAmpCB, gridBagConstraints1);

    attenSettingCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 8;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(attenSettingCB, gridBagConstraints1);

    lowNoiseAmpTransCB.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 9;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.ipady = 1;
    gridBagConstraints1.insets = new Insets(4, 14, 4, 14);
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
    add(lowNoiseAmpTransCB, gridBagConstraints1);

  }

  /**
   * Toggles only the input controls. The labels and the coordinate display keep their state.
   */
  public void setEnabled(boolean enabled)
  {
    locationNameCB.setEnabled(enabled);
    operatorNameCB.setEnabled(enabled);
    antennaCB.setEnabled(enabled);
    lowNoiseAmpCB.setEnabled(enabled);
    attenSettingCB.setEnabled(enabled);
    lowNoiseAmpTransCB.setEnabled(enabled);
    antennaTransLineCB.setEnabled(enabled);
    antennaHeightTB.setEnabled(enabled);
  }

  /**
   * A JComboBox selection change fires two events, DESELECTED and SELECTED, so each user change
   * saves twice. The entering check stops loads of the defaults from saving.
   */
  public void itemStateChanged(ItemEvent e)
  {
    if (!entering) updateData(false);
  }

  public void focusGained(FocusEvent e)
  {
  }

  /**
   * Only the height field is registered for focus. Leaving it saves everything, and shows a dialog
   * if the text does not parse, for example when the field is empty.
   */
  public void focusLost(FocusEvent e)
  {
    updateData(true);
  }
}
