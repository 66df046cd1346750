// Stand-in for the portal host's request, which no registry serves:
// request parameters and attributes in memory.
package atg.servlet;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------------------
public class DynamoHttpServletRequest
{
  /**
   * Holds only setParameter values; a real request also reads its query string and form body.
   */
  private Map<String, String> mParameters = new HashMap<>();
  private Map<String, Object> mAttributes = new HashMap<>();

  //--------------------------------------------------------------------------
  public void setParameter(String pName, String pValue)
    { mParameters.put(pName, pValue); }
  //--------------------------------------------------------------------------
  public String getParameter(String pName)
    { return mParameters.get(pName); }

  //--------------------------------------------------------------------------
  public void setAttribute(String pName, Object pValue)
    { mAttributes.put(pName, pValue); }
  //--------------------------------------------------------------------------
  public Object getAttribute(String pName)
    { return mAttributes.get(pName); }
}
