/*
 * A ChannelGroup whose getCount always returns -1 instead of a count.
 */
package unnamed;

public final class UncountedChannelGroup
        extends ChannelGroup {

    public final int getCount() {
        return -1;
    }
}
