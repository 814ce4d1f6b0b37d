/*
 * Shows an undecorated window holding an AboutSplashPanel built from the given trial settings and
 * licence. The panel is created in the constructor, so setController and setPanelEnabled, which
 * forward to it, may be called any time afterwards.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JWindow;

public final class SplashWindow extends JWindow {

    /**
     * Creates a new instance of <code>SplashWindow</code>.
     *
     * @param parentFrame
     *            owner of this window
     */
    public SplashWindow(Frame parentFrame, TrialStore settings, License licensee) {
        super(parentFrame);
        initialize(settings, licensee);
    }

    public void setController(MainFrame controller) {
        this.controller = controller;
        panel.setController(controller);
    }

    public void setPanelEnabled(boolean enabled) {
        panel.setRegisterEnabled(enabled);
    }

    private MainFrame controller;

    private AboutSplashPanel panel;

    private void initialize(TrialStore settings, License licensee) {
        panel = new AboutSplashPanel(null, true);
        panel.setStation(settings);
        panel.setLicensee(licensee);
        super.getContentPane().add(panel, BorderLayout.CENTER);
        final Dimension size = new Dimension(400, 300);
        this.setSize(size);
        final Toolkit toolkit = super.getToolkit();
        final Dimension screenSize = toolkit.getScreenSize();
        // The window is centred and then raised by a tenth of its height: on a 1920 by 1080 screen
        // x is 960 - 200 = 760 and y is 540 - 150 - 30 = 360.
        super.setLocation(screenSize.width / 2 - size.width / 2, screenSize.height / 2
                - size.height / 2 - size.height / 10);
    }

}
