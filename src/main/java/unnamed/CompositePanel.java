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
            primaryControl.setModel(getView());
            secondaryControl.refresh(true, false);
        }
        if (filterChanged) {
            primaryControl.refresh(modelChanged, filterChanged);
        }
        refresh();
    }

    public void visit(ParentedNode obj) {
        final ParentedNode t = (!(obj instanceof ScheduleTask)) ? null : obj;
        tertiaryControl.setModel(t);
        secondaryControl.setModel(t);
    }

    public void initialize() {
    }

    public void refresh() {
    }

    public void createControls() throws IOException {
        primaryControl = new GanttTablePanel(getOwner());
        primaryControl.setEnabled(false);
        primaryControl.setListener(this);
        secondaryControl = new MapPanel(getOwner());
        tertiaryControl = new ScheduleView(getOwner());
    }

    public void setEnabled(boolean set) {
        if (set) {
            primaryControl.setEnabled(set);
            tertiaryControl.setEnabled(set);
            refresh();
        } else {
            refresh();
            tertiaryControl.setEnabled(set);
            primaryControl.setEnabled(set);
        }
        super.setEnabled(set);
    }

    public GanttTablePanel getStationsPanel() {
        return primaryControl;
    }

    public MapPanel getMapPanel() {
        return secondaryControl;
    }

    public ScheduleView getMufPanel() {
        return tertiaryControl;
    }
    private GanttTablePanel primaryControl;
    private MapPanel secondaryControl;
    private ScheduleView tertiaryControl;
}
