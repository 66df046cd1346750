package atg.portal.gear.communities;

import atg.portal.framework.GearEnvironment;

//--------------------------------------------------------------------------
/**
 * FavoriteAddedMessage: A convenience class used as the message type to
 * distinguish categories of favorites messages
 *
 */
public class FavoriteAddedMessage extends FaveCommMessage
{
  //---------------------------------------------------
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = 
      "$Id: //app/portal/version/10.0.3/communities/src/atg/portal/gear/communities/FavoriteAddedMessage.java#2 $"
      + "$Change: 651448 $";

  //--------------------------------------------------------------------------
  
  static final long serialVersionUID = 6818455620981449262L;
  
  // Use the full path to the class as the message type.  Since this is
  // string-like we want to make sure it is unique to us, so we use the full
  // path name

  static final String MESSAGE_TYPE = "atg.portal.gear.communities.FavoriteAddedMessage";

  //---------------------------------------------------------------------------
  /**
   * Required blank constructor
   */
  public FavoriteAddedMessage()
  {
  }
  //---------------------------------------------------------------------------
  /**
   * Constructor
   *
   * @param pGearEnv is the GearEnvironment
   */
  public FavoriteAddedMessage(GearEnvironment pGearEnv)
  {
    // call superconstructor
    super(pGearEnv, MESSAGE_TYPE);
  }
}
