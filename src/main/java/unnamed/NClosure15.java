package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

/**
* Toggles the program level.
*/
public class NClosure15 extends LocalizedAction
{

	private final MainWindow mainWindow;

	public NClosure15(final MainWindow mainWindow,String s,String s1)
	{
		super(s,s1);
		this.mainWindow = mainWindow;
	}

	public void actionPerformed(final ActionEvent e)
	{
		mainWindow.setProgramLevel(((JToggleButton)e.getSource()).isSelected());
	}

}
