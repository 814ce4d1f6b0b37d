package unnamed;

import java.util.Iterator;

// Forwards its queries to its first child.
public class ForwardingMember extends GroupNode {
  public ForwardingMember(ParentedNode parent) {
    super(parent);
  }
  public String getFirstLabel() {
    return this.getFirstChild().getFirstLabel();
  }
  public TimeInterval getRange() {
    return this.getFirstChild().getRange();
  }
  public TimeInterval getAltRange() {
    return this.getFirstChild().getAltRange();
  }
  public HourMinute getDuration() {
    return this.getFirstChild().getDuration();
  }

  public boolean isSameAs(EntryGroup entry) {
    return sameDeclaration(((EntryGroup)this.getFirstChild()), entry);
  }

  public static boolean sameDeclaration(EntryGroup first, EntryGroup second) {
    TimeInterval range1 = first.getRange();
    TimeInterval range2 = second.getRange();
    if (!range1.getStart().equals(range2.getStart()) ||
        !range1.getEnd().equals(range2.getEnd())) {
      return false;
    }
    if (!first.getAzimuth().equals(second.getAzimuth())) {
      return false;
    }
    if (!first.getName().equals(second.getName())) {
      return false;
    }
    return first.getLabel().equals(second.getLabel());
  }

  public Iterator iterateChildren() {
    return this.getFirstChild().iterateChildren();
  }
  public Iterator iterateDependencies() {
    return this.getFirstChild().iterateDependencies();
  }
  public boolean hasCoverage() {
    return this.getFirstChild().hasCoverage();
  }

}
