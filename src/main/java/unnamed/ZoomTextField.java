/*
 * Serves as a percentage zoom editor inside a HistoryComboBox: around each key event it records
 * whether the popup shows, then forwards the event to the shared key handler.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

public final class ZoomTextField extends JFormattedTextField {
	public ZoomTextField() {
		super(new ZoomFormatter());
		TextFieldUtil.installEnhancements(this);
	}

	public final void processKeyEvent(KeyEvent event) {
			HistoryComboBox parent = (HistoryComboBox) ((JTextField) event.getSource()).getParent();
			parent.setEditing(parent.isPopupVisible());
			super.processKeyEvent(event);
			HistoryComboBox.keyHandler.dispatch(event);
			parent.setEditing(parent.isPopupVisible());
	}
}
