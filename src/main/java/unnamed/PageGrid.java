package unnamed;

import java.awt.print.Pageable;

/**
 * Pages laid out as a grid, as the print preview shows them.
 */
public interface PageGrid extends Pageable {

	/** Returns the number of page columns. */
	int getPageColumnCount();

	/** Returns the number of page rows. */
	int getPageRowCount();
}
