package unnamed;

import java.awt.event.WindowEvent;

public class DJClosure5 extends AppToolBar {
    private final ChartStyle panel;

    public DJClosure5(ChartStyle panel, MainFrame frame, String titleKey, String helpId) {
        super(frame, titleKey, helpId);
        this.panel = panel;
    }

    @Override
    public void onWindowClosing(WindowEvent e) {
        panel.setOutline(false, true);
    }
}
