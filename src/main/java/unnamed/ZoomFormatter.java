package unnamed;

import java.text.NumberFormat;

import javax.swing.text.InternationalFormatter;

public final class ZoomFormatter extends InternationalFormatter {
	public ZoomFormatter() {
		super(NumberFormat.getPercentInstance());

		Double min = new Double(0.25);
		Double max = new Double(2);
		setMinimum(min);
		setMaximum(max);
	}
}
