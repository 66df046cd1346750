/*
 * Replaces a user's favorite communities in the profile repository with the communities named in a
 * comma-separated ID string, then redirects to the success URL when the update worked.
 * handleUpdateFavorites calls updateUser, which checks the user, finds the UserTransaction, begins
 * a transaction only if none is active, writes the userCommunity property, and commits or rolls
 * back only a transaction it began. stringToList turns ID strings into community items from the
 * portal repository and is used both for the update and for removal messages.
 * messageRemovedFavorites separately publishes one removal message per removed community through a
 * publisher that is looked up by name on first use and kept in a static field shared by every
 * instance.
 */
package atg.portal.gear.communities;

import atg.droplet.GenericFormHandler;
import atg.portal.alert.GearMessagePublisher;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.GearEnvironment;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.jms.JMSException;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

//--------------------------------------------------------------------------
/**
  * EditFavoritesFormHandler: Manage Gear activity--posting property values.
 *
 */
public class EditFavoritesFormHandler extends GenericFormHandler
{
  //---------------------------------------------------
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = 
      "$Id: //app/portal/version/10.0.3/communities/src/atg/portal/gear/communities/EditFavoritesFormHandler.java#2 $"
      + "$Change: 651448 $";

  //--------------------------------------------------------------------------

  private String mStrFavorites;
  /**
   * Comma-separated community IDs, parsed by stringToList inside messageRemovedFavorites; not used
   * by the profile update.
   */
  private String mStrFavesRemoved;
  String mUserId;
  /**
   * Written at the end of every updateUser path, including its early returns;
   * handleUpdateFavorites reads it to choose between redirecting and redisplaying the form.
   */
  private boolean mSuccess;
  private String mSuccessURL;
  private String mErrorMessage;
 
  /**
   * Holds the "user" items whose userCommunity property is rewritten; it must be mutable for
   * getItemForUpdate and updateItem.
   */
  protected MutableRepository mProfileRep;
  /**
   * Only read, to turn community IDs into "community" items.
   */
  protected Repository mPortalRep;

  /**
   * Nucleus path passed to NucleusComponents.lookup by getPublisher the first time a publisher is
   * needed.
   */
  String mPublisherName;
  /**
   * Static, so the first publisher found is cached for all instances of the handler, and
   * setPublisher changes it for all of them.
   */
  private static GearMessagePublisher mPublisher;

  //--------------------------------------------------------------------------
  /**
   * The community IDs are in a String as a comma-separated list.
   * @param pStrFavorites
   */
  public void setStrFavorites(String pStrFavorites)
    { mStrFavorites = pStrFavorites; }
  //--------------------------------------------------------------------------
  public String getStrFavorites()
    { return mStrFavorites; }

  //--------------------------------------------------------------------------
  /**
   * The favorites removed are in a String list.
   * @param pStrRemoved
   */
  public void setStrFavesRemoved(String pStrRemoved)
    { mStrFavesRemoved = pStrRemoved; }
  //--------------------------------------------------------------------------
  public String getStrFavesRemoved()
    { return mStrFavesRemoved; }
  //--------------------------------------------------------------------------
  /**
   * The ID of the user whose favorites are updated.
   * @param pUserId
   */
  public void setUserId(String pUserId)
    { mUserId = pUserId; }
  //--------------------------------------------------------------------------
  public String getUserId()
    { return mUserId; }

  //--------------------------------------------------------------------------
  public void setSuccess(boolean pSuccess)
    { mSuccess = pSuccess; }
  //--------------------------------------------------------------------------
  public boolean getSuccess()
    { return mSuccess; }

  //--------------------------------------------------------------------------
  public void setSuccessURL(String pSuccessURL)
    { mSuccessURL = pSuccessURL; }
  //--------------------------------------------------------------------------
  public String getSuccessURL()
    { return mSuccessURL; }

  //--------------------------------------------------------------------------
  public void setErrorMessage(String pErrorMessage)
    { mErrorMessage = pErrorMessage; }
  //--------------------------------------------------------------------------
  public String getErrorMessage()
    { return mErrorMessage; }

  //-----------------------------------------
  /**
   * Set the ProfileRep property.
   */
  public void setProfileRep(MutableRepository pRep)
    { mProfileRep = pRep; }

  //-----------------------------------------
  /**
   * Return the value of the ProfileRep property.
   */
  public MutableRepository getProfileRep()
    { return mProfileRep; }
  
  //-----------------------------------------
  /**
   * Set the PortalRep property.
   */
  public void setPortalRep(Repository pRep)
    { mPortalRep = pRep; }
  //-----------------------------------------
  /**
   * Return the value of the PortalRep property.
   */
  public Repository getPortalRep()
    { return mPortalRep; }

