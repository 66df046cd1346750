// Stand-in for the portal host's environment factory, which no registry
// serves: builds the environment of the gear the request names.
package atg.portal.framework;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

//--------------------------------------------------------------------------
public class EnvironmentFactory
{
  //--------------------------------------------------------------------------
  /**
   * Build the environment for the gear id in the request attribute
   * "atg.paf.Gear".
   * @throws EnvironmentException when the request names no gear
   */
  public static GearEnvironment getGearEnvironment(DynamoHttpServletRequest pRequest,
                                                   DynamoHttpServletResponse pResponse)
    throws EnvironmentException
  {
    Object gearId = pRequest.getAttribute("atg.paf.Gear");
    if (gearId == null)
      throw new EnvironmentException("The request names no gear.");
    return new GearEnvironment(gearId.toString());
  }
}
