/*
 * Builds an HfccSchedule from a zip archive holding four Latin-1 text files of fixed-column
 * records: an administration-name file, a site file, a station file and an entry whose name
 * contains ALL with the schedule rows. loadFile reads them strictly in that order, because the
 * first three fill the code maps that the content rows look up. Codes that content rows use but
 * the earlier files lack are added on the fly with placeholder values. Lines starting with a
 * semicolon are either delimiters that toggle comment collection or header text gathered into the
 * schedule description. Progress is counted against the summed sizes of the four entries.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads an data set into the schedule model, feeding itself from the data
 * extracted from a zipfile.
 * 
 */
public final class ArchiveLoader extends AbstractArchiveLoader {

    
    /**
     * Parse frequencies (wide) and powers (narrow) from content rows; English symbols make the dot
     * the decimal separator whatever the default locale is.
     */
    private final NumberFormat narrowNumberFormat, wideNumberFormat;

    /**
     * Parse the longitude and latitude columns of the site file.
     */
    private final LongitudeFormat longitudeFormat;
    private final LatitudeFormat latitudeFormat;
    /**
     * Parses the emission column of content rows; a failure there falls back to a new StyleFlags
     * instead of aborting the load.
     */
    private final EmissionFormat emissionFormat;

    
    /**
     * Maps three-character site codes to sites created from the site file or on demand for unknown
     * codes in content rows; a later put for the same code replaces the map entry, while the
     * earlier site stays in the schedule.
     */
    private final Map sites = new HashMap();
    /**
     * Maps three-character station codes to their GanttModel, filled the same way from the station
     * file and from content rows.
     */
    private final Map stations = new HashMap();


    /**
     * instantiate a Loader to import data set from a zipfile archive.
     */
    public ArchiveLoader() {
        
        // The patterns only limit digits when formatting; parse reads the leading number of the
        // text, so '250' yields 250 and an empty column throws ParseException.
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        narrowNumberFormat = new DecimalFormat("###.###", symbols);
        wideNumberFormat = new DecimalFormat("#####.##", symbols);

        longitudeFormat = new LongitudeFormat();
        latitudeFormat = new LatitudeFormat();
        emissionFormat = new EmissionFormat();
    }

    /*
     * inner data points save
     */

    private final void putSite(final String key, final DataPoint value) {
        
        sites.put(key, value);
    }

    private final DataPoint getSite(final String key) {
        
        // Returns null for a code not registered in this load, which the content loop uses to
        // create a placeholder site.
        return (DataPoint) sites.get(key);
    }

    private final void putStation(final String key, final GanttModel value) {
        
        stations.put(key, value);
    }

    private final GanttModel getStation(final String key) {
        
        // Returns null for an unknown code, which makes the content loop create a station named by
        // its code.
        return (GanttModel) stations.get(key);
    }

    private final void clearAll() {
        
        // Called at the start of each load so that codes from a previous archive don't resolve to
        // sites or stations of an older schedule.
        sites.clear();
        stations.clear();
    }

    /*
     * filling models
     */

    
    private final void addSite(final HfccSchedule schedule, final String code, final String name, final String unit, final StationKey coordinates) {

        // Creates the site in the given schedule, adds it to the schedule and registers it under
        // its code; zone and region get fixed values because the site file has no such columns.
        final HfccSite newSite = new HfccSite(schedule);

        newSite.setLabel(name);

        newSite.setCoordinates(coordinates);
        newSite.setZone(NoOrdinal.UNSPECIFIED);
        newSite.setRegion("");
        // The country column of the site file, or the empty string for placeholder sites.
        newSite.setCountryCode(unit);

        schedule.addValue(newSite);
        putSite(code, newSite);
    }

    
    /**
     * Creates a station named name, adds it to the schedule's items and maps code to it; content
     * rows pass the code itself as the name for stations missing from the station file.
     */
    private final void addStation(final HfccSchedule schedule, final String code, final String name) {

        final GanttModel newStation = new GanttModel(schedule);

        newStation.setName(name);
        schedule.addItem(newStation);
        putStation(code, newStation);
    }

