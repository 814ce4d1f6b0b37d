/*
 * Groups a station table, a map panel and a schedule view, all built against the owning main
 * window, and keeps them in step with the table's selection. createControls registers this panel
 * as the table's listener, so selected nodes arrive in visit. Only ScheduleTask nodes are passed
 * on to the map and schedule view; any other node clears them. Refresh and enable calls fan out to
 * the children.
 */
package unnamed;

import java.io.IOException;

public final class CompositePanel extends AbstractProjectPanel implements Visitor {

    public CompositePanel(MainWindow document) throws IOException {
        super(document);
        initialize();
        createControls();
        refresh();
    }

    public MainWindow getOwner() {
        return (MainWindow) super.getDocument();
    }

    public void refresh(boolean modelChanged, boolean filterChanged) {
        if (modelChanged) {
            stationsPanel.setModel(getView());
            mapPanel.refresh(true, false);
        }
        if (filterChanged) {
            stationsPanel.refresh(modelChanged, filterChanged);
        }
        refresh();
    }

    public void visit(ParentedNode node) {
        // A node that is not a ScheduleTask, null included, is replaced by null, so both panels
        // are cleared rather than given an unrelated node.
        final ParentedNode broadcast = (!(node instanceof ScheduleTask)) ? null : node;
        mufPanel.setModel(broadcast);
        mapPanel.setModel(broadcast);
    }

    public void initialize() {
    }

    public void refresh() {
    }

    public void createControls() throws IOException {
        stationsPanel = new GanttTablePanel(getOwner());
        stationsPanel.setEnabled(false);
        stationsPanel.setListener(this);
        mapPanel = new MapPanel(getOwner());
        mufPanel = new ScheduleView(getOwner());
    }

    /**
     * Enabling switches the children on before the refresh, and disabling switches them off after
     * it, so refresh runs while the children are still enabled. The map panel is not switched
     * either way.
     */
    public void setEnabled(boolean set) {
        if (set) {
            stationsPanel.setEnabled(set);
            mufPanel.setEnabled(set);
            refresh();
        } else {
            refresh();
            mufPanel.setEnabled(set);
            stationsPanel.setEnabled(set);
        }
        super.setEnabled(set);
    }

    public GanttTablePanel getStationsPanel() {
        return stationsPanel;
    }

    public MapPanel getMapPanel() {
        return mapPanel;
    }

    public ScheduleView getMufPanel() {
        return mufPanel;
    }
    private GanttTablePanel stationsPanel;
    private MapPanel mapPanel;
    private ScheduleView mufPanel;
}
