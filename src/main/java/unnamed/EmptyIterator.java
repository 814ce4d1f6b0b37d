/*
 * A single stateless iterator with no elements, shared by every caller through getInstance.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The shared iterator over nothing.
 */
public final class EmptyIterator implements Iterator {

    private static final EmptyIterator instance = new EmptyIterator();

    private EmptyIterator() {
    }

    public static Iterator getInstance() {
        return instance;
    }

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        throw new NoSuchElementException();
    }

    /**
     * Removal is refused outright, since next never returns an element that could be removed.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
