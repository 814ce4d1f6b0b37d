package unnamed;

import java.awt.event.ActionListener;

public final class ActionLink extends FindDialog {

  public ActionLink(MainWindow ownerPanel, SearchOptions searchOptions, ActionListener listener) {
    super(ownerPanel, searchOptions, listener);
  }

  /** Makes the next search start again from the current cell (the searched data changed). */
  public void reset() {
    searchState.changed = true;
  }
  
}
