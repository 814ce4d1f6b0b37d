package unnamed;

import java.awt.print.Pageable;

/**
 * Pages laid out as a grid, as the print preview shows them.
 * Despite their names, <code>getFirstPage</code> returns the number of page
 * columns and <code>getLastPage</code> the number of page rows.
 */
public interface PageGrid extends Pageable {

	/** Returns the number of page columns. */
	int getFirstPage();

	/** Returns the number of page rows. */
	int getLastPage();
}
