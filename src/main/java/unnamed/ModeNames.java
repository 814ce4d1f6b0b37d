package unnamed;

/**
 * A class whose methods provide standardized names of various broadcast concepts.
 */
public final class ModeNames {

  // This is a utility class. It cannot be instantiated.
  private ModeNames() {
    super();
  }



  //========================================= METHODS ====================================================


  /**
   * Maps the given transmission mode code to a user-friendly mode name,
   * if the code is one of the known codes, otherwise returns it unmodified.
   */
  public static String toModeName(String code) {
    if ("D".equals(code)) {
      return "AM";
    } else if ("N".equals(code)) {
      return "Digital";
    } else if ("L".equals(code)) {
      return "LSB";
    } else if ("U".equals(code)) {
      return "USB";
    } else if ("S".equals(code)) {
      return "SSB -12 dB";
    } else if ("T".equals(code)) {
      return "SSB -6 dB";
    } else {
      return code;
    }
  }
}
