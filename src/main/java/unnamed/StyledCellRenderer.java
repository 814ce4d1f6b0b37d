/*
 * Renders table cells with a highlight or selection background, a gray foreground for rows the
 * table's filter rejects, and alignment or an icon chosen by column class.
 * getTableCellRendererComponent stores the table, row, column, value and focus flag in fields.
 * getToolTipText and paint read those fields afterwards, so both rely on the most recent render
 * call. Background and foreground live in the renderer's own fields, and a null background makes
 * the cell non-opaque. A tooltip appears only when the cell text does not fit; it is HTML with
 * lines wrapped at 78 characters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

// Рендерер ячеек таблицы с подсветкой и переносом длинных подсказок.
public class StyledCellRenderer extends DefaultTableCellRenderer {

    public JTable table;
    public int row;
    public int column;
    public Object value;
    public boolean focused;

    public final static Color selectionBackground = UIManager.getColor("MenuItem.selectionBackground");
    public final static Color dimColor = Color.gray;

    private Color customBackground;
    private Color customForeground;

    public StyledCellRenderer() {
        configure();
    }

    public JTable getTable() {
        return table;
    }

    public void setValue(Object value) {
        super.setValue(value);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        this.table = table;
        this.value = value;
        this.focused = hasFocus;
        this.row = row;
        this.column = column;
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The table must implement both CellHighlighter and IndexFilter, or the casts here and
        // below throw. Highlight wins over selection, and a null background leaves the cell
        // transparent.
        setBackground(((CellHighlighter) table).isHighlighted(row, column) ? selectionBackground :
                isSelected ? table.getSelectionBackground() : null);
        // -- и по типу выбирается рендер -- //
        Class columnClass = table.getColumnClass(column);

        if (columnClass == String.class) {
            setIcon(null);
            setHorizontalAlignment(LEFT);
        } else if (columnClass == Integer.class) {
            setIcon(null);
            setHorizontalAlignment(RIGHT);
        } else if (columnClass == ImageIcon.class) {
            setIcon((Icon) value);
            setText("");
            setHorizontalAlignment(CENTER);
        }
        setForeground(((IndexFilter) table).accepts(row) ? table.getForeground() : dimColor);
        return component;
    }

    // -- Описываем тултип -- //
    public String getToolTipText() {
        String tip = null;
        if (getValue() != null) {
            Rectangle cellRect = getTable().getCellRect(row, column, true);
            int iconWidth = 0;
            Icon icon = getIcon();
            if (icon != null) {
                iconWidth = icon.getIconWidth() + getIconTextGap();
            }
            String text = value.toString();
            // The 2 pixels of slack mean a tooltip is built only when icon, gap and text together
            // are wider than the cell. A cell wide enough for its text returns null and shows no
            // tooltip.
            if (iconWidth + getFontMetrics(getFont()).stringWidth(text) + 2 > cellRect.width) {
                // Spaces inside the listed names become non-breaking, and dots and hyphens become
                // letter placeholders, so the line breaker cannot split there. The placeholders
                // are turned back after wrapping, while the non-breaking spaces stay.
                String maskedText = text.replaceAll("S Siberia", "S\u00a0Siberia").
                        replaceAll("S Ural", "S\u00a0Ural").
                        replaceAll("St John's", "St\u00a0John's").
                        replaceAll("St.Petersburg", "StXPetersburg").
                        replaceAll("\\)-", "EdCbA").
                        replaceAll("-", "AbCdE");
                StringBuffer buffer = new StringBuffer();
                BreakIterator boundary = LineBreakProvider.getLineBreaker();
                boundary.setText(maskedText);
                StringBuffer line = new StringBuffer();
                int start = boundary.first();
                for (int current = boundary.next(); current != BreakIterator.DONE; current = boundary.next()) {
                    String token = maskedText.substring(start, current);
                    // A token that would push the line past 78 characters, counting one joining
                    // space, starts a new line unless it is a lone slash or hyphen. With a
                    // 75-character line, a 5-character token gives 81 and moves down.
                    if (line.length() + 1 + token.length() > 78 && !"/".equals(token) && !"-".equals(token)) {
                        if (buffer.length() > 0) {
                            buffer.append("<br>");
                        }
                        buffer.append(HtmlEscaper.escape(line.toString()));
                        line.setLength(0);
                        line.append(token);
                    } else {
                        if (line.length() > 0) {
                            line.append(' ');
                        }
                        line.append(token);
                    }
                    start = current;
                }
                if (buffer.length() > 0) {
                    buffer.append("<br>");
                }
                buffer.append(HtmlEscaper.escape(line.toString()));
                String escaped = buffer.toString();
                // The placeholders are plain letters, so HTML escaping leaves them intact and they
                // can be swapped back here.
                escaped = escaped.replaceAll("AbCdE", "-");
                escaped = escaped.replaceAll("EdCbA", ")-");
                escaped = escaped.replaceAll("StXPetersburg", "St.Petersburg");
                Font font = getFont();
                // The body style copies the family and size of the renderer's font.
                tip = "<html>" +
                        "<body style='font-family: " + font.getFamily() + ";" + " " +
                        "font-size: " + font.getSize() + "pt;'>" + escaped + "</body></html>";
            }
        }
        return tip;
    }

    private void configure() {
        setIconTextGap(getIconTextGap() - 1);
        setForeground(Color.black);
    }

    public void paint(Graphics graphics) {
        // ui.update fills the background only when isOpaque is true, that is, when a background
        // color is set. The focus rectangle is then drawn just inside the cell's own bounds.
        ui.update(graphics, this);
        if (focused) {
            Rectangle rect = table.getCellRect(row, column, false);
            graphics.setColor(TableColors.focusBorderColor);
            graphics.drawRect(0, 0, rect.width - 1, rect.height - 1);
        }
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    public void setBackground(Color background) {
        this.customBackground = background;
    }

    public Color getBackground() {
        return customBackground;
    }

    public void setForeground(Color foreground) {
        this.customForeground = foreground;
    }

    public Color getForeground() {
        return customForeground;
    }

    /**
     * Opacity follows the stored background, so a cell with neither highlight nor selection lets
     * the table paint behind it.
     */
    public boolean isOpaque() {
        return (customBackground != null);
    }
}
