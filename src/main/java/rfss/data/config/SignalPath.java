/*
 * Holds one receiving setup's signal-path settings: antenna, antenna-to-amplifier cable, antenna
 * height, low noise amplifier, attenuator and amplifier-to-receiver cable. Every value goes
 * through a setter that rejects null and trims text, so no stored string is ever null. All
 * instances and static methods share one Preferences node. getDefaults reads the saved choices and
 * saveAsDefaults writes them back under the same keys. The static list getters supply the
 * selectable choices. toXMLString, toCSVString and toPlotInfoHtml render the current values for
 * files and plot pages.
 */
package rfss.data.config;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Contains configuration information for the
 * Signal Path.  This includes the Antenna,
 * Antenna cable, LNA, and LNA cable.<p>
 */
public class SignalPath
{
   /**
    * The entries are separated by commas, and splitting on "," turns this into the list of
    * choices. The setters remove commas from the names they store, so a stored name never contains
    * the separator.
    */
   private static final String ANTENNA_DEFAULT_LIST =
         "Discone 50-1300 MHz Antenna (Inside),Discone 50-1300 MHz Antenna (Outside),Telescopic Whip Antenna (Inside),Telescopic Whip Antenna (Outsite),50 Ohm Terminator,Test Equipment";
   private static final String ANTENNA_KEY = "Antenna";
   /**
    * ANTENNA_KEY holds the single chosen antenna. This key holds the comma-joined list of choices
    * that getAntennaNameList rewrites and reads back.
    */
   private static final String ANTENNAS_KEY = "Antennas";
   /**
    * The first list entry becomes the default: "Discone 50-1300 MHz Antenna (Inside)".
    */
   private static final String ANTENNA_DEFAULT = ANTENNA_DEFAULT_LIST.split(",")[0];

   private static final String ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT_LIST =
         "None - Direct Connection,5m RJ50 Cable,10m RJ50 Cable";
   private static final String ANTENNA_TO_LNA_TRANSMISSION_LINE_KEY =
         "Antenna to LNA transmission line";
   private static final String ANTENNA_TO_LNA_TRANSMISSION_LINES_KEY =
         "Antenna to LNA transmission lines";
   private static final String ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT =
         ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT_LIST.split(",")[0];

   private static final String ANTENNA_HEIGHT_ABOVE_GROUND_LEVEL_KEY =
         "Antenna height above ground level (m)";
   /**
    * getDefaults uses this value when no height is saved, or when the saved text does not parse as
    * a double.
    */
   private static final double ANTENNA_HEIGHT_ABOVE_GROUND_LEVEL_DEFAULT = 0.0;

   private static final String LOW_NOISE_AMPLIFIER_KEY = "Low noise amplifier";
   private static final String LOW_NOISE_AMPLIFIER_LIST_KEY = "Low noise amplifiers";
   /**
    * With only one entry, split yields a one-element list whose single value, "None", is also the
    * default.
    */
   private static final String LOW_NOISE_AMPLIFIER_DEFAULT_LIST = "None";
   private static final String LOW_NOISE_AMPLIFIER_DEFAULT = LOW_NOISE_AMPLIFIER_DEFAULT_LIST.split(",")[0];

   private static final String LNA_ATTENUATOR_SETTING_KEY = "Low noise amplifier attenuator";
   private static final String LNA_ATTENUATOR_SETTING_LIST_KEY = "Low noise amplifier attenuators";
   /**
    * The default is the first entry, "None", not "0dB".
    */
   private static final String LNA_ATTENUATOR_SETTING_DEFAULT_LIST = "None,0dB,10dB,20db,30dB,40dB,50dB,60dB";
   private static final String LNA_ATTENUATOR_SETTING_DEFAULT = LNA_ATTENUATOR_SETTING_DEFAULT_LIST.split(",")[0];


   /**
    * This holds a single entry, so both the choice list and the default are just "None".
    */
   private static final String LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_DEFAULT = "None";
   private static final String LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_KEY =
         "Low noise amplifier to receiver transmission lines";
   private static final String LNA_TO_RECEIVER_TRANSMISSION_LINE_KEY =
         "Low noise amplifier to receiver transmission line";
   private static final String LNA_TO_RECEIVER_TRANSMISSION_LINE_DEFAULT =
         LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_DEFAULT.split(",")[0];


