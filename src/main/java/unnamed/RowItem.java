package unnamed;

public abstract class RowItem extends StyledPanel
{

    public MainWindow getModel()
    {
        return model2;
    }

    public ScheduleTask getRow()
    {
        return (ScheduleTask)model;
    }

    public RowItem(MainWindow mainwindow)
    {
        model2 = mainwindow;
    }

    public MainWindow model2;
}
