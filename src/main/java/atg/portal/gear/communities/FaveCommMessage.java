/*
 * Base message for favorite-community events that adds a community ID, community name and page ID
 * to GearMessage. Subclasses pass their own fixed type string to the two-argument constructor, so
 * receivers can tell additions from removals. EditFavoritesFormHandler fills the ID and name
 * before publishing each message.
 */
package atg.portal.gear.communities;

import atg.portal.alert.GearMessage;
import atg.portal.framework.GearEnvironment;
import atg.repository.RepositoryItem;

//--------------------------------------------------------------------------
/**
 * FaveCommMessage: A base-class for favorites messages.
 *
 */
public class FaveCommMessage extends GearMessage
{
  
  //---------------------------------------------------
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = 
      "$Id: //app/portal/version/10.0.3/communities/src/atg/portal/gear/communities/FaveCommMessage.java#2 $"
      + "$Change: 651448 $";

  //--------------------------------------------------------------------------
  
  static final long serialVersionUID = 8598815471986128869L;
  
  /**
   * Set from the community item's repository ID when a removal is published.
   */
  private String mFavoriteId;
  /**
   * Copied from the community item's "name" property, so receivers can show it without a
   * repository lookup.
   */
  private String mFavoriteName;
  private String mPageId;
  private RepositoryItem mPage;

  //---------------------------------------------------------------------------
  /**
   * Required blank constructor
   */
  public FaveCommMessage()
  {
  }
  //---------------------------------------------------------------------------
  /**
   * Constructor
   *
   * @param pGearEnv is the GearEnvironment
   * @param pMessageType is the type ("category") of this message
   */
  public FaveCommMessage(GearEnvironment pGearEnv,
                                   String pMessageType)
  {
    // call superconstructor
    super(pGearEnv, pMessageType);
  }
  //--------------------------------------------------------------------------
  /**
   * Favorite Id          
   */
  public String getFavoriteId()
  {
    return mFavoriteId;
  }

  public void setFavoriteId(String pFavoriteId)
  {
    mFavoriteId= pFavoriteId;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Favorite name          
   */
  public String getFavoriteName()
  {
    return mFavoriteName;
  }
  
  public void setFavoriteName(String pName)
  {
    mFavoriteName = pName;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Page Id          
   */
  public String getPageId()
  {
    return mPageId;
  }
  
  public void setPageId(String pPageId)
  {
    mPageId = pPageId;
  }
}