   /**
    * Preferences for this class live in the user node of the rfss.data.config package, so these
    * keys share a node with any other class in that package.
    */
   private static final Preferences prefs = Preferences.userNodeForPackage( SignalPath.class );

   /**
    * After construction none of these strings is null, because every setter throws on null.
    */
   private String antennaName;
   private String antennaToLnaTransmissionLineName;
   private double antennaHeightAboveGroundLevel;
   private String lnaName;
   /**
    * Unlike the name fields, this value is only trimmed, so it may still contain commas.
    */
   private String lnaAttenuatorValue;
   private String lnaToReceiverTransmissionLineName;

   /**
    * Constructor.
    * <p>
    *
    * @param antennaName
    * @param antennaToLnaTransmissionLineName
    * @param antennaHeightAboveGroundLevel
    * @param lnaName
    * @param lnaAttenuatorValue
    * @param lnaToReceiverTransmissionLineName
    */
   public SignalPath( String antennaName,
                      String antennaToLnaTransmissionLineName,
                      double antennaHeightAboveGroundLevel,
                      String lnaName,
                      String lnaAttenuatorValue,
                      String lnaToReceiverTransmissionLineName )
   {
      // The constructor assigns through the setters so that null checks and trimming apply here
      // too. The first null argument throws NullPointerException, and construction stops there.
      setAntennaName( antennaName );
      setAntennaToLnaTransmissionLineName( antennaToLnaTransmissionLineName );
      setAntennaHeightAboveGroundLevel( antennaHeightAboveGroundLevel );

      setLnaName( lnaName );
      setLnaAttenuatorValue( lnaAttenuatorValue );
      setLnaToReceiverTransmissionLineName( lnaToReceiverTransmissionLineName );
   }



   /**
    * Copy Constructor.
    * <p>
    * @param other
    */
   public SignalPath( SignalPath other )
   {
      // Copying through the getters and the main constructor runs every setter again. Normalizing
      // already-normalized values changes nothing, and the immutable strings are shared.
      this(   other.getAntennaName(),
             other.getAntennaToLnaTransmissionLineName(),
             other.getAntennaHeightAboveGroundLevel(),
             other.getLnaName(),
             other.getLnaAttenuatorValue(),
             other.getLnaToReceiverTransmissionLineName() );
   }



   /**
    * @return the default SignalPath.
    */
   public static SignalPath getDefaults()
   {
      // Each lookup returns the saved value if one exists, otherwise the built-in default. With
      // nothing saved, this yields antenna "Discone 50-1300 MHz Antenna (Inside)", cable "None -
      // Direct Connection", height 0.0, and "None" for the amplifier, attenuator and receiver
      // cable.
      return new SignalPath( prefs.get(   ANTENNA_KEY, ANTENNA_DEFAULT),
                             prefs.get(   ANTENNA_TO_LNA_TRANSMISSION_LINE_KEY, ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT),
                             prefs.getDouble( ANTENNA_HEIGHT_ABOVE_GROUND_LEVEL_KEY, ANTENNA_HEIGHT_ABOVE_GROUND_LEVEL_DEFAULT),
                             prefs.get(   LOW_NOISE_AMPLIFIER_KEY, LOW_NOISE_AMPLIFIER_DEFAULT),
                             prefs.get(   LNA_ATTENUATOR_SETTING_KEY, LNA_ATTENUATOR_SETTING_DEFAULT),
                             prefs.get(   LNA_TO_RECEIVER_TRANSMISSION_LINE_KEY, LNA_TO_RECEIVER_TRANSMISSION_LINE_DEFAULT));
   }



