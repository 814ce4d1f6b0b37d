/*
 * Shows an HFCC schedule's description as read-only monospaced text in a scroll pane. On a list
 * change it replaces the text only when the first data item is an HfccSchedule; an empty list or
 * another type leaves the old text in place.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class InfoPanel
	extends JPanel implements ListsListener {

	public InfoPanel() {
		super();
		layoutComponents();
		// Uses the scroll pane that layoutComponents creates, so the layout has to run first.
		HelpWindow.installScrollBindings(getScrollPane());
	}

	public final void onListsChanged(List files, List data) {
		if (!data.isEmpty()) {

			Object object = data.get(0);
			if (object instanceof HfccSchedule) {
				HfccSchedule schedule = (HfccSchedule)object;
				textArea.setText(schedule.getDescription());				
			}
		}
	}

	private void layoutComponents() {
		scrollPane = new JScrollPane(OperatingSystem.adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED), OperatingSystem.adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		textArea = new JTextArea();

		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(new Insets(10, 10, 9, 9)));
		DragEnabler.enableDrag(textArea);
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		scrollPane.setViewportView(textArea);
		add(scrollPane, BorderLayout.CENTER);
	}

	private final JScrollPane getScrollPane() {
		return scrollPane;
	}


	private JScrollPane scrollPane;
	private JTextArea textArea;
}
