package unnamed;

/**
 * A set of CIRAF target zones: one zone (StyleFlags) or many (PackedMarks).
 */
public interface Emission {
}
