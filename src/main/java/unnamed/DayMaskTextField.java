package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.PlainDocument;

/**
 * A text control capable of displaying and collecting days of week in a compact form.
 * Its mainstream event delivery and handling mechanism are the same as JTextFields.
 */
public class DayMaskTextField extends JTextField {

  private DayMask dayMask;
  private int selected;
  private int anchor;
  private HistoryComboBox popup;

  {
    // Runs before the constructor body.
    this.anchor = -1;
  }



  /**
   * Constructs the field holding a copy of the full day mask.
   */
  public DayMaskTextField() {
    super();
    // A copy, so toggles never change the shared ALL_DAYS constant.
    dayMask = (DayMask) DayMask.ALL_DAYS.copy();
    installKeyBindings();
    configureField();
  }


  /**
   * Sets the displayed and collected day mask.
   *
   * @param dayMask The day mask to set.
   */
  public void setDayMask(DayMask dayMask) {
    // The given mask is stored as is, and toggles call remove and addDayNumber on that same
    // object.
    if (!this.dayMask.equals(dayMask)) {
      this.dayMask = dayMask;
      repaint();
    }
  }


  private DayMask getValue() {
    return dayMask;
  }


  /**
   * Selects the day of week at the given index for keyboard or mouse use.
   */
  public void setSelected(int selected) {
    if (this.selected != selected) {
      this.selected = selected;
      repaint();
    }
  }


  /**
   * Supplies the day selected for keyboard or mouse use.
   */
  public int getSelected() {
    return selected;
  }


  /**
   * Sets the anchor, and selects it if nothing is selected.
   */
  public void setAnchor(int anchor) {
    this.anchor = anchor;
    if (getSelected() == -1) {
      setSelected(anchor);
    }
    repaint();
  }


  /**
   * Returns the anchor.
   */
  public int getAnchor() {
    return anchor;
  }


  //--------------------------------------------------------------------------

