/*
 * Builds a display label for a cell: "name - group label", or only the name when both are equal. A
 * null cell gives "".
 */
package unnamed;

public final class TaskLabels {

    private TaskLabels() {
    }

    public static String buildLabel(Cell cell) {
        String label = "";
        if (cell != null) {
            String groupLabel = cell.getGroup().getFirstLabel();
            String name = cell.getText();
            if (!groupLabel.equals(name)) {
                label = name + " - " + groupLabel;
            } else {
                label = name;
            }
        }
        return label;
    }

}