  //---------------------------------------------------------------------------
  /**
   * Set the String that gives the location of the publisher
   * Nucleus component
   *
   * @see #getPublisherName
   *
   * @param pPublisherName The path/name to the publisher
   */
  public void setPublisherName( String pPublisherName )
  {
    mPublisherName = pPublisherName;
  }

//---------------------------------------------------------------------------
  /**
   * Get the String that gives the location of the publisher
   * Nucleus component
   *
   * @see #setPublisherName
   *
   */
  public String  getPublisherName()
  {
    return mPublisherName;
  }
  //---------------------------------------------------------------------------
  /**
   * Sets a reference to the Gear message publisher component.  If no
   * publisher is set when a message is sent, this class will attempt
   * to look up a publisher component via NucleusComponents.
   *
   * @param pPublisher The GearMessagePublisher described by
   * this Gear
   */
  private void setPublisher( GearMessagePublisher pPublisher )
  {
    mPublisher = pPublisher;
  }

//---------------------------------------------------------------------------
  /**
   * Gets a reference to the Gear message publisher component.  If the
   * publisher is not set, the name of the component is looked up via
   * NucleusComponents.
   *
   * @return A GearMessagePublisher
   */
  private GearMessagePublisher getPublisher() throws NamingException
  {
    // A lookup that yields null leaves the field null, so the next call tries the lookup again.
    if( mPublisher == null )
    {
      mPublisher = (GearMessagePublisher)NucleusComponents.
        lookup(getPublisherName());
    }
    return mPublisher;
  }
  //--------------------------------------------------------------------------
  public boolean handleUpdateFavorites(   DynamoHttpServletRequest pRequest,
                                          DynamoHttpServletResponse pResponse)
                                 throws ServletException, IOException
  {
    updateUser();
    if (getSuccess())
    {
      // After a redirect the handler returns false so that the form page is not rendered as well;
      // returning true lets the page redisplay with errorMessage.
      pResponse.sendLocalRedirect(getSuccessURL(), pRequest);
      return false;
    }
    return true;
  }

