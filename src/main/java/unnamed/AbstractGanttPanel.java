/*
 * Displays a Gantt chart for the rows of a table inside a scroll pane, with an hour ruler as the
 * column header. The constructor stores the table, lets the subclass set up its columns, builds
 * the components around the chart returned by createBody, and then lets the subclass refresh. The
 * model, the current date and time, the enabled state and the preferences are all passed on to
 * that chart body, so most methods need initComponents to have run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Base class for the panels that show a Gantt chart beside a view's table.
 */
public abstract class AbstractGanttPanel extends AbstractProjectPanel {
    // Fields -----------------------------------------------------------------

    public JTable table;

    public AbstractGanttPanel(MainWindow owner, JTable table) {
        super(owner);
        this.table = table;
        // Runs before initComponents, so header, body and scrollPane are still null inside
        // initColumns; refresh runs last and may use them. Both are subclass overrides called from
        // this constructor, before any subclass field initializers have run.
        initColumns();
        initComponents();
        refresh();
    }

    // Ownership --------------------------------------------------------------

    public MainWindow getOwner() {
        // Casts the document to MainWindow, so a document of any other type throws
        // ClassCastException.
        return (MainWindow)getDocument();
    }

    public JTable getTable() {
        return table;
    }

    // Model ------------------------------------------------------------------

    public void setModel(ParentedNode model) {
        // The superclass takes the model first; the chart body is then bound to the same model so
        // its bars follow it.
        super.setModel(model);
        getBody().bindData(model);
    }

    // Date/Time --------------------------------------------------------------

    public Date date = new Date();

    public Date getDate() {
        return date;
    }

    public Time time = new Time();

    public Time getTime() {
        return time;
    }

    /**
     * Both values are replaced together and only the body is repainted; body must already exist,
     * so this is not valid before initComponents.
     */
    public void setDateAndTime(Date date, Time time) {
        this.date = date;
        this.time = time;
        body.repaint();
    }

    // Components -------------------------------------------------------------

    public WheelScrollPane scrollPane;
    public HourRulerPanel header;
    public GanttChart body;

    // Column Setup ------------------------------------------------------------

    public abstract void initColumns();

    public abstract void refresh();

    // Initialization ---------------------------------------------------------

    public void initComponents() {
        header = new HourRulerPanel(this);
        body = createBody();
        scrollPane = new WheelScrollPane(body, OperatingSystem.adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED), OperatingSystem.adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)) {
            // revalidation isn't stopped at the scroll pane
            public boolean isValidateRoot() {
                return false;
            }
        };
        // One shared listener, so a press on the ruler, the chart content, the bare viewport or
        // either scroll bar moves keyboard focus to the chart content.
        MouseAdapter focusListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                body.getContent().requestFocus();
            }
        };
        header.addMouseListener(focusListener);
        body.getContent().addMouseListener(focusListener);
        scrollPane.getViewport().addMouseListener(focusListener);
        scrollPane.getVerticalScrollBar().addMouseListener(focusListener);
        scrollPane.getHorizontalScrollBar().addMouseListener(focusListener);
        scrollPane.setColumnHeaderView(header);
        // fill the upper right corner with an empty scroll pane
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        // set up drag-and-drop
        DocumentTransferHandler transferHandler = getDocument().getTransferHandler();
        // The document's handler goes on both the body and the viewport, so drops that land in
        // viewport space outside the body are handled too.
        body.setTransferHandler(transferHandler);
        scrollPane.getViewport().setTransferHandler(transferHandler);
        // no auto-scrolling of the viewport while dragging
        scrollPane.getViewport().setAutoscrolls(false);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    public abstract GanttChart createBody();

    // Enabled ----------------------------------------------------------------

    public void setEnabled(boolean enabled) {
        // The two branches run in mirror order: enabling refreshes before the header, body and
        // viewport colour change, while disabling changes them before refreshing; super.setEnabled
        // comes last in both.
        if (enabled) {
            refresh();
            header.setEnabled(enabled);
            body.setEnabled(enabled);
            scrollPane.getViewport().setBackground(StyledPanel.textColor);
        } else {
            scrollPane.getViewport().setBackground(StyledPanel.controlColor);
            body.setEnabled(enabled);
            header.setEnabled(enabled);
            refresh();
        }
        super.setEnabled(enabled);
    }

    // Scroll Pane -------------------------------------------------------------

    public WheelScrollPane getScrollPane() {
        return scrollPane;
    }

    public HourRulerPanel getHeader() {
        return header;
    }

    // Row header and corner ---------------------------------------------------

    public Component getRowHeaderView() {
        JViewport rowHeader = getScrollPane().getRowHeader();
        return rowHeader != null ? rowHeader.getView() : null;
    }

    public Component getCorner() {
        // Returns the upper-left corner; initComponents fills only the upper-right one, so this
        // stays null unless a caller sets that corner.
        return getScrollPane().getCorner(JScrollPane.UPPER_LEFT_CORNER);
    }

    public GanttChart getBody() {
        return body;
    }

    public Rectangle getViewRect() {
        return scrollPane.getViewport().getViewRect();
    }

    // GanttChart Methods ----------------------------------------------------

    public Preferences settings;

    public void loadSettings(Preferences settings, boolean reset) {
        // The preferences are stored in the settings field and the reset flag goes unchanged to
        // the body.
        this.settings = settings;
        body.applySettings(settings, reset);
    }

    public void saveSettings(Preferences settings) {
        // Writes into the given preferences, which need not be the ones stored by loadSettings.
        body.attachSettings(settings);
    }

}
