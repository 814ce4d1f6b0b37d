package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Another term for a &quot;weak reference list.&quot;  The contents of the
 * list are weakly held so that no external interface is required to support
 * removal.  When the list is accessed, if an entry no longer has a strong
 * reference to it, the entry is removed from the list.
 *
 * A listener list that uses weak references to keep from strongly
 * dereferencing objects that are no longer in use.
 */
public class WeakListenerList {

    /** The listeners. */
    public List listeners = new ArrayList();



    /**
     * Adds the object to the list.
     */
    public void add(Object listener) {
	// Only a weak reference is kept. A listener nothing else holds, such as an anonymous class
	// passed straight in, can vanish at the next collection.
	WeakReference reference = new WeakReference(listener);
	listeners.add(reference);
	} // add



    /**
     * Notifies all non-stale listeners, removing stale ones in the process.
     *
     * @param       action  Called with each listener still referenced.
     */
    public void notifyListeners(ItemAction action)  {

	int i = 0;
	// size is re-read every pass because removals shrink the list.
	while (i < listeners.size())
	    {
	    WeakReference reference = (WeakReference) listeners.get(i);
	    final Object listener;
	    if ((listener = reference.get()) != null)
		{
		// The local strong reference keeps the listener alive for the whole call.
		action.accept(listener);
		// i advances only past a live listener. On removal, the next entry moves into slot i.
		i++;
		}
	    else // remove stale entry
		listeners.remove(i);
	    }
	} // notifyListeners

    } // class WeakListenerList
