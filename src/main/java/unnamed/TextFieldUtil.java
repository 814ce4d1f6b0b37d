/*
 * Adds a popup edit menu, drag support and, for editable fields, Ctrl+Z and Ctrl+Y undo and redo
 * to Swing text fields, including the fields inside spinner and combo box editors. addUndoRedo
 * stores its UndoManager as a client property on the field, and the clearUndoHistory methods read
 * it back from there. Clearing therefore works only on fields that went through addUndoRedo.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public final class TextFieldUtil {
  
  private TextFieldUtil() {
  }


  public static void installEnhancements(JTextField textField) {
    addPopupMenu(textField);
    
    // Enabled and editable are checked only at install time, so a field made editable later gets
    // no undo support from this call.
    if (textField.isEnabled() && textField.isEditable()) {
      addUndoRedo(textField);
    }
    
    DragEnabler.enableDrag(textField);
  }

  
  public static void installSpinnerEnhancements(JSpinner spinner) {
    installEnhancements(getEditorTextField(spinner));
  }

  
  public static JTextField getEditorTextField(JSpinner spinner) {
    // The cast throws ClassCastException if the spinner's editor is not a JSpinner.DefaultEditor.
    JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) spinner.getEditor();
    
    return(spinnerEditor.getTextField());
  }
  

  public static void addUndoRedo(JTextField textField) {
    final UndoManager undoManager = new UndoManager();
    
    //
    // Subscribe for undoable edits
    //
    
    textField.getDocument().addUndoableEditListener(new UndoableEditListener() {
      public void undoableEditHappened(UndoableEditEvent e) {
        // The listener is attached to the document the field has now, and the anonymous classes
        // capture undoManager, so each field keeps its own history.
        undoManager.addEdit(e.getEdit());
      }
    });

    // Stored so that clearUndoHistory can find this manager later from the field alone.
    textField.putClientProperty("garvolia.undo.manager", undoManager);
    
    //
    // Add actions for special keys
    //
    
    Action undoAction = new AbstractAction("undo", null) {
      public void actionPerformed(ActionEvent e) {
        if (undoManager.canUndo()) {
          undoManager.undo();
        } else {
          // Pressing undo with nothing left to undo beeps instead of doing nothing.
          SoundUtil.beep();
        }
      }
    };

    textField.putClientProperty("garvolia.undo", undoAction);

    Action redoAction = new AbstractAction("redo", null) {
      public void actionPerformed(ActionEvent e) {
        if (undoManager.canRedo()) {
          undoManager.redo();
        } else {
          SoundUtil.beep();
        }
      }
    };
    
    textField.putClientProperty("garvolia.redo", redoAction);

    //
    // Add keyboard bindings
    //
    
    InputMap inputMap = textField.getInputMap(JComponent.WHEN_FOCUSED);
    // Keystrokes map to action names here, and the ActionMap below maps those names to the
    // actions; a key fires only when both entries exist.
    inputMap.put(KeyStrokes.ctrlZ, "undo");
    inputMap.put(KeyStrokes.ctrlY, "redo");

    ActionMap actionMap = textField.getActionMap();
    
    //
    // Add action bindings
    //
    
    actionMap.put("undo", undoAction);
    actionMap.put("redo", redoAction);
  }
  

  public static void addPopupMenu(JTextField textField) {
    final JTextField target = textField;
    
    Action postMenuAction = new AbstractAction("postMenu", null) {
      public void actionPerformed(ActionEvent e) {
        // Shift+F10 has no mouse position, so the menu is placed at the field's bottom-right
        // corner.
        TextEditMenu.show(target, new Point(target.getWidth(), target.getHeight()));
      }
    };
    
    textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStrokes.shiftF10, "postMenu");
    textField.getActionMap().put("postMenu", postMenuAction);
    
    textField.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // The trigger is checked on both press and release because platforms differ in which mouse
        // event reports isPopupTrigger.
        handlePopup(e);
      }
      
      public void mouseReleased(MouseEvent e) {
        handlePopup(e);
      }
      
      public void handlePopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
          e.consume();
          TextEditMenu.show(target, e.getPoint());
        }
      }
    });
  }

  
  public static void clearSpinnerUndoHistory(JSpinner spinner) {
    clearUndoHistory(getEditorTextField(spinner));
  }


  public static void clearComboBoxUndoHistory(JComboBox comboBox) {
    ComboBoxEditor comboBoxEditor = comboBox.getEditor();
    Component editorComponent = comboBoxEditor.getEditorComponent();
    // Editors whose component is not a JTextField are ignored.
    if (editorComponent instanceof JTextField) {
      clearUndoHistory((JTextField) editorComponent);
    }
  }
  

  public static void clearUndoHistory(JTextField textField) {
    UndoManager undoManager = (UndoManager) textField.getClientProperty("garvolia.undo.manager");
    if (undoManager != null) {
      // Fields without a stored manager are ignored. Otherwise all recorded edits are dropped, so
      // undo beeps until a new edit arrives.
      undoManager.discardAllEdits();
    }
  }

}
