/*
 * Swing action that, when triggered, hands off to its owning panel's copyToClipboard method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CopyAction extends LocalizedAction {
    /**
     * Panel that receives the copy request, fixed at construction.
     */
    private final SystemInfoPanel owner;

    public CopyAction(SystemInfoPanel owner, String key, Icon icon) {
        super(key, icon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.copyToClipboard();
    }

}
