/*
 * Holds one scan's configuration (location, operator name, signal path, receiver settings, scan
 * and notes) and renders it as XML, CSV, HTML, a plot label and tree text by joining each part's
 * own formatter output. getDefaults builds an instance from each part's stored defaults, and
 * saveAsDefaults writes the same parts back, apart from the notes. getFileName builds a data-file
 * path from the data-directory preference and the scan fields on first use, then caches it.
 */
package rfss.data.config;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import rfss.Main;
import rfss.util.Formatters;

/**
 * This encapsulates all the user configured scan parameters.
 */
public class ScanParameters {

	/**
	 * Shared by every instance; saveAsDefaults and getFileName write to it.
	 */
	private static Logger logger = Logger.getLogger( ScanParameters.class.getName() );
	
	private Location location;
	private String operatorName;
	private SignalPath signalPath;
	private ReceiverSettings receiverSettings;
	private Scan scan;
	private String notes;
	/**
	 * Stays null until getFileName first runs. No setter resets it, and the copy constructor does
	 * not carry it over, so a copy builds its own name.
	 */
	private String fileName;
	

	
	/**
	 * Class constructor. Every field must be non-null
	 */
	public ScanParameters( Location location, String operatorName,
									SignalPath signalPath, ReceiverSettings receiver,
									Scan scan, String notes ) {
		// Values are stored as given, so the trimming and character filtering in setNotes and
		// setOperatorName apply only through those setters.
		this.location = location;
		this.operatorName = operatorName;
		this.signalPath = signalPath;
		this.receiverSettings = receiver;
		this.scan = scan;
		this.notes = notes;		
	}
		
	/**
	 * Copy constructor
	 */
	public ScanParameters( ScanParameters src ) {
		
		// Location and the two strings are shared with the source. Signal path, receiver settings
		// and scan are new objects built from the source's.
		this( src.getLocation(), src.getOperatorName(),
				   new SignalPath(src.getSignalPath()),
				   src.getReceiverSettings().copyOf(),
				   new Scan(src.getScan()),
				   src.getNotes() );
		
	}	
	

	
	/**
	 * This supplies the user with defaults for each field
	 */
	public static ScanParameters getDefaults() {		
		
		return new ScanParameters( Location.getDefault(),
													Operator.getDefaultName(),
							  				SignalPath.getDefaults(),
												ReceiverSettings.getDefaults(),
												Scan.getDefaults(),
												Notes.getDefaultNotes() );
													
	}

	
	/**
	 * Save each ScanParameter as the new defaults
	 */
	public void saveAsDefaults() {
		
		// Logs the full XML form before any part is written.
		logger.log(Level.INFO, "Saving ScanParameters as defaults \n " + toXMLString() );
		
		// The notes are not written here, although getDefaults reads them from Notes.
		Location.saveDefaultLocation(location);
		Operator.saveDefaultName(operatorName);
		signalPath.saveAsDefaults();
		receiverSettings.saveAsDefaults();
		scan.saveAsDefaults();
		
	}	


	public Location getLocation() {
		return location;
	}
	
	public String getOperatorName() {
		return operatorName;
	}

	public SignalPath getSignalPath() {
		return signalPath;
	}
	
	
	public ReceiverSettings getReceiverSettings() {
		return receiverSettings;
	}


	public void setReceiverSettings(ReceiverSettings receiverSettings) {
		this.receiverSettings = receiverSettings;
	}


	public Scan getScan() {
		return scan;
	}
	

	/**
	 * Builds a new wrapper on every call around the same scan and receiver objects, so
	 * ScanSettings.equals compares those objects.
	 */
	public ScanSettings getScanSettings() {
		return new ScanSettings(scan, receiverSettings);
	}

	public String getNotes() {
		return notes;
	}
   
	public void setNotes(String notes) {
		// Trims first, then removes every '<', '>' and '/', so " <Rx/> test " becomes "Rx test". A
		// null argument throws at trim.
		notes = notes.trim();
		notes = notes.replaceAll("[<>/]", "");
		this.notes = notes;
	}
	

	public void setLocation(Location newLocation) {
		if ( newLocation == null ) {
			throw new NullPointerException("You must give a Location");
		}
		this.location = newLocation;
	}

	
	public void setOperatorName(String operatorName) {
		if ( operatorName == null ) {
			throw new NullPointerException("You must give an operator name");
		}
		// Trimming happens only after the null check, so a blank name is stored as an empty
		// string.
		this.operatorName = operatorName.trim();
	}

	public void setScan(Scan scan) {
		this.scan = scan;
	}

	public String toXMLString() {
		
		// 2048 is only the starting capacity; the buffer grows if the parts produce more text.
		StringBuffer buffer = new StringBuffer(2048);
		
		buffer.append( "<ScanParameters>\r\n\r\n" );
		buffer.append( location.toXMLString() );
		buffer.append( Operator.toXMLString(operatorName) );
		buffer.append( signalPath.toXMLString() );
		buffer.append( receiverSettings.toXMLString() );
		buffer.append( scan.toXMLString() );
		buffer.append( Notes.toXMLString(notes) );
   	buffer.append( "</ScanParameters> \r\n\r\n" );
		
		return buffer.toString();
	}
	
	
	
