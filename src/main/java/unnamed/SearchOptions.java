package unnamed;

/**
 * The find state shared by the find dialog, which sets it, and the views,
 * which search with it. <code>changed</code> makes the next search start
 * again from the current cell.
 */
public final class SearchOptions {

  public String text = "";

  public boolean matchCase;

  public boolean matchWord;

  public boolean expandRows;

  public boolean searchDown = true;

  public boolean changed = true;
}