    /**
     * @param file
     *                  the zipfile to open
     * @throws ScheduleException
     *                  thrown if File couldn't be read from
     */
    public final ScheduleModel loadFile(final File file) throws ScheduleException {

        final HfccSchedule schedule;

        // Reset the code maps first, since content rows resolve codes only against what this call
        // registers.
        this.clearAll();
        // One description buffer per file; they are joined at the end in content, station, admin,
        // site order.
        final StringBuffer adminDescription = new StringBuffer();
        final StringBuffer siteDescription = new StringBuffer();
        final StringBuffer stationDescription = new StringBuffer();
        final StringBuffer contentDescription = new StringBuffer();
        
        schedule = new HfccSchedule();
        ZipFile zip = null;

        try {

            // Any IOException from here on, including one for a file that is not a zip, is
            // rethrown as ScheduleException; the finally block closes the zip in every case.
            zip = new ZipFile(file, ZipFile.OPEN_READ);

            ZipEntry content = null;
            ZipEntry admin = null;
            ZipEntry site = null;
            ZipEntry stationEntry = null;

            // Names are compared uppercased and with their full path, so an entry inside a folder
            // never matches the exact names; the ALL test comes first, so a name containing ALL is
            // only taken as content, and with several matches the last one wins.
            for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {

                final ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName().toUpperCase(Locale.ENGLISH);

                if (name.indexOf("ALL") != -1) {

                    content = entry;

                } else if ("ADMIN.TXT".equals(name)) {

                    admin = entry;

                } else if ("SITE.TXT".equals(name)) {

                    site = entry;

                } else if ("BROADCAS.TXT".equals(name)) {

                    stationEntry = entry;
                }
            }

            // All four entries are required, the same rule isValidArchive checks.
            if (admin == null || site == null || stationEntry == null || content == null) {

                throw (new ScheduleException("Files missing in the archive"));
            }

            // check date of creation on "ALL" file
            long created = content.getTime();
            // The schedule date is the modification time stored for the content entry;
            // ZipEntry.getTime gives -1 when none is stored.
            schedule.setDate(new Date(created));

            InputStream adminStream = zip.getInputStream(admin);
            InputStream siteStream = zip.getInputStream(site);
            InputStream stationStream = zip.getInputStream(stationEntry);
            InputStream contentStream = zip.getInputStream(content);

            // available() is taken as each entry's size; the values only scale progress and are
            // not used to read.
            final int adminSize = adminStream.available();
            final int siteSize = siteStream.available();
            final int stationSize = stationStream.available();
            final int contentSize = contentStream.available();

            // Total width is the sum of the four sizes and each later setOrigin adds the sizes
            // already read, e.g. sizes 100, 400, 50 and 9000 give origins 0, 100, 500 and 550
            // within a width of 9550.
            setWidth(adminSize + siteSize + stationSize + contentSize);
            setPosition(0);

            // Holds the current string token; tokens without a string value are skipped by each
            // loop.
            String line;

            // comment lines are collected while this is set; lines starting with ";-" toggle it
            boolean copyrights = true;

            /*
             * read
             * 
             * format: ADM<WS>Labelname EN<WS>Labelname FR<WS>labelname ES<CR> 
             */

            final ProgressInputStream adminProgress = new CountingInputStream(adminStream);
            // Wrapping the raw stream counts the bytes read; handle passes this loader to the
            // counting stream.
            adminProgress.handle(this);

            final BufferedReader adminReader;
            
            try {
                
                // An UnsupportedEncodingException for the Latin-1 name is wrapped in
                // ScheduleException like read errors.
                adminReader = new BufferedReader(new InputStreamReader(adminProgress, CharsetNames.getLatin1Encoding()));
                
            } catch (final UnsupportedEncodingException e) {
                
                throw (new ScheduleException(e));
            }
            
            // Each string token of the tokenizer is treated as one record, read until TT_EOF.
            StreamTokenizer st = new ArchiveTokenizer(adminReader);

            st.nextToken();
            
            while (st.ttype != StreamTokenizer.TT_EOF) {

                if (st.sval != null) {

                    line = st.sval;

                    if (line.startsWith(";")) {

                        // A second character '-' marks a delimiter line; any other ';' line is
                        // header text, kept without its semicolon only while collection is on.
                        if (line.indexOf('-') == 1) { // delimiting lines ";---....."

                            // The flag starts true and is never reset between the four files, so
                            // an odd number of delimiter lines in one file leaves collection off
                            // at the start of the next.
                            copyrights = !copyrights;

                        } else if (copyrights) {

                            String text = line.substring(1);

                            // Header lines are joined by newlines, with none before the first.
                            if (adminDescription.length() > 0) {
                                adminDescription.append('\n');
                            }

                            adminDescription.append(text);
                        }
                    } else {

                        // Fixed columns: code 0-2, English name 4-53, French 55-104, Spanish from
                        // 106; a record shorter than 106 characters makes substring throw
                        // StringIndexOutOfBoundsException, which is not caught here and ends the
                        // load.
                        String adm = line.substring(0, 3);
                        String nameEn = line.substring(4, 54).trim();
                        String nameFr = line.substring(55, 105).trim();
                        String nameEs = line.substring(106).trim();

                        // Each name is stored per language under the three-character code.
                        schedule.putLocalizedString("en", adm, nameEn);
                        schedule.putLocalizedString("es", adm, nameEs);
                        schedule.putLocalizedString("fr", adm, nameFr);
                    }
                }
                
                st.nextToken();
            }

            // Closing the entry stream leaves the zip open for the next entry.
            adminStream.close();

            // Progress for the site file now starts after the admin file's size.
            setOrigin(adminSize);

            final ProgressInputStream siteProgress = new CountingInputStream(siteStream);
            siteProgress.handle(this);
            
            final BufferedReader siteReader;
            
            try {
                
                siteReader = new BufferedReader(new InputStreamReader(siteProgress, CharsetNames.getLatin1Encoding()));
                
            } catch (final UnsupportedEncodingException e) {
                
                throw (new ScheduleException(e));
            }

            st = new ArchiveTokenizer(siteReader);

            /*
             * read
             * 
             * format: code, name, unit, latitude, longitude
             */

            st.nextToken();

            while (st.ttype != StreamTokenizer.TT_EOF) {

                if (st.sval != null) {

                    line = st.sval;

                    if (line.startsWith(";")) {

                        if (line.indexOf('-') == 1) { // delimiting lines ";---....."

                            copyrights = !copyrights;

                        } else if (copyrights) {

                            String text = line.substring(1);

                            if (siteDescription.length() > 0) {
                                siteDescription.append('\n');
                            }

                            siteDescription.append(text);
                        }
                    } else {

                        // Two known records are replaced before the fixed columns are cut.
                        line = correctLine(line);

                        // Columns: code 0-2, name 4-33, country 35-37, latitude 39-43, longitude
                        // from 45; e.g. the Ottawa record in correctLine gives code OTT, country
                        // CAN, latitude 45N29 and longitude 075W45.
                        String code = line.substring(0, 3);
                        String name = line.substring(4, 34).trim();
                        String country = line.substring(35, 38);
                        String lati = line.substring(39, 44);
                        String longi = line.substring(45).trim();
                        Longitude longitude;

                        try {

                            // A malformed coordinate aborts the whole load with a
                            // ScheduleException carrying the raw text; unlike content fields there
                            // is no fallback value.
                            longitude = (Longitude) longitudeFormat.parseObject(longi);

                        } catch (ParseException pe) {

                            throw (new ScheduleException(longi, pe));
                        }

                        Latitude latitude;

                        try {

                            latitude = (Latitude) latitudeFormat.parseObject(lati);

                        } catch (ParseException pe) {

                            throw (new ScheduleException(lati, pe));
                        }

                        // StationKey takes the longitude first, then the latitude.
                        addSite(schedule, code, name, country, new StationKey(longitude, latitude));
                    }
                }

                st.nextToken();
            }

            siteStream.close();

            setOrigin(adminSize + siteSize);

            final ProgressInputStream stationProgress = new CountingInputStream(stationStream);
            stationProgress.handle(this);
            
            final BufferedReader stationReader;
            
            try {
                
                stationReader = new BufferedReader(new InputStreamReader(stationProgress, CharsetNames.getLatin1Encoding()));
                
            } catch (final UnsupportedEncodingException e) {
                
                throw (new ScheduleException(e));
            }
            
            st = new ArchiveTokenizer(stationReader);

            /*
             * read
             * 
             * format: code, name
             */

            st.nextToken();

            while (st.ttype != StreamTokenizer.TT_EOF) {

                if (st.sval != null) {

                    line = st.sval;

                    if (line.startsWith(";")) {

                        if (line.indexOf('-') == 1) { // delimiting lines ";---....."

                            copyrights = !copyrights;

                        } else if (copyrights) {

                            String text = line.substring(1);

                            if (stationDescription.length() > 0) {
                                stationDescription.append('\n');
                            }

                            stationDescription.append(text);
                        }
                    } else {

                        // Station records hold the code in columns 0-2 and the name from column 4;
                        // a duplicate code adds a second station and the map keeps the later one.
                        addStation(schedule, line.substring(0, 3), line.substring(4).trim());
                    }
                }

                st.nextToken();
            }

            stationStream.close();

            setOrigin(adminSize + siteSize + stationSize);

            final ProgressInputStream contentProgress = new CountingInputStream(contentStream);
            contentProgress.handle(this);
            
            final BufferedReader contentReader;
            
            try {
                
                contentReader = new BufferedReader(new InputStreamReader(contentProgress, CharsetNames.getLatin1Encoding()));
                
            } catch (final UnsupportedEncodingException e) {
                
                throw (new ScheduleException(e));
            }
            
            st = new ArchiveTokenizer(contentReader);

            st.nextToken();
            
            while (st.ttype != StreamTokenizer.TT_EOF) {

                final TimeInterval interval;

                if (st.sval != null) {

                    line = st.sval;
                    EntryGroup newEntry = null;

                    if (line.startsWith(";")) {

                        if (line.indexOf('-') == 1) { // delimiting lines ";---....."

                            copyrights = !copyrights;

                        } else if (copyrights) {

                            String text = line.substring(1);

                            if (contentDescription.length() > 0) {
                                contentDescription.append('\n');
                            }

                            contentDescription.append(text);
                        }
                    } else {

                        final StringBuffer buffer;

                        final String frequency, power, azimuth, day, mode, language;
                        final String code, siteCode, emission;
                        String comment;
                        final Time start, stop;
                        final DayMask days;
                        String normalizedStart, normalizedEnd;

                        // Content columns: frequency 0-4, start 6-9, end 11-14, emission 16-45,
                        // site 47-49, power 51-54, azimuth 56-62, days 72-78, mode 94, language
                        // 102-111, station code 117-119; a record shorter than 120 characters
                        // throws StringIndexOutOfBoundsException, which is not caught here.
                        frequency = line.substring(0, 5).trim();
                        normalizedStart = line.substring(6, 10);
                        normalizedEnd = line.substring(11, 15);
                        emission = line.substring(16, 46).trim();
                        siteCode = line.substring(47, 50);
                        power = line.substring(51, 55).trim();
                        azimuth = line.substring(56, 63).trim();
                        day = line.substring(72, 79);
                        mode = line.substring(94, 95);
                        language = line.substring(102, 112).trim();
                        code = line.substring(117, 120);

                        try {
                            // The remark column is optional: a record shorter than 151 characters
                            // gets an empty remark instead of failing.
                            comment = line.substring(151).trim();
                        } catch (StringIndexOutOfBoundsException e) {
                            comment = "";
                        }

                        GanttModel station;

                        station = getStation(code);

                        // A station missing from the station file is created with its code as
                        // name, so each entry gets a parent.
                        if (station == null) {

                            addStation(schedule, code, code);
                            station = getStation(code);

                            assert (station != null);
                        }

                        newEntry = new EntryGroup(station);

                        // Start and end come from the four-character time columns as read.
                        start = Time.parse(normalizedStart);
                        stop = Time.parse(normalizedEnd);
                        interval = new TimeInterval(start, stop);

                        newEntry.setRange(interval); // interval

                        // days

                        buffer = new StringBuffer();

                        // Builds a seven-character mask with each digit 1 to 7 found in the day
                        // column at its position and '-' elsewhere, e.g. day column '1 3 5  '
                        // yields '1-3-5--'.
                        for (int counter = 1; counter <= 7; counter++) {
                            buffer.append((day.indexOf(String.valueOf(counter)) != -1) ? String
                                    .valueOf(counter) : "-");
                        }

                        days = new DayMask(buffer.toString());

                        newEntry.setDays(days);

                        TimeInterval shiftedInterval;
                        DayMask shiftedDays;

                        // immediate daily expressions must not get shifted
                        if (Time.MIDNIGHT.equals(interval.getStart())
                                && Time.END_OF_DAY.equals(interval.getEnd())) {

                            shiftedInterval = interval;
                            shiftedDays = days;

                        } else {

                            // Other intervals get their shifted form from DateShifter, with the
                            // days shifted relative to the start time; the unshifted range and
                            // days stay set alongside these alt values.
                            shiftedInterval = DateShifter.shift(interval);
                            shiftedDays = DateShifter.shift(days, interval.getStart());
                        }

                        newEntry.setAltRange(shiftedInterval); // shifted interval

                        newEntry.setAltDays(shiftedDays); // shifted days

                        // language
                        newEntry.setLabel(language);

                        // frequency
                        Flag archiveFrequency;

                        try {

                            // An unparseable or empty frequency gives a default Flag, so the row
                            // is still loaded.
                            Number number = wideNumberFormat.parse(frequency);
                            archiveFrequency = new Flag(number.doubleValue());

                        } catch (ParseException pe) {

                            archiveFrequency = new Flag();
                        }

                        newEntry.setFrequency(archiveFrequency);

                        // power

                        Measure archivePower;

                        try {

                            // An unparseable or empty power falls back to the shared
                            // Measure.INSTANCE.
                            Number number = narrowNumberFormat.parse(power);
                            archivePower = new Measure(number.doubleValue());

                        } catch (ParseException pe) {

                            archivePower = Measure.INSTANCE;
                        }

                        newEntry.setPower(archivePower);

                        // azimuth

                        Category archiveAzimuth;

                        try {

                            // Azimuth must be a plain integer: Integer.parseInt rejects decimals
                            // and the empty string, both giving a default Category.
                            int num = Integer.parseInt(azimuth);
                            archiveAzimuth = new Category(num);

                        } catch (NumberFormatException e) {

                            archiveAzimuth = new Category();
                        }

                        newEntry.setAzimuth(archiveAzimuth);

                        // mode
                        newEntry.setName(ModeNames.toModeName(mode));

                        // No code or region columns are read, so the entry gets an empty code and
                        // a new Region.
                        newEntry.setCode("");

                        newEntry.setRegion(new Region());

                        // emission

                        Emission emis;

                        try {

                            emis = (Emission) emissionFormat.parseObject(emission);

                        } catch (ParseException pe) {

                            emis = new StyleFlags();
                        }

                        // The parsed emission is stored as the entry's target zones.
                        newEntry.setTargetZones(emis);

                        // comment
                        newEntry.setRemarks(comment);

                        DataPoint point = getSite(siteCode);

                        // An unknown site code gets a placeholder site labelled with the code, an
                        // empty country code and StationKey.DEFAULT coordinates.
                        if (point == null) {

                            addSite(schedule, siteCode, siteCode, "",
                                    StationKey.DEFAULT);
                            point = getSite(siteCode);
                            assert (point != null);
                        }

                        newEntry.setLocation(point);

                        // The entry is added to its station only after all fields are set.
                        station.addChild(newEntry);
                    }
                }

                st.nextToken();
            }

            contentStream.close();
            
            // Descriptions are joined in content, station, admin, site order with a newline
            // between each, even when a buffer is empty.
            schedule.setDescription(new StringBuffer().append(contentDescription).append("\n").append(stationDescription).append("\n").append(adminDescription).append("\n").append(siteDescription).toString());
            
        } catch (IOException e) {

            // Only IOException is converted here; runtime exceptions such as those from substring
            // pass through unchanged.
            throw new ScheduleException(e);

        } finally {

            if (zip != null) {

                try {
                    // A close failure is ignored so it cannot replace the returned schedule or an
                    // exception already thrown.
                    zip.close();
                } catch (IOException e) {
                }

                zip = null;
            }
        }

        return schedule;
    }

