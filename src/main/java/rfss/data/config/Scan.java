package rfss.data.config;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rfss.data.Frequency;
import rfss.receiver.Receiver;
import rfss.receiver.ReceiverException;
import rfss.receiver.ReceiverFactory;
import rfss.util.Formatters;

/**
 * Represents the settings used configure a set of one or more scans over spectrum.
 * <p>
 * <b>Abbreviations: </b>
 * <ul>
 * <li> freq  = frequency 
 * <li> incr  = increment
 * <li> min   = minimum 
 * <li> max   = maximum 
 * <li> curr  = current  
 * </ul>
 * <p>
 *
 */
public class Scan {
    
    private static final Logger logger = Logger.getLogger(Scan.class.getName());

    /*
     * Preference constants
     */
    private static final String NUMBER_OF_SCANS_KEY = "Number of scans";


    /**
     * These strings are keys in the user preferences. Renaming one makes previously saved values
     * unreadable, and the default is used instead.
     */
    private static final String SCAN_STARTTIME_KEY = "StartTime";
    private static final String START_FREQ_KEY = "StartFrequency";

    private static final String STOP_FREQ_KEY = "StopFrequency";
    private static final String FREQ_INCREMENT_KEY = "FrequencyIncrement";

    private static final String DWELL_PER_INCREMENT_KEY = "DwellPerIncrement";
    private static final String DWELL_PER_SCAN_KEY = "DwellPerScan";
    private static final String SCAN_LABEL_KEY = "ScanLabel";

    private static int SCAN_COUNT = 0;

    /*
     * Preference defaults
     */
    private static final int NUMBER_OF_SCANS_DEFAULT = 2;
    
    /**
     * Frequencies are in MHz throughout, matching the Unit attribute written in the XML.
     */
    private static final double START_FREQ_DEFAULT = 90.0D;

    private static final double STOP_FREQ_DEFAULT = 110.0D;

    private static final double FREQ_INCREMENT_DEFAULT = .100D;

    private static final int DWELL_PER_INCREMENT_DEFAULT = 100;
    private static final double DWELL_PER_SCAN_DEFAULT = 0.0D;
    /*
     * Minimum Scans settings
     */
    public static final int MIN_SCANS = 1;
    /**
     * The setters clamp values below these minimums up to them and log a warning rather than
     * throwing.
     */
    public static final int MIN_DWELL_PER_INCREMENT = 100;
    public static final double MIN_DWELL_PER_SCAN = 0.0D;
    
    /**
     * This is the default label used if none specified.
     */
    public static final String DEFAULT_LABEL = "Un-named scan";

    /**
     * Preferences for user defaults key=value pairs.
     */
    public static final Preferences prefs = Preferences.userNodeForPackage(Scan.class);

    /*
     * These are the parameters for a single scan (group of spectra)
     */
    private String label;
    private Date startTime;
    private int numberOfScans;
    private double startFrequency;

    private double stopFrequency;
    private double frequencyIncrement;
    private int dwellPerIncrement;
    private double dwellPerScan;

    /**
     * Estimated time in millis to scan each spectra.
     */
    private int estEachSpecTime;
    /**
     * Estimated time in millis for all of the spectra.
     */
    private int estTotalTime;

    /**
     * Create a scan with the following parameters. If the label is null or empty
     * string then the default label is used.
     * <p>
     * @param label The name of this scan to aid user
     * @param numberOfScans Number of scans per spectrum
     * @param startFrequency Start scan at this frequency (inclusive)
     * @param stopFrequency End scan at this frequency (inclusive)
     * @param frequencyIncrement Tune frequency by this number
     * @param dwellPerIncrement Dwell time (ms) on each frequency increment
     * @param dwellPerScan Time (hours) to wait between each scan
     */
    public Scan(String label,
                Date startTime,
                int numberOfScans,
                double startFrequency,
                double stopFrequency,
                double frequencyIncrement,
                int dwellPerIncrement,
                double dwellPerScan) {
        /*
         * Set label 
         */
        if (label == null || label.length()  == 0) {
            // A null or empty label is replaced here. setLabel does not do this.
            label = DEFAULT_LABEL;
        }
        this.label = label;
        /*
         * Set all other fields
         */
        setStartTime(startTime);
        // Going through the setters applies the same clamping and hertz rounding to every
        // construction path: preferences, XML and copy.
        setNumberOfScans(numberOfScans);
        setStartFrequency(startFrequency);
        setStopFrequency(stopFrequency);
        setFrequencyIncrement(frequencyIncrement);
        setDwellPerIncrement(dwellPerIncrement);
        setDwellPerScan(dwellPerScan);
    }

