package unnamed;

import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/** Standard tool bar of the main frame. */
public class StandardToolBar extends AppToolBar
{


	private final MainWindow mainWindow;

	/**
	* Creates the standard tool bar of the given frame.
	* @param aFrame    application frame
	* @param titleKey  tool bar title key
	* @param helpKey   tool bar help key
	*/
	public StandardToolBar(final MainWindow mainWindow,MainFrame aFrame,String titleKey,String helpKey)
	{
		super(aFrame,titleKey,helpKey);
		this.mainWindow = mainWindow;
	}

  /**
  * Invoked when a Window is in the process of being closed.
  * @param e Window event
  */
  public void onWindowClosing(WindowEvent e)
  {
    // Closing the tool bar's window hides the tool bar through the main window instead of
    // disposing of anything here.
    mainWindow.setToolbarVisible(false, true);
  }
  
  /**
  * Registers the "recent" action on the root pane of the given container.
  */
  public void onAttached(RootPaneContainer rootContainer)
  {
    JRootPane rootPane = rootContainer.getRootPane();
    InputMap inputMap = rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = rootPane.getActionMap();
    // The root pane has the ancestor-of-focused-component condition, so Ctrl+Shift+O works from
    // any focused component in the window. Attaching to another container binds its root pane as
    // well.
    String key = "recent";
    inputMap.put( KeyStrokes.ctrlShiftO, key);
    actionMap.put( key, mainWindow.getRecentAction());
  }
  
}
