package unnamed;

import java.awt.event.ActionEvent;

public class DJClosure3 extends LocalizedAction {
    private final ChartPanel panel;

    public DJClosure3(ChartPanel panel, String key, String text) {
        super(key, text);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartPanel.getCanvas(panel).repaint();
    }
}
