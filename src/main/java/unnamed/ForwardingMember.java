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

  public boolean isSameAs(EntryGroup egroup) {
    return sameDeclaration(((EntryGroup)this.getFirstChild()), egroup);
  }

  public static boolean sameDeclaration(EntryGroup eg1, EntryGroup eg2) {
    TimeInterval snrt1 = eg1.getRange();
    TimeInterval snrt2 = eg2.getRange();
    if (!snrt1.getStart().equals(snrt2.getStart()) ||
        !snrt1.getEnd().equals(snrt2.getEnd())) {
      return false;
    }
    if (!eg1.getValues().equals(eg2.getValues())) {
      return false;
    }
    if (!eg1.getName().equals(eg2.getName())) {
      return false;
    }
    return eg1.getLabel().equals(eg2.getLabel());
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
