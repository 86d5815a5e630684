/*
 * Shows a preferences window with a category tree on the left, a content area on the right and
 * Save/Reset buttons below. The frame is its own listener for window events, button actions and
 * tree selection. Selecting a tree node swaps the matching settings panel into the content area.
 * Save and the close box both lead to closeFrame, which flushes the user preferences node for
 * Main's package and then hides the window. The three settings panels are built once in
 * initComponents and reused on every selection, and getScanConditionsPanel exposes one of them to
 * callers.
 */
package rfss.gui.preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import rfss.Main;
import rfss.gui.Icons;

public class PreferencesFrame extends JFrame  implements WindowListener, TreeSelectionListener, ActionListener {

  private static final Logger logger = Logger.getLogger(PreferencesFrame.class.getName());
  private static final String OKAY_CMD = "Save";
  private static final String RESET_CMD = "Reset";

  /** Creates new form PreferencesFrame */
  public PreferencesFrame() {
    // initComponents has to run first, because the buttons and the tree are null until it assigns
    // them.
    initComponents();
    addWindowListener(this);
      okayButton.addActionListener(this);
      resetButton.addActionListener(this);
      prefsJTree.addTreeSelectionListener(this);
      
  }

  private void closeFrame() {
    try {
      // The node is the one for Main's package, so flushing it writes out whatever the settings
      // panels stored there. If the flush fails, the error is only logged and the window still
      // hides.
      Preferences prefs = Preferences.userNodeForPackage(Main.class);
      prefs.flush();
    } catch (BackingStoreException e) {
      logger.log(Level.WARNING, "Could not save Preferences", e);
    }
    // The frame is hidden rather than disposed, so its panels and tree selection are still there
    // when it is shown again.
    hide();
  }
    
    public ScanConditionsPanel getScanConditionsPanel() { return scanConditionsPanel; }
  
