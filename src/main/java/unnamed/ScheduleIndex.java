package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Category index that ends each name's previous event when the next one
 * arrives, and merges events that only differ in their days.
 */
public class ScheduleIndex extends CatalogIndex {

  private Map lastEvents = new HashMap();

  public void registerEvent(String name, DateBasedEntry event) {
    DateBasedEntry lastEvent = (DateBasedEntry)lastEvents.get(name);
    if (lastEvent != null) {
      TimeInterval lastWhen = lastEvent.getWhen();
      int lastStartHour = lastWhen.getStart().getHour();
      Time start = event.getWhen().getStart();

      TimeInterval displayedWhen = lastEvent.getDisplayedWhen();
      Time displayedStart = event.getDisplayedWhen().getStart();

      if (!lastEvent.getEvery().equals(event.getEvery()) ||
          lastStartHour != start.getHour()) {
        start = new Time(lastStartHour + 1, 0);

        int displayStartHour = displayedWhen.getStart().getHour();
        displayedStart = new Time(displayStartHour + 1, 0);
      }
      lastWhen.setEnd(start);
      displayedWhen.setEnd(displayedStart);
      linkMatching(name, lastEvent);
    }
    lastEvents.put(name, event);
  }

  private void linkMatching(String name, DateBasedEntry event) {
    boolean collapsed = false;
    ItemGroup category = findEntry(name);
    if (category != null) {

      for (Iterator i = category.itemIterator(); i.hasNext(); ) {
        DateBasedEntry pattern = (DateBasedEntry)i.next();
        DaySelection patternEvery = pattern.getEvery();
        DaySelection eventEvery = event.getEvery();
        DaySelection patternExcept = pattern.getExcept();
        DaySelection eventExcept = event.getExcept();

        if (patternEvery instanceof DayMask &&
            eventEvery instanceof DayMask &&
            pattern.getTitle().equals(event.getTitle()) &&
            pattern.getDescription().equals(event.getDescription()) &&
            pattern.getCategory().equals(event.getCategory()) &&
            pattern.getWhen().equals(event.getWhen()) &&
            pattern.getLocation().equals(event.getLocation())) {

          ( (DayMask)patternEvery).addAll( (DayMask)eventEvery);
          ( (DayMask)patternExcept).addAll( (DayMask)eventExcept);
          collapsed = true;
          break;
        }
      }
    }
    if (!collapsed) {
      addEvent(name, event);
    }
  }

  private void addEvent(String name, DateBasedEntry event) {
    ItemGroup category = findEntry(name);
    if (category == null) {
      category = new ItemGroup();
      category.addName(name);
      addEntry(category);
    }
    category.addItem(event);
  }

  public void shiftAllEvents() {
    for (Iterator i = ((Set)entriesByName.keySet()).iterator(); i.hasNext(); ) {
      String name = (String)i.next();
      shiftEvent(name);
    }
  }

  private void shiftEvent(String name) {
    DateBasedEntry event = (DateBasedEntry)lastEvents.get(name);
    if (event != null) {
      TimeInterval lastWhen = event.getWhen();
      Time lastStart = lastWhen.getStart();
      lastWhen.setEnd(new Time(lastStart.getHour() + 1, 0));

      TimeInterval displayedWhen = event.getDisplayedWhen();
      Time displayedStart = displayedWhen.getStart();
      displayedWhen.setEnd(new Time(displayedStart.getHour() + 1, 0));
      linkMatching(name, event);
      lastEvents.put(name, null);
    }
  }

}
