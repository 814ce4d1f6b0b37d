package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label that uses the UIManager's "Label.font" property and adjusts its
 * size by a delta.
 * 
 */
public final class FontSizeLabel extends LocalizedLabel {
    // Fields -----------------------------------------------------------------

    private int sizeDelta;

    // Constructors -----------------------------------------------------------

    public FontSizeLabel() {
        this(null);
    }

    public FontSizeLabel(String text) {
        this(text, 0);
    }

    public FontSizeLabel(String text, int sizeDelta) {
        this(text, sizeDelta, JLabel.LEFT);
    }

    public FontSizeLabel(String text, int sizeDelta, int horizontalAlignment) {
        super(text, null, horizontalAlignment, false);
        this.sizeDelta = sizeDelta;
        if (sizeDelta != 0) {
            Font font = getFont();
            setFont(new Font(font.getFamily(), font.getStyle(), font.getSize()+sizeDelta));
        }
    }

    public void updateUI()  {
        super.updateUI();
        // set font properties according to UIManager settings
        Font font = UIManager.getDefaults().getFont("Label.font");
        setFont(new Font(font.getFamily(), font.getStyle(), font.getSize()+sizeDelta));
    }

}
