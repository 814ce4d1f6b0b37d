package unnamed;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Listens to the model of the open button and applies the model state to the recent button.
*/   
public class OpenButtonModelListener implements ChangeListener
{
 
	private final MainWindow mainWindow;

	public OpenButtonModelListener(final MainWindow mainWindow) 
	{
		this.mainWindow = mainWindow;
  }
  
  /**
  * Updates the model of the recent button with the model state of the open button.
  * @param e Ignored 
  */
  public void stateChanged(ChangeEvent e) 
  { 
    ButtonModel openButtonModel = MainWindow.getOpenButton(mainWindow).getModel(); 
    ButtonModel recentButtonModel = MainWindow.getRecentButton(mainWindow).getModel();
    recentButtonModel.setArmed(openButtonModel.isArmed());
    recentButtonModel.setPressed(openButtonModel.isPressed());
    recentButtonModel.setSelected(openButtonModel.isPressed());
  }
  
}
