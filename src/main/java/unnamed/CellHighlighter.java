package unnamed;

/**
 * Interface to implement to determine highlight cells.
 */
public interface CellHighlighter
{
	//~ Methods ...........................................................................................................

	/**
	 * Returns true if the cell is to be highlighted.
	 *
	 * @param row the cell row.
	 * @param col the cell column.
	 * @return true if the cell is to be highlighted.
	 */
	boolean isHighlighted(int row, int col);
}
