package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ScheduleTask extends Cell {

	public Toggleable resource;

	public String code;

	public Emission calendar;

	public Region parent;

	public DataPoint dates;

	public ValueSet values;

	public Summary notes;

	public String name;

	public String state;

	public boolean expanded;

	public boolean visible;

	public boolean critical;

	public ScheduleTask(ParentedNode parent) {
		super(parent);
	}

	public abstract void schedule(Date schedule, DayMask taskId,
			Time endTimestamp, double endDimension, double constraintType,
			double minDimension, double maxDimension,
			StationKey constraintValue);

	public void setResource(Toggleable resource) {
		this.resource = resource;
	}

	public Toggleable getResource() {
		return resource;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCalendar(Emission calendar) {
		this.calendar = calendar;
	}

	public Emission getCalendar() {
		return calendar;
	}

	public void setParent(Region parent) {
		this.parent = parent;
	}

	public Region getParent() {
		return parent;
	}

	public void setDates(DataPoint dates) {
		this.dates = dates;
	}

	public DataPoint getDates() {
		return dates;
	}

	public void setValues(ValueSet values) {
		this.values = values;
	}

	public ValueSet getValues() {
		return values;
	}

	public void setNotes(Summary notes) {
		this.notes = notes;
	}

	public Summary getNotes() {
		return notes;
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

	public boolean isActive() {
		return !"Inactive".equals(getState());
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

	public static final CellTextBuilder NAME = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getName();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).setName(text);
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

	public static final CellTextBuilder RESOURCE_NAME = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getDates().getLabel();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getDates().setLabel(text);
		}

	};

	public static final CellTextBuilder RESOURCE_TYPE = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getDates().getSource();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getDates().setSource(text);
		}

	};

	public static final CellTextBuilder RESOURCE_CODE = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getDates().getNote();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getDates().setNote(text);
		}

	};

	public static final CellTextBuilder RESOURCE_CALENDAR = new CellTextBuilder() {

		public String getText(Cell cell) {
			return ((ScheduleTask) cell).getDates().getUnit();
		}

		public void setText(Cell cell, String text) {
			((ScheduleTask) cell).getDates().setUnit(text);
		}

	};

	public List children;

	public List dependencies;

	public List getChildren() {
		return children;
	}

	public Iterator iterateChildren() {
		if (getChildren() == null) {
			return IteratorUtils.emptyIterator();
		} else {
			return getChildren().iterator();
		}
	}

	public List getDependencies() {
		return dependencies;
	}

	public Iterator iterateDependencies() {
		if (getDependencies() == null) {
			return IteratorUtils.emptyIterator();
		} else {
			return getDependencies().iterator();
		}
	}

}
