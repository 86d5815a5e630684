package rfss.gui;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import rfss.visad.VisualisationLink;

/**
 * The options of a scan launched from the ScannerPanel: the visualisations to open when it starts
 * and whether it is kept in memory. Each box is stored in this class's preference node under its
 * own text, where ScannerPanel reads it.
 */
public class ScanLaunchParamsPanel extends JPanel implements ItemListener {

	private static final Preferences prefs = Preferences.userNodeForPackage(ScanLaunchParamsPanel.class);

	public ScanLaunchParamsPanel() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options"));
		for (int i = 0; i < VisualisationLink.VIS_TYPES.length; i++) {
			addBox(VisualisationLink.VIS_TYPES[i], VisualisationLink.VIS_TYPES[i], false);
		}
		addBox(ScannerPanel.SAVE_TO_MEMORY_KEY, "Save to Memory", true);
	}

	private void addBox(final String key, final String text, final boolean byDefault) {
		final JCheckBox box = new JCheckBox(text, prefs.getBoolean(key, byDefault));
		box.setName(key);
		box.addItemListener(this);
		add(box);
	}

	public void itemStateChanged(final ItemEvent e) {
		final JCheckBox box = (JCheckBox) e.getItemSelectable();
		prefs.putBoolean(box.getName(), box.isSelected());
	}
}
