/*
 * Carries one batch of spectrum data and two completion percentages, and hands all three to a
 * SpectrumDataSourceListener when execute is called. The values are stored as given and passed on
 * unchanged, with no range check on the percentages.
 */
package rfss.data.event;

import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;

/**
 * The event fired when new SpectrumData is available
 */
public class NewSpectrumDataEvent implements DataEvent {

    private SpectrumData spectrumData;
    private int currScanPercentComplete;
    private int totalScanPercentComplete;


//-------------------------------------------------------------------------
//  ctors
//-------------------------------------------------------------------------

    public NewSpectrumDataEvent(SpectrumData spectrumData,
                                int currScanPercentComplete, int totalScanPercentComplete) {

        this.spectrumData = spectrumData;
        this.currScanPercentComplete = currScanPercentComplete;
        this.totalScanPercentComplete = totalScanPercentComplete;
    }


//-------------------------------------------------------------------------
//  implementation
//-------------------------------------------------------------------------

    public void execute(SpectrumDataSourceListener listener) {
        // The listener receives the values in constructor order: the data, then the current-scan
        // percentage, then the total-scan percentage.
        listener.newSpectrumData(spectrumData, currScanPercentComplete, totalScanPercentComplete);
    }

    public String toString() {
        // Calls toString on spectrumData directly, so this needs non-null data; the percentages
        // are not part of the text.
        return new StringBuffer("NewSpectrumDataEvent: ").append(spectrumData.toString()).toString();
    }
}