  //--------------------------------------------------------------------------
  protected void updateUser()
  {
    MutableRepositoryItem userFaves = null;
    boolean success = false;
    RepositoryItem user = null;
    // Checked before any repository access; a null ID would otherwise reach getItem.
    if (getUserId() == null)
    {
      if (isLoggingError())
        logError("handleUpdateFavorites: User is transient or not known.");
      setErrorMessage("User unknown; cannot update");
      success = false;
      setSuccess(success);
      return;
    }
    try 
    {
      // A RepositoryException here ends the update with "Unable to read user ID." before any
      // transaction is touched.
      user = mProfileRep.getItem(getUserId(), "user");
    } 
    catch (RepositoryException rex)
    {
      if (isLoggingError())
        logError("Unable to convert userId to RepItem in EditFavoritesFormHandler." +
                 "RepositoryException: " + rex);
      user = null;
      success = false;
      setErrorMessage("Unable to read user ID.");
      setSuccess(success);
      return;
    }
    // look up the user transaction
    UserTransaction ut = null;
    try 
    {
      ut = (UserTransaction)NucleusComponents.
            lookup(ServletUtil.getUserTransactionURL());
    } 
    catch (NamingException ne)
    {
      if (isLoggingError())
        logError("NamingException: " + ne);
      success = false;
      setErrorMessage("Transaction error.");
      setSuccess(success);
      return;
    }
    // When the lookup returns null, nothing is written and success stays false from its initial
    // value.
    if (ut != null) 
    {
      int tstatus = 0;
      try {
        tstatus = ut.getStatus();
      } 
      catch (Exception ex) 
      {
        success = false;
        setErrorMessage("Transaction Error.");
        setSuccess(success);
        return;
      }
      boolean bCreatedTransaction = false;
      
      try 
      {
        // no transaction yet: start our own transaction
        if (tstatus == Status.STATUS_NO_TRANSACTION) 
        {
          ut.begin();
          bCreatedTransaction = true;
        } 
        // update favorites 
        userFaves = mProfileRep.getItemForUpdate(getUserId(), "user");
        userFaves.setPropertyValue("userCommunity", stringToList(getStrFavorites()));
        mProfileRep.updateItem(userFaves);
        
        if (bCreatedTransaction) 
        {
          ut.commit();
        }
        // Reached only after updateItem and, where this method began the transaction, commit have
        // both returned without an exception.
        success = true;
      } 
      catch (RepositoryException re) 
      {
        success = false;
        setErrorMessage("Repository error.");
        if (isLoggingError())
        {
          logError("EditFavoritesFormHandler RepositoryException.  Will roll back: " +
                    re.getId() + "  item descriptor is " +
                    re.getItemDescriptorName());
        }
        try 
        {
          // Rolling back is limited to a transaction begun here, so a caller's transaction is not
          // ended from inside this method.
          if (bCreatedTransaction)
            ut.rollback();
        } 
        catch (Exception e) 
        {
          if (isLoggingError())
            logError("EditFavoritesFormHandler: catch on rollback:\t" + e);
        }
      } 
      catch (Exception te) 
      {
        // Covers failures from begin, commit and runtime errors; unlike the repository branch it
        // leaves errorMessage unchanged.
        success = false;
        if (isLoggingError())
        {
          logError("EditFavoritesFormHandler Transaction Exception.  Will roll back: " + te);
        }
        try 
        {
          if (bCreatedTransaction)
            ut.rollback();
        } 
        catch (Exception e) 
        {
          if (isLoggingError())
            logError("EditFavoritesFormHandler: catch on rollback:\t" + e);
        }
      } 
    } // ut != null
    // Every path that does not return early publishes its result here.
    setSuccess(success);
  }
  //--------------------------------------------------------------------------
  public void messageRemovedFavorites(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pResp)
  {
    List removedFaves = new ArrayList();
    // The environment is built from the request before any message exists, because the message
    // constructor takes it.
    GearEnvironment gearEnv = getGearEnvironment(pReq, pResp);
    // One message object is reused: each pass of the loop overwrites its profile, ID and name
    // fields before writeMessage sends it.
    FavoriteRemovedMessage message = new FavoriteRemovedMessage(gearEnv);
    RepositoryItem removedComm = null;
    removedFaves = stringToList(getStrFavesRemoved());    
    try
    {
      GearMessagePublisher publisher = getPublisher();
      // With no publisher the loop is skipped and no error is recorded.
      if( publisher != null )
      {
        for (ListIterator li = removedFaves.listIterator(); li.hasNext(); )
        {
          // The list holds RepositoryItems, since stringToList has already resolved each ID
          // against the portal repository.
          removedComm = (RepositoryItem)li.next();
          message.setProfileId(getUserId());
          message.setFavoriteId(removedComm.getRepositoryId());
          message.setFavoriteName((String) removedComm.getPropertyValue("name"));
          publisher.writeMessage(message);
        }
      }
    }
    catch (JMSException jmse)
    {
      // Messaging failures only print and set errorMessage; the success flag from updateUser is
      // left as it was.
      System.out.println(jmse);
      setErrorMessage("Unable to process message (jmse).");
    }
    catch (NamingException namex)
    {
      System.out.println(namex);
      setErrorMessage("Unable to process message (namex).");
    }
  }
  //--------------------------------------------------------------------------
  /**
   * Convert the comma-delimited String containing the IDs of the communities
   * that this user cares about into a List of community objects.
   * @param pCDelString
   * @return List of community objects this user has identified as being
   * communities that he cares about.
   */
  protected List stringToList(String pCDelString)
  {
    final String SEPARATOR = ",";
    List commList = new ArrayList();
    // StringTokenizer skips empty tokens and does not trim, so "c1,,c2" yields c1 and c2, while "
    // c2" is looked up with its leading space.
    StringTokenizer st = new StringTokenizer(pCDelString, SEPARATOR);
    while (st.hasMoreTokens())
    { 
      RepositoryItem commItem = null;
      String thisCommId = st.nextToken();
      try
      {
        // An ID with no matching community gives null and is skipped below.
        commItem = mPortalRep.getItem(thisCommId, "community");
      } catch (RepositoryException rex)
      {
        if (isLoggingError())
          logError("RepositoryException: " + rex);
        // A failed lookup sets a generic message and continues with the remaining IDs instead of
        // aborting the list.
        setErrorMessage("Error");
        commItem = null;
      }
      if (commItem != null)
        commList.add(commItem);
    }
    return commList;
  }
  //--------------------------------------------------------------------------
  protected GearEnvironment getGearEnvironment(
                              DynamoHttpServletRequest pReq, 
                              DynamoHttpServletResponse pResp) 
  {
    // The gear ID request parameter and the portal repository path are put on the request as
    // attributes before EnvironmentFactory builds the environment from that request.
    pReq.setAttribute("atg.paf.Gear",
      pReq.getParameter("paf_gear_id"));
    pReq.setAttribute("atg.paf.PortalRepositoryLocation", 
      "dynamo:/atg/portal/framework/PortalRepository");
    
    GearEnvironment env = null;
    try
    {
      env = EnvironmentFactory.getGearEnvironment(pReq, pResp);
    } 
    catch (EnvironmentException e)
    {
       // On failure the method returns null, and that null reaches the FavoriteRemovedMessage
       // constructor in messageRemovedFavorites.
       System.out.println(e);
    }
    return env;
  }
}
