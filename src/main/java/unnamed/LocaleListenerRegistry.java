package unnamed;

import java.util.Locale;

/**
 * The registry of the objects (formats, data sets, widgets) that relocalise
 * themselves when the user changes the language. Listeners are held weakly.
 */
public final class LocaleListenerRegistry {

    private static final LocaleListenerRegistry instance = new LocaleListenerRegistry();

    /**
     * Weak references let formats and menus be collected without being unregistered.
     */
    private final WeakListenerList listeners = new WeakListenerList();

    private LocaleListenerRegistry() {
    }

    public static LocaleListenerRegistry getInstance() {
        return instance;
    }

    public synchronized void register(LocaleListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells every registered listener that the locale changed.
     */
    public synchronized void changeLocale(final Locale oldLocale, final Locale newLocale) {
        listeners.notifyListeners(new ItemAction() {
            public void accept(Object target) {
                ((LocaleListener) target).changeLocale(oldLocale, newLocale);
            }
        });
    }
}
