/*
 * Shows a modal print preview of a page grid, either as one page at screen scale or as a grid of
 * all pages shrunk by scaleFactor. viewMode picks the view and pageColumn/pageRow pick the page;
 * the zoom and navigation actions change them and then call initContent, updateStatus, optionally
 * updatePaneSize, and repaintPane. setDocument computes the cached single-page and grid sizes and
 * then the page origins, which painting and hit-testing read. Clicking a page toggles between the
 * views, resizing the scroll pane recentres the origins, and changeLocale rebuilds the status-bar
 * message formats.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public final class PrintPreviewDialog extends ButtonDialog {

    /**
     * Navigation and zoom actions, created in createActions and enabled or disabled by
     * initContent.
     */
    private AbstractAction zoomInAction;
    private AbstractAction zoomOutAction;
    private AbstractAction pageUpAction;
    private AbstractAction pageDownAction;
    private AbstractAction pageLeftAction;
    private AbstractAction pageRightAction;

    private PageGrid document;
    /**
     * 0 shows the current page alone; any other value (1 here) shows every page in the grid.
     */
    private int viewMode;
    private int pageColumn;
    /**
     * Zero-based cell of the page shown in single-page view; pages are numbered row by row.
     */
    private int pageRow;
    /**
     * Pane size for single-page view and for the grid, both measured only by updatePaneSize(true).
     */
    private Dimension singlePageSize;
    private Dimension gridSize;
    /**
     * Pixels kept around each page and between grid cells.
     */
    private int margin = 10;
    /**
     * Extra shrink applied to each page in grid view, on top of the screen scale.
     */
    private double scaleFactor = 0.2;
    /**
     * Top-left corner of the page in single-page view, moved in place by updatePageOrigins.
     */
    private Point singlePageOrigin = new Point();
    /**
     * Top-left corner of each page in grid view, one Point per page in row-major order; refilled
     * by setDocument and moved in place on resize.
     */
    private List pageOrigins = new ArrayList();

    private ChartPanel previewPane;
    private JScrollPane scrollPane;
    private JTextField pageStatusField;
    private JTextField sizeStatusField;
    private Cursor zoomInCursor;
    private Cursor zoomOutCursor;

    /**
     * Built by changeLocale; null until the constructor has run it.
     */
    private MessageFormat sizeFormat;
    private MessageFormat multiPagesFormat = new MessageFormat("{0}");
    private MessageFormat singlePageFormat = new MessageFormat("{0}");

    public PrintPreviewDialog(MainFrame owner) {
        super(owner, "file.printpreview", true);
        // Builds the localized status formats at once, because updateStatus reads them as soon as
        // a document is set.
        changeLocale(null, Locale.getDefault());
    }

    public String getHelpId() {
        return "csh.dialog.preview";
    }

    public void createActions() {
        super.createActions();
        JComponent contentPane = (JComponent) getContentPane();
        InputMap im =
                contentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = contentPane.getActionMap();
        // Control+P and the toolbar print button share okAction.
        im.put(KeyStrokes.ctrlP, "print");
        am.put("print", okAction);
        // Zoom in opens the current page; a click on a page in the grid calls goToPage with the
        // clicked cell instead.
        zoomInAction = new LocalizedAction("view.zoom.in",
                "toolbarButtonGraphics/general/ZoomIn16.gif") {
            public void actionPerformed(ActionEvent evt) {
                goToPage(pageColumn, pageRow);
            }
        };
        // The menu hint shows ctrlPlus, while the input map binds ctrlEquals, so Control with the
        // equals key zooms in.
        zoomInAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.ctrlPlus);
        im.put(KeyStrokes.ctrlEquals, "zoomIn");
        am.put("zoomIn", zoomInAction);
        zoomOutAction = new LocalizedAction("view.zoom.out",
                "toolbarButtonGraphics/general/ZoomOut16.gif") {
            public void actionPerformed(ActionEvent evt) {
                showAllPages();
            }
        };
        zoomOutAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.ctrlMinus);
        im.put(KeyStrokes.ctrlMinus, "zoomOut");
        am.put("zoomOut", zoomOutAction);
        pageUpAction = new LocalizedAction("view.page.up",
                "toolbarButtonGraphics/navigation/Up16.gif") {
            public void actionPerformed(ActionEvent evt) {
                previousRow();
            }
        };
        pageUpAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.altUp);
        im.put(KeyStrokes.altUp, "pageUp");
        am.put("pageUp", pageUpAction);
        pageDownAction = new LocalizedAction("view.page.down",
                "toolbarButtonGraphics/navigation/Down16.gif") {
            public void actionPerformed(ActionEvent evt) {
                nextRow();
            }
        };
        pageDownAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.altDown);
        im.put(KeyStrokes.altDown, "pageDown");
        am.put("pageDown", pageDownAction);
        pageLeftAction = new LocalizedAction("view.page.left",
                "toolbarButtonGraphics/navigation/Back16.gif") {
            public void actionPerformed(ActionEvent evt) {
                previousColumn();
            }
        };
        pageLeftAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.altLeft);
        im.put(KeyStrokes.altLeft, "pageLeft");
        am.put("pageLeft", pageLeftAction);
        pageRightAction = new LocalizedAction("view.page.right",
                "toolbarButtonGraphics/navigation/Forward16.gif") {
            public void actionPerformed(ActionEvent evt) {
                nextColumn();
            }
        };
        pageRightAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.altRight);
        im.put(KeyStrokes.altRight, "pageRight");
        am.put("pageRight", pageRightAction);
        final String helpAction = "helpContext";
        // Shift+F1 runs the host's help action, bound under the local name helpContext.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.SHIFT_MASK),
                helpAction);
        am.put(helpAction, getHost().getHelpAction());
    }

    /**
     * Matches the enabled state of the six view actions to the mode and position; with no document
     * it leaves them as they are. Grid view offers only zoom in. Single-page view offers zoom out
     * plus the arrows that stay inside the grid: on a 2 by 3 grid at row 1, column 0, page down
     * and page left are disabled, page up and page right enabled.
     */
    public void initContent() {
        if (document == null) { return; }
        boolean singlePage = viewMode == 0;
        zoomInAction.setEnabled(!singlePage);
        zoomOutAction.setEnabled(singlePage);
        pageUpAction.setEnabled(singlePage && pageRow != 0);
        pageDownAction
                .setEnabled(singlePage && pageRow != document.getPageRowCount() - 1);
        pageLeftAction.setEnabled(singlePage && pageColumn != 0);
        pageRightAction
                .setEnabled(singlePage
                        && pageColumn != document.getPageColumnCount() - 1);
    }

    /**
     * Closing hides the dialog and passes the document back to the host together with true.
     */
    public void cancel() {
        setVisible(false);
        getHost().finishPreview(true, document);
    }

    /**
     * Switches to single-page view on the given cell; passing false reuses the sizes cached by
     * setDocument instead of measuring again.
     */
    private void goToPage(int column, int row) {
        pageColumn = column;
        pageRow = row;
        setViewMode(0);
        initContent();
        updateStatus(false);
        updatePaneSize(false);
        repaintPane();
    }

    /**
     * Switches to the grid of all pages but keeps pageColumn and pageRow, so zooming in returns to
     * the same page.
     */
    private void showAllPages() {
        setViewMode(1);
        initContent();
        updateStatus(false);
        updatePaneSize(false);
        repaintPane();
    }

    /**
     * Row and column steps set no new pane size, because single-page view uses one cached size for
     * every page; the position stays in range only because initContent disables the arrow at each
     * edge.
     */
    private void previousRow() {
        pageRow--;
        initContent();
        updateStatus(false);
        repaintPane();
    }

    private void nextRow() {
        pageRow++;
        initContent();
        updateStatus(false);
        repaintPane();
    }

    private void previousColumn() {
        pageColumn--;
        initContent();
        updateStatus(false);
        repaintPane();
    }

    private void nextColumn() {
        pageColumn++;
        initContent();
        updateStatus(false);
        repaintPane();
    }

    /**
     * Starts at the first page but keeps the current view mode. Sizes must be recalculated before
     * the origins, because updatePageOrigins reads singlePageSize and gridSize.
     */
    public void setDocument(PageGrid document) {
        this.document = document;
        pageColumn = 0;
        pageRow = 0;
        initContent();
        updateStatus(true);
        updatePaneSize(true);
        updatePageOrigins(true);
        repaintPane();
    }

    private void setViewMode(int mode) {
        if (viewMode != mode) {
            viewMode = mode;
        }
    }

    /**
     * Single-page view formats the one-based page number and the page count; grid view formats the
     * page count alone. The number is the row-major index plus one, so row 1, column 2 on a
     * 3-column grid gives 1 * 3 + 2 + 1 = 6. The rows-by-columns text is rewritten only when
     * updateSize is true, since only a new document changes it.
     */
    private void updateStatus(boolean updateSize) {
        int numberOfPages = document.getNumberOfPages();
        int columns = document.getPageColumnCount();
        String pageText;
        if (viewMode == 0) {
            int index = pageRow * columns + pageColumn;
            Object[] arguments = { new Integer(index + 1), new Integer(numberOfPages),
            };
            pageText = getSinglePageFormat().format(arguments);
        } else {
            Object[] arguments = { new Integer(numberOfPages) };
            pageText = getMultiPagesFormat().format(arguments);
        }
        pageStatusField.setText(pageText);
        if (updateSize) {
            int rows = document.getPageRowCount();
            Object[] arguments = { new Integer(rows), new Integer(columns) };
            String sizeText = getSizeFormat().format(arguments);
            sizeStatusField.setText(sizeText);
        }
    }

    /**
     * Both sizes are measured only when recalculate is true; otherwise the cached size for the
     * current mode is applied to the pane. The scroll pane is revalidated so its scrollbars follow
     * the new preferred size, and an out-of-range page index leaves the pane as it was.
     */
    private void updatePaneSize(boolean recalculate) {
        if (document != null) {
            try {
                if (recalculate) {
                    int index = pageRow * document.getPageRowCount() + pageColumn;
                    PageFormat pageFormat = document.getPageFormat(index);
                    // The single-page size is the page at screen scale plus a margin on each side,
                    // so a 600 by 800 pixel page gives 620 by 820.
                    double w = ScreenScale.getScaleFactor()
                            * pageFormat.getWidth() + 2 * margin;
                    double h = ScreenScale.getScaleFactor()
                            * pageFormat.getHeight() + 2 * margin;
                    singlePageSize =
                            new Dimension(Math.round((float) w),
                                    Math.round((float) h));
                    int columns = document.getPageColumnCount();
                    int rows = document.getPageRowCount();
                    // The grid is sized from the first page's format, so every cell gets that
                    // page's size.
                    PageFormat format = document.getPageFormat(0);
                    // The width is columns + 1 margins plus columns shrunk pages; with 3 columns,
                    // margin 10, scaleFactor 0.2 and a 600 pixel page that is 40 + 360 = 400.
                    w =
                            (1 + (columns - 1) + 1)
                                    * margin
                                    + columns * scaleFactor
                                    * ScreenScale.getScaleFactor()
                                    * format.getWidth();
                    h =
                            (1 + (rows - 1) + 1)
                                    * margin
                                    + rows * scaleFactor
                                    * ScreenScale.getScaleFactor()
                                    * format.getHeight();
                    gridSize =
                            new Dimension(Math.round((float) w),
                                    Math.round((float) h));
                }
                Dimension dimension =
                        viewMode == 0 ? singlePageSize : gridSize;
                previewPane.setPreferredSize(dimension);
                previewPane.setSize(dimension);
                scrollPane.revalidate();
            } catch (IndexOutOfBoundsException ex) { /* ignore */ }
        }
    }

    /**
     * Works out where pages sit inside the visible area of the scroll pane, for both views. With
     * reset the origin list is cleared and refilled; without it the existing Points are moved in
     * place, which needs the list to already hold one entry per page from an earlier reset.
     */
    private void updatePageOrigins(boolean reset) {
        if (reset) { pageOrigins.clear(); }
        Dimension size = singlePageSize;
        Rectangle visibleRect = scrollPane.getVisibleRect();
        double x, y;
        // A page wider than the view starts one margin from the left; a narrower one is centred by
        // its size without margins. The arithmetic is integer, so a view 801 wide with size 620
        // gives (801 - 600) / 2 = 100.
        if (size.width > visibleRect.width) {
            x = margin;
        } else {
            x = (visibleRect.width - (size.width - 2 * margin)) / 2;
        }
        if (size.height > visibleRect.height) {
            y = margin;
        } else {
            y = (visibleRect.height - (size.height - 2 * margin)) / 2;
        }
        singlePageOrigin.x = Math.round((float) x);
        singlePageOrigin.y = Math.round((float) y);
        size = gridSize;
        visibleRect = scrollPane.getVisibleRect();
        if (size.width > visibleRect.width) {
            x = margin;
        } else {
            x = (visibleRect.width - (size.width - 2 * margin)) / 2;
        }
        if (size.height > visibleRect.height) {
            y = margin;
        } else {
            y = (visibleRect.height - (size.height - 2 * margin)) / 2;
        }
        // Cells use the first page's format, matching how gridSize was measured.
        int columns = document.getPageColumnCount();
        int rows = document.getPageRowCount();
        PageFormat format = document.getPageFormat(0);
        double pw = ScreenScale.getScaleFactor() * format.getWidth();
        double ph = ScreenScale.getScaleFactor() * format.getHeight();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                // Each cell moves on by one shrunk page plus a margin, so column 2 with 120 pixel
                // shrunk pages starts at x + 2 * 130 = x + 260.
                double px =
                        x + column * (scaleFactor * pw + margin);
                double py =
                        y + row * (scaleFactor * ph + margin);
                if (reset) {
                    Point origin = new Point(Math.round((float) px),
                            Math.round((float) py));
                    pageOrigins.add(origin);
                } else {
                    Point origin = (Point) pageOrigins.get(index);
                    origin.x = Math.round((float) px);
                    origin.y = Math.round((float) py);
                }
            }
        }
    }

    /**
     * Returns the page under a point in pane coordinates, or null over the background. In grid
     * view it gives the (column, row) of the first cell whose shrunk rectangle holds the point, or
     * null if the origin list has fewer entries than there are pages. In single-page view it only
     * reports (0, 0) on a hit, because the click there just returns to the grid and needs no
     * position.
     */
    private Point getPageAt(Point point) {
        Point page = null;
        if (viewMode != 0) {
            int foundColumn = -1;
            int foundRow = -1;
            int columns = document.getPageColumnCount();
            int rows = document.getPageRowCount();
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    int index = row * columns + column;
                    PageFormat pageFormat = document.getPageFormat(index);
                    double pw =
                            ScreenScale.getScaleFactor()
                                    * pageFormat.getWidth();
                    double ph =
                            ScreenScale.getScaleFactor()
                                    * pageFormat.getHeight();
                    try {
                        Point origin = (Point) pageOrigins.get(index);
                        Dimension dim =
                                new Dimension(
                                        Math.round((float) (scaleFactor * pw)),
                                        Math
                                                .round((float) (scaleFactor * ph)));
                        Rectangle rect = new Rectangle(origin, dim);
                        if (rect.contains(point)) {
                            foundColumn = column;
                            foundRow = row;
                            break;
                        }
                    } catch (IndexOutOfBoundsException ex) { return null; }
                }
                // Leaves the row loop as well once the inner loop has found a cell.
                if (foundColumn != -1) { break; }
            }
            if (foundColumn != -1) {
                page = new Point(foundColumn, foundRow);
            }
            return page;
        }
        Point origin = singlePageOrigin;
        // In this view the preferred size minus both margins is the page at screen scale.
        Dimension d = previewPane.getPreferredSize();
        Dimension dimension =
                new Dimension(d.width - 2 * margin, d.height - 2 * margin);
        Rectangle rect = new Rectangle(origin, dimension);
        if (rect.contains(point)) {
            page = new Point(0, 0);
        }
        return page;
    }

    /**
     * Over a page the cursor shows what a click will do: zoom out in single-page view, zoom in on
     * the grid.
     */
    private void updateCursor(Point point) {
        Point page = getPageAt(point);
        Cursor cursor = Cursor.getDefaultCursor();
        if (page != null) {
            if (viewMode == 0) {
                cursor = zoomOutCursor;
            } else {
                cursor = zoomInCursor;
            }
        }
        previewPane.setCursor(cursor);
    }

    private void repaintPane() {
        previewPane.repaint();
    }

    /**
     * Lays out the toolbar, the scrolling preview pane and the status bar. Toolbar buttons are
     * built from the actions made in createActions, so those fields must already be set.
     */
    public void buildDialog() {
        super.buildDialog();
        CSH.setHelpIDString(getContentPane(), "csh.dialog.preview");
        // The dialog's usual button row is hidden; print and close sit on the toolbar instead.
        buttonPanel.setVisible(false);
        JToolBar toolBar = new JToolBar();
        CSH.setHelpIDString(toolBar, "csh.dialog.preview.toolbar");
        toolBar.setFloatable(false);
        toolBar.setAlignmentY(0.5f);
        toolBar.add(new ToolbarButton(getHost().getPageSetupAction(),
                "csh.dialog.preview.toolbar.pagesetup"));
        // okAction is relabelled and given the print icon and Control+P, so the dialog's confirm
        // action prints.
        okAction.setKey("file.print");
        okAction.putValue(Action.SMALL_ICON, Icons.printIcon);
        okAction.putValue(Action.ACCELERATOR_KEY, KeyStrokes.ctrlP);
        toolBar.add(new ToolbarButton(okAction,
                "csh.dialog.preview.toolbar.print"));
        toolBar.addSeparator();
        toolBar.add(new ToolbarButton(pageUpAction,
                "csh.dialog.preview.toolbar.page.up"));
        toolBar.add(new ToolbarButton(pageDownAction,
                "csh.dialog.preview.toolbar.page.down"));
        toolBar.add(new ToolbarButton(pageLeftAction,
                "csh.dialog.preview.toolbar.page.left"));
        toolBar.add(new ToolbarButton(pageRightAction,
                "csh.dialog.preview.toolbar.page.right"));
        toolBar.addSeparator();
        toolBar.add(new ToolbarButton(zoomInAction,
                "csh.dialog.preview.toolbar.zoom.in"));
        toolBar.add(new ToolbarButton(zoomOutAction,
                "csh.dialog.preview.toolbar.zoom.out"));
        toolBar.addSeparator();
        cancelAction.setKey("close");
        // The close button works out its own tooltip and returns none when the look and feel asks
        // toolbars to hide tooltips.
        cancelButton = new ToolbarButton() {
            public String getToolTipText() {
                Object hideOnToolBar = UIManager.getBoolean("ToolTip.hideOnToolBar");
                if (Boolean.TRUE.equals(hideOnToolBar)) { return null; }
                return LocalizedText.stripMnemonic("print.preview.close.tolltip.text");
            }
        };
        // Keeps the close button's text beside its icon; setHideActionText exists from Java 1.6,
        // so it is called only there.
        cancelButton.putClientProperty("hideActionText", Boolean.FALSE);
        if (1.6 <= JavaVersion
                .getJavaVersion()) {
            cancelButton.setHideActionText(false);
        }
        cancelButton.setAction(cancelAction);
        CSH
                .setHelpIDString(cancelButton,
                        "csh.dialog.preview.toolbar.close");
        // A component whose tooltip comes only from an overridden getToolTipText must be
        // registered here, or Swing never asks it for one.
        ToolTipManager.sharedInstance().registerComponent(cancelButton);
        toolBar.add(cancelButton);
        toolBar.addSeparator();
        toolBar.add(new ToolbarButton(getHost().getHelpAction(),
                "csh.dialog.preview.toolbar.whatsthis"));
        toolBar.add(Box.createVerticalGlue());
        // Gray pane that paints white pages with black borders and lets each page's printable draw
        // into them.
        previewPane = new ChartPanel() {
            public Color getBackground() { return Color.gray; }
            public void paint(Graphics g) {
                super.paint(g);
                if (document != null) {
                    try {
                        getPreferredSize();
                        // The damaged area limits which pages are drawn and clips what they draw.
                        Rectangle damage = g.getClipBounds();
                        if (viewMode == 0) {
                            int index = pageRow
                                    * document.getPageColumnCount() + pageColumn;
                            PageFormat pageFormat = document
                                    .getPageFormat(index);
                            double pw = ScreenScale
                                    .getScaleFactor()
                                    * pageFormat.getWidth();
                            double ph = ScreenScale
                                    .getScaleFactor()
                                    * pageFormat.getHeight();
                            // Single-page view draws the page at screen scale, clipped to both the
                            // damage and the page, so the printable cannot draw outside its sheet.
                            Point origin = singlePageOrigin;
                            Shape clipOrigin = g.getClip();
                            Rectangle pageRect = new Rectangle(origin.x,
                                    origin.y, Math.round((float) pw), Math
                                            .round((float) ph));
                            g.setClip(damage.intersection(pageRect));
                            g.setColor(Color.white);
                            g.fillRect(pageRect.x, pageRect.y,
                                    pageRect.width, pageRect.height);
                            g.setColor(Color.black);
                            g.drawRect(pageRect.x, pageRect.y,
                                    pageRect.width - 1,
                                    pageRect.height - 1);
                            Graphics2D g2d = (Graphics2D) g;
                            AffineTransform oldTransform =
                                    g2d.getTransform();
                            // The printable draws from (0, 0); translating a copy of the current
                            // transform moves that point to the page origin. The old transform and
                            // clip are restored afterwards so later painting is unaffected.
                            AffineTransform transform = new AffineTransform(
                                    oldTransform);
                            AffineTransform translator =
                                    AffineTransform
                                            .getTranslateInstance(origin.x,
                                                    origin.y);
                            transform.concatenate(translator);
                            g2d.setTransform(transform);
                            Printable printable = document
                                    .getPrintable(index);
                            // A page that fails to render still leaves its white sheet and border.
                            try {
                                ((PreviewPrintable) printable).printPreview(g,
                                        pageFormat, index);
                            } catch (PrinterException ex) { /*ignore*/
                            }
                            g2d.setTransform(oldTransform);
                            g.setClip(clipOrigin);
                        } else {
                            // Grid view does the same for each page, translated and then scaled by
                            // scaleFactor, and skips cells outside the damaged area.
                            int columns = document.getPageColumnCount();
                            int rows = document.getPageRowCount();
                            for (int row = 0; row < rows; row++) {
                                for (int column = 0; column < columns; column++) {
                                    int index = row * columns + column;
                                    PageFormat pageFormat = document
                                            .getPageFormat(index);
                                    double pw = ScreenScale
                                            .getScaleFactor()
                                            * pageFormat.getWidth();
                                    double ph = ScreenScale
                                            .getScaleFactor()
                                            * pageFormat.getHeight();
                                    Point origin = (Point) pageOrigins
                                            .get(index);
                                    Rectangle pageRect = new Rectangle(
                                            origin.x, origin.y,
                                            Math
                                                    .round((float) (scaleFactor * pw)),
                                            Math
                                                    .round((float) (scaleFactor * ph)));
                                    if (damage.intersects(pageRect)) {
                                        g.setColor(Color.white);
                                        g.fillRect(pageRect.x, pageRect.y,
                                                pageRect.width, pageRect.height);
                                        g.setColor(Color.black);
                                        g.drawRect(pageRect.x, pageRect.y,
                                                pageRect.width - 1,
                                                pageRect.height - 1);
                                        Shape clipOrigin = g.getClip();
                                        g.setClip(damage.intersection(pageRect));
                                        Graphics2D g2d = (Graphics2D) g;
                                        AffineTransform oldTransform =
                                                g2d.getTransform();
                                        AffineTransform transform = new AffineTransform(
                                                oldTransform);
                                        AffineTransform translator =
                                                AffineTransform
                                                        .getTranslateInstance(
                                                                origin.x,
                                                                origin.y);
                                        transform.concatenate(translator);
                                        // Putting the scale after the translation shrinks the
                                        // drawing about the cell's corner, not the pane's corner.
                                        translator = AffineTransform
                                                .getScaleInstance(scaleFactor,
                                                        scaleFactor);
                                        transform.concatenate(translator);
                                        g2d.setTransform(transform);
                                        Printable printable = document
                                                .getPrintable(index);
                                        try {
                                            ((PreviewPrintable) printable).printPreview(g,
                                                    pageFormat, index);
                                        } catch (PrinterException ex) { /*ignore*/
                                        }
                                        g2d.setTransform(oldTransform);
                                        g.setClip(clipOrigin);
                                    }
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException ex) { /*ignore*/
                    }
                }
            }
        };
        CSH.setHelpIDString(previewPane, "csh.dialog.preview.pane");
        // The dialog opens on the grid of all pages.
        setViewMode(1);
        // A click on a page toggles the view: from single-page view back to the grid, or from the
        // grid to the clicked page. The cursor is then updated for the new view under the same
        // point.
        previewPane.getContent().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                Point point = event.getPoint();
                Point page = getPageAt(point);
                if (page != null) {
                    if (viewMode == 0) {
                        showAllPages();
                    } else {
                        goToPage(page.x, page.y);
                    }
                    updateCursor(point);
                }
            }
        });
        // Moving or dragging updates the cursor to match what a click would do.
        previewPane.getContent().addMouseMotionListener(
                new MouseMotionListener() {
                    public void mouseDragged(MouseEvent event) {
                        handleEvent(event);
                    }
                    public void mouseMoved(MouseEvent event) {
                        handleEvent(event);
                    }
                    public void handleEvent(MouseEvent event) {
                        Point point = event.getPoint();
                        updateCursor(point);
                    }
                });
        scrollPane = new JScrollPane(OperatingSystem
                .adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED), OperatingSystem
                .adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        scrollPane.getViewport().add(previewPane);
        // Resizing moves the existing page origins in place to recentre both views.
        scrollPane.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent event) {}
            public void componentMoved(ComponentEvent event) {}
            public void componentResized(ComponentEvent event) {
                updatePageOrigins(false);
            }
            public void componentShown(ComponentEvent event) {}
        });
        Point point = new Point(5, 5);
        zoomInCursor = CursorFactory.createCursor("toolbarButtonGraphics/general/ZoomIn16.gif",
                point, "zoomInCursor", Cursor.DEFAULT_CURSOR);
        zoomOutCursor = CursorFactory.createCursor(
                "toolbarButtonGraphics/general/ZoomOut16.gif", point, "zoomOutCursor",
                Cursor.DEFAULT_CURSOR);
        pageStatusField = new HelpTextField("", null,
                "csh.dialog.preview.status.page");
        // The page field is fixed at 100 pixels wide and its natural height.
        Dimension statusFieldSize =
                new Dimension(100, pageStatusField.getPreferredSize().height);
        ComponentSizes.setFixedSize(pageStatusField, statusFieldSize);
        sizeStatusField = new HelpTextField("",
                null, "csh.dialog.preview.status.size");
        JPanel statusPane = new JPanel();
        CSH.setHelpIDString(statusPane, "csh.dialog.preview.status");
        statusPane.setLayout(new BoxLayout(statusPane,
                BoxLayout.X_AXIS));
        statusPane.add(pageStatusField);
        statusPane.add(Box.createHorizontalStrut(1));
        statusPane.add(sizeStatusField);
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        super.getContentPane().add(contentPane, BorderLayout.CENTER);
        super.getContentPane().add(statusPane, BorderLayout.SOUTH);
    }

    /**
     * Gives the dialog the owner's size and location, so it covers the owner window; without an
     * owner nothing changes.
     */
    public void centerOnOwner() {
        Window owner = getOwner();
        if (owner != null) {
            Dimension size = owner.getSize();
            Point location = owner.getLocation();
            setSize(size);
            setLocation(location);
        }
    }

    public MessageFormat getSizeFormat() { return sizeFormat; }
    public MessageFormat getMultiPagesFormat() {
        return multiPagesFormat;
    }
    public MessageFormat getSinglePageFormat() {
        return singlePageFormat;
    }

    /**
     * Rebuilds the status formats from translated patterns. sizeFormat gets ChoiceFormats for its
     * first two format elements, which setFormat counts in pattern order, so the row and column
     * counts can choose their wording by count. multiPagesFormat keeps its "{0}" pattern and gets
     * a ChoiceFormat for the page count, while singlePageFormat is replaced outright. Text already
     * in the status fields keeps its old wording until updateStatus runs again.
     */
    public void changeLocale(Locale oldLocale, Locale newLocale) {
        super.changeLocale(oldLocale, newLocale);
        String strFormat = LocalizedText
                .translate("print.preview.status.size.format");
        sizeFormat = new MessageFormat(strFormat);
        String format = LocalizedText.translate(
                "print.preview.status.size.format.row");
        ChoiceFormat cf = new ChoiceFormat(format);
        getSizeFormat().setFormat(0, cf);
        format = LocalizedText.translate(
                "print.preview.status.size.format.column");
        cf = new ChoiceFormat(format);
        getSizeFormat().setFormat(1, cf);
        getMultiPagesFormat().setLocale(newLocale);
        format = LocalizedText.translate(
                "print.preview.status.pages.format.choice");
        cf = new ChoiceFormat(format);
        getMultiPagesFormat().setFormat(0, cf);
        strFormat = LocalizedText.translate(
                "print.preview.status.page.format.choice");
        singlePageFormat = new MessageFormat(strFormat);
        getSinglePageFormat().setLocale(newLocale);
    }

}
