/*
 * Declares Summary, a subtype of Summarizable that adds no members.
 */
package unnamed;

public interface Summary extends Summarizable {}
