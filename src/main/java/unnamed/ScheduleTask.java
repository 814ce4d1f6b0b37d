/*
 * Abstract schedule row in a Cell tree: it holds a broadcast's descriptive fields, link and group
 * flags, and lists of children and dependencies, while subclasses implement schedule and refresh.
 * The fields are public, so code can change them directly or through the setters with the same
 * effect. The static CellTextBuilder constants each adapt a Cell to one text property by casting
 * it to ScheduleTask, letting generic code read and write name, state, code and location parts.
 * matches and the isVisible methods derive display decisions from the state string and the flags.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ScheduleTask extends Cell {

	public Toggleable frequency;

	public String code;

	public Emission targetZones;

	public Region region;

	/**
	 * This class has no setter for active; it changes only through direct writes to the field.
	 */
	public boolean active;

	public boolean grouped;

	public boolean utcLinked;

	public boolean localLinked;

	public DataPoint location;

	public ValueSet azimuth;

	public Summary power;

	public String name;

	public String state;

	public boolean expanded;

	public boolean visible;

	public boolean critical;

	public ScheduleTask(ParentedNode parent) {
		super(parent);
	}

	public abstract void schedule(Date date, DayMask day,
			Time time, double solarFlux, double month,
			double dayOfMonth, double hour,
			StationKey home);

	public void setFrequency(Toggleable frequency) {
		this.frequency = frequency;
	}

	public Toggleable getFrequency() {
		return frequency;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setTargetZones(Emission targetZones) {
		this.targetZones = targetZones;
	}

	public Emission getTargetZones() {
		return targetZones;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public Region getRegion() {
		return region;
	}

	/** Returns the station name. */
	public String getFirstLabel() {
		// Delegates to the group from Cell, so getGroup() must return a group here.
		return getGroup().getFirstLabel();
	}

	public String getText() {
		return getFirstLabel();
	}

	public String getSortKey() {
		// String.valueOf yields the text "null" when no frequency is set, so such rows sort by
		// that literal.
		return String.valueOf(getFrequency());
	}

	public String getStructure() {
		return "";
	}

	public boolean isAltState() {
		return false;
	}

	public boolean isHidden() {
		return false;
	}

	/**
	 * Returns true if this broadcast is on air at the UTC day and time,
	 * unless its status is "Inactive".
	 */
	public boolean matches(Date date, DayMask day, Time time) {
		// The state test is exact and case-sensitive: a null state or "inactive" does not block
		// the row. Otherwise the on-air decision is left to isOnAir with the row's range and days.
		return !"Inactive".equals(getState()) && isOnAir(getRange(), getDays(), day, time);
	}

	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	public boolean isUtcLinked() {
		return utcLinked;
	}

	public void setUtcLinked(boolean utcLinked) {
		this.utcLinked = utcLinked;
	}

	public boolean isLocalLinked() {
		return localLinked;
	}

	public void setLocalLinked(boolean localLinked) {
		this.localLinked = localLinked;
	}

	/** Returns true unless the row is shown inside a UTC link or a group. */
	public boolean isVisibleUtc() {
		// For example, grouped false with utcLinked true gives false, and both flags false give
		// true.
		return !isUtcLinked() && !isGrouped();
	}

	/** Returns true unless the row is shown inside a local time link or a group. */
	public boolean isVisibleLocal() {
		return !isLocalLinked() && !isGrouped();
	}

	public boolean hasCoverage() {
		// A null list and an empty list both count as no coverage.
		return getChildren() != null && getChildren().size() > 0;
	}

	public void setLocation(DataPoint location) {
		this.location = location;
	}

	public DataPoint getLocation() {
		return location;
	}

	public void setAzimuth(ValueSet azimuth) {
		this.azimuth = azimuth;
	}

	public ValueSet getAzimuth() {
		return azimuth;
	}

	public void setPower(Summary power) {
		this.power = power;
	}

	public Summary getPower() {
		return power;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/** Returns true if the row was on air at the last schedule. */
	public boolean isActive() {
		return active;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public boolean isCritical() {
		return critical;
	}

	public abstract void refresh();

	/**
	 * Each builder casts the given Cell to ScheduleTask, so passing any other Cell type throws
	 * ClassCastException.
	 */
	public static final CellTextBuilder NAME = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getName();
		}

		// Writing the field directly means an overriding setName in a subclass is not invoked when
		// the text is set through this builder.
		public void setText(Cell cell, String text) {
			// the field: a station's setName sets its station name
			((ScheduleTask) cell).name = text;
		}

	};

	public static final CellTextBuilder STATE = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getState();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).setState(text);
		}

	};

	public static final CellTextBuilder CODE = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getCode();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).setCode(text);
		}

	};

	/**
	 * The location builders dereference getLocation(), so a location must be set first; with none
	 * they throw NullPointerException.
	 */
	public static final CellTextBuilder LOCATION_LABEL = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getLocation().getLabel();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getLocation().setLabel(text);
		}

	};

	public static final CellTextBuilder LOCATION_REGION = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getLocation().getRegion();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getLocation().setRegion(text);
		}

	};

	public static final CellTextBuilder LOCATION_COUNTRY = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getLocation().getCountry();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getLocation().setCountry(text);
		}

	};

	public static final CellTextBuilder LOCATION_COUNTRY_CODE = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getLocation().getCountryCode();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getLocation().setCountryCode(text);
		}

	};

	/**
	 * May be null; iterateChildren and iterateDependencies turn a null list into an empty
	 * iterator.
	 */
	public List children;

	public List dependencies;

	public List getChildren() {
		return children;
	}

	/**
	 * Callers can loop without a null check, since a null list yields the shared EmptyIterator
	 * instance.
	 */
	public Iterator iterateChildren() {
		if (getChildren() == null) {
			return EmptyIterator.getInstance();
		} else {
			return getChildren().iterator();
		}
	}

	public List getDependencies() {
		return dependencies;
	}

	/**
	 * Same null handling as iterateChildren, applied to the dependency list.
	 */
	public Iterator iterateDependencies() {
		if (getDependencies() == null) {
			return EmptyIterator.getInstance();
		} else {
			return getDependencies().iterator();
		}
	}

}
