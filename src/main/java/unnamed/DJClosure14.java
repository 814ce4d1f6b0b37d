package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class DJClosure14 extends LocalizedAction {
    private final ChartPanel panel;

    public DJClosure14(ChartPanel panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartPanel.getCanvas(panel).repaint();
    }
}