	/**
	 * Returns a comma delimited 'report' format of the ScanParameters values
	 */
	public String toCSVString() {
		
		StringBuffer buffer = new StringBuffer(2048);
		
		buffer.append( "Location,  " + location.getName() + "\r\n" );
		buffer.append( "Longitude, " + location.getLongitude() + "\r\n" );
		buffer.append( "Latitude,  " + location.getLatitude() + "\r\n\r\n" );
		buffer.append( "Operator,  " +  operatorName + "\r\n\r\n" );
		buffer.append( signalPath.toCSVString() );
		buffer.append( receiverSettings.toCSVString() );
		buffer.append( scan.toCSVString() );
		// A null notes value throws here rather than printing "null".
		buffer.append( "Notes, " + notes.toString() + "\r\n\r\n" );
		buffer.append( "\r\n\r\n" );
   	
		return buffer.toString();
	}

	
	public String getFileName() {
		
		// The name is fixed by the first call, so later changes to the location, scan or mode do
		// not change it.
		if ( fileName == null ) {
			logger.log(Level.INFO, "Generating filename");
			fileName = generateFileName(this);
		}
		return fileName;
	}	
		
		
	/**
	 * Generates a file name without suffix for this scan / plot
	 */
	private static String generateFileName(ScanParameters parameters) {
		
		StringBuffer buffer = new StringBuffer(100);		
		// Falls back to Main.RFSS_DATA_DIR_DEFAULT when the user has no data-directory preference
		// stored.
		Preferences rfssPrefs = Preferences.userNodeForPackage( Main.class );
		
		// each scan data file is in thye "DataDirectory" and has a unique name:
		buffer.append( rfssPrefs.get(Main.RFSS_DATA_DIR_KEY, Main.RFSS_DATA_DIR_DEFAULT) + File.separator );
		
		// LocationName-StartTime-StartFrequency-StopFrequency(Inc)xNumScnas-Mode		
		buffer.append( parameters.getLocation().getShorterName() + " " );
		buffer.append( Formatters.fileNamedateTimeFormat.format( parameters.getScan().getStartTime() ));
		buffer.append( " " + Formatters.frequencyFormat.format( parameters.getScan().getStartFrequency() ) + "-");
		buffer.append( Formatters.frequencyFormat.format( parameters.getScan().getStopFrequency()	 ) );
		// For a start of 100, a stop of 200 and an increment of 0.5 printed that way by
		// frequencyFormat, with 10 scans, the name ends " 100-200(0.5)MHzx10-" followed by the
		// mode. It has no suffix, so callers add one.
		buffer.append( "(" + Formatters.frequencyFormat.format( parameters.getScan().getFrequencyIncrement() ) + ")MHz" );
		buffer.append("x" + parameters.getScan().getNumberOfScans() );
		buffer.append("-" + parameters.getReceiverSettings().getMode() );
						
		return buffer.toString();
	}


	
	/**
	 * Any string concatenation or logging of this object yields the full XML form.
	 */
	public String toString() {
		return toXMLString();
	}
	
	/**
	 * This returns a very brief 'label' of the plot
	 */
	public String getPlotLabel() {
		
		StringBuffer buffer = new StringBuffer(200);
		
		buffer.append( location.getName() + "\n" );
		buffer.append( Formatters.dateTimeFormat.format(scan.getStartTime()) + "\n" );
		buffer.append( receiverSettings.getReceiverName() + "\n" );
		
		return buffer.toString();
	}
	

	public String toInfoHtml(String fg, String bg) {
		
		String fourSpaces = "&nbsp;&nbsp;&nbsp;&nbsp;";
		StringBuffer buffer = new StringBuffer(500);

		// Set FONT color and background color
		buffer.append("<html>\n");
		// fg and bg are inserted straight after a '#', so callers pass bare hex colour digits.
		buffer.append("<style><!-- "
				+ " td { "
				+ "FONT-SIZE: 6px;\n"
				+ " COLOR: #" + fg + "; \n "
				+ "FONT-FAMILY: Arial, Verdana, Helvetica, sans-serif \n "
				+ " }\n"
				+ " -->  \n"
				+ "</style>\n");
		buffer.append("<body text=\"#" + fg + "\"" + "  bgcolor=\"#" + bg + "\" >\n");

		buffer.append("<table cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" >");
		buffer.append("<tr><td colspan=\"2\"><b>" + location.getName()
				+ "</b></td></tr>\n");

		buffer.append("<tr><td>" + fourSpaces + "Longitude:</td><td>"
				+ location.getLongitude() + "</td></tr> \n");
		buffer.append("<tr><td>" + fourSpaces + "Latitude: </td><td>"
				+ location.getLatitude() + "</td></tr> \n");
		buffer.append("<tr><td><b>Operator</b> </td><td>" + operatorName
				+ "</td></tr> \n");
		buffer.append("</table>");
	
		buffer.append(scan.toPlotInfoHtml() + "\n");
		buffer.append(receiverSettings.toPlotInfoHtml() + "\n");
		buffer.append(signalPath.toPlotInfoHtml() + "\n");
		
		// Notes longer than 20 characters are cut to their first 20 plus "...", so 25 characters
		// become 23. Notes of 20 characters or fewer are shown unchanged.
		String shortenedNotes = notes;
		if ( shortenedNotes.length() > 20 )
			shortenedNotes = notes.substring(0, 20) + "...";
			
		buffer.append("<p><b>Notes: </b>" + shortenedNotes + "</p>\n");
		buffer.append("</body></html>");

		return buffer.toString();
	}
	

	/**
	 * Returns a brief description to be displayed on the Navigator Tree.
	 */
	public String toTreeNodeString() {
		// The scan's own tree text, then two spaces and the receiver mode.
		return scan.toTreeNodeString() + "  " + getReceiverSettings().getMode();
	}
}
