/*
 * Stand-in for a small outside Swing library that cannot be had here: only the member the
 * RF Spectrum Scanner calls.
 */
package ol.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class SwingUtils {

	/** Moves the component so that it stands in the middle of the screen. */
	public static void centerOnScreen(Component component) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension size = component.getSize();
		component.setLocation(screen.x + (screen.width - size.width) / 2, screen.y + (screen.height - size.height) / 2);
	}
}
