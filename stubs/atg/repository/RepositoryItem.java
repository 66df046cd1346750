// Stand-in for the portal host's repository item, which no registry serves.
package atg.repository;

//--------------------------------------------------------------------------
public interface RepositoryItem
{
  public String getRepositoryId();

  public Object getPropertyValue(String pPropertyName);
}
