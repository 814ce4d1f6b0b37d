package unnamed;

/**
 * Inteface indicating, that it's implementors are supporting copy at runtime. 
 */
public interface Copyable {

    Object copy();
}
