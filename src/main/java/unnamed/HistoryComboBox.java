/*
 * Keeps an editable combo box whose list holds fixed items first, followed by up to 16 recent
 * entries shared among the boxes built with the same name. The constructor adds each box to a
 * RecentItemsRegistry group keyed by that name. saveToRegistry sends the editor's value to the
 * boxes in the group, and each one calls addToHistory, which inserts the value as the newest entry
 * right after the fixed items. The editor value is read and written only through an editor that is
 * a ValueHolder. loadState and saveState keep the editor text and the history under keys built
 * from the name.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

// Изменяемый выпадающий список, предоставляющий собой основу для сохранения недавних записей.
//
// <b>Note:</b> if the item editor should propagate changes to the item list,
// the editor must implement the {@link ValueHolder} interface.
public abstract class HistoryComboBox extends AbstractComboBox {

    public Component editorComponent;

    public HistoryComboBox(String name, String helpId, Vector items, Component editor) {
        super(name, helpId, items);
        setEditorComponent(editor);
        // set flag while the user holds a key in the editor
        editor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                HistoryComboBox.this.setClickOnly(true);
            }

            public void keyReleased(KeyEvent event) {
                HistoryComboBox.this.setClickOnly(false);
            }
        });
        // The Metal editor is only a wrapper here: it hands the combo box the component given to
        // the constructor instead of its own text field.
        setEditor(new MetalComboBoxEditor() {
            public Component getEditorComponent() {
                return HistoryComboBox.this.getEditorComponent();
            }
        });
        setEditable(true);
        // register in the shared group of combo boxes with this name
        RecentItemsRegistry.getInstance().getOrCreate(name).add(this);
        // The editor must be a JComponent, or this cast throws after the box has already joined
        // its group.
        ToolTipManager.sharedInstance().registerComponent((JComponent) editor);
    }

    public final void setEditorComponent(Component component) {
        editorComponent = component;
    }

    public final Component getEditorComponent() {
        return editorComponent;
    }

    public void setEditorValue(Object value) {
        if (getEditorComponent() instanceof ValueHolder) {
            ((ValueHolder) getEditorComponent()).setValue(value);
        }
    }

    public Object getEditorValue() {
        Object value = null;
        if (getEditorComponent() instanceof ValueHolder) {
            value = ((ValueHolder) getEditorComponent()).getValue();
        }
        return value;
    }

    public void handleEvent(AWTEvent event) {
        commitSelection(event);
    }

    public void commitSelection(AWTEvent event) {
        // While addToHistory rearranges the model, this return keeps selection changes from being
        // written back into the editor.
        if (isSuppressCommit()) {
            return;
        }
        setEditorValue(getSelectedItem());
    }

    public void saveToRegistry() {
        hidePopup();
        final Object item = getEditorValue();
        if (item != null) {
            RecentItemsRegistry.getInstance().getOrCreate(getName()).notifyListeners(new ItemAction() {
                private Object value = item;

                public final Object getValue() {
                    return value;
                }

                public final void accept(Object target) {
                    // put latest user text in list
                    ((HistoryComboBox) target).addToHistory(getValue());
                }
            });
        }
    }

    public boolean itemsEqual(Object o1, Object o2) {
        return o1.equals(o2);
    }

    public final void addToHistory(Object item) {
        boolean exists = false;
        // Only the fixed items are searched. A value equal to one of them is left alone, while a
        // value already in the history is removed below and reinserted as the newest entry.
        Iterator iterator = items.iterator();
        while (!exists && iterator.hasNext()) {
            if (itemsEqual(iterator.next(), item)) {
                exists = true;
            }
        }
        if (!exists) {
            // suppress commits while adjusting the model
            setSuppressCommit(true);
            // remove existing item
            removeItem(item);
            // insert new item
            int index = items.size();
            // Index items.size() is the first slot after the fixed items, so the newest entry sits
            // at the top of the history.
            insertItemAt(item, index);
            setSelectedIndex(index);
            // With 3 fixed items and 16 history entries the box holds 19; inserting a new value
            // makes 20, and trimHistory drops the last, oldest one.
            trimHistory();
            setSuppressCommit(false);
        }
    }

    public boolean suppressCommit = false;

    public void setSuppressCommit(boolean value) {
        suppressCommit = value;
    }

    public boolean isSuppressCommit() {
        return suppressCommit;
    }

    public abstract Object fromString(String string);

    // формат вывода
    public abstract String formatItem(Object item);

    // -- Служебные.
    public final void trimHistory() {
        // keep at most 16 history entries after the fixed items
        while (getItemCount() > items.size() + 16) {
            removeItemAt(getItemCount() - 1);
        }
    }

    // -- Состояние.
    public final void loadState(Preferences prefs, boolean load) {
        setPreferences(prefs, load);
        if (load) {
            String name = getName();
            setEditorValue(fromString(preferences.get("view.combobox." + name + ".text", null)));
            TextFieldUtil.clearComboBoxUndoHistory(this);
            // Slots 0 to 15 are read in order and appended with addItem. Missing keys, and values
            // for which fromString returns null, are skipped and leave no gaps.
            for (int i = 0; i < 16; i++) {
                String item = preferences.get("view.combobox." + name + ".items." + i, null);
                if (item != null) {
                    Object object = fromString(item);
                    if (object != null) {
                        addItem(object);
                    }
                }
            }
        }
    }

    public final void saveState(Preferences prefs) {
        String name = getName();
        String value = formatItem(getEditorValue());
        prefs.put("view.combobox." + name + ".text", value);
        // Writes history entries only, starting after the fixed items: with 3 fixed items and 5
        // history entries, keys items.0 to items.4 receive entries 3 to 7.
        for (int i = 0; i + items.size() < getItemCount() && i < 16; i++) {
            value = formatItem(getItemAt(items.size() + i));
            prefs.put("view.combobox." + name + ".items." + i, value);
        }
    }
}
