/*
 * Acts as the portal host for EditFavoritesFormHandler in memory and runs one form submission from
 * four command-line arguments. main seeds a profile repository with two users and a portal
 * repository with three named communities. It then starts an embedded ActiveMQ broker, binds a
 * GearMessagePublisher and a LocalUserTransaction in NucleusComponents, fills a handler through
 * createHandler and calls handleUpdateFavorites. Only when the handler reports success does main
 * send the removed-favorite messages and print the stored favorites. It then prints each message
 * the consumer receives and stops after a one-second wait brings none.
 * EditFavoritesFormHandlerTest uses the same helpers, so its assertions depend on the publisher
 * name, success URL and seed data here.
 */
package atg.portal.gear.communities;

import atg.portal.alert.GearMessagePublisher;
import atg.portal.nucleus.NucleusComponents;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.LocalUserTransaction;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;

//--------------------------------------------------------------------------
/**
 * FavoritesExample: plays the portal host for the favorites form. It seeds
 * the repositories, binds the host's components, submits the favorites
 * form to EditFavoritesFormHandler and prints the gear messages sent.
 * Arguments: USER FAVORITES REMOVED GEAR.
 */
public class FavoritesExample
{
  /**
   * startPublisher binds the publisher under this name, and createHandler gives the handler the
   * same name, so the two always agree.
   */
  static final String PUBLISHER_NAME = "dynamo:/atg/portal/alert/GearMessagePublisher";
  static final String SUCCESS_URL = "/portal/communities/favorites.jsp";
  /**
   * Each pair is a community's repository id and its "name" property, which readFavorites and the
   * gear messages print.
   */
  static final String[][] COMMUNITIES =
    { { "c1", "Gardening" }, { "c2", "Chess" }, { "c3", "Astronomy" } };
  /**
   * Each id becomes a "user" item with no properties.
   */
  static final String[] USERS = { "user1", "user2" };

  //--------------------------------------------------------------------------
  public static void main(String[] pArgs) throws Exception
  {
    // Any count other than four prints the usage line and stops.
    if (pArgs.length != 4)
    {
      System.out.println("Arguments: USER FAVORITES REMOVED GEAR");
      return;
    }
    MutableRepository profileRep = createProfileRepository();
    MutableRepository portalRep = createPortalRepository();
    System.out.println("Users: " + Arrays.toString(USERS)
                       + "  communities: " + Arrays.deepToString(COMMUNITIES));
    Connection connection = connect();
    MessageConsumer consumer = startPublisher(connection);
    // The handler needs a bound transaction; with none, the test shows it reports "Transaction
    // error.".
    NucleusComponents.bind(ServletUtil.getUserTransactionURL(), new LocalUserTransaction());

    EditFavoritesFormHandler handler = createHandler(profileRep, portalRep,
      pArgs[0].isBlank() ? null : pArgs[0], pArgs[1], pArgs[2]);
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // The messages carry this parameter as their gear id.
    request.setParameter("paf_gear_id", pArgs[3]);
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    boolean result = handler.handleUpdateFavorites(request, response);
    System.out.println("handleUpdateFavorites returned " + result + ", success "
                       + handler.getSuccess() + ", errorMessage "
                       + handler.getErrorMessage() + ", redirect "
                       + response.getRedirectLocation());
    // Messages for removed favorites are sent only after a successful update.
    if (handler.getSuccess())
    {
      handler.messageRemovedFavorites(request, response);
      System.out.println("userCommunity:" + readFavorites(profileRep, pArgs[0]));
    }
    Message message;
    // The loop ends at the first wait of one second that receives nothing.
    while ((message = consumer.receive(1000)) != null)
      System.out.println("Message " + describe(message));
    connection.close();
  }

