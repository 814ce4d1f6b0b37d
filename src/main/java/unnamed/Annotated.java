/*
 * Marker subtype of AttributeValue that adds no members of its own.
 */
package unnamed;

public interface Annotated extends AttributeValue {

}
