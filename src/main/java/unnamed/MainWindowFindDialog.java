/*
 * Find dialog owned by the main window, passing its owner, search options and listener unchanged
 * to FindDialog.
 */
package unnamed;

import java.awt.event.ActionListener;

public final class MainWindowFindDialog extends FindDialog {

  public MainWindowFindDialog(MainWindow owner, SearchOptions searchOptions, ActionListener listener) {
    super(owner, searchOptions, listener);
  }
  
}
