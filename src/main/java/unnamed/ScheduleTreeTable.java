/*
 * Base tree table for schedules that hides the root, shows root handles and registers with the
 * shared ToolTipManager so that tooltips are requested.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public abstract class ScheduleTreeTable extends TreeTable {
  
  public ScheduleTreeTable() {
    tree.setLargeModel(true);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);

    ToolTipManager.sharedInstance().registerComponent(this);
  }
  

  public void setSource(ScheduleModel schedule) {
    ((TreeRoot) getModel()).setParent(schedule);

    // A null schedule also drops the cached selection fields, so they cannot refer to nodes of the
    // old schedule.
    if (schedule == null) {
      selectedPath = null;
      selectedNode = null;
      selectedObject = null;
    }
  }
  

  public void setEnabled(boolean enabled) {
    setBackground(enabled ? StyledPanel.textColor : StyledPanel.controlColor);
    
    super.setEnabled(enabled);
  }

  
  /**
   * Overrides the protected JComponent method as public and delegates unchanged.
   */
  public void processKeyEvent(KeyEvent event) {
    super.processKeyEvent(event);
  }


  public TreePath selectedPath;
  public TreeNodeItem selectedNode;
  public ParentedNode selectedObject;
  
}
