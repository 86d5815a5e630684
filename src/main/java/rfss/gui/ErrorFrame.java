/*
 * Reports a receiver error during a scan and lets the user retry or cancel. setError picks a
 * heading, suggestion text and a follow-up command from the exception type. The types are
 * WR1550eException, AR3000AException with a squelch subtype, and anything else. It then joins the
 * message, the cause's message and the suggestions into one HTML label. The stored command decides
 * what OK and the window close button do: for a WR1550e error they stop the scan through
 * ScannerPanel.stopScan, and otherwise they hide the frame. The Cancel button stops the scan
 * whatever error is shown.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import ol.swing.SwingUtils;

import rfss.receiver.aor.ar3000a.AR3000AException;
import rfss.receiver.aor.ar3000a.AR3000ASquelchTooHighException;
import rfss.receiver.winradio.WR1550eException;

public class ErrorFrame extends JFrame
  implements ActionListener, WindowListener {
//-------------------------------------------------------------------------
//  instance variables
//-------------------------------------------------------------------------

    private static final String CMD_CONTINUE = "Retry";
    /**
     * Set as the Cancel button's action command; actionPerformed and buttonPressed both compare
     * against it.
     */
    private static final String CMD_CANCEL_SCAN = "Cancel Scan";

    private ScannerPanel scannerPanel;
    /**
     * volatile makes a command written by setError visible to buttonPressed if they run on
     * different threads. It starts as CMD_CONTINUE, so before any error is set, OK only hides the
     * frame.
     */
    private volatile String exceptionSpecificCommand = CMD_CONTINUE;

    private JPanel buttonsPanel;
    private JButton okayBttn;
    private JButton cancelBttn;
    private JPanel topPanel;
    private JSeparator jSeparator1;
    private JPanel mainPanel;
    private JLabel errorLbl;
    private JLabel bannerImage;
    private JLabel messageLabel;
    private JLabel additionalCommentsLabel;


//-------------------------------------------------------------------------
//  ctors
//-------------------------------------------------------------------------

    public ErrorFrame(ScannerPanel scannerPanel) {
        this.scannerPanel = scannerPanel;
        initComponents();
        SwingUtils.centerOnScreen(this);
    }

