// Stand-in for the portal host's gear environment, which no registry serves:
// the gear it was built for.
package atg.portal.framework;

//--------------------------------------------------------------------------
public class GearEnvironment
{
  private String mGearId;

  //--------------------------------------------------------------------------
  public GearEnvironment(String pGearId)
    { mGearId = pGearId; }
  //--------------------------------------------------------------------------
  public String getGearId()
    { return mGearId; }
}
