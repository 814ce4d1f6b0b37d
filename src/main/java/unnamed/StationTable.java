/*
 * A tree table that shows stations and their broadcasts over a BroadcastTreeTableModel tied to the
 * main window. The constructor wires keys, tooltips and selection handling, preferred column
 * widths and renderers chosen by value class. It also registers the table and its model for locale
 * changes, which relabel the headers. A selection is forwarded as the anchor row's cell to one
 * optional Visitor. Tooltips describe the anchor row, or show the full name in the name column
 * when the name is truncated. Column order and widths are saved to and restored from Preferences
 * by view position.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree table that displays stations and their broadcasts.
 */
public class StationTable extends ScheduleTreeTable implements IndexFilter, Visitor, LocaleListener {

    public StationTable(MainWindow mainWindow) {
        super();

	this.mainWindow = mainWindow;

        // This empty action is bound to Ctrl+F1 under "postTip2", so that keystroke does nothing
        // while the table has focus.
        AbstractAction doNothing = new AbstractAction() {

            public void actionPerformed(ActionEvent event) {
                ;
            }
        };

        InputMap inputMap = this.getInputMap(WHEN_FOCUSED);
        ActionMap actionMap = this.getActionMap();
        if(inputMap != null && actionMap != null) {
            inputMap.put(KeyStrokes.ctrlF1, "postTip2");
            actionMap.put("postTip2", doNothing);
        }

        // Registering with the shared ToolTipManager makes Swing ask getToolTipText(MouseEvent) on
        // hover.
        ToolTipManager.sharedInstance().registerComponent(this);

	BroadcastTreeTableModel stationModel = new BroadcastTreeTableModel(mainWindow, getTree());
	setTreeModel(stationModel);
        // Both the table and its model receive locale changes; the table's own handler only
        // refreshes the header text.
        LocaleListenerRegistry.getInstance().register(this);
        LocaleListenerRegistry.getInstance().register(stationModel);

        // With auto resize off, the preferred widths below are used as given, and the table may
        // grow wider than its viewport.
        this.setAutoResizeMode(AUTO_RESIZE_OFF);

        super.setColumnSelectionAllowed(true);
        super.setCellSelectionEnabled(true);

        // Add a listener so that the cell on the selected row is sent to the listener.
        super.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent event) {

                    // Events fired while the selection is still adjusting are ignored, so the
                    // listener sees one visit per completed change.
                    if(!event.getValueIsAdjusting()) {
                        ListSelectionModel rowModel = (ListSelectionModel)event.getSource();
                        if(rowModel.isSelectionEmpty()) {
                            // An empty selection is reported as a visit with null.
                            visit(null);
                            return;
                        }

                        // Send the cell of the anchor row to the receiver.
                        int selectedRow = rowModel.getAnchorSelectionIndex();
                        TreePath path = getTree().getPathForRow(selectedRow);
                        // getPathForRow returns null for a row index outside the visible rows, and
                        // such a selection sends nothing.
                        if(path != null) {
                            final IconItem item = (IconItem)path.getLastPathComponent();
                            final Cell selectedCell = item.getStation();
                            visit(selectedCell);
                        }
                    }
                }
            });

        HeaderCellRenderer headerCellRenderer = new HeaderCellRenderer();
        super.getTableHeader().setDefaultRenderer(headerCellRenderer);

        super.setIntercellSpacing(new Dimension(2, 2));

        // setIntercellSpacing sets both the row margin and the column margin to 2. Resetting the
        // column margin leaves 2 pixels between rows and none between columns.
        TableColumnModel columnModel = super.getColumnModel();
        columnModel.setColumnMargin(0);

        TableColumn column;

        // getColumnIndex throws IllegalArgumentException for an unknown identifier, so every key
        // below must name a column. The widths are preferred sizes in pixels.
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.on"));
        column.setPreferredWidth(20);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.name"));
        column.setPreferredWidth(180);
        column = columnModel.getColumn(columnModel.getColumnIndex("time.duration"));
        column.setPreferredWidth(36);
        column = columnModel.getColumn(columnModel.getColumnIndex("time.start"));
        column.setPreferredWidth(36);
        column = columnModel.getColumn(columnModel.getColumnIndex("time.end"));
        column.setPreferredWidth(36);
        column = columnModel.getColumn(columnModel.getColumnIndex("time.days"));
        column.setPreferredWidth(46);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.language"));
        column.setPreferredWidth(100);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.program.structure"));
        column.setPreferredWidth(18);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.frequency"));
        column.setPreferredWidth(45);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.power"));
        column.setPreferredWidth(45);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.azimuth"));
        column.setPreferredWidth(32);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.modulation"));
        column.setPreferredWidth(18);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.target.continents"));
        column.setPreferredWidth(18);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.target.area"));
        column.setPreferredWidth(45);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.target.zones"));
        column.setPreferredWidth(72);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.status"));
        column.setPreferredWidth(18);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.remarks"));
        column.setPreferredWidth(54);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location"));
        column.setPreferredWidth(99);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location.region"));
        column.setPreferredWidth(99);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location.country"));
        column.setPreferredWidth(99);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location.longitude"));
        column.setPreferredWidth(54);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location.latitude"));
        column.setPreferredWidth(54);
        column = columnModel.getColumn(columnModel.getColumnIndex("radio.location.zone"));
        column.setPreferredWidth(18);

        StyledCellRenderer standardRenderer = new StyledCellRenderer();

        // Cells are rendered by value class: strings, integers and icons share one styled
        // renderer, while day selections, value sets and toggleables each get their own.
        this.setDefaultRenderer(String.class, standardRenderer);
        this.setDefaultRenderer(Integer.class, standardRenderer);
        this.setDefaultRenderer(ImageIcon.class, standardRenderer);

        this.setDefaultRenderer(DaySelection.class, new BarGraphRenderer(mainWindow));
        this.setDefaultRenderer(ValueSet.class, new AzimuthRenderer());
        this.setDefaultRenderer(Toggleable.class, new HtmlCellRenderer());

        // Sets the header text at construction; changeLocale repeats this on every locale change.
        updateHeaders();
    }

    public MainWindow getMainWindow() {
        return mainWindow;
    }

    /**
     * Returns false only for table rows whose cell is inactive.
     */
    public boolean accepts(int row) {

        // A row with no tree path, such as one past the last visible row, is accepted.
        boolean accepted = true;

        TreePath path = getTree().getPathForRow(row);
        if(path != null) {
            final IconItem item = (IconItem)path.getLastPathComponent();
            final Cell station = item.getStation();
            accepted = station.isActive();
        }

        return accepted;
    }

    /**
     * Passes the selected cell to the listener, if one is set.
     *
     * @param selectedCell Contains information about the currently select cell
     */
    public void visit(ParentedNode selectedCell) {

        // With no listener set, visits are dropped; setListener replaces any earlier listener, so
        // only one is kept.
        if(listener != null) {
            listener.visit(selectedCell);
        }
    }

    public void setListener(Visitor listener) {

        this.listener = listener;
    }

    public TreeTable.TreeTableCellRenderer createTree() {
        TreeTable.TreeTableCellRenderer renderer = super.createTree();

        renderer.setCellRenderer(new DefaultTreeCellRenderer() {

                private Cell cell;

                // Overridden as empty, so this renderer fires no property-change notifications.
                public void firePropertyChange(String property, Object oldValue, Object newValue) {
                    ;
                }

                private Cell getCell() {
                    return cell;
                }

                public Component getTreeCellRendererComponent(JTree tree,
                    Object value,
                    boolean selected,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus) {

                    Component renderer = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

                    if(value instanceof IconItem) {
                        IconItem item = (IconItem)value;
                        // The row's cell is stored so the font and colour below follow it.
                        // Inactive cells use the dim colour instead of the table's foreground, and
                        // values that are not IconItems keep the default look.
                        cell = item.getStation();
                        setIcon(item.currentIcon());
                        setFont(TreeFonts.fontFor(getCell()));
                        setForeground(getCell().isActive() ? StationTable.this.getForeground() : StyledCellRenderer.dimColor);

                    }

                    return renderer;
                }
            });

        return renderer;
    }

    /**
     * Repaints this component.
     */
    public void refresh() {
        repaint();
    }

    /**
     * Returns the tool tip text for the row at the selection anchor,
     * or null if there is none.
     */
    public String getToolTipText() {
        // Uses the selection anchor, not the mouse position, so this tip describes the selected
        // row wherever the pointer is.
        int selectedRow = getSelectionModel().getAnchorSelectionIndex();
        String tip = null;

        // An anchor of -1 means nothing is selected, and null is returned.
        if(selectedRow != -1) {
            TreePath path = tree.getPathForRow(selectedRow);
            if(path != null) {
                final TreeNodeItem item = (TreeNodeItem)path.getLastPathComponent();
                final ParentedNode node = item.getNode();
                // The node's tip is rendered with the table's current graphics and with the main
                // window's time mode and week start day.
                tip = TooltipHtml.renderTooltip(node, getGraphics(), getMainWindow().isLocalTimeMode(), getMainWindow().getWeekStartDay());
            }
        }
        return tip;
    }

    /**
     * Returns the tool tip text for a particular mouse event.
     * <p>If the name in the name column does not fit within the width
     * of the column, the name is used; otherwise the default tool tip.
     * Null is returned if that text equals the tool tip of the selected row.
     */
    public String getToolTipText(MouseEvent evt) {
        // The name-column tip, when present, takes precedence over the default cell tooltip.
        String tip = getColumnTooltip(evt);
        if(tip == null) {
            tip = super.getToolTipText(evt);
        }

        // If a tip is already displayed for this cell, don't display another.
        if(tip != null && !tip.equals(getToolTipText())) {
            return tip;
        } else {
            return null;
        }
    }

    private String getColumnTooltip(MouseEvent evt) {
        String tip = null;

        // columnAtPoint returns -1 outside all columns. The view index is then mapped to a model
        // index, so moving columns does not change which one counts as the name column.
        int column = columnAtPoint(evt.getPoint());

        if(column != -1) {
            column = convertColumnIndexToModel(column);

            // Model column 1 is treated as the name column.
            if(column == 1) {
                // getRowForLocation returns -1 unless the point lies on a node's bounds, so
                // hovering blank space to the right of a name gives no tip from here.
                int row = getTree().getRowForLocation(evt.getX(), evt.getY());

                if(row != -1) {
                    TreePath path = getTree().getPathForRow(row);
                    IconItem item = (IconItem)path.getLastPathComponent();

                    tip = item.getStation().toString();

                    Rectangle pathBounds = getCellRect(row, convertColumnIndexToView(1), true);
                    // The renderer is set up for this item before measuring, so the font metrics
                    // match the font it would actually draw with.
                    DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)getTree().getCellRenderer();
                    renderer.getTreeCellRendererComponent(getTree(), item, false, false, false, row, false);
                    FontMetrics fm = renderer.getFontMetrics(renderer.getFont());

                    // Estimates the space before the text: 3 pixels, 18 per level below the root,
                    // 1 pixel and an 18-pixel icon. A path of 3 components gives 3 + 36 + 1 + 18 =
                    // 58.
                    int iconWidth = 3 + ((path.getPathCount() - 1) * 18) + 1 + 18;

                    // Return the value only if it is wider than the column,
                    // otherwise return a null tooltip.
                    if((fm.stringWidth(tip) + iconWidth) <= pathBounds.width) {
                        tip = null;
                    }
                }
            }
        }

        return tip;
    }

    public void restoreColumnLayout(Preferences prefs, boolean reset) {
        // Nothing is restored unless reset is true.
        if(reset) {
            TableColumnModel columnModel = super.getColumnModel();
            int columnCount = getColumnCount();
            for(int i = 0; i < columnCount; i++) {
                // For each view position i, the saved model index says which column should sit
                // there; a position with no saved entry is left alone.
                int modelIndex = prefs.getInt("station.table.column." + i + ".modelix", -1);

                if(modelIndex != -1) {
                    // Move the column
                    columnModel.moveColumn(convertColumnIndexToView(modelIndex), i);

                    // Set its preferred width
                    TableColumn column = columnModel.getColumn(i);
                    // A saved width is applied only when a model index was also saved for that
                    // position.
                    int width = prefs.getInt("station.table.column." + i + ".width", -1);
                    if(width != -1) {
                        column.setPreferredWidth(width);
                    }
                }
            }
        }
    }

    public void saveColumnLayout(Preferences prefs) {
        TableColumnModel columnModel = super.getColumnModel();
        int columnCount = getColumnCount();
        for(int i = 0; i < columnCount; i++) {
            // Keys are indexed by view position and store which model column sits there and its
            // width; restoreColumnLayout reads the same keys.
            int modelIndex = convertColumnIndexToModel(i);
            TableColumn column = columnModel.getColumn(i);
            // This is the actual current width, which restore applies as the preferred width.
            int width = column.getWidth();
            prefs.putInt("station.table.column." + i + ".modelix", modelIndex);
            prefs.putInt("station.table.column." + i + ".width", width);
        }
    }

    public void changeLocale(Locale oldLocale, Locale newLocale) {
        updateHeaders();
    }

    private void updateHeaders() {
        TableColumnModel columnModel = super.getColumnModel();
        int columnCount = getColumnCount();
        for(int i = 0; i < columnCount; i++) {
            // getColumnName takes a view index, so each moved column still gets its own model
            // name, with the mnemonic marker stripped.
            columnModel.getColumn(i).setHeaderValue(LocalizedText.stripMnemonic(getColumnName(i).toString()));
        }

        // The repaint shows the new header text at once.
        getTableHeader().repaint();
    }

    // Main window
    private final MainWindow mainWindow;
    /**
     * The single optional receiver of selection visits; it is null until setListener is called.
     */
    private Visitor listener;
}
