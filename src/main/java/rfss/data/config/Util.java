package rfss.data.config;

import java.util.logging.Logger;

/**
 * This class contains static members that are
 * common to classes in this package.
 * <p>
 *
 */
public class Util
{

    private static Logger logger = Logger.getLogger( Util.class.getName() );

    


   /**
    * Presently this is the default constructor.
    *
    */
   public Util()
   {
   
   }

    /**
     * Escapes the characters that are not allowed inside an XML attribute value.
     */
    public static String escapeXml(String text) {
        // A null text passes through as null, which string concatenation then writes as "null".
        if (text == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':  escaped.append("&amp;");  break;
                case '<':  escaped.append("&lt;");   break;
                case '>':  escaped.append("&gt;");   break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default:   escaped.append(c);
            }
        }
        return escaped.toString();
    }
   
}
