package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.EditorKit;

/**
 * Scrolling copyright text area.
 */
public final class AboutPanel extends JPanel {


    private final ButtonDialog parentDialog;

    /**
     * Copyright text.
     */
    private JEditorPane copyrightPane;

    /**
     * Creates the panel for the given dialog.
     */
    public AboutPanel (ButtonDialog dialog) {
    
        // Kept so the link listener can hand the dialog to the help broker.
        parentDialog = dialog;

        // set up components
        layoutComponents();

        addLinkHandler();
    }

    /**
     * Puts pieces of dialog together in window.
     */
    private void layoutComponents () {

        CSH.setHelpIDString(this, "csh.dialog.about.copyright");

        // create html box
        copyrightPane = new JEditorPane();
        // A non-editable JEditorPane fires hyperlink activation events on clicks instead of
        // letting the user edit the text.
        copyrightPane.setEditable(false);
        final EditorKit htmlKit =
            JEditorPane.createEditorKitForContentType("text/html");
        copyrightPane.setEditorKit(htmlKit);

        // set font
        Font font = UIManager.getFont("ToolTip.font");
        // Falls back to another look-and-feel font when the look and feel has no tooltip font.
        if (font == null) {
        font = UIManager.getFont("control");
        }
        copyrightPane.setFont(font);

        // load text from Copyright.html
        final URL copyrightLoc =
        ClassLoaderHolder.getLoader().getResource("resources/license/Copyright.html");

        try {
        // An IOException is swallowed, so a failed load leaves the pane empty rather than aborting
        // construction.
        copyrightPane.setPage(copyrightLoc);
        } catch (final IOException e) {
        }

        // put help content into scroll pane
        final JScrollPane scroller = new JScrollPane
        (copyrightPane,
         OperatingSystem.adjustVerticalPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED),
         OperatingSystem.adjustHorizontalPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));

        scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
        HelpWindow.installScrollBindings(scroller);

        final JSeparator separator =
        new JSeparator(SwingConstants.HORIZONTAL) {
            // Caps the height at one pixel so the vertical BoxLayout cannot stretch the separator
            // to fill spare space.
            public Dimension getMaximumSize () {
            final Dimension max = super.getMaximumSize();
            return new Dimension(max.width, 1);
            }
        };
        separator.setAlignmentX(Component.LEFT_ALIGNMENT);
        separator.setBorder
        (BorderFactory.createEmptyBorder(0, 0, 0, 4));

        final LocalizedLabel explanation =
            new FontSizeLabel
        ("about.copyright.explanation.2",
         -2);

        explanation.setAlignmentX(Component.LEFT_ALIGNMENT);
        explanation.setVerticalAlignment(SwingConstants.TOP);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(scroller);
        add(Box.createVerticalStrut(3));
        add(separator);
        add(Box.createVerticalStrut(2));

        explanation.setBorder
        (BorderFactory.createEmptyBorder(0, 1, 0, 1));
        // The label keeps exactly 393 by 59 pixels; only the scroll pane takes extra vertical
        // space.
        ComponentSizes.setFixedSize(explanation,
                    new Dimension(393, 59));

        add(explanation);
    }

    /**
     * Installs listener that shows the linked help topic when a link is activated.
     */
    private void addLinkHandler () {
        copyrightPane.addHyperlinkListener
        (new HyperlinkListener() {
            public void hyperlinkUpdate (final HyperlinkEvent event) {
            if (event.getEventType().equals
                (HyperlinkEvent.EventType.ACTIVATED)) {
                // Drops the leading slash of the URL path, so a link whose path is "/csh.topic"
                // yields the help ID "csh.topic".
                final String id = event.getURL().getFile().substring(1);
                final HelpBroker broker = Application.getInstance().getHelpBroker();
                // The cast below assumes a DefaultHelpBroker. That failure and any other
                // RuntimeException are swallowed, so a bad ID or broker leaves the help window
                // hidden.
                try {
                broker.setCurrentID(id);
                ((DefaultHelpBroker) broker).setActivationWindow
                    (getParentDialog());
                broker.setDisplayed(true); 
                } catch (RuntimeException exc) {
                }
            }
            }
        } );
    }

    public ButtonDialog getParentDialog () {
        return parentDialog;
    }

}
