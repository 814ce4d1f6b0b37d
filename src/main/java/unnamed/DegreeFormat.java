/*
 * Formats whole degrees with a degree sign, parses integers only, and hands out one shared
 * LocaleAwareDegreeFormat through getShared.
 */
package unnamed;

import java.text.DecimalFormat;

public class DegreeFormat extends DecimalFormat {
	public DegreeFormat() {
		super("##0°");
		setParseIntegerOnly(true);
	}
	private static final DegreeFormat INSTANCE;
	static {
		INSTANCE = new LocaleAwareDegreeFormat();
	}

	public static DegreeFormat getShared() {
		return INSTANCE;
	}

}
