/*
 * Installs the Swing look and feel: frames and dialogs get look-and-feel decorations, Kunststoff
 * is installed with a font theme, and three UI delegate class names override the matching entries
 * in the UIManager defaults.
 */
package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class ThemeSetup {

    private ThemeSetup() {
    }

    /**
     * Initializes the user-interface.
     */
    public static void installLookAndFeel() {
        // Decoration only affects windows created after this call, so it should run before the
        // first frame or dialog is built.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        final KunststoffLookAndFeel laf = new KunststoffLookAndFeel();
        // Windows gets Tahoma; every other system gets the logical Dialog font.
        final String fontName = !OperatingSystem.isWindows() ? "Dialog" : "Tahoma";
        final FontTheme theme = new FontTheme(fontName);
        KunststoffLookAndFeel.setCurrentTheme(theme);
        try {
            // If installation fails the exception is ignored and the previous look and feel stays,
            // while the delegate names below are still registered.
            UIManager.setLookAndFeel(laf);
        } catch (UnsupportedLookAndFeelException ignore) {
        }
        UIManager.getDefaults().put("ComboBoxUI", "garvolia.plaf.FullWidthComboBoxUI");
        UIManager.getDefaults().put("FormattedTextFieldUI",
                "garvolia.plaf.KunststoffFormattedTextFieldUI");
        UIManager.getDefaults().put("ToolTipUI", "garvolia.plaf.AcceleratorToolTipUI");
    }

}
