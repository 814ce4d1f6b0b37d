package unnamed;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * The table UI of the application's tables; cell highlighting is done by their renderers.
 */
public class CustomTableUI extends BasicTableUI
{
}