   /**
    * Save this SignalPath object as the default
    */
   public void saveAsDefaults()
   {
      // Each field is written under exactly the key getDefaults reads. A later getDefaults
      // therefore rebuilds an equal SignalPath, since the stored values are already normalized.
      prefs.put(       ANTENNA_KEY,                                            getAntennaName() );
      prefs.put(       ANTENNA_TO_LNA_TRANSMISSION_LINE_KEY,                   getAntennaToLnaTransmissionLineName() );
      prefs.putDouble( ANTENNA_HEIGHT_ABOVE_GROUND_LEVEL_KEY,                  getAntennaHeightAboveGroundLevel() );
      prefs.put(       LOW_NOISE_AMPLIFIER_KEY,                                getLnaName() );
      prefs.put(       LNA_ATTENUATOR_SETTING_KEY,                             getLnaAttenuatorValue() );
      prefs.put(       LNA_TO_RECEIVER_TRANSMISSION_LINE_KEY,                  getLnaToReceiverTransmissionLineName() );
   }

   /**
    * @param antennaName the antennaName to set
    */
   public void setAntennaName( String antennaName )
   {
      // Rejects null with an explicit message instead of failing later at trim().
      if ( antennaName == null ) throw new NullPointerException( "You must specify an Antenna" );
      // Trimming happens before commas are removed, so whitespace next to a removed comma can
      // survive. For example, " Whip , " becomes "Whip ," and then "Whip ".
      antennaName = antennaName.trim();
      // replaceAll treats its first argument as a regular expression, but "," has no special
      // meaning there, so every comma is removed.
      antennaName = antennaName.replaceAll( ",", "" );
      this.antennaName = antennaName;
   }



   /**
    * @return the antennaName
    */
   public String getAntennaName()
   {
      return this.antennaName;
   }



   /**
    * @return the antennaNameList
    */
   public static List getAntennaNameList()
   {
      // The built-in list is written to the preferences before it is read. The read therefore
      // always returns the six built-in entries, and any differently stored list is replaced.
      // Arrays.asList returns a fixed-size list, so add or remove on it throws
      // UnsupportedOperationException.
      prefs.put( ANTENNAS_KEY, ANTENNA_DEFAULT_LIST );
      return Arrays.asList( prefs.get( ANTENNAS_KEY, ANTENNA_DEFAULT_LIST ).split( "," ) );
   }





   /**
    * @param antennaToLnaTransmissionLineName the antennaToLnaTransmissionLineName to set
    */
   public void setAntennaToLnaTransmissionLineName( String antennaToLnaTransmissionLineName )
   {
      if ( antennaToLnaTransmissionLineName == null )
         throw new NullPointerException( "You must specify the type of Antenna Transmission Line" );
      antennaToLnaTransmissionLineName = antennaToLnaTransmissionLineName.trim();
      antennaToLnaTransmissionLineName = antennaToLnaTransmissionLineName.replaceAll( ",", "" );
      this.antennaToLnaTransmissionLineName = antennaToLnaTransmissionLineName;
   }



   /**
    * @return the antennaToLnaTransmissionLineName
    */
   public String getAntennaToLnaTransmissionLineName()
   {
      return this.antennaToLnaTransmissionLineName;
   }



   /**
    * @return the antennaHeightAboveGroundLevel
    */
   public double getAntennaHeightAboveGroundLevel()
   {
      return this.antennaHeightAboveGroundLevel;
   }



   /**
    * @param antennaHeightAboveGroundLevel the antennaHeightAboveGroundLevel to set
    */
   public void setAntennaHeightAboveGroundLevel( double antennaHeightAboveGroundLevel )
   {
      // Any double is accepted, including negative values and NaN; no range is checked.
      this.antennaHeightAboveGroundLevel = antennaHeightAboveGroundLevel;
   }



   /**
    * @return the antennaToLnaTransmissionLineNameList
    */
   public static List getAntennaToLnaTransmissionLineNameList()
   {
      // This follows the same overwrite-then-read pattern. It always returns three entries, the
      // first being "None - Direct Connection".
      prefs.put( ANTENNA_TO_LNA_TRANSMISSION_LINES_KEY, ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT_LIST );
      return Arrays.asList( prefs.get( ANTENNA_TO_LNA_TRANSMISSION_LINES_KEY, ANTENNA_TO_LNA_TRANSMISSION_LINE_DEFAULT_LIST ).split( "," ) );
   }



   /**
    * @param lnaName the low noise amplifier name to set
    */
   public void setLnaName( String lnaName )
   {
      // The null check fires even when no amplifier is used; that case is represented by the
      // string "None", not by null.
      if ( lnaName == null )
         throw new NullPointerException( "You must specify if a low noise amp is being used" );
      lnaName = lnaName.trim();
      lnaName  = lnaName.replaceAll( ",", "" );
      this.lnaName = lnaName;
   }



