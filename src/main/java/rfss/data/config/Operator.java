package rfss.data.config;

import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The representation of an operator used by rfs_long.
 * 
 */
public class Operator
{
    
    /** The user's preferences for rfs_long. */
    private static final Preferences prefs = Preferences.userNodeForPackage(Operator.class);
    
   
    /** Key used to save the list of known operators. The value is a 
     *  String of operator names separated by commas. */
    public static final String OPERATORS_KEY = "Operators";
    /**
     * Split on "," alone, so every name after the first keeps its leading space. Here the list is
     * "Student" and " Test", and OPERATOR_DEFAULT is "Student".
     */
    public static final String OPERATORS_DEFAULT_LIST = "Student, Test";
    /** Key used to remember what operator we last used. The value is a 
     *  String containing a operator name defined by the user. */
    public static final String OPERATOR_KEY = "Operator";
    /** the default operator name to use, if the user hasn't done the wizard yet. */
    public static final String OPERATOR_DEFAULT  = OPERATORS_DEFAULT_LIST.split(",")[0];
    
   
    /**
     * Retrieve the last operator used for rfs_long.
     * 
     * @return the default Operator.
     */
    public static String getDefaultName()
    {
        return prefs.get(OPERATOR_KEY, OPERATOR_DEFAULT);
    }
    
    /**
     * Save the name of the operator apparently just used to persistent storage.
     * Useful for quick retrieval later.
     * 
     * @param name the operator name that should be used as the default.
     */
    public static void saveDefaultName(String name)
    {
       
        // A null name makes Preferences.put throw NullPointerException.
        prefs.put(OPERATOR_KEY, name);
    }
    
    /**
     * Retrieve the list of operator names. The stored list is first reset
     * to the default list.
     * 
     * @return a fixed-size {@link List} of operator names.
     */
    public static List getNamesList()
    {
        if(true) {
            prefs.put( OPERATORS_KEY, OPERATORS_DEFAULT_LIST );
        }
        // Because of the put above, this always reads back OPERATORS_DEFAULT_LIST.
        String operatorsAsText = prefs.get( OPERATORS_KEY, OPERATORS_DEFAULT_LIST );
        // The list is backed by the split array. Adding or removing throws
        // UnsupportedOperationException.
        return Arrays.asList(operatorsAsText.split(","));
    }
   
    /** Return an XML version of the given operator name */
    
    public static String toXMLString(String name)
    {
        
        StringBuffer buffer = new StringBuffer(60);
        buffer.append( "    <Operator Name=\"" + Util.escapeXml(name)+"\" />\r\n\r\n" );
        
        return buffer.toString();
    }

}
