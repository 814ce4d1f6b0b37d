package unnamed;

import java.awt.event.ActionListener;

public final class ActionLink extends FindDialog {

  public ActionLink(MainWindow ownerPanel, SearchOptions searchOptions, ActionListener listener) {
    super(ownerPanel, searchOptions, listener);
  }
  
}
