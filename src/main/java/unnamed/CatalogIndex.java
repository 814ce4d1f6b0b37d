/*
 * Groups categories in a list and maps each of their names to its category for lookup by title.
 * countDistinctItems sums the distinct titles of each category and caches the sum in cachedCount;
 * addEntry resets that cache, so the next count is computed again from the current entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unordered collection of categories with hash table optimized lookup cache
 */
public class CatalogIndex extends ScheduleItem {

  public List entries;
  public Map entriesByName;

  public CatalogIndex() {

    entries = new ArrayList();
    entriesByName = new HashMap();
  }

  /**
   * Adds a category to this collection.
   */
  public void addEntry(ItemGroup category) {
    entries.add(category);
    for (Iterator names = category.nameIterator(); names.hasNext(); ) {
      String name = (String)names.next();
      // A name shared by two categories maps to the one added last, so findEntry returns that
      // later category.
      entriesByName.put(name, category);
    }
    cachedCount = -1;
  }

  public ItemGroup findEntry(String title) {
    return (ItemGroup)entriesByName.get(title);
  }

  /**
   * -1 means the count is not computed; any count actually computed is zero or more, so it never
   * collides with this marker.
   */
  public int cachedCount = -1;

  /**
   * Gets the distinct title count, summed over all categories.
   */
  public int countDistinctItems() {
    if (cachedCount == -1) {
      cachedCount = 0;
      Set distinctItems = new HashSet();
      for (Iterator i = entries.iterator(); i.hasNext(); ) {
        ItemGroup category = (ItemGroup)i.next();
        // Titles are deduplicated only within one category, so a title in two categories counts
        // twice: A with titles {x, x, y} adds 2, B with {x} adds 1, total 3.
        distinctItems.clear();
        for (Iterator j = category.itemIterator(); j.hasNext(); ) {
          Program item = (Program)j.next();
          distinctItems.add(item.getTitle());
        }
        cachedCount += distinctItems.size();
      }
    }
    return cachedCount;
  }

}
