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

    public RowItem(MainWindow mainwindow)
    {
        mainWindow = mainwindow;
    }

    public MainWindow mainWindow;
}