    /**
     * Create a scan with the following parameters
     * <p>
     * @param startTime Start scan at this Date. 
     * @param numberOfScans Number of scans per spectrum
     * @param startFrequency Start scan at this frequency (inclusive)
     * @param stopFrequency End scan at this frequency (inclusive)
     * @param frequencyIncrement Tune frequency by this number
     * @param dwellPerIncrement Dwell time (ms) on each frequency increment
     * @param dwellPerScan Time (hours) to wait between each scan
     */
    public Scan(Date startTime,
                int numberOfScans,
                double startFrequency,
                double stopFrequency,
                double frequencyIncrement,
                int dwellPerIncrement,
                double dwellPerScan) {
        this(DEFAULT_LABEL, startTime, numberOfScans, startFrequency, stopFrequency, frequencyIncrement, dwellPerIncrement, dwellPerScan);
    }

    /**
     * Create a copy of the scan passed in.
     * @param toCopy Copy the parameters from this Scan.
     */
    public Scan(Scan toCopy) {
        // A new Date is made so the copy and the original do not share one mutable Date. A null
        // start time throws NullPointerException here.
        this(toCopy.getLabel(),
             new Date(toCopy.getStartTime().getTime()),
             toCopy.getNumberOfScans(),
             toCopy.getStartFrequency(),
             toCopy.getStopFrequency(),
             toCopy.getFrequencyIncrement(),
             toCopy.getDwellPerIncrement(),
             toCopy.getDwellPerScan());
    }

