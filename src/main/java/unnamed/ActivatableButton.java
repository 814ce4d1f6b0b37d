package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public abstract class ActivatableButton extends LocalizedLabel {

  public ActivatableButton(String titleKey) {
    super(titleKey, null);
    setRequestFocusEnabled(true);
    setForeground(Color.blue);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        requestFocus();
        int modifiers = e.getModifiers();
        if (((modifiers & InputEvent.BUTTON1_MASK) != 0) && !e.isPopupTrigger()) {
          if (isActive() && isEnabled()) setPressed(true);
        }
      }
      public void mouseReleased(MouseEvent e) {
        if (isPressed()) {
          setPressed(false);
          fireAction();
        }
      }
      public void mouseExited(MouseEvent e) {
        setPressed(false);
      }
    });
    InputMap inputMap = this.getInputMap(WHEN_FOCUSED);
    ActionMap actionMap = this.getActionMap();
    KeyStroke spacePress = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
    KeyStroke enterPress = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    String pressKey = "activatePress";
    inputMap.put(spacePress, pressKey);
    inputMap.put(enterPress, pressKey);
    actionMap.put(pressKey, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        if (isActive() && ActivatableButton.this.isEnabled()) setPressed(true);
      }
    });
    KeyStroke spaceRelease = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true);
    KeyStroke enterRelease = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
    String releaseKey = "activateRelease";
    inputMap.put(spaceRelease, releaseKey);
    inputMap.put(enterRelease, releaseKey);
    actionMap.put(releaseKey, new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        if (isPressed()) {
          setPressed(false);
          fireAction();
        }
      }
    });
    addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        repaint();
      }
      public void focusLost(FocusEvent e) {
        repaint();
      }
    });
  }

  public final void setPressed(boolean pressed) {
    this.pressed = pressed;
    if (pressed) {
      setForeground(Color.red);
    } else if (isActive()) {
      setForeground(Color.blue);
    } else {
      setForeground(UIManager.getColor("Label.foreground"));
    }
    repaint();
  }

  public final boolean isPressed() {
    return pressed;
  }

  private boolean pressed = false;

  public abstract void fireAction();

  public final void setActive(boolean active) {
    this.active = active;
    setForeground(active ? Color.blue : UIManager.getColor("Label.foreground"));
    setCursor(active ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
  }

  public final boolean isActive() {
    return active;
  }

  private boolean active = true;

  public final void paint(Graphics g) {
    super.paint(g);
    if (isActive()) {
      Rectangle bounds = getBounds();
      g.setColor(getForeground());
      int y = bounds.height - 2;
      g.drawLine(0, y, bounds.width, y);
      if (hasFocus()) {
        g.setColor(Color.black);
        BasicGraphicsUtils.drawDashedRect(g, 0, 0, bounds.width, bounds.height);
      }
    }
  }

  public final boolean isFocusable() {
    return isActive() && isEnabled();
  }

}