   /**
    * @return the lowNoiseAmplifier
    */
   public String getLnaName()
   {
      return this.lnaName;
   }



   /**
    * @return the lowNoiseAmplifierList
    */
   public static List getLnaNameList()
   {
      // Always returns the one-element list ["None"], because the stored list is overwritten
      // first.
      prefs.put( LOW_NOISE_AMPLIFIER_LIST_KEY, LOW_NOISE_AMPLIFIER_DEFAULT_LIST );
      return Arrays.asList( prefs.get( LOW_NOISE_AMPLIFIER_LIST_KEY, LOW_NOISE_AMPLIFIER_DEFAULT_LIST ).split( "," ) );
   }



   /**
    * @param lnaAttenuatorSetting the lnaAttenuatorSetting to set
    */
   public void setLnaAttenuatorValue( String lnaAttenuatorSetting )
   {
      // Null is rejected here just as in the name setters.
      if ( lnaAttenuatorSetting == null )
         throw new NullPointerException( "You must specify if an attenuator setting" );

      // The value is trimmed only, with no comma removal, unlike the other string setters.
      lnaAttenuatorSetting = lnaAttenuatorSetting.trim();
      this.lnaAttenuatorValue = lnaAttenuatorSetting;
   }



   /**
    * @return the lnaAttenuatorSetting
    */
   public String getLnaAttenuatorValue()
   {
      return this.lnaAttenuatorValue;
   }



   /**
    * @return the lnaAttenuatorSettingList
    */
   public static List getLnaAttenuatorValueList()
   {
      // Always returns the eight built-in settings, starting with "None".
      prefs.put( LNA_ATTENUATOR_SETTING_LIST_KEY, LNA_ATTENUATOR_SETTING_DEFAULT_LIST );
      return Arrays.asList( prefs.get( LNA_ATTENUATOR_SETTING_LIST_KEY, LNA_ATTENUATOR_SETTING_DEFAULT_LIST ).split( "," ) );
   }



   /**
    * @param transmissionLine the transmissionLine to set
    */
   public void setLnaToReceiverTransmissionLineName( String transmissionLine )
   {
      if ( transmissionLine == null )
         throw new NullPointerException( "If a Low Noise Amplifier is being used, you must specify the transmission line" );
      transmissionLine = transmissionLine.trim();
      transmissionLine  = transmissionLine.replaceAll( ",", "" );
      this.lnaToReceiverTransmissionLineName = transmissionLine;
   }



   /**
    * @return the transmissionLine
    */
   public String getLnaToReceiverTransmissionLineName()
   {
      return this.lnaToReceiverTransmissionLineName;
   }



   /**
    * @return the transmissionLineList
    */
   public static List getLnaToReceiverTransmissionLineNameList()
   {
      // Always returns ["None"], since the one-entry default overwrites the stored list.
      prefs.put( LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_KEY, LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_DEFAULT );
      return Arrays.asList( prefs.get( LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_KEY, LNA_TO_RECEIVER_TRANSMISSION_LINE_LIST_DEFAULT ).split( "," ) );
   }



   /**
    * Returns an XML representation of this object
    * @return an XML representation of this object
    */
   public String toXMLString()
   {
      // 300 is only the starting capacity; the buffer grows if the names are longer.
      final StringBuffer buffer = new StringBuffer( 300 );
      buffer.append( "    <SignalPath>\r\n"                          );
      // Util.escapeXml replaces &, <, >, " and ' with entities, so a name can sit inside the
      // double-quoted attribute without ending it.
      buffer.append( "        <Antenna Name=\"" + Util.escapeXml(getAntennaName()) + "\" />\r\n"                        );
      buffer.append( "        <AntennaToLNATransmissionLine Name=\"" + Util.escapeXml(getAntennaToLnaTransmissionLineName()) + "\" />\r\n"  );
      // The height is not escaped. Double's text form uses only digits, sign, '.', 'E', "NaN" or
      // "Infinity", and none of these needs an entity.
      buffer.append( "        <AntennaHeightAboveGroundLevel Value=\"" + getAntennaHeightAboveGroundLevel() + "\" />\r\n"   );
      buffer.append( "        <LNA Name=\"" + Util.escapeXml(getLnaName()) + "\" />\r\n"                            );
      buffer.append( "        <LNAAttenuator Value=\"" + Util.escapeXml(getLnaAttenuatorValue()) + "\" />\r\n"      );
      buffer.append( "        <LNAToReceiverTransmissionLine Name=\"" + Util.escapeXml(getLnaToReceiverTransmissionLineName()) + "\" />\r\n"   );
      // Ends with a blank line after the closing tag, separating this block from whatever is
      // appended after it.
      buffer.append( "    </SignalPath>\r\n\r\n"                );
      return buffer.toString();
   }



