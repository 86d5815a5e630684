/*
 * Stand-in for a small outside Swing library that cannot be had here: a read-only display field
 * with the members the RF Spectrum Scanner calls.
 */
package ol.swing;

import java.awt.Font;

import javax.swing.JTextField;

public class SkinnedTextField extends JTextField {

	public SkinnedTextField(String text) {
		super(text);
		setEditable(false);
		setFont(new Font(Font.MONOSPACED, Font.BOLD, 16));
		setHorizontalAlignment(RIGHT);
	}
}
