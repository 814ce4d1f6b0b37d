/*
 * JScrollPane that keeps the standard mouse-wheel handling but makes it public, so code outside
 * the component can forward wheel events to it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollPane;

public class WheelScrollPane extends JScrollPane
{

    public void processMouseWheelEvent(MouseWheelEvent event)
    {
        super.processMouseWheelEvent(event);
    }

    public WheelScrollPane(Component component, int verticalPolicy, int horizontalPolicy)
    {
        super(component, verticalPolicy, horizontalPolicy);
    }
}
