package unnamed;

import java.awt.event.WindowEvent;

public class DJClosure5 extends AppToolBar {
    private final ChartPanel panel;

    public DJClosure5(ChartPanel panel, MainFrame frame, String titleKey, String helpId) {
        super(frame, titleKey, helpId);
        this.panel = panel;
    }

    @Override
    public void onWindowClosing(WindowEvent e) {
        panel.applyLayout(false, true);
    }
}
