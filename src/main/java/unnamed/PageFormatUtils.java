package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public final class PageFormatUtils
{

	private PageFormatUtils() {
	}

	public static final boolean sameFormat(PageFormat pageformat, PageFormat pageformat1) {
		return pageformat == pageformat1 || pageformat.getOrientation() == pageformat1.getOrientation()
				&& samePaper(pageformat.getPaper(), pageformat1.getPaper());
	}

	public static final boolean samePaper(Paper paper, Paper paper1) {
		return paper == paper1 || paper.getWidth() == paper1.getWidth() && paper.getHeight() == paper1.getHeight()
				&& paper.getImageableX() == paper1.getImageableX() && paper.getImageableY() == paper1.getImageableY()
				&& paper.getImageableWidth() == paper1.getImageableWidth()
				&& paper.getImageableHeight() == paper1.getImageableHeight();
	}
}
