package unnamed;

/**
 * Button whose action opens its stored target in the browser.
 */
public final class BrowserLink extends ActivatableButton {
    private String url;

    public BrowserLink(String titleKey, String url) {
        super(titleKey);
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the url held at click time, so setUrl affects every later click.
     */
    public void fireAction() {
        BrowserLauncher.openUrl(url);
    }
}
