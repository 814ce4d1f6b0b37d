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
      jv = Double.parseDouble(System.getProperty("java.version").substring(0, 3));
      lj = (jv < 1.4);
    } catch (Exception e) {
    }
    javaVersion = jv;
    legacyJava = lj;
  }

}
