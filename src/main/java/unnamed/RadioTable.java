package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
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

    public boolean accepts(int i)
    {
        return true;
    }

    public void refresh()
    {
        repaint();
    }

    public String getToolTipText()
    {
        int i = getSelectionModel().getAnchorSelectionIndex();
        String tip = null;
        if(i != -1)
        {
            ((RadioStationTableModel)getModel()).rebuildRows();
            DataPoint dp = (DataPoint)getModel().getValueAt(i, 1);
            if(dp != null)
                tip = TooltipHtml.describeLocation(dp);
        }
        return tip;
    }

    public String getToolTipText(MouseEvent mouseevent)
    {
        String s = super.getToolTipText(mouseevent);
        if(s != null && s.equals(getToolTipText()))
            return null;
        else
            return s;
    }

    public void loadColumnLayout(Preferences preferences, boolean flag)
    {
        settings = preferences;
        if(flag)
        {
            TableColumnModel tablecolumnmodel = getColumnModel();
            for(int i = 0; i < getColumnCount(); i++)
            {
                int j = preferences.getInt((new StringBuffer()).append("muf.table.column.").append(i).append(".modelix").toString(), -1);
                if(j != -1)
                {
                    tablecolumnmodel.moveColumn(convertColumnIndexToView(j), i);
                    TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
                    int k = preferences.getInt((new StringBuffer()).append("muf.table.column.").append(i).append(".width").toString(), -1);
                    if(k != -1)
                        tablecolumn.setPreferredWidth(k);
                }
            }

        }
    }

    public void saveColumnLayout(Preferences preferences)
    {
        TableColumnModel tablecolumnmodel = getColumnModel();
        for(int i = 0; i < getColumnCount(); i++)
        {
            int j = convertColumnIndexToModel(i);
            int k = tablecolumnmodel.getColumn(i).getWidth();
            preferences.putInt((new StringBuffer()).append("muf.table.column.").append(i).append(".modelix").toString(), j);
            preferences.putInt((new StringBuffer()).append("muf.table.column.").append(i).append(".width").toString(), k);
        }

    }

    public void changeLocale(Locale locale, Locale locale1)
    {
        updateHeaders();
    }

    public final void updateHeaders()
    {
        TableColumnModel tablecolumnmodel = getColumnModel();
        for(int i = 0; i < getColumnCount(); i++)
            tablecolumnmodel.getColumn(i).setHeaderValue(LocalizedText.stripMnemonic(getColumnName(i).toString()));

        getTableHeader().repaint();
    }

    public void clearSelectedCell()
    {
        if(hasNoSelection())
            return;
        Rectangle rectangle = getCellRect(getSelectedCellRow(), getSelectedCellColumn(), false);
        selectedRow = -1;
        selectedColumn = -1;
        repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public int getSelectedCellRow()
    {
        return selectedRow;
    }

    public void setSelectedCellRow(int i)
    {
        selectedRow = i;
    }

    public int getSelectedCellColumn()
    {
        return convertColumnIndexToView(selectedColumn);
    }

    public void setSelectedCellColumn(int i)
    {
        selectedColumn = convertColumnIndexToModel(i);
    }

    public boolean hasNoSelection()
    {
        return selectedRow == -1;
    }

    public boolean isHighlighted(int i, int j)
    {
        return getSelectedCellRow() == i && getSelectedCellColumn() == j;
    }

    public void moveSelection(int i, int j)
    {
        Rectangle rectangle = getCellRect(getSelectedCellRow(), getSelectedCellColumn(), false);
        setSelectedCellRow(i);
        setSelectedCellColumn(j);
        Rectangle rectangle1 = getCellRect(getSelectedCellRow(), j, false);
        repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        repaint(rectangle1.x, rectangle1.y, rectangle1.width, rectangle1.height);
    }

    public static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }

    public RadioTable()
    {
        selectedRow = -1;
        selectedColumn = -1;
        LocaleListenerRegistry.getInstance().register(this);
        AbstractAction abstractaction = new AbstractAction() {

            public void actionPerformed(ActionEvent actionevent)
            {
            }

        };
        InputMap inputmap = getInputMap(0);
        ActionMap actionmap = getActionMap();
        if(inputmap != null && actionmap != null)
        {
            inputmap.put(KeyStrokes.ctrlF1, "postTip2");
            actionmap.put("postTip2", abstractaction);
        }
        ToolTipManager.sharedInstance().registerComponent(this);
        setModel(new RadioStationTableModel());
        setAutoResizeMode(0);
        super.setColumnSelectionAllowed(true);
        super.setCellSelectionEnabled(true);
        super.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                if(listselectionevent.getValueIsAdjusting())
                    return;
                ListSelectionModel listselectionmodel = (ListSelectionModel)listselectionevent.getSource();
                if(listselectionmodel.isSelectionEmpty())
                {
                    visit(null);
                } else
                {
                    int i = listselectionmodel.getAnchorSelectionIndex();
                    DataPoint dp = null;
                    if(i != -1)
                        dp = (DataPoint)getModel().getValueAt(i, 1);
                    visit(((ParentedNode) (dp)));
                }
            }

        });
        HeaderCellRenderer headercellrenderer = new HeaderCellRenderer();
        super.getTableHeader().setDefaultRenderer(headercellrenderer);
        TableColumnModel tablecolumnmodel = super.getColumnModel();
        super.setIntercellSpacing(new Dimension(2, 2));
        tablecolumnmodel.setColumnMargin(0);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.broadcast.on")).setPreferredWidth(20);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location")).setPreferredWidth(0x63);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.muf")).setPreferredWidth(45);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.region")).setPreferredWidth(0x63);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.country")).setPreferredWidth(0x63);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.longitude")).setPreferredWidth(54);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.latitude")).setPreferredWidth(54);
        tablecolumnmodel.getColumn(tablecolumnmodel.getColumnIndex("radio.location.zone")).setPreferredWidth(18);
        StyledCellRenderer styledcellrenderer = new StyledCellRenderer();
        setDefaultRenderer(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), styledcellrenderer);
        setDefaultRenderer(class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = classForName("java.lang.Integer")), styledcellrenderer);
        setDefaultRenderer(class$javax$swing$ImageIcon != null ? class$javax$swing$ImageIcon : (class$javax$swing$ImageIcon = classForName("javax.swing.ImageIcon")), styledcellrenderer);
        setDefaultRenderer(class$dZ != null ? class$dZ : (class$dZ = classForName("unnamed.Toggleable")), new HtmlCellRenderer());
        updateHeaders();
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent)
            {
                clearSelectedCell();
            }
        });
    }

    public Visitor listener;
    public Preferences settings;
    public int selectedRow;
    public int selectedColumn;
    public static Class class$java$lang$String;
    public static Class class$java$lang$Integer;
    public static Class class$javax$swing$ImageIcon;
    public static Class class$dZ;
}
