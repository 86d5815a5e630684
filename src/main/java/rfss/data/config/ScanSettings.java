package rfss.data.config;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rfss.Main;

/**
 * This class encapsulates a the Scan and Receiver settings for an objects of this 
 * class, can be saved permenantly to the disk as a SaveScanSettings file (*.sss) and
 * also re-loaded as a ScanSettinbs object.
 */
public class ScanSettings {

  private static final Logger logger = Logger.getLogger( ScanSettings.class.getName() );

	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n"; 
  
  private Scan scan;
  private ReceiverSettings receiverSettings;

  

  /**
   * Neither argument is copied or checked. Both may be null when built by loadFromFile.
   */
  public ScanSettings(Scan scan, ReceiverSettings receiverSettings) {

    this.scan = scan;
    this.receiverSettings = receiverSettings;
  }


  public Scan getScan() {return scan;}

  public ReceiverSettings getReceiverSettings() {return receiverSettings;}


  public String toDetailedTreeNodeHtml() {

    StringBuffer buffer = new StringBuffer(100);

    buffer.append("<html>");
    buffer.append(getScan().toTreeNodeHtml());
    buffer.append(getReceiverSettings().toAbbrevPlotInfoHtml());
    buffer.append("</html>");

    return buffer.toString();

  }


  /**
   * This text is also the file name used by saveToDisk through getFileNamePrefix, so changing it
   * changes the names of saved settings files.
   */
  public String toString() {

    StringBuffer buffer = new StringBuffer(200);

    buffer.append(scan.getLabel());
    buffer.append(" ");
    buffer.append(scan.toShortTreeNodeString());

    buffer.append("-");
    buffer.append(receiverSettings.getMode());

    return buffer.toString();

  }

  public String toTreeNodeHtml() {

    StringBuffer buffer = new StringBuffer(100);

    buffer.append("<html><br>");

    buffer.append(getScan().getLabel() + "<br>");
    buffer.append(getScan().toShortTreeNodeString());
    buffer.append(getReceiverSettings().toAbbrevPlotInfoHtml());

    buffer.append("</html>");

    return buffer.toString();

  }

  
  /**
   * Returns true if the Scan and ReceiverSettings are equal.
   */
  public boolean equals(Object o) {

    // Equality is delegated to Scan.equals and ReceiverSettings.equals. The other object's fields
    // are used without null checks, so both must be set.
    if (this == o) return true;

    if (!(o instanceof ScanSettings)) return false;

    ScanSettings scanSettings = (ScanSettings) o;


    if ( scanSettings.getScan().equals(this.getScan() )
            &&
          scanSettings.getReceiverSettings().equals(this.getReceiverSettings()) ) return true;

    return false;

  }

	private String getFileNamePrefix() {
	
		Preferences prefs = Preferences.userNodeForPackage( Main.class );
	  StringBuffer buffer = new StringBuffer(200);
	   
	  // each scan data file is uniquely named and resides in the "DataDirectory"
		buffer.append( prefs.get(Main.RFSS_DATA_DIR_KEY, Main.RFSS_DATA_DIR_DEFAULT) );
		buffer.append( File.separatorChar );
		buffer.append(toString());
		
		return buffer.toString();

	}
	

  public void saveToDisk() {
 
  	try {
	  	String fileName = getFileNamePrefix() + ".sss";	  	
	  	File fileToWrite = new File(fileName);


	  	// don't overwrite existing files, just append a counter onto the end of this file
	  	int fileCounter = 0;
	  	// Tries "<prefix>.sss", then "<prefix>0.sss", "<prefix>1.sss" and so on, taking the first
	  	// name not yet on disk.
	  	while ( fileToWrite.exists() ) {
	  		fileName = getFileNamePrefix() + fileCounter++ + ".sss";
	  		fileToWrite = new File(fileName);
	  	}

			logger.log( Level.INFO, "Saving Scan Settings: \"" + fileName + "\"" );
				
	  	FileOutputStream fileOS = new FileOutputStream( fileToWrite );

	  	// only allow 10 bytes on the internal buffer since this only
	  	// save a very small amount of data.
	  	BufferedOutputStream buffer = new BufferedOutputStream( fileOS, 10 );

	  	try {
	  	  // The header goes ahead of the body so the file parses as a complete XML document in
	  	  // loadFromFile. The bytes are UTF-8, as the header declares.
	  	  buffer.write( XML_HEADER.getBytes("UTF-8") );
	  	  buffer.write( toXMLString().getBytes("UTF-8") );

	  	  System.out.println("-->" + toXMLString() );
	  	  buffer.flush();
	  	} finally {
	  	  buffer.close();
	  	}
	  	
  	} 
  	catch (IOException e) {
	  	// Failures are logged and not rethrown, so callers cannot tell whether the file was
	  	// written.
	  	logger.log(Level.WARNING, 
	  			"Could not write data to file", e);
	  }

  }

  
  /**
   * Returns the XML string for this ScanSettings object. 
   * 
   * @return	An xml texual representation as a String
   */
  public String toXMLString() {

  	StringBuffer buffer = new StringBuffer(300);
  	
  	buffer.append("<ScanSettings>\r\n\r\n");
  	buffer.append( scan.toXMLString() );
  	buffer.append( receiverSettings.toXMLString() );
  	buffer.append("\r\n</ScanSettings>\r\n");
  	
  	return buffer.toString();  	
  }
    
  
  
  /**
   * This loads a saved Scan / ReceiverSettings from an XML file.
   * It returns a ScanSettings object.
   */
  public static ScanSettings loadFromFile(File scanSettingsFile) throws Throwable {

		if ( scanSettingsFile == null ) {
			throw new NullPointerException("Cannot load ScanSettings with null File obj");
		}

    // Prepare to convert a text file into a parsed DOM Tree object
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so no external entities are resolved
		domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder domParser  =  domFactory.newDocumentBuilder();
    Document xmlDoc = domParser.parse(scanSettingsFile);

    Scan scanObj = null;
    ReceiverSettings recSettings = null;

    // getElementsByTagName matches at any depth, not only direct children of the root.
    NodeList scanNodes = xmlDoc.getElementsByTagName("Scan");
    if ( scanNodes.getLength() >= 1 ) {
      if ( scanNodes.getLength() > 1 ) 
				logger.log(Level.WARNING, "Scan Settings file \"" 
						+ scanSettingsFile.getName() 
	  						+ "\" has multiple <Scan> nodes. Using the first found by preorder traversal.");

      Node scanNode = scanNodes.item(0);
      scanObj = Scan.getScanFromXMLDomNode(scanNode);
    }


    NodeList receiverNodes = xmlDoc.getElementsByTagName("Receiver");
    if ( receiverNodes.getLength() >= 1 ) {
      if ( receiverNodes.getLength() > 1 ) 
				logger.log(Level.WARNING, "Scan Settings file \"" 
						+ scanSettingsFile.getName() 
	  						+ "\" has multiple <Receiver> nodes. Using the first found by preorder traversal.");

      Node receiverNode = receiverNodes.item(0);
      recSettings = ReceiverSettings.getReceiverSettingsFromXMLDomNode(receiverNode);
    }

    // When the file has no Scan or Receiver element, that field stays null in the returned object,
    // so callers must check before use.
    return new ScanSettings(scanObj, recSettings);
  }
  

    
}
