/*
 * Holds a nullable double that can also carry a set of child Flag objects, plus separate marked
 * and enabled booleans. The child set is created lazily by add or addAll, and until then iterator
 * returns an empty iterator. Equality treats any two unset flags as equal and otherwise defers to
 * NullableDouble.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class Flag extends NullableDouble implements Toggleable, Copyable {
  
  public Flag() {
  }

  
  public Flag(double value) {
    super(value);
  }
  

  public Object copy() {
    Flag copy = new Flag(getValue());

    // Without children, the copy gets this flag as its only child; otherwise it gets a shallow
    // clone of the child set that shares the same Flag objects.
    if (children == null) {
      copy.add(this);
    } else {
      copy.children = (Set) ((HashSet) children).clone();
    }
    
    return(copy);
  }
  
  
  public boolean equals(Object o) {
    boolean result;
    
    if (o instanceof Flag) {
      if (((Flag) o).isSet() || isSet()) {
        result = super.equals(o);
      } else {
        result = true;
      }
    } else {
      result = false;
    }

    return(result);
  }

  
  public void add(Flag flag) {
    synchronized (this) {
      // The lock covers only the creation of the set, so two first calls cannot each install a
      // separate HashSet.
      if (children == null)
        children = new HashSet();
    }
    
    children.add(flag);
  }
  
  
  public void addAll(Set set) {
    synchronized (this) {
      if (children == null)
        children = new HashSet();
    }
    
    children.addAll(set);
  }
  
  
  public Set getChildren() {
    return(children);
  }
  

  public Iterator iterator() {
    return (children != null) ? children.iterator() : EmptyIterator.getInstance();
  }
  
  
  /** Returns true if the frequency has a value. */
  public boolean isActive() {
    return isSet();
  }


  /** Returns true if the frequency is on air. */
  public boolean isMarked() {
    return(marked);
  }
  
  
  public void setMarked(boolean marked) {
    this.marked = marked;
  }
  

  /** Returns true if the frequency should propagate to the home position. */
  public boolean isEnabled() {
    return(enabled);
  }
  

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  
  public String toString() {
    return(DefaultNumberFormat.getShared().formatValue(this));
  }


  private Set children;
  private boolean marked;
  private boolean enabled;
  
  static public final Flag EMPTY = new Flag();

}
