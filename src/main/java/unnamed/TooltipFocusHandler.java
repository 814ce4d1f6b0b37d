package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * Focus listener that, when focus is gained, inspects the component that lost focus. It enables
 * the MainFrame's tooltip button only if that component is a JComponent with tooltip text, and on
 * Linux only if it is also a TreeTable. When enabled, it asks the frame to show that component's
 * tooltip.
 */
public class TooltipFocusHandler extends FocusAdapter {

   private final MainFrame frame;

   public TooltipFocusHandler(MainFrame frame) {
      super();
      this.frame = frame;
   }

   public void focusGained(FocusEvent event) {
      // Null when focus comes from outside the application or from no component, which leaves the
      // button disabled.
      Component comp = event.getOppositeComponent();
      boolean enabled = (comp != null) && (comp instanceof JComponent) &&
         (((JComponent)comp).getToolTipText() != null) &&
         (!OperatingSystem.isLinux() || (comp instanceof TreeTable));
      frame.getTooltipButton().setEnabled(enabled);
      if (enabled) {
         frame.showTooltip(comp);
      }
   }

}