   /**
    * Returns a CSV representation of this object
    * @return a CSV representation of this object
    */
   public String toCSVString()
   {
      // Each row is a padded label, a comma, then the unquoted value. This keeps two columns
      // because the four name fields have had their commas stripped, while the attenuator value
      // may still contain commas.
      final StringBuffer buffer = new StringBuffer( 300 );
      buffer.append( "Signal Path\r\n"                                                    );
      buffer.append( "    Antenna Name                      ," + getAntennaName()  + "\r\n"                     );
      buffer.append( "    AntennaToLNATransmissionLine Name ," + getAntennaToLnaTransmissionLineName()  + "\r\n"  );
      // The height is written through Double's text form, so 0.0 appears as "0.0".
      buffer.append( "    AntennaHeightAboveGroundLevel     ," + getAntennaHeightAboveGroundLevel()  + "\r\n"        );
      buffer.append( "    LNA Name                          ," + getLnaName()  + "\r\n"                         );
      buffer.append( "    LNAAttenuator Value               ," + getLnaAttenuatorValue()  + "\r\n"              );
      buffer.append( "    LNAToReceiverTransmissionLine Name," + getLnaToReceiverTransmissionLineName()  + "\r\n"  );
      buffer.append( "\r\n\r\n"                                );
      return buffer.toString();
   }




   /**
    * Returns a String representation of this object
    * @return a String representation of this object
    */
   public String toString()
   {
      // The XML form doubles as the general text form, so printing or logging an instance shows
      // the same markup as toXMLString.
      return toXMLString();
   }



   /**
    * Returns information useful to the user of this object.
    * This will include information entered by the user when this
    * plot was initially made.
    * <p>
    * @return user information in an HTML table.
    */
   public String toPlotInfoHtml()
   {
      // The values are inserted into the cells as they are, without the escaping toXMLString
      // applies.
      final StringBuffer buffer = new StringBuffer( 500 );
      // HTML collapses the literal spaces in the label cells, so these non-breaking spaces are
      // what actually indent each label.
      String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";  // Make the ascii look nicer on the html page
      buffer.append( "<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" > \n" );
      // The heading cell spans both the label and value columns.
      buffer.append( "<tr><td colspan=\"2\" ><b>Signal Path</b></td></tr>\n"    );
      buffer.append( "<tr><td>" + fourSpaces + "    Antenna:                       </td><td>" + getAntennaName() + "</td></tr>\n"                        );
      buffer.append( "<tr><td>" + fourSpaces + "    AntennaToLNATransmissionLine:  </td><td>" + getAntennaToLnaTransmissionLineName() + "</td></tr>\n"  );
      buffer.append( "<tr><td>" + fourSpaces + "    AntennaHeightAboveGroundLevel: </td><td>" + getAntennaHeightAboveGroundLevel() + "</td></tr>\n"   );
      buffer.append( "<tr><td>" + fourSpaces + "    LNA:                           </td><td>" + getLnaName() + "</td></tr>\n"                            );
      buffer.append( "<tr><td>" + fourSpaces + "    LNAAttenuator:                 </td><td>" + getLnaAttenuatorValue() + "</td></tr>\n"      );
      buffer.append( "<tr><td>" + fourSpaces + "    LNAToReceiverTransmissionLine: </td><td>" + getLnaToReceiverTransmissionLineName() + "</td></tr>\n"   );
      buffer.append( "</table> \n" );
      return buffer.toString();
   }
}
