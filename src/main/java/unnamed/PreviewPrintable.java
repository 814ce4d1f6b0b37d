/*
 * A Printable that can also render a page for on-screen preview, taking the same arguments as
 * print.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public interface PreviewPrintable extends Printable {
	public abstract int printPreview(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException;

}
