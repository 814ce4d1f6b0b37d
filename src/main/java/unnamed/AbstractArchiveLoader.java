/*
 * Maps progress reported by one stage onto the scale of a larger job and forwards it along a
 * handler chain. Each incoming value is rounded, offset by origin and divided by width, and the
 * results go into one event object that is reused for every forward.
 */
package unnamed;

public abstract class AbstractArchiveLoader extends ChainedHandler implements ProgressListener {

    public int position;

    public void setPosition(int inPosition) {
        this.position = inPosition;
    }

    public int getPosition() {
        return position;
    }

    public int width;

    public void setWidth(int inWidth) {
        this.width = inWidth;
    }

    public int getWidth() {
        return width;
    }

    public int origin;

    public void setOrigin(int inOrigin) {
        this.origin = inOrigin;
    }

    public int getOrigin() {
        return origin;
    }

    public double ratio;

    public ValueChangeEvent progress = new ValueChangeEvent(this, 0, 0.0);

    public void handle(ValueChangeEvent inEvent) {
        if (next != null) {
            // Example: origin 100 and an incoming value of 24.6 give position 125. Nothing is
            // updated when there is no next handler.
            this.position = getOrigin() + Math.round((float)inEvent.getValue());
            // Double division, so a width of 0 yields Infinity, or NaN when position is also 0.
            this.ratio = (double)getPosition() / getWidth();
            progress.setValue(position);
            progress.setRatio(ratio);
            next.handle(progress);
        }
    }

}