  /**
   * Installs the mouse listener and key bindings for this class.
   * The standard JTextComponent event handlers are left untouched.
   */
  private final void installKeyBindings() {

    // Listen for mouse input so the user can select and toggle days.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent event) {
        selectAtMouse(event);
      }
    });

    // Install key bindings on appropriate keys.
    InputMap inputMap = getInputMap();
    ActionMap actionMap = getActionMap();
    AbstractAction leftAction = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        stepBack();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "left");
    actionMap.put("left", leftAction);
    AbstractAction rightAction = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        stepForward();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "right");
    actionMap.put("right", rightAction);
    AbstractAction moveHome = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        moveHome();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "home");
    actionMap.put("home", moveHome);
    AbstractAction moveEnd = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        moveEnd();
      }
    };
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "end");
    actionMap.put("end", moveEnd);
    AbstractAction toggle = new AbstractAction() {
      public void actionPerformed(ActionEvent event) {
        toggleAtCursor();
      }
    };
    inputMap.put(KeyStrokes.space, "space");
    actionMap.put("space", toggle);
  }


  /**
   * Selects the slot under the mouse and toggles it if the click hit the bars.
   *
   * @param event Supplies the mouse event to act upon.
   */
  private final void selectAtMouse(MouseEvent event) {
    // Bars are 6 pixels wide and start 2 pixels in. Example: x = 14 gives (14 - 2) / 6 + 1 = slot
    // 3. Only a press with y from 5 to 12 also toggles the day.
    setSelected(BarGraphRenderer.bitSlot((event.getX() - 2) / 6 + 1, getAnchor()));
    int y = event.getY();
    if (5 <= y && y <= 12) {
      toggleAtCursor();
    }
  }


  /**
   * Moves the selected slot on the bar graph left, if possible.
   */
  private final void stepBack() {
    int selected = getSelected();
    // Movement stops at slot 1. Day numbers wrap from Sunday to Saturday because slot order
    // depends on the anchor.
    if (BarGraphRenderer.slotOfDay(selected, getAnchor()) != 1) {
      int newpos;
      if (selected == Calendar.SUNDAY) {
        newpos = Calendar.SATURDAY;
      } else {
        newpos = selected - 1;
      }
      setSelected(newpos);
    }
  }


  /**
   * Moves the selected slot on the bar graph right, if possible.
   */
  private final void stepForward() {
    int selected = getSelected();
    // Movement stops at slot 7. Day numbers wrap from Saturday to Sunday.
    if (BarGraphRenderer.slotOfDay(selected, getAnchor()) != 7) {
      int newpos;
      if (selected == Calendar.SATURDAY) {
        newpos = Calendar.SUNDAY;
      } else {
        newpos = selected + 1;
      }
      setSelected(newpos);
    }
  }


  /**
   * Move to the first day of week.
   */
  private final void moveHome() {
    setSelected(BarGraphRenderer.bitSlot(1, getAnchor()));
  }


  /**
   * Move to the last day of week.
   */
  private final void moveEnd() {
    setSelected(BarGraphRenderer.bitSlot(7, getAnchor()));
  }


  /**
   * Toggles state of the bit at the current cursor position.
   */
  private final void toggleAtCursor() {
    int selected = getSelected();
    DayMask value = getValue();
    // Turns the selected day off if set, otherwise on, then repaints.
    if (value.contains(selected)) {
      dayMask.remove(selected);
    } else {
      dayMask.addDayNumber(selected);
    }
    repaint();
  }


  /**
   * Hides the caret, ignores typed text and uses the default cursor.
   */
  private final void configureField() {
    // The caret is invisible and typed text is dropped, so the field stays empty and shows only
    // the bars.
    setCaretColor(Palette.transparent);
    setDocument(new PlainDocument() {
      public void insertString(int offset, String text, AttributeSet attr) {}
    });
    setCursor(Cursor.getDefaultCursor());
  }


  /**
   * Paints the day bars inside the border, and a box around the selected day when focused.
   */
  public void paint(Graphics graphics) {
    super.paint(graphics);
    Rectangle bounds = getBounds();
    Insets insets = getBorder().getBorderInsets(this);
    Shape oldClip = graphics.getClip();
    // The clip is the area inside the border, widened one pixel to the left to match the translate
    // below.
    Rectangle newClip = new Rectangle(insets.left - 1, insets.top,
            bounds.width - insets.left - insets.right + 1,
            bounds.height - insets.top - insets.bottom);
    graphics.setClip(newClip);
    graphics.translate(1, 1);
    BarGraphRenderer.paintBars((Graphics2D) graphics, dayMask, getAnchor());
    if (hasFocus()) {
      int slot = BarGraphRenderer.slotOfDay(getSelected(), getAnchor());
      // Example: slot 3 gives a box at x 12, 6 wide and 11 high, matching the 6-pixel bars.
      Rectangle bar = new Rectangle((slot - 1) * 6, 2, 6, 11);
      graphics.setColor(TableColors.focusBorderColor);
      graphics.drawRect(bar.x, bar.y, bar.width, bar.height);
    }
    // Undone before the clip is restored, so later painting sees the original graphics state.
    graphics.translate(-1, -1);
    graphics.setClip(oldClip);
  }


  /**
   * Sets the popup for keyboard actions.
   */
  public void setPopup(HistoryComboBox popup) {
    this.popup = popup;
  }


  /**
   * Passes the popup's visibility to the combo box before and after the key is handled,
   * and lets the combo box's key handler see the event.
   */
  public void processKeyEvent(KeyEvent event) {
    // setPopup must have been called before any key event arrives. Visibility is passed again
    // afterwards because the key may open or close the popup.
    popup.setEditing(popup.isPopupVisible());
    super.processKeyEvent(event);
    HistoryComboBox.keyHandler.dispatch(event);
    popup.setEditing(popup.isPopupVisible());
  }
}
