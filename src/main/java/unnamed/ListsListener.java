package unnamed;

import java.util.List;

/**
 * Interface to implement in order to receive updates 
 * from reorganized lists or tables
 */
public interface ListsListener {
    
    /**
     * Both lists are delivered together in one call.
     */
    public void onListsChanged(final List files, final List data);
}
