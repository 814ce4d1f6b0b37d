/*
 * Checked exception that carries a minimum, maximum and tolerance alongside its message, each
 * stored unchanged when it is constructed.
 */
package unnamed;

public class TripleValueException extends Exception {
	private final double minimum;
	private final double maximum;
	private final double tolerance;

	public TripleValueException(String message, double min, double max, double tolerance) {
		super(message);
        this.minimum = min;
        this.maximum = max;
        this.tolerance = tolerance;
	}
}
