package unnamed;

/**
 * The editor field of the days combo box; its value is a DayMaskIcon.
 */
public class DayMaskField extends DayMaskTextField implements ValueHolder {

    public DayMaskIcon dayMaskIcon;

    
    /**
     * A null icon throws NullPointerException when its mask is read.
     */
    public void setDayMaskIcon(final DayMaskIcon dayMaskIcon) {
        
        this.dayMaskIcon = dayMaskIcon;
        this.setDayMask(dayMaskIcon.getDayMask());
    }

    
    public DayMaskIcon getDayMaskIcon() {
        return dayMaskIcon;
    }

    
    public void setValue(final Object value) {
        // Anything but a DayMaskIcon throws ClassCastException.
        setDayMaskIcon((DayMaskIcon)value);
    }
    
    
    public Object getValue() { 
        return getDayMaskIcon();
    }
}
