package rfss.data.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * The representation of a location used by rfs_long.
 * class attributes manage a list of the locations
 * for the JPanels to choose from.
 * 
 * Though there can be a location list,  these only support the idea that an
 * rfs_long user can have one of several locations can be active at any one time.
 * 
 * The text representation of a Location (a Location string) is
 * <pre>
 * name % longitude % latitude
 * e.g.
 * somewhere % 10.50 % 10.58
 * </pre>
 * 
 * At the moment if you try putting commas in the names of location, the name is
 * converted into a name with spaces instead.
 */
public class Location
{
    /**
     * Shared by every instance for this class's log output.
     */
    private static Logger logger = Logger.getLogger( Location.class.getName() );
    
    
    
    /** The user's preferences for rfs_long. */
    private static final Preferences prefs = Preferences.userNodeForPackage(Location.class);
    
    /** Key used under which we save a list of all the locations we know. 
     *  This is a list of "location strings" separated oddly by commas. There is no
     *  escaping at the moment. */
    private static final String LOCATIONS_KEY = "Locations";
    /** 
     * Default list of locations, as "location strings" separated by commas.
     * There is no escaping at the moment.
     **/
    private static final String LOCATIONS_DEFAULT_LIST = "USyd Physics (A29) Roof             % 151.18565 % -33.88961,CSIRO Radiophysics                  % 151.10253 % -33.77963,Dickson College ACT                 % 149.14091 % -35.25511,Narrabri High School NSW            % 149.78333 % -30.32694,Albany High School WA               % 117.87528 % -35.02167,Meekatharra District High School WA % 118.49111 % -26.59194,Kimba Area High Schools SA          % 136.41972 % -33.14055,Abbotsleigh NSW                     % 151.11872 % -33.71825,Pymble                              % 151.14308 % -33.74566,West Pymble                         % 151.13481 % -33.76313,Hornsby                             % 151.09901 % -33.70490,Sams Room                           % 151.09901 % -33.70490";
    
    
    /** Key used to remember what location we last used. The value is a 
     *  "location string" of the form "name % longitude % latitude" */
    public static final String LOCATION_KEY = "Location";
    /** the default location to use, if the user hasn't done the wizard yet: 
     *  the first entry of the default locations list.
     */
    public static final String LOCATION_DEFAULT  = LOCATIONS_DEFAULT_LIST.split(",")[0];
    

    /** This is a cache for the values read from the Preferences registry... 
	see {@link #getLocationsList()} */
    private static Vector locationsList;
    
    /** The name that the user has given this location */ 
    private String name;
    /** The longitude of this location, in degrees */ 
    private double longitude;
    /** The latitude of this location. In +- format. Positive in northern hemisphere, negative in southern
     * hemisphere, in degrees */
    private double latitude;
    
    /**
     * Full constructor for the Location class.
     * 
     * The location's name is trimmed
     * of leading and trailing spaces, and any commas and percent signs are converted to spaces
     * 
     * @param name is the desired name for the location.
     * @param longitude - offset in degrees from Greenwich.
     * @param latitude - positive (northern hemisphere) or negative (southern
     *            hemisphere) offset in degrees from equator.
     */
    public Location(String name, double longitude, double latitude)
    {
        if (name == null)
            throw new IllegalArgumentException("Location name is null");
        // Trimming removes the padding in the stored lists and the spaces around each "%" that
        // fromCSV leaves on the name token. Commas and percent signs become spaces because the
        // location list is stored comma-separated with "%" between the fields, and either in a
        // name would break the entry when the list is read back.
        this.name = name.trim();
        // any commas and percent signs are converted to spaces
        this.name = this.name.replaceAll("[,%]", " ");
        this.longitude = longitude;
        this.latitude = latitude;
    }
    
    /**
     * Copy constructor.
     */
    public Location(Location orig)
    {
        // Goes through the main constructor, so the name is trimmed and comma-checked again. This
        // is harmless because it already was.
        this(orig.getName(), orig.getLongitude(), orig.getLatitude());
    }
    
    /**
     * Retrieve the last location saved by the user for rfs_long.
     * 
     * @return the default Location.
     */
    public static Location getDefault()
    {
        // With nothing saved, this parses the first entry of the default list. A stored string
        // that fromCSV cannot parse throws IllegalArgumentException here.
        return Location.fromCSV(prefs.get(LOCATION_KEY, LOCATION_DEFAULT));
    }
    
    /**
     * Save the location apparently just used to persistent storage.
     * Useful for quick retrieval later.
     * 
     * @param location the location that should be used as the default.
     */
    public static void saveDefaultLocation(Location location)
    {
        // Stored in the "name % longitude % latitude" form, so getDefault can read it back with
        // fromCSV.
        String csvLoc = location.toCommaString();
        prefs.put(LOCATION_KEY, csvLoc);
    }
    
