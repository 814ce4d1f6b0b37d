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
  public TimeInterval getSignature() {
    return this.getFirstChild().getSignature();
  }
  public TimeInterval getDescriptor() {
    return this.getFirstChild().getDescriptor();
  }
  public HourMinute getType() {
    return this.getFirstChild().getType();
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
    if (!eg1.getCategory().equals(eg2.getCategory())) {
      return false;
    }
    if (!eg1.getName2().equals(eg2.getName2())) {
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
