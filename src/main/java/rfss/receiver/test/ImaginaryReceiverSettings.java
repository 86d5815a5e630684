/*
 * Holds settings for the sample imaginary receiver: only the mode, attenuator and serial number
 * kept by ReceiverSettings. Defaults are stored in the Preferences user node for this package.
 * That node differs from the AR3000A one, so the shared key names do not collide. The constructors
 * and getDefaults read the node with the constants as fallbacks, and saveAsDefaults writes all
 * three values back. The attenuator appears in the XML output but not in the CSV or HTML.
 */
package rfss.receiver.test;

import java.util.prefs.Preferences;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class ImaginaryReceiverSettings extends ReceiverSettings {


    private static final String ATTENUATOR_SETTING_KEY =         "AttenuatorSetting";
    private static final boolean ATTENUATOR_SETTING_DEFAULT =     false;
    private static final String RECEIVER_MODE_KEY =             "ReceiverMode";
    private static final String RECEIVER_MODE_DEFAULT =         ImaginaryReceiver.SUPPORTED_MODES[0]; 
	public static final String SERIAL_NUMBER_KEY = "SerialNumber";
	public static final String SERIAL_NUMBER_DEFAULT = "Imaginary v1.00";



	// preferences node of this package
	private final static Preferences prefs = Preferences.userNodeForPackage(ImaginaryReceiverSettings.class);



	/**
	 * Takes all values from the caller without reading preferences; copyOf uses it.
	 */
	public ImaginaryReceiverSettings(String mode, boolean attenSetting,
			String serialNumber) {
		super("Sample Imaginary Receiver", mode, attenSetting, serialNumber);
	}
	
	/**
	 * Reads all three values from preferences, giving the same result as getDefaults.
	 */
	public ImaginaryReceiverSettings() {
		super("Sample Imaginary Receiver",
				   prefs.get(ImaginaryReceiverSettings.RECEIVER_MODE_KEY, ImaginaryReceiverSettings.RECEIVER_MODE_DEFAULT),
				   prefs.getBoolean(ImaginaryReceiverSettings.ATTENUATOR_SETTING_KEY, ImaginaryReceiverSettings.ATTENUATOR_SETTING_DEFAULT ),
				   prefs.get(ImaginaryReceiverSettings.SERIAL_NUMBER_KEY, ImaginaryReceiverSettings.SERIAL_NUMBER_DEFAULT ));
	}
	/**
	 * The mode is supplied. Attenuator and serial number fall back to stored preferences, then to
	 * false and the default serial string.
	 */
	public ImaginaryReceiverSettings(String mode) {
		super("Sample Imaginary Receiver",
				mode,
				prefs.getBoolean(ImaginaryReceiverSettings.ATTENUATOR_SETTING_KEY, ImaginaryReceiverSettings.ATTENUATOR_SETTING_DEFAULT ),
				prefs.get(ImaginaryReceiverSettings.SERIAL_NUMBER_KEY, ImaginaryReceiverSettings.SERIAL_NUMBER_DEFAULT ));
	}




	/**
	 * With nothing stored, this yields SUPPORTED_MODES[0], attenuator off and the default serial
	 * number.
	 */
	public static ReceiverSettings getDefaults(){
		return new ImaginaryReceiverSettings( 
				prefs.get(ImaginaryReceiverSettings.RECEIVER_MODE_KEY, ImaginaryReceiverSettings.RECEIVER_MODE_DEFAULT),
				prefs.getBoolean(ImaginaryReceiverSettings.ATTENUATOR_SETTING_KEY, ImaginaryReceiverSettings.ATTENUATOR_SETTING_DEFAULT ),
				prefs.get(ImaginaryReceiverSettings.SERIAL_NUMBER_KEY,ImaginaryReceiverSettings.SERIAL_NUMBER_DEFAULT ));
	}

	
	public ReceiverSettings copyOf() {
		return new ImaginaryReceiverSettings(this.mode, this.attenuator, this.serialNumber);
	}

	
	// utility methods
		

	public void saveAsDefaults() {
		// Writes the same three keys that the constructors and getDefaults read. A null mode or
		// serial number makes Preferences.put throw NullPointerException.
		prefs.putBoolean(ImaginaryReceiverSettings.ATTENUATOR_SETTING_KEY, this.attenuator );
		prefs.put(ImaginaryReceiverSettings.RECEIVER_MODE_KEY, this.mode );
		prefs.put(ImaginaryReceiverSettings.SERIAL_NUMBER_KEY, this.serialNumber);
	}
	


	

	/**
	 * Only the serial number is escaped, and a true attenuator renders as
	 * InternalRFAttenuator="On".
	 */
	public String toXMLString() {
		StringBuffer buffer = new StringBuffer( 300 );
		
		buffer.append("    <Receiver \r\n");		buffer.append("        Name=\""+this.receiverName+"\"\r\n");
		buffer.append("        SerialNumber=\""+Util.escapeXml(this.serialNumber)+"\"\r\n");
		buffer.append("        InternalRFAttenuator=\""+((this.attenuator)?"On":"Off")+"\"\r\n");
		buffer.append("        Mode=\""+this.mode+"\"\r\n");
		buffer.append("    />\r\n\r\n");

		return buffer.toString();
	}

	/**
	 * Rows put a comma and a space between label and value, and no attenuator row is written.
	 */
	public String toCSVString() {
		StringBuffer buffer = new StringBuffer( 200 );
		buffer.append("Receiver \r\n");
		buffer.append("    Name, "+this.receiverName+"\r\n");
		buffer.append("    SerialNumber, "+this.serialNumber+"\r\n");
		buffer.append("    Mode, "+this.mode+"\r\n");
		buffer.append("    \r\n\r\n");

		return buffer.toString();
	}

	
	
	
	/**
	 * Uses the same table layout as the AR3000A settings, with rows for serial number and mode
	 * only.
	 */
	public String toPlotInfoHtml() {
    	StringBuffer buffer = new StringBuffer( 100 );
        String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
        
    	buffer.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" > \n");
    	buffer.append("<tr><td colspan=\"2\" ><b>"+this.receiverName+"</b></td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"Serial Number: </td><td> \""+this.serialNumber+"\"  </td></tr>\n");
    	buffer.append("<tr><td>"+fourSpaces+"Mode: </td><td> \""+this.mode+"\"  </td></tr>\n");
    	buffer.append("</table> \n");

    	return buffer.toString();
    }


	
	
	

}
