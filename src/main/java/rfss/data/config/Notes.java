package rfss.data.config;

import java.util.prefs.Preferences;

/**
 * The representation of a notes used by rfs_long.
 * 
 */
public class Notes
{
    
    /** The user's preferences for rfs_long. */
    private static final Preferences prefs = Preferences.userNodeForPackage(Notes.class);
    
   
    /** Key used to remember what notes we last used. The value is a 
     *  String containing free text defined as notes by the user. */
    private static final String NOTES_KEY = "Notes";
    /** the default notes to use, if the user hasn't done the wizard yet. */
    private static final String NOTES_DEFAULT = " ";
    
   
    /**
     * Retrieve the last notes saved by the user for rfs_long.
     * 
     * @return the default Notes.
     */
    public static String getDefaultNotes()
    {
        // Without a saved value this returns a single space, not an empty string.
        return prefs.get(NOTES_KEY, NOTES_DEFAULT);
    }
    
    /**
     * Save the notes used as default to persistent storage.
     * Useful for quick retrieval later.
     * 
     * @param notes the notes that should be used as the default.
     */
    public static void saveDefaultNotes(String notes)
    {
       
        // Preferences.put throws NullPointerException for null notes and IllegalArgumentException
        // above Preferences.MAX_VALUE_LENGTH characters.
        prefs.put(NOTES_KEY, notes);
    }
    
   
    /** Return an XML version of the given notes */
    
    public static String toXMLString(String notes)
    {
        
        StringBuffer buffer = new StringBuffer(150);
        buffer.append( "    <Notes> " + Util.escapeXml(notes)+"</Notes> \r\n\r\n" );
        
        return buffer.toString();
    }

}
