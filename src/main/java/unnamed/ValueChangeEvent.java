/*
 * Event object that carries a value and a ratio from its source. Its setters and constructor take
 * the value as an int but store and return it as a double.
 */
package unnamed;

import java.util.EventObject;

/**
 * Value change event.
 */
public class ValueChangeEvent extends EventObject {
    /**
     * Public, so listeners can read or change it without the accessors.
     */
    public double value;
    public double ratio;

    public ValueChangeEvent(Object source, int value, double ratio) {
        super(source);
        this.value = value;
        this.ratio = ratio;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }
    
}
