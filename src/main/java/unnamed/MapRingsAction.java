package unnamed;

import java.awt.event.ActionEvent;

public class MapRingsAction extends LocalizedAction {
    private final ChartStyle panel;

    public MapRingsAction(ChartStyle panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartStyle.getCanvas(panel).repaint();
    }
}
