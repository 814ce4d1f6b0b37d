package unnamed;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class ButtonStrip extends JPanel
{
    public ButtonStrip() {
        initLayout();
    }

    private void initLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        group = new ButtonGroup();
    }

    /**
     * Adds a given button to this strip.
     *
     * @param icon button icon
     * @param labelKey key of the label text shown below the button
     * @param action action bound to the button
     * @param helpId help id passed to the button and its label
     */
    public void addButton(Icon icon, String labelKey, SelectableAction action, String helpId)
    {
        // A 12-pixel strut goes before every button, so the first button is also spaced from the
        // top edge.
        super.add(Box.createVerticalStrut(12));
        ToolbarToggleButton button = new ToolbarToggleButton(action, helpId);
        action.setToggleButton(button);
        // The shared ButtonGroup keeps at most one toggle button in the strip selected.
        group.add(button);
        button.setOpaque(true);
        button.setIcon(icon);
        button.setText("");
        button.setToolTipsEnabled(false);
        button.setAlignmentX(CENTER_ALIGNMENT);
        ComponentSizes.setFixedSize(button, BUTTON_SIZE);
        super.add(button);

        // Mnemonic setters are no-ops, so labels under strip buttons never show a mnemonic.
        LocalizedLabel buttonLabel = new LocalizedLabel(labelKey, helpId, SwingConstants.CENTER) {

            // hidden for button-strip buttons
            public void setDisplayedMnemonic(char mnemonic) { }
            public void setDisplayedMnemonicIndex(int index) { }
        };

        buttonLabel.setAlignmentX(CENTER_ALIGNMENT);
        buttonLabel.setLabelFor(button);
        buttonLabel.setBorder(LABEL_BORDER);
        super.add(buttonLabel);

        // Width stays 60 for minimum, maximum and preferred, and height is recomputed after every
        // add, so the strip grows with each button.
        setMinimumSize(new Dimension(60, getLayout().minimumLayoutSize(this).height));
        // The cast is needed because maximumLayoutSize belongs to LayoutManager2, which BoxLayout
        // implements.
        setMaximumSize(new Dimension(60, ((BoxLayout) getLayout()).maximumLayoutSize(this).height));
        setPreferredSize(new Dimension(60, getLayout().preferredLayoutSize(this).height));
    }

    private ButtonGroup group;

    private static final Dimension BUTTON_SIZE = new Dimension(36, 36);
    private static final Border LABEL_BORDER = BorderFactory.createEmptyBorder(0, 1, 0, 0);
}
