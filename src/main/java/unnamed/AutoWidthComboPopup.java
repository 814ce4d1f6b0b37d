package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A subclass for popup menus that resizes its width whenever the width of an
 * item in the menu is too long to fit.
 *
 * @see         JComboBox
 * @see         BasicComboPopup
 */
public class AutoWidthComboPopup extends BasicComboPopup
 implements LocaleListener {



//******************************************************************************
//******************************************************************************

    /**
     * Listens to the box's list model so the width is recomputed when the
     * items change, and registers for locale changes.
     *
     * @param       comboBox    The combo box this popup belongs to.
     * @see         #onListChanged
     */
    public AutoWidthComboPopup(final JComboBox comboBox)  {

	super(comboBox);

	// Every kind of list change goes to one recomputation, because adds, removals and edits can
	// all change the widest item.
	ListDataListener dataListener = new ListDataListener() {
	    public void intervalAdded(ListDataEvent e) { contentsChanged(e); }
	    public void intervalRemoved(ListDataEvent e) { contentsChanged(e); }
	    public void contentsChanged(ListDataEvent e) { onListChanged(); }
	    };

	// Only the model the box holds at construction is listened to.
	comboBox.getModel().addListDataListener(dataListener);

	// -1 means the width is not known yet, and getPopupWidth computes it on first use.
	popupWidth = -1;

	LocaleListenerRegistry.getInstance().register(this);
	} // AutoWidthComboPopup



    /**
     * The caller's width pw is ignored so the popup can be wider than the box. Position and height
     * are kept.
     */
    public Rectangle computePopupBounds(int px, int py, int pw, int ph) {
	return super.computePopupBounds(px, py, getPopupWidth(), ph);
	}


    // The size methods all report the computed popup width.
    //
    public Dimension getSize() {
	Dimension dim = super.getSize();
	dim.width = getPopupWidth();
	return dim;
	}

    public Dimension getSize(Dimension target) {
	super.getSize(target);
	target.width = getPopupWidth();
	return target;
	}

    public Dimension getMinimumSize() {
	Dimension dim = super.getMinimumSize();
	dim.width = getPopupWidth();
	return dim;
	}

    public Dimension getPreferredSize() {
	Dimension dim = super.getPreferredSize();
	dim.width = getPopupWidth();
	return dim;
	}



    /**
     * Returns the popup width, computing it first if it is not yet known.
     */
    public int getPopupWidth() {
	// While the box has no graphics, updatePopupWidth leaves the field at -1. This then returns -1
	// and tries again on the next call.
	if (popupWidth == -1)
	    updatePopupWidth();
	return popupWidth;
	}


    // Recomputes the width of the popup.
    //
    public void updatePopupWidth() {
	// Measure the length of each item.

	int itemCount = comboBox.getItemCount();
	// getGraphics gives null until the box is displayable. Returning here keeps the previous
	// width.
	Graphics graphics = comboBox.getGraphics();
	if (graphics == null)
	    return;

	Dimension boxSize = comboBox.getSize();


	// Add in room for the vertical scrollbar when it will be shown.
	//
	Insets insets = getInsets();
	int scrollSlop = 0;
	// The list scrolls only when there are more items than visible rows.
	if (comboBox.getMaximumRowCount() < itemCount)
	    {
	    scrollSlop = scroller.getVerticalScrollBar().getWidth();
	    // 17 pixels stands in for the scrollbar width until the scroller has been laid out.
	    if (scrollSlop == 0) // not yet sized
		scrollSlop = 17;
	    }
	    
	// Start with the width of the box, then let longer entries make it
	// bigger.
	    
	int maxWidth = boxSize.width - (insets.right + insets.left);
	FontMetrics metrics = graphics.getFontMetrics();
	for (int i=0; i<itemCount; i++)
	    {
	    int width;
	    Object item = comboBox.getItemAt(i);
	    if (item instanceof Icon) {
		Icon icon = (Icon) item;
		width = icon.getIconWidth();
		} // item is icon
	    else {
		String itemName = String.valueOf(item);
		width = metrics.stringWidth(itemName);
		} // item is something else

		// For example, text 100 px wide with insets of 2 and 3 and a 17 px scrollbar gives 100 + 5
		// + 17 + 1 = 123.
		int newWidth = width + (insets.right + insets.left) + scrollSlop + 1;

		maxWidth = Math.max(maxWidth, newWidth);
		} // for each item
	// getGraphics hands out a new context, so it is released here.
	graphics.dispose();

	

	// Save the width.
	popupWidth = maxWidth;
	} // updatePopupWidth



    /**
     * Called whenever the combo box's list contents change.
     */
    public void onListChanged() {
	updatePopupWidth();
	}



    /**
     * Called when the locale changes; recomputes the width.
     */
    public void changeLocale(Locale oldLocale, Locale newLocale) {
	updatePopupWidth();
	}



//******************************************************************************
//******************************************************************************

    public int popupWidth;

    } // class AutoWidthComboPopup