    /*
     * Setters
     */
    public String getLabel(){
        return this.label;
    }
    /**
     * Stores the label as given, including null or empty.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    public void setDwellPerScan(double dwellPerScan){
        // Negative waits are clamped to 0. NaN fails the comparison and is stored unchanged.
        if (dwellPerScan < 0) {
            dwellPerScan = MIN_DWELL_PER_SCAN;
            logger.log(Level.WARNING, "Dwell per scan time cannot be less than "+MIN_DWELL_PER_SCAN+". Setting to "+MIN_DWELL_PER_SCAN);
        }
        this.dwellPerScan = dwellPerScan;
    }

    /**
     * Keeps the caller's Date object itself, and null is accepted.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public void setNumberOfScans(int numberOfScans) {
        if (numberOfScans < MIN_SCANS) {
            numberOfScans = MIN_SCANS;
            logger.log(Level.WARNING, "Number of scans cannot be less than "+MIN_SCANS+". Setting to "+MIN_SCANS);
        }
        this.numberOfScans = numberOfScans;
    }

    public void setDwellPerIncrement(int dwellPerIncrement){
        if (dwellPerIncrement < MIN_DWELL_PER_INCREMENT) {
            dwellPerIncrement = MIN_DWELL_PER_INCREMENT;
            logger.log(Level.WARNING, "Dwell time per increment cannot be less than "+MIN_DWELL_PER_INCREMENT+". Setting to "+MIN_DWELL_PER_INCREMENT);
        }
        this.dwellPerIncrement = dwellPerIncrement;
    }

    public void setStartFrequency(double startFrequency) {
        // Rounding happens on every set. validateFrequencyRange later truncates further to the
        // receiver's resolution.
        this.startFrequency = Frequency.roundToNearestHz(startFrequency);
    }
    
    public void setStopFrequency(double stopFrequency) {
        this.stopFrequency = Frequency.roundToNearestHz(stopFrequency);
    }

    public void setFrequencyIncrement(double frequencyIncrement) {
        this.frequencyIncrement = Frequency.roundToNearestHz(frequencyIncrement);
    }

    /**
     * Verify the startFrequency, stopFrequency and frequencyIncrement settings are
     * valid with respect to the receiver's min, max and resolution frequencies in the given mode.
     * All three are first rounded down to a multiple of the receiver's resolution and the
     * frequencyIncrement is raised to the resolution if it is smaller. Then the stopFrequency
     * is extended so (stopFrequency-startFrequency) is a multiple of the frequencyIncrement,
     * or, where that passes the receiver's maximum, lowered to the last such multiple.
     * @throws ReceiverException If the frequencies are outside the receiver's range.
     */
    public void validateFrequencyRange(ReceiverSettings settings) throws ReceiverException {
        final Receiver rec = ReceiverFactory.getReceiver(settings.getReceiverName());
        // The steps below run in a fixed order. Each value is truncated to the resolution first,
        // then a too-small increment is raised, then start and stop are range-checked, and last
        // the stop is extended. For example, with a 0.005 MHz resolution, an increment of 0.003
        // truncates to 0 and is then raised to 0.005. Skipping the raise would leave a zero
        // increment, and range % 0 is NaN in Java.
        final String mode = settings.getMode();
        /*
         * Correct the frequencyIncrement so if fits the resolution
         */
        this.frequencyIncrement = correctFrequency(settings, frequencyIncrement);
        /*
         * Now correct the startFrequency
         */
        this.startFrequency = correctFrequency(settings, startFrequency);
        /*
         * Now correct the stopFrequency
         */
        this.stopFrequency = correctFrequency(settings, stopFrequency);
        /*
         * Correct frequency step if too small
         */
        if (frequencyIncrement < rec.getResolution(mode)){
            // This is only reached when truncation took the increment below the resolution,
            // usually to exactly 0.
            logger.log(Level.INFO, "Correcting frequencyIncrement "+frequencyIncrement +
                       " to the minimum increment of "+rec.getResolution(mode)+
                       " supported by the "+rec.getName());
            frequencyIncrement = rec.getResolution(mode);
        }
        /*
         * Must be able to have at least start and stop frequencies.  
         * Must have startFrequency <= stopFrequency.
         * If re-scaling gives start <  min then throw exception.
         * If re-scaling gives start > max then throw exception. 
         * If re-scaling gives stop > max then throw exception.
         */
        if (startFrequency <  rec.getMinFrequency(mode) ||
            startFrequency > rec.getMaxFrequency(mode)){
            // The start must lie within the receiver's minimum and maximum for this mode,
            // inclusive.
            throw new ReceiverException(rec.getName()+": Can only scan frequencies from "+
                                        rec.getMinFrequency(mode)+" to "+rec.getMaxFrequency(mode)+
                                        " in "+mode+" Mode ");            
        } else if ( stopFrequency < startFrequency || 
                    stopFrequency > rec.getMaxFrequency(mode)) {
            // A stop equal to the start is accepted and gives a single-point scan.
            throw new ReceiverException(rec.getName()+": Can only scan frequencies from "+
                                        rec.getMinFrequency(mode)+" to "+rec.getMaxFrequency(mode)+
                                        " in "+mode+" Mode");
        } 
        // Rounding the difference to whole hertz keeps floating-point noise from the subtraction
        // out of the remainder test.
        double range = Frequency.roundToNearestHz(stopFrequency - startFrequency);
        // Must have range % increment == 0
        double remainder = Frequency.roundToNearestHz(range % frequencyIncrement);
        // For example, a start of 90, a stop of 110.05 and an increment of 0.1 give a range of
        // 20.05 and a remainder of 0.05. The stop is then raised by 0.05 to 110.1, so the last
        // point lands on the stop.
        if (remainder != 0){
            // Add the extra required to end on multiple of increment
            stopFrequency += Frequency.roundToNearestHz(frequencyIncrement-remainder);
            // Past the receiver's maximum, the stop goes back to the last multiple below it.
            if (stopFrequency > rec.getMaxFrequency(mode)) {
                stopFrequency = Frequency.roundToNearestHz(stopFrequency - frequencyIncrement);
            }
        }        
    }

