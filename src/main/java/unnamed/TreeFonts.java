/*
 * Picks a tree-cell font by cell type: bold, plain or italic versions of the look and feel's tree
 * font.
 */
package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

public final class TreeFonts {
    private TreeFonts() {
    }

    /**
     * Read once when the class loads, so later look-and-feel changes don't affect these fonts.
     */
    private final static Font BASE_FONT = UIManager.getFont("Tree.font");
    public final static Font BOLD_FONT = BASE_FONT.deriveFont(Font.BOLD);
    private final static Font ITALIC_FONT = BASE_FONT.deriveFont(Font.ITALIC);

    public static Font fontFor(Cell cell) {

        // GanttModel is tested first, so a cell of both types gets bold.
        if (cell instanceof GanttModel) {
            return BOLD_FONT;
        } else if (cell instanceof ScheduleTask) {
            return BASE_FONT;
        }

        // Any other cell
        return ITALIC_FONT;
    }
}
