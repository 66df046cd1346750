package atg.portal.gear.communities;

import atg.portal.framework.GearEnvironment;

public class FavoriteRemovedMessage extends FaveCommMessage
{
  
  //---------------------------------------------------
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = 
      "$Id: //app/portal/version/10.0.3/communities/src/atg/portal/gear/communities/FavoriteRemovedMessage.java#2 $"
      + "$Change: 651448 $";

  //--------------------------------------------------------------------------
  
  static final long serialVersionUID = 1235667241994412010L;
  
  // Use the full path to the class as the message type.  Since this is
  // string-like we want to make sure it is unique to us, so we use the full
  // path name
   private static final String MESSAGE_TYPE = "atg.portal.gear.communities.FavoriteRemovedMessage";

  //---------------------------------------------------------------------------
  /**
   * Required blank constructor
   */
  public FavoriteRemovedMessage()
  {
  
  }
  //--------------------------------------------------------------------------
  public FavoriteRemovedMessage(GearEnvironment pGearEnv)
  {
    // call superconstructor
    super(pGearEnv, MESSAGE_TYPE);
  }
}
