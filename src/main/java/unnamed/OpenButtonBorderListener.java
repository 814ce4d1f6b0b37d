package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** 
* Listener for the hover state of a tool button.
* <p>
* This listener paints the border of the open button while the mouse is 
* hovering over the recent button.
* 
*/  
public class OpenButtonBorderListener extends MouseAdapter
{

	private final MainWindow mainWindow;
  /**
  * Creates a new instance of OpenButtonBorderListener.
  */
  public OpenButtonBorderListener(final MainWindow mainWindow)
  {
    super();
    this.mainWindow = mainWindow;
  }
  
  /**
  * Invoked when the mouse leaves the button.
  * @param e Mouse event.
  */
  public void mouseExited(MouseEvent e)
  {
    setHovered(e, false);
  }
  
  /**
  * Invoked when the mouse enters the button.
  * @param e Mouse event.
  */
  public void mouseEntered(MouseEvent e)
  {
    setHovered(e, true);
  }
  
  /**
  * Sets or removes the border.
  * @param e Mouse event.
  * @param painted <code>true</code> to paint the border, <code>false</code> 
  *          to remove the border.
  */
  public void setHovered(MouseEvent e, boolean painted)
  {
    MainWindow.getOpenButton(mainWindow).setBorderPainted(painted);
  }

}
