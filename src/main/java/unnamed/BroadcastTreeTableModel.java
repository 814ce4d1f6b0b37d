/*
 * Table-and-tree model for a broadcast schedule view. setParent fills the root with one
 * StationNode per item of a ChannelGroup, in sorted order, and getValueAt turns each row's node
 * into up to 23 column values. Rows whose entry is a ScheduleTask fill every column; other entries
 * are read as Program and fill only columns 0 to 7 and 16. The start, end and days columns follow
 * the main window's local time mode, and a locale change just makes the table re-read its data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class BroadcastTreeTableModel extends TreeRoot implements
		LocaleListener {

	/**
	 * Queried by getValueAt for the start, end and days columns to check local time mode.
	 */
	public MainWindow mainWindow;

	private final Comparator rowComparator;

	public BroadcastTreeTableModel(final MainWindow window,
			final JTree component) {
		super(component);

		mainWindow = window;
		// Built from the window and handed out through getRowComparator.
		rowComparator = new ItemComparator(window);
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	public Comparator getRowComparator() {
		return rowComparator;
	}

	public ChannelGroup stationList;
	
	/**
	 * Accepts any ParentedNode but casts it to ChannelGroup, so another type throws
	 * ClassCastException; null leaves the root with no children.
	 */
	public void setParent(
			final ParentedNode stationList) {

		this.stationList = (ChannelGroup) stationList;

		/*
		 * The root is a DefaultMutableTreeNode that holds one StationNode
		 * for each station, in sorted order.
		 */

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		root.removeAllChildren();

		if (this.stationList != null) {

			// Sorts a shallow clone, so the group's own item list keeps its order; getItems() must
			// return an ArrayList for these casts to succeed.
			ArrayList stations = (ArrayList)((ArrayList) this.stationList.getItems()).clone();
			Collections.sort(stations, StationNode.getComparator());
			int i = 0;
			for (Iterator it = stations.iterator(); it.hasNext();) {
				final GanttModel station = (GanttModel) it.next();
				// The insert position counts up from 0, so the children keep the sorted order.
				root.insert(new StationNode(	this, station), i++);
			}

		}

		// Tree listeners are told about the rebuilt root first, then table listeners that all rows
		// changed.
		fireNodeChanged(root);

		super.fireTableDataChanged();

	}

	public int getChildCount(final Object node) {
		if (node == getRoot()) {
			// The root's count is taken from the group's size rather than from the root node, and
			// is 0 when no group is set.
			return (this.stationList != null) ? this.stationList.size() : 0;
		}
		TreeNode treeNode = (TreeNode) node;
		return treeNode.getChildCount();
	}

	public Object getChild(final Object parent, final int index) {
		TreeNode treeNode = (TreeNode) parent;

		try {
			// An index outside the node's children yields null instead of an exception.
			return treeNode.getChildAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	/*
	 * TableModel
	 */
	
	private static final String[] COLUMN_NAMES =
		{ "radio.broadcast.on",
					  "radio.broadcast.name",
					  "time.duration",
					  "time.start",
					  "time.end",
					  "time.days",
					  "radio.broadcast.language",
					  "radio.broadcast.program.structure",
					  "radio.broadcast.frequency",
					  "radio.broadcast.power",
					  "radio.broadcast.azimuth",
					  "radio.broadcast.modulation",
					  "radio.broadcast.target.continents",
					  "radio.broadcast.target.area",
					  "radio.broadcast.target.zones",
					  "radio.broadcast.status",
					  "radio.broadcast.remarks",
					  "radio.location",
					  "radio.location.region",
					  "radio.location.country",
					  "radio.location.longitude",
					  "radio.location.latitude",
					  "radio.location.zone" };

	/**
	 * Parallel to COLUMN_NAMES, with 23 entries each; a column index must mean the same column
	 * here, in COLUMN_NAMES and in the cases of getValueAt. Column 1 returns the entry itself.
	 */
	private static final Class[] COLUMN_CLASSES = {
			ImageIcon.class, TreeTableModel.class,
			Integer.class, Integer.class,
			Integer.class, DaySelection.class,
			String.class, String.class,
			Toggleable.class, String.class,
			ValueSet.class, String.class,
			String.class, String.class,
			String.class, String.class,
			String.class, String.class,
			String.class, String.class,
			Integer.class, Integer.class,
			String.class };

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(final int column) {
		// A column outside 0 to 22 throws ArrayIndexOutOfBoundsException, both here and in
		// getColumnClass.
		return COLUMN_NAMES[column];
	}

	public Class getColumnClass(final int column) {
		return COLUMN_CLASSES[column];
	}

	public Object getValueAt(final Object node, final int column) {

		/*
		 * The node holds the entry shown in this row.
		 */
		final Cell cell = ((IconItem) node)
				.getStation();

		// Starts as null, so any column without a case for the entry's type returns null.
		Object value = null;

		// A ScheduleTask entry supplies every column; the location columns 17 to 22 become null
		// when it has no location.
		if (cell instanceof ScheduleTask) {

			final ScheduleTask schedule = (ScheduleTask) cell;
			final DataPoint location = schedule.getLocation();
			switch (column) {

			case 0: {
				// Inactive entries return null, so the cell shows no icon.
				if (schedule.isActive()) {
					value = Icons.onIcon;
				} else {
					value = null;
				}
				break;
			}

			case 1: {
				value = cell;
				break;
			}

			case 2: {
				value = schedule.getDuration();
				break;
			}

			case 3: {

				// note that here we decide which kind of
				// Integer to return, depending on which time
				// mode we're in

				final TimeInterval range;
				// In local time mode the start comes from getAltRange, otherwise from getRange;
				// either range may be null, and then so is the value.
				if (getMainWindow()
						.isLocalTimeMode()) {
					range = schedule
							.getAltRange();
				} else {
					range = schedule
							.getRange();
				}
				if (range == null) {
					value = null;
				} else {
					value = range.getStart();
				}
				break;
			}

			case 4: {

				// note that here we decide which kind of
				// Integer to return, depending on which time
				// mode we're in

				final TimeInterval range;
				// Same range choice as the start column, reading the end instead.
				if (getMainWindow()
						.isLocalTimeMode()) {
					range = schedule
							.getAltRange();
				} else {
					range = schedule
							.getRange();
				}
				if (range == null) {
					value = null;
				} else {
					value = range.getEnd();
				}
				break;
			}

			case 5: {

				// note that here we decide which kind of days to
				// return, depending on which time mode we're
				// in

				if (getMainWindow()
						.isLocalTimeMode()) {
					value = schedule.getAltDays();
				} else {
					value = schedule.getDays();
				}
				break;
			}

			case 6: {

				// language

				value = schedule.getLabel();
				break;
			}

			case 7: {

				// program schedule structure

				value = schedule.getStructure();
				break;
			}

			case 8: {
				value = schedule.getFrequency();
				break;
			}

			case 9: {
				value = schedule.getPower();
				break;
			}

			case 10: {
				value = schedule.getAzimuth();
				break;
			}

			case 11: {
				value = schedule.getName();
				break;
			}

			case 12: {
				value = schedule.getRegion();
				break;
			}

			case 13: {
				value = schedule.getCode();
				break;
			}

			case 14: {
				value = schedule.getTargetZones();
				break;
			}

			case 15: {
				value = schedule.getState();
				break;
			}

			case 16: {
				value = schedule.getRemarks();
				break;
			}

			case 17: {
				// With no location the value is the location itself, which is null.
				if (location == null) {
					value = location;
				} else {
					value = location.getLabel();
				}
				break;
			}

			case 18: {
				if (location == null) {
					value = location;
				} else {
					value = location.getRegion();
				}
				break;
			}

			case 19: {
				if (location == null) {
					value = location;
				} else {
					value = location.getCountry();
				}
				break;
			}

			case 20: {
				if (location == null) {
					value = location;
				} else {
					// Coordinates must be non-null whenever the location is, since columns 20 and
					// 21 call getCoordinates() without a check.
					value = location.getCoordinates()
							.getLongitude();
				}
				break;
			}

			case 21: {
				if (location == null) {
					value = location;
				} else {
					value = location.getCoordinates()
							.getLatitude();
				}
				break;
			}

			case 22: {
				if (location == null) {
					value = location;
				} else {
					value = location.getZone();
				}
				break;
			}

			}

		} else {

			// Not a schedule

			final Program program = (Program) cell;
			// Any entry that isn't a ScheduleTask was cast to Program above and must be one. Only
			// columns 0 to 7 and 16 have cases here, so a Program row shows null in columns 8 to
			// 15 and 17 to 22.
			switch (column) {

			case 0: {
				if (program.isActive()) {
					value = Icons.onIcon;
				} else {
					value = null;
				}
				break;
			}

			case 1: {
				value = cell;
				break;
			}

			case 2: {
				value = program.getDuration();
				break;
			}

			case 3: {

				// note that here we decide which kind of
				// Integer to return, depending on which time
				// mode we're in

				final TimeInterval range;
				if (getMainWindow()
						.isLocalTimeMode()) {
					range = program
							.getAltRange();
				} else {
					range = program
							.getRange();
				}
				if (range == null) {
					value = null;
				} else {
					value = range.getStart();
				}
				break;
			}

			case 4: {

				// note that here we decide which kind of
				// Integer to return, depending on which time
				// mode we're in

				final TimeInterval range;
				if (getMainWindow()
						.isLocalTimeMode()) {
					range = program
							.getAltRange();
				} else {
					range = program
							.getRange();
				}
				if (range == null) {
					value = null;
				} else {
					value = range.getEnd();
				}
				break;
			}

			case 5: {

				// note that here we decide which kind of days to
				// return, depending on which time mode we're
				// in

				if (getMainWindow()
						.isLocalTimeMode()) {
					value = program.getAltDays();
				} else {
					value = program.getDays();
				}
				break;
			}

			case 6: {

				// language

				value = program.getLabel();
				break;
			}

			case 7: {

				// program schedule structure

				value = program.getStructure();
				break;
			}

			case 16: {
				value = program.getRemarks();
				break;
			}

			}

		}

		return value;

	}
	
	/*
	 * LocaleListener interface
	 */
	
	public void changeLocale(Locale oldLocale, Locale newLocale) {
		// No data changes with the locale; firing data changed makes the table re-read every
		// value.
		super.fireTableDataChanged();
	}
	
}
