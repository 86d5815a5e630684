package rfss.gui.wizard;

import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Base page for the wizard. By default it always allows leaving and does nothing on enter or
 * leave.
 */
public abstract class SpectrumScanWizardPanel extends JPanel {
        private Logger logger = Logger.getLogger(getClass().getName()); //LOGGING

        /**
         * Subclasses replace this. The wizard reads it through getTitle when a page is shown.
         */
        protected String TITLE = "Untitled Panel";

        public SpectrumScanWizardPanel() {
                super();
        }


        public String getTitle() {
                return TITLE;
        }


        /**
         * Called by the wizard when the previous or next button is pressed. If
         * true is returned, then the wizard moves onto the next or previous
         * panel. the method for entering or leaving a panel should be called in the
         * wizard class and not here...
         */
        public boolean updateData(boolean showErrMsg) {
                // Returning false keeps the wizard on this page.
                return true;
        }


        /**
         * Called when this panel is about to be left.
         */
        public void leavingPanel() {}


        /**
         * Called when this panel is about to be entered.
         */
        public void enteringPanel() {
        }
}
