package unnamed;

/**
 * Marker of the attribute values of a broadcast or site (azimuth, zone).
 */
public interface AttributeValue extends Quantity {
}
