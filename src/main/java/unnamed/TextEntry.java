package unnamed;

/**
 * Button whose action opens its stored target in the browser.
 */
public final class TextEntry extends ActivatableButton {
    private String label;

    public TextEntry(String data, String format) {
        super(data);
        label = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void fireAction() {
        BrowserLauncher.openUrl(label);
    }
}
