package unnamed;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Listens to the model of the tool button and applies the model state to the caption button.
*/   
public class OpenButtonModelListener implements ChangeListener
{
 
	private final MainWindow mainWindow;

	public OpenButtonModelListener(final MainWindow mainWindow) 
	{
		this.mainWindow = mainWindow;
  }
  
  /**
  * Updates the model of the caption button with the model state of the tool button.
  * @param e Ignored 
  */
  public void stateChanged(ChangeEvent e) 
  { 
    ButtonModel toolButtonModel = MainWindow.getOpenButton(mainWindow).getModel(); 
    ButtonModel captionButtonModel = MainWindow.getRecentButton(mainWindow).getModel();
    captionButtonModel.setArmed(toolButtonModel.isArmed());
    captionButtonModel.setPressed(toolButtonModel.isPressed());
    captionButtonModel.setSelected(toolButtonModel.isPressed());
  }
  
}
