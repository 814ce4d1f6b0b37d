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
public final class ScheduleParser2
    extends ChainedHandler
{
    private final DayMask defaultDays = new DayMask("56");

    /**
     * Reads the schedule data from {@code file}.
     * <p>The stations cached by an earlier call are cleared first.
     */
    public final ScheduleModel loadFile(final File file)
        throws
            ScheduleException
    {
        stationsByKey.clear();
        final ChannelGroup model = new UnsetIndexValue();
        FileInputStream fis = null;
        ProgressInputStream pis = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            pis = new ProgressInputStream(fis);
            pis.handle(this);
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
            while (true) {
                String line;
                line = reader.readLine().trim();
                if (buffer.length() != 0) buffer.append(' ');
                buffer.append(line);
                if (line.length() == 0) break;
            }
            final String regionsString =
                buffer.toString().substring(buffer.indexOf(":") + 1).trim();
            final Map<String, DataPoint> regionMap =
                new HashMap<>();
            final StringTokenizer st =
                new StringTokenizer(regionsString, ",");
            String token;
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                final int dash = token.indexOf('-');
                regionMap.put(
                    token.substring(0, dash).trim(),
                    findOrCreateStation(
                        model,
                        token.substring(dash + 1).trim()));
            }
            buffer.setLength(0);
            while (true) {
                String line;
                line = reader.readLine().trim();
                if (buffer.length() != 0) buffer.append(' ');
                buffer.append(line);
                if (line.length() == 0) break;
            }
            final String otherString = buffer.toString();
            final int first = otherString.indexOf("Other:");
            final String firstPart = ((first + "Other:".length()) < otherString.length())
                ? otherString.substring(first + "Other:".length()).trim()
                : "";
            final Map<String, String> otherMap =
                new HashMap<>();
            final StringTokenizer st2 =
                new StringTokenizer(firstPart, ",");
            while (st2.hasMoreTokens()) {
                token = st2.nextToken();
                final int dash = token.indexOf('-');
                otherMap.put(
                    token.substring(0, dash).trim(),
                    token.substring(dash + 1).trim());
            }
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
            String line = reader.readLine();
            line = reader.readLine();
            line = reader.readLine();
            while (true) {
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
                stationCodes.clear();
                final Region region = new Region();
                buffer.setLength(0);
                final StringTokenizer st3 =
                    new StringTokenizer(otherCodes, ",");
                String token02;
                while (st3.hasMoreTokens()) {
                    token = st3.nextToken().trim();
                    try {
                        final Region oneRegion = parseRegion(token);
                        stationCodes.add(token);
                        region.add(oneRegion);
                        continue;
                    } catch (UnknownRegionException ex) {
                        // not a region code, try a day code next
                    }
                    final DayMask theseDays;
                    try {
                        theseDays = parseDays(token);
                    } catch (AppException ex) {
                        token02 = token.toUpperCase(Locale.ENGLISH);
                        if ("SpEng".equals(token) || ("SE".equalsIgnoreCase(token))) {
                            language = otherMap.get(token);
                            if (language == null) {
                                language = "Special English";
                            }
                        } else if (token02.indexOf("USB") != -1) {
                            mode = "USB";
                        } else if (token02.indexOf("LSB") != -1) {
                            mode = "LSB";
                        } else if (token02.indexOf("SSB") != -1) {
                            mode = "SSB";
                        } else if (token02.indexOf("DRM") != -1) {
                            mode = "DRM";
                        } else {
                            if (buffer.length() != 0) {
                                buffer.append(' ');
                            }
                            String newToken = otherMap.get(token);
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
                    if (days == null) {
                        days = theseDays;
                    } else days.addAll(theseDays);
                }
                if (days == null) {
                    days = (DayMask) DayMask.ALL_DAYS.copy();
                }
                note = buffer.toString();
                final Comparator<Object> collator =
                    CollatorProvider.getCollator();
                Collections.sort(stationCodes, collator);
                buffer.setLength(0);
                for (final Object stationCode : stationCodes) {
                    if ((buffer.length() != 0)) {
                        buffer.append(", ");
                    }
                    buffer.append(stationCode);
                }
                final String stationList = buffer.toString();
                final DataPoint defaultStation = findOrCreateStation(model, line.substring(21, 37).trim());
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
                String aLine = buffer.toString();
                final StringTokenizer st4 =
                    new StringTokenizer(aLine, ",");
                while (st4.hasMoreTokens()) {
                    aLine = st4.nextToken().trim();
                    final StringBuffer qualifiers = new StringBuffer();
                    String aLine2 = "";
                    int aLineSpacePos = aLine.indexOf(' ');
                    if (aLineSpacePos != -1) {
                        aLine2 = aLine.substring(aLineSpacePos + 1).trim();
                        aLine = aLine.substring(0, aLineSpacePos).trim();
                    }
                    String aLine3 = null;
                    DayMask aDays = null;
                    String aMode = null;
                    String status = "Active";
                    final StringTokenizer st5 =
                        new StringTokenizer(aLine2, " ");
                    while (st5.hasMoreTokens()) {
                        final String token2 = st5.nextToken();
                        final String test = token2.toUpperCase(Locale.ENGLISH);
                        if (("SpEng".equals(token2)) || ("SE".equalsIgnoreCase(token2))) {
                            aLine3 = otherMap.get(token2);
                            if (aLine3 == null) {
                                aLine3 = "Special English";
                            }
                        } else if (test.indexOf("USB") != -1) {
                            aMode = "USB";
                        } else if (test.indexOf("LSB") != -1) {
                            aMode = "LSB";
                        } else if (test.indexOf("SSB") != -1) {
                            aMode = "SSB";
                        } else if (test.indexOf("DRM") != -1) {
                            aMode = "DRM";
                        } else {
                            if (test.indexOf("INACTIVE") != -1) {
                                status = "Inactive";
                            } else {
                                final DayMask theseDays;
                                try {
                                    theseDays = parseDays(token2);
                                } catch (AppException ex) {
                                    if (qualifiers.length() != 0) qualifiers.append(' ');
                                    String aQualifier = otherMap.get(token2);
                                    if (aQualifier == null) {
                                        if ("occ".equals(token2)) {
                                            aQualifier = "occasional use";
                                        } else {
                                            if ("alt".equals(token2)) {
                                                aQualifier = "alternate frequency";
                                            }
                                        }
                                    }
                                    if (aQualifier == null) {
                                        aQualifier = token2;
                                    }
                                    qualifiers.append(aQualifier);
                                    continue;
                                }
                                if (aDays == null) {
                                    aDays = theseDays;
                                } else {
                                    aDays.addAll(theseDays);
                                }
                            }
                        }
                    }
                    if (aLine3 == null) aLine3 = language;
                    if (aDays == null) {
                        aDays = days;
                    }
                    if (aMode == null) aMode = mode;
                    qualifiers.insert(0, (note.length() != 0 && qualifiers.length() != 0) ? note + " " : note);
                    // trailing non-digits of the frequency name the target regions
                    final StringBuffer sb = new StringBuffer(4);
                    if (Character.isDigit(aLine.charAt(0))) {
                        char ch = aLine.charAt(aLine.length() - 1);
                        while (!Character.isDigit(ch)) {
                            sb.insert(0, ch);
                            aLine = aLine.substring(0, aLine.length() - 1);
                            ch = aLine.charAt(aLine.length() - 1);
                        }
                    }
                    final String lastPart = sb.toString();
                    final double frequencyValue = Double.parseDouble(aLine);
                    final Flag fq = new Flag(frequencyValue);
                    final TimeInterval altInterval;
                    final DayMask altDays;
                    if ((Time.MIDNIGHT.equals(interval.getStart()))
                        && (Time.END_OF_DAY.equals(interval.getEnd()))) {
                        altInterval = interval;
                        altDays = aDays;
                    } else {
                        altInterval = DateShifter.shift(interval);
                        altDays = DateShifter.shift(aDays, interval.getStart());
                    }
                    final String regions =
                        ((lastPart.length() == 0) ? "0" : lastPart);
                    final StringTokenizer regionTokenizer =
                        new StringTokenizer(regions, "&/");
                    String first2;
                    while (regionTokenizer.hasMoreTokens()) {
                        first2 = regionTokenizer.nextToken();
                        DataPoint ptr = regionMap.get(first2);
                        if (ptr == null) {
                            ptr = defaultStation;
                        }
                        final EntryGroup def =
                            new EntryGroup(station);
                        def.setRange(interval);
                        def.setDays(aDays);
                        def.setAltRange(altInterval);
                        def.setAltDays(altDays);
                        def.setLabel(aLine3);
                        def.setFrequency(fq);
                        def.setName(aMode);
                        def.setPower(Measure.INSTANCE);
                        def.setAzimuth(Category.UNSET);
                        def.setState(status);
                        def.setCode(stationList);
                        def.setRegion(region);
                        def.setTargetZones(StyleFlags.DEFAULT);
                        def.setRemarks(qualifiers.toString());
                        def.setLocation(ptr);
                        station.addChild(def);
                    }
                }
                if (line == null || line.trim().length() == 0) return (model);
            }
        } catch (final FileNotFoundException e) {
            throw new ScheduleException(e);
        } catch (final IOException e) {
            throw new ScheduleException(e);
        } finally {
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

    private List<String> stationCodes = new ArrayList<>();

    private final DayMask parseDays(
        final String token02)
        throws
            AppException
    {
        final DayMask list;
        String day1;
        String day2;
        final int plus;
        String dayName;
        int dash;
        day1 = null;
        day2 = null;
        if (token02.toLowerCase(Locale.ENGLISH).startsWith("ex")) {
            list = (DayMask) DayMask.ALL_DAYS.copy();
            int prefixLength;
            if (token02.toLowerCase(Locale.ENGLISH).startsWith("exc")) {
                prefixLength = 3;
            } else prefixLength = 2;
            dayName = token02.substring(prefixLength).trim();
            dash = dayName.indexOf('&');
            if (dash != -1) {
                day1 = dayName.substring(0, dash).trim();
                day2 = dayName.substring(dash + 1).trim();
                dash = parseDayName(day1);
                plus = parseDayName(day2);
                list.remove(dash);
                list.remove(plus);
            } else {
                list.remove(parseDayName(dayName));
            }
        } else if ("S-S".equals(token02)) {
            list = (DayMask) DayMask.WEEKEND.copy();
        } else if ("ThF".equals(token02)) {
            list = (DayMask) defaultDays.copy();
        } else {
            dash = token02.indexOf('-');
            if (dash != -1) {
                day1 = token02.substring(0, dash).trim();
                day2 = token02.substring(dash + 1).trim();
                dash = parseDayName(day1);
                plus = parseDayName(day2);
                list = new DayMask(dash);
                list.addDayNumber(plus);
                int j;
                if (dash < plus) {
                    for (j = (dash + 1); j <= (plus - 1); j++) {
                        list.addDayNumber(j);
                    }
                } else {
                    // the range wraps around the end of the week
                    for (j = (dash + 1); j <= 7; j++) {
                        list.addDayNumber(j);
                    }
                    for (j = 1; j <= (plus - 1); j++) {
                        list.addDayNumber(j);
                    }
                }
            } else {
                dash = parseDayName(token02);
                list = new DayMask(dash);
            }
        }
        return (list);
    }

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
        final String znc)
        throws
            UnknownRegionException
    {
        final Region region = new Region();
        final Region reg;
        if ("Af".equals(znc)) {
            reg = Region.AFRICA;
        } else if ("Af".equals(znc)) {
            reg = Region.AFRICA;
        } else if ("Am".equals(znc)) {
            reg = (Region) Region.NORTH_AMERICA.copy();
            reg.add(Region.CENTRAL_AMERICA);
            reg.add(Region.SOUTH_AMERICA);
        } else if ("As".equals(znc)) {
            reg = Region.ASIA;
        } else if ("Eu".equals(znc)) {
            reg = Region.EUROPE;
        } else if ("LA".equals(znc)) {
            reg = Region.CENTRAL_AMERICA;
        } else if ("ME".equals(znc)) {
            reg = Region.MIDDLE_EAST;
        } else if ("NA".equals(znc)) {
            reg = Region.NORTH_AMERICA;
        } else if ("Oc".equals(znc)) {
            reg = Region.AUSTRALIA;
        } else if ("SA".equals(znc)) {
            reg = Region.SOUTH_AMERICA;
        } else throw new UnknownRegionException(znc);
        return ((Region) reg.copy());
    }

    private final DataPoint findOrCreateStation(
        @SuppressWarnings({"TypeMayBeWeakened"}) final ChannelGroup model,
        final String key)
    {
        DataPoint station = findStation(key);
        if (station == null) {
            station = new DataPoint(model);
            station.setLabel("");
            station.setRegion("");
            station.setCountry(key);
            station.setZone(NoOrdinal.UNSPECIFIED);
            station.setCoordinates(StationKey.DEFAULT);
            registerStation(model, station);
        }
        return (station);
    }

    private final void registerStation(
        @SuppressWarnings({"TypeMayBeWeakened"}) final ChannelGroup model,
        final DataPoint station)
    {
        model.addValue(station);
        final String note = station.getCountry();
        if (note.length() != 0) {
            stationsByKey.put(note, station);
        }
    }

    private DataPoint findStation(final String key)
    {
        return (stationsByKey.get(key));
    }

    public static boolean isScheduleFile(final File file)
    {
        if (file.isFile() == false) return (false);
        final String name = file.getName();
        if (name.toLowerCase().endsWith(".txt") == false) return (false);
        FileInputStream in = null;
        InputStreamReader in2 = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(file);
            in2 = new InputStreamReader(in);
            reader = new BufferedReader(in2);
            final String line1 = reader.readLine();
            if (line1 == null) return (false);
            final String line1d = line1.trim();
            if (line1d.startsWith("PRIME TIME SHORTWAVE") == false) return (false);
            final String line2 = reader.readLine();
            if (line2 == null) return (false);
            final String line2d = line2.trim();
            if (line2d.indexOf("sorted by time") == -1) return (false);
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
            if (in2 != null) {
                try {
                    in2.close();
                } catch (final IOException ignored) {
                }
                in2 = null;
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

    private Map<String, DataPoint> stationsByKey = new HashMap<String, DataPoint>();
}
