package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class EventConsumer implements MouseListener, KeyListener, MouseMotionListener, MouseWheelListener {
  public static void install(Component component) {
    EventConsumer consumer = new EventConsumer();
    component.addMouseListener(consumer);
    component.addMouseMotionListener(consumer);
    component.addMouseWheelListener(consumer);
    component.addKeyListener(consumer);
  }

  public void keyPressed(KeyEvent e) {
    this.consume(e);
  }

  public void keyReleased(KeyEvent e) {
    this.consume(e);
  }

  public void keyTyped(KeyEvent e) {
    this.consume(e);
  }

  public void mouseExited(MouseEvent e) {
    this.consume(e);
  }

  public void mouseReleased(MouseEvent e) {
    this.consume(e);
  }

  public void mousePressed(MouseEvent e) {
    SoundUtil.beep();
    this.consume(e);
  }

  public void mouseClicked(MouseEvent e) {
    SoundUtil.beep();
    this.consume(e);
  }

  public void mouseEntered(MouseEvent e) {
    this.consume(e);
  }

  public void mouseMoved(MouseEvent e) {
    this.consume(e);
  }

  public void mouseDragged(MouseEvent e) {
    this.consume(e);
  }

  public void mouseWheelMoved(MouseWheelEvent mwe) {
    this.consume(mwe);
  }

  private void consume(InputEvent e) {
    e.consume();
  }

}