    /**
     * Round the frequency down to a multiple of the resolution in hertz.
     * @param settings Used to lookup the resolution for the current receiver in this mode.
     * @return the largest multiple of the resolution not above the frequency passed in.
     */
    private double correctFrequency(ReceiverSettings settings, double frequency)  {
        double correctedFreq = 0;
        final Receiver rec = ReceiverFactory.getReceiver(settings.getReceiverName());
        final String mode = settings.getMode();
        // Frequencies are in MHz and are rounded to whole hertz here, in longs so frequencies
        // above 2147.48 MHz fit. A resolution under 0.5 Hz gives resHz 0, and the division below
        // throws ArithmeticException.
        long resHz = Math.round(rec.getResolution(mode)*Frequency.HZ_PER_MHZ);
        long freqHz = Math.round(frequency*Frequency.HZ_PER_MHZ);
        // Integer division truncates toward zero, so positive frequencies round down. For example,
        // with a 0.005 MHz resolution, 100.0123 becomes 100012300 Hz, then 20002 steps of 5000,
        // then 100010000 Hz, which is 100.01 MHz.
        long correctedHz = (freqHz/resHz)*resHz;
        correctedFreq = correctedHz/Frequency.HZ_PER_MHZ;
        // This is an exact double comparison, so it logs only when truncation changed the value.
        if (correctedFreq != frequency) {
            logger.log(Level.INFO, "Correcting frequecy "+frequency+
                       " to "+correctedFreq+
                       " because the "+rec.getName()+ 
                       " has a resolution of "+rec.getResolution(mode));
        }
        return correctedFreq;
    }
    /*
     * Some simple estimate calculations.  These may be off
     * but it does make working with the scans much easier
     * to use these.
     */
    /**
     * A rough estimate of the time to perform a single spectrum
     * scan.
     * @return Time in millis each spectrum will take to scan.
     */
    public int getEstimatedEachSpectrumTime(){
        // Recomputed on every call, so the result always reflects the current fields.
        calcEstimates();
        return estEachSpecTime;
    }
    /**
     * A rough estimate of the total time to perform all of the  
     * spectrum scans including the time to wait for each scan. 
     * @return Time in millis all of the spectrum points will take to scan. 
     */
    public int getEstimatedAllSpectrumTime(){
        calcEstimates();
        return estTotalTime;
    }
    
    private void calcEstimates(){
        // Fixed per-step overhead added to every increment's dwell.
        final int LATENCY = 200; // Approximant time in milllis due to commands in tuning each frequency.
        int timeForEach = LATENCY + dwellPerIncrement;
        int numberValues = getSpectrumDatasPerScan();
        // The flat 500 ms is added once per spectrum for saving it.
        this.estEachSpecTime = timeForEach*numberValues + 500; // Add spectrum save time 
        // Worked example with the defaults (90 to 110 MHz in 0.1 steps, 100 ms dwell, 2 scans, 0 h
        // wait). That gives 201 points at 300 ms each, plus 500, so 60800 ms per spectrum and
        // 121600 ms in total. dwellPerScan is in hours, hence the 3600000 factor. The int results
        // overflow past about 24.8 days.
        this.estTotalTime = (estEachSpecTime + (int)(dwellPerScan*3600000))*numberOfScans;
    }
    
    /**
     * @returns Represents the default/preference saved scan.
     */
    public static Scan getDefaults() { 
        // The fallback is the current time in the same format, so a first run with no saved value
        // parses cleanly.
        String dateString = prefs.get(SCAN_STARTTIME_KEY,Formatters.dateTimeFormat.format(new Date()));
        Date startTime = null;
        try {            
            startTime = Formatters.dateTimeFormat.parse(dateString);
        } catch (ParseException e){ 
            // A stored value in another format falls back to now instead of failing.
            logger.log(Level.WARNING,"Could not parse "+SCAN_STARTTIME_KEY+" from preferences. Using current time.",e);
            startTime = new Date();
        }
        // Stored values go through the constructor, so out-of-range preferences are clamped on
        // load.
        return new Scan(prefs.get(SCAN_LABEL_KEY,DEFAULT_LABEL),
                        startTime,
                        prefs.getInt(NUMBER_OF_SCANS_KEY,NUMBER_OF_SCANS_DEFAULT),
                        prefs.getDouble(START_FREQ_KEY,START_FREQ_DEFAULT),
                        prefs.getDouble(STOP_FREQ_KEY,STOP_FREQ_DEFAULT),
                        prefs.getDouble(FREQ_INCREMENT_KEY,FREQ_INCREMENT_DEFAULT),
                        prefs.getInt(DWELL_PER_INCREMENT_KEY,DWELL_PER_INCREMENT_DEFAULT),
                        prefs.getDouble(DWELL_PER_SCAN_KEY,DWELL_PER_SCAN_DEFAULT));
    }

