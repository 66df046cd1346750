// Stand-in for the portal host's mutable repository item, which no registry
// serves: an id and a map of property values.
package atg.repository;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------------------
public class MutableRepositoryItem implements RepositoryItem
{
  private String mRepositoryId;
  String mDescriptorName;
  /**
   * Accepts any property name unchecked; a real repository item rejects names its item descriptor
   * lacks.
   */
  Map<String, Object> mProperties = new HashMap<>();

  //--------------------------------------------------------------------------
  MutableRepositoryItem(String pRepositoryId, String pDescriptorName)
  {
    mRepositoryId = pRepositoryId;
    mDescriptorName = pDescriptorName;
  }

  //--------------------------------------------------------------------------
  public String getRepositoryId()
    { return mRepositoryId; }

  //--------------------------------------------------------------------------
  public Object getPropertyValue(String pPropertyName)
    { return mProperties.get(pPropertyName); }
  //--------------------------------------------------------------------------
  public void setPropertyValue(String pPropertyName, Object pValue)
    { mProperties.put(pPropertyName, pValue); }
}
