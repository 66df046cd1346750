// Stand-in for the portal host's repository exception, which no registry
// serves.
package atg.repository;

//--------------------------------------------------------------------------
public class RepositoryException extends Exception
{
  private String mId;
  private String mItemDescriptorName;

  //--------------------------------------------------------------------------
  public RepositoryException(String pMessage, String pId, String pDescriptorName)
  {
    super(pMessage);
    mId = pId;
    mItemDescriptorName = pDescriptorName;
  }

  //--------------------------------------------------------------------------
  public String getId()
    { return mId; }
  //--------------------------------------------------------------------------
  public String getItemDescriptorName()
    { return mItemDescriptorName; }
}
