package rfss.data.config;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import rfss.receiver.ReceiverFactory;
import rfss.receiver.aor.ar3000a.AR3000AReceiverSettings;
import rfss.receiver.test.ImaginaryReceiverSettings;
import rfss.receiver.winradio.WR1550eReceiverSettings;

/**
 * Receiver configuration settings. Different receivers will have different settings.
 * <p>
 * This class has utility methods to acquire
 * the actual subclasses for the particular type of receiver that the user has
 * configured.
 */
public abstract class ReceiverSettings
{
    /** The mode of the receiver: WFM, NFM,SSB, AM, e.g. */  
    protected String mode;
    /** if true, receiver RF attenuator is on. A value of true does not imply which attenuation level is in use.
     * Even when false, there may be some 
     * attenuation in the RF path but it might not be adjustable. */ 
    protected boolean attenuator;
    /** This is a unique serial number uniquely identifying the receiver
     * that the user configured this receiverSettings to be used with.
     * For receivers such as the test receiver, the serial number
     * is not a configured aspect of the receiver, so for these
     * types of receivers the serial number will be "Unavailable"
     * but should not cause exceptions anywhere in the software.
     * See {@link #getSerialNumber()}.
     * Be careful if changing the semantics of this so that other
     * classes (such as rfss.receiver.aor including
     * {@link AR3000AReceiverSettings}) understand what this serial number
     * is for a specific receiver model.
     */
    protected String serialNumber = DEFAULT_SERIAL_NUMBER;
    
    /** the value we use if we don't know what the serial number of the receiver is. */
    public static final String DEFAULT_SERIAL_NUMBER = "Unavailable";
    
    /**
     * Key used to remember what the default receiver is used for rfs_long.
     * The value is a String.
     */
    public static final String DEFAULT_RECEIVER_KEY = "DefaultReceiver";
    
    /** This is the default receiver in rfs_long. */
    public static final String DEFAULT_RECEIVER_NAME = "Sam's Imaginary Receiver";

   
    /** The communications name of this receiver */
    protected String receiverName;
    
    /** The user's preferences for rfs_long. */
    private static final Preferences prefs = Preferences.userNodeForPackage(ReceiverSettings.class);
    private static final Logger logger = Logger.getLogger(ReceiverSettings.class.getName());

    /**
     * Leaves mode and receiverName null. serialNumber keeps DEFAULT_SERIAL_NUMBER.
     */
    public ReceiverSettings(){}
    
    /** Returns a copy of these settings. */
    public abstract ReceiverSettings copyOf();
    
    /**
     * Create a ReceiverSettings object, explicitly specifying everything.
     * 
     * @param serialNumber serial no for the hardware  - n/a for test receiver
     */
    public ReceiverSettings(String receiverName, String mode, boolean attenSetting, String serialNumber)
    {
        this.receiverName = receiverName;
        this.mode = mode;
        attenuator = attenSetting;
        // Goes through the setter, so a null serial number keeps the "Unavailable" value set by
        // the field initializer, which runs before this body.
        setSerialNumber(serialNumber);
    }

    public ReceiverSettings(ReceiverSettings orig)
    {
        // Subclasses use this to copy the shared fields. Subclass-specific fields are left to
        // copyOf.
        this(orig.getReceiverName(), orig.getMode(), orig.isAttenuatorOn(), orig.getSerialNumber());
    }
    
   

    public String getReceiverName() { return receiverName; }
    public boolean isAttenuatorOn() { return attenuator; }
    public void setAttenuator(boolean attenuatorOn) { attenuator = attenuatorOn; }
   
    
    /** Get the serial number for the receiver  that
     * the user configured this receiverSettings to be used with.
     * For receivers such as the test receiver, the serial number
     * is not a configured aspect of the receiver, so for these
     * types of receivers the serial number will be "Unavailable"
     * but should not cause exceptions anywhere in the software.
     * Be careful if changing the semantics of this so that other
     * classes (such as rfss.receiver.aor including
     * {@link AR3000AReceiverSettings}) understand what this serial number
     * is for a specific receiver model.
     */
	public String getSerialNumber()
	{
		return serialNumber;
	}


	/** Set the serial number of this particular receiver. Useful
	 * if you want to create a ReceiverSettings object from
	 * an XML string that doesn't include the serial number.
	 * A null serial number is ignored.
	 */
	public void setSerialNumber(String newSerialNumber)
	{
		// Null is ignored with a warning, so serialNumber is never null after construction.
		if(newSerialNumber != null) serialNumber = newSerialNumber;
		else logger.log(Level.WARNING, "Trying to set serial number to null. Ignoring, and leaving serial number as " + this.serialNumber);
	}
    
   


	public void setReceiverName(String receiverName){
		// Only this setter rejects null. The constructors assign the name as given.
		if(receiverName == null)
			throw new NullPointerException("Must specify a receiver name");
		this.receiverName = receiverName;
	}

    
    public String getMode() { return mode; }
    public void setMode(String mode) {this.mode = mode; }
    
    

    
    public abstract void saveAsDefaults() ;

    
    public abstract String toXMLString() ;
    
