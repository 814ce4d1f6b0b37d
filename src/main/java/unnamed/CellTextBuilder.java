package unnamed;

/**
 * Reads and writes one text property of a row, so that a group row can
 * join the values of its leaves and cache the result.
 */
public interface CellTextBuilder {

    public String getText(Cell cell);

    public void setText(Cell cell, String text);
}
