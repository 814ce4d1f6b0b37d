package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Light panel containing navigation buttons, a caption bar, and a
 * collection of sub-views.
 */
public final class ViewPanel extends JPanel implements MenuEntryListener {

    /**
     * An object to be notified as the current view changes.
     */
    private Refreshable changeListener;

    /**
     * Sets an object to be notified as the current view changes.
     */
    public void setChangeListener (final Refreshable listener) {
        changeListener = listener;
    }


    /**
     * Every view has a reference to the parent frame.
     */
    private MainFrame frame;

    /**
     * Stores reference to frame.
     */
    public ViewPanel (MainFrame frame) {
    this.frame = frame;

    buildUi();
    }

    public MainFrame getFrame () {
    return frame;
    }

    /**
     * Button strip that flanks the card component.
     */
    private ButtonStrip navigator;

    /**
     * Status panel at the top of the screen.
     */
    private JPanel captionBar;

    /**
     * Draws left part of caption bar's background.
     */
    private JPanel leftGrip;

    /**
     * Strut after the left grip, toggled together with it.
     */
    private Component firstStrut;

    /**
     * Current view's icon in caption bar.
     */
    private JLabel iconLabel;

    /**
     * Large text label in caption bar reflecting current view.
     */
    private LocalizedLabel viewTitle;

    /**
     * Text label in caption bar describing item selected in current view.
     */
    private JLabel itemLabel;

    /**
     * Sets up components.
     */
    private void buildUi () {
    navigator = new ButtonStrip();

    final JPanel cardHolder = new JPanel(new BorderLayout());

    captionBar = new JPanel();

    CSH.setHelpIDString(captionBar, "csh.captionbar");

    final int barHeight = 22;

    // The height is 22 in the minimum, maximum and preferred sizes, so the bar keeps that height;
    // only the width varies.
    captionBar.setMinimumSize(new Dimension(0, barHeight));
    captionBar.setMaximumSize(new Dimension(Integer.MAX_VALUE, barHeight));
    captionBar.setPreferredSize(new Dimension(100, barHeight));

    captionBar.setLayout(new BoxLayout(captionBar, BoxLayout.X_AXIS));

    iconLabel = new JLabel();

    iconLabel.setText("");
    iconLabel.setAlignmentY(CENTER_ALIGNMENT);

    // The mnemonic setters are ignored, so the caption title never shows an underlined letter.
    viewTitle = new LocalizedLabel() {

        public void setDisplayedMnemonic (char mnemonic) {
        // no-op
        }

        public void setDisplayedMnemonic (int key) {
        // no-op
    }

        public void setDisplayedMnemonicIndex (int index)
                       throws IllegalArgumentException {
        // no-op
    }

    };

    CSH.setHelpIDString(viewTitle, "csh.captionbar.current.view");

    viewTitle.setAlignmentY(CENTER_ALIGNMENT);

    // paintComponent tiles the full size, and the 4-pixel matte border in the control colour is
    // drawn over the top and bottom edges.
    leftGrip = new JPanel() {


                private TiledIcon tile;

        {
            initTile();
        }

        private void initTile() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            setBorder(BorderFactory.createMatteBorder(4, 0, 4, 0, UIManager.getColor("control")));

            tile = new TiledIcon(10, 10,
                                 UIManager.getColor("controlHighlight"),
                                     UIManager.getColor("controlDkShadow"),
                                     UIManager.getColor("control"));
        }

        public void paintComponent(Graphics g) {
            Dimension size = getSize();
            tile.setSize(size);
            tile.paintIcon(this, g, 0, 0);
        }


    };

    leftGrip.add(Box.createVerticalGlue());
        // The 52-pixel strut gives the left grip its width.
        leftGrip.add(Box.createHorizontalStrut(52));
    leftGrip.setAlignmentY(CENTER_ALIGNMENT);

        JPanel rightGrip = new JPanel() {


                private TiledIcon tile;

        {
            initTile();
        }

        private void initTile() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            setBorder(BorderFactory.createMatteBorder(4, 0, 4, 0, UIManager.getColor("control")));

            tile = new TiledIcon(10, 10,
                                 UIManager.getColor("controlHighlight"),
                                     UIManager.getColor("controlDkShadow"),
                                     UIManager.getColor("control"));
        }

