/*
 * A ChannelGroup whose getCount always reports -1.
 */
package unnamed;

public final class UnsetIndexValue extends ChannelGroup {

	public final int getCount() {
		return -1;
	}
}
