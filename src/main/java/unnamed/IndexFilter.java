package unnamed;

public interface IndexFilter
{
	/**
	 * @param i
	 * @return
	 */
	boolean accepts(int i);
}
