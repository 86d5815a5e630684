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
   
}
