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

    /**
     * Named after this class; the Class is looked up by name once and cached in utilClass.
     */
    private static Logger logger = Logger.getLogger( ( Util.utilClass == null ? ( Util.utilClass = classForName( "rfss.data.config.Util" ) ) : Util.utilClass ).getName() );

    


   /**
    * Presently this is the default constructor.
    *
    */
   public Util()
   {
   
   }
   static Class utilClass;

/**
 * Wraps the checked lookup failure in an error so a static initializer can call it.
 */
static Class classForName(String x0)
  {
    try
    {
      return Class.forName(x0);
    }
    catch (ClassNotFoundException x1)
    {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }
   
}
