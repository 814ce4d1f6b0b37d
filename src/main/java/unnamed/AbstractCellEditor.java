package unnamed;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.EventListenerList;

public class AbstractCellEditor implements CellEditor
{
    public AbstractCellEditor() { }

    public Object getCellEditorValue()
    {
        return null;
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
        return false;
    }

    public boolean stopCellEditing()
    {
        return true;
    }

    public void cancelCellEditing() { }

    public void addCellEditorListener(CellEditorListener l) 
    {
        listenerList.add(cellEditorListenerClass == null ? (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
    }

    public void removeCellEditorListener(CellEditorListener l) 
    {
        listenerList.remove(cellEditorListenerClass == null ? (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
    }

    public EventListenerList listenerList = new EventListenerList();
    public static java.lang.Class cellEditorListenerClass;

    public static java.lang.Class classForName(java.lang.String x0) {
        try {
            return java.lang.Class.forName(x0);
        }
        catch(java.lang.ClassNotFoundException x1) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x1);
        }
    }

}