    /** Output the frequency dependent settings as a CVS string.*/
    public abstract String toCSVString();
    
    
    
    /**
     * Acquire from persistent storage the last receiverSettings for when this
     * receiver was last used.
     * If we have no specifics about which receiver has been configured,
     * give the user the defaults for the test receiver.
     * 
     * @return the defaults in an appropriate subclass type
     * specific to the receiver as configured by the user (or test
     * if none are specified.
     */
    public static ReceiverSettings getDefaults() 
    {
    	// The receiver choice is read from the ReceiverFactory package node, not from this class's
    	// prefs.
    	ReceiverSettings recSettings = null;
    	// to keep things simple for the 
    	// application, the receiver settings are
    	// broken down into receiver specific versions
    	// each of which subclass ReceiverSettings.
    	String defaultReceiverName = 
    		Preferences.userNodeForPackage(ReceiverFactory.class).get(DEFAULT_RECEIVER_KEY, DEFAULT_RECEIVER_NAME);
    	
    	// Names are compared exactly and case-sensitively. Any other value, including
    	// DEFAULT_RECEIVER_NAME, selects the imaginary test receiver.
    	if(defaultReceiverName.equals("AOR-AR-3000A"))
    	{ 
    		recSettings = AR3000AReceiverSettings.getDefaults();
    	}
    	else if(defaultReceiverName.equals("WiNRADiO 1550e"))
    	{
    		recSettings = WR1550eReceiverSettings.getDefaults();
    	}
    	else	// use the test receiver
    	{
    		recSettings = ImaginaryReceiverSettings.getDefaults();
    	}
    	return recSettings;
    }
    
   
    public abstract String toPlotInfoHtml(); 
    /** generate an abbreviated version of the html
     * file sections with a more 
     * parsable format for use by other software. 
      
     */
    public String toAbbrevPlotInfoHtml()
    {
    	StringBuffer buffer = new StringBuffer(300);
        // Non-breaking spaces indent the label column, because ordinary repeated spaces collapse
        // in HTML.
        String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
        buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" > \n");
        buffer.append("<tr><td colspan=\"2\" ><b>Receiver Settings</b></td></tr>\n");
        // Each value is wrapped in double quotes so other software can parse it.
        buffer.append("<tr><td>" + fourSpaces + "Serial Number: </td><td> " + "\"" + serialNumber
                + "\"  </td></tr>\n");
        buffer.append("<tr><td>" + fourSpaces + "Mode: </td><td> " + "\"" + mode + "\"  </td></tr>\n");
        buffer.append("<tr><td>" + fourSpaces + "InternalRFAttenuator:    </td><td>" + "\""
                + (attenuator ? "On" : "Off") + "\"</td></tr>\n");
        buffer.append("</table> \n");

        return buffer.toString();
    }
    
    public boolean equals(Object o)
    {
        if(this == o) return true;
        if(!(o instanceof ReceiverSettings))
            return false;
        
        ReceiverSettings receiverSettings = (ReceiverSettings)o;
        // Only the attenuator and mode are compared. Receiver name, serial number and subclass
        // type are ignored, so settings for different receivers can be equal.
        if ( attenuator == receiverSettings.isAttenuatorOn() &&
             mode.equals(receiverSettings.getMode()))
        {
            return true;
        }
        return false;
    }
    
    /** Simple utility method to form correct subclass depending on the receiver specified by the XML configuration
     * document for the current receiver configured by the user. */
    public static ReceiverSettings getReceiverSettingsFromXMLDomNode( Node receiverNode ) throws Exception
    {
        String recMode = null;
        boolean recAttenuator = false;
        // now get the Mode attribute of the the receiver
        NamedNodeMap attr = receiverNode.getAttributes();
        // A missing Mode attribute makes getNodeValue fail with NullPointerException.
        Node modeNode = attr.getNamedItem( "Mode" );
        recMode = modeNode.getNodeValue();

        Node rfAttenNode = attr.getNamedItem("InternalRFAttenuator");
        // If the attribute is absent, recAttenuator stays false.
        String internalRFAttenuator = " Unknown";
        if(rfAttenNode != null) {
            internalRFAttenuator = rfAttenNode.getNodeValue();
            // Only the exact string "On" turns the attenuator on. "on", "ON" or "true" all mean
            // off.
            if (internalRFAttenuator.equals("On")) recAttenuator = true;
            else recAttenuator = false;
        }
        
        // create the receiver setting based on these values
        ReceiverSettings receiverSettings = ReceiverSettings.getDefaults();
        // The subclass comes from the configured default receiver, not from the XML. Only mode and
        // attenuator are taken from the node, so name and serial number are the stored defaults.
        receiverSettings.setMode(recMode);
        receiverSettings.setAttenuator(recAttenuator);
        logger.log(Level.INFO,"Loaded ReceiverSettings from XML DOM:\n "+ receiverSettings.toXMLString());
        return receiverSettings;
    }
    
}
