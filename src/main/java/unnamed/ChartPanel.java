package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that hosts a single content component.
 */
public abstract class ChartPanel extends JPanel
{
	//~ Instance fields ...................................................................................................

	/** The content component. */
	public JComponent content;

	//~ Constructors ......................................................................................................

	/**
	 * Constructs a chart panel.
	 */
	public ChartPanel()
	{
		super(new BorderLayout());

		buildContent();
	}

	//~ Methods ...........................................................................................................

	/**
	 * Returns the content being displayed.
	 *
	 * @return the content being displayed.
	 */
	public JComponent getContent()
	{
		return content;
	}

	// Create the content element.

	public JComponent createContent()
	{
		return new TransparentButton();
	}

	// Build the content element.

	public void buildContent()
	{
		content = createContent();
		add(content, BorderLayout.CENTER);

		content.setAutoscrolls(false);
		setAutoscrolls(false);
	}

	// Change component states.

	public void setEnabled(boolean value)
	{
		this.setBackground((value) ? StyledPanel.textColor : StyledPanel.controlColor);
		super.setEnabled(value);
	}
}
