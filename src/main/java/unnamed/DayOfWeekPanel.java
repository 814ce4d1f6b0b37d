package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;

public final class DayOfWeekPanel extends HelpTextField
{
    /**
     * Creates a <code>DayOfWeekPanel</code> suitable for placing on the
     * status bar.
     *
     * @param owner MainWindow instance that owns it
     */
    public DayOfWeekPanel(MainWindow owner) {
        super("", "time.day.week", "csh.status.days");

        mainWindow = owner;
    }

    /**
     * Sets the date to get the day of the week from.
     */
    public void setDate(Date date) {
        this.date = date;
        Calendar calendar;
        // The calendar follows the time mode at the moment of the call, so after a mode change
        // setDate must run again to update the marker.
        if (mainWindow.isLocalTimeMode())
            calendar = Calendars.getLocalCalendar();
        else
            calendar = Calendars.getUtcCalendar();
        calendar.setTime(date);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The marker is rebuilt and repainted only when the day changes, so repeated calls within
        // one day cause no repaint.
        if (dayMarker == null || !dayMarker.isOnly(dayOfWeek)) {
            dayMarker = new DayMask(dayOfWeek);
            repaint();
        }
    }

    /**
     * Sets the day the week starts with, used to paint the day marker.
     *
     * @param weekStartDay the day the week starts with
     */
    public final void setWeekStartDay(int weekStartDay)
    {
        this.weekStartDay = weekStartDay;
        repaint();
    }

    /**
     * Returns the tool tip for this panel.
     */
    public final String getToolTipText()
    {
        String tip = super.getToolTipText();
        if (tip == null)
            return null;

        StringBuffer buffer = new StringBuffer(tip);
        // Appends the date last passed to setDate, formatted with the user's date format, after
        // the base tip.
        buffer.append(mainWindow.getSettings().getDateFormat().format(date));
        return buffer.toString();
    }

    /**
     * Paints the panel and then the day marker on top of it.
     *
     * @param g graphics context to paint with
     */
    public final void paint(Graphics g)
    {
        super.paint(g);
        if (dayMarker != null) {
            // The marker is drawn 4 pixels right and 2 down; the translation is undone afterwards
            // so later painting is not shifted.
            g.translate(4, 2);
            BarGraphRenderer.paintBars((Graphics2D)g, dayMarker, weekStartDay);
            g.translate(-4, -2);
        }
    }

    private final MainWindow mainWindow;         // owner of this panel
    private DayMask dayMarker;           // mask for the day render
    private int dayOfWeek;               // day of the week
    private Date date;                   // cached for tooltip
    private int weekStartDay;            // day the week starts with
}
