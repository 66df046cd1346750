/*
 * Drives EditFavoritesFormHandler against in-memory repositories, a logging UserTransaction and an
 * embedded JMS broker, all built with FavoritesExample's helpers. Each test calls update(), which
 * builds a fresh handler for favorites "c1,unknown,c3" with removed ids "c1,c2", runs
 * handleUpdateFavorites and checks its boolean result. The tests then check the stored favorites,
 * the redirect, the transaction log and status, the error message and the gear messages on the
 * shared consumer. The broker connection and consumer are static and last for the whole class. The
 * repositories, request, response and transaction belong to each test instance, and @Before must
 * bind that transaction before any update call.
 */
package atg.portal.gear.communities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.portal.alert.GearMessagePublisher;
import atg.portal.framework.GearEnvironment;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.LocalUserTransaction;
import atg.servlet.ServletUtil;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.transaction.NotSupportedException;
import javax.transaction.Status;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

//--------------------------------------------------------------------------
/**
 * Runs the favorites form through EditFavoritesFormHandler, joined as
 * FavoritesExample joins it for the host.
 */
public class EditFavoritesFormHandlerTest
{
  /**
   * Static because startHost opens the broker connection once for the whole class, so this
   * consumer receives the messages published by every test.
   */
  private static Connection mConnection;
  private static MessageConsumer mConsumer;

  /**
   * Holds the begin, commit and rollback calls made on the bound transaction as words, such as
   * "begin commit ".
   */
  private StringBuilder mTransactionLog = new StringBuilder();
  /**
   * Each override logs before it delegates, so the status still changes as in
   * LocalUserTransaction, and a begin that throws still appears in the log.
   */
  private LocalUserTransaction mTransaction = new LocalUserTransaction()
  {
    public void begin() throws NotSupportedException
      { mTransactionLog.append("begin "); super.begin(); }
    public void commit()
      { mTransactionLog.append("commit "); super.commit(); }
    public void rollback()
      { mTransactionLog.append("rollback "); super.rollback(); }
  };
  /**
   * JUnit makes a new instance for each test, so every test starts with both users and no stored
   * favorites. updateFavoritesFailures reassigns this field, and update reads it on each call.
   */
  private MutableRepository mProfileRep = FavoritesExample.createProfileRepository();
  private DynamoHttpServletRequest mRequest = new DynamoHttpServletRequest();
  private DynamoHttpServletResponse mResponse = new DynamoHttpServletResponse();

  //--------------------------------------------------------------------------
  @BeforeClass
  public static void startHost() throws Exception
  {
    mConnection = FavoritesExample.connect();
    mConsumer = FavoritesExample.startPublisher(mConnection);
  }

  //--------------------------------------------------------------------------
  @AfterClass
  public static void stopHost() throws Exception
  {
    // Closing the only connection lets the embedded broker stop.
    mConnection.close();
  }

  //--------------------------------------------------------------------------
  @Before
  public void bindTransaction()
  {
    // Needed before every test because each instance has its own transaction, and
    // updateFavoritesFailures leaves null bound.
    NucleusComponents.bind(ServletUtil.getUserTransactionURL(), mTransaction);
  }

  //--------------------------------------------------------------------------
  private EditFavoritesFormHandler update(String pUserId, boolean pExpectedResult)
    throws Exception
  {
    EditFavoritesFormHandler handler = FavoritesExample.createHandler(mProfileRep,
      FavoritesExample.createPortalRepository(), pUserId, "c1,unknown,c3", "c1,c2");
    // The log is cleared after any transaction a test began itself, so it shows only what the
    // handler did.
    mTransactionLog.setLength(0);
    // In these tests the handler returns false when it succeeds and redirects, and true when it
    // fails and stays on the form.
    assertEquals(pExpectedResult, handler.handleUpdateFavorites(mRequest, mResponse));
    return handler;
  }

  //--------------------------------------------------------------------------
  @Test
  public void updateFavoritesKeepsKnownCommunitiesInItsTransaction() throws Exception
  {
    update("user1", false);
    assertEquals(FavoritesExample.SUCCESS_URL, mResponse.getRedirectLocation());
    // The unknown id is dropped, and each entry starts with a space.
    assertEquals(" c1 Gardening c3 Astronomy",
                 FavoritesExample.readFavorites(mProfileRep, "user1"));
    // The handler began its own transaction and committed it, which leaves no transaction active.
    assertEquals("begin commit ", mTransactionLog.toString());
    assertEquals(Status.STATUS_NO_TRANSACTION, mTransaction.getStatus());
  }

