package unnamed;

/**
 * Marker of the values that a group row sums up (power).
 */
public interface Summarizable extends Quantity {
}
