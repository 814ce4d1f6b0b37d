package unnamed;

import java.awt.Graphics;

import javax.swing.JFrame;

/**
 * Holds a shared scratch graphics object, taken from a hidden frame.
 */
public final class ScratchGraphics {

  private static Graphics graphics;
  private static JFrame frame;



  //========================================= CONSTRUCTORS ===============================================


  /**
   * This is a utility class.
   */
  private ScratchGraphics() {
    super();
  }



  //========================================= METHODS ====================================================


  /**
   * Returns the scratch graphics instance, creating it on first use.
   *
   * @return Returns the scratch graphics instance.
   */
  public static final Graphics getGraphics() {
    if (graphics == null) {
      frame = new JFrame();
      frame.addNotify();
      graphics = frame.getGraphics();
    }
    return graphics;
  }
}