    /**
     * Saves this scan into this package's preferences
     * so it can be reloaded later.
     */
    public void saveAsDefaults() {
        prefs.put(SCAN_LABEL_KEY,getLabel());
        // Written with the same formatter that getDefaults parses with.
        prefs.put(SCAN_STARTTIME_KEY,Formatters.dateTimeFormat.format(this.startTime));
        prefs.putInt(NUMBER_OF_SCANS_KEY,getNumberOfScans());
        prefs.putDouble(START_FREQ_KEY,getStartFrequency());
        prefs.putDouble(STOP_FREQ_KEY,getStopFrequency());
        prefs.putDouble(FREQ_INCREMENT_KEY,getFrequencyIncrement());
        prefs.putInt(DWELL_PER_INCREMENT_KEY,getDwellPerIncrement());
        prefs.putDouble(DWELL_PER_SCAN_KEY,getDwellPerScan());
    }
    /*
     * Getters
     */
    public Date getStartTime(){
        return this.startTime;
    }
    public int getNumberOfScans(){
        return this.numberOfScans;
    }
    public double getStartFrequency(){
        return this.startFrequency;
    }
    
    public double getStopFrequency(){
        return this.stopFrequency;
    }
    public double getFrequencyIncrement(){
        return this.frequencyIncrement;
    }
    public int getDwellPerIncrement(){
        return this.dwellPerIncrement;
    }
    public double getDwellPerScan(){
        return this.dwellPerScan;
    }
    /**
     * @param obj The object this scan will be compared to.
     * @see java.lang.Object#equals(Object)
     * @return true if all parameters are the same.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj instanceof Scan) {
            Scan anotherScan = (Scan)obj;
            // The start time is not compared, so scans differing only in start time are equal.
            // Frequencies and dwell are compared as exact doubles. A null label (possible through
            // setLabel) throws NullPointerException here.
            return ( this.label.equals(anotherScan.getLabel()) &&
                     this.numberOfScans == anotherScan.getNumberOfScans() &&
                     this.startFrequency == anotherScan.getStartFrequency() &&
                     this.stopFrequency == anotherScan.getStopFrequency() &&
                     this.frequencyIncrement == anotherScan.getFrequencyIncrement() &&
                     this.dwellPerIncrement == anotherScan.getDwellPerIncrement() &&
                     this.dwellPerScan == anotherScan.getDwellPerScan());
        } 
        return false;
    }

    /**
     * @return the number of spectrum points each scan will contain.
     */
    public int getSpectrumDatasPerScan(){
        double range = getStopFrequency()-getStartFrequency();
        // Both endpoints are included, hence the 1+. Adding 0.5 before truncating rounds to
        // nearest, so 199.9999 steps still counts as 200. This assumes a positive increment.
        return 1+(int)(0.5+range/frequencyIncrement);
    }

    /**
     * @return the total number of spectrum points the spectrum will contain.
     */
    public int getNumSpectrumData(){
        // An int product, so very large scans can overflow.
        return numberOfScans*getSpectrumDatasPerScan();
    }
    /**
     * Write this scan as an XML string
     */
    public String toXMLString() {
        StringBuffer buffer = new StringBuffer(450);
        buffer.append("    <Scan\r\n");
        // The label is free user text, so it is escaped. The other attributes are numbers or
        // formatted dates.
        buffer.append("            Label=\""+Util.escapeXml(label)+"\"\r\n");
        buffer.append("            StartTime=\""+Formatters.dateTimeFormat.format(startTime)+"\"\r\n");
        buffer.append("            NumberOfScans=\""+numberOfScans+"\" >\r\n\r\n");
        /*
         * Add each scan item
         */
        buffer.append("        <StartFrequency      Value=\""+Formatters.frequencyFormat.format(startFrequency)+"\" Unit=\"MHz\" />\r\n");
        buffer.append("        <StopFrequency       Value=\""+Formatters.frequencyFormat.format(stopFrequency)+"\" Unit=\"MHz\" />\r\n");
        // The increment and dwell values are written with plain double toString, and the reader
        // parses them with Double.parseDouble. Element and attribute names must stay in step with
        // getScanFromXMLDomNode.
        buffer.append("        <FrequencyIncrement  Value=\""+frequencyIncrement+"\" Unit=\"MHz\" />\r\n");
        buffer.append("        <DwellPerIncrement   Value=\""+dwellPerIncrement+"\" Unit=\"ms/increment\" />\r\n");
        buffer.append("        <DwellPerScan        Value=\""+dwellPerScan+"\" Unit=\"hours/scan\" />\r\n");
        buffer.append("    </Scan>\r\n\r\n");

        return buffer.toString();
    }

