/*
 * Acts as a NullableDouble summary value formatted by the shared StatFormat. Two unset measures
 * count as equal, otherwise the parent's equality decides. INSTANCE is built with the private
 * no-argument constructor.
 */
package unnamed;

public final class Measure extends NullableDouble implements Summary {

	private Measure() {
	}

	public Measure(double value) {
		super(value);
	}

	/************************************************************************
	 * equals
	 ************************************************************************/
	public boolean equals(Object object) {
		boolean equals;
		if (object instanceof Measure) {
			Measure measure = (Measure)object;
			if (!measure.isSet() && !isSet())
				equals = true;
			else
				equals = super.equals(object);
		} else {
			equals = false;
		}
		return equals;
	}
	

	public String toString() {
		return StatFormat.getShared().formatValue(this);
	}


	public static final Measure INSTANCE = new Measure();
}
