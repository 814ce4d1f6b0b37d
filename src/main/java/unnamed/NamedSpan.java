package unnamed;

/**
 * A day mask that also carries the text of the day rules it was built from.
 */
public class NamedSpan extends DayMask {

    private final String name;

    public NamedSpan(DayMask days, String name) {
        super(days);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object copy() {
        return new NamedSpan(this, name);
    }

    public String describe() {
        return name;
    }
}
