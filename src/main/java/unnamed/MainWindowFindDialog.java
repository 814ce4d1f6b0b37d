package unnamed;

import java.awt.event.ActionListener;

public final class MainWindowFindDialog extends FindDialog {

  public MainWindowFindDialog(MainWindow ownerPanel, SearchOptions searchOptions, ActionListener listener) {
    super(ownerPanel, searchOptions, listener);
  }
  
}
