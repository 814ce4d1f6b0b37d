/*
 * Draws a day-long chart with time across and frequency upward at 18 pixels per MHz. It shades the
 * area below a maximum-usable-frequency curve computed for the selected data point from the user's
 * location, the solar flux and the view date. Inside the curve it paints a colored band gradient
 * and a dark glow strip that follows the sun's altitude; outside it paints the row lines; schedule
 * entries at the selected location are drawn on top as hatched bars at their frequency. setSource
 * picks the data, applySettings and refreshAll rebuild the glow, and the curve and the entry list
 * are rebuilt on every paint. The curve and its area are swapped under clipLock, which
 * paintComponent also holds, so a paint never sees a path from one rebuild and an area from
 * another.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * Gantt-диаграмма видимости прохождения сигнала в заданном диапазоне Макс.Применимой Частоты.
 */
public final class VisibilityChart extends GanttChart {
    private final MainWindow context;
    private StationKey location = StationKey.DEFAULT;
    /**
     * NaN until applySettings copies the value from the main window.
     */
    private double solarFlux = Double.NaN;
    private ScheduleTask dataSource;
    private DataPoint selection;
    private final List matchingEntries = new ArrayList();
    /**
     * Used only as the monitor shared by storeShape and paintComponent.
     */
    private final Object clipLock = new StringBuffer("mufClipLock");
    private GeneralPath visiblePath;
    private Area visibleArea;
    public final static Paint hatchPaint;

