package unnamed;

import javax.swing.JDialog;
import javax.swing.JRootPane;

/**
 * A root pane which re-packs its owner after each validation.
 */
public class PackingRootPane extends JRootPane {
    public PackingRootPane(final JDialog owner) {
        super();
        this.owner = owner;
    }

    public void validate() {
        // The owner is repacked after every validation. The flag stops the validation inside pack
        // from starting another pack.
        super.validate();
        // Guard against re-entry while packing.
        if (!packing) {
            packing = true;
            owner.pack();
            packing = false;
        }
    }
    private boolean packing = false;
    private final JDialog owner;
}
