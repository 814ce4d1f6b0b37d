/*
 * Paints a DayMask as bars through BarGraphRenderer into a fixed 43 by 14 pixel Swing icon,
 * passing along its size setting. Equality and hash code use only the mask, so two icons with
 * different sizes compare equal. copy builds a new icon around the mask's own copy and carries the
 * size over.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public final class DayMaskIcon implements Icon, Copyable {
	public DayMaskIcon(DayMask mask) {
		setDayMask(mask);
	}

	public final void setDayMask(DayMask mask) {
		dayMask = mask;
	}

	public final DayMask getDayMask() {
		return dayMask;
	}

	/************************************************************************
	 * copy
	 ************************************************************************/
	public final Object copy() {
		DayMask maskCopy = (DayMask) dayMask.copy();
		DayMaskIcon icon = new DayMaskIcon(maskCopy);
		icon.setSize(size);
		return icon;
	}

	/************************************************************************
	 * equals
	 ************************************************************************/
	public final boolean equals(Object object) {
		boolean equals;
		if (object instanceof DayMaskIcon) {
			DayMaskIcon icon = (DayMaskIcon)object;
			equals = dayMask.equals(icon.dayMask);
		} else {
			equals = false;
		}
		return equals;
	}


	/************************************************************************
	 * hashCode
	 ************************************************************************/
	public final int hashCode() {
		return dayMask.hashCode();
	}

	public final int getIconHeight() {
		return 14;
	}

	public final int getIconWidth() {
		return 43;
	}

	public final void paintIcon(Component component, Graphics graphics, int x, int y) {
		BarGraphRenderer.paintBars((Graphics2D)graphics, getDayMask(), getSize());
	}

	public final void setSize(int newSize) {
		size = newSize;
	}

	public final int getSize() {
		return size;
	}

	/**
	 * Handed to BarGraphRenderer on every paint but ignored by equals and hashCode; it stays 0
	 * until setSize is called.
	 */
	private int size;
	private DayMask dayMask;
}
