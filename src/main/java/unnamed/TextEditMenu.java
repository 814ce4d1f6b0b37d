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


  private static Action undoAction;
  private static Action redoAction;
  private static Action cutAction;
  private static Action copyAction;
  private static Action pasteAction;
  private static Action deleteAction;
  private static Action selectAllAction;

  private static TextEditMenu instance;


  private static JTextField targetField = null;


  private static boolean visible = false;


	private TextEditMenu()
	{
  }
  
	private static void createActions()
	{
    undoAction = new LocalizedAction("edit.undo", "toolbarButtonGraphics/general/Undo16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        UndoManager um = (UndoManager) getTargetField().getClientProperty(
          "garvolia.undo.manager");
        um.undo();
        getTargetField().requestFocus();
      }
    };
    redoAction = new LocalizedAction("edit.redo", "toolbarButtonGraphics/general/Redo16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        UndoManager um = (UndoManager) getTargetField().getClientProperty(
          "garvolia.undo.manager");
        um.redo();
        getTargetField().requestFocus();
      }
    };
    cutAction = new LocalizedAction("edit.cut", "toolbarButtonGraphics/general/Cut16.gif")
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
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
      UndoManager um = (UndoManager) targetField.getClientProperty(
        "garvolia.undo.manager");
      undoAction.setEnabled(um != null && um.canUndo()
        && targetField.isEnabled() && targetField.isEditable());
      redoAction.setEnabled(um != null && um.canRedo()
        && targetField.isEnabled() && targetField.isEditable());
    }

    int caretPos = targetField.getSelectionStart();
    int markPos = targetField.getSelectionEnd();
    int clickPos = targetField.viewToModel(loc);
    boolean selected = targetField.getSelectedText() != null
      && caretPos <= clickPos && clickPos <= markPos;

    boolean clipHasText = false;
    if (targetField.isEnabled() && targetField.isEditable())
    {
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable contents = null;
      try
      {
        contents = cb.getContents(targetField);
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
    selectAllAction.setEnabled(targetField.isEnabled()
      && !"".equals(targetField.getText()) && !targetField.getText().equals(
      targetField.getSelectedText()));
  }

	private static void buildMenu()
	{
    final TextEditMenu tem = instance;

    JMenuItem undoItem = tem.add(new JMenuItem(undoAction));
    undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
    JMenuItem redoItem = tem.add(new JMenuItem(redoAction));
    redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));

    tem.addSeparator();

    JMenuItem cutItem = tem.add(new JMenuItem(cutAction));
    cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    JMenuItem copyItem = tem.add(new JMenuItem(copyAction));
    copyItem.setAccelerator(KeyStrokes.ctrlC);
    JMenuItem pasteItem = tem.add(new JMenuItem(pasteAction));
    pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    JMenuItem deleteItem = tem.add(new JMenuItem(deleteAction));
    deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    tem.addSeparator();

    JMenuItem selectAllItem = tem.add(new JMenuItem(selectAllAction));
    selectAllItem.setAccelerator(KeyStrokes.ctrlA);
  }

	public static final TextEditMenu getInstance()
	{
    if (instance == null)
    {
      instance = new TextEditMenu();
      createActions();
      buildMenu();
    }
    return instance;
  }

	public static void show(JTextField tf, Point loc)
	{
    setTargetField(tf);
    final TextEditMenu tem = getInstance();
    updateStates(loc);
    setMenuVisible(true);
    tem.addFocusListener(new PopupFocusListener(tem, tf));
    PopupMenus.showMenuOnScreen(tf, tem, loc.x, loc.y);
    setMenuVisible(false);
  }

  private static void setTargetField(JTextField tf)
  {
    targetField = tf;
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