    /**
     * Adds a Location to the list of known locations for rfs_long
     * and saves the updated list.
     */
    public static void addLocation(Location l)
    {
        // Loads the stored list first, so the new entry is appended to it rather than starting a
        // new list that would overwrite the saved one.
        if(locationsList == null)
            getLocationsList();
        
        // Entries are appended as given. One whose name equals an existing entry's name is still
        // added.
        locationsList.addElement(l);
        
        /* save the updated locations list to the persistent registry */
        StringBuffer locationsAsText = new StringBuffer(200);
        for(int i = 0; i < locationsList.size(); i++)
        {
            Location location = (Location) locationsList.elementAt(i);
            // The space after each comma becomes the start of the next entry's name, and the
            // constructor's trim removes it on reading.
            if(i > 0) locationsAsText.append(", ");
            locationsAsText.append(location.toCommaString());
        }
        // The whole list is rewritten under one key on every addition.
        prefs.put(LOCATIONS_KEY, locationsAsText.toString());
    }
    /**
     * Retrieve the list of Locations that are known. This list is remembered across
     * runs by using java preferences registry.
     * 
     * The list will contain an entry for all the known locations.
     * 
     * @return an array of the known {@link Location}s.
     */
    public static Object [] getLocationsList()
    {
        // Preferences are read only once per run. Later calls return the cached list.
        if(locationsList == null)
        {
            String locationsAsText = prefs.get( LOCATIONS_KEY, LOCATIONS_DEFAULT_LIST );
            // Splitting on commas is why names may not contain them. An empty stored value gives
            // one empty entry, which fromCSV rejects.
            List locnAsStrings = Arrays.asList(locationsAsText.split(","));
            List locations = new ArrayList(locnAsStrings.size());
            for(Iterator i = locnAsStrings.iterator();i.hasNext();)
            {
                // If any entry fails to parse, the exception leaves the cache null, so the next
                // call reads the preferences again.
                locations.add(Location.fromCSV( (String) i.next()));
            }
            locationsList = new Vector(locations);
        }
        // Returns a new array each call. Changing the array does not change the cache, but its
        // elements are the cached Location objects.
        return locationsList.toArray();
    }
    
    /** getter method for the name of the location */
    public String getName()
    {
        return name;
    }
    
    public String getShorterName(){
    	// Names of 10 or more characters keep their first 10 and gain "...". For example, "West
    	// Pymble" (11 characters) becomes "West Pymbl...".
    	if(name.length() >= 10) {
	    	String shortName = name.substring(0, 10);
	    	shortName = shortName + "..."; 
    		return shortName;
    	}
    	else return name;
    }
    
    /** getter method for the longitude of this location */
    public double getLongitude()
    {
        return longitude;
    }
    /** getter method for the latitude of this location */
    public double getLatitude()
    {
        return latitude;
    }
    
    /** getter method for the name of the location */
    public String toString()
    {
        return name;
    }
    
    /**
     * Convert this Location object into a "location string" containing
     * name, longitude, and latitude separated by " % ".
     **/
    public String toCommaString()
    {
        // Doubles are written with Double.toString, e.g. 151.18565, which Double.parseDouble in
        // fromCSV reads back unchanged.
        return name+" % "+longitude+" % "+latitude;
    }
    
    /** Determine if this location is exactly the same as the object passed in by
     *  comparing the names only.
     */
    public boolean equals(Object obj)
    {
        if(obj == this) return true;
        if( obj instanceof Location)
        {
            Location l = (Location)obj;
            // Only names are compared, ignoring case. Two entries with different coordinates but
            // the same name are equal.
            return name.equalsIgnoreCase(l.getName());
        }
        else
        {
            return false;
        }
    }
    
    /** Return an XML version of this location object */
    public String toXMLString()
    {
        StringBuffer buffer = new StringBuffer(150);
        buffer.append( "    <Location\r\n" );
        buffer.append( "        Name=\"" + Util.escapeXml(name)+"\"\r\n" );
        buffer.append( "        Longitude=\"" + longitude+"\"\r\n" );
        buffer.append( "        Latitude=\"" + latitude+"\"    \r\n" );
        buffer.append( "    />\r\n\r\n" );
        return buffer.toString();
    }
    
    /** Create a new Location using a "location string" to define it exactly 
     * @throws IllegalArgumentException if there is a problem parsing the string. That is, if it's not
     * in the "name % longitude % latitude" form.
     */
    public static Location fromCSV(String csvStr)
    {
        // the string should be split into the tokens name, longitude and latitude
        StringTokenizer st = new StringTokenizer( csvStr, "%" );
        String name;
        double longitude;
        double latitude;
        try
        {
            // Tokens are split on "%", so a name containing "%" shifts the numbers and fails to
            // parse. Empty tokens are skipped, tokens after the third are ignored, and parseDouble
            // ignores the surrounding spaces.
            name = st.nextToken();
            longitude = Double.parseDouble( st.nextToken() );
            latitude = Double.parseDouble( st.nextToken() );
            return new Location(name, longitude, latitude);
        }
        catch (NumberFormatException e)
        {
            // Reached when the second or third token is not a number.
            throw new IllegalArgumentException("Invalid Location string format: \"" + csvStr +"\"");
        }
        catch(NoSuchElementException e)
        {
            // Reached when there are fewer than three tokens.
            throw new IllegalArgumentException("longitude and Latitude not found in \"" + csvStr +"\"");
        }
    }

}
