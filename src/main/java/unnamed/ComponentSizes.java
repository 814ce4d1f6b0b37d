/*
 * Static helpers that clear, fix or copy a Swing component's minimum, maximum and preferred sizes
 * as one group.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;

public final class ComponentSizes
{
	private ComponentSizes()
	{
	}

	public static void resetSize(final JComponent component)
	{
		// Passing null makes each getter fall back to the size computed by the component's UI or
		// layout.
		component.setMinimumSize(null);
		component.setMaximumSize(null);
		component.setPreferredSize(null);
	}

	public static void setFixedSize(
		final JComponent component,
		final Dimension size)
	{
		component.setPreferredSize(size);
		component.setMinimumSize(size);
		// With all three hints equal, layouts that respect them keep the component at exactly this
		// size.
		component.setMaximumSize(size);
	}

	public static void copySize(
		final JComponent source,
		final JComponent target)
	{
		// The getters may return computed sizes, so the target gets them set explicitly, fixed at
		// the source's current values.
		target.setMinimumSize(source.getMinimumSize());
		target.setMaximumSize(source.getMaximumSize());
		target.setPreferredSize(source.getPreferredSize());
	}
}
