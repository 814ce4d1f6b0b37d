/*
 * Exposes the current look-and-feel's table focus-border colour as a constant.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public final class TableColors
{

    /**
     * Prevents the creation of <code>TableColors</code> instances.
     */
    private TableColors() { }

    /**
     * Read once when the class loads, so later look-and-feel switches do not update it.
     */
    public static final Color focusBorderColor = ((LineBorder)UIManager.getBorder("Table.focusCellHighlightBorder")).getLineColor();
}
