/*
 * Formats zoom as a percentage and limits values to 0.25 through 2, that is 25% to 200%.
 */
package unnamed;

import java.text.NumberFormat;

import javax.swing.text.InternationalFormatter;

public final class ZoomFormatter extends InternationalFormatter {
	public ZoomFormatter() {
		super(NumberFormat.getPercentInstance());

		setMinimum(new Double(0.25));
		setMaximum(new Double(2));
	}
}
