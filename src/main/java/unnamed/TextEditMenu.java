/*
 * Provides one shared popup menu of undo, redo, cut, copy, paste, delete and select-all commands
 * for text fields. All state is static. getInstance builds the menu and its actions once. show
 * records the target field, enables or disables each action for that field and the clicked point,
 * then displays the menu. Every action reads the target field when it runs, so it acts on the
 * field the menu was last shown for, and then returns focus to that field.
 */
package unnamed;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public final class TextEditMenu extends JPopupMenu
{


  /**
   * Created once by createActions and shared by the single menu; updateStates recomputes their
   * enabled flags on every show.
   */
  private static Action undoAction;
  private static Action redoAction;
  private static Action cutAction;
  private static Action copyAction;
  private static Action pasteAction;
  private static Action deleteAction;
  private static Action selectAllAction;

  private static TextEditMenu instance;


  /**
   * Null until the first show sets it; updateStates and every action read it.
   */
  private static JTextField targetField = null;


  private static boolean visible = false;


	private TextEditMenu()
	{
  }
  
	private static void createActions()
	{
    // Undo and redo read the field's undo manager from a client property. updateStates disables
    // both when that property is null, so from the menu they run only when a manager exists.
    undoAction = new LocalizedAction("edit.undo", "toolbarButtonGraphics/general/Undo16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        UndoManager undoManager = (UndoManager) getTargetField().getClientProperty(
          "garvolia.undo.manager");
        undoManager.undo();
        getTargetField().requestFocus();
      }
    };
    redoAction = new LocalizedAction("edit.redo", "toolbarButtonGraphics/general/Redo16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        UndoManager undoManager = (UndoManager) getTargetField().getClientProperty(
          "garvolia.undo.manager");
        undoManager.redo();
        getTargetField().requestFocus();
      }
    };
    cutAction = new LocalizedAction("edit.cut", "toolbarButtonGraphics/general/Cut16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          // IllegalStateException, thrown when the system clipboard is unavailable, is ignored so
          // focus still returns to the field.
          getTargetField().cut();
        }
        catch (IllegalStateException ise)
        {}
        getTargetField().requestFocus();
      }
    };
    copyAction = new LocalizedAction("edit.copy", Icons.copyIcon)
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          getTargetField().copy();
        }
        catch (IllegalStateException ise)
        {}
        getTargetField().requestFocus();
      }
    };
    pasteAction = new LocalizedAction("edit.paste", "toolbarButtonGraphics/general/Paste16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          getTargetField().paste();
        }
        catch (IllegalStateException ise)
        {}
        getTargetField().requestFocus();
      }
    };
    deleteAction = new LocalizedAction("edit.delete", "toolbarButtonGraphics/general/Delete16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        // Replacing the selection with an empty string removes the selected text.
        getTargetField().replaceSelection("");
        getTargetField().requestFocus();
      }
    };
    selectAllAction = new LocalizedAction("edit.select.all", Icons.emptyIcon)
    {
      public void actionPerformed(ActionEvent ae)
      {
        getTargetField().selectAll();
        getTargetField().requestFocus();
      }
    };
  }

	private static void updateStates(Point loc)
	{
    {
      UndoManager undoManager = (UndoManager) targetField.getClientProperty(
        "garvolia.undo.manager");
      // Undo and redo need a manager with something to undo or redo, and a field that is both
      // enabled and editable.
      undoAction.setEnabled(undoManager != null && undoManager.canUndo()
        && targetField.isEnabled() && targetField.isEditable());
      redoAction.setEnabled(undoManager != null && undoManager.canRedo()
        && targetField.isEnabled() && targetField.isEditable());
    }

    int caretPos = targetField.getSelectionStart();
    int markPos = targetField.getSelectionEnd();
    // The clicked point becomes a character offset, and selected is true only when text is
    // selected and the click lies inside it. With a selection of 3..8, a click at 5 counts and a
    // click at 10 does not, which disables cut, copy and delete.
    int clickPos = targetField.viewToModel(loc);
    boolean selected = targetField.getSelectedText() != null
      && caretPos <= clickPos && clickPos <= markPos;

    boolean clipHasText = false;
    // The clipboard is checked only when the field can accept a paste; otherwise clipHasText stays
    // false and paste is disabled.
    if (targetField.isEnabled() && targetField.isEditable())
    {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents = null;
      try
      {
        // An unavailable clipboard leaves contents null, so paste stays disabled.
        contents = clipboard.getContents(targetField);
      }
      catch (IllegalStateException ise)
      {}
      if (contents != null)
      {
        clipHasText = contents.isDataFlavorSupported(DataFlavor.stringFlavor);
      }
    }

    cutAction.setEnabled(selected && targetField.isEnabled()
      && targetField.isEditable());
    copyAction.setEnabled(selected && targetField.isEnabled());
    pasteAction.setEnabled(clipHasText && targetField.isEnabled()
      && targetField.isEditable());
    deleteAction.setEnabled(selected && targetField.isEnabled()
      && targetField.isEditable());
    // Select all is offered only when there is text that is not already wholly selected: with text
    // abc and all of abc selected, it is disabled.
    selectAllAction.setEnabled(targetField.isEnabled()
      && !"".equals(targetField.getText()) && !targetField.getText().equals(
      targetField.getSelectedText()));
  }

	private static void buildMenu()
	{
    // Uses both the instance and the actions, so it must run after getInstance has created them.
    final TextEditMenu menu = instance;

    JMenuItem undoItem = menu.add(new JMenuItem(undoAction));
    undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
    JMenuItem redoItem = menu.add(new JMenuItem(redoAction));
    redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));

    menu.addSeparator();

    JMenuItem cutItem = menu.add(new JMenuItem(cutAction));
    cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    JMenuItem copyItem = menu.add(new JMenuItem(copyAction));
    copyItem.setAccelerator(KeyStrokes.ctrlC);
    JMenuItem pasteItem = menu.add(new JMenuItem(pasteAction));
    pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    JMenuItem deleteItem = menu.add(new JMenuItem(deleteAction));
    deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    menu.addSeparator();

    JMenuItem selectAllItem = menu.add(new JMenuItem(selectAllAction));
    selectAllItem.setAccelerator(KeyStrokes.ctrlA);
  }

	public static final TextEditMenu getInstance()
	{
    if (instance == null)
    {
      instance = new TextEditMenu();
      // Order matters: the actions must exist before buildMenu wraps them in menu items.
      createActions();
      buildMenu();
    }
    return instance;
  }

	public static void show(JTextField field, Point loc)
	{
    // The target is set first because updateStates reads it. The clicked location is used both to
    // judge the selection and to place the menu.
    setTargetField(field);
    final TextEditMenu menu = getInstance();
    updateStates(loc);
    setMenuVisible(true);
    menu.addFocusListener(new PopupFocusListener(menu, field));
    PopupMenus.showMenuOnScreen(field, menu, loc.x, loc.y);
    setMenuVisible(false);
  }

  private static void setTargetField(JTextField field)
  {
    targetField = field;
  }

	private static void setMenuVisible(boolean visible)
	{
    TextEditMenu.visible = visible;
  }

	public static JTextField getTargetField()
	{
    return TextEditMenu.targetField;
  }
};
