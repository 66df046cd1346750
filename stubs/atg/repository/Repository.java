// Stand-in for the portal host's repository, which no registry serves.
package atg.repository;

//--------------------------------------------------------------------------
public interface Repository
{
  /**
   * Return the item, or null when no item has that id.
   * @throws RepositoryException when there is no such item descriptor
   */
  public RepositoryItem getItem(String pId, String pDescriptorName)
    throws RepositoryException;
}
