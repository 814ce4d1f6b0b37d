package unnamed;

import java.awt.Color;

/**
 * Color palette used by the application.<p>
 * 
 * The following are the only colors used:
 * <ul>
 *   <li><code>transparent</code></li>
 *   <li><code>red</code></li>
 *   <li><code>green</code></li>
 *   <li><code>blue</code></li>
 *   <li><code>lightGray</code></li>
 *   <li><code>blueAccent</code></li>
 *   <li><code>greenAccent</code></li>
 * </ul>
 */
public final class Palette
{
	private Palette()
	{
	}

	/**
	 * Transparent mask to allow components to inherit color from parent.
	 */
	public static final Color transparent = new Color(0, 0, 0, 0);  // alpha == 0

	public static final Color red = new Color(223, 0, 41);
	public static final Color green = new Color(47, 180, 114);
	public static final Color blue = new Color(102, 110, 176);

	public static final Color lightGray = Color.LIGHT_GRAY;
	
	public static final Color blueAccent = blue;
	public static final Color greenAccent = green;
}
