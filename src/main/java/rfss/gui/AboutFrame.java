/*
 * Shows an about window with an image on the left, HTML text from the classpath resource named by
 * ABOUT_MSG on the right, a separator, and an OK button. Every component is built once in the
 * constructor through initComponents. The title adds a version string read from the user
 * preferences node for Main's package. The frame listens to its own OK button, and actionPerformed
 * only hides it, so the loaded text and layout stay ready for the next time it is shown.
 */
package rfss.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;

import rfss.Main;

/**
 * Registered as the OK button's only listener, so any action event it gets means the window should
 * be hidden.
 */
public class AboutFrame extends JFrame
        implements ActionListener {
    private Logger logger = Logger.getLogger(getClass().getName());
    //-------------------------------------------------------------------------
//  instance variables
//-------------------------------------------------------------------------
    private static String ABOUT_MSG = "about.html";
    /**
     * The image is loaded from the classpath when this class is initialised.
     */
    public static final ImageIcon aboutImage = new ImageIcon(AboutFrame.class.getClassLoader().getResource("rfss/gui/images/About.gif"));
    private JSeparator jSeparator1;
    private JLabel aboutImgLabel;
    private JButton okBttn;
    private JEditorPane aboutTextPane;


//-------------------------------------------------------------------------
//  ctors
//-------------------------------------------------------------------------

    public AboutFrame() {
        initComponents();
    }

//-------------------------------------------------------------------------
//  implementation
//-------------------------------------------------------------------------

    private void initComponents() {

        jSeparator1 = new JSeparator();
        aboutImgLabel = new JLabel();
        okBttn = new JButton();
        aboutTextPane = new JEditorPane();
        aboutTextPane.setContentType("text/html");
        aboutTextPane.setEditable(false);
        // Giving the pane the button's background colour makes the read-only text blend with the
        // dialog instead of looking like an input field.
        aboutTextPane.setBackground(okBttn.getBackground());
        // try-with-resources closes the stream once reading ends. On an IOException only a warning
        // is logged, and the pane keeps no text.
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(ABOUT_MSG)) {
            // No charset is given, so the platform default charset decodes the resource.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuffer buffer = new StringBuffer(1024);

            // readLine strips line endings, so each line gets "\n" back before the whole document
            // is set into the pane in one call.
            while ((line = br.readLine()) != null) {
                buffer.append(line + "\n");
            }
            aboutTextPane.setText(buffer.toString());
        } catch (IOException ioe) {
            logger.log(Level.WARNING, "Could not load licence agreement");
        }

        // Grid: the image in column 0 spans rows 0–3, the text sits at column 1 row 0, the
        // separator spans both columns in row 1, and OK sits at column 1 row 2.
        getContentPane().setLayout(new GridBagLayout());

        aboutImgLabel.setIcon(aboutImage);
        aboutImgLabel.setBorder(new EtchedBorder());
        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // A height of four rows keeps the image beside the text, the separator and the button
        // without pushing them down.
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(aboutImgLabel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // weighty 1 gives any extra vertical space to the text cell, and fill BOTH stretches the
        // scroll pane into it.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        JScrollPane sp = new JScrollPane(aboutTextPane);
        // The frame cannot be resized, so this 400 by 292 preferred size sets how large pack makes
        // the text area.
        sp.setPreferredSize(new Dimension(400, 292));
        getContentPane().add(sp, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator1, gridBagConstraints1);

        okBttn.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        okBttn.setText("OK");
        okBttn.addActionListener(this);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        // EAST anchoring puts the button at the right edge of the text column.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(okBttn, gridBagConstraints1);

        setIconImage(Icons.mainFrameIcon.getImage());
        // The lookup defaults to an empty string, so with no stored version the title is "Spectrum
        // Scanner " with nothing after it.
        setTitle("Spectrum Scanner " + Preferences.userNodeForPackage(Main.class).get(Main.RFSS_VERSION_KEY, ""));
        setResizable(false);
        // pack runs after every component is added, so the window is sized to fit all of them.
        pack();

    }

    public void actionPerformed(ActionEvent e) {

        hide();
    }
}
