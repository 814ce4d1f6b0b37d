/*
 * Holds one static list of AppToolBar objects: register appends in call order, allowing
 * duplicates, and iterateToolBars iterates that same list, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ToolBarRegistry
{
  private ToolBarRegistry() {}
  
  public static void register(AppToolBar toolBar)
  {
    toolBars.add(toolBar);
  }
  
  public static Iterator iterateToolBars() {
    return toolBars.iterator();
  }
  
  private static final List toolBars = new ArrayList();
}
