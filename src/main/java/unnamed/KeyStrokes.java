/*
 * Defines Swing KeyStroke constants for key bindings, each built once at class load with
 * KeyStroke.getKeyStroke(keyCode, modifiers), which yields a key-pressed stroke. The modifier
 * argument is zero or a bitwise OR of the mask constants. The class holds no state besides these
 * static finals and cannot be instantiated.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Constants for use with key bindings.
 *
 * Uses the following modifiers:
 * <ul>
 * <li>Ctrl = 2 = CTRL_MASK</li>
 * <li>Alt = 8 = ALT_MASK</li>
 * <li>Shift = 1 = SHIFT_MASK</li>
 * </ul>
 */
public final class KeyStrokes
{
	/**
	 * Private and empty so the class serves only as a holder of static constants.
	 */
	private KeyStrokes()
	{
	}
	
	// Unmodified ///////////////////////////////////////////////////////////

	public static final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	public static final KeyStroke ctrlF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK);
	public static final KeyStroke altF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.ALT_MASK);

	public static final KeyStroke shiftF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.SHIFT_MASK);

	public static final KeyStroke shiftF10 = KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_MASK);
	
	// Shortcut /////////////////////////////////////////////////////////////

	public static final KeyStroke ctrlN = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlO = KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK);

	/**
	 * Modifiers combine by bitwise OR: CTRL_MASK|SHIFT_MASK is 2|1 = 3, so this stroke matches
	 * only when exactly Ctrl and Shift are held.
	 */
	public static final KeyStroke ctrlShiftO = KeyStroke.getKeyStroke(KeyEvent.VK_O,
		KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK);

	public static final KeyStroke ctrlP = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlShiftP = KeyStroke.getKeyStroke(KeyEvent.VK_P,
		KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK);

	public static final KeyStroke ctrlZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlY = KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlA = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlG = KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK);

	/**
	 * Plus and equals have different key codes, so these are two distinct strokes, and an
	 * input-map lookup for one never returns a binding made for the other.
	 */
	public static final KeyStroke ctrlPlus = KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, KeyEvent.CTRL_MASK);
	public static final KeyStroke ctrlEquals = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlMinus = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK);
	
	public static final KeyStroke ctrlR = KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK);

	/**
	 * Null rather than a KeyStroke, so code reading this constant must check for null before
	 * calling any method on it.
	 */
	public static final KeyStroke unassigned = null;
	public static final KeyStroke ctrlQ = KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK);
	/**
	 * Zero modifiers makes this a different stroke from altDown below, so Alt+Down will not match
	 * a binding keyed on this one.
	 */
	public static final KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
	
	// Extended Java behavior ///////////////////////////////////////////////

	public static final KeyStroke ctrlLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK);

	public static final KeyStroke ctrlRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK);
	
	public static final KeyStroke altUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK);

	public static final KeyStroke altDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK);

	public static final KeyStroke altLeft = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK);

	public static final KeyStroke altRight = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK);

	public static final KeyStroke space = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
}
