/*
 * Keeps a description and per-language string tables for a schedule that is also a channel group,
 * and refreshes its contents when the locale changes. Strings go into one of three maps chosen by
 * language code: "es", "fr", or a default map for every other code, including null. On a locale
 * change the new language is reduced to fr, es or en. When that differs from the last language
 * applied, every station, its UTC and local links, their forwarding-member tasks and its groups
 * are refreshed, and the new language is remembered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class HfccSchedule
        extends ChannelGroup implements LocaleListener {

    public HfccSchedule() {
        LocaleListenerRegistry.getInstance().register(this);
    }

    private String description = "";

    public final void setDescription(String description) {
        this.description = description;
    }
    public final String getDescription() { return description; }

    private final Map defaultStrings = new HashMap();
    private final Map spanishStrings = new HashMap();
    private final Map frenchStrings = new HashMap();
    /**
     * Language last applied by changeLocale; null until the first call, so the first call always
     * refreshes.
     */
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

    /**
     * Reads the same map that putLocalizedString chose for that language, so a missing key returns
     * null and a language such as "de" falls back to the default map.
     */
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

    /**
     * Any language other than French or Spanish counts as "en", so a switch from German to
     * Japanese refreshes nothing.
     */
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
            // Each element of this group is cast to GanttModel, so the group must hold only
            // stations.
            Iterator stations = iterator();
            while ( stations.hasNext() ) {
                GanttModel station = (GanttModel) stations.next();
                station.refresh();
                Iterator iterator = station.iterateUtcLinks();
                while ( iterator.hasNext() ) {
                    ParallelEdge link = (ParallelEdge) iterator.next();
                    link.refresh();
                    Iterator tasks = link.childIterator();
                    while ( tasks.hasNext() ) {
                        ScheduleTask task = (ScheduleTask) tasks.next();
                        // Only tasks that are forwarding members have a refresh; other tasks are
                        // passed over.
                        if ( task instanceof ForwardingMember ) {
                            ((ForwardingMember) task).refresh();
                        }
                    }
                }
                iterator = station.iterateLocalLinks();
                while ( iterator.hasNext() ) {
                    ParallelEdge link = (ParallelEdge) iterator.next();
                    link.refresh();
                    Iterator tasks = link.childIterator();
                    while ( tasks.hasNext() ) {
                        ScheduleTask task = (ScheduleTask) tasks.next();
                        if ( task instanceof ForwardingMember ) {
                            ((ForwardingMember) task).refresh();
                        }
                    }
                }
                iterator = station.iterateGroups();
                while ( iterator.hasNext() ) {
                    ForwardingMember group =
                            (ForwardingMember) iterator.next();
                    group.refresh();
                }
            }
            // The language is recorded only after every refresh has finished, so an exception part
            // way through keeps the old language and the next call tries again.
            currentLanguage = language;
        }
    }

}