    /**
     * Write this scan as an commas separated string
     */
    public String toCSVString() {
        StringBuffer buffer = new StringBuffer(450);
        buffer.append("Scan\r\n");
        buffer.append("    StartTime,      "+Formatters.dateTimeFormat.format(startTime)+"\r\n");
        buffer.append("    NumberOfScans,  "+numberOfScans+"\r\n\r\n");
        /*
         * Add each scan item
         */
        buffer.append("    StartFrequency, "+Formatters.frequencyFormat.format(startFrequency)+"\r\n");
        buffer.append("    StopFrequency,  "+Formatters.frequencyFormat.format(stopFrequency)+"\r\n");
        buffer.append("    FrequencyIncrement, "+frequencyIncrement+"\r\n");
        buffer.append("    DwellPerIncrement,  "+dwellPerIncrement+"\r\n");
        buffer.append("    DwellPerScan,       "+dwellPerScan+"\r\n");
        buffer.append("    \r\n\r\n");

        return buffer.toString();
    }

    /**
     * @return This scan displayed as a XML String
     */
    public String toString() {
        // The XML form doubles as the string form.
        return toXMLString();
    }

    /**
     * @return HTML for plot information box.
     */
    public String toPlotInfoHtml() {
        StringBuffer buffer = new StringBuffer(200);
        final String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
        
        buffer.append("<table boder=\"0\" cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" > \n");
        buffer.append("<tr><td colspan=\"2\" ><b>Scan Settings </b></td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    StartTime:       </td><td>"+Formatters.dateTimeFormat.format(startTime)+"</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    NumberOfScans:   </td><td>"+numberOfScans+"</td></tr>\n\n");
        /*
         * Add each scan item
         */
        buffer.append("<tr><td>"+fourSpaces+"    Start Frequency: </td><td>"+Formatters.frequencyFormat.format(startFrequency)+"MHz</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Stop Frequency:  </td><td>"+Formatters.frequencyFormat.format(stopFrequency)+"MHz</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Step size:       </td><td>"+frequencyIncrement+"MHz </td></tr> \n");
        buffer.append("<tr><td>"+fourSpaces+"    Step dwell time: </td><td>"+dwellPerIncrement+"ms</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Dwell between scans: </td><td>"+dwellPerScan+"h </td></tr>\n");
        buffer.append("</table>    \n\n");
        return buffer.toString();
    }
    /**
     * @return HTML for JTree node textArea.
     */
    public String toTreeNodeHtml() {
        StringBuffer buffer = new StringBuffer(200);
        // Unlike toPlotInfoHtml, this omits the start time.
        final String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
        buffer.append("<table boder=\"0\" cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" > \n");
        buffer.append("<tr><td colspan=\"2\" ><b>Scan Settings </b></td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    NumberOfScans:   </td><td>"+numberOfScans+"</td></tr>\n\n");
        /*
         * Add each scan item
         */
        buffer.append("<tr><td>"+fourSpaces+"    Start Frequency: </td><td>"+Formatters.frequencyFormat.format(startFrequency)+"MHz</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Stop Frequency:  </td><td>"+Formatters.frequencyFormat.format(stopFrequency)+"MHz</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Step size:       </td><td>"+frequencyIncrement+"MHz </td></tr> \n");
        buffer.append("<tr><td>"+fourSpaces+"    Step dwell time: </td><td>"+dwellPerIncrement+"ms</td></tr>\n");
        buffer.append("<tr><td>"+fourSpaces+"    Dwell between scans: </td><td>"+dwellPerScan+"h </td></tr>\n");
        buffer.append("</table>   \n\n");

        return buffer.toString();
    }

    
    public String toTreeNodeString() {
        return Formatters.fileNamedateTimeFormat.format(startTime)+" "+toShortTreeNodeString();
    }

    public String toShortTreeNodeString() {
        StringBuffer buffer = new StringBuffer(30);
        buffer.append(Formatters.frequencyFormat.format(startFrequency)+"-");
        buffer.append(Formatters.frequencyFormat.format(stopFrequency));
        buffer.append("("+frequencyIncrement+") MHz x "+numberOfScans);
        return buffer.toString();
    }

    /**
     * Creates a new scan from the scanNode. 
     * @param scanNode This has the Scan attributes.
     * @return The Scan object populated with the parsed Scan Elements values 
     * @throws Exception If the Scan attributes could not be parsed.
     */
    public static Scan getScanFromXMLDomNode(Node scanNode) throws Exception {
        boolean parsedStartFrequencyOk = false;
        boolean parsedStopFrequencyOk = false; 
        boolean parsedFrequencyIncrementOk = false;
        boolean parsedDwellPerIncrementOk = false;
        boolean parsedDwellPerScanOk = false;
        String label = DEFAULT_LABEL;
        Date startTime = null;
        int  numberOfScans = 0;
        double startFrequency = 0;
        double stopFrequency = 0;
        double frequencyIncrement = 0;
        int dwellPerIncrement = 0;
        double dwellPerScan = 0;
        /*
         * Read the scan parameters.
         */
        
        NamedNodeMap attr = scanNode.getAttributes();
        // Label is optional. An empty Label is replaced with DEFAULT_LABEL by the constructor.
        Node labelNode = attr.getNamedItem("Label");
        if (labelNode != null) {
            label = labelNode.getNodeValue();
        }
        // StartTime and NumberOfScans are required. getNamedItem returns null when an attribute is
        // absent, so a missing one throws NullPointerException. Unparseable values throw
        // ParseException or NumberFormatException.
        startTime =  Formatters.dateTimeFormat.parse(attr.getNamedItem("StartTime").getNodeValue());
        numberOfScans = Integer.parseInt(attr.getNamedItem("NumberOfScans").getNodeValue());

        NodeList subNodes = scanNode.getChildNodes();
        // Child nodes include whitespace text nodes, and only elements with matching names are
        // read. If an element repeats, the last one wins.
        for (int i=0;i<subNodes.getLength();i++){
            Node node = subNodes.item(i);
            if (node.getNodeName().equals("StartFrequency")) {
                parsedStartFrequencyOk = true;
                // An element without a Value attribute throws NullPointerException.
                startFrequency = Double.parseDouble(node.getAttributes().getNamedItem("Value").getNodeValue());
            } else if (node.getNodeName().equals("StopFrequency")) {
                parsedStopFrequencyOk = true;
                stopFrequency = Double.parseDouble(node.getAttributes().getNamedItem("Value").getNodeValue());
            } else if (node.getNodeName().equals("FrequencyIncrement")) {
                parsedFrequencyIncrementOk = true;
                frequencyIncrement = Double.parseDouble(node.getAttributes().getNamedItem("Value").getNodeValue());
            } else if (node.getNodeName().equals("DwellPerIncrement")) {
                parsedDwellPerIncrementOk = true;
                dwellPerIncrement = Integer.parseInt(node.getAttributes().getNamedItem("Value").getNodeValue());
            } else if (node.getNodeName().equals("DwellPerScan")) {
                parsedDwellPerScanOk = true;
                dwellPerScan = Double.parseDouble(node.getAttributes().getNamedItem("Value").getNodeValue());
            }
        }//for each subNode

        // All five child elements must be present. A missing one fails the whole scan rather than
        // falling back to a default.
        if (parsedStartFrequencyOk && parsedStopFrequencyOk && parsedFrequencyIncrementOk && parsedDwellPerIncrementOk && parsedDwellPerScanOk){
            // The values pass through the constructor, so they are clamped and rounded to hertz.
            // They are not checked against any receiver here.
            return new Scan(label,startTime,numberOfScans,startFrequency,
                            stopFrequency,frequencyIncrement,dwellPerIncrement,dwellPerScan);
        } else {
            throw new Exception("Could not find all Scan Settings elements");
        }
    }

}
