/*
 * Lets a progress source be handed a listener through handle.
 */
package unnamed;

public interface ProgressSource
{

    public abstract void handle(ProgressListener listener);
}
