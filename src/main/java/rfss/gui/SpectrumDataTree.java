/*
 * Shows the session's scans and scan settings under two fixed branches of one root. fileAdded and
 * scanSettingsAdded can be called off the Swing thread, so insertion goes through onSwingThread;
 * scanSettingsAdded also passes the settings on to the ScannerPanel. A scan node holds its
 * SpectrumScanData and one leaf per VIS_TYPES entry. A double click on such a leaf, or a call to
 * showVisForData, builds a VisualisationLink for that type. The renderer picks each node's icon
 * from the type or value of its user object.
 */
package rfss.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rfss.Main;
import rfss.data.SpectrumScanData;
import rfss.data.config.ScanSettings;
import rfss.visad.VisualisationLink;

/**
 * The tree of the scans and scan settings of this session. Each scan node holds one child per
 * visualisation type; double-clicking a child opens that visualisation of the scan.
 */
public class SpectrumDataTree extends JTree {

	private final Main main;

	/**
	 * All scans go under scansNode and all settings under settingsNode; neither branch is ever
	 * removed.
	 */
	private final DefaultMutableTreeNode scansNode = new DefaultMutableTreeNode("Scans");

	private final DefaultMutableTreeNode settingsNode = new DefaultMutableTreeNode("Scan Settings");

	public SpectrumDataTree(final Main main) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode("Spectrum Scanner")));
		this.main = main;
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		root.add(this.scansNode);
		root.add(this.settingsNode);
		// Row 0 is the root, so expanding it shows both branches from the start.
		expandRow(0);
		setCellRenderer(new SpectrumDataTreeCellRenderer());
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				final TreePath path = getPathForLocation(e.getX(), e.getY());
				// Only double clicks on a row act; a click on empty space gives a null path and is
				// ignored.
				if (e.getClickCount() == 2 && path != null) {
					openVisualisation((DefaultMutableTreeNode) path.getLastPathComponent());
				}
			}
		});
	}

	/** Runs the change on the Swing thread; scan events arrive on the data source's thread. */
	private static void onSwingThread(final Runnable change) {
		// On the event thread the change runs at once, so it is done when the call returns; from
		// any other thread it is queued and runs later.
		if (SwingUtilities.isEventDispatchThread()) {
			change.run();
		}
		else {
			SwingUtilities.invokeLater(change);
		}
	}

	private void addNode(final DefaultMutableTreeNode parent, final DefaultMutableTreeNode node) {
		onSwingThread(new Runnable() {
			public void run() {
				((DefaultTreeModel) getModel()).insertNodeInto(node, parent, parent.getChildCount());
				scrollPathToVisible(new TreePath(node.getPath()));
			}
		});
	}

	/**
	 * Adds a scan, with a child for each visualisation type.
	 */
	public void fileAdded(final SpectrumScanData data) {
		final DefaultMutableTreeNode node = new DefaultMutableTreeNode(data);
		for (int i = 0; i < VisualisationLink.VIS_TYPES.length; i++) {
			// The false marks each visualisation node as unable to have children.
			node.add(new DefaultMutableTreeNode(VisualisationLink.VIS_TYPES[i], false));
		}
		// The children are added before the scan node is inserted, so the tree receives the whole
		// scan in one insertion.
		addNode(this.scansNode, node);
	}

	/**
	 * Adds scan settings and offers them in the ScannerPanel's Scan Settings box.
	 */
	public void scanSettingsAdded(final ScanSettings settings) {
		addNode(this.settingsNode, new DefaultMutableTreeNode(settings, false));
		// Unlike the tree insertion, this runs on the caller's thread at once.
		this.main.getMainFrame().getScannerPanel().scanSettingsAdded(settings);
	}

	/**
	 * Opens each of the named visualisations of the scan.
	 */
	public void showVisForData(final SpectrumScanData data, final List visTypes) {
		for (int i = 0; i < visTypes.size(); i++) {
			final String visType = (String) visTypes.get(i);
			// visType is a fresh final local in each pass, so each Runnable opens its own type.
			onSwingThread(new Runnable() {
				public void run() {
					new VisualisationLink(visType).createVisualisation(data);
				}
			});
		}
	}

	private void openVisualisation(final DefaultMutableTreeNode node) {
		final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		// Only a string leaf whose parent holds a scan opens anything. Double clicks on scans,
		// settings, branches or the root do nothing.
		if (node.getUserObject() instanceof String && parent != null && parent.getUserObject() instanceof SpectrumScanData) {
			new VisualisationLink((String) node.getUserObject()).createVisualisation((SpectrumScanData) parent.getUserObject());
		}
	}

	private static class SpectrumDataTreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
				final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
			// The superclass sets the text, colours and default icon; the branches below only
			// replace the icon for known kinds of node.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObject instanceof SpectrumScanData) {
				setIcon(Icons.dateTreeIcon);
			}
			else if (userObject instanceof ScanSettings) {
				setIcon(Icons.scanParamsIcon);
			}
			else if (userObject.equals(VisualisationLink.PLOT_3D)) {
				setIcon(Icons.plot3dTreeIcon);
			}
			else if (userObject.equals(VisualisationLink.IMAGE_PLOT)) {
				setIcon(Icons.plotAreaTreeIcon);
			}
			else if (userObject.equals(VisualisationLink.SS_VS_SCAN_NUMBER)) {
				setIcon(Icons.plotRedTreeIcon);
			}
			else if (userObject.equals(VisualisationLink.SS_VS_FREQ)) {
				setIcon(Icons.plotGreenTreeIcon);
			}
			return this;
		}
	}
}
