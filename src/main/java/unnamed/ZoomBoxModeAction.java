package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ZoomBoxModeAction extends LocalizedAction {
    private final ChartStyle panel;

    public ZoomBoxModeAction(ChartStyle panel, String key, Icon icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartStyle.toggleZoomBoxMode(panel);
    }
}
