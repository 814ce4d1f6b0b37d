package unnamed;

import java.awt.event.ActionEvent;

public class FitMapAction extends LocalizedAction {
    private final ChartStyle panel;

    public FitMapAction(ChartStyle panel, String key, String icon) {
        super(key, icon);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartStyle.fitToWindow(panel);
    }
}
