/*
 * A base for dialogs with an OK, Cancel and Help button row. The constructor calls createActions,
 * buildDialog, initContent and setTitleText in that order, because the buttons need the actions
 * and the button panel must exist before the subclass fills the content. ok and cancel hide the
 * dialog and store a JOptionPane code in result. showAndGetResult shows the dialog and returns
 * result, which defaults to CANCEL_OPTION. Escape and F1 are bound to the cancel and help actions,
 * and locale changes retitle the dialog and resize the buttons.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class ButtonDialog extends JDialog implements LocaleListener {
  public ButtonDialog(MainFrame host, String title, boolean modal) {
    // With a null host the dialog has no owner. The title starts empty and is set later by
    // setTitleText.
    super(((host == null) ? null : host.getFrame()), "", modal);
    // DOCUMENT_MODAL appeared with Java 6, so it is set only on that version or newer and only for
    // modal dialogs. It blocks just the windows that share this dialog's top-level ancestor.
    if ((modal) && (1.6D <= JavaVersion.getJavaVersion()))
      setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    this.host = host;
    getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
    createActions();
    buildDialog();
    // initContent runs here, from the superclass constructor, before any subclass field
    // initializers have run. setVisible(true) calls it again on every show, so implementations
    // must allow repeated calls.
    initContent();
    setTitleText(title);
    LocaleListenerRegistry.getInstance().register(this);
  }
  
  public MainFrame getHost() {
    return host;
  }
  
  public abstract String getHelpId();
  
  public void createActions() {
    okAction = new OkAction(this, "ok", null);
    cancelAction = new CancelAction(this, "cancel", null);
    helpAction = new HelpAction(this, "help", null);
    cancelPressedAction = new CancelPressedAction(this);
    cancelReleasedAction = new CancelReleasedAction(this);
    helpPressedAction = new HelpPressedAction(this);
    helpReleasedAction = new HelpReleasedAction(this);
  }
  
  public abstract void initContent();
  
  /**
   * Calling super.setVisible skips this class's override, so hiding does not reset result or rerun
   * initContent. The OK code is stored right after the dialog is hidden.
   */
  public void ok() {
    super.setVisible(false);
    result = JOptionPane.OK_OPTION;
  }
  
  public void cancel() {
    super.setVisible(false);
    result = JOptionPane.CANCEL_OPTION;
  }
  
  public void help() {
    showHelp(getHelpId());
  }
  
  /**
   * On Java 6 and later with a host, help is tied to the host's frame; otherwise it is tied to
   * this dialog. A null id keeps the broker's current topic. The cast requires the application's
   * broker to be a DefaultHelpBroker.
   */
  public void showHelp(String id) {
    HelpBroker broker = Application.getInstance().getHelpBroker();
    Window activationWindow = (getHost() != null && 1.6D <= JavaVersion.getJavaVersion()) ? getHost().getFrame() : this;
    ((DefaultHelpBroker)broker).setActivationWindow(activationWindow);
    if (id != null)
      broker.setCurrentID(id);
    broker.setDisplayed(true);
  }
  
  /**
   * The bindings go on the content pane's ancestor-of-focused map, so Escape and F1 work whichever
   * child holds focus. Press and release are mapped to separate actions.
   */
  public void registerKeys() {
    JComponent pane = (JComponent)getContentPane();
    InputMap inputMap = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = pane.getActionMap();
    inputMap.put(cancelPressedKey, "cancelPressed");
    inputMap.put(cancelReleasedKey, "cancelReleased");
    actionMap.put("cancelPressed", cancelPressedAction);
    actionMap.put("cancelReleased", cancelReleasedAction);
    inputMap.put(helpPressedKey, "helpPressed");
    inputMap.put(helpReleasedKey, "helpReleased");
    actionMap.put("helpPressed", helpPressedAction);
    actionMap.put("helpReleased", helpReleasedAction);
  }
  
  /**
   * Removes exactly the eight input and action entries that registerKeys adds.
   */
  public void unregisterKeys() {
    JComponent pane = (JComponent)getContentPane();
    InputMap inputMap = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = pane.getActionMap();
    inputMap.remove(cancelPressedKey);
    inputMap.remove(cancelReleasedKey);
    actionMap.remove("cancelPressed");
    actionMap.remove("cancelReleased");
    inputMap.remove(helpPressedKey);
    inputMap.remove(helpReleasedKey);
    actionMap.remove("helpPressed");
    actionMap.remove("helpReleased");
  }
  
  public void buildDialog() {
    okButton = new OkButton(this, okAction);
    cancelButton = new CancelButton(this, cancelAction);
    // Hiding the help button also hides the strut before it. OkButton and CancelButton do the same
    // for their own spacers.
    helpButton = new HelpButton(this, helpAction) {
      public void setVisible(boolean visible) {
        super.setVisible(visible);
        helpSpacer.setVisible(visible);
      }
    };
    Insets margin = helpButton.getMargin();
    Insets newMargin = new Insets(margin.top, 2, margin.bottom, 2);
    helpButton.setMargin(newMargin);
    
    CSH.setHelpIDString(this, getHelpId());
    buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 6));
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(okButton);
    buttonPanel.add(cancelSpacer);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpSpacer);
    buttonPanel.add(helpButton);
    // Sizes the buttons only after all three exist.
    updateButtonSizes();
    super.getContentPane().setLayout(new BorderLayout());
    super.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    registerKeys();
    okButton.setDefaultCapable(true);
    // Making OK the root pane's default button lets Enter trigger OK from anywhere in the dialog.
    super.getRootPane().setDefaultButton(okButton);
  }
  
  // gives all three buttons the width of the widest; wide buttons get narrow side margins
  public void updateButtonSizes() {
    okButton.setMargin(defaultMargin);
    cancelButton.setMargin(defaultMargin);
    helpButton.setMargin(defaultMargin);
    // Clearing the fixed sizes makes getPreferredSize recompute from the current label and default
    // margin instead of returning the previous fixed size.
    okButton.setPreferredSize(null);
    cancelButton.setPreferredSize(null);
    helpButton.setPreferredSize(null);
    Dimension size = okButton.getPreferredSize();
    int width = Math.max(Math.max(size.width, cancelButton.getPreferredSize().width), helpButton
      .getPreferredSize().width);
    // When the widest button reaches 100, all three switch to compact margins and the width
    // shrinks by the saved margin. For example, with default sides of 14, marginDelta is 24, so a
    // widest button of 110 becomes 86.
    if (100 <= width) {
      width -= marginDelta;
      okButton.setMargin(compactMargin);
      cancelButton.setMargin(compactMargin);
      helpButton.setMargin(compactMargin);
    }
    // The height comes from the OK button. All three buttons share this same Dimension instance.
    size.width = width;
    okButton.setPreferredSize(size);
    cancelButton.setPreferredSize(size);
    helpButton.setPreferredSize(size);
  }
  
  /**
   * Armed and pressed are always set together. isButtonPressed reports true only when both are
   * set.
   */
  public void setButtonPressed(JButton button, boolean pressed) {
    button.getModel().setArmed(pressed);
    button.getModel().setPressed(pressed);
  }
  
  public boolean isButtonPressed(JButton button) {
    ButtonModel model = button.getModel();
    return (model.isArmed()) && (model.isPressed());
  }
  
  /**
   * result is reset before showing, so closing the dialog any way other than ok() returns
   * CANCEL_OPTION.
   */
  public int showAndGetResult() {
    result = JOptionPane.CANCEL_OPTION;
    setVisible(true);
    return result;
  }
  
  /**
   * Centering happens only on the first show, while initContent refreshes the content on every
   * show. An IllegalStateException from the superclass is swallowed.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      result = JOptionPane.CANCEL_OPTION;
      if (!initialized) {
        centerOnOwner();
        initialized = true;
      }
      initContent();
    }
    try
    {
      super.setVisible(visible);
    }
    catch (IllegalStateException ex) {}
  }
  
  /**
   * The dialog is centered over its owner, or over the screen when there is no owner or the owner
   * is not showing. It uses the current size, so the dialog should be sized first. For example, an
   * owner at (100,50) of size 800x600 and a dialog of 300x200 give (350,250).
   */
  public void centerOnOwner()
  {
    Dimension size = super.getSize();
    Window owner = getOwner();
    Dimension ownerSize;
    Point ownerLocation;
    if ((owner == null) || (!owner.isShowing())) {
      ownerLocation = new Point(0, 0);
      ownerSize = Toolkit.getDefaultToolkit().getScreenSize();
    } else {
      ownerSize = owner.getSize();
      ownerLocation = owner.getLocation();
    }
    Point loc = new Point(ownerLocation.x + ownerSize.width / 2 - size.width / 2, ownerLocation.y + ownerSize.height / 2 - size.height / 2);
    
    setLocation(loc.x, loc.y);
  }
  
  /**
   * The stored raw title is reapplied and the buttons resized, because localized labels can change
   * width.
   */
  public void changeLocale(Locale oldLocale, Locale newLocale) {
    setTitleText(getTitleText());
    updateButtonSizes();
  }
  
  /**
   * title keeps the raw text passed in, while the window shows that text after stripMnemonic.
   */
  public void setTitleText(String text) {
    title = text;
    setTitle(LocalizedText.stripMnemonic(text));
  }
  
  public String getTitleText() {
    return title;
  }
  
  public MainFrame host;
  public static final KeyStroke cancelPressedKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
  
  public static final KeyStroke cancelReleasedKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
  
  public static final KeyStroke enterPressedKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
  
  public static final KeyStroke enterReleasedKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
  
  public static final KeyStroke helpPressedKey = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
  
  public static final KeyStroke helpReleasedKey = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true);
  
  public LocalizedAction okAction;
  
  public LocalizedAction cancelAction;
  
  public LocalizedAction helpAction;
  
  public JPanel buttonPanel;
  
  public JButton okButton;
  
  public JButton cancelButton;
  
  public JButton helpButton;
  
  public Component okSpacer = Box.createHorizontalStrut(5);
  
  public Component cancelSpacer = Box.createHorizontalStrut(5);
  
  public Component helpSpacer = Box.createHorizontalStrut(5);
  
  public int result = JOptionPane.CANCEL_OPTION;
  
  public boolean initialized = false;
  
  public String title;
  
  public AbstractAction helpPressedAction;
  public AbstractAction helpReleasedAction;
  /**
   * Read from a fresh JButton when the class loads, so it reflects the look and feel active at
   * that time.
   */
  public static final Insets defaultMargin = new JButton().getMargin();
  
  public static final Insets compactMargin = new Insets(defaultMargin.top, 2, defaultMargin.bottom, 2);
  
  /**
   * The total horizontal margin saved by switching to compactMargin, which updateButtonSizes
   * subtracts from the width.
   */
  public static final int marginDelta = defaultMargin.left - compactMargin.left + (defaultMargin.right - compactMargin.right);
  
  public AbstractAction cancelPressedAction;
  
  public AbstractAction cancelReleasedAction;
}
