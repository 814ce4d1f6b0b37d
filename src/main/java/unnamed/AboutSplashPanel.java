package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The splash screen and the first tab of the About dialog: program title and
 * version, the licensee or the trial state, and registration. On the splash
 * of an expired trial it offers only Register and Quit. A registration takes
 * effect only once LicenseStore has verified the code.
 */
public final class AboutSplashPanel extends JPanel implements LocaleListener {

  /**
   * Shown after the translated version label text in updateText.
   */
  private static final String VERSION = "1.2";

  private final boolean splash;
  private MainFrame controller;
  private TrialStore station;
  private License licensee;
  private boolean registerEnabled;

  private JLabel titleLabel;
  private JLabel versionLabel;
  private JLabel stateLabel;
  private JPanel buttonPanel;
  private JButton quitButton;
  private RegisterPanel registerPanel;

  /**
   * @param host the window of the About dialog, or <code>null</code> for the splash
   * @param splash true for the splash screen, whose buttons stay hidden until enabled
   */
  public AboutSplashPanel(MainFrame host, boolean splash) {
    this.controller = host;
    this.splash = splash;
    // On the splash, Register and Quit stay hidden until setRegisterEnabled(true); in the About
    // dialog Register shows from the start.
    registerEnabled = !splash;
    buildLayout();
    // The labels get their text before the panel joins the locale registry, so it never shows
    // empty labels.
    updateText();
    LocaleListenerRegistry.getInstance().register(this);
  }

  private void buildLayout() {
    titleLabel = new JLabel();
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 28f));
    versionLabel = new JLabel();
    stateLabel = new JLabel();
    stateLabel.setHorizontalAlignment(SwingConstants.CENTER);
    JLabel[] labels = {titleLabel, versionLabel, stateLabel};
    for (int i = 0; i < labels.length; i++) {
      labels[i].setAlignmentX(Component.CENTER_ALIGNMENT);
    }

    JPanel center = new JPanel();
    center.setOpaque(false);
    center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
    center.add(Box.createVerticalStrut(30));
    center.add(titleLabel);
    center.add(Box.createVerticalStrut(6));
    center.add(versionLabel);
    center.add(Box.createVerticalGlue());
    center.add(stateLabel);
    center.add(Box.createVerticalGlue());

    buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.setOpaque(false);
    buttonPanel.add(new JButton(new LocalizedAction("license.register", (Icon) null) {
      public void actionPerformed(ActionEvent e) {
        register();
      }
    }));
    quitButton = new JButton(new LocalizedAction("file.exit", (Icon) null) {
      public void actionPerformed(ActionEvent e) {
        // The splash is built with a null host, so setController must supply the window before
        // Quit can be pressed there.
        controller.closeWindow();
      }
    });
    buttonPanel.add(quitButton);

    setLayout(new BorderLayout());
    setBackground(Color.white);
    if (splash) {
      setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
          BorderFactory.createEmptyBorder(10, 20, 10, 20)));
    } else {
      setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    }
    add(center, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
    setPreferredSize(new Dimension(400, 300));
  }

  /** Sets the trial state shown while no licence is set. */
  public void setStation(TrialStore station) {
    this.station = station;
    updateText();
  }

  /** Sets the licence shown, or <code>null</code>. */
  public void setLicensee(License licensee) {
    this.licensee = licensee;
    updateText();
  }

  /** Sets the main window, which Quit closes. */
  public void setController(MainFrame controller) {
    this.controller = controller;
  }

  /** Shows or hides Register (and Quit on the splash) while no licence is set. */
  public void setRegisterEnabled(boolean enabled) {
    registerEnabled = enabled;
    updateText();
  }

  private void updateText() {
    titleLabel.setText(LocalizedText.translate("application.title"));
    versionLabel.setText(LocalizedText.translate("about.version.title") + " " + VERSION);
    String state;
    // A licence wins over the trial state; the trial counts as expired only once a TrialStore is
    // set.
    if (licensee != null) {
      state = MessageFormat.format(LocalizedText.translate("license.licensed"),
          new Object[] {licensee.getName(), licensee.getEmail()});
    } else if (station != null && station.isTrialExpired()) {
      state = LocalizedText.translate("license.trial.expired");
    } else {
      state = LocalizedText.translate("license.trial");
    }
    // The name and e-mail go into an HTML label, so they are escaped to keep markup characters
    // literal.
    stateLabel.setText("<html><center>" + HtmlEscaper.escape(state) + "</center></html>");
    // Once a licence is set, the buttons stay hidden whatever registerEnabled says.
    buttonPanel.setVisible(registerEnabled && licensee == null);
    quitButton.setVisible(splash);
  }

  /**
   * Asks for name, e-mail and code; only a code that verifies is saved,
   * unlocks the program and releases the main window.
   */
  private void register() {
    // One panel is reused, so the fields keep what was typed after a cancel or a refused code.
    if (registerPanel == null) {
      registerPanel = new RegisterPanel();
    }
    int answer = JOptionPane.showConfirmDialog(this, registerPanel,
        LocalizedText.stripMnemonic("license.register"), JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE);
    // Cancel and closing the dialog both leave everything unchanged.
    if (answer != JOptionPane.OK_OPTION) {
      return;
    }
    License license;
    try {
      // a code that is not Base64 throws IllegalArgumentException: refused like a wrong one
      license = new License(registerPanel.getNameField().getText(),
          registerPanel.getEmailField().getText(), registerPanel.getCodeField().getText().trim());
      // Verification comes before saving, so a refused code is never written.
      LicenseStore.verifyLicense(license);
    } catch (InvalidLicenseException e) {
      showError(LocalizedText.translate("license.invalid"));
      return;
    } catch (IllegalArgumentException e) {
      showError(LocalizedText.translate("license.invalid"));
      return;
    } catch (Exception e) {
      showError(LocalizedText.translate("license.invalid") + "\n" + e.getLocalizedMessage());
      return;
    }
    try {
      LicenseStore.saveLicense(license);
    } catch (IOException e) {
      // The message follows the translated text directly, with no separator.
      showError(LocalizedText.translate("failed.license.store") + e.getLocalizedMessage());
      return;
    }
    // These steps run only after the licence is saved; the label changes last.
    Application application = Application.getInstance();
    application.reloadSettings();
    application.setDocument(license);
    setLicensee(license);
    // Only on the splash does a successful registration call hideMainWindow.
    if (splash) {
      application.hideMainWindow();
    }
  }

  private void showError(String message) {
    JOptionPane.showMessageDialog(this, message, LocalizedText.translate("application.title"),
        JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Every shown text is looked up again in the new locale.
   */
  public void changeLocale(Locale oldLocale, Locale newLocale) {
    updateText();
  }
}
