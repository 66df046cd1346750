// Stand-in for the portal host's response, which no registry serves:
// it records where it redirects.
package atg.servlet;

//--------------------------------------------------------------------------
public class DynamoHttpServletResponse
{
  private String mRedirectLocation;

  //--------------------------------------------------------------------------
  /**
   * Redirect to a URL local to the host.
   */
  public void sendLocalRedirect(String pURL, DynamoHttpServletRequest pRequest)
    { mRedirectLocation = pURL; }
  //--------------------------------------------------------------------------
  public String getRedirectLocation()
    { return mRedirectLocation; }
}