    /**
     * Replaces two known corrupt site lines by corrected ones.
     * @param line the line as read from the archive
     * @return line with corrections applied
     */
    private final static String correctLine(String line) {

        // Matching uses the trimmed record, but each replacement keeps the full column layout, so
        // the caller's substring positions still fit.
        String trimmed = line.trim();

        // Here the longitude column reads '46W380', whose 380 minutes exceed the parser's limit of
        // 60 and would abort the load; '046W38' parses as 46 degrees 38 minutes west.
        if ("SA5 Sao Paulo 5                    B   23S33 46W380".equals(trimmed)) {

            line = "SA5 Sao Paulo 5                    B   23S33 046W38";

        } else if ("OTT Ottawa                         CAN 45N29 075W76".equals(trimmed)) {
            
            // Likewise '075W76' has 76 minutes, over the limit, and is replaced by '075W45'.
            line = "OTT Ottawa                         CAN 45N29 075W45";
        }

        // Any other record is returned unchanged.
        return line;
    }

    /**
     * Check <code>File</code> whether to be a valid archive or not. It has to be a zip file
     * containing an entry whose name contains ALL and the entries<br>
     * ADMIN.TXT<br>
     * SITE.TXT<br>
     * BROADCAS.TXT
     */
    public static boolean isValidArchive(final File path) {

        boolean result = false;

        // Only regular files whose name ends in .zip, in any letter case, are opened; anything
        // else is rejected without opening it.
        if (path.isFile() && path.getName().toLowerCase(Locale.ENGLISH).endsWith(".zip")) {

            ZipFile zip = null;

            try {

                // A non-zip or unreadable file throws an IOException, which yields false.
                zip = new ZipFile(path, ZipFile.OPEN_READ);
                final HashSet set = new HashSet();
                boolean all = false;

                for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {

                    final ZipEntry element = (ZipEntry) entries.nextElement();
                    final String name = element.getName().toUpperCase(Locale.ENGLISH);

                    // Mirrors loadFile's matching: a name containing ALL counts as content and is
                    // never also taken as one of the three text files.
                    if (name.indexOf("ALL") != -1) {
                        all = true;
                    } else {
                        set.add(name);
                    }
                }

                // All four entries must be present; whether their contents parse is not checked
                // here.
                result = all && set.contains("ADMIN.TXT") && set.contains("SITE.TXT")
                        && set.contains("BROADCAS.TXT");

            } catch (IOException ex) {

                result = false;

            } finally {

                if (zip != null) {

                    try {
                        // A close failure is ignored and leaves the result as computed.
                        zip.close();
                    } catch (IOException e) {
                    }

                    zip = null;
                }
            }
        }

        return result;

    }
}
