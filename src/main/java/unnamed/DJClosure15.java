package unnamed;

import java.awt.event.ActionEvent;

public class DJClosure15 extends LocalizedAction {
    private final ChartPanel panel;

    public DJClosure15(ChartPanel panel, String key, String text) {
        super(key, text);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartPanel.getCanvas(panel).repaint();
    }
}
