/*
 * Compares print page setups by value: two formats match when they are the same object or have the
 * same orientation and exactly equal paper size and imageable area.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public final class PageFormatUtils
{

	private PageFormatUtils() {
	}

	/**
	 * Arguments must be non-null unless both are the same reference, since the getters are called
	 * on each directly.
	 */
	public static final boolean sameFormat(PageFormat format, PageFormat other) {
		return format == other || format.getOrientation() == other.getOrientation()
				&& samePaper(format.getPaper(), other.getPaper());
	}

	public static final boolean samePaper(Paper paper, Paper other) {
		return paper == other || paper.getWidth() == other.getWidth() && paper.getHeight() == other.getHeight()
				&& paper.getImageableX() == other.getImageableX() && paper.getImageableY() == other.getImageableY()
				&& paper.getImageableWidth() == other.getImageableWidth()
				&& paper.getImageableHeight() == other.getImageableHeight();
	}
}
