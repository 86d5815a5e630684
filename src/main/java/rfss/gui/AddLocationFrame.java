/*
 * Collects a name, a longitude and a latitude and, on OK, builds a Location, registers it with
 * Location.addLocation and adds it to two scan-conditions panels reached through Main. The two
 * panels are the preferences frame's and the scan wizard's. On success or cancel the fields are
 * cleared and the frame is hidden, so the same instance opens empty next time. Because the default
 * close operation does nothing, windowClosing sends the close button down the same cancel path. A
 * parse failure or any exception while adding shows an error dialog and leaves the frame open with
 * the typed text kept.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.config.Location;

/**
 * Frame for adding a new Location
 */
public class AddLocationFrame extends JFrame
        implements ActionListener, WindowListener {
//-------------------------------------------------------------------------
//  instance variables
//-------------------------------------------------------------------------

    private static final String CMD_OK = "OK";
    /**
     * These strings are both the button labels and the action commands that actionPerformed
     * compares.
     */
    private static final String CMD_CANCEL = "Cancel";

    /**
     * Used only when OK succeeds, to reach the preferences frame and the scan wizard that each
     * hold a scan-conditions panel.
     */
    private Main main;

    private JPanel buttonsPanel;
    private JButton okayBttn;
    private JButton cancelBttn;
    private JPanel topPanel;
    private JSeparator jSeparator1;
    private JPanel mainPanel;
    private JLabel headingLbl;
    private JLabel bannerImage;
    private JLabel additionalCommentsLabel;
    private JLabel nameLbl;
    private JLabel longitudeLbl;
    private JLabel latitudeLbl;

    private JTextField nameTxt;
    private JTextField longitudeTxt;
    private JTextField latitudeTxt;


//-------------------------------------------------------------------------
//  ctors
//-------------------------------------------------------------------------

    public AddLocationFrame(Main main) {
        this.main = main;
        initComponents();
        SwingUtils.centerOnScreen(this);
    }

//-------------------------------------------------------------------------
//  implementation
//-------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {

        // Any command other than CMD_OK cancels, so only the OK button can add a Location.
        if (e.getActionCommand().equals(CMD_OK)) okayAction();
        else cancelAction();
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * With DO_NOTHING_ON_CLOSE set, this handler is what makes the close button work, and it
     * clears the fields as Cancel does.
     */
    public void windowClosing(WindowEvent e) {

        cancelAction();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * The fields are cleared before hiding, so a reopened frame never shows half-typed input from
     * the earlier attempt.
     */
    private void cancelAction() {

        reset();
        hide();
    }

    /**
     * Example: name "Home", longitude "151.2" and latitude "-33.9" build a Location with 151.2
     * then -33.9, because longitude is passed before latitude. A longitude of "east" or an empty
     * field makes parseDouble throw NumberFormatException before anything is registered. The
     * dialog then shows that exception's message.
     */
    private void okayAction() {

        try {

            Location toAdd = new Location(
              nameTxt.getText(), 
              Double.parseDouble(longitudeTxt.getText()),
              Double.parseDouble(latitudeTxt.getText()));

            // The Location is registered first and the scan-conditions panels are updated second. If
            // a panel update throws, the Location has already been added even though an error
            // dialog appears.
            Location.addLocation(toAdd);
            main.getMainFrame().getPreferencesFrame().
                    getScanConditionsPanel().addLocation(toAdd);
            main.getScanWizard().getScanConditionsPanel().addLocation(toAdd);

            // Clearing and hiding happen only after all three registrations succeed, so on failure
            // the user can correct the entries in place.
            reset();
            hide();

        } catch (Exception e) {

            // The dialog text is "Could not add Location", a newline and a tab, then the exception
            // message. StringBuffer writes "null" when that message is null.
            JOptionPane.showMessageDialog(this,
                    new StringBuffer("Could not add Location\n\t").append(e.getMessage()).toString(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Clears only the three text fields; the layout and the listeners stay as built.
     */
    private void reset() {

        nameTxt.setText("");
        longitudeTxt.setText("");
        latitudeTxt.setText("");
    }


//-------------------------------------------------------------------------
//  GUI setup
//-------------------------------------------------------------------------

    private void initComponents() {
        // Builds the form once: a banner on the left, a heading and a three-row grid of labels and
        // fields in the centre, a separator below, and right-aligned OK and Cancel buttons at the
        // bottom.
        buttonsPanel = new JPanel();
        okayBttn = new JButton();
        cancelBttn = new JButton();
        topPanel = new JPanel();
        jSeparator1 = new JSeparator();
        mainPanel = new JPanel();
        headingLbl = new JLabel("Add Location...");
        headingLbl.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 18));
        additionalCommentsLabel = new JLabel();

        additionalCommentsLabel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "Suggestions"));

        bannerImage = new JLabel(Icons.locationDialogBanner);

        nameLbl = new JLabel("Name");
        longitudeLbl = new JLabel("Longitude");
        latitudeLbl = new JLabel("Latitude");
        nameTxt = new JTextField();
        longitudeTxt = new JTextField();
        latitudeTxt = new JTextField();

        okayBttn.setText(CMD_OK);
        okayBttn.setActionCommand(CMD_OK);
        okayBttn.addActionListener(this);
        buttonsPanel.add(okayBttn);

        cancelBttn.setText(CMD_CANCEL);
        cancelBttn.setActionCommand(CMD_CANCEL);
        cancelBttn.addActionListener(this);
        buttonsPanel.add(cancelBttn);
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Each row puts a label in column 0 and its field in column 1. The fields get weightx 1
        // and horizontal fill, so they take all the spare width.
        JPanel contentPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 4, 0, 4);
        gbc.anchor = GridBagConstraints.WEST;
        contentPanel.add(nameLbl, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        contentPanel.add(nameTxt, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 4, 0, 4);
        gbc.anchor = GridBagConstraints.WEST;
        contentPanel.add(longitudeLbl, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        contentPanel.add(longitudeTxt, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 4, 0, 4);
        gbc.anchor = GridBagConstraints.WEST;
        contentPanel.add(latitudeLbl, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        contentPanel.add(latitudeTxt, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // An empty label in row 3 with weighty 1 takes the leftover height, so the three rows stay
        // at the top of the panel.
        contentPanel.add(new JLabel(), gbc);

        mainPanel.setLayout(new BorderLayout());
        // The frame cannot be resized, so this fixed 280 by 180 size sets the form area that pack
        // uses.
        mainPanel.setPreferredSize(new java.awt.Dimension(280, 180));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel.add(headingLbl, java.awt.BorderLayout.NORTH);
        mainPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        topPanel.setLayout(new BorderLayout());
        topPanel.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        topPanel.add(mainPanel, java.awt.BorderLayout.CENTER);
        topPanel.add(bannerImage, java.awt.BorderLayout.WEST);

        getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, java.awt.BorderLayout.SOUTH);
        setTitle("Add Location");
        setResizable(false);
        // Stops the window closing by itself, so the close button goes through windowClosing and
        // cancelAction.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        setIconImage(Icons.locationFrameIcon.getImage());
        addWindowListener(this);
        // Centring after pack uses the window's final size.
        SwingUtils.centerOnScreen(this);
    }
}
