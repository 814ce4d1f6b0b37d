/*
 * A Swing toolbar base that registers itself with the toolbar, help and locale registries, builds
 * buttons from actions, and manages its floating window. A hierarchy listener waits until the
 * toolbar is placed inside a JDialog and then configures that dialog once. The setup adds a
 * glass-pane consumer, the help id, frame decoration, and a closing listener that calls the
 * subclass hook and marks the toolbar to float again on the next show. Floating state is read and
 * changed through casts to BasicToolBarUI, so those calls depend on the UI that updateUI installs.
 * Locale changes recompute the name and the floating window's title.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolBarUI;

import garvolia.plaf.LocaledToolBarUI;

public abstract class AppToolBar extends JToolBar implements LocaleListener {
  public AppToolBar(MainFrame host, String titleKey, String helpId) {
    // The visible name comes from passing the title key through stripMnemonic, and changeLocale
    // repeats this on every locale change.
    super(LocalizedText.stripMnemonic(titleKey));
    this.host = host;
    this.titleKey = titleKey;
    registerHierarchyListener();
    
    ToolBarRegistry.register(this);
    CSH.setHelpIDString(this, helpId);
    this.helpId = helpId;
    LocaleListenerRegistry.getInstance().register(this);
  }
  
  public MainFrame getHost() {
    return host;
  }
  
  public String getTitleKey() {
    return titleKey;
  }
  
  public ToolbarButton addButton(Action action, String helpId) {
    ToolbarButton button = new ToolbarButton(action, helpId);
    add(button);
    return button;
  }
  
  public ToolbarToggleButton addToggleButton(Action action, String helpId) {
    ToolbarToggleButton button = new ToolbarToggleButton(action, helpId);
    add(button);
    return button;
  }
  
  public void addSeparator() {
    super.addSeparator();
    alignLastComponent();
  }
  
  public void addSeparator(Dimension size) {
    super.addSeparator(size);
    alignLastComponent();
  }
  
  /**
   * Called right after a separator is appended, so index count minus one is that separator. A
   * child that is not a JComponent is left unaligned.
   */
  private void alignLastComponent() {
    Component last = getComponentAtIndex(getComponentCount() - 1);
    if ((last instanceof JComponent))
      ((JComponent)last).setAlignmentX(LEFT_ALIGNMENT);
  }
  
  public void addTo(JComponent container, String side) {
    container.add(this, side);
  }
  
  private void registerHierarchyListener() {
    addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        onHierarchyChanged(e);
      }
    });
  }
  
  /**
   * Replaces whatever UI the look and feel installed with a LocaledToolBarUI on every call. The
   * BasicToolBarUI casts in the floating methods rely on this.
   */
  public void updateUI() {
    super.updateUI();
    setUI(new LocaledToolBarUI());
  }
  
  // sets up the floating dialog the first time the toolbar is placed in one
  private void onHierarchyChanged(HierarchyEvent e) {
    // The attached flag makes the dialog setup run only once. An event whose changed component is
    // not a JDialog leaves attached false, so the next hierarchy event tries again.
    if (!attached)
    {
      Component changed = e.getChanged();
      RootPaneContainer window = null;
      if ((changed instanceof JDialog))
      {
        window = (RootPaneContainer)changed;
      }
      if (window != null)
      {
        // The glass pane, help id and decoration are applied to the dialog that now holds the
        // toolbar.
        EventConsumer.install(window.getGlassPane());
        CSH.setHelpIDString(changed, helpId);
        window.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        WindowAdapter listener = new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            AppToolBar.this.onWindowClosing(e);
            // Setting floatOnShow after a close means the next setVisible(true) puts the toolbar
            // back into a floating window instead of leaving it docked.
            AppToolBar.this.setFloatOnShow(true);
          }
        };
        ((Window)window).addWindowListener(listener);
        // The subclass hook runs before attached is set, while the dialog has already been fully
        // configured.
        onAttached(window);
        attached = true;
      }
    }
  }
  
  public abstract void onWindowClosing(WindowEvent event);
  
  public void onAttached(RootPaneContainer rootPaneContainer) {}
  
  /**
   * Returns null when the toolbar has no parent or the parent's layout is not a PanelLayout.
   * Otherwise that layout reports which side holds the toolbar.
   */
  public String getDockSide()
  {
    Container parent = getParent();
    if (parent == null)
      return null;
    LayoutManager layout = parent.getLayout();
    if (!(layout instanceof PanelLayout))
      return null;
    return ((PanelLayout)layout).getSide(this);
  }
  
  /**
   * The order matters. When showing, the toolbar becomes visible before it is floated and its
   * window shown. When hiding, the floating window is hidden first, then the toolbar.
   */
  public void setVisible(boolean visible) {
    if (visible)
    {
      super.setVisible(visible);
      if (isFloatOnShow())
        setFloating(true);
      setFloatingWindowVisible(visible);
    } else {
      setFloatingWindowVisible(visible);
      super.setVisible(visible);
    }
  }
  
  public void setFloatOnShow(boolean value) {
    floatOnShow = value;
  }
  
  public boolean isFloatOnShow() {
    return floatOnShow;
  }
  
  /**
   * Floating the toolbar clears floatOnShow so a pending request is used up. A null location is
   * handed to the UI for both floating and docking.
   */
  public void setFloating(boolean floating) {
    if (floating)
      setFloatOnShow(false);
    ((BasicToolBarUI)getUI()).setFloating(floating, null);
  }
  
  public boolean isFloating() {
    return ((BasicToolBarUI)getUI()).isFloating();
  }
  
  public void setFloatingLocation(int x, int y) {
    ((BasicToolBarUI)getUI()).setFloatingLocation(x, y);
  }
  
  /**
   * While floating, the toolbar's window ancestor is the floating window. When docked the result
   * is null, so callers must check it.
   */
  public Window getFloatingWindow() {
    Window window;
    if (isFloating())
    {
      window = SwingUtilities.getWindowAncestor(this);
    }
    else
      window = null;
    return window;
  }
  
  /**
   * Does nothing when docked. This lets setVisible call it in both directions without testing the
   * state itself.
   */
  public void setFloatingWindowVisible(boolean visible)
  {
    if (isFloating())
      getFloatingWindow().setVisible(visible);
  }
  
  /**
   * Acts only on a JFrame or JDialog floating window. A null or other window is ignored.
   */
  public void setGlassPaneVisible(boolean visible) {
    Window window = getFloatingWindow();
    if ((window instanceof JFrame))
      ((JFrame)window).getGlassPane().setVisible(visible);
    else if ((window instanceof JDialog)) {
      ((JDialog)window).getGlassPane().setVisible(visible);
    }
  }
  
  /**
   * The name is refreshed whether or not the toolbar floats. A floating window that is not a
   * JFrame is cast to JDialog for the title.
   */
  public void changeLocale(Locale oldLocale, Locale newLocale) {
    String title = LocalizedText.stripMnemonic(getTitleKey());
    setName(title);
    if (getFloatingWindow() != null)
    {
      if ((getFloatingWindow() instanceof JFrame)) {
        ((JFrame)getFloatingWindow()).setTitle(title);
      } else {
        ((JDialog)getFloatingWindow()).setTitle(title);
      }
    }
  }
  
  public static final Dimension separatorSize = new Dimension(4, 0);
  public static final Dimension thinSeparatorSize = new Dimension(1, 0);
  private final MainFrame host;
  private final String titleKey;
  private final String helpId;
  /**
   * Set once the floating dialog has been configured and never cleared afterwards.
   */
  private boolean attached;
  /**
   * A request to float on the next show. It is set by the closing listener and consumed by
   * setFloating(true).
   */
  private boolean floatOnShow;
}
