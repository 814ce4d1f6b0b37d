package unnamed;

/**
 * Escapes text for use inside HTML.
 */
public final class HtmlEscaper {

  private HtmlEscaper() {
  }

  /** Replaces the characters that HTML treats specially by entities. */
  public static String escape(final String text) {
    if (text == null) {
      return "";
    }
    final StringBuffer b = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char c = text.charAt(i);
      switch (c) {
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '&': b.append("&amp;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }
}
