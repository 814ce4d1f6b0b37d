package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class DJClosure extends LocalizedAction {
    private final ChartPanel panel;

    public DJClosure(ChartPanel panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartPanel.toggleMode(panel);
    }
}
