package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Changes the appearance of a single (AppToolBar) tool bar.
 * This appearance may be restored or saved from or to a preferences object.
 */
public final class ToolbarLayout {

  /**
   * The manager class of this utility cannot be instantiated.
   */
  private ToolbarLayout() {
    super();
  }



  //========================================= METHODS ====================================================


  /**
   * Sets a toolbar's state to the state that was saved by an earlier call to saveToolbar().
   *
   * @param useInitial True to restore the visibility, floating state, orientation and floating location,
   *                   or false to hide the tool bar and dock it on the saved side.
   */
  public static void restoreToolbar(Preferences prefs, JComponent container, AppToolBar bar, boolean useInitial) {
    String toolbarPrefix = toolbarPrefix(bar);
    if (!useInitial) {

      // Dock the tool bar on the saved side.
      String side = prefs.get(toolbarPrefix + "side", BorderLayout.NORTH);
      // The bar is hidden before it is docked and stays hidden in this branch.
      bar.setVisible(false);
      // Only the west and east sides give a vertical bar; north, the default, and all other sides
      // give a horizontal one.
      bar.setOrientation(BorderLayout.WEST.equals(side) || BorderLayout.EAST.equals(side) ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
      bar.addTo(container, side);
    } else {
      boolean visible = prefs.getBoolean(toolbarPrefix + "visible", true);
      boolean floating = prefs.getBoolean(toolbarPrefix + "floating", false);
      // A docked bar restores only its visibility; orientation and location apply only to a
      // floating bar.
      if (!floating) {
        bar.setVisible(visible);
      } else {
        bar.setOrientation(prefs.getInt(toolbarPrefix + "orientation", SwingConstants.HORIZONTAL));
        // Without saved coordinates the floating window is placed at 0, 0.
        bar.setFloatingLocation(
                prefs.getInt(toolbarPrefix + "x", 0),
                prefs.getInt(toolbarPrefix + "y", 0));
        if (visible) {
          bar.setVisible(true);
          bar.setFloating(true);
        } else {
          // A hidden floating bar is not shown now; it is marked to float once it is made visible.
          bar.setFloatOnShow(true);
        }
      }
    }
  }


  //--------------------------------------------------------------------------

  /**
   * Saves a tool bar's properties, keyed by the tool bar's prefix.
   *
   * @param useInitial True to also save the location of a floating tool bar,
   *                   or false to also save the side of a docked tool bar.
   */
  public static void saveToolbar(Preferences prefs, JComponent container, AppToolBar bar, boolean useInitial) {
    String toolbarPrefix = toolbarPrefix(bar);
    prefs.putInt(toolbarPrefix + "orientation", bar.getOrientation());
    boolean visible = bar.isVisible();
    prefs.putBoolean(toolbarPrefix + "visible", visible);
    boolean floating = bar.isFloating();
    boolean askedFloating = bar.isFloatOnShow();
    // A bar waiting to float on show is saved as floating, so restoreToolbar floats it again.
    prefs.putBoolean(toolbarPrefix + "floating", floating || askedFloating);
    if (useInitial) {
      if (floating) {
        Window floatingWindow = bar.getFloatingWindow();
        // Without a floating window no location is written and any earlier x and y remain stored.
        if (floatingWindow != null) {
          Point pos = floatingWindow.getLocation();
          prefs.putInt(toolbarPrefix + "x", pos.x);
          prefs.putInt(toolbarPrefix + "y", pos.y);
        }
      }
    } else if (!floating && !askedFloating) {
      String side = bar.getDockSide();
      if (side != null) {
        prefs.put(toolbarPrefix + "side", side);
      }
    }
  }


  //--------------------------------------------------------------------------

  /**
   * Supplies a prefix for easy retrieval or storage of settings associated with this tool bar.
   */
  public static String toolbarPrefix(AppToolBar bar) {
    // Every key is built from the title key, e.g. "main" gives "toolbar.main.visible"; changing a
    // title key loses that bar's saved settings.
    return "toolbar." + bar.getTitleKey() + ".";
  }
}
