/*
 * Holds the WiNRADiO 1550e receiver settings: mode, internal RF attenuator flag, volume and serial
 * number. It stores them in user Preferences and renders them as an XML element, CSV lines or an
 * HTML table. getDefaults builds an instance from stored values, falling back to the constants
 * below. saveAsDefaults writes the current values back under the same keys. copyOf rebuilds an
 * instance through the four-argument constructor.
 */
package rfss.receiver.winradio;

import java.util.prefs.Preferences;

import rfss.data.config.ReceiverSettings;
import rfss.data.config.Util;

public class WR1550eReceiverSettings extends ReceiverSettings {
	
	public static final String ATTENUATOR_SETTING_KEY = "AttenuatorSetting";
	public static final boolean ATTENUATOR_SETTING_DEFAULT = false;
	private int volume;	
	public static final String RECEIVER_MODE_KEY = "ReceiverMode";
	/**
	 * The default mode is the first entry of WR1550e.SUPPORTED_MODES.
	 */
	public static final String RECEIVER_MODE_DEFAULT = WR1550e.SUPPORTED_MODES[0];
	public static final String VOLUME_KEY ="Volume";
	public static final int VOLUME_DEFAULT = 20;
	public static final String SERIAL_NUMBER_KEY = "SerialNumber";
	public static final String SERIAL_NUMBER_DEFAULT ="Please examine WR1550e unit and enter Serial Number in here!";
	
	/**
	 * Every instance shares one user Preferences node for this class's package, so getDefaults
	 * reads back what saveAsDefaults wrote.
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(WR1550eReceiverSettings.class);
	

	public  WR1550eReceiverSettings(String mode, boolean attenSetting, int volume, String serialNumber  ){
		super("WiNRADiO 1550e", mode, attenSetting, serialNumber  );
		// An out-of-range volume is replaced with 0, not clamped: 40 and -1 both become 0, while
		// 31 is kept.
		if(volume < 0 || volume > 31){
			volume = 0;
		}
		this.volume = volume;
		
	}
	
	/**
	 * Creates a new ReceiverSettings instance with the given volume and serial number.
	 * The mode and attenuator setting are taken from the stored preferences.
	 */
	public  WR1550eReceiverSettings( int volume, String serialNumber  ){
		// Mode and attenuator come from the stored preferences. Volume is stored without the 0–31
		// check the other constructor applies.
		super("WiNRADiO 1550e", 
				prefs.get(RECEIVER_MODE_KEY, RECEIVER_MODE_DEFAULT) ,
				prefs.getBoolean(ATTENUATOR_SETTING_KEY,ATTENUATOR_SETTING_DEFAULT)
					   ,serialNumber  );
		this.volume = volume;
	}
	
	public int getVolume(){
		return volume;
	}
	
	/**
	 * Each value is read from Preferences with its constant as fallback. The volume still passes
	 * the range check, so a stored 40 yields 0.
	 */
	public static ReceiverSettings getDefaults(){
		return new WR1550eReceiverSettings(prefs.get(RECEIVER_MODE_KEY , RECEIVER_MODE_DEFAULT) , prefs.getBoolean(ATTENUATOR_SETTING_KEY ,ATTENUATOR_SETTING_DEFAULT), 
				prefs.getInt(VOLUME_KEY, VOLUME_DEFAULT), prefs.get(SERIAL_NUMBER_KEY ,SERIAL_NUMBER_DEFAULT)    );
	}
	
	public void saveAsDefaults(){
		// Preferences.put rejects a null value with NullPointerException, so mode and serialNumber
		// must be non-null here.
		prefs.put(RECEIVER_MODE_KEY , mode);
		prefs.putBoolean(ATTENUATOR_SETTING_KEY , attenuator);
		prefs.putInt(VOLUME_KEY , volume);
		prefs.put(SERIAL_NUMBER_KEY , serialNumber);
	}


	public ReceiverSettings copyOf() {
		// Going through the four-argument constructor re-applies the volume check. A volume of 40
		// set by the two-argument constructor therefore becomes 0 in the copy.
		return new WR1550eReceiverSettings(mode, attenuator, volume, serialNumber);
	}


	/**
	 * Writes a self-closing Receiver element with CRLF line ends. The serial number is escaped
	 * for XML; the other values are inserted exactly as held.
	 */
	public String toXMLString() { 
		
			StringBuffer sb = new StringBuffer(300);
		
			sb.append ("    <Receiver \r\n");
			sb.append ("        Name=\""+ receiverName+ "\"\r\n");
			sb.append ("        SerialNumber=\""+ Util.escapeXml(serialNumber)+ "\"\r\n");
			sb.append ("        Mode=\""+ mode+ "\"\r\n");
			sb.append ("        InternalRFAttenuator=\""+(attenuator ? "On" : "Off")+ "\"\r\n");
			sb.append ("        Volume=\""+ volume+ "\"\r\n");
			sb.append ("    />\r\n\r\n");
			
			return sb.toString();
			
		
	}


	/**
	 * Each line is a label, a comma and the raw value; unlike toXMLString, no escaping is applied
	 * to any value.
	 */
	public String toCSVString() {
		StringBuffer sb = new StringBuffer(300);
		
		sb.append ("Receiver \r\n");
		sb.append ("    Name           ," + receiverName + "\r\n");
		sb.append ("    SerialNumber   ," + serialNumber  +"\r\n");
		sb.append ("    Mode   ," + mode  +"\r\n");
		sb.append ("    InternalRFAttenuator ,"+(attenuator ? "On" : "Off")+"\r\n");
		sb.append ("    Volume ," + volume +"\r\n");
		sb.append ("    \r\n\r\n");
		
		return sb.toString();
		
	}


	/**
	 * Builds a bold name row spanning both columns, then four indented label/value rows whose
	 * values are wrapped in literal quotes.
	 */
	public String toPlotInfoHtml() {
		StringBuffer sb = new StringBuffer(150);
		String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;"; // 4 spaces in Html
		sb.append ("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" > \n");
		sb.append ("<tr><td colspan=\"2\" ><b>"+ receiverName+ "</b></td></tr>\n");
		sb.append ("<tr><td>"+ fourSpaces + "Serial Number: </td><td> \""+ serialNumber+ "\"  </td></tr>\n");
		sb.append ("<tr><td>"+ fourSpaces + "Mode: </td><td> \""+ mode+ "\"  </td></tr>\n");
		sb.append ("<tr><td>"+ fourSpaces + "InternalRFAttenuator:    </td><td>\""+(attenuator ? "On" : "Off")+ "\"</td></tr>\n");
		sb.append ("<tr><td>"+ fourSpaces + "Volume: </td><td>\""+ volume+ "\"</td></tr>\n");
		
		sb.append ("</table> \n");
		return sb.toString();
	}
	


}
