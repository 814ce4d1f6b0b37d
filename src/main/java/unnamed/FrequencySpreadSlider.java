package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

/**
 * The query tool bar's slider for the frequency spread: the kHz (0 to 50, in steps of 5)
 * by which each queried frequency range is widened on both sides.
 */
public class FrequencySpreadSlider extends JSlider
{
	public FrequencySpreadSlider()
	{
		super(0, 50, 0);
		setMajorTickSpacing(10);
		setMinorTickSpacing(5);
		setSnapToTicks(true);
		setPaintTicks(true);
		setFocusable(true);
		setPreferredSize(new Dimension(72, getPreferredSize().height));
		setMaximumSize(getPreferredSize());
	}
}
