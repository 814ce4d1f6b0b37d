/*
 * An exception with no message or cause; it declares no members.
 */
package unnamed;

public final class InvalidLicenseException extends Exception {
}
