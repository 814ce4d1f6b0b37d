/*
 * Adds no members, only a new name for UnsupportedFormatException.
 */
package unnamed;

public class DefaultPanel extends UnsupportedFormatException {
}
