/*
 * Shows and stores the receiver's default volume and serial number. The constructor loads the
 * saved defaults into a volume spinner and a serial field, and after that each spinner change or
 * serial-field focus loss saves both values together through saveGui.
 */
package rfss.gui.preferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rfss.gui.Icons;
import rfss.receiver.winradio.WR1550eReceiverSettings;

public class WR1550EPanel
    extends JPanel
    implements ChangeListener, FocusListener {

  private final static Logger logger =
      Logger.getLogger(WR1550EPanel.class.getName());

  private JLabel winradioVolLbl;

  private JSpinner winradioVolSpinner;

  private JLabel winradioSerialLbl;

  private JTextField winradioSerialTxt;

  /**
   * The change listener is added only after the saved volume is set, so loading it does not save
   * it straight back. The focus listener is already attached in initComponents.
   */
  public WR1550EPanel( )
  {
    initComponents();

    // Show the saved default volume and serial number
    WR1550eReceiverSettings wr1550eSettings = ((WR1550eReceiverSettings)WR1550eReceiverSettings.getDefaults() );
    winradioVolSpinner.setValue( new Integer(wr1550eSettings.getVolume()) );
    winradioSerialTxt.setText( wr1550eSettings.getSerialNumber() );

    winradioVolSpinner.addChangeListener(this);
  }

  private void initComponents( )
  {
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    // Allows 0 to 31 in steps of 1 and holds Integer values, which the cast in saveGui relies on.
    winradioVolSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    // Column 0 holds only the receiver icon; the labels sit in column 1 and the inputs in column
    // 2.
    add(new JLabel( Icons.wr1550eIcon), gbc);

    winradioVolLbl = new JLabel("Volume");
    gbc =  new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    // Labels weigh 0.7 and inputs 0.3, so extra space is split about 70 to 30 between columns 1
    // and 2.
    gbc.weightx = 0.7;
    gbc.weighty = 0.7;
    add(winradioVolLbl, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.3;
    gbc.weighty = 0.3;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    add(winradioVolSpinner, gbc);

    winradioSerialLbl = new JLabel("Serial Number");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.weightx = 0.7;
    gbc.weighty = 0.7;
    add(winradioSerialLbl, gbc);

    // The serial field starts with this prompt until the constructor loads the saved serial number.
    // Whatever text it holds is saved as the serial number.
    winradioSerialTxt = new JTextField("Please examine WR1550e unit and enter Serial Number in here!");
    winradioSerialTxt.addFocusListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.3;
    gbc.weighty = 0.3;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    add(winradioSerialTxt, gbc);
  }

  /**
   * Both values are always saved together, so a volume change also stores whatever the serial
   * field holds at that moment. For example, stepping from 5 to 6 saves volume 6 with the current
   * serial text.
   */
  private void saveGui( )
  {
    // Save the current settings as defaults
    WR1550eReceiverSettings newSettings = new WR1550eReceiverSettings(
        ( ( Integer ) winradioVolSpinner.getValue() ).intValue(), winradioSerialTxt.getText() );
    newSettings.saveAsDefaults();
  }

  /**
   * Runs on every spinner value change, such as each arrow click, and saves each time.
   */
  public void stateChanged( ChangeEvent e )
  {
    saveGui();
  }

  public void focusGained( FocusEvent e )
  {
  }

  /**
   * The serial number is saved only when its field loses focus; typing alone saves nothing.
   */
  public void focusLost( FocusEvent e )
  {
    saveGui();
  }
}