    static {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Palette.blueAccent);
        graphics.drawLine(0, 0, 1, 1);
        WritableRaster alphaRaster = image.getAlphaRaster();
        final int[] pixel = new int[] {0};
        // A new ARGB image starts fully transparent. Zeroing alpha on the two off-diagonal pixels
        // keeps them so, and tiling the 2x2 image gives diagonal hatching in the accent color.
        alphaRaster.setPixel(1, 0, pixel);
        alphaRaster.setPixel(0, 1, pixel);
        hatchPaint = new TexturePaint(image, new Rectangle(0, 0, 2, 2));
    }

    private GeneralPath framePath;
    private Area frameArea;
    private BufferedImage gradientImage;
    private BufferedImage glowImage;

    public VisibilityChart(MainWindow context, AbstractGanttPanel view) {
        super(view);
        this.context = context;
        setGridLevel(50);
        buildFrame();
    }

    public final void bindData(ParentedNode selection) {
    }

    public final JComponent createContent() {
        return new TransparentButton() {
            {
                // подсказки показываются только у зарегистрированных компонентов
                ToolTipManager.sharedInstance().registerComponent(this);
            }

            public final String getToolTipText(MouseEvent event) {
                String text;
                if (isShowTooltips()) {
                    Point point = event.getPoint();
                    // Only the plot area between the 36-pixel insets on each side gets a tooltip;
                    // the insets return null.
                    if (point.x >= 36 && point.x <= getWidth() - 36) {
                        Time time = Time.fromMinutes(GanttChart.xToTime(point.x), true);
                        final Time utc;
                        final Time local;
                        // In local-time mode the x position is read as local time and shifted back
                        // to UTC; otherwise it is read as UTC and shifted forward to local time.
                        // Both times are shown.
                        if (VisibilityChart.this.getView().getOwner().isLocalTimeMode()) {
                            utc = DateShifter.shift(time, false);
                            local = time;
                        } else {
                            utc = time;
                            local = DateShifter.shift(time, true);
                        }
                        // yToFrequency gives MHz: with a height of 900, y = 539 is (899 - 539) /
                        // 18 = 20 MHz, shown as 20000 kHz.
                        double kilohertz = Math.round(yToFrequency(point.y) * 1000.0);
                        text = TooltipHtml.describeFrequencyTimes(utc, local, new Flag(kilohertz));
                    } else {
                        text = null;
                    }
                } else {
                    text = null;
                }
                return text;
            }
        };
    }

    public final Color getBackground() {
        return Color.white;
    }

    public final void setSource(ScheduleTask source, DataPoint selection) {
        // An equal selection together with the very same source object skips the rebuild; a null
        // current selection never skips.
        if ((this.selection != null) && this.selection.equals(selection) && (this.dataSource == source)) {
            return;
        }
        this.dataSource = source;
        this.selection = selection;
        rebuildMatches();
        rebuildPath();
        repaint();
    }

    /**
     * Data point of selected station
     */
    private DataPoint getSelection() {
        return selection;
    }

    private final void rebuildMatches() {
        matchingEntries.clear();
        if ((dataSource != null) && (selection != null)) {
            // если источник данных - узел расписания
            if (dataSource instanceof EntryGroup) {
                EntryGroup group = (EntryGroup) dataSource;
                if (group.getLocation().equals(selection)) {
                    matchingEntries.add(group);
                }
            } else {
                // все листовые узлы
                Iterator iterator = ((GroupNode) dataSource).leafIterator();
                while (iterator.hasNext()) {
                    EntryGroup entry = (EntryGroup) iterator.next();
                    if (entry.getLocation().equals(selection)) {
                        matchingEntries.add(entry);
                    }
                }
            }
        }
    }

    // Строит контур зоны прохождения для выбранной точки данных.
    private void rebuildPath() {
        int width = getWidth();
        int height = getHeight();
        final GeneralPath path;
        final Area area;
        // Without a selection, or with incomplete coordinates, the fixed frame rectangle from
        // buildFrame serves as the visible shape.
        if ((getSelection() != null) && getSelection().getCoordinates().isComplete()) {
            Calendar calendar = Calendars.getUtcCalendar();
            calendar.setTime(getView().getDate());
            double day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, so one is added to give 1 to 12.
            double month = calendar.get(Calendar.MONTH) + 1;
            path = new GeneralPath();
            // The path starts at the bottom-left corner of the plot area and traces one MUF point
            // per pixel column. It then returns along the bottom edge, so the closed shape covers
            // everything below the curve.
            path.moveTo(36.0F, height - 36 - 1);
            for (int x = 36; x < width - 36; x++) {
                Time time = new Time(xToTime(x));
                if (getView().getOwner().isLocalTimeMode()) {
                    time = DateShifter.shift(time, false);
                }
                // Minutes become a fractional hour: 14:30 gives 14.5.
                double hour = time.getHour() + time.getMinute() / 60.0;
                double muf = MufCalculator.calculate(solarFlux, month, day,
                        hour, location,
                        getSelection().getCoordinates());
                // With a height of 900, a MUF of 10 MHz lands at y = 899 - 180 = 719.
                path.lineTo(x, frequencyToY(muf));
            }
            path.lineTo(width - 36 - 1, height - 36 - 1);
            path.closePath();
            area = new Area(path);
        } else {
            path = framePath;
            area = frameArea;
        }
        storeShape(path, area);
    }

    // Set new area & path.
    private final void storeShape(GeneralPath path, Area area) {
        // paintGridLines calls rebuildPath from inside paintComponent, which already holds this
        // lock. Java monitors are reentrant, so the same thread enters again without blocking.
        synchronized (clipLock) {
            visiblePath = path;
            visibleArea = area;
        }
    }

    // Вычисляем, что показывать
    public final void paintBackground(Graphics2D g) {
        Rectangle clipBounds = g.getClipBounds();
        // Rows are 18 pixels high, and the last row is capped at the grid level set to 50 in the
        // constructor. A clip at y = 100 with height 200 gives rows 5 to 17 and y from 100 to 300.
        setFirstRow(clipBounds.y / 18);
        setLastRow(Math.min((clipBounds.y + clipBounds.height) / 18 + 1, getGridLevel()));
        setTopY(Math.max(clipBounds.y, 0));
        setBottomY(Math.min(clipBounds.y + clipBounds.height, getGridLevel() * 18 - 1));
    }

    private final void buildFrame() {
        // The size fits 50 rows of 18 pixels. The frame runs from x = 36 to 467 and from y = 324
        // down to 863.
        int width = 504;
        int height = 900;
        int top = 324;
        framePath = new GeneralPath();
        framePath.moveTo(36.0F, height - 36 - 1);
        framePath.lineTo(36.0F, top);
        framePath.lineTo(width - 36 - 1, top);
        framePath.lineTo(width - 36 - 1, height - 36 - 1);
        framePath.closePath();
        frameArea = new Area(framePath);
        gradientImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = gradientImage.createGraphics();
        for (int i = 0; i < 50; i++) {
            g.setColor(SignalColorPalette.colorAt(i));
            // Band 0 sits at the bottom, y = 881 to 898, and each later band moves up 18 pixels,
            // so the colors climb with frequency.
            g.fillRect(0, height - i * 18 - 1 - 18, width - 1, 18);
        }
        gradientImage = MapPanel.toBufferedImage(gradientImage);
    }

    // Build or update horizontal glow strip
    private final void buildGlowImage() {
        int width = 504;
        int[] pixels = new int[width];
        double observerLat = location.getLatitude().getRadians();
        Calendar calendar = Calendars.getUtcCalendar();
        calendar.setTime(getView().getDate());
        int index = 0;
        // Columns outside the 36-pixel insets stay 0, fully transparent.
        for (int x = 36; x < width - 36; x++) {
            int minutes = xToTime(x);
            Time time = new Time(minutes);
            if (getView().getOwner().isLocalTimeMode()) {
                time = DateShifter.shift(time, false);
            }
            calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
            calendar.set(Calendar.MINUTE, time.getMinute());
            SolarCalculator sun = new SolarCalculator(calendar.getTime(), 0);
            double rightAscensionRad = Math.toRadians(sun.getRightAscension() * 15.0);
            double siderealRad = Math.toRadians(sun.getSiderealTime());
            double declinationRad = Math.toRadians(sun.getDeclination());
            double sinDec = Math.sin(declinationRad);
            double cosDec = Math.cos(declinationRad);
            // Sine of the sun's altitude, from the observer latitude, the declination and the hour
            // angle. The hour angle is sidereal time plus longitude minus right ascension; right
            // ascension comes in hours and is turned into degrees by the factor 15.
            double sinAltitude = Math.sin(observerLat) * sinDec +
                    Math.cos(observerLat) * cosDec * Math.cos(siderealRad + location.getLongitude()
                            .getRadians() - rightAscensionRad);
            double brightness = 1.0;
            if (sinAltitude < MapPanel.glowUpper) {
                if (sinAltitude < MapPanel.glowLower) {
                    brightness = 0.0;
                } else {
                    // Brightness is 0 below glowLower, 1 from glowUpper up, and linear in between.
                    brightness = (sinAltitude - MapPanel.glowLower) / (MapPanel.glowUpper - MapPanel.glowLower);
                }
            }
            if (brightness < 1.0) {
                // затемнение, пока солнце низко
                pixels[x] = 0 | 191 - (int) (191.0 * brightness) << 24;
            } else {
                pixels[x] = 0;
            }
        }
        setGlowImage(MapPanel.toBufferedImage(createImage(new MemoryImageSource(width, 1, pixels, 0, width))));
    }

    private final void setGlowImage(BufferedImage glowImage) {
        this.glowImage = glowImage;
    }

    public final void paintComponent(Graphics graphics) {
        synchronized (clipLock) {
            super.paintComponent(graphics);
        }
    }

    public final void paintGridLines(Graphics2D g) {
        Dimension preferredSize = getPreferredSize();
        Shape clip = g.getClip();
        Area area = new Area(clip);
        // The curve is rebuilt on each paint, so it follows the current size and view date.
        rebuildPath();
        // Gradient and glow are drawn only where the original clip and the visible area overlap.
        area.intersect(visibleArea);
        g.setClip(area);
        g.drawImage(gradientImage, 0, 0, null);
        if (glowImage != null) {
            for (int i = 0; i < preferredSize.height; i++) {
                g.drawImage(glowImage, 0, i, null);
            }
        }
        g.setClip(clip);
        if (visiblePath != null) {
            // The outline is drawn twice, first as a white line, then in the outline color with
            // the outline stroke. The previous stroke is restored afterwards.
            g.setColor(Color.white);
            g.draw(visiblePath);
            g.setColor(MapPanel.outlineColor);
            Stroke stroke = g.getStroke();
            g.setStroke(MapPanel.outlineStroke);
            g.draw(visiblePath);
            g.setStroke(stroke);
        }
        Area outside = new Area(clip);
        // за пределами основного контура видимости
        outside.subtract(visibleArea);
        g.setClip(outside);
        super.paintRowLines(g);
        g.setClip(clip);
        super.paintTimeLines(g);
    }

    // рисуем отметки подходящих записей расписания
    public final void paintOverlay(Graphics2D g) {
        // Matches are recomputed on each paint, so the bars follow the source's current leaves.
        rebuildMatches();
        for (EntryGroup entry : (Iterable<EntryGroup>) matchingEntries) {
            Flag flag = (Flag) entry.getFrequency();
            // Если точка расписания значима
            if (flag.isSet()) {
                // Entry frequencies are divided by 1000 to get MHz, and the bar is lifted 6 pixels
                // above that frequency's y.
                final int y = frequencyToY(flag.getValue() / 1000.0) - 6;
                paintBar(g, context.isLocalTimeMode() ? entry.getAltRange() : entry.getRange(),
                        Palette.blueAccent, hatchPaint, y, 4, 10);
            }
        }
    }

    /**
     * Convert a frequency in MHz to a Y pixel.
     *
     * @param frequency frequency in MHz
     * @return y pixel
     */
    private final int frequencyToY(double frequency) {
        // The inverse of yToFrequency: 20 MHz at a height of 900 gives y = 899 - 360 = 539.
        return Math.round((float) (getHeight() - 1 - frequency * 18.0));
    }

    /**
     * Convert a Y pixel to a frequency in MHz.
     *
     * @param y pixel
     * @return frequency in MHz
     */
    private final double yToFrequency(int y) {
        return (getHeight() - 1 - y) / 18.0;
    }

    public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 18;
    }

    public final int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        Dimension extentSize = getView().getScrollPane().getViewport().getExtentSize();
        // One block is the viewport extent less one row, and at least one row: a 300-pixel-high
        // extent scrolls 282.
        return orientation == SwingConstants.VERTICAL ? Math.max(18, extentSize.height - 18) : Math.max(18, extentSize.width - 18);
    }

    public final void applySettings(Preferences prefs, boolean reset) {
        super.applySettings(prefs, reset);
        StationKey station = context.getUserLocation();
        double flux = context.getSolarFlux();
        boolean changed = !location.equals(station);
        location = station;
        solarFlux = flux;
        // The glow depends only on location and date, so a flux change alone does not rebuild it;
        // the new flux reaches the curve at the next paint.
        if (changed || glowImage == null) {
            buildGlowImage();
        }
        repaint();
    }

    public final void attachSettings(Preferences prefs) {
    }

    public final void refreshAll(boolean localTime) {
        buildGlowImage();
        rebuildPath();
        repaint();
    }
}
