/*
 * Shows the rows of the current item in a table beside a Gantt panel in a horizontal split pane,
 * with a popup menu, key bindings, a view menu toggle for the Gantt side and a find routine. The
 * constructor runs createActions before buildTable because the popup and view menus built there
 * wrap copyAction and ganttAction. visit records the chosen DataPoint, passes it with the current
 * row to the Gantt panel and notifies the listener; refresh and find both end up calling it. The
 * search fields keep their values between find calls, so each call continues from the last match.
 * The license given to applyState controls copying and dragging.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public final class ScheduleView extends RowItem implements View, Visitor, TableRegion {
   private MenuEntryListener listener;
    private JMenu viewMenu;
    /**
     * Last item passed to visit; used by getName and the Gantt panel, and null after refresh finds
     * no row.
     */
    private DataPoint currentItem = null;
    private AbstractAction copyAction;
    private AbstractAction ganttAction;
    /**
     * Minimum size given to the Gantt panel while hidden, so the split pane can push the divider
     * all the way right.
     */
    private final Dimension zeroSize = new Dimension(0, 0);
    /**
     * -1 means nothing has been saved yet, and setGanttVisible then leaves the split pane's own
     * value alone.
     */
    private int savedDividerLocation = -1;
    private int savedDividerSize = -1;
    private JSplitPane splitPane;
    private JScrollPane scrollPane;
    private RadioTable table;
    private JPopupMenu popupMenu;
   private ToolTipList rowHeader;
    private MufGanttPanel ganttPanel;
    private JCheckBoxMenuItem ganttMenuItem;
    /**
     * Cell where the current search began; the column is a model index so it stays correct if
     * columns are reordered, while searchColumn is a view index.
     */
    private int startRow;
    private int startColumn;
    private int searchRow;
    private int searchColumn;
    /**
     * True while the pass covers only selected cells; cleared at the wrap-around prompt so the
     * next pass covers the other cells.
     */
    private boolean searchSelectionOnly;
    /**
     * Set by advanceCell when the scan runs off one end of the table and restarts at the other.
     */
    private boolean wrapped;
    /**
     * License from applyState; null turns off copying and dragging.
     */
    private License blob;

    public ScheduleView(MainWindow mainWindow) {
        super(mainWindow);
        createActions();
        buildTable();
        initComponents();
        setListener(mainWindow.getViewPanel());
    }

    /**
     * Adds " - " only when both trimmed labels are non-empty, e.g. "Item" with an empty row label
     * gives just "Item".
     */
    public String getName() {
        String itemLabel = (currentItem != null ? currentItem.getLabel() : "").trim();
        String rowLabel = (getRow() != null ? TaskLabels.buildLabel(getRow()) : "").trim();
        return (new StringBuffer()).append(itemLabel).append(itemLabel.length() != 0 && rowLabel.length() != 0 ? " - " : "").append(rowLabel).toString();
    }

    public void setListener(MenuEntryListener listener) {
        this.listener = listener;
    }

    public JMenu getMenu() {
        return viewMenu;
    }

    public void setActive(boolean active) {
    }

    public void setTime(Date date, Time time) {
        table.refresh();
        ganttPanel.setDateAndTime(date, time);
    }

    /**
     * A cell counts as selected only when both its row and its column are, so either axis being
     * empty means no cell is.
     */
    public boolean isSelectionEmpty() {
        return table.getSelectedRowCount() == 0 || table.getSelectedColumnCount() == 0;
    }

    public boolean isAllSelected() {
        return table.getSelectedRowCount() == table.getRowCount() && table.getSelectedColumnCount() == table.getColumnCount();
    }

    /**
     * The node is cast without a check, so it must be a DataPoint or null; refresh passes null to
     * clear the item.
     */
    public void visit(ParentedNode node) {
        currentItem = (DataPoint) node;
        ganttPanel.applyChange(getRow(), currentItem);
        if(listener != null)
            listener.onEvent(this);
    }

    public void createActions() {
        copyAction = new LocalizedAction("edit.copy", Icons.copyIcon) {

            public void actionPerformed(ActionEvent event) {
                copySelection();
            }
        };
        // Reads the new state from the check box that fired the event, so this action only works
        // on a JCheckBoxMenuItem.
        ganttAction = new LocalizedAction("view.gantt", Icons.emptyIcon) {

            public void actionPerformed(ActionEvent event) {
                setGanttVisible(((JCheckBoxMenuItem) event.getSource()).isSelected());
            }
        };
    }

    public void initComponents() {
    }

    public void copySelection() {
        TableSelectionOps.copyToClipboard(table);
    }

    /**
     * Puts the anchors back after selecting everything, so the anchor cell that find and
     * shift-click extension use stays where it was.
     */
    public void selectAll() {
        ListSelectionModel rowModel = table.getSelectionModel();
        ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
        int rowAnchor = rowModel.getAnchorSelectionIndex();
        int columnAnchor = columnModel.getAnchorSelectionIndex();
        table.selectAll();
        rowModel.setAnchorSelectionIndex(rowAnchor);
        columnModel.setAnchorSelectionIndex(columnAnchor);
    }

    /**
     * Hiding gives the table all the width, using a zero divider size, a divider at
     * Integer.MAX_VALUE and resize weight 1, and turns on the table's own vertical scroll bar.
     * Showing undoes this and restores the saved divider.
     */
    private void setGanttVisible(boolean visible) {
        if(!visible) {
            ganttPanel.setMinimumSize(zeroSize);
            // Saved before the divider moves, otherwise the pushed-aside location would be saved.
            savedDividerLocation = splitPane.getDividerLocation();
            savedDividerSize = splitPane.getDividerSize();
            splitPane.setDividerSize(0);
            splitPane.setDividerLocation(Integer.MAX_VALUE);
            splitPane.setResizeWeight(1.0D);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            ganttPanel.setVisible(false);
        } else {
            ganttPanel.setVisible(true);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            splitPane.setResizeWeight(0.0D);
            if(savedDividerSize != -1)
                splitPane.setDividerSize(savedDividerSize);
            if(savedDividerLocation != -1)
                splitPane.setDividerLocation(savedDividerLocation);
        }
        // Keeps the check box in step when this is called from loadSettings rather than from the
        // menu.
        ganttMenuItem.setSelected(visible);
    }

    private boolean isGanttVisible() {
        return ganttPanel.isVisible();
    }

    /**
     * Always stored for later; applied now only if the Gantt panel shows, because while hidden the
     * divider must stay pushed right.
     */
    private void setDividerLocation(int location) {
        savedDividerLocation = location;
        if(isGanttVisible())
            splitPane.setDividerLocation(location);
    }

    /**
     * While hidden, returns the saved value so saveSettings keeps the position the user had, not
     * the pushed-aside one.
     */
    private int getDividerLocation() {
        if(isGanttVisible())
            return splitPane.getDividerLocation();
        else
            return savedDividerLocation;
    }

    /**
     * Filters the table by the current row and clears both anchors, as old indexes may not fit the
     * filtered rows; with no row the current item is cleared through visit.
     */
    public void refresh(boolean hard, boolean gantt) {
        table.applyFilter(getRow());
        ListSelectionModel rowModel = table.getSelectionModel();
        ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
        rowModel.setAnchorSelectionIndex(-1);
        columnModel.setAnchorSelectionIndex(-1);
        if(getRow() == null)
            visit(null);
    }

    /**
     * Shift+F10 and Escape work only while the table has focus; the strings in the input map must
     * match the action map keys.
     */
    private void createKeyBindings() {
        AbstractAction postMenuAction = new AbstractAction("postMenu", null) {

            public void actionPerformed(ActionEvent event) {
                showPopupMenu();
            }
        };
        AbstractAction hideMenuAction = new AbstractAction("hideMenu", null) {

            public void actionPerformed(ActionEvent event) {
                hidePopupMenu();
            }
        };
        InputMap inputMap = table.getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStrokes.shiftF10, "postMenu");
        inputMap.put(KeyStrokes.escape, "hideMenu");
        ActionMap actionMap = table.getActionMap();
        actionMap.put("postMenu", postMenuAction);
        actionMap.put("hideMenu", hideMenuAction);
    }

    private void showPopupMenu() {
        // Copy is offered only when cells are selected and a license is set.
        copyAction.setEnabled(!isSelectionEmpty() && blob != null);
        Rectangle viewRect = scrollPane.getViewport().getViewRect();
        // Puts the menu at the top right of the visible area: x is the viewport's right edge minus
        // the menu's width.
        showPopupAt((int) ((viewRect.getMaxX() - popupMenu.getPreferredSize().getWidth())), viewRect.y);
    }

    private void hidePopupMenu() {
        popupMenu.setVisible(false);
    }

    private void showPopupAt(int x, int y) {
        PopupFocusListener focusListener = new PopupFocusListener(popupMenu,table);
        popupMenu.addFocusListener(focusListener);
        PopupMenus.showMenuOnScreen(table, popupMenu, x, y);
    }

    /**
     * Wires the table's mouse handling, the scroll pane with its row header and corners, the split
     * pane with the Gantt panel, and both menus; copyAction and ganttAction must already exist.
     */
    public void buildTable() {
        table = new RadioTable();
        TableSupport.install(table, getMainWindow());
        table.addMouseListener(new MouseAdapter() {

            // Any press in the table marks the find options changed, so the next find starts a new
            // search instead of continuing from the last match.
            public void mousePressed(MouseEvent event) {
                SearchOptions options = getMainWindow().getFindOptions();
                if(options != null)
                    options.changed = true;
            }
        });
        table.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                handlePopup(event);
            }

            public void mouseReleased(MouseEvent event) {
                handlePopup(event);
            }

            // Checked on both press and release because platforms differ in which one is the popup
            // trigger. A right-click outside the selection first selects the cell: Shift extends
            // from the anchors, Ctrl adds the cell, otherwise it replaces the selection.
            public void handlePopup(MouseEvent event) {
                if(getRow() != null && event.isPopupTrigger()) {
                    int rowAtMouse = table.rowAtPoint(event.getPoint());
                    int columnAtMouse = table.columnAtPoint(event.getPoint());
                    if(getRow() != null && rowAtMouse != -1 && columnAtMouse != -1) {
                        if(!table.isRowSelected(rowAtMouse) || !table.isColumnSelected(columnAtMouse)) {
                            ListSelectionModel rowModel = table.getSelectionModel();
                            ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
                            if((event.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                                int rowAnchor = rowModel.getAnchorSelectionIndex();
                                int columnAnchor = columnModel.getAnchorSelectionIndex();
                                rowModel.addSelectionInterval(rowAnchor, rowAtMouse);
                                columnModel.addSelectionInterval(columnAnchor, columnAtMouse);
                            } else
                            if((event.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                                rowModel.addSelectionInterval(rowAtMouse, rowAtMouse);
                                columnModel.addSelectionInterval(columnAtMouse, columnAtMouse);
                            } else {
                                rowModel.setSelectionInterval(rowAtMouse, rowAtMouse);
                                columnModel.setSelectionInterval(columnAtMouse, columnAtMouse);
                            }
                        }
                        // A cell is now selected, so copy only depends on the license.
                        copyAction.setEnabled(blob != null);
                    }
                    // The menu still opens when the click hits no cell, e.g. below the last row.
                    showPopupAt(event.getX(), event.getY());
                }
            }

        });
        createKeyBindings();
        table.setListener(this);
        // Returning false from isValidateRoot makes a revalidate from the table go on past the
        // scroll pane to its parents.
        scrollPane = new JScrollPane(table, OperatingSystem.adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED), OperatingSystem.adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)) {

            public boolean isValidateRoot() {
                return false;
            }

        };
        scrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        CSH.setHelpIDString(scrollPane.getViewport(), "csh.muf.table");
        JTableHeader header = table.getTableHeader();
        CSH.setHelpIDString(header, "csh.muf.table.header.column");
        table.setRowHeight(18);
        rowHeader = new ToolTipList(table);
        CSH.setHelpIDString(rowHeader, "csh.muf.table.header.row");
        scrollPane.setRowHeaderView(rowHeader);
        TableHeaderPanel corner = new TableHeaderPanel();
        CSH.setHelpIDString(corner, "csh.muf.table.header.column");
        scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
        BeveledBorderPanel bottomLeftCorner = new BeveledBorderPanel();
        scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, bottomLeftCorner);
        // Clicks on headers, corners, the empty viewport or scroll bars give focus to the table,
        // where the key bindings are registered.
        MouseAdapter focusTrigger = new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                table.requestFocus();
            }

        };
        corner.addMouseListener(focusTrigger);
        header.addMouseListener(focusTrigger);
        rowHeader.addMouseListener(focusTrigger);
        bottomLeftCorner.addMouseListener(focusTrigger);
        scrollPane.getViewport().addMouseListener(focusTrigger);
        scrollPane.getVerticalScrollBar().addMouseListener(focusTrigger);
        scrollPane.getHorizontalScrollBar().addMouseListener(focusTrigger);
        scrollPane.getViewport().setTransferHandler(getMainWindow().getTransferHandler());
        ganttPanel = new MufGanttPanel(getMainWindow(), table);
        JPanel ganttContainer = new JPanel(new BorderLayout());
        ganttContainer.add(ganttPanel, BorderLayout.CENTER);
        // Table on the left, Gantt on the right; resize weight 0 gives extra width to the Gantt
        // side, and 374 is also the default divider location in loadSettings.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, scrollPane, ganttContainer);
        splitPane.setOneTouchExpandable(true);
        splitPane.setResizeWeight(0.0D);
        splitPane.setDividerLocation(374);
        super.setLayout(new BorderLayout());
        super.add(splitPane, BorderLayout.CENTER);
        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(copyAction)).setAccelerator(KeyStrokes.ctrlC);
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(getMainWindow().getSelectAllAction())).setAccelerator(KeyStrokes.ctrlA);
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(getMainWindow().getFindAction())).setAccelerator(KeyStrokes.ctrlF);
        viewMenu =  new LocalizedMenu("view.current");
        ganttMenuItem = new JCheckBoxMenuItem(ganttAction);
        // Checked at start because the Gantt panel starts visible.
        ganttMenuItem.setSelected(true);
        viewMenu.add(ganttMenuItem);
        ganttMenuItem.setAccelerator(KeyStrokes.ctrlG);
    }

    /**
     * The popup and view menus are not children of this component, so a look-and-feel change must
     * update them directly; the null checks cover calls made before buildTable has created them.
     */
    public void updateUI() {
        super.updateUI();
        if(popupMenu != null)
            SwingUtilities.updateComponentTreeUI(popupMenu);
        if(getMenu() != null)
            SwingUtilities.updateComponentTreeUI(getMenu());
    }

    /**
     * The viewport background changes with the state, so the empty area below the rows matches the
     * table.
     */
    public void setEnabled(boolean enabled) {
        if(enabled) {
            table.setEnabled(enabled);
            rowHeader.setEnabled(enabled);
            scrollPane.getViewport().setBackground(StyledPanel.textColor);
            ganttPanel.setEnabled(enabled);
        } else {
            ganttPanel.setEnabled(enabled);
            rowHeader.setEnabled(enabled);
            scrollPane.getViewport().setBackground(StyledPanel.controlColor);
            table.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public JTable getTable() {
        return table;
    }

    public AbstractGanttPanel getScheduleTable() {
        return ganttPanel;
    }

    /**
     * Each call finds the next match. When options.changed is set, e.g. after a press in the table
     * or after a search ended, it records a new start: the focused cell if any, else the selection
     * anchors, else row and column 0, and it limits the first pass to the selection when cells are
     * selected. Otherwise it steps one cell past the last match.
     */
    public void find(FindDialog dlg, SearchOptions options, ActionEvent e) {
        boolean anchorMode = table.hasNoFocusedCell();
        int row = table.getFocusedRow();
        int column = table.getFocusedColumn();
        table.clearFocusedCell();
        // Cancel only clears the focused cell, leaving the search state as it was.
        if(e.getActionCommand().equals("cancel"))
            return;
        ListSelectionModel rowModel = table.getSelectionModel();
        ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
        if(options.changed) {
            searchSelectionOnly = !rowModel.isSelectionEmpty() && !columnModel.isSelectionEmpty();
            wrapped = false;
            if(!anchorMode) {
                startRow = row;
                startColumn = table.convertColumnIndexToModel(column);
            } else {
                startRow = !rowModel.isSelectionEmpty() ? rowModel.getAnchorSelectionIndex() : 0;
                startColumn = table.convertColumnIndexToModel(!columnModel.isSelectionEmpty() ? columnModel.getAnchorSelectionIndex() : 0);
            }
            searchRow = startRow;
            searchColumn = table.convertColumnIndexToView(startColumn);
        } else {
            searchRow = row;
            searchColumn = column;
            advanceCell(options);
        }
        table.clearFocusedCell();
        options.changed = false;
        String searchText = options.text;
        // Lowercasing both the search text and each cell's text makes the match ignore case.
        if(!options.matchCase)
            searchText = searchText.toLowerCase();
        TableModel tableModel = table.getModel();
        String text;
        int modelColumn;
        // Scan cell by cell until a match is found or the search is back at its starting cell
        do {
// With searchSelectionOnly the scan stops only on selected cells, and without it only on
// unselected ones; since nothing is selected when the first pass is a whole-table pass, the pass
// after the wrap-around prompt covers just the cells the selection pass skipped.
label0:
            do {
                // Back at the start cell after a wrap: a whole-table pass reports no more matches
                // and ends, while a selection pass asks before going on over the rest of the
                // table.
                while(wrapped && table.convertColumnIndexToModel(searchColumn) == startColumn && searchRow == startRow) {
                    if(!searchSelectionOnly) {
                        dlg.showNoMoreMatches();
                        table.clearFocusedCell();
                        options.changed = true;
                        return;
                    }
                    searchSelectionOnly = false;
                    wrapped = false;
                    if(dlg.confirmWrapAround() != JOptionPane.YES_OPTION) {
                        table.clearFocusedCell();
                        options.changed = true;
                        return;
                    }
                }
                if(!searchSelectionOnly ^ isSelectedCell(searchRow, searchColumn))
                    break label0;
                advanceCell(options);
            } while(true);
            boolean found = false;
            modelColumn = table.convertColumnIndexToModel(searchColumn);
            Object value = tableModel.getValueAt(searchRow, modelColumn);
            if(value != null) {
                // Non-breaking spaces are treated as ordinary spaces so that a typed space matches
                // them.
                text = value.toString().replace('\u00A0', ' ');
                if(!options.matchCase)
                    text = text.toLowerCase();
                // For whole words each occurrence is tried until one has no letter right before or
                // after it, e.g. "cat" in "concat cat" fails at index 3 ('n' before it) and
                // matches at 7; digits are not letters, so "cat1" also matches.
                int index = text.indexOf(searchText);
                if(index != -1)
                    if(!options.matchWord)
                        found = true;
                    else
                    while(!found && index != -1)
                        if((index == 0 || !Character.isLetter(text.charAt(index - 1))) && (index + searchText.length() == text.length() || !Character.isLetter(text.charAt(index + searchText.length()))))
                            found = true;
                        else
                            index = text.indexOf(searchText, index + 1);
            }
            if(found)
                break;
            advanceCell(options);
        } while(true);
        // Focuses the match and, if it lies in the selection, makes it the anchor, so a later new
        // search starts from there.
        table.setFocusedCell(searchRow, searchColumn);
        if(table.isRowSelected(searchRow) && table.isColumnSelected(searchColumn)) {
            rowModel.setAnchorSelectionIndex(searchRow);
            columnModel.setAnchorSelectionIndex(searchColumn);
        }
        Rectangle cellBounds = table.getCellRect(searchRow, searchColumn, false);
        table.scrollRectToVisible(cellBounds);
        // The value in model column 1 of the matched row is cast to DataPoint and becomes the
        // current item.
        visit((DataPoint)table.getModel().getValueAt(searchRow, 1));
    }

    private boolean isSelectedCell(int row, int column) {
        ListSelectionModel rowModel = table.getSelectionModel();
        ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
        return columnModel.isSelectedIndex(column) && rowModel.isSelectedIndex(row);
    }

    /**
     * Steps one cell across columns, then rows, either down or up; going past the last cell moves
     * to row 0 and column 0, and going before the first moves to the last cell, both setting
     * wrapped. E.g. with 2 rows and 3 columns, stepping down from row 1 and column 2 gives row 0
     * and column 0 and sets wrapped.
     */
    private void advanceCell(SearchOptions options) {
        if(options.searchDown) {
            if(searchColumn < table.getColumnCount() - 1) {
                searchColumn++;
            } else {
                searchColumn = 0;
                if(searchRow < table.getRowCount() - 1)
                    searchRow++;
                else {
                    searchRow = 0;
                    wrapped = true;
                }
            }
        } else
        if(searchColumn > 0) {
            searchColumn--;
        } else {
            searchColumn = table.getColumnCount() - 1;
            if(searchRow > 0)
                searchRow--;
            else {
                searchRow = table.getRowCount() - 1;
                wrapped = true;
            }
        }
    }

    /**
     * Visibility and divider are read only on reset, with visibility set first so the divider is
     * placed only if the panel is shown; column layout and Gantt settings load either way.
     */
    public void loadSettings(Preferences preferences, boolean reset) {
        if(reset) {
            setGanttVisible(preferences.getBoolean("muf.gantt.visible", true));
            setDividerLocation(preferences.getInt("muf.gantt.dividerlocation", 374));
        }
        table.loadColumnLayout(preferences, reset);
        ganttPanel.loadSettings(preferences, reset);
    }

    /**
     * Keys must match those read in loadSettings; the divider value comes from getDividerLocation,
     * so a hidden panel still saves its last real position.
     */
    public void saveSettings(Preferences preferences) {
        preferences.putBoolean("muf.gantt.visible", isGanttVisible());
        preferences.putInt("muf.gantt.dividerlocation", getDividerLocation());
        table.saveColumnLayout(preferences);
        ganttPanel.saveSettings(preferences);
    }

    /**
     * A null license sets drag mode 0 and turns dragging off, while any license sets mode 1 and
     * turns it on; the field also controls the copy action.
     */
    public void applyState(License license) {
        blob = license;
        ((DropHandler)table.getTransferHandler()).setDragMode(license == null ? 0 : 1);
        DragEnabler.applyDrag(table, license != null);
    }

    public Rectangle getSelectionBounds() {
        return null;
    }

    public void paintComponent(Graphics g) {
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * The Gantt panel's body is cast to VisibilityChart and redrawn with the new local-time
     * setting.
     */
    public void setLocalTime(boolean localTime) {
        VisibilityChart chart = (VisibilityChart)getScheduleTable().getBody();
        chart.refreshAll(localTime);
    }

}
