/*
 * Keeps locale-dependent lookup tables for a channel group: code-to-name maps for English and
 * German, country-name overrides, stations indexed by label, and country indexes by code. An
 * optional parent catalog answers name and country-name lookups whenever this catalog's own map is
 * empty. The constructor registers the catalog for locale changes and runs changeLocale with the
 * default locale at once, so language is set from the start. After a language switch, every
 * station, its UTC and local links, their ForwardingMember children, and its groups are refreshed
 * in turn.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class LocaleCatalog
    extends ChannelGroup
    implements LocaleListener
{
    /**
     * Creates a root catalog with no parent to fall back on.
     */
    public LocaleCatalog()
    {
        this(null);
    }

    /**
     * Field initializers have already run at this point, so the maps exist. Because language is
     * still null, the changeLocale call below always assigns it and runs the refresh walk over
     * whatever the group holds.
     */
    public LocaleCatalog(LocaleCatalog parent)
    {
        this.parent = parent;
        LocaleListenerRegistry.getInstance().register(this);
        changeLocale(null, Locale.getDefault());
    }

    /**
     * The date is cloned so later changes to the caller's Date do not reach this catalog. Null
     * clears the value.
     */
    public void setStartDate(Date startDate)
    {
        this.startDate =
            ((startDate == null) ? null : (Date) startDate.clone());
    }

    public void setEndDate(Date endDate)
    {
        this.endDate =
            ((endDate == null) ? null : (Date) endDate.clone());
    }

    private LocaleCatalog parent;
    private Date startDate;
    private Date endDate;

    /**
     * Only "de" selects the German map. Any other language code, null included, writes to
     * defaultNames. Codes are stored exactly as given.
     */
    public void putName(
        String languageCode,
        final String code,
        final String name)
    {
        final @SuppressWarnings("unchecked") Map<String, String> map =
            "de".equals(languageCode) ? germanNames : defaultNames;
        map.put(code, name);
    }

    /**
     * Delegation to the parent depends only on defaultNames being empty, even for German lookups.
     * The code must be non-null. Every code except "Vn" is upper-cased before lookup, so "ab" is
     * looked up as "AB", and only entries stored under upper-case keys are found. A stored name of
     * exactly "Vn" is returned as "Vernacular".
     */
    public String getName(
        String languageCode,
        final String code)
    {
        if ((parent != null) && defaultNames.isEmpty()) {
            return parent.getName(languageCode, code);
        }
        String key = code;
        if (!"Vn".equals(code)) {
            key = code.toUpperCase();
        }
        @SuppressWarnings("unchecked")
        final Map<String, String> map =
            "de".equals(languageCode) ? germanNames : defaultNames;
        String name = map.get(key);
        if ("Vn".equals(name)) {
            name = "Vernacular";
        }
        return name;
    }

    private Map<String, String> defaultNames = new HashMap<>();
    private Map<String, String> germanNames = new HashMap<>();

    public String getLanguage()
    {
        return language;
    }

    /**
     * oldLocale is not read. Any language other than German collapses to "en", so a switch from
     * "fr" to "en" finds no change and refreshes nothing.
     */
    public void changeLocale(
        final Locale oldLocale,
        final Locale newLocale)
    {
        String newLanguage = newLocale.getLanguage();
        if (!"de".equals(newLanguage)) newLanguage = "en";
        if (!newLanguage.equals(language)) {
            language = newLanguage;
            // The refresh order is: the station, then each UTC link and its ForwardingMember
            // children, then each local link and its children, then each group member.
            final Iterator<GanttModel> stations = iterator();
            while (stations.hasNext()) {
                final GanttModel station = stations.next();
                station.refresh();
                for (
                    Iterator iterator = station.iterateUtcLinks();
                    iterator.hasNext();
                ) {
                    final ParallelEdge link =
                        (ParallelEdge) iterator.next();
                    link.refresh();
                    for (Iterator childIterator = link.childIterator();
                            childIterator.hasNext();) {
                        final ScheduleTask task =
                            (ScheduleTask) childIterator.next();
                        if (task instanceof ForwardingMember) {
                            ((ForwardingMember) task).refresh();
                        }
                    }
                }
                for (
                    Iterator iterator = station.iterateLocalLinks();
                    iterator.hasNext();
                ) {
                    final ParallelEdge link =
                        (ParallelEdge) iterator.next();
                    link.refresh();
                    for (Iterator childIterator = link.childIterator();
                            childIterator.hasNext();) {
                        final ScheduleTask task =
                            (ScheduleTask) childIterator.next();
                        if (task instanceof ForwardingMember) {
                            ((ForwardingMember) task).refresh();
                        }
                    }
                }
                for (final Iterator iterator = station.iterateGroups(); iterator.hasNext();) {
                    final ForwardingMember member =
                        (ForwardingMember) iterator.next();
                    member.refresh();
                }
            }
        }
    }

    private String language;

    /**
     * A fixed set of three-letter codes is first rewritten, for example "ROM" becomes "ROU". The
     * result, or an unlisted code unchanged, is then passed through ItuCodeMapper.toItuCode, whose
     * result is returned.
     */
    public static String normalizeCountryCode(String countryCode)
    {
        if ("ANT".equals(countryCode)) {
            countryCode = "ATA";
        } else if ("BHU".equals(countryCode)) {
            countryCode = "BTN";
        } else if ("CGO".equals(countryCode)) {
            countryCode = "COG";
        } else if ("NEP".equals(countryCode)) {
            countryCode = "NPL";
        } else if ("PAL".equals(countryCode)) {
            countryCode = "PLW";
        } else if ("ROM".equals(countryCode)) {
            countryCode = "ROU";
        } else if ("RWA".equals(countryCode)) {
            countryCode = "RRW";
        } else if ("SUD".equals(countryCode)) {
            countryCode = "SDN";
        } else if ("UN".equals(countryCode)) {
            countryCode = "XUN";
        } else if ("VTU".equals(countryCode)) {
            countryCode = "VUT";
        }
        countryCode = ItuCodeMapper.toItuCode(countryCode);
        return countryCode;
    }

    public void putNameOverride(final String name, final String overriddenName)
    {
        nameOverrides.put(name, overriddenName);
    }

    /**
     * A name whose trimmed form ends in "*" is treated as expired. The text before the last '*' is
     * used, so "ABC*" becomes "ABC". The expired form gets " (" plus the override stored under "*"
     * plus ")" appended.
     */
    public String getCountryName(final String countryName)
    {
        boolean expired;
        String unmarkedName;
        if (countryName.trim().endsWith("*")) {
            expired = true;
            unmarkedName = countryName.substring(0, countryName.lastIndexOf('*'));
        } else {
            expired = false;
            unmarkedName = countryName;
        }
        // When delegating, the stripped name is passed on, so the parent's result carries no
        // expired suffix.
        if ((parent != null) && nameOverrides.isEmpty()) {
            return parent.getCountryName(unmarkedName);
        }
        String title = nameOverrides.get(unmarkedName);
        // Lookup order is override first, then normalizeCountryCode, and the raw name only if that
        // returns null.
        if (title == null) {
            title = normalizeCountryCode(unmarkedName);
        }
        if (title == null) {
            title = unmarkedName;
        }
        if (expired) {
            final StringBuffer buffer = new StringBuffer(title);
            buffer.append(" (");
            buffer.append(nameOverrides.get("*"));
            buffer.append(')');
            title = buffer.toString();
        }
        return title;
    }

    private Map<String, String> nameOverrides = new HashMap<>();

    /**
     * Labels are indexed after the superclass has added the value. Empty labels are not indexed,
     * and a repeated label replaces the earlier station.
     */
    public final void addValue(final DataPoint value)
    {
        super.addValue(value);
        String label = value.getLabel();
        if (label.length() != 0) {
            stationsByName.put(label, value);
        }
    }

    /**
     * Returns -1 regardless of how many values have been added.
     */
    public final int getCount()
    {
        return -1;
    }

    public final DataPoint getStation(final String key)
    {
        return stationsByName.get(key);
    }

    private Map<String, DataPoint> stationsByName = new HashMap<>();

    public void setDenmarkAsNorway(final boolean denmarkAsNorway)
    {
        this.denmarkAsNorway = denmarkAsNorway;
    }

    private boolean isDenmarkAsNorway()
    {
        return denmarkAsNorway;
    }

    private boolean denmarkAsNorway = false;

    public final void putCountry(
        final String code,
        final StationIndex stationIndex)
    {
        countriesByCode.put(code, stationIndex);
    }

    /**
     * With the flag set, both "DNK" and "DAN" are looked up as "NOR". Other codes are looked up
     * unchanged.
     */
    public final StationIndex getCountry(final String code)
    {
        String newCode = code;
        if (isDenmarkAsNorway()) {
            if (("DNK".equals(newCode)) || ("DAN".equals(newCode))) {
                newCode = "NOR";
            }
        }
        return countriesByCode.get(newCode);
    }

    private final Map<String, StationIndex> countriesByCode = new HashMap<>();
}
