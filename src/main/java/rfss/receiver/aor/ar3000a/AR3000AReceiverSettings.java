/*
 * Holds the AOR AR3000A receiver settings: the mode, attenuator and serial number kept by
 * ReceiverSettings, plus the shortwave preamp flag, serial port and baud rate. Stored defaults
 * live in the Java Preferences user node for this package. The constructors and getDefaults read
 * that node, falling back to the constants below. saveAsDefaults writes every field back under the
 * same keys, so getDefaults after a save rebuilds the same values. The XML, CSV and HTML output
 * includes the preamp flag but leaves out the port and baud rate.
 */
package rfss.receiver.aor.ar3000a;

import java.util.prefs.Preferences;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class AR3000AReceiverSettings extends ReceiverSettings {

    public static final String ATTENUATOR_SETTING_KEY =         "AttenuatorSetting";
    public static final boolean ATTENUATOR_SETTING_DEFAULT =     false;
    public static final String RECEIVER_MODE_KEY =              "ReceiverMode";
    public static final String RECEIVER_MODE_DEFAULT =          AR3000AReceiver.SUPPORTED_MODES[0]; 
    public static final String COMM_PORT_KEY =                  "CommPort";
    /**
     * Evaluated once, when the class is initialized: the last entry of AR3000A.getPorts(), so
     * ports {A, B, C} give C. An empty port array makes the index -1, and class initialization
     * then fails.
     */
    public static final String COMM_PORT_DEFAULT =              (String) AR3000A.getPorts()[ AR3000A.getPorts().length-1 ] ; 
    public static final String SHORTWAVE_PREAMP_KEY =           "ShortwavePreAmp";
    public static final boolean SHORTWAVE_PREAMP_DEFAULT =      false;
    public static final String BAUD_RATE_KEY =                  "BaudRate";
    /**
     * The first listed baud rate is the fallback when no value is stored.
     */
    public static final int BAUD_RATE_DEFAULT =                 AR3000A.getBaudRates()[0];
    public static final String SERIAL_NUMBER_KEY =              "SerialNumber";
    public static final String SERIAL_NUMBER_DEFAULT =          "Please examine AOR unit and enter Serial Number in here!";
    
	// preferences node of this package
	private static final Preferences prefs = Preferences.userNodeForPackage(AR3000AReceiverSettings.class);
    
    private boolean shortwavePreamp;
    private String commPort;
	private Integer baudRate;

	
	
	/**
	 * Mode, attenuator, preamp and serial number come from the caller. The port and baud rate come
	 * from stored preferences, or from the defaults above.
	 */
	public AR3000AReceiverSettings(String mode, boolean attenSetting, 
	                               boolean shortwavePreamp,
					               String serialNumber) {

		super("AOR-AR-3000A", mode, attenSetting, serialNumber);
		this.shortwavePreamp = shortwavePreamp;
        
		this.commPort =  prefs.get(AR3000AReceiverSettings.COMM_PORT_KEY, AR3000AReceiverSettings.COMM_PORT_DEFAULT );
		this.baudRate =  new Integer( prefs.getInt(AR3000AReceiverSettings.BAUD_RATE_KEY, AR3000AReceiverSettings.BAUD_RATE_DEFAULT ) );
		
	}
	
	
	/**
	 * Takes every value from the caller and reads no preferences; copyOf relies on this.
	 */
	public AR3000AReceiverSettings(String mode, 
			                       boolean attenSetting,
			                       boolean shortwavePreamp, 
			                       String commPort, 
			                       int baudRate,
					               String serialNumber ) {

		super("AOR-AR-3000A", mode, attenSetting, serialNumber );
		this.shortwavePreamp = shortwavePreamp;
        this.commPort = commPort ;
        this.baudRate = new Integer( baudRate );
		
	}
	

	
	/**
	 * Mode and attenuator are read from preferences inside the super call, which works because
	 * prefs is static. baudRate is stored as given, so it must be non-null for saveAsDefaults and
	 * copyOf, which unbox it.
	 */
	public AR3000AReceiverSettings(boolean shortwavePreamp, 
                                   String commPort, 
                                   Integer baudRate,
                                   String serialNumber) {

		super("AOR-AR-3000A",
				prefs.get(AR3000AReceiverSettings.RECEIVER_MODE_KEY, AR3000AReceiverSettings.RECEIVER_MODE_DEFAULT),
				prefs.getBoolean(AR3000AReceiverSettings.ATTENUATOR_SETTING_KEY, AR3000AReceiverSettings.ATTENUATOR_SETTING_DEFAULT ),
				serialNumber);
		this.shortwavePreamp = shortwavePreamp;
        this.commPort = commPort;
        this.baudRate = baudRate;
	}

    

	
	/**
	 * Builds an instance entirely from stored values. On a first run with nothing saved, this
	 * gives mode SUPPORTED_MODES[0], attenuator and preamp off, the last port, the first baud rate
	 * and the placeholder serial number.
	 */
	public static ReceiverSettings getDefaults(){
		return new AR3000AReceiverSettings(
				prefs.getBoolean(AR3000AReceiverSettings.SHORTWAVE_PREAMP_KEY, AR3000AReceiverSettings.SHORTWAVE_PREAMP_DEFAULT),
				prefs.get(AR3000AReceiverSettings.COMM_PORT_KEY,AR3000AReceiverSettings.COMM_PORT_DEFAULT),
				new Integer( prefs.getInt(AR3000AReceiverSettings.BAUD_RATE_KEY, AR3000AReceiverSettings.BAUD_RATE_DEFAULT )),
				prefs.get(AR3000AReceiverSettings.SERIAL_NUMBER_KEY, AR3000AReceiverSettings.SERIAL_NUMBER_DEFAULT ) );
	}


	/**
	 * Writes exactly the keys that getDefaults and the constructors read. Preferences.put throws
	 * NullPointerException for a null value, so mode, commPort and serialNumber must be non-null.
	 */
	public void saveAsDefaults() {
		prefs.put(AR3000AReceiverSettings.RECEIVER_MODE_KEY, this.mode );
		prefs.putBoolean(AR3000AReceiverSettings.ATTENUATOR_SETTING_KEY, this.attenuator );
		prefs.putBoolean(AR3000AReceiverSettings.SHORTWAVE_PREAMP_KEY, this.shortwavePreamp);
		prefs.put(AR3000AReceiverSettings.COMM_PORT_KEY, this.commPort );
		prefs.putInt(AR3000AReceiverSettings.BAUD_RATE_KEY, this.baudRate.intValue());
		prefs.put(AR3000AReceiverSettings.SERIAL_NUMBER_KEY,  this.serialNumber);
	}

	public boolean isShortwavePreamp() {
		return shortwavePreamp;
	}

	public String getCommPort() {
		return commPort;
	}

	public Integer getBaudRate() {
		return baudRate;
	}

	
	
	
	/**
	 * Unboxes baudRate to reach the all-argument constructor, so the copy reads no preferences.
	 */
	public ReceiverSettings copyOf() {
		return new AR3000AReceiverSettings(this.mode, this.attenuator, 
				                           this.shortwavePreamp, 
				                           this.commPort, this.baudRate.intValue(),
						                   this.serialNumber ); 
	}


	
	
	/**
	 * Writes one attribute per line with CRLF endings; only the serial number passes through
	 * Util.escapeXml. Booleans render as On or Off, so attenuator true gives
	 * InternalRFAttenuator="On".
	 */
	public String toXMLString() {
		StringBuffer buffer = new StringBuffer( 300 );
		
		buffer.append("    <Receiver \r\n");		buffer.append("        Name=\""+this.receiverName+"\"\r\n");
		buffer.append("        SerialNumber=\""+Util.escapeXml(this.serialNumber)+"\"\r\n");
		buffer.append("        Mode=\""+this.mode+"\"\r\n");
		buffer.append("        InternalRFAttenuator=\""+((this.attenuator)?"On":"Off")+"\"\r\n");
		buffer.append("        InternalShortwavePreamp=\""+((this.shortwavePreamp)?"On":"Off")+"\"\r\n");
		buffer.append("    />\r\n\r\n");
		
		return buffer.toString();
	}


	/**
	 * Each row is a label, a comma and the unquoted value, and two blank lines end the block.
	 */
	public String toCSVString() {
		StringBuffer buffer = new StringBuffer( 300 );
		
		buffer.append("Receiver \r\n");
		buffer.append("    Name ,"+this.receiverName+"\r\n");
		buffer.append("    SerialNumber, "+this.serialNumber+"\r\n");
		buffer.append("    Mode ,"+this.mode+"\r\n");
		buffer.append("    InternalRFAttenuator    ,"+((this.attenuator)?"On":"Off")+"\r\n");
		buffer.append("    InternalShortwavePreamp ,"+((this.shortwavePreamp)?"On":"Off")+"\r\n");
		
		buffer.append("    \r\n\r\n");
		
		return buffer.toString();
	}
	
	

	
    /**
     * Builds a two-column table whose first row spans both columns with the receiver name;
     * fourSpaces indents each label beneath it.
     */
    public String toPlotInfoHtml() {
    	StringBuffer buffer = new StringBuffer( 300 );
        String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
        
    	buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" > \n");
    	buffer.append("<tr><td colspan=\"2\" ><b>"+this.receiverName+"</b></td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"Serial Number: </td><td> \""+this.serialNumber+"\"  </td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"Mode: </td><td> \""+this.mode+"\"  </td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"InternalRFAttenuator:    </td><td>\""+((this.attenuator)?"On":"Off")+"\"</td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"InternalShortwavePreamp: </td><td>\""+((this.shortwavePreamp)?"On":"Off")+"\"</td></tr>\n");
    	buffer.append("</table> \n");

    	return buffer.toString();
    }

}
