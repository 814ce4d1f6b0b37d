/*
 * Detects the host OS once from the os.name system property and caches the result in static
 * fields. Every query runs detectOs first, but detection only happens while osType is still -1.
 * The osType codes are 0 Windows, 1 Linux, 2 Solaris, 3 Mac and 4 anything else. On Mac, the
 * scroll bar policies are forced to always show.
 */
package unnamed;

import javax.swing.ScrollPaneConstants;

/**
 * Tests the current operating system.
 */
public final class OperatingSystem {
    // This is a utility class.
    //
    private OperatingSystem() {
    }

    /**
     * -1 means detection has not run yet; detectOs replaces it with a code from 0 to 4.
     */
    private static int osType = -1;
    private static boolean legacyWindowsFlag = false;
    private static boolean vistaOrSevenFlag = false;
    private static String osName;

    public static boolean isWindows() {
        return (getOsType() == 0);
    }

    /**
     * Tests if the current OS is Windows 95, Windows 98 or Windows ME.
     */
    public static boolean isLegacyWindows() {
        detectOs();
        return legacyWindowsFlag;
    }

    /**
     * Tests if the current OS is Windows Vista or Windows 7.
     */
    public static boolean isVistaOrSeven() {
        detectOs();
        return vistaOrSevenFlag;
    }

    /**
     * Tests if the current OS is Linux.
     */
    public static boolean isLinux() {
        return (getOsType() == 1);
    }

    /**
     * Tests if the current OS is Solaris.
     */
    public static boolean isSolaris() {
        return (getOsType() == 2);
    }

    /**
     * Stays at -1 unless parseMacVersion finds digits right after a leading "10.".
     */
    private static int macMinorVersion = -1;

    /**
     * Tests if the current OS is Mac OS X.
     */
    public static boolean isMac() {
        detectOs();
        return (getOsType() == 3);
    }

    /**
     * Set only when os.name is exactly "darwin" and the trimmed os.version is "1.1".
     */
    private static boolean darwin11Flag = false;

    /**
     * Tests if the current OS is Linux or Solaris.
     */
    public static final boolean isLinuxOrSolaris() {
        return isLinux() || isSolaris();
    }

    public static int getOsType() {
        detectOs();
        return osType;
    }

    private static void detectOs() {
        if (osType == -1) {
            // Lowercased so that the substring tests below match regardless of case.
            osName = System.getProperty("os.name").toLowerCase();
            if (osName.indexOf("windows") != -1) {
                osType = 0;
                // Any other Windows name sets neither the Vista-or-Seven flag nor the legacy flag.
                if (osName.startsWith("windows vista") || osName.startsWith("windows 7")) {
                    vistaOrSevenFlag = true;
                } else if (osName.startsWith("windows me") || osName.startsWith("windows 98") || osName.startsWith("windows 95")) {
                    legacyWindowsFlag = true;
                }
            } else if (osName.indexOf("linux") != -1) {
                osType = 1;
            } else if (osName.indexOf("mac") != -1) {
                osType = 3;
                parseMacVersion();
            } else if ("darwin".equals(osName)) {
                osType = 3;
                if ("1.1".equals(System.getProperty("os.version").trim())) {
                    darwin11Flag = true;
                }
            } else if (osName.indexOf("solaris") != -1 || osName.indexOf("sunos") != -1) {
                osType = 2;
            } else {
                // Unrecognised systems get 4, so every isX test returns false for them.
                osType = 4;
            }
        }
    }

    /**
     * Reads the run of digits starting at index 3. For "10.6.8" the scan stops at the dot at index
     * 4, so macMinorVersion becomes 6.
     */
    private static void parseMacVersion() {
        String version = System.getProperty("os.version").trim();
        if (version == null || !version.startsWith("10.") || version.length() < 4) {
            return;
        }
        int i;
        for (i = 3; i < version.length(); i++) {
            char c = version.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
        }
        // If i is still 3, the character after "10." is not a digit, and the minor version stays
        // unknown.
        if (i <= 3) {
            return;
        }
        String number;
        if (i < version.length()) {
            number = version.substring(3, i);
        } else {
            number = version.substring(3);
        }
        try {
            macMinorVersion = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // the minor version stays unknown
        }
    }

    /**
     * Forces the vertical bar always on for Mac; on other systems the caller's policy is returned
     * unchanged.
     */
    public static int adjustVerticalPolicy(int defaultPolicy) {
        if (isMac()) {
            return ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
        } else {
            return defaultPolicy;
        }
    }
    
    /**
     * Same rule as the vertical case, applied to the horizontal bar.
     */
    public static int adjustHorizontalPolicy(int defaultPolicy) {
        if (isMac()) {
            return ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;
        } else {
            return defaultPolicy;
        }
    }
}
