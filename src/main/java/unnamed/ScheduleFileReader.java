/*
 * Reads a fixed-layout dBASE schedule file into a ChannelGroup. loadFile checks the file by
 * extension and header, skips the header, reads each record into a byte buffer, cuts text fields
 * out at fixed offsets and passes them to addRecord. addRecord finds or creates the channel by
 * name, builds an entry with time range, day mask, frequency, region and location, and attaches it
 * to the channel. Locations are cached by country code in an instance map that loadFile clears
 * before each load, so records of one country share a DataPoint. Day text is turned into day
 * numbers 1 (Su) to 7 (Sa) by parseDays, parseDaySpec and parseDay.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ScheduleFileReader extends ChainedHandler {

    /**
     * Creates a new instance.
     */
    public ScheduleFileReader() {
        // English symbols make the parser expect '.' as the decimal separator whatever the default
        // locale is, so frequency text reads the same on every machine.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        numberFormat = new DecimalFormat("#####.##", symbols);
    }

    /**
     * Reads a schedule file into a new instance of {@link ScheduleModel}.
     *
     * @param file
     *            containing schedule data
     * @return new schedule model
     * @throws ScheduleException
     *             if the file is not of the required type or cannot be read
     */
    public ScheduleModel loadFile(File file) throws ScheduleException {
        final DbfReader reader;
        try {
            // Any exception from opening the reader, checked or unchecked, is wrapped in a
            // ScheduleException.
            reader = new DbfReader(file);
        } catch (Exception e) {
            throw new ScheduleException(e);
        }
        // A file without the .dbf extension, or whose header fails hasValidHeader, is rejected
        // with a ScheduleException that has no cause.
        if (!isDbfFile(file)) {
            throw new ScheduleException();
        }
        // Clearing the cache keeps DataPoints built for an earlier group from being attached to
        // entries of this one.
        locations.clear();
        final ChannelGroup group = new UncountedChannelGroup();
        group.setDate(reader.getLastUpdated());
        FileInputStream fis = null;
        ProgressInputStream pis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            pis = new ProgressInputStream(fis);
            pis.handle(this);
            bis = new BufferedInputStream(pis);
            final String encoding = CharsetNames.getLatin1Encoding();
            final int recordCount = reader.getRecordCount();
            final long headerLength = reader.getHeaderLength();
            try {
                // The header is skipped through the buffered stream, so the next read from bis
                // starts at the first record.
                StreamUtils.skipFully(bis, headerLength);
            } catch (InvalidDataException e) {
                throw new ScheduleException(e);
            }
            // One buffer of exactly the record length is reused for every record; the last field
            // read ends at byte 372 (342 + 30), so records must be at least that long.
            final byte[] buffer = new byte[reader.getRecordLength()];
            for (int i = 0; i < recordCount; ++i) {
                // readFully either fills the whole buffer or throws EOFException, so a file
                // holding fewer records than the header count ends the load with a
                // ScheduleException.
                new DataInputStream(bis).readFully(buffer);
                // skip records flagged with '*'
                if ('*' == (char) buffer[0]) {
                    continue;
                }
                // Byte 0 is the flag byte checked above, so text starts at offset 1; each field is
                // a fixed slice trimmed of padding, for example the broadcast name is bytes 1 to
                // 20 and the station code bytes 21 to 23.
                final String broadcastName = new String(buffer, 1, 20, encoding).trim();
                final String stationCode = new String(buffer, 21, 3, encoding).trim();
                final String country = new String(buffer, 24, 3, encoding).trim();
                final String channelName = new String(buffer, 27, 24, encoding).trim();
                // Start and end are four-character hhmm strings; Time.parse turns 0530 into 05:30.
                final String startTime = new String(buffer, 53, 4, encoding).trim();
                final String endTime = new String(buffer, 57, 4, encoding).trim();
                final String language = new String(buffer, 61, 13, encoding).trim();
                final String frequency = new String(buffer, 74, 7, encoding).trim();
                final String regionText = new String(buffer, 314, 24, encoding).trim();
                final String days = new String(buffer, 342, 30, encoding).trim();
                // A malformed time makes Time.parse throw NumberFormatException, which none of the
                // catch clauses below handle, so it leaves loadFile after the finally block closes
                // the streams.
                addRecord(group, channelName, startTime, endTime, language, frequency, regionText, days,
                        stationCode, broadcastName, country);
            }
        } catch (FileNotFoundException e) {
            throw new ScheduleException(e);
        } catch (UnsupportedEncodingException e) {
            throw new ScheduleException(e);
        } catch (IOException e) {
            throw new ScheduleException(e);
        } finally {
            // Streams are closed outermost first and each close failure is ignored, so the
            // remaining streams are still closed and an exception already being thrown is the one
            // that escapes.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
                bis = null;
            }
            if (pis != null) {
                try {
                    pis.close();
                } catch (IOException e) {
                }
                pis = null;
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
                fis = null;
            }
        }
        // The group is returned only after every record was read; a failure anywhere returns no
        // partial group.
        return group;
    }

    /**
     * The model is both the lookup container for channels and the owner given to new channel and
     * location objects.
     */
    public void addRecord(ChannelGroup model, String channelName, String startText, String endText,
            String language, String frequencyText, String regionText, String daySpanText,
            String stationCode, String broadcastName, String country) throws ScheduleException {
        GanttModel channel = model.getItem(channelName);
        if (channel == null) {
            channel = new GanttModel(model);
            channel.setName(channelName);
            model.addItem(channel);
        }
        final EntryGroup section = new EntryGroup(channel);
        section.setLabel(language);
        section.setRemarks("");
        // Region text equal to Inactive marks the entry Inactive; any other text, including empty,
        // makes it Active and also becomes the display code below.
        final String status = "Inactive".equals(regionText) ? "Inactive" : "Active";
        section.setState(status);
        final Time start = Time.parse(startText);
        final Time end = Time.parse(endText);
        final TimeInterval range = new TimeInterval(start, end);
        section.setRange(range);
        DayMask activeDays;
        try {
            activeDays = parseDays(daySpanText);
        } catch (AppException e) {
            throw new ScheduleException(daySpanText, e);
        }
        section.setDays(activeDays);
        final TimeInterval displayRange;
        final DayMask displayDays;
        // Only a full-day range, 00:00 to 24:00, keeps its range and days as display values; any
        // other range and its days go through DateShifter, the days together with the start time.
        if (Time.MIDNIGHT.equals(range.getStart()) && Time.END_OF_DAY.equals(range.getEnd())) {
            displayRange = range;
            displayDays = activeDays;
        } else {
            displayRange = DateShifter.shift(range);
            displayDays = DateShifter.shift(activeDays, range.getStart());
        }
        section.setAltRange(displayRange);
        section.setAltDays(displayDays);
        Flag frequency;
        try {
            // Text such as 6005.0 parses to 6005.0 and trailing non-numeric text is ignored; an
            // empty field or text with no leading number throws ParseException and leaves a copy
            // of Flag.EMPTY.
            final Number number = numberFormat.parse(frequencyText);
            frequency = new Flag(number.doubleValue());
        } catch (ParseException e) {
            frequency = (Flag) Flag.EMPTY.copy();
        }
        section.setFrequency(frequency);
        section.setPower(Measure.INSTANCE);
        section.setAzimuth(Category.UNSET);
        section.setName("AM");
        final String displayPrefix = "Inactive".equals(regionText) ? "" : regionText;
        section.setCode(displayPrefix);
        final Region region = new Region();
        // Only the first matching token counts, in this order, so text containing both Eu and As
        // gets only EUROPE; matching is case sensitive, and text with none of the tokens leaves
        // the region empty.
        if (regionText.indexOf("Eu") != -1) {
            region.add(Region.EUROPE);
        } else if (regionText.indexOf("As") != -1) {
            region.add(Region.ASIA);
        } else if (regionText.indexOf("ME") != -1) {
            region.add(Region.MIDDLE_EAST);
        } else if (regionText.indexOf("Pac") != -1) {
            region.add(Region.PACIFIC);
        } else if (regionText.indexOf("NAm") != -1) {
            region.add(Region.NORTH_AMERICA);
        } else if (regionText.indexOf("Af") != -1) {
            region.add(Region.AFRICA);
        } else if (regionText.indexOf("CAm") != -1) {
            region.add(Region.CENTRAL_AMERICA);
        } else if (regionText.indexOf("SAm") != -1) {
            region.add(Region.SOUTH_AMERICA);
        }
        section.setRegion(region);
        section.setTargetZones(StyleFlags.DEFAULT);
        // The first record for a country code creates the DataPoint from its station code and
        // broadcast name; later records with that code reuse it even when those fields differ.
        DataPoint location = getLocation(country);
        if (location == null) {
            location = new DataPoint(model);
            location.setLabel("");
            location.setCoordinates(StationKey.DEFAULT);
            location.setZone(NoOrdinal.UNSPECIFIED);
            location.setRegion(stationCode);
            location.setCountry(broadcastName);
            location.setCountryCode(country);
            putLocation(model, location);
        }
        section.setLocation(location);
        channel.addChild(section);
    }

    /**
     * Maps a country code string to its DataPoint for the group currently being loaded.
     */
    private Map locations = new HashMap();

    public void putLocation(ChannelGroup model, DataPoint location) {
        // A later put for the same country code replaces the earlier DataPoint.
        locations.put(location.getCountryCode(), location);
    }

    public DataPoint getLocation(String countryCode) {
        return (DataPoint) locations.get(countryCode);
    }

    /**
     * Three forms are accepted: empty text means all days, exc followed by an English day name
     * means every day but that one, and otherwise one or two specs joined by '|' are parsed and
     * united, so Mo-Fr|Su gives days 2 to 6 plus 1.
     */
    private static DayMask parseDays(String spec) throws AppException {
        DayMask mask;
        if (spec.length() == 0) {
            mask = (DayMask) DayMask.ALL_DAYS.copy();
        } else if (spec.startsWith("exc ")) {
            final String dayName = spec.substring(4);
            final DateFormat dateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
            final Date date;
            try {
                date = dateFormat.parse(dayName);
            } catch (ParseException e) {
                throw new AppException(spec, e);
            }
            // Only the weekday is parsed, and getDay counts Sunday as 0, so adding 1 matches
            // parseDay's numbering; exc Mon removes day 2.
            final int day = date.getDay() + 1;
            mask = (DayMask) DayMask.ALL_DAYS.copy();
            mask.remove(day);
        } else {
            // Only the first '|' splits; a second one stays inside the right-hand text and makes
            // parseDay throw, as Mo|Tu|We does.
            final int pipe = spec.indexOf('|');
            if (pipe != -1) {
                final DayMask first = parseDaySpec(spec.substring(0, pipe));
                final DayMask second = parseDaySpec(spec.substring(pipe + 1));
                mask = (DayMask) DayMask.EMPTY.copy();
                mask.addAll(first);
                mask.addAll(second);
            } else {
                mask = parseDaySpec(spec);
            }
        }
        return mask;
    }

    /**
     * A dash gives an inclusive range that wraps past Saturday when the first day is not before
     * the second, so Fr-Mo gives 6, 7, 1, 2 and Mo-Mo gives all seven days; '&' gives exactly two
     * days; anything else must be one day.
     */
    private static DayMask parseDaySpec(String spec) throws AppException {
        final DayMask mask = (DayMask) DayMask.EMPTY.copy();
        final int dash = spec.indexOf('-');
        if (dash != -1) {
            final int first = parseDay(spec.substring(0, dash));
            final int second = parseDay(spec.substring(dash + 1));
            if (first < second) {
                for (int i = first; i <= second; ++i) {
                    mask.addDayNumber(i);
                }
            } else {
                for (int i = first; i <= 7; ++i) {
                    mask.addDayNumber(i);
                }
                for (int i = 1; i <= second; ++i) {
                    mask.addDayNumber(i);
                }
            }
        } else {
            final int amp = spec.indexOf('&');
            if (amp != -1) {
                final int first = parseDay(spec.substring(0, amp));
                final int second = parseDay(spec.substring(amp + 1));
                mask.addDayNumber(first);
                mask.addDayNumber(second);
            } else {
                mask.addDayNumber(parseDay(spec));
            }
        }
        return mask;
    }

    private static int parseDay(String spec) throws AppException {
        // Matching is case sensitive after trimming; any other text throws AppException carrying
        // the untrimmed input.
        final String name = spec.trim();
        final int day;
        if ("Su".equals(name)) {
            day = 1;
        } else if ("Mo".equals(name)) {
            day = 2;
        } else if ("Tu".equals(name)) {
            day = 3;
        } else if ("We".equals(name)) {
            day = 4;
        } else if ("Th".equals(name)) {
            day = 5;
        } else if ("Fr".equals(name)) {
            day = 6;
        } else if ("Sa".equals(name)) {
            day = 7;
        } else {
            throw new AppException(spec);
        }
        return day;
    }

    /**
     * Checks if the specified file is a schedule database file.
     *
     * @param file
     *            to be checked
     * @return true if the file is a DBASE file with the correct extension and
     *         header; false otherwise
     */
    public static boolean isDbfFile(File file) {
        boolean valid;
        // A non-regular file or a name not ending in .dbf in any letter case, such as DATA.DBF
        // passing, is rejected without opening it; any exception while reading the header also
        // means invalid.
        if (!file.isFile() || !file.getName().toLowerCase().endsWith(".dbf")) {
            valid = false;
        } else {
            try {
                valid = hasValidHeader(new DbfReader(file));
            } catch (RuntimeException e) {
                valid = false;
            } catch (Exception e) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Checks for a valid header row by looking at its shape and the field
     * names that should exist.
     *
     * @param reader
     *            for use retrieving header strings
     * @return true if header looks like a schedule file; false if any of the
     *         header fields are incorrect.
     */
    public static boolean hasValidHeader(DbfReader reader) {
        // field types: 78 is 'N', 67 is 'C'
        return reader.getFieldCount() == 65 && "FR01".equals(reader.getFieldName(8))
                && 78 == reader.getFieldType(8)
                && 7 == reader.getFieldLength(8) && 1 == reader.getFieldDecimalCount(8)
                && "START".equals(reader.getFieldName(5))
                && 67 == reader.getFieldType(5)
                && 4 == reader.getFieldLength(5) && "END".equals(reader.getFieldName(6))
                && 67 == reader.getFieldType(6)
                && 4 == reader.getFieldLength(6);
    }

    /**
     * DecimalFormat is not synchronized, so one instance of this reader should not parse from
     * several threads at once.
     */
    private final NumberFormat numberFormat;

}
