package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 *  Submenu for the current view, holding a disabled placeholder entry
 */
public final class EmptyViewMenu extends LocalizedMenu {
  public EmptyViewMenu() {
    super("view.current");
    LocalizedAction emptyAction = new LocalizedAction("file.recent.empty",
        (Icon) null) {
      public void actionPerformed(ActionEvent event) {
      }
    };
    // The entry does nothing and is disabled; it only shows the "file.recent.empty" text.
    emptyAction.setEnabled(false);
    add(emptyAction);
  }
}