        public void paintComponent(Graphics g) {
            Dimension size = getSize();
            tile.setSize(size);
            tile.paintIcon(this, g, 0, 0);
        }
        };

        // The glue lets the right grip take up the spare width, which pushes the item label to the
        // right end.
        rightGrip.add(Box.createGlue());
    rightGrip.setAlignmentY(CENTER_ALIGNMENT);

    itemLabel = new JLabel();

    CSH.setHelpIDString(itemLabel, "csh.captionbar.current.item");

        // Both labels exist now; the earlier call from updateUI during the JPanel constructor ran
        // before they did.
        updateFonts();

    itemLabel.setAlignmentY(CENTER_ALIGNMENT);

    captionBar.add(Box.createHorizontalStrut(4));
    captionBar.add(leftGrip);
        // Kept so that setCaptionVisible() hides it together with the left grip.
        firstStrut = captionBar.add(Box.createHorizontalStrut(4));
    captionBar.add(iconLabel);
        captionBar.add(Box.createHorizontalStrut(4));
    captionBar.add(viewTitle);
    captionBar.add(Box.createHorizontalStrut(4));
    captionBar.add(rightGrip);
        // Stays hidden until setCaption() receives a non-empty caption.
        itemStrut = Box.createHorizontalStrut(4);
        itemStrut.setVisible(false);
        captionBar.add(itemStrut);
    captionBar.add(itemLabel);
        captionBar.add(Box.createHorizontalStrut(4));

    cardPanel = new JPanel();
    cardPanel.setLayout(new CardLayout(0, 0));

    cardHolder.add(navigator, BorderLayout.WEST);
    cardHolder.add(cardPanel, BorderLayout.CENTER);

    setLayout(new BorderLayout());

    add(captionBar, BorderLayout.NORTH);
    add(cardHolder, BorderLayout.CENTER);
    }

    public void updateUI () {
        super.updateUI();
        updateFonts();
    }

    private void updateFonts () {
        // updateUI() is called from the JPanel constructor before buildUi() runs, while both
        // labels are still null.
        if ((getViewTitle() != null) && (getItemLabel() != null)) {
            String fontName = "Dialog";
            if (OperatingSystem.isWindows()) {
                fontName = "Verdana";
            }
            // Bold 16-point Verdana on Windows and Dialog elsewhere; the title and the item label
            // always share the same font.
            final Font specialFont = new Font(fontName, Font.BOLD, 16);
            getViewTitle().setFont(specialFont);
            getItemLabel().setFont(specialFont);
        }
    }

    /**
     * Obtains a reference to the navigation strip.
     */
    public JComponent getNavigator () {
    return navigator;
    }

    /**
     * Obtains a reference to the top strip.
     */
    public JComponent getCaptionBar () {
    return captionBar;
    }

    /**
     * Toggles left grip and strut.
     */
    public void setCaptionVisible (final boolean visible) {
    leftGrip.setVisible(visible);
    firstStrut.setVisible(visible);
    }

    /**
     * Returns reference to caption bar's main title.
     */
    private LocalizedLabel getViewTitle () {
    return viewTitle;
    }

    /**
     * Returns reference to caption bar's item identifier.
     */
    private JLabel getItemLabel () {
    return itemLabel;
    }

    /**
     * Panel that contains the card layout for the sub-views.
     */
    private JPanel cardPanel;

    /**
     * Strut before the item label, shown only when a caption is set.
     */
    private Component itemStrut;

    /**
     * Shortcut to addition of a view.
     */
    public void addView (final Icon btnIcon, final Icon captionIcon,
             final String titleKey, final String labelKey,
             final SelectableAction action, final View view,
             final String helpId) {
    // view must be a JComponent, or the cast below fails. titleKey serves as both the card name
    // and the caption title key.
    navigator.addButton(btnIcon, labelKey, action, helpId);
    cardPanel.add((JComponent) view, titleKey);
    viewNames.put(view, titleKey);
    viewIcons.put(view, captionIcon);
    // Registers this panel so that onEvent() keeps the caption in step with the view.
    view.setListener(this);
    }


    /**
     * Map of views to card titles.
     */
    private Map viewNames = new HashMap();

    /**
     * Map of view icons.
     */
    private Map viewIcons = new HashMap();

    /**
     * Currently selected view.
     */
    private View currentView;

    /**
     * Shows the given view and updates caption bar and view menu.
     */
    public void setCurrentView (final View view) {
    // Reselecting the current view does nothing, not even the listener refresh.
    if (view == currentView) {

        // already at this screen
        return;
    }

    // The old view is deactivated before the new one is shown, and the new one is activated only
    // after currentView is updated.
    if (currentView != null) {
        currentView.setActive(false);
    }

    final String viewName = (String) viewNames.get(view);

    final Icon icon = (Icon) viewIcons.get(view);

    final CardLayout layout =
        (CardLayout) cardPanel.getLayout();

    layout.show(cardPanel, viewName);
    iconLabel.setIcon(icon);
    viewTitle.setKey(viewName);
    setCaption(view.getName());

    // find Current View menu to replace
    final JMenu viewMenu = getFrame().getViewMenu();
    int index = -1;
    // The item is found by its text. The replacement below is given the same text back, so the
    // next switch finds it at the same index.
    for (int j = 0; j < viewMenu.getItemCount(); j++) {
        final JMenuItem item = viewMenu.getItem(j);
        if (item != null) {
        final String text = item.getText();
        if (LocalizedText.stripMnemonic("view.current").equals(text)) {
            index = j;
                break;
        }
        }
    }
    if (index != -1) {
        viewMenu.remove(index);
        final JMenuItem menu = (JMenuItem) viewMenu.add(view.getMenu(), index);
        String txt = LocalizedText.translate("view.current");
        // The mnemonic marker is cut out of the text, and its letter becomes the mnemonic at that
        // same index, where the letter ends up after the removal.
        int pos = LocalizedText.findMnemonicIndex(txt);
        char letter = LocalizedText.getMnemonicChar(txt, pos);
        txt = LocalizedText.removeCharAt(txt, pos);
        menu.setText(txt);
        menu.setMnemonic(letter);
        menu.setDisplayedMnemonicIndex(pos);
        menu.setIcon(Icons.emptyIcon);
    }

    currentView = view;
    if (currentView != null) {
        currentView.setActive(true);
    }

    // Notified last, so the listener sees the new current view.
    if (changeListener != null) {
            changeListener.refresh();
        }
    }

    public View getCurrentView () {
    return currentView;
    }

    /**
     * When event happens in current view, set caption for view.
     */
    public void onEvent(final View view) {
    // Events from any view other than the current one leave the caption unchanged.
    if (currentView == view) {
        setCaption(view.getName());
    }
    }


    /**
     * Sets item identifier for current view.
     */
    private void setCaption (final String caption) {
    // A null or empty caption hides the strut, so no gap remains before the empty label.
    final boolean isActive =
        (caption != null) && (!caption.equals(""));
    itemStrut.setVisible(isActive);
    itemLabel.setText(caption);
    }


}
