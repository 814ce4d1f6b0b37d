package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains parameters to check during search operation
 * in a part of a working set or the complete working set.
 *
 */
public final class SearchOptions {

    private final List items;

    private final boolean optionOne, optionTwo, optionThree, optionFour;

    public SearchOptions(final List items, final boolean optionOne,
            final boolean optionTwo, final boolean optionThree,
            final boolean optionFour) {

        this.items = new ArrayList(items);
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
    }

    
    public final List getItems() {
        return new ArrayList(items);
    }

    
    public final boolean isOptionOne() {
        return optionOne;
    }

    
    public final boolean isOptionTwo() {
        return optionTwo;
    }

    
    public final boolean isOptionThree() {
        return optionThree;
    }

    
    public final boolean isOptionFour() {
        return optionFour;
    }
}
