// Stand-in for the portal host's component registry, which no registry
// serves: components bound by name in memory.
package atg.portal.nucleus;

import java.util.HashMap;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

//--------------------------------------------------------------------------
public class NucleusComponents
{
  private static Map<String, Object> mComponents = new HashMap<>();

  //--------------------------------------------------------------------------
  /**
   * Bind a component under a name, as the host does when it starts one;
   * null unbinds it.
   */
  public static void bind(String pName, Object pComponent)
  {
    mComponents.put(pName, pComponent);
  }

  //--------------------------------------------------------------------------
  /**
   * Return the component bound under the name.
   * @throws NameNotFoundException when none is
   */
  public static Object lookup(String pName) throws NamingException
  {
    Object component = mComponents.get(pName);
    if (component == null)
      throw new NameNotFoundException("No component bound under " + pName);
    return component;
  }
}
