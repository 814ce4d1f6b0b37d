/*
 * Table of radio station rows that keeps its own highlighted cell apart from the selection and
 * reports the selected row's DataPoint to a Visitor. It also saves and restores column order and
 * widths through Preferences. Row selection changes reach the listener through visit, locale
 * changes relabel headers through updateHeaders, and any mouse press clears the highlight. The
 * highlighted column is stored as a model index and turned back into a view index when read, so it
 * follows its column when columns are reordered.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RadioTable extends JTable
    implements CellHighlighter, Visitor, LocaleListener, IndexFilter
{

    public void updateUI()
    {
        super.updateUI();
        // Installing the custom UI after super.updateUI keeps it in place whenever updateUI runs
        // again, as on a look-and-feel change.
        setUI(new CustomTableUI());
    }

    public void applyFilter(ScheduleTask task)
    {
        ((RadioStationTableModel)getModel()).setSource(task);
    }

    public void visit(ParentedNode selection)
    {
        if(listener != null)
            listener.visit(selection);
    }

    public void setListener(Visitor listener)
    {
        this.listener = listener;
    }

    public boolean accepts(int row)
    {
        return true;
    }

    public void refresh()
    {
        repaint();
    }

    public String getToolTipText()
    {
        // The tip describes the anchor row of the selection, not the row under the mouse; -1 means
        // there is no anchor, giving no tip.
        int anchorRow = getSelectionModel().getAnchorSelectionIndex();
        String tip = null;
        if(anchorRow != -1)
        {
            ((RadioStationTableModel)getModel()).rebuildRows();
            DataPoint dp = (DataPoint)getModel().getValueAt(anchorRow, 1);
            if(dp != null)
                tip = TooltipHtml.describeLocation(dp);
        }
        return tip;
    }

    public String getToolTipText(MouseEvent event)
    {
        String cellTip = super.getToolTipText(event);
        // A cell tip identical to the anchor-row description is dropped, so hovering does not
        // repeat the selected station's tip.
        if(cellTip != null && cellTip.equals(getToolTipText()))
            return null;
        else
            return cellTip;
    }

    public void loadColumnLayout(Preferences preferences, boolean reset)
    {
        settings = preferences;
        // Without reset, only the Preferences reference is kept and the current layout stays
        // unchanged.
        if(reset)
        {
            TableColumnModel columnModel = getColumnModel();
            for(int i = 0; i < getColumnCount(); i++)
            {
                // Keys have the form muf.table.column.<view position>.modelix. A value of -1 marks
                // a position with no saved entry, and that position's width is skipped too.
                int modelIndex = preferences.getInt((new StringBuffer()).append("muf.table.column.").append(i).append(".modelix").toString(), -1);
                if(modelIndex != -1)
                {
                    // Positions are filled from 0 upward: a saved modelix of 3 at position 0 moves
                    // model column 3 to the front, shifting the others right.
                    columnModel.moveColumn(convertColumnIndexToView(modelIndex), i);
                    TableColumn column = columnModel.getColumn(i);
                    int width = preferences.getInt((new StringBuffer()).append("muf.table.column.").append(i).append(".width").toString(), -1);
                    // The width saved for position i is applied after the move, so it lands on the
                    // column just placed there.
                    if(width != -1)
                        column.setPreferredWidth(width);
                }
            }

        }
    }

    public void saveColumnLayout(Preferences preferences)
    {
        TableColumnModel columnModel = getColumnModel();
        for(int i = 0; i < getColumnCount(); i++)
        {
            // For each view position, saves which model column sits there and its current width,
            // the pairs that loadColumnLayout reads back.
            int modelIndex = convertColumnIndexToModel(i);
            int width = columnModel.getColumn(i).getWidth();
            preferences.putInt((new StringBuffer()).append("muf.table.column.").append(i).append(".modelix").toString(), modelIndex);
            preferences.putInt((new StringBuffer()).append("muf.table.column.").append(i).append(".width").toString(), width);
        }

    }

    public void changeLocale(Locale oldLocale, Locale newLocale)
    {
        updateHeaders();
    }

    public final void updateHeaders()
    {
        TableColumnModel columnModel = getColumnModel();
        for(int i = 0; i < getColumnCount(); i++)
            columnModel.getColumn(i).setHeaderValue(LocalizedText.stripMnemonic(getColumnName(i).toString()));

        getTableHeader().repaint();
    }

    public void clearFocusedCell()
    {
        // Only the row is checked; a row of -1 means there is no highlight, whatever the column
        // holds.
        if(hasNoFocusedCell())
            return;
        // The rectangle is taken before the indices become -1, so the cell that was highlighted is
        // repainted plain.
        Rectangle oldRect = getCellRect(getFocusedRow(), getFocusedColumn(), false);
        focusedRow = -1;
        focusedColumn = -1;
        repaint(oldRect.x, oldRect.y, oldRect.width, oldRect.height);
    }

    public int getFocusedRow()
    {
        return focusedRow;
    }

    public void setFocusedRow(int row)
    {
        focusedRow = row;
    }

    public int getFocusedColumn()
    {
        // convertColumnIndexToView returns -1 both for -1 and for a model column that is not in
        // view, so neither matches a painted cell.
        return convertColumnIndexToView(focusedColumn);
    }

    public void setFocusedColumn(int column)
    {
        // Takes a view index and stores the model index behind it, so the highlight stays on its
        // column when columns are moved.
        focusedColumn = convertColumnIndexToModel(column);
    }

    public boolean hasNoFocusedCell()
    {
        return focusedRow == -1;
    }

    public boolean isHighlighted(int row, int column)
    {
        // Both sides are view indices, so callers pass the view row and column being painted.
        return getFocusedRow() == row && getFocusedColumn() == column;
    }

    public void setFocusedCell(int row, int column)
    {
        // Taken before the update so the previous cell is repainted without the highlight.
        Rectangle oldRect = getCellRect(getFocusedRow(), getFocusedColumn(), false);
        setFocusedRow(row);
        setFocusedColumn(column);
        // Uses the view column as passed, the same cell the converted getFocusedColumn gives.
        Rectangle newRect = getCellRect(getFocusedRow(), column, false);
        repaint(oldRect.x, oldRect.y, oldRect.width, oldRect.height);
        repaint(newRect.x, newRect.y, newRect.width, newRect.height);
    }

    public RadioTable()
    {
        focusedRow = -1;
        focusedColumn = -1;
        LocaleListenerRegistry.getInstance().register(this);
        AbstractAction doNothing = new AbstractAction() {

            public void actionPerformed(ActionEvent event)
            {
            }

        };
        InputMap inputMap = getInputMap(WHEN_FOCUSED);
        ActionMap actionMap = getActionMap();
        if(inputMap != null && actionMap != null)
        {
            // Maps KeyStrokes.ctrlF1 in the focused input map to an action that does nothing, so
            // that stroke runs no table action.
            inputMap.put(KeyStrokes.ctrlF1, "postTip2");
            actionMap.put("postTip2", doNothing);
        }
        // Registration makes Swing ask getToolTipText(MouseEvent) for tips as the mouse moves over
        // the table.
        ToolTipManager.sharedInstance().registerComponent(this);
        setModel(new RadioStationTableModel());
        // With auto-resize off, the preferred widths set below are kept instead of being squeezed
        // to the viewport width.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        super.setColumnSelectionAllowed(true);
        super.setCellSelectionEnabled(true);
        super.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event)
            {
                // Ignores intermediate events, such as those during a drag, and reports only the
                // settled selection.
                if(event.getValueIsAdjusting())
                    return;
                // The listener sits on the row selection model, so only row changes reach it, and
                // an empty selection reports null.
                ListSelectionModel rowModel = (ListSelectionModel)event.getSource();
                if(rowModel.isSelectionEmpty())
                {
                    visit(null);
                } else
                {
                    int anchorRow = rowModel.getAnchorSelectionIndex();
                    DataPoint dp = null;
                    if(anchorRow != -1)
                        dp = (DataPoint)getModel().getValueAt(anchorRow, 1);
                    visit(dp);
                }
            }

        });
        HeaderCellRenderer headerCellRenderer = new HeaderCellRenderer();
        super.getTableHeader().setDefaultRenderer(headerCellRenderer);
        TableColumnModel columnModel = super.getColumnModel();
        super.setIntercellSpacing(new Dimension(2, 2));
        // setIntercellSpacing also set the column margin to 2; resetting it leaves a 2-pixel gap
        // between rows and none between columns.
        columnModel.setColumnMargin(0);
        // These lookups must run before updateHeaders replaces the header values, because a column
        // without an explicit identifier is looked up by its header value. getColumnIndex throws
        // IllegalArgumentException for a name it cannot find.
        columnModel.getColumn(columnModel.getColumnIndex("radio.broadcast.on")).setPreferredWidth(20);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location")).setPreferredWidth(99);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.muf")).setPreferredWidth(45);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.region")).setPreferredWidth(99);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.country")).setPreferredWidth(99);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.longitude")).setPreferredWidth(54);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.latitude")).setPreferredWidth(54);
        columnModel.getColumn(columnModel.getColumnIndex("radio.location.zone")).setPreferredWidth(18);
        StyledCellRenderer standardRenderer = new StyledCellRenderer();
        setDefaultRenderer(String.class, standardRenderer);
        setDefaultRenderer(Integer.class, standardRenderer);
        setDefaultRenderer(ImageIcon.class, standardRenderer);
        setDefaultRenderer(Toggleable.class, new HtmlCellRenderer());
        updateHeaders();
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event)
            {
                // Any press, even on the highlighted cell, clears the highlight; selection
                // handling runs separately.
                clearFocusedCell();
            }
        });
    }

    public Visitor listener;
    public Preferences settings;
    /**
     * -1 in focusedRow means no highlighted cell, and focusedColumn holds a model column index.
     */
    public int focusedRow;
    public int focusedColumn;
}
