// Stand-in for the portal host's gear message publisher, which no registry
// serves: hands each message on to JMS.
package atg.portal.alert;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

//--------------------------------------------------------------------------
public class GearMessagePublisher
{
  private Session mSession;
  private MessageProducer mProducer;

  //--------------------------------------------------------------------------
  public GearMessagePublisher(Session pSession, Destination pDestination)
    throws JMSException
  {
    mSession = pSession;
    mProducer = pSession.createProducer(pDestination);
  }

  //--------------------------------------------------------------------------
  /**
   * Send the message as an ObjectMessage.
   */
  public void writeMessage(GearMessage pMessage) throws JMSException
  {
    mProducer.send(mSession.createObjectMessage(pMessage));
  }
}
