// Stand-in for the portal host's environment exception, which no registry
// serves.
package atg.portal.framework;

//--------------------------------------------------------------------------
public class EnvironmentException extends Exception
{
  //--------------------------------------------------------------------------
  public EnvironmentException(String pMessage)
    { super(pMessage); }
}
