package unnamed;

public final class JavaVersion {
  public static final double getJavaVersion() { return javaVersion; }

  private JavaVersion() { ; }

  private static final double javaVersion;
  private static final boolean legacyJava;

  static {
    double version = Double.NaN;
    boolean legacy = false;
    try {
      String versionText = System.getProperty("java.version");
      version = Double.parseDouble(versionText.substring(0, Math.min(3, versionText.length())));
      legacy = (version < 1.4);
    } catch (Exception e) {
    }
    javaVersion = version;
    legacyJava = legacy;
  }

}
