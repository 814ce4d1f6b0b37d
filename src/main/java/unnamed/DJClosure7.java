package unnamed;

import java.awt.event.ActionEvent;

public class DJClosure7 extends LocalizedAction {
    private final ChartStyle panel;

    public DJClosure7(ChartStyle panel, String key, String text) {
        super(key, text);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ChartStyle.fitToWindow(panel);
    }
}
