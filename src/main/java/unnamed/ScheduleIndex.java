/*
 * Holds back the latest event per name until it can be closed: each new event for a name sets the
 * previous one's end time and files it into that name's category. Filing merges the event into an
 * existing category item that matches on title, label, structure, range and remarks when both day
 * selections are DayMasks; otherwise the event is added as a new item. shiftAllEvents closes every
 * pending event one hour after its start and files it the same way.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Category index that ends each name's previous event when the next one
 * arrives, and merges events that only differ in their days.
 */
public class ScheduleIndex extends CatalogIndex {

  /**
   * Pending, not yet filed event per name; after shiftEvent the name stays as a key with a null
   * value.
   */
  private Map lastEvents = new HashMap();

  public void registerEvent(String name, DateBasedEntry event) {
    DateBasedEntry lastEvent = (DateBasedEntry)lastEvents.get(name);
    if (lastEvent != null) {
      TimeInterval lastWhen = lastEvent.getRange();
      int lastStartHour = lastWhen.getStart().getHour();
      Time start = event.getRange().getStart();

      TimeInterval displayedWhen = lastEvent.getAltRange();
      Time displayedStart = event.getAltRange().getStart();

      // When days or start hour differ, the previous event ends an hour after its own start (9:30
      // ends at 10:00); otherwise it ends when the new event starts.
      if (!lastEvent.getDays().equals(event.getDays()) ||
          lastStartHour != start.getHour()) {
        start = new Time(lastStartHour + 1, 0);

        int displayStartHour = displayedWhen.getStart().getHour();
        displayedStart = new Time(displayStartHour + 1, 0);
      }
      // The end is set before linking because matching compares whole ranges, ends included.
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
        DaySelection patternEvery = pattern.getDays();
        DaySelection eventEvery = event.getDays();
        DaySelection patternExcept = pattern.getAltDays();
        DaySelection eventExcept = event.getAltDays();

        // On a match the pattern absorbs the event's days and alternate days, and the event itself
        // is not added.
        if (patternEvery instanceof DayMask &&
            eventEvery instanceof DayMask &&
            pattern.getTitle().equals(event.getTitle()) &&
            pattern.getLabel().equals(event.getLabel()) &&
            pattern.getStructure().equals(event.getStructure()) &&
            pattern.getRange().equals(event.getRange()) &&
            pattern.getRemarks().equals(event.getRemarks())) {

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
    for (Iterator i = lastEvents.keySet().iterator(); i.hasNext(); ) {
      String name = (String)i.next();
      shiftEvent(name);
    }
  }

  private void shiftEvent(String name) {
    DateBasedEntry event = (DateBasedEntry)lastEvents.get(name);
    if (event != null) {
      TimeInterval lastWhen = event.getRange();
      Time lastStart = lastWhen.getStart();
      lastWhen.setEnd(new Time(lastStart.getHour() + 1, 0));

      TimeInterval displayedWhen = event.getAltRange();
      Time displayedStart = displayedWhen.getStart();
      displayedWhen.setEnd(new Time(displayedStart.getHour() + 1, 0));
      linkMatching(name, event);
      // Storing null replaces a value without a structural change, so the keySet iteration in
      // shiftAllEvents can go on.
      lastEvents.put(name, null);
    }
  }

}
