/*
 * A combo box whose text field holds a list of entries joined by a separator. Selecting an item
 * with Ctrl held appends it to the text; selecting without Ctrl replaces the text. A commit goes
 * to the formatted text field only when the text matches none of the localized items. On a locale
 * change, each delimited token that matches a localized item is rebuilt with that item's current
 * text. Values are plain strings, and a null value formats as empty.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DelimitedTextEditor extends HistoryComboBox {

    final public void setSeparator(char sep) {
        this.separator = sep;
    }

    final public char getSeparator() {
        return separator;
    }

    /**
     * Each handled event goes to insertOnModifier, which expects a KeyEvent or an ActionEvent.
     */
    final public void handleEvent(AWTEvent e) {
        insertOnModifier(e);
    }

    final public void setEditorValue(Object value) {
        String stringValue = formatItem(value);
        JTextField textField = (JTextField)getEditorComponent();
        textField.setText(stringValue);
    }

    /**
     * Returns the raw field text, while setEditorValue writes formatItem of the value, so a null
     * value shows as an empty field.
     */
    final public Object getEditorValue() {
        return ((JTextField)getEditorComponent()).getText();
    }

    final public void setTextValue(String value) {
        setEditorValue(value);
    }

    final public String getValueText() {
        return formatItem(getEditorValue());
    }

    final public Document getEditorDocument() {
        return ((JTextField)getEditorComponent()).getDocument();
    }

    /**
     * Puts the selected item into the editor. If the control key is held
     * on selection, the item is appended at the end of the text, preceded
     * by a separator and a space where needed; otherwise it replaces the text.
     */
    final public void insertOnModifier(AWTEvent event) {
        // While commits are suppressed, a selection change leaves the text untouched.
        if(isSuppressCommit()) {
            return;
        }

        String selection = formatItem(getSelectedItem());
        int modifiers;

        if(event instanceof KeyEvent) {
            modifiers = ((KeyEvent)event).getModifiers();
        } else {
            // Any event that is not a KeyEvent is cast to ActionEvent here.
            modifiers = ((ActionEvent)event).getModifiers();
        }

        // Appending needs both a non-empty selection and the Ctrl bit. An empty selection with
        // Ctrl held falls to the replace branch and clears the text.
        boolean append = (selection.length() != 0) && ((modifiers & ActionEvent.CTRL_MASK) != 0);
        if(append) {
            String text = getValueText();
            StringBuffer sb = new StringBuffer();
            // With separator ',' and selection "B", the texts "A", "A," and "A, " all become "A,
            // B", and empty text becomes just "B".
            if(text.length() != 0) {
                String sep = String.valueOf(getSeparator());
                if(text.endsWith(sep)) {
                    // Last one is a separator without space
                    sb.append(' ');
                } else {
                    String sepsp = sep + " ";
                    if(!text.endsWith(sepsp)) {
                        // Last one is an entry
                        sb.append(sep);
                        sb.append(' ');
                    }
                }
            }
            sb.append(selection);
            String inserted = sb.toString();

            Document doc = getEditorDocument();
            // The document's end position sits one past the last character, so subtracting 1 gives
            // the text length and the insert lands at the very end.
            int end = doc.getEndPosition().getOffset() - 1;

            try {
                // A bad location is swallowed, and the text stays as it was.
                doc.insertString(end, inserted, null);
            } catch(BadLocationException ble) {
            }
        } else {
            setTextValue(selection);
        }
    }

    public final boolean itemsEqual(Object o1, Object o2) {
        if(o1 instanceof LocalizedString && o2 instanceof String) {
            return ((LocalizedString)o1).matches((String)o2);
        } else {
            return super.itemsEqual(o1, o2);
        }
    }

    public final void updateValue() {
        commitEdit();
    }

    public final void commitEdit() {
        // Editors that are not formatted text fields have nothing to commit, so for them this does
        // nothing.
        if(editorComponent instanceof JFormattedTextField) {
            boolean match = false;

            // Try to match the text against one of the localized strings
            String text = getValueText();
            // The loop stops at the first localized item that matches the text.
            for(Iterator it = items.iterator(); !match && it.hasNext();) {
                Object item = it.next();

                if(item instanceof LocalizedString) {
                    LocalizedString localizedString = (LocalizedString)item;
                    if(localizedString.matches(text)) {
                        match = true;
                    }
                }
            }

            if(!match) {
                // Doesn't match a localized string, go ahead and commit
                JFormattedTextField field = (JFormattedTextField)editorComponent;
                // On a ParseException the field is set back to its last committed value, which
                // discards the typed text.
                try {
                    field.commitEdit();
                } catch(ParseException pe) {

                    // Reset to existing value on failure
                    field.setValue(field.getValue());
                }
            }
        }
    }

    public final void changeLocale(Locale oldLocale, Locale newLocale) {

        StringBuffer sb = new StringBuffer();
        String text = getValueText();
        // StringTokenizer skips empty tokens, so runs of separators collapse: "A,,B" is rebuilt as
        // "A,B", and leading or trailing separators are dropped.
        StringTokenizer st = new StringTokenizer(text, String.valueOf(separator));
        while(st.hasMoreTokens()) {
            String token = st.nextToken();
            String tokenTrimmedBounds = token.trim();
            String newToken = token;

            for(Iterator it = items.iterator(); it.hasNext();) {
                Object item = it.next();

                if(item instanceof LocalizedString) {
                    LocalizedString localizedString = (LocalizedString)item;
                    // Tokens are trimmed only for matching; the untrimmed token is what
                    // StringUtils rebuilds with the item's current text, and only the first
                    // matching item is used.
                    if(localizedString.matches(tokenTrimmedBounds)) {
                        newToken = StringUtils.replaceSurroundingSpaces(token, localizedString.toString());
                        break;
                    }
                }
            }

            // The separator goes between tokens only, with no space added, so any spacing comes
            // from the tokens themselves.
            if(sb.length() != 0) {
                sb.append(separator);
            }
            sb.append(newToken);
        }

        setTextValue(sb.toString());
    }

    public final Object fromString(String s) {
        return s;
    }

    public final String formatItem(Object item) {
        return (item == null ? "" : String.valueOf(item));
    }

    public final void saveToRegistry() {
        hidePopup();

        // Blank or whitespace-only text is not saved to the registry, but the popup is hidden
        // either way.
        String trimText = getValueText().trim();
        if(!"".equals(trimText)) {
            super.saveToRegistry();
        }
    }

    /**
     * The separator defaults to a comma and is public; changeLocale reads the field directly.
     */
    public char separator = ',';

    public DelimitedTextEditor(String registryKeyName, String helpId) {
        this(registryKeyName, helpId, new Vector(), createEditorComponent());
    }

    public DelimitedTextEditor(final String registryKeyName, final String helpId, final Vector items, final Component editor) {
        super(registryKeyName, helpId, items, editor);
    }

    public static Component createEditorComponent() {
        JTextField editorComponent = new JTextField() {

            public void processKeyEvent(KeyEvent ev) {
                super.processKeyEvent(ev);
                // Each key event is passed to keyHandler after the field's normal processing.
                keyHandler.dispatch(ev);
            }
        };
        TextFieldUtil.installEnhancements(editorComponent);
        return editorComponent;
    }
}
