package unnamed;

/**
 * A minimalist colorfield to use in a radiotable
 */
public class ColorSwatchField extends DayMaskTextField implements ValueHolder {

    public ColorSwatchIcon colorIcon;

    
    public void setColorIcon(final ColorSwatchIcon colorIcon) {
        
        this.colorIcon = colorIcon;
        this.setDayMask(colorIcon.getDayMask());
    }

    
    public ColorSwatchIcon getColorIcon() {
        return colorIcon;
    }

    
    public void setValue(final Object value) {
        setColorIcon((ColorSwatchIcon)value);
    }
    
    
    public Object getValue() { 
        return getColorIcon();
    }
}