//-------------------------------------------------------------------------
//  implementation
//-------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {

        // The OK button has no action command set, so Swing reports its text "OK", which goes to
        // buttonPressed.
        if (e.getActionCommand().equals(CMD_CANCEL_SCAN)) scannerPanel.stopScan();
        else buttonPressed();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {

        // DO_NOTHING_ON_CLOSE is set, so closing the window acts exactly like pressing OK.
        buttonPressed();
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

    private void buttonPressed() {

        // Only CMD_CANCEL_SCAN stops the scan; the CMD_CONTINUE branch and the final else both
        // just hide.
        if (exceptionSpecificCommand.equals(CMD_CANCEL_SCAN))
          scannerPanel.stopScan();
        else if (exceptionSpecificCommand.equals(CMD_CONTINUE))
          hide();
        else hide();

    }

    public void setError(Throwable e) {

        // A null error clears both labels but keeps the last stored command, so OK still acts as
        // it did for the previous error.
        if (e == null) {
            errorLbl.setText("");
            messageLabel.setText("");

        } else {

            String additionalComments;

            if (e instanceof WR1550eException) {
                errorLbl.setText("WiNRADiO Error");
                // A WR1550e error switches OK and close to stopping the scan, matching the
                // suggestion text that the scan cannot be resumed.
                exceptionSpecificCommand = CMD_CANCEL_SCAN;
                additionalComments =
                  "<html>" +
                  "- Check the WiNRADiO Control Panel settings<br>" +
                  "- Serial cable is securely attaced<br>" +
                  "- WiNRADiO software must not be running<br>" +
                  "The scan cannot be resumed. " +
                  "Switch the WR1550e off and on again before " +
                  "attempting another scan." +
                  "</html>";


            } else if (e instanceof AR3000AException) {
                errorLbl.setText("AR3000A Error");
                exceptionSpecificCommand = CMD_CONTINUE;

                // The squelch subtype is tested inside the AR3000A branch, so it keeps
                // CMD_CONTINUE and only its suggestion differs.
                if (e instanceof AR3000ASquelchTooHighException) {

                    additionalComments =
                      "<html>Adjust the \"Squelch\" dial on the receiver until " +
                      "the scan continues." +
                      "</html>";

                } else {

                    additionalComments =
                      "<html>" +
                      "- Check COM port and baud rate settings<br>" +
                      "- Ensure the \"Remote\" switch on the AR3000A is " +
                      "enabled<br>" +
                      "- Serial cable is securely attaced<br>" +
                      "</html>";
                }


            } else {
                errorLbl.setText("Unknown error");
                exceptionSpecificCommand = CMD_CONTINUE;
                additionalComments = "";
            }

            // Example: an unrecognised error with message "Timeout" and no cause produces
            // "<html>Timeout<br></html>", because the suggestions are empty for that case.
            StringBuffer desc = new StringBuffer(100);

            desc.append("<html>");

            String msg = e.getMessage();
            if (msg != null) desc.append(msg);

            // A cause whose message is null adds the text "null" after the line break, since
            // StringBuffer writes null that way.
            if (e.getCause() != null) desc.append(
              new StringBuffer("<br> ").
              append(e.getCause().getMessage()).toString());


            // The suggestion strings carry their own html tags and are placed inside the outer
            // html block built here.
            desc.append(new StringBuffer("<br>").append(additionalComments).
              toString());

            desc.append("</html>");

            messageLabel.setText(desc.toString());
        }
    }

//-------------------------------------------------------------------------
//  GUI setup
//-------------------------------------------------------------------------

    private void initComponents() {

        // The frame icon is set before the components are built; the banner image is added later
        // to the left of the message area.
        setIconImage(Icons.errorFrameIcon.getImage());

        buttonsPanel = new JPanel();
        okayBttn = new JButton();
        cancelBttn = new JButton();
        topPanel = new JPanel();
        jSeparator1 = new JSeparator();
        mainPanel = new JPanel();

        errorLbl = new JLabel();
        errorLbl.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 18));

        messageLabel = new JLabel();
        additionalCommentsLabel = new JLabel();

        additionalCommentsLabel.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createEtchedBorder(), "Suggestions"));

        bannerImage = new JLabel();

        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okayBttn.setText("OK");
        okayBttn.addActionListener(this);
        buttonsPanel.add(okayBttn);

        cancelBttn.setText("Cancel");
        // Only this button gets an explicit command, which is how actionPerformed tells it apart
        // from OK.
        cancelBttn.setActionCommand(CMD_CANCEL_SCAN);
        cancelBttn.addActionListener(this);
        buttonsPanel.add(cancelBttn);
        getContentPane().add(buttonsPanel, java.awt.BorderLayout.SOUTH);

        bannerImage.setIcon(Icons.errorDialogBanner);

        JPanel msgPanel = new JPanel(new BorderLayout());
        // Top alignment keeps a short message at the top of the fixed-size panel instead of
        // centred in it.
        messageLabel.setVerticalAlignment(JLabel.TOP);
        msgPanel.add(messageLabel, BorderLayout.CENTER);

        mainPanel.setLayout(new BorderLayout());
        // This fixed 280 by 180 size is what pack uses, so long messages have to fit this area.
        mainPanel.setPreferredSize(new java.awt.Dimension(280, 180));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        mainPanel.add(errorLbl, java.awt.BorderLayout.NORTH);
        mainPanel.add(msgPanel, java.awt.BorderLayout.CENTER);

        topPanel.setLayout(new BorderLayout());
        topPanel.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        topPanel.add(mainPanel, java.awt.BorderLayout.CENTER);
        topPanel.add(bannerImage, java.awt.BorderLayout.WEST);

        getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);
        setTitle("Error");
        addWindowListener(this);
        setResizable(false);
        // Routes the close button through windowClosing, so it follows the same command as OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        SwingUtils.centerOnScreen(this);
    }
}