  //--------------------------------------------------------------------------
  /**
   * The ids and names of the user's favorites, read back from the profile
   * repository.
   */
  static String readFavorites(MutableRepository pProfileRep, String pUserId)
    throws RepositoryException
  {
    StringBuilder favorites = new StringBuilder();
    // The user must exist and have a userCommunity list, because both the item and the list are
    // used directly.
    for (Object community : (List)pProfileRep.getItem(pUserId, "user")
                               .getPropertyValue("userCommunity"))
      favorites.append(" " + ((RepositoryItem)community).getRepositoryId() + " "
                       + ((RepositoryItem)community).getPropertyValue("name"));
    return favorites.toString();
  }

  //--------------------------------------------------------------------------
  static MutableRepository createProfileRepository()
  {
    MutableRepository profileRep = new MutableRepository();
    for (String user : USERS)
      profileRep.addItem(user, "user");
    return profileRep;
  }

  //--------------------------------------------------------------------------
  static MutableRepository createPortalRepository()
  {
    MutableRepository portalRep = new MutableRepository();
    for (String[] community : COMMUNITIES)
      portalRep.addItem(community[0], "community").setPropertyValue("name", community[1]);
    return portalRep;
  }

  //--------------------------------------------------------------------------
  /**
   * Connect to the embedded broker, which the first connection starts and
   * the last one to close stops.
   */
  static Connection connect() throws JMSException
  {
    // An in-JVM broker named portal is reached over the vm transport, with persistence and JMX
    // turned off.
    ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
      "vm://portal?broker.persistent=false&broker.useJmx=false");
    // ActiveMQ deserializes an ObjectMessage's body only from trusted packages. "atg.portal"
    // covers the message classes in atg.portal.alert and atg.portal.gear.communities.
    factory.setTrustedPackages(Arrays.asList("atg.portal"));
    Connection connection = factory.createConnection();
    // JMS delivers no messages to consumers until the connection is started.
    connection.start();
    return connection;
  }

  //--------------------------------------------------------------------------
  /**
   * Bind a publisher on the gear messages topic under PUBLISHER_NAME.
   * @return a consumer of that topic
   */
  static MessageConsumer startPublisher(Connection pConnection) throws JMSException
  {
    // A non-transacted session with automatic acknowledgement, shared by the consumer and the
    // publisher's producer.
    Session session = pConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    Topic topic = session.createTopic("GearMessages");
    // The consumer is created before the publisher is bound, so this non-durable topic subscriber
    // receives every message published after that.
    MessageConsumer consumer = session.createConsumer(topic);
    // Binding under the same name replaces any publisher bound earlier.
    NucleusComponents.bind(PUBLISHER_NAME, new GearMessagePublisher(session, topic));
    return consumer;
  }

  //--------------------------------------------------------------------------
  /**
   * Create the handler and fill its properties, as the host does for a
   * submitted form.
   */
  static EditFavoritesFormHandler createHandler(MutableRepository pProfileRep,
                                                MutableRepository pPortalRep,
                                                String pUserId,
                                                String pFavorites,
                                                String pRemoved)
  {
    EditFavoritesFormHandler handler = new EditFavoritesFormHandler();
    handler.setProfileRep(pProfileRep);
    handler.setPortalRep(pPortalRep);
    handler.setPublisherName(PUBLISHER_NAME);
    handler.setUserId(pUserId);
    // Both strings hold comma-separated community ids, for example "c1,unknown,c3" and "c1,c2".
    handler.setStrFavorites(pFavorites);
    handler.setStrFavesRemoved(pRemoved);
    // A successful update redirects to this URL, as the test's redirect check shows.
    handler.setSuccessURL(SUCCESS_URL);
    return handler;
  }

  //--------------------------------------------------------------------------
  /**
   * The type, gear id, profile id, favorite id and name of a gear message.
   */
  static String describe(Message pMessage) throws JMSException
  {
    // The message must be an ObjectMessage carrying a FaveCommMessage, or the casts throw. Its
    // message type is the class name, for example
    // atg.portal.gear.communities.FavoriteAddedMessage.
    FaveCommMessage message = (FaveCommMessage)((ObjectMessage)pMessage).getObject();
    return message.getMessageType() + " gear " + message.getGearId()
      + " profile " + message.getProfileId() + " favorite "
      + message.getFavoriteId() + " " + message.getFavoriteName();
  }
}
