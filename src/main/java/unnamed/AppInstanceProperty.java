package unnamed;

import javax.swing.JComponent;

public final class AppInstanceProperty {
	private AppInstanceProperty() {
	}

	public static void setAppInstance(JComponent jcomponent, MainFrame backgroundapplication) {
		jcomponent.putClientProperty(KEY, backgroundapplication);
	}
	

	public static MainFrame getAppInstance(JComponent jcomponent) {
		return (MainFrame)jcomponent.getClientProperty(KEY);
	}
	

	private static Object KEY;
	static {
		KEY = "APP_INSTANCE";
	}
}
