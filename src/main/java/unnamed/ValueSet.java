/*
 * Marker subtype of AttributeValue, implemented by MultiValue, with no added members.
 */
package unnamed;

public interface ValueSet extends AttributeValue {

}
