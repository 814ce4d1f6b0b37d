/*
 * Base panel that holds the MainFrame it was built with and exposes the inherited model as a
 * ScheduleModel.
 */
package unnamed;

public abstract class AbstractProjectPanel extends StyledPanel {
    public MainFrame document;

    public AbstractProjectPanel(MainFrame inDocument) {
        document = inDocument;
    }

    public MainFrame getDocument() {
        return document;
    }

    public ScheduleModel getView() {
        // The cast throws ClassCastException if the model is not a ScheduleModel.
        return (ScheduleModel)model;
    }

}
