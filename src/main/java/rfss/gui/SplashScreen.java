/*
 * Builds a borderless window with the program's title and icon above a "Starting..." line; it is
 * not made visible here.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import ol.swing.SwingUtils;

/**
 * The window shown while the program starts.
 */
public class SplashScreen extends JWindow {

	public SplashScreen() {
		final JLabel title = new JLabel("RF Spectrum Scanner", Icons.mainFrameIcon, SwingConstants.CENTER);
		title.setFont(new Font("Arial", Font.PLAIN, 24));
		title.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(40, 40, 40, 40)));
		getContentPane().add(title, BorderLayout.CENTER);
		getContentPane().add(new JLabel("Starting...", SwingConstants.CENTER), BorderLayout.SOUTH);
		pack();
		// Centring comes after pack because it uses the packed size.
		SwingUtils.centerOnScreen(this);
	}
}
