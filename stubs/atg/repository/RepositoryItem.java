// Stand-in for the portal host's repository item, which no registry serves.
package atg.repository;

//--------------------------------------------------------------------------
/**
 * RepositoryItem: an item of a repository, read-only.
 */
public interface RepositoryItem
{
  public String getRepositoryId();

  public Object getPropertyValue(String pPropertyName);
}
