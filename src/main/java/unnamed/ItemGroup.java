package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Item category or genre
 */
public final class ItemGroup {

  private Set names;
  private Set items;

  public ItemGroup() {
    names = new HashSet();
    items = new HashSet();
  }

  /**
   * Adds a title or variation to this category.
   */
  public void addName(String name) {
    names.add(name);
  }

  public Iterator nameIterator() {
    return names.iterator();
  }

  /**
   * Adds an item to this category.
   */
  public void addItem(Program item) {
    items.add(item);
  }

  public Iterator itemIterator() {
    return items.iterator();
  }
}
