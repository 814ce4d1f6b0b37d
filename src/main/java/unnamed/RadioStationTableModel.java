/*
 * Read-only table of transmitter locations for one schedule source, built lazily. setSource marks
 * the rows stale and rebuilds them, and getRowCount and getValueAt also call rebuildRows, which
 * returns at once while the rows are valid. A single entry gives one row; a group gives one row
 * per distinct location among its leaves, sorted by label.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

public class RadioStationTableModel extends DefaultTableModel {

	private ScheduleTask source;

	public void setSource(final ParentedNode source) {
		this.source = (ScheduleTask) source;
		rowsValid = false;
		rebuildRows();
	}

	public void rebuildRows() {

		if (rowsValid) {
			// the rows are valid, so we'll just return from
			// here.
			return;
		}

		// Rebuilding starts from empty collections, so a null source leaves the table with no
		// rows.
		rows.clear();
		rowByStation.clear();
		if (source != null) {
			// A single entry contributes only its own location and adds nothing to rowByStation.
			if (source instanceof EntryGroup) {
				final EntryGroup leaf = (EntryGroup) source;
				final DataPoint dp = leaf.getLocation();
				rows.add(dp);
			} else {
				// tempRows is a HashSet, so leaves with equal locations give one row, while
				// rowByStation still records every leaf.
				tempRows.clear();
				final GroupNode parent = (GroupNode) source;
				for (final Iterator it = parent.leafIterator(); it.hasNext();) {
					final EntryGroup leaf = (EntryGroup) it.next();
					final DataPoint dp = leaf.getLocation();
					tempRows.add(dp);
					rowByStation.put(leaf, dp);
				}
				rows.addAll(tempRows);
				// Sorted by label using the default locale's Collator.
				Collections.sort(rows, nameComparator);
			}
		}
		// Marked valid before firing, so listeners that call getRowCount or getValueAt during the
		// event return at once instead of rebuilding again.
		rowsValid = true;
		fireTableDataChanged();
	}

	private List rows = new ArrayList();
	private Set tempRows = new HashSet();
	private boolean rowsValid = false;
	private Map rowByStation = new HashMap();

	private static final Comparator nameComparator = new Comparator() {
		public int compare(final Object o1, final Object o2) {
			final DataPoint r1 = (DataPoint) o1;
			final DataPoint r2 = (DataPoint) o2;
			return Collator.getInstance().compare(r1.getLabel(),
					r2.getLabel());
		}
	};

	private static final String[] COLUMN_NAMES = {
			"radio.broadcast.on",
			"radio.location",
			"radio.location.muf",
			"radio.location.region",
			"radio.location.country",
			"radio.location.longitude",
			"radio.location.latitude",
			"radio.location.zone" };

	private static final Class[] COLUMN_CLASSES = {
			ImageIcon.class, String.class, Toggleable.class,
			String.class, String.class, Integer.class,
			Integer.class, String.class };

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(final int column) {
		return COLUMN_NAMES[column];
	}

	public Class getColumnClass(final int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	public boolean isCellEditable(final int rowIndex,
			final int columnIndex) {
		return false;
	}

	public int getRowCount() {
		// do this first
		if (rows == null) {
			// While the superclass constructor runs, this class's field initialisers haven't run
			// yet, so rows can be null here; returning 0 avoids rebuildRows touching null
			// collections.
			return 0;
		}
		rebuildRows();
		return rows.size();
	}

	public Object getValueAt(final int rowIndex,
			final int columnIndex) {

		rebuildRows();

		Object value = null;
		// rowIndex must lie in 0 to rows.size() - 1; columns 5 and 6 also need getCoordinates() to
		// be non-null.
		final DataPoint dp = (DataPoint) rows
				.get(rowIndex);

		switch (columnIndex) {

		case 0: {
			if (dp.isOnAir()) {
				value = Icons.onIcon;
			}
			break;
		}

		case 1: {
			value = dp;
			break;
		}

		case 2: {
			value = dp.getMuf();
			break;
		}

		case 3: {
			value = dp.getRegion();
			break;
		}

		case 4: {
			value = dp.getCountry();
			break;
		}

		case 5: {
			value = dp.getCoordinates().getLongitude();
			break;
		}

		case 6: {
			value = dp.getCoordinates().getLatitude();
			break;
		}

		case 7: {
			value = dp.getZone();
			break;
		}

		}

		return value;

	}

}
