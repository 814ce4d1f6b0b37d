/*
 * Creates a JavaHelp broker for a help set found through the application's class loader and the
 * default locale, then finds the help frame among the open AWT frames by its title and restyles
 * it. setupHelpFrame reaches into the frame's fixed component layout: the content pane's first
 * child holds the toolbar at index 0 and a split pane at index 1, whose tabbed navigator holds
 * contents, index and search tabs in that order. It gives the toolbar buttons localized actions
 * and key bindings and keeps the frame title localized. It adds keyboard scrolling to the page
 * viewer, and it gives the contents tree book icons, overflow tooltips and first-level nodes that
 * cannot collapse. The LocaleListener callbacks reapply texts and tooltips; updateTexts and
 * updateToolTips do nothing when no help frame was found.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelpContentViewer;
import javax.help.Map;
import javax.help.plaf.basic.BasicTOCCellRenderer;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;

public final class HelpWindow implements LocaleListener {

    private final Application application;
    private HelpBroker helpBroker;
    private JFrame helpFrame;
    private JTabbedPane tabbedPane;
    private JLabel indexLabel;
    private JLabel searchLabel;
    private AbstractButton backButton;
    private AbstractButton forwardButton;
    private AbstractButton printButton;
    private AbstractButton pageSetupButton;

    public HelpWindow(Application application, String helpSetFile)
            throws HelpSetException {
        super();

        this.application = application;

        // Create and initialize help broker.
        ClassLoader loader = ClassLoaderHolder.getLoader();
        URL helpSetURL = HelpSet.findHelpSet(loader,
                helpSetFile, Locale.getDefault());
        HelpSet helpSet = new HelpSet(loader, helpSetURL);
        helpBroker = helpSet.createHelpBroker();
        // These choose the topic and navigator the broker starts with; setupHelpFrame runs
        // straight after, so its search succeeds only if a frame titled like the help window
        // already exists at this point.
        helpBroker.setCurrentID("gettinghelp");
        helpBroker.setCurrentView("TOC");

        setupHelpFrame();
    }

    public Application getApplication() {
        return application;
    }

    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    /**
     * Finds the help frame among the open frames and customizes its
     * title, toolbar buttons, navigator and labels.
     */
    public final void setupHelpFrame() {
        String helpFrameTitle = "Radio Explorer Help";
        String helpFrameTitleKey = "help.application";
        String localizedTitle =
                LocalizedText.stripMnemonic(helpFrameTitleKey);

        // The loop stops at the first frame whose title contains either the localized or the
        // English help title, and that frame must be a JFrame for the cast to work; when helpFrame
        // is already set from an earlier call, the loop body never runs.
        Frame[] allFrames = Frame.getFrames();
        for (int i = 0;
                (i < allFrames.length) && (helpFrame == null);
                i++) {
            Frame frame = allFrames[i];
            if (frame != null) {
                String title = frame.getTitle();
                if ((title != null)) {
                    if ((title.indexOf(localizedTitle) != -1)
                            || (title.indexOf(helpFrameTitle) != -1)) {
                        helpFrame = (JFrame) frame;
                    }
                }
            }
        }

        // Without a frame none of the customising below can run, and updateTexts and
        // updateToolTips later return early for the same reason.
        if (helpFrame == null) return;

        // Excluding the frame from application-modal blocking keeps help usable while a modal
        // dialog of the application is open; this API and setIconImages exist only from Java 1.6,
        // so older runtimes get a single icon instead.
        if (JavaVersion.getJavaVersion() >= 1.6)
            helpFrame.setModalExclusionType(
                    Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

        if (JavaVersion.getJavaVersion() < 1.6)
            helpFrame.setIconImage(
                    getApplication().getIconImage());
        else helpFrame.setIconImages(getApplication().getIconImages());
        helpFrame.setTitle(localizedTitle);
        // Keep the localized title if something else changes it
        helpFrame.addPropertyChangeListener("title",
                new PropertyChangeListener() {
                    // ignoreNext stops the loop this listener would start, because its own
                    // setTitle fires another title event, which is skipped once. For example, if
                    // the title becomes "Help" while the localized title differs, the flag is set
                    // and the title is reset, and the resulting event just clears the flag.
                    private boolean ignoreNext = false;

                    public void propertyChange(PropertyChangeEvent event) {
                        if (ignoreNext) ignoreNext = false;
                        else {
                            // The title is looked up again on every event so that it follows
                            // locale changes made after setup.
                            String helpFrameTitleKey = "help.application";
                            String localizedTitle =
                                    LocalizedText.stripMnemonic(helpFrameTitleKey);
                            if (!localizedTitle.equals(event.getNewValue())) {
                                ignoreNext = true;
                                helpFrame.setTitle(localizedTitle);
                            }
                        }
                    }
                });

        final JComponent content = (JComponent)
                helpFrame.getContentPane().getComponent(0);

        // Bindings in this ancestor map fire when focus is anywhere inside the help content, not
        // only on the toolbar.
        InputMap inputMap =
                content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = content.getActionMap();

        // Use frame decorations when the help content is placed in a dialog
        content.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent event) {
                if (event.getChangedParent() instanceof JDialog) {
                    Window window =
                            SwingUtilities.getWindowAncestor(content);
                    if (window instanceof JDialog) {
                        JRootPane rootPane =
                                ((JDialog) window).getRootPane();
                        if (rootPane != null) {
                            // setWindowDecorationStyle has a visible effect only when the look and
                            // feel paints the window decorations itself.
                            rootPane.setWindowDecorationStyle(JRootPane.FRAME);
                        }
                    }
                }
            }
        });

        JToolBar toolBar = (JToolBar) content.getComponent(0);

        backButton = (AbstractButton) toolBar.getComponent(0);
        backButton.setBorderPainted(false);
        backButton.addMouseListener(new HoverBorderListener());
        // The action's actionPerformed is empty; setAction gives the button the action's localized
        // name, icon and accelerator, while a click still runs the listeners the button already
        // had.
        LocalizedAction backAction =
                new LocalizedAction("nav.back", "toolbarButtonGraphics/navigation/Back16.gif") {
                    public void actionPerformed(ActionEvent event) {
                    }
                };
        // Buttons do not bind ACCELERATOR_KEY themselves; the value only describes the shortcut,
        // which works through the input map and action map entries added below.
        backAction.putValue(Action.ACCELERATOR_KEY,
                KeyStrokes.altLeft);
        // The client property is set on every runtime, and setHideActionText is called only from
        // 1.6, where it exists; the button face shows just the icon, and the name reaches the user
        // as the tooltip set in setTooltipFromAction.
        backButton.putClientProperty("hideActionText", Boolean.TRUE);
        if (1.6 <= JavaVersion.getJavaVersion())
            backButton.setHideActionText(true);
        backButton.putClientProperty("garvolia.plaf.tooltip.accelerator", Boolean.TRUE);
        backButton.setAction(backAction);
        // Disabling must come after setAction, because setAction copies the enabled state of the
        // action, which is enabled; this way the button starts disabled.
        backButton.setEnabled(false);
        // The final true binds Alt+Left on key release, and doClick does nothing while the button
        // is disabled, so the shortcut navigates only once the button is enabled.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK, true), "backReleased");
        actionMap.put("backReleased",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        backButton.doClick();
                    }
                });

        // Forward follows the same pattern as back: hidden text, an empty localized action, a
        // disabled start, and Alt+Right bound on key release.
        forwardButton = (AbstractButton)
                toolBar.getComponent(1);
        forwardButton.setBorderPainted(false);
        forwardButton.addMouseListener(new HoverBorderListener());
        LocalizedAction forwardAction =
                new LocalizedAction("nav.forward", "toolbarButtonGraphics/navigation/Forward16.gif") {
                    public void actionPerformed(ActionEvent event) {
                    }
                };
        forwardAction.putValue(Action.ACCELERATOR_KEY,
                KeyStrokes.altRight);
        forwardButton.putClientProperty("hideActionText", Boolean.TRUE);
        if (1.6 <= JavaVersion.getJavaVersion())
            forwardButton.setHideActionText(true);
        forwardButton.putClientProperty("garvolia.plaf.tooltip.accelerator", Boolean.TRUE);
        forwardButton.setAction(forwardAction);
        forwardButton.setEnabled(false);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK, true), "forwardReleased");
        actionMap.put("forwardReleased",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        forwardButton.doClick();
                    }
                });

        // NOTE Separator has index 2

        printButton = (AbstractButton)
                toolBar.getComponent(3);
        // Unlike back and forward, print is not disabled at the start, and its Ctrl+P binding
        // fires through the same doClick route.
        printButton.setBorderPainted(false);
        printButton.addMouseListener(new HoverBorderListener());
        LocalizedAction printAction =
                new LocalizedAction("file.print", Icons.printIcon) {
                    public void actionPerformed(ActionEvent event) {
                    }
                };
        printAction.putValue(Action.ACCELERATOR_KEY,
                KeyStrokes.ctrlP);
        printButton.putClientProperty("hideActionText", Boolean.TRUE);
        if (1.6 <= JavaVersion.getJavaVersion())
            printButton.setHideActionText(true);
        printButton.putClientProperty("garvolia.plaf.tooltip.accelerator", Boolean.TRUE);
        printButton.setAction(printAction);
        inputMap.put(KeyStrokes.ctrlP, "printPressed");
        actionMap.put("printPressed",
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        printButton.doClick();
                    }
                });

        pageSetupButton = (AbstractButton)
                toolBar.getComponent(4);
        pageSetupButton.setBorderPainted(false);
        pageSetupButton.addMouseListener(new HoverBorderListener());
        LocalizedAction pageSetupAction =
                new LocalizedAction("file.pagesetup", Icons.pageSetupIcon) {
                    public void actionPerformed(ActionEvent event) {
                    }
                };
        // Page setup gets an accelerator only on macOS and has no input map entry, so the value
        // only describes a shortcut and the button is reached by clicking.
        if (OperatingSystem.isMac()) {
            pageSetupAction.putValue(Action.ACCELERATOR_KEY,
                    KeyStrokes.ctrlShiftP);
        }
        pageSetupButton.putClientProperty("hideActionText", Boolean.TRUE);
        if (1.6 <= JavaVersion.getJavaVersion())
            pageSetupButton.setHideActionText(true);
        pageSetupButton.putClientProperty("garvolia.plaf.tooltip.accelerator", Boolean.TRUE);
        pageSetupButton.setAction(pageSetupAction);

        // The split pane's children also include its divider, so the loop picks out the navigator
        // and the viewer by type and stops once both are found.
        JSplitPane rootPanel = (JSplitPane)
                content.getComponent(1);
        JTabbedPane navPanel = null;
        JHelpContentViewer contentViewer = null;
        Component[] components = rootPanel.getComponents();
        for (int i = 0; (i < components.length) &&
                ((navPanel == null) ||
                        (contentViewer == null)); i++) {
            Component component = components[i];
            if (component instanceof JTabbedPane) {
                navPanel = (JTabbedPane) component;
            } else if (component instanceof JHelpContentViewer) {
                contentViewer = (JHelpContentViewer) component;
            }
        }

        if (contentViewer != null) {
            // The viewer's first child is the scroll pane around the page; installScrollBindings
            // gives it arrow-key scrolling, and enabling drag lets selected page text be dragged
            // out.
            JScrollPane scrollPane = (JScrollPane)
                    contentViewer.getComponent(0);
            installScrollBindings(scrollPane);

            JTextComponent editorPane = (JTextComponent)
                    scrollPane.getViewport().getView();
            editorPane.setDragEnabled(true);
        }

        if (navPanel != null) {
            tabbedPane = navPanel;

            // Each navigator tab wraps its view one level deep, so the contents tree sits in tab
            // 0, child 0, inside that scroll pane's viewport.
            final JScrollPane tocScrollPane = (JScrollPane)
                    ((JComponent) navPanel.getComponent(0)).getComponent(0);
            final JViewport tocViewport = tocScrollPane.getViewport();
            final JTree tocTree = (JTree) tocViewport.getComponent(0);

            Map localMap = getHelpBroker().getHelpSet().getLocalMap();
            // Shows the item text as tooltip only when it is not fully visible
            DefaultTreeCellRenderer tocRenderer =
                    new BasicTOCCellRenderer(localMap) {
                        // Holds the row passed to the last getTreeCellRendererComponent call,
                        // because getToolTipText receives no row of its own.
                        public int row;

                        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                            setRow(row);
                            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                            return this;
                        }

                        public final void setRow(int row) {
                            this.row = row;
                        }

                        public final int getRow() {
                            return row;
                        }

                        public String getToolTipText() {
                            Rectangle visibleRect =
                                    tocViewport.getViewRect();
                            Rectangle cellRect =
                                    tocTree.getRowBounds(getRow());
                            // The text starts after the icon and the icon-text gap, so the cell
                            // rectangle is narrowed to the text alone. With row bounds at x 20 and
                            // width 150, a 16-pixel icon and a gap of 4, the text spans x 40 to
                            // 170; a view rectangle only 120 wide does not contain it, so the full
                            // text is returned as the tooltip.
                            int textLeft = getIcon().getIconWidth() + getIconTextGap();
                            cellRect.x += textLeft;
                            cellRect.width -= textLeft;

                            return (visibleRect.contains(cellRect)) ?
                                    null : getText();
                        }
                    };
            tocTree.setCellRenderer(tocRenderer);
            // JTree shows renderer tooltips only once it is registered with the ToolTipManager.
            ToolTipManager.sharedInstance().registerComponent(tocTree);
            tocRenderer.setClosedIcon(Icons.loadIcon(
                    "resources/images/ClosedBook16.gif"));
            tocRenderer.setOpenIcon(Icons.loadIcon(
                    "resources/images/OpenBook16.gif"));
            tocRenderer.setLeafIcon(Icons.loadIcon(
                    "resources/images/Topic16.gif"));
            tocTree.setRowHeight(16);
            tocTree.addTreeWillExpandListener(
                    new TreeWillExpandListener() {
                        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
                        }

                        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                            // A path count of 2 means the root plus one child, so every
                            // first-level node stays expanded once opened; the root and deeper
                            // nodes can still collapse.
                            if (event.getPath().getPathCount() == 2) {
                                // Don't collapse first-level nodes
                                throw new ExpandVetoException(event);
                            }
                        }
                    });

            // The index and search tabs share one layout: inside the tab's first child is a JPanel
            // with the prompt label at index 0 and the text field at index 1.
            JPanel indexPanel = (JPanel)
                    ((JComponent)
                            navPanel.getComponent(1)).getComponent(0);
            indexLabel = (JLabel) indexPanel.getComponent(0);
            TextFieldUtil.installEnhancements((JTextField)
                    indexPanel.getComponent(1));
            JPanel searchPanel = (JPanel)
                    ((JComponent)
                            navPanel.getComponent(2)).getComponent(0);
            searchLabel = (JLabel) searchPanel.getComponent(0);
            TextFieldUtil.installEnhancements((JTextField)
                    searchPanel.getComponent(1));

            // Pads each prompt label by 3 pixels on the left and 1 on the right.
            Border border = BorderFactory.createEmptyBorder(0, 3, 0, 1);
            indexLabel.setBorder(border);
            searchLabel.setBorder(border);

            // updateTexts runs here only when the navigator was found, since it writes the tab
            // tooltips and both prompt labels.
            updateTexts();
        }
    }

    private void updateTexts() {
        if (helpFrame == null) return;

        helpFrame.setTitle(
                LocalizedText.stripMnemonic("help.application"));
        // Tabs 0, 1 and 2 are contents, index and search, the same tab order setupHelpFrame reads.
        if (tabbedPane.getTabCount() > 0) {
            tabbedPane.setToolTipTextAt(0, LocalizedText.stripMnemonic("help.contents"));
            tabbedPane.setToolTipTextAt(1, LocalizedText.stripMnemonic("help.index"));
            tabbedPane.setToolTipTextAt(2, LocalizedText.stripMnemonic("help.search"));
        }

        // findMnemonicIndex locates the mnemonic in the translated prompt; each label gets the
        // prompt with the character at that index removed, plus the mnemonic character and index
        // to underline, and index and search share the same result.
        String findIndexPromptString =
                LocalizedText.translate("find.prompt");
        int findIndexPromptMnemonicIndex =
                LocalizedText.findMnemonicIndex(findIndexPromptString);
        char findIndexPromptMnemonicChar =
                LocalizedText.getMnemonicChar(
                        findIndexPromptString, findIndexPromptMnemonicIndex);
        findIndexPromptString =
                LocalizedText.removeCharAt(
                        findIndexPromptString, findIndexPromptMnemonicIndex);
        indexLabel.setText(findIndexPromptString);
        indexLabel.setDisplayedMnemonic(findIndexPromptMnemonicChar);
        indexLabel.setDisplayedMnemonicIndex(findIndexPromptMnemonicIndex);
        searchLabel.setText(findIndexPromptString);
        searchLabel.setDisplayedMnemonic(findIndexPromptMnemonicChar);
        searchLabel.setDisplayedMnemonicIndex(findIndexPromptMnemonicIndex);

        updateToolTips();
    }

    private void updateToolTips() {
        if (helpFrame == null) return;

        // When the look-and-feel setting ToolTip.hideOnToolBar is true, the toolbar tooltips are
        // switched off; otherwise each button shows its action's localized name, which the button
        // face hides.
        if (UIManager.getBoolean("ToolTip.hideOnToolBar")) {
            backButton.setToolTipText(null);
            forwardButton.setToolTipText(null);
            printButton.setToolTipText(null);
            pageSetupButton.setToolTipText(null);
        } else {
            setTooltipFromAction(backButton);
            setTooltipFromAction(forwardButton);
            setTooltipFromAction(printButton);
            setTooltipFromAction(pageSetupButton);
        }
    }

    /**
     * Requires the button to have an action, which setupHelpFrame gives all four buttons before
     * any tooltip update can reach here.
     */
    private void setTooltipFromAction(AbstractButton button) {
        button.setToolTipText((String)
                button.getAction().getValue(Action.NAME));
    }

    /**
     * Does nothing before the broker exists; after the broker's locale is set, the titles, tab
     * tooltips and prompts are rebuilt in the new language.
     */
    public void changeLocale(Locale oldLocale, Locale newLocale) {
        if (helpBroker != null) {
            helpBroker.setLocale(newLocale);
            updateTexts();
        }
    }

    /**
     * Neither argument is read; any options change reapplies the tooltip setting, which comes from
     * the look and feel.
     */
    public void optionsChanged(Preferences prefs, boolean appliedDefaults) {
        updateToolTips();
    }

    /**
     * Serves any scroll pane whose view is a JComponent: a click on either scroll bar gives focus
     * to the view, and Up and Down, while the view has focus, scroll by one unit.
     */
    public static void installScrollBindings(final JScrollPane scrollPane) {
        final JComponent focusTarget = (JComponent)
                scrollPane.getViewport().getView();

        // Clicks on the scroll bars move focus to the view
        MouseAdapter focusGrabber =
                new MouseAdapter() {
                    public void mousePressed(MouseEvent event) {
                        // Focus has to move to the view because the Up and Down bindings below sit
                        // in its WHEN_FOCUSED map.
                        focusTarget.requestFocus();
                    }
                };
        scrollPane.getVerticalScrollBar().addMouseListener(focusGrabber);
        scrollPane.getHorizontalScrollBar().addMouseListener(focusGrabber);

        InputMap focusTargetInputMap =
                focusTarget.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap focusTargetActionMap =
                focusTarget.getActionMap();
        AbstractAction scrollUnitUpAction =
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        JScrollBar scrollBar =
                                scrollPane.getVerticalScrollBar();
                        // The scroll bar's model clamps setValue to its range, so Up at the top
                        // stays at the minimum.
                        scrollBar.setValue(scrollBar.getValue() - scrollBar.getUnitIncrement(-1));
                    }
                };
        focusTargetInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "up");
        focusTargetActionMap.put("up", scrollUnitUpAction);
        AbstractAction scrollUnitDownAction =
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        JScrollBar scrollBar =
                                scrollPane.getVerticalScrollBar();
                        scrollBar.setValue(scrollBar.getValue() + scrollBar.getUnitIncrement(+1));
                    }
                };
        // KeyStrokes.down serves as both the keystroke and the action map key; any object may be
        // an action key, so this pairs up the same way as "up".
        focusTargetInputMap.put(KeyStrokes.down, KeyStrokes.down);
        focusTargetActionMap.put(KeyStrokes.down, scrollUnitDownAction);
    }

    public JFrame getHelpFrame() {
        return helpFrame;
    }
}
