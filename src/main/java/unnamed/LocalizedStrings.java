package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class LocalizedStrings
        extends ChannelGroup implements LocaleListener {

    public LocalizedStrings() {
        LocaleListenerRegistry.getInstance().register(this);
    }

    private String bundleName = "";

    public final void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
    public final String getBundleName() { return bundleName; }

    private final Map defaultStrings = new HashMap();
    private final Map spanishStrings = new HashMap();
    private final Map frenchStrings = new HashMap();
    private String currentLanguage;

    public final void putLocalizedString(String language, String key,
            String value) {
        if ( "es".equals(language) ) {
            spanishStrings.put(key, value);
        } else if ( "fr".equals(language) ) {
            frenchStrings.put(key, value);
        } else {
            defaultStrings.put(key, value);
        }
    }

    public final String getLocalizedString(String language, String key) {
        String result;
        if ( "es".equals(language) ) {
            result = (String) spanishStrings.get(key);
        } else if ( "fr".equals(language) ) {
            result = (String) frenchStrings.get(key);
        } else {
            result = (String) defaultStrings.get(key);
        }
        return result;
    }

    public final void changeLocale(Locale oldLocale, Locale newLocale) {
        String language;
        if ( "fr".equals(newLocale.getLanguage()) ) {
            language = "fr";
        } else if ( "es".equals(newLocale.getLanguage()) ) {
            language = "es";
        } else {
            language = "en";
        }
        if ( !language.equals(currentLanguage) ) {
            Iterator stations = iterator();
            while ( stations.hasNext() ) {
                GanttModel station = (GanttModel) stations.next();
                station.refresh();
                Iterator iterator = station.iterateUtcLinks();
                while ( iterator.hasNext() ) {
                    ParallelEdge busLine = (ParallelEdge) iterator.next();
                    busLine.refresh();
                    Iterator vehicles = busLine.childIterator();
                    while ( vehicles.hasNext() ) {
                        ScheduleTask vehicle = (ScheduleTask) vehicles.next();
                        if ( vehicle instanceof ForwardingMember ) {
                            ((ForwardingMember) vehicle).refresh();
                        }
                    }
                }
                iterator = station.iterateLocalLinks();
                while ( iterator.hasNext() ) {
                    ParallelEdge busLine = (ParallelEdge) iterator.next();
                    busLine.refresh();
                    Iterator vehicles = busLine.childIterator();
                    while ( vehicles.hasNext() ) {
                        ScheduleTask vehicle = (ScheduleTask) vehicles.next();
                        if ( vehicle instanceof ForwardingMember ) {
                            ((ForwardingMember) vehicle).refresh();
                        }
                    }
                }
                iterator = station.iterateGroups();
                while ( iterator.hasNext() ) {
                    ForwardingMember nested =
                            (ForwardingMember) iterator.next();
                    nested.refresh();
                }
            }
            currentLanguage = language;
        }
    }

}