  private void initComponents() {
    setTitle("Preferences");
    setResizable(false);
    setIconImage(Icons.prefsFrameIcon.getImage());
    // The close box goes through windowClosing and closeFrame, which flushes preferences before
    // hiding.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    javax.swing.JPanel prefsPanel = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();
    resetButton = new javax.swing.JButton();
    okayButton = new javax.swing.JButton();
    topPanel = new javax.swing.JPanel();
    titleLabel = new javax.swing.JLabel();
    mainPanel = new javax.swing.JPanel(new BorderLayout());
    separator = new javax.swing.JSeparator();
    prefsSP = new javax.swing.JScrollPane();
      // The node labels double as keys: valueChanged compares them as exact strings, so renaming a
      // node here without changing it there leaves that node's panel unreachable.
      DefaultMutableTreeNode prefsRoot = new DefaultMutableTreeNode("Preferences");
      DefaultMutableTreeNode receiversNode = new DefaultMutableTreeNode("Receivers");
          receiversNode.add(new DefaultMutableTreeNode("WiNRADiO 1550e"));
          receiversNode.add(new DefaultMutableTreeNode("AOR-AR-3000A"));
      DefaultMutableTreeNode scanConditionsNode = new DefaultMutableTreeNode("Scan Conditions");
      DefaultMutableTreeNode generalNode = new DefaultMutableTreeNode("General");
      prefsRoot.add(receiversNode);
      prefsRoot.add(scanConditionsNode);
      prefsRoot.add(generalNode);
    prefsJTree = new javax.swing.JTree(prefsRoot);
      prefsJTree.setCellRenderer(new PreferencesTreeCellRenderer());
      prefsJTree.setEditable(false);
    // With single selection, the last selected path component is the only selected node.
    prefsJTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // These panels are created once and moved in and out of mainPanel, so their field values
      // survive switching between nodes.
      ar3000aPanel = new AR3000APanel();
      wr1550ePanel = new WR1550EPanel();
      scanConditionsPanel = new ScanConditionsPanel();
    
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
      resetButton.setText("Reset");
      resetButton.setActionCommand(RESET_CMD);
      // The button starts disabled and nothing in this class enables it.
      resetButton.setEnabled(false);

      buttonPanel.add(resetButton);
      okayButton.setText("Save");
      okayButton.setActionCommand(OKAY_CMD);

      buttonPanel.add(okayButton);
      
       topPanel.setLayout(new GridBagLayout());
      titleLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 18));
      titleLabel.setText("Preferences");
      // The grid puts the tree at column 0 across rows 0 and 1, the title at (1,0), the content
      // area at (1,1) and the separator on row 2 across both columns.
      GridBagConstraints gBC = new GridBagConstraints();
      gBC.gridx = 1;
      gBC.gridy = 0;
      gBC.fill = GridBagConstraints.HORIZONTAL;
      gBC.insets = new Insets(4,4,4,4);
      gBC.anchor = GridBagConstraints.NORTHWEST;
      gBC.weightx=1.0D;
       topPanel.add(titleLabel, gBC);

        // This 300x300 size only holds until the first selection, when valueChanged sets 560x360
        // and repacks, so the window grows on the first click.
        mainPanel.setPreferredSize(new Dimension(300, 300));
      gBC = new GridBagConstraints();
      gBC.gridx = 1;
      gBC.gridy = 1;
      gBC.anchor = GridBagConstraints.NORTHWEST;
      gBC.fill = GridBagConstraints.BOTH;
      gBC.insets = new Insets(4,4,4,4);
      gBC.weightx = 1.0D;
      gBC.weighty = 1.0D;
       topPanel.add(mainPanel, gBC);

      gBC = new GridBagConstraints();
      gBC.gridx = 0;
      gBC.gridy = 2;
      gBC.gridwidth = 2;
      gBC.fill = GridBagConstraints.BOTH;
      gBC.insets = new Insets(4,4,4,4);
      gBC.weightx=1.0D;
       topPanel.add(separator, gBC);

      prefsSP.setViewportView(prefsJTree);
      // Setting the minimum, maximum and preferred sizes to the same value stops GridBagLayout
      // from stretching or shrinking the tree column.
      Dimension size = new Dimension(160, 360);
      prefsSP.setMinimumSize(size);
      prefsSP.setMaximumSize(size);
      prefsSP.setPreferredSize(size);
      gBC = new GridBagConstraints();
      gBC.gridx = 0;
      gBC.gridy = 0;
      gBC.gridheight = 2;
      gBC.insets=new Insets(4,4,4,4);
      gBC.anchor=GridBagConstraints.NORTHWEST;
       topPanel.add(prefsSP, gBC);

      prefsPanel.setLayout(new BorderLayout());
       prefsPanel.add(buttonPanel, BorderLayout.SOUTH);

   prefsPanel.add(topPanel, BorderLayout.NORTH);

     getContentPane().add(prefsPanel);

    pack();
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    closeFrame();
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

    public void valueChanged(TreeSelectionEvent treeEvent) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)prefsJTree.getLastSelectedPathComponent();
            // The selection is null when it is cleared, for example when the selected node is
            // collapsed away.
            if (node == null)
                return;
        // The cast holds because every node in initComponents wraps a String.
        String nodeName = (String)node.getUserObject();
        logger.log(Level.INFO, "Clicked on: "+nodeName);
        // Clearing first keeps at most one panel in the content area. Nodes with no panel, such as
        // "Receivers" or "General", end up as a title over an empty area.
        mainPanel.removeAll();
        titleLabel.setText(nodeName);
            if (nodeName.equals("AOR-AR-3000A")) {
                mainPanel.add(ar3000aPanel, BorderLayout.CENTER);
            }
            else if (nodeName.equals("WiNRADiO 1550e")) {
                mainPanel.add(wr1550ePanel, BorderLayout.CENTER);
            }
            else if (nodeName.equals("Scan Conditions")) {
                mainPanel.add(scanConditionsPanel, BorderLayout.CENTER);
            }
        // Changing the preferred size only takes effect through pack, which relays out and resizes
        // the frame to 560x360 plus the tree and the margins.
        mainPanel.setPreferredSize(new Dimension(560, 360));
        mainPanel.repaint();
        pack();
    }

  public void actionPerformed(ActionEvent actionEvent) {
    String cmd = actionEvent.getActionCommand();

    // The commands compared here are the ones set on the buttons in initComponents.
    if (cmd.equals(OKAY_CMD)) {
      closeFrame();
    } else if (cmd.equals(RESET_CMD)) {

    }
  }
    
  private javax.swing.JPanel buttonPanel, topPanel, mainPanel;
  private JButton resetButton, okayButton;
  private javax.swing.JLabel titleLabel;
  private JSeparator separator;
  private JTree prefsJTree;
  private JScrollPane prefsSP;
  private JPanel ar3000aPanel;
  private JPanel wr1550ePanel;
  private ScanConditionsPanel scanConditionsPanel;

    /**
     * Gives the root an open-scans icon and every other node a scan-parameters icon, whether it is
     * a leaf or a folder.
     */
    private static class PreferencesTreeCellRenderer extends DefaultTreeCellRenderer {
        private PreferencesTreeCellRenderer() {

        }
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass call sets the text, colours and selection state. Only the icons are
            // replaced afterwards.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode treeNode;
            Icon icon = Icons.defaultIcon;
            treeNode = (DefaultMutableTreeNode)value;
            if (treeNode.isRoot()) {
                icon =  Icons.openScansIcon;
            }
            else {
                icon = Icons.scanParamsIcon;
            }
            setIcon(icon);
            // The disabled icon is set to the same image, so the icon does not change when the
            // tree is disabled.
            setDisabledIcon(icon);

            // One renderer instance paints every cell, so the icon is set again on each call and
            // never carries over from the previous row.
            return this;
        }


    }

}
