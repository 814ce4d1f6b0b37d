package unnamed;

public final class JavaVersion {
  public static final double getJavaVersion() { return javaVersion; }

  private JavaVersion() { ; }

  private static final double javaVersion;
  private static final boolean legacyJava;

  static {
    double jv = Double.NaN;
    boolean lj = false;
    try {
      String v = System.getProperty("java.version");
      jv = Double.parseDouble(v.substring(0, Math.min(3, v.length())));
      lj = (jv < 1.4);
    } catch (Exception e) {
    }
    javaVersion = jv;
    legacyJava = lj;
  }

}
