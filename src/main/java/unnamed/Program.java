package unnamed;

import java.util.Date;

public abstract class Program extends Cell {
  
  public Program(ParentedNode parent) {
    super(parent);
  }


  public boolean isHidden() {
    return(false);
  }
  

  public boolean isSelectable() {
    return(true);
  }

  public String title;
  public String remarks;
  public String structure;
  public String label;
  public TimeInterval range;
  public TimeInterval altRange;
  public DaySelection days;
  public DaySelection altDays;
  public boolean occurrence;

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return getTitle();
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getRemarks() {
    return remarks;
  }

  /** Sets the program category. */
  public void setStructure(String structure) {
    this.structure = structure;
  }

  public String getStructure() {
    return structure;
  }

  /** Sets the language. */
  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public void setRange(TimeInterval range) {
    this.range = range;
  }

  public TimeInterval getRange() {
    return range;
  }

  public void setAltRange(TimeInterval altRange) {
    this.altRange = altRange;
  }

  public TimeInterval getAltRange() {
    return altRange;
  }

  public void setDays(DaySelection days) {
    this.days = days;
  }

  public DaySelection getDays() {
    return days;
  }

  public void setAltDays(DaySelection altDays) {
    this.altDays = altDays;
  }

  public DaySelection getAltDays() {
    return altDays;
  }

  public HourMinute getDuration() {
    return getRange().getSpan();
  }

  public GanttModel getGroup() {
    return (GanttModel) getParent();
  }

  public String getSortKey() {
    return getTitle();
  }

  /** Returns true if the program was on air at the last update. */
  public boolean isActive() {
    return occurrence;
  }

  public boolean isAltState() {
    return(false);
  }

  /** Returns true if the program is on air at the UTC day and time. */
  public boolean computeOccurrence(Date date, DayMask day, Time time) {
    return isOnAir(getRange(), getDays(), day, time);
  }
}
