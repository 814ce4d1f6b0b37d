/*
 * A minimal CellEditor base: editing is allowed for any event, the cell is never selected,
 * stopping always succeeds and the value is null. Only listener registration does real work.
 */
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
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) 
    {
        listenerList.remove(CellEditorListener.class, l);
    }

    /**
     * Both add and remove key their entries by CellEditorListener.class in this per-instance list.
     */
    public EventListenerList listenerList = new EventListenerList();

}
