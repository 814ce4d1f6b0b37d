/*
 * Turns a fixed-column, time-sorted shortwave schedule text file into a ChannelGroup model. The
 * header is read in order: three skipped lines, a site-legend paragraph, an "Other:" abbreviation
 * paragraph, and a line giving the date and name, followed by two more skipped lines. Each data
 * row names a time range, a set of codes (regions, days, language, mode, notes), a default site, a
 * station and a list of frequencies, which may continue on indented lines. One entry is added to
 * the station for every site of every frequency. sitesByName and regionCodes are instance fields
 * reused by every call, so one reader serves one load at a time. isScheduleFile checks the file's
 * first two lines without building anything.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A schedule loader for the text-only shortwave schedule files that are sorted by time.
 */
public final class PrimetimeTextReader
    extends ChainedHandler
{
    /**
     * Returned, as a copy, for the day token "ThF".
     */
    private final DayMask thursdayFriday = new DayMask("56");

    /**
     * Reads the schedule data from {@code file}.
     * <p>The stations cached by an earlier call are cleared first.
     */
    public final ScheduleModel loadFile(final File file)
        throws
            ScheduleException
    {
        // Sites cached from an earlier file are dropped, so each file builds its own site objects.
        sitesByName.clear();
        final ChannelGroup model = new UnsetIndexValue();
        FileInputStream fis = null;
        ProgressInputStream pis = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            pis = new ProgressInputStream(fis);
            pis.handle(this);
            // The file is decoded with the Latin-1 encoding name from CharsetNames. If that
            // encoding is not supported, the error becomes a ScheduleException.
            final String encoding = CharsetNames.getLatin1Encoding();
            try {
                in = new InputStreamReader(pis, encoding);
            } catch (final UnsupportedEncodingException e) {
                throw new ScheduleException(e);
            }
            reader = new BufferedReader(in);
            GanttModel station = null;
            // the first three lines are skipped
            reader.readLine();
            reader.readLine();
            reader.readLine();
            final StringBuffer buffer = new StringBuffer();
            // Lines are joined with single spaces until a blank line is reached. The legend
            // paragraph must therefore end with a blank line before end of file, because a null
            // line fails at trim().
            while (true) {
                String line;
                line = reader.readLine().trim();
                if (buffer.length() != 0) buffer.append(' ');
                buffer.append(line);
                if (line.length() == 0) break;
            }
            // Text after the first colon is a comma list of "code-name" pairs. For example,
            // "Sites: A-Alpha, B-Beta" maps "A" and "B" to the sites for "Alpha" and "Beta". Every
            // pair needs a dash, or the substring call throws. Sites with the same name share one
            // DataPoint through findOrCreateSite.
            final String sitesString =
                buffer.toString().substring(buffer.indexOf(":") + 1).trim();
            final Map<String, DataPoint> siteMap =
                new HashMap<>();
            final StringTokenizer sitesTokenizer =
                new StringTokenizer(sitesString, ",");
            String token;
            while (sitesTokenizer.hasMoreTokens()) {
                token = sitesTokenizer.nextToken();
                final int dash = token.indexOf('-');
                siteMap.put(
                    token.substring(0, dash).trim(),
                    findOrCreateSite(
                        model,
                        token.substring(dash + 1).trim()));
            }
            // The second paragraph is collected the same way and must also end with a blank line.
            buffer.setLength(0);
            while (true) {
                String line;
                line = reader.readLine().trim();
                if (buffer.length() != 0) buffer.append(' ');
                buffer.append(line);
                if (line.length() == 0) break;
            }
            final String otherString = buffer.toString();
            // If "Other:" ends the paragraph, the guard yields an empty list rather than an
            // out-of-range substring. Each pair, such as "x-y", maps the abbreviation "x" to its
            // expansion "y".
            final int first = otherString.indexOf("Other:");
            final String firstPart = ((first + "Other:".length()) < otherString.length())
                ? otherString.substring(first + "Other:".length()).trim()
                : "";
            final Map<String, String> abbreviations =
                new HashMap<>();
            final StringTokenizer abbreviationTokenizer =
                new StringTokenizer(firstPart, ",");
            while (abbreviationTokenizer.hasMoreTokens()) {
                token = abbreviationTokenizer.nextToken();
                final int dash = token.indexOf('-');
                abbreviations.put(
                    token.substring(0, dash).trim(),
                    token.substring(dash + 1).trim());
            }
            // The date is the text between " on " and "Version ", with any trailing period
            // removed. It is parsed as English "MMM d, yyyy". Everything after "Version " becomes
            // the model name. A date that fails to parse becomes a ScheduleException.
            final String versionLine = reader.readLine().trim();
            final int on = versionLine.indexOf(" on ");
            final int ver = versionLine.indexOf("Version ");
            String dateString = versionLine.substring(on + 4, ver).trim();
            if (dateString.endsWith(".")) {
                dateString = dateString.substring(0, dateString.length() - 1).trim();
            }
            final SimpleDateFormat fmt = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            final Date date;
            try {
                date = fmt.parse(dateString);
            } catch (final ParseException e) {
                throw new ScheduleException(e);
            }
            model.setDate(date);
            model.setName(versionLine.substring(ver + "Version ".length()).trim());
            // Two lines are skipped, and the third read is the first data row. On each later pass,
            // line already holds the row read by the continuation loop below.
            String line = reader.readLine();
            line = reader.readLine();
            line = reader.readLine();
            while (true) {
                // Column layout: 0-9 time, 10-21 codes, 21-37 default site, 37-55 station key, 55
                // onward frequencies. A station is created only the first time its key appears and
                // is reused for later rows.
                final String stationKey =
                    line.substring(37, 55).trim();
                station = model.getItem(stationKey);
                if (station == null) {
                    station = new GanttModel(model);
                    station.setName(stationKey);
                    model.addItem(station);
                }
                final String timeString = line.substring(0, 9).trim();
                final Time startTime;
                final Time endTime;
                // "24 hours" spans the whole day. Otherwise the field reads like "0100-0200":
                // characters 0-4 give the start and 5-9 the end.
                if ("24 hours".equals(timeString)) {
                    startTime = Time.MIDNIGHT;
                    endTime = Time.END_OF_DAY;
                } else {
                    startTime = Time.parse(timeString.substring(0, 4).trim());
                    endTime = Time.parse(timeString.substring(5, 9).trim());
                }
                final TimeInterval interval = new TimeInterval(startTime, endTime);
                final String otherCodes = line.substring(10, 21).trim();
                String language = "English";
                DayMask days = null;
                String mode = "AM";
                String note;
                // The region list and the buffer are reset for every row. The buffer now gathers
                // the row's note words.
                regionCodes.clear();
                final Region region = new Region();
                buffer.setLength(0);
                final StringTokenizer codeTokenizer =
                    new StringTokenizer(otherCodes, ",");
                String upperToken;
                // Each code is tried in a fixed order: region, then day token, then language, then
                // mode, and anything left becomes a note word. Because the checks are
                // case-sensitive, "SA" is a region while "Sa" is a day.
                while (codeTokenizer.hasMoreTokens()) {
                    token = codeTokenizer.nextToken().trim();
                    try {
                        final Region oneRegion = parseRegion(token);
                        regionCodes.add(token);
                        region.add(oneRegion);
                        continue;
                    } catch (UnknownRegionException ex) {
                        // not a region code, try a day code next
                    }
                    final DayMask theseDays;
                    try {
                        theseDays = parseDays(token);
                    } catch (AppException ex) {
                        upperToken = token.toUpperCase(Locale.ENGLISH);
                        // "SpEng" and any case of "SE" set the row language, using the
                        // abbreviation legend's expansion when one exists. Mode tokens are matched
                        // by substring on the upper-cased token.
                        if ("SpEng".equals(token) || ("SE".equalsIgnoreCase(token))) {
                            language = abbreviations.get(token);
                            if (language == null) {
                                language = "Special English";
                            }
                        } else if (upperToken.indexOf("USB") != -1) {
                            mode = "USB";
                        } else if (upperToken.indexOf("LSB") != -1) {
                            mode = "LSB";
                        } else if (upperToken.indexOf("SSB") != -1) {
                            mode = "SSB";
                        } else if (upperToken.indexOf("DRM") != -1) {
                            mode = "DRM";
                        } else {
                            if (buffer.length() != 0) {
                                buffer.append(' ');
                            }
                            // Unrecognised words are expanded through the legend, then "occ" and
                            // "alt" get built-in wordings, and otherwise the word is kept as it
                            // is.
                            String newToken = abbreviations.get(token);
                            if (newToken == null) {
                                if ("occ".equals(token)) {
                                    newToken = "occasional use";
                                } else {
                                    if ("alt".equals(token)) {
                                        newToken = "alternate frequency";
                                    }
                                }
                            }
                            if (newToken == null) {
                                newToken = token;
                            }
                            buffer.append(newToken);
                        }
                        continue;
                    }
                    // Day tokens are unioned, so "M" and "W" give days 2 and 4. parseDays always
                    // returns a fresh mask, so addAll never alters a shared constant.
                    if (days == null) {
                        days = theseDays;
                    } else days.addAll(theseDays);
                }
                // A row with no day token runs every day, using a copy so later edits stay local.
                if (days == null) {
                    days = (DayMask) DayMask.ALL_DAYS.copy();
                }
                note = buffer.toString();
                // The region codes are sorted in collator order and joined with ", " into the
                // entry's code text. The Region objects themselves were merged into region as they
                // were parsed.
                final Comparator<Object> collator =
                    CollatorProvider.getCollator();
                Collections.sort(regionCodes, collator);
                buffer.setLength(0);
                for (final Object regionCode : regionCodes) {
                    if ((buffer.length() != 0)) {
                        buffer.append(", ");
                    }
                    buffer.append(regionCode);
                }
                final String regionList = buffer.toString();
                // The default site is used for any frequency site code that the legend does not
                // name.
                final DataPoint defaultSite = findOrCreateSite(model, line.substring(21, 37).trim());
                line = line.substring(55).trim();
                buffer.setLength(0);
                buffer.append(line);
                // indented lines continue the frequency list
                while (true) {
                    line = reader.readLine();
                    if (line == null || line.startsWith("                                                       ") == false) {
                        break;
                    }
                    if (buffer.length() != 0) buffer.append(' ');
                    buffer.append(line.trim());
                }
                String frequencyText = buffer.toString();
                final StringTokenizer frequencyTokenizer =
                    new StringTokenizer(frequencyText, ",");
                // Each comma item has the form "frequency qualifiers...". For example, "9500A USB"
                // gives the frequency text "9500A" and the qualifier text "USB".
                while (frequencyTokenizer.hasMoreTokens()) {
                    frequencyText = frequencyTokenizer.nextToken().trim();
                    final StringBuffer qualifiers = new StringBuffer();
                    String qualifierText = "";
                    int spacePos = frequencyText.indexOf(' ');
                    if (spacePos != -1) {
                        qualifierText = frequencyText.substring(spacePos + 1).trim();
                        frequencyText = frequencyText.substring(0, spacePos).trim();
                    }
                    String frequencyLanguage = null;
                    DayMask frequencyDays = null;
                    String frequencyMode = null;
                    String status = "Active";
                    final StringTokenizer qualifierTokenizer =
                        new StringTokenizer(qualifierText, " ");
                    // Qualifiers follow the row-code rules, without the region step and with an
                    // added "INACTIVE" check. Whatever they set overrides the row's language, days
                    // and mode for this frequency only.
                    while (qualifierTokenizer.hasMoreTokens()) {
                        final String qualifierToken = qualifierTokenizer.nextToken();
                        final String upperQualifier = qualifierToken.toUpperCase(Locale.ENGLISH);
                        if (("SpEng".equals(qualifierToken)) || ("SE".equalsIgnoreCase(qualifierToken))) {
                            frequencyLanguage = abbreviations.get(qualifierToken);
                            if (frequencyLanguage == null) {
                                frequencyLanguage = "Special English";
                            }
                        } else if (upperQualifier.indexOf("USB") != -1) {
                            frequencyMode = "USB";
                        } else if (upperQualifier.indexOf("LSB") != -1) {
                            frequencyMode = "LSB";
                        } else if (upperQualifier.indexOf("SSB") != -1) {
                            frequencyMode = "SSB";
                        } else if (upperQualifier.indexOf("DRM") != -1) {
                            frequencyMode = "DRM";
                        } else {
                            if (upperQualifier.indexOf("INACTIVE") != -1) {
                                status = "Inactive";
                            } else {
                                final DayMask theseDays;
                                try {
                                    theseDays = parseDays(qualifierToken);
                                } catch (AppException ex) {
                                    if (qualifiers.length() != 0) qualifiers.append(' ');
                                    String qualifier = abbreviations.get(qualifierToken);
                                    if (qualifier == null) {
                                        if ("occ".equals(qualifierToken)) {
                                            qualifier = "occasional use";
                                        } else {
                                            if ("alt".equals(qualifierToken)) {
                                                qualifier = "alternate frequency";
                                            }
                                        }
                                    }
                                    if (qualifier == null) {
                                        qualifier = qualifierToken;
                                    }
                                    qualifiers.append(qualifier);
                                    continue;
                                }
                                if (frequencyDays == null) {
                                    frequencyDays = theseDays;
                                } else {
                                    frequencyDays.addAll(theseDays);
                                }
                            }
                        }
                    }
                    // Unset per-frequency values fall back to the row's values. Entries of one row
                    // can therefore share the same DayMask instance.
                    if (frequencyLanguage == null) frequencyLanguage = language;
                    if (frequencyDays == null) {
                        frequencyDays = days;
                    }
                    if (frequencyMode == null) frequencyMode = mode;
                    // The row note is placed before the qualifier words, separated by a space only
                    // when both are non-empty. For example, note "occasional use" and qualifier
                    // "alternate frequency" give "occasional use alternate frequency".
                    qualifiers.insert(0, (note.length() != 0 && qualifiers.length() != 0) ? note + " " : note);
                    // trailing non-digits of the frequency name the transmitter sites
                    final StringBuffer sb = new StringBuffer(4);
                    if (Character.isDigit(frequencyText.charAt(0))) {
                        char ch = frequencyText.charAt(frequencyText.length() - 1);
                        while (!Character.isDigit(ch)) {
                            sb.insert(0, ch);
                            frequencyText = frequencyText.substring(0, frequencyText.length() - 1);
                            ch = frequencyText.charAt(frequencyText.length() - 1);
                        }
                    }
                    final String siteCodes = sb.toString();
                    final double frequencyValue = Double.parseDouble(frequencyText);
                    final Flag frequency = new Flag(frequencyValue);
                    final TimeInterval altInterval;
                    final DayMask altDays;
                    // A whole-day interval is used unchanged for the alt range and days. Any other
                    // interval passes its range, and its days based on the start time, through
                    // DateShifter.
                    if ((Time.MIDNIGHT.equals(interval.getStart()))
                        && (Time.END_OF_DAY.equals(interval.getEnd()))) {
                        altInterval = interval;
                        altDays = frequencyDays;
                    } else {
                        altInterval = DateShifter.shift(interval);
                        altDays = DateShifter.shift(frequencyDays, interval.getStart());
                    }
                    // With no site letters, the code "0" is looked up, which normally falls back
                    // to the row's default site. One entry is created for each site code.
                    final String siteCodeList =
                        ((siteCodes.length() == 0) ? "0" : siteCodes);
                    final StringTokenizer siteTokenizer =
                        new StringTokenizer(siteCodeList, "&/");
                    String siteCode;
                    while (siteTokenizer.hasMoreTokens()) {
                        siteCode = siteTokenizer.nextToken();
                        DataPoint site = siteMap.get(siteCode);
                        if (site == null) {
                            site = defaultSite;
                        }
                        final EntryGroup entry =
                            new EntryGroup(station);
                        entry.setRange(interval);
                        entry.setDays(frequencyDays);
                        entry.setAltRange(altInterval);
                        entry.setAltDays(altDays);
                        entry.setLabel(frequencyLanguage);
                        entry.setFrequency(frequency);
                        entry.setName(frequencyMode);
                        entry.setPower(Measure.INSTANCE);
                        entry.setAzimuth(Category.UNSET);
                        entry.setState(status);
                        entry.setCode(regionList);
                        entry.setRegion(region);
                        entry.setTargetZones(StyleFlags.DEFAULT);
                        entry.setRemarks(qualifiers.toString());
                        entry.setLocation(site);
                        station.addChild(entry);
                    }
                }
                // Loading stops when the next row is missing or blank. The finally block still
                // closes the streams after this return.
                if (line == null || line.trim().length() == 0) return (model);
            }
        } catch (final FileNotFoundException e) {
            throw new ScheduleException(e);
        } catch (final IOException e) {
            throw new ScheduleException(e);
        } finally {
            // Streams are closed from the outermost reader inwards, and a failed close is ignored
            // so the remaining closes still run.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ignored) {
                }
                reader = null;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException ignored) {
                }
                in = null;
            }
            if (pis != null) {
                try {
                    pis.close();
                } catch (final IOException ignored) {
                }
                pis = null;
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException ignored) {
                }
                fis = null;
            }
        }
    }

    /**
     * Scratch list of region code strings for the current row, cleared at the start of each row.
     */
    private List<String> regionCodes = new ArrayList<>();

    /**
     * Accepted forms are: "ex" or "exc" followed by a day or "day&day", which removes those days
     * from all days; "S-S" for the weekend; "ThF"; a range "A-B"; or a single day. Ranges include
     * both ends and wrap past day 7. "F-M" gives 6 and 2, then 7, then 1, so the days are {6, 7,
     * 1, 2}. An unknown day name throws AppException, which loadFile treats as "not a day token".
     */
    private final DayMask parseDays(
        final String token)
        throws
            AppException
    {
        final DayMask days;
        String firstDayName;
        String lastDayName;
        final int lastDay;
        String dayName;
        int dash;
        firstDayName = null;
        lastDayName = null;
        // "exSa" gives all days minus 7. "excTh" strips the three-letter prefix and removes 5.
        if (token.toLowerCase(Locale.ENGLISH).startsWith("ex")) {
            days = (DayMask) DayMask.ALL_DAYS.copy();
            int prefixLength;
            if (token.toLowerCase(Locale.ENGLISH).startsWith("exc")) {
                prefixLength = 3;
            } else prefixLength = 2;
            dayName = token.substring(prefixLength).trim();
            dash = dayName.indexOf('&');
            if (dash != -1) {
                firstDayName = dayName.substring(0, dash).trim();
                lastDayName = dayName.substring(dash + 1).trim();
                dash = parseDayName(firstDayName);
                lastDay = parseDayName(lastDayName);
                days.remove(dash);
                days.remove(lastDay);
            } else {
                days.remove(parseDayName(dayName));
            }
        } else if ("S-S".equals(token)) {
            days = (DayMask) DayMask.WEEKEND.copy();
        } else if ("ThF".equals(token)) {
            days = (DayMask) thursdayFriday.copy();
        } else {
            dash = token.indexOf('-');
            if (dash != -1) {
                firstDayName = token.substring(0, dash).trim();
                lastDayName = token.substring(dash + 1).trim();
                // The variable dash is reused here to hold the first day's number.
                dash = parseDayName(firstDayName);
                lastDay = parseDayName(lastDayName);
                days = new DayMask(dash);
                days.addDayNumber(lastDay);
                int j;
                if (dash < lastDay) {
                    for (j = (dash + 1); j <= (lastDay - 1); j++) {
                        days.addDayNumber(j);
                    }
                } else {
                    // the range wraps around the end of the week
                    for (j = (dash + 1); j <= 7; j++) {
                        days.addDayNumber(j);
                    }
                    for (j = 1; j <= (lastDay - 1); j++) {
                        days.addDayNumber(j);
                    }
                }
            } else {
                dash = parseDayName(token);
                days = new DayMask(dash);
            }
        }
        return (days);
    }

    /**
     * Case-sensitive match from Su=1 up to Sa=7. Any other string, such as "su", throws with the
     * token as message.
     */
    private static int parseDayName(final String s)
        throws
            AppException
    {
        if ("Su".equals(s)) return (1);
        if ("M".equals(s)) return (2);
        if ("Tu".equals(s)) return (3);
        if ("W".equals(s)) return (4);
        if ("Th".equals(s)) return (5);
        if ("F".equals(s)) return (6);
        if ("Sa".equals(s)) return (7);
        throw new AppException(s);
    }

    /**
     * Converts a region code of the schedule file into a region.
     */
    private static Region parseRegion(
        final String code)
        throws
            UnknownRegionException
    {
        // Every branch ends in a copy, so the caller's region.add never changes the shared Region
        // constants. "Am" unions North, Central and South America. Any other code throws
        // UnknownRegionException, which loadFile uses to move on to the day check.
        final Region reg;
        if ("Af".equals(code)) {
            reg = Region.AFRICA;
        } else if ("Af".equals(code)) {
            reg = Region.AFRICA;
        } else if ("Am".equals(code)) {
            reg = (Region) Region.NORTH_AMERICA.copy();
            reg.add(Region.CENTRAL_AMERICA);
            reg.add(Region.SOUTH_AMERICA);
        } else if ("As".equals(code)) {
            reg = Region.ASIA;
        } else if ("Eu".equals(code)) {
            reg = Region.EUROPE;
        } else if ("LA".equals(code)) {
            reg = Region.CENTRAL_AMERICA;
        } else if ("ME".equals(code)) {
            reg = Region.MIDDLE_EAST;
        } else if ("NA".equals(code)) {
            reg = Region.NORTH_AMERICA;
        } else if ("Oc".equals(code)) {
            reg = Region.AUSTRALIA;
        } else if ("SA".equals(code)) {
            reg = Region.SOUTH_AMERICA;
        } else throw new UnknownRegionException(code);
        return ((Region) reg.copy());
    }

    /**
     * Sites are found by the key text. A new site takes the key as its country, gets empty label
     * and region plus default zone and coordinates, and is registered on the model.
     */
    private final DataPoint findOrCreateSite(
        @SuppressWarnings({"TypeMayBeWeakened"}) final ChannelGroup model,
        final String key)
    {
        DataPoint site = findSite(key);
        if (site == null) {
            site = new DataPoint(model);
            site.setLabel("");
            site.setRegion("");
            site.setCountry(key);
            site.setZone(NoOrdinal.UNSPECIFIED);
            site.setCoordinates(StationKey.DEFAULT);
            registerSite(model, site);
        }
        return (site);
    }

    /**
     * Every site is added to the model, but only sites with a non-empty country are indexed. An
     * empty key therefore creates a new site on every lookup.
     */
    private final void registerSite(
        @SuppressWarnings({"TypeMayBeWeakened"}) final ChannelGroup model,
        final DataPoint site)
    {
        model.addValue(site);
        final String country = site.getCountry();
        if (country.length() != 0) {
            sitesByName.put(country, site);
        }
    }

    private DataPoint findSite(final String key)
    {
        return (sitesByName.get(key));
    }

    /**
     * Returns true only for an existing ".txt" file whose first line starts with "PRIME TIME
     * SHORTWAVE" and whose second line contains "sorted by time". The file is read with the
     * platform default charset, and any I/O or runtime failure yields false.
     */
    public static boolean isScheduleFile(final File file)
    {
        if (file.isFile() == false) return (false);
        final String name = file.getName();
        if (name.toLowerCase().endsWith(".txt") == false) return (false);
        FileInputStream in = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(file);
            streamReader = new InputStreamReader(in);
            reader = new BufferedReader(streamReader);
            final String line1 = reader.readLine();
            if (line1 == null) return (false);
            final String title = line1.trim();
            if (title.startsWith("PRIME TIME SHORTWAVE") == false) return (false);
            final String line2 = reader.readLine();
            if (line2 == null) return (false);
            final String subtitle = line2.trim();
            if (subtitle.indexOf("sorted by time") == -1) return (false);
            return (true);
        } catch (final FileNotFoundException e) {
            return (false);
        } catch (final IOException e) {
            return (false);
        } catch (final RuntimeException e) {
            return (false);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ignored) {
                }
                reader = null;
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (final IOException ignored) {
                }
                streamReader = null;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException ignored) {
                }
                in = null;
            }
        }
    }

    /**
     * Sites keyed by their country text, which is the key given to findOrCreateSite. Cleared at
     * the start of each loadFile.
     */
    private Map<String, DataPoint> sitesByName = new HashMap<String, DataPoint>();
}
