/*
 * Panel base that keeps the main window given at construction and returns the inherited model
 * field, cast to ScheduleTask, as its row.
 */
package unnamed;

public abstract class RowItem extends StyledPanel
{

    public MainWindow getMainWindow()
    {
        return mainWindow;
    }

    public ScheduleTask getRow()
    {
        return (ScheduleTask)model;
    }

    public RowItem(MainWindow window)
    {
        mainWindow = window;
    }

    public MainWindow mainWindow;
}
