package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
* Panel that stacks a first component (by default a tool bar filler)
* above a content component.
* <p>
* If a tool bar filler is used, the panel listens to orientation
* changes of the tool bar and updates its fixed size accordingly.
* 
*/
public final class LabeledToolBarField extends JPanel implements PropertyChangeListener
{

	/** The enclosed tool bar. */
	private final JToolBar toolBar;

	/** The first component, placed above the content. */
	private final JComponent firstComponent;

	/** The content component (used for computing the preferred size). */
	private final JComponent content;

	private final MainWindow mainWindow;

	/**
	* Creates a new instance.
	* @param aToolBar Tool bar
	* @param aFirstComponent First component, or <code>null</code> to use a tool bar filler
	* @param aContent Content component
	*/
	public LabeledToolBarField(final MainWindow mainWindow,JToolBar aToolBar,JComponent aFirstComponent,JComponent aContent)
	{
		super();
		this.mainWindow = mainWindow;
		toolBar = aToolBar;
		// A null first component means a filler bound to this tool bar is created here.
		if (aFirstComponent == null)
		{
			firstComponent = new ToolBarFiller(mainWindow, aToolBar);
		}
		else
		{
			firstComponent = aFirstComponent;
		}
		content = aContent;

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		setOpaque(true);

		add(firstComponent);
		// listen for property changes only if the filler is used
		if (firstComponent instanceof ToolBarFiller)
		{
			toolBar.addPropertyChangeListener(this);
		}
		else
		{
			// A one-pixel strut separates a caller-supplied first component from the content.
			add(Box.createVerticalStrut(1));
		}
		// Left alignment keeps the content flush with the first component in the vertical box.
		content.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		add(content);

		// get initial preferred size
		updatePreferredSize();
	}

	/**
	* Invoked when a <code>PropertyChangeEvent</code> is fired for
	* tool bar property changes.
	* Updates the size when the orientation has changed.
	* @param e Property change event
	*/
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("orientation".equals(e.getPropertyName()))
		{
			updatePreferredSize();
		}
	}

	/**
	* Updates the size of this panel.
	*/
	private void updatePreferredSize()
	{
		Dimension size;
		// With the filler and a vertical tool bar, the panel takes the content's own preferred
		// size. Otherwise it has the content's width and a fixed height of 34.
		if ((firstComponent instanceof ToolBarFiller) &&
			(toolBar.getOrientation() != SwingConstants.HORIZONTAL))
		{
			size = content.getPreferredSize();
		}
		else
		{
			// fixed height, content width
			size = new Dimension(content.getPreferredSize().width, 34);
		}
		ComponentSizes.setFixedSize(this, size);
	}

}
