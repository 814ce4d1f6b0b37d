package unnamed;

public final class UnsizedStream
        extends ChannelGroup {

    public final int getCount() {
        return -1;
    }
}
