// Stand-in for the portal host's form handler base class, which no registry
// serves: error logging only, to System.err.
package atg.droplet;

//--------------------------------------------------------------------------
public class GenericFormHandler
{
  //--------------------------------------------------------------------------
  public boolean isLoggingError()
  {
    return true;
  }

  //--------------------------------------------------------------------------
  public void logError(String pMessage)
  {
    System.err.println("**** Error\t" + getClass().getName() + "\t" + pMessage);
  }
}
