// Stand-in for the portal host's repositories, which no registry serves:
// items in memory, by item-descriptor name and id.
package atg.repository;

import java.util.HashMap;
import java.util.Map;

//--------------------------------------------------------------------------
public class MutableRepository implements Repository
{
  private Map<String, Map<String, MutableRepositoryItem>> mItems = new HashMap<>();

  //--------------------------------------------------------------------------
  /**
   * Add a new item, and its item descriptor if the repository has none
   * of that name.
   */
  public MutableRepositoryItem addItem(String pId, String pDescriptorName)
  {
    MutableRepositoryItem item = new MutableRepositoryItem(pId, pDescriptorName);
    mItems.computeIfAbsent(pDescriptorName, pName -> new HashMap<>()).put(pId, item);
    return item;
  }

  //--------------------------------------------------------------------------
  public RepositoryItem getItem(String pId, String pDescriptorName)
    throws RepositoryException
  {
    Map<String, MutableRepositoryItem> items = mItems.get(pDescriptorName);
    if (items == null)
      throw new RepositoryException("No item descriptor " + pDescriptorName,
                                    pId, pDescriptorName);
    return items.get(pId);
  }

  //--------------------------------------------------------------------------
  /**
   * Return a copy of the item, whose changes land on updateItem.
   */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName)
    throws RepositoryException
  {
    MutableRepositoryItem copy = new MutableRepositoryItem(pId, pDescriptorName);
    copy.mProperties.putAll(getStoredItem(pId, pDescriptorName).mProperties);
    return copy;
  }

  //--------------------------------------------------------------------------
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException
  {
    getStoredItem(pItem.getRepositoryId(), pItem.mDescriptorName)
      .mProperties.putAll(pItem.mProperties);
  }

  //--------------------------------------------------------------------------
  /**
   * @throws RepositoryException when there is no such item
   */
  private MutableRepositoryItem getStoredItem(String pId, String pDescriptorName)
    throws RepositoryException
  {
    RepositoryItem item = getItem(pId, pDescriptorName);
    if (item == null)
      throw new RepositoryException("No item " + pId, pId, pDescriptorName);
    return (MutableRepositoryItem)item;
  }
}
