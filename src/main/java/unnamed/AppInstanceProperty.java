/*
 * Stores a MainFrame on a Swing component as a client property under one fixed key, and reads it
 * back with a cast.
 */
package unnamed;

import javax.swing.JComponent;

public final class AppInstanceProperty {
	private AppInstanceProperty() {
	}

	public static void setAppInstance(JComponent component, MainFrame frame) {
		component.putClientProperty(KEY, frame);
	}
	

	public static MainFrame getAppInstance(JComponent component) {
		return (MainFrame)component.getClientProperty(KEY);
	}
	

	private static Object KEY;
	static {
		KEY = "APP_INSTANCE";
	}
}
