package unnamed;

public final class TaskLabels {

    private TaskLabels() {
    }

    public static String buildLabel(Cell cell) {
        String s1 = "";
        if (cell != null) {
            String s2 = cell.getGroup().getFirstLabel();
            String name = cell.getText();
            if (!s2.equals(name)) {
                s1 = name + " - " + s2;
            } else {
                s1 = name;
            }
        }
        return s1;
    }

}
