/*
 * Tree-table cell item tied to a Cell station that picks one of two icons by the station's state.
 * It also stores a value, alignments and padding for layout code to read. The model and node
 * passed to the constructor are read back cast to BroadcastTreeTableModel and Cell.
 */
package unnamed;

import javax.swing.Icon;

public abstract class IconItem extends TreeNodeItem
{

    public BroadcastTreeTableModel getTreeTableModel()
    {
        return (BroadcastTreeTableModel)getTableModel();
    }

    public Cell getStation()
    {
        return (Cell)getNode();
    }

    public abstract Icon getIcon();

    public abstract Icon getAltIcon();

    public Icon currentIcon()
    {
        // The alternative icon is shown only while the station reports isAltState.
        return !getStation().isAltState() ? getIcon() : getAltIcon();
    }

    public void setValue(int x)
    {
        value = x;
    }

    public int getValue()
    {
        return value;
    }

    public final void setHorizontalAlign(int x)
    {
        horizontalAlign = x;
    }

    public int getHorizontalAlign()
    {
        return horizontalAlign;
    }

    public void setVerticalAlign(int x)
    {
        verticalAlign = x;
    }

    public int getVerticalAlign()
    {
        return verticalAlign;
    }

    public final void setPadding(int x)
    {
        padding = x;
    }

    public int getPadding()
    {
        return padding;
    }

    public IconItem(BroadcastTreeTableModel model, Cell cell)
    {
        super(model, cell);
        // verticalAlign is left at the int default of 0.
        setHorizontalAlign(0);
        setPadding(0);
    }

    public int value;
    public int horizontalAlign;
    public int verticalAlign;
    public int padding;
}
