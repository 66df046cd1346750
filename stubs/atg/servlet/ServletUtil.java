// Stand-in for the portal host's servlet utilities, which no registry
// serves: the name its UserTransaction is bound under.
package atg.servlet;

//--------------------------------------------------------------------------
public class ServletUtil
{
  //--------------------------------------------------------------------------
  public static String getUserTransactionURL()
  {
    return "dynamo:/atg/transaction/UserTransaction";
  }
}
