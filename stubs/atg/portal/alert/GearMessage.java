// Stand-in for the portal host's gear message, which no registry serves:
// the message type, the gear and the profile it is about.
package atg.portal.alert;

import atg.portal.framework.GearEnvironment;

import java.io.Serializable;

//--------------------------------------------------------------------------
public class GearMessage implements Serializable
{
  private String mMessageType;
  private String mGearId;
  private String mProfileId;

  //--------------------------------------------------------------------------
  public GearMessage()
  {
  }

  //--------------------------------------------------------------------------
  /**
   * @param pGearEnv the sending gear's environment, or null when unknown
   * @param pMessageType the type of this message
   */
  public GearMessage(GearEnvironment pGearEnv, String pMessageType)
  {
    mMessageType = pMessageType;
    if (pGearEnv != null)
      mGearId = pGearEnv.getGearId();
  }

  //--------------------------------------------------------------------------
  public String getMessageType()
    { return mMessageType; }
  //--------------------------------------------------------------------------
  public String getGearId()
    { return mGearId; }

  //--------------------------------------------------------------------------
  public void setProfileId(String pProfileId)
    { mProfileId = pProfileId; }
  //--------------------------------------------------------------------------
  public String getProfileId()
    { return mProfileId; }
}
