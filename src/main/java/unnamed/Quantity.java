package unnamed;

/**
 * Marker of every broadcast value (frequency, power, azimuth, zone...) that
 * a NullableDoubleList can aggregate.
 */
public interface Quantity {
}
