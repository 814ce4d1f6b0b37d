package unnamed;

import javax.swing.JOptionPane;

/**
 * Reports an error to the user: beeps and shows a modal error box over the
 * frame; the exception goes to the error stream.
 */
public class ErrorReporter {

  public final MainFrame frame;

  /** @param frame the owning frame, or <code>null</code> before any exists */
  public ErrorReporter(final MainFrame frame) {
    this.frame = frame;
  }

  /**
   * @param titleKey message key of the box title
   * @param message the message (may be HTML)
   * @param e the cause
   */
  public void report(final String titleKey, final String message, final Throwable e) {
    // The stack trace is printed only when a cause is given. The beep and the dialog happen either
    // way.
    if (e != null) {
      e.printStackTrace();
    }
    SoundUtil.beep();
    // With no frame the dialog has no parent window.
    JOptionPane.showMessageDialog(frame == null ? null : frame.getFrame(), message,
                                  LocalizedText.translate(titleKey), JOptionPane.ERROR_MESSAGE);
  }
}
