package unnamed;

import java.util.HashMap;
import java.util.Map;

// Registry of the combo box groups that share their recent items, by name.
public final class RecentItemsRegistry {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private final static RecentItemsRegistry instance = new RecentItemsRegistry();

    public final static RecentItemsRegistry getInstance() {
        return instance;
    }

    /**
     * A plain HashMap with no locking, so access must stay on one thread.
     */
    private Map registry = new HashMap();

    /**
     * The group is created on first request, so every later caller with the same key shares the
     * same list.
     */
    public final WeakListenerList getOrCreate(String key) {
        WeakListenerList target = (WeakListenerList) registry.get(key);
        if (target == null) {
            target = new WeakListenerList();
            registry.put(key, target);
        }
        return target;
    }
}