  //--------------------------------------------------------------------------
  @Test
  public void updateFavoritesFailures() throws Exception
  {
    assertEquals("User unknown; cannot update", update(null, true).getErrorMessage());
    // No item has the id "nobody". The log shows that the handler began a transaction and rolled
    // it back.
    assertEquals("Repository error.", update("nobody", true).getErrorMessage());
    assertEquals("begin rollback ", mTransactionLog.toString());
    // None of the failures redirected this test's response.
    assertNull(mResponse.getRedirectLocation());

    // An empty repository has no "user" item descriptor at all, so getItem throws. In the "nobody"
    // case the descriptor exists but the item does not, and the handler reports the two cases with
    // different messages.
    mProfileRep = new MutableRepository();
    assertEquals("Unable to read user ID.", update("user1", true).getErrorMessage());

    mProfileRep = FavoritesExample.createProfileRepository();
    // With the populated repository restored, only the missing transaction can fail, because
    // lookup throws when null is bound.
    NucleusComponents.bind(ServletUtil.getUserTransactionURL(), null);
    assertEquals("Transaction error.", update("user1", true).getErrorMessage());
  }

  //--------------------------------------------------------------------------
  @Test
  public void updateFavoritesJoinsAnActiveTransaction() throws Exception
  {
    // Started outside the handler; update then clears the "begin " this call logged.
    mTransaction.begin();
    assertTrue(update("user1", false).getSuccess());
    // The empty log shows that the handler joined the active transaction without beginning or
    // ending one.
    assertEquals("", mTransactionLog.toString());
    assertEquals(Status.STATUS_ACTIVE, mTransaction.getStatus());
    // A repository error inside the outer transaction leaves that transaction active.
    assertEquals("Repository error.", update("nobody", true).getErrorMessage());
    assertEquals("", mTransactionLog.toString());
    assertEquals(Status.STATUS_ACTIVE, mTransaction.getStatus());
  }

  //--------------------------------------------------------------------------
  @Test
  public void messageRemovedFavoritesSendsOneMessageEach() throws Exception
  {
    // The expected messages show that the handler takes the gear id from this parameter.
    mRequest.setParameter("paf_gear_id", "gear7");
    EditFavoritesFormHandler handler = update("user1", false);
    // The handler sends one message for each removed id, c1 and then c2, with the name taken from
    // the portal repository.
    handler.messageRemovedFavorites(mRequest, mResponse);
    String type = FavoriteRemovedMessage.class.getName();
    assertEquals(type + " gear gear7 profile user1 favorite c1 Gardening",
                 FavoritesExample.describe(mConsumer.receive(5000)));
    assertEquals(type + " gear gear7 profile user1 favorite c2 Chess",
                 FavoritesExample.describe(mConsumer.receive(5000)));
    // A short wait that finds nothing shows that no third message was sent. These receives assume
    // that no other test left a message on the shared consumer.
    assertNull(mConsumer.receive(200));
    assertNull(handler.getErrorMessage());
  }

  //--------------------------------------------------------------------------
  @Test
  public void favoriteAddedMessageTravelsThroughThePublisher() throws Exception
  {
    // Built directly rather than by the handler, with the gear id supplied by the GearEnvironment.
    FavoriteAddedMessage message = new FavoriteAddedMessage(new GearEnvironment("gear7"));
    message.setProfileId("user2");
    message.setFavoriteId("c3");
    message.setFavoriteName("Astronomy");
    message.setPageId("page4");
    ((GearMessagePublisher)NucleusComponents.lookup(FavoritesExample.PUBLISHER_NAME))
      .writeMessage(message);
    // The publisher sends each message as an ObjectMessage, so this cast holds.
    ObjectMessage received = (ObjectMessage)mConsumer.receive(5000);
    assertEquals("atg.portal.gear.communities.FavoriteAddedMessage gear gear7"
                 + " profile user2 favorite c3 Astronomy",
                 FavoritesExample.describe(received));
    // describe leaves out the page id, so this line checks separately that it arrived.
    assertEquals("page4", ((FaveCommMessage)received.getObject()).getPageId());
  }
}
