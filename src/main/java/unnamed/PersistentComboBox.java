/*
 * A fixed-size combo box that remembers a selected index in preferences under
 * "view.combobox.<name>.items.selected.ix". setPreferences with load true restores it, and
 * savePrefs writes it back. Besides the normal combo selection it keeps its own index. The
 * renderer shows the item at that index in the closed box and gives a tooltip when the text there
 * would be cut off.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class PersistentComboBox
extends AbstractComboBox {

	public PersistentComboBox(String name, String helpId, Vector data) {
		super(name, helpId, data);

		ComponentSizes.setFixedSize(this, fixedSize);

		setRenderer(
				new DefaultListCellRenderer() {
					public Component getListCellRendererComponent(
							JList list
							, Object value
							, int index
							, boolean isSelected
							, boolean cellHasFocus)
					{
						// Just for rendering the text (no icons are set).
						super.getListCellRendererComponent(list, index == -1 ? getItemAt(getSelectedItemIndex()) : value, index, isSelected, cellHasFocus);
						// Index -1 is the closed box's display area, so the tooltip is only
						// recomputed there and popup rows leave it alone.
						if (index == -1) {
							updateToolTip(index);
						}
						return this;
					}
					public void updateToolTip(int index) {
						String toolTipText;
						if (! UIManager.getBoolean("ToolTip.hideOnToolBar")) {
							// Get combo box text.
							FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
							// This is the text set by the render call above. It counts as cut off
							// when it is wider than the box width minus 28 pixels (16+8+2+2). For
							// example, a 120-pixel box shows a tooltip for text wider than 92
							// pixels.
							String text = getText();
							// Set description as tool tip text, if it will be truncated.
							toolTipText = PersistentComboBox.this.getSize().width - (16 + 8 + 2 + 2) < fontMetrics.stringWidth(text) ? text : null;
						} else {
							toolTipText = null;
						}
						PersistentComboBox.this.setToolTipText(toolTipText);
					}
				}
		);

		addKeyListener(
				new KeyAdapter()
				{
					public void keyPressed(KeyEvent event) {
						// Click-only mode lasts exactly while a key is held down.
						setClickOnly(true);
					}
					public void keyReleased(KeyEvent event) {
						setClickOnly(false);
					}
				}
		);

		// The keystroke object is both the input-map value and the action-map key, which links the
		// two maps.
		getInputMap(JComponent.WHEN_FOCUSED).put(popupKey, popupKey);
		getActionMap().put(popupKey, popupAction);

		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** Key stroke that is bound to an empty action. */
	private static final KeyStroke popupKey = KeyStroke.getKeyStroke(
			KeyEvent.VK_AMPERSAND, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK);
	/** Action that does nothing. */
	private static final Action popupAction = new AbstractAction() {
		public void actionPerformed(ActionEvent event) {
			// Empty action will swallow the key stroke,
			// without calling the default action.
		}
	};

	/**
	 * This index can differ from the real combo selection. It changes only through
	 * setSelectedItemIndex, for example from handleEvent or setPreferences, and it drives both the
	 * closed-box text and savePrefs.
	 */
	private int selectedIndex = 0;

	public void setSelectedItemIndex(int index) {
		this.selectedIndex = index;
		repaint();
	}

	public int getSelectedItemIndex() {
		return selectedIndex;
	}

	public void handleEvent(AWTEvent event) {
		setSelectedItemIndex(getSelectedIndex());
	}

	public void processKeyEvent(KeyEvent event) {
		// Editing is set from popup visibility before the key is handled, and again after the
		// superclass call, which may have opened or closed the popup.
		setEditing(this.isPopupVisible());
		super.processKeyEvent(event);
		keyHandler.dispatch(event);
		setEditing(this.isPopupVisible());
	}

	public void changeLocale(Locale oldLocale, Locale newLocale) {
		repaint();
	}

	public void setPreferences(Preferences prefs, boolean load) {
		super.setPreferences(prefs, load);

		// With load false only the superclass runs. With load true, the stored index (0 if absent)
		// goes to both the real selection and the tracked index.
		if (load) {
			String name = getName();
			// Read the stored index; defaults to the first item.
			int index = preferences.getInt("view.combobox." + name + ".items.selected.ix", 0);
			setSelectedIndex(index);
			setSelectedItemIndex(index);
		}
	}

	public void updateValue() {
	}

	public void savePrefs(Preferences prefs) {
		String name = getName();
		// Save selected index to preferences.
		int index = getSelectedItemIndex();
		// This uses the same key that setPreferences reads, so the saved index is restored on the
		// next load.
		prefs.putInt("view.combobox." + name + ".items.selected.ix", index);
	}
}
