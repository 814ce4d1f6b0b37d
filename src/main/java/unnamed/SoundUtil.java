/*
 * Sounds the toolkit beep only when UIManager's "Sound.enabled" is true; an absent key reads as
 * false, so it stays silent.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Utilities for GUI sounds.
 */
public final class SoundUtil {

    private SoundUtil() {
        // utility class
    }
    
    public static void beep() {
        if (UIManager.getBoolean("Sound.enabled")) Toolkit.getDefaultToolkit().beep();
    }

}
