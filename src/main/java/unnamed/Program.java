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
  public String structure;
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

  /** Sets the program category. */
  public void setStructure(String structure) {
    this.structure = structure;
  }

  public String getStructure() {
    return structure;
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
