/*
 * Loads a schedule catalog from a zip archive that holds a data text file and a readme text file.
 * loadFile finds both entries and reads the data file, then the readme, through counting streams
 * decoded as Latin-1. For each part it skips fixed header lines and scans for marker lines before
 * handing the reader to each ScheduleParser step, all of them filling one LocaleCatalog.
 * isValidArchive runs the same entry search without parsing, and isDataEntry holds the shared rule
 * for the data file's name.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipImporter extends AbstractArchiveLoader {

    public ScheduleModel loadFile(File file) throws ScheduleException {
        LocaleCatalog catalog = new LocaleCatalog();
        ZipFile zip = null;
        try {
            zip = new ZipFile(file, ZipFile.OPEN_READ);
            ZipEntry dataEntry = null;
            ZipEntry readmeEntry = null;

            // Stops as soon as both entries are found; when several entries qualify, the first in
            // archive order wins for each.
            for (Enumeration e = zip.entries(); e.hasMoreElements() &&
                    (dataEntry == null || readmeEntry == null);) {
                ZipEntry entry = (ZipEntry)e.nextElement();
                String name = entry.getName().toLowerCase(Locale.ENGLISH);
                if (dataEntry == null && isDataEntry(name)) {
                    dataEntry = entry;
                }
                if (readmeEntry == null && name.indexOf("readme") != -1 && name.endsWith(".txt")) {
                    readmeEntry = entry;
                }
            }
            // Both files are required, so an archive with only one of them fails before anything
            // is parsed.
            if (dataEntry == null || readmeEntry == null) {
                throw new ScheduleException("Files missing in the archive");
            }

            InputStream dataStream = zip.getInputStream(dataEntry);
            InputStream readmeStream = zip.getInputStream(readmeEntry);

            // The available() counts of the two streams serve as the size estimate: their sum goes
            // to setWidth, and the position starts at 0.
            int dataSize = dataStream.available();
            setWidth(dataSize + readmeStream.available());

            setPosition(0);

            ProgressInputStream pis = new CountingInputStream(dataStream);
            pis.handle(this);
            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(pis,
                        CharsetNames.getLatin1Encoding()));
            } catch (UnsupportedEncodingException uee) {
                throw new ScheduleException(uee);
            }

            String line = null;
            // The first four lines of the data file are skipped, then any blank lines; the first
            // non-blank line is the starting line parseValidDates receives.
            reader.readLine();
            reader.readLine();
            reader.readLine();
            reader.readLine();
            do {
                line = reader.readLine().trim();
            } while (line.length() == 0);
            ScheduleParser.parseValidDates(line, reader, catalog);

            while (!reader.readLine().trim().startsWith("=="));
            do {
                line = reader.readLine().trim();
            } while (line.length() == 0);
            ScheduleParser.parseStations(false, true, line, reader, catalog);
            dataStream.close();

            // Called with the data size only after the data part is fully parsed and before the
            // readme is counted.
            setOrigin(dataSize);

            pis = new CountingInputStream(readmeStream);
            pis.handle(this);
            try {
                reader = new BufferedReader(new InputStreamReader(pis,
                        CharsetNames.getLatin1Encoding()));
            } catch (UnsupportedEncodingException uee) {
                throw new ScheduleException(uee);
            }
            while ((line = reader.readLine()).indexOf("-TS") == -1);
            ScheduleParser.parseLanguages(false, true, line, reader, catalog);
            // The check comes before the read, so the line found above is tested first, since
            // parseLanguages does not change this variable. Scanning stops at the first trimmed
            // line that starts with "Af  - Africa".
            while (true) {
                if (line.trim().startsWith("Af  - Africa")) {
                    break;
                }
                line = reader.readLine();
            }
            ScheduleParser.parseAreaNames(false, line, reader, catalog);
            // Same scan, using ScheduleParser.isCountryCode on each line to find where parseSites
            // starts.
            while (true) {
                if (ScheduleParser.isCountryCode(line)) {
                    break;
                }
                line = reader.readLine();
            }
            ScheduleParser.parseSites(false, line, reader, catalog);
            readmeStream.close();

        } catch (IOException e) {
            throw new ScheduleException(e);
        } finally {
            if (zip != null) {
                try { zip.close(); } catch (IOException ignored) {}
                zip = null;
            }
        }
        return catalog;
    }

    /**
     * Returns true only for an existing regular file named *.zip whose entries include both a data
     * file and a readme. I/O and runtime errors while reading the archive give false, and the
     * finally block closes the zip even on the early return.
     */
    public static boolean isValidArchive(File file) {
        if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".zip")) {
            ZipFile zip = null;
            boolean hasData = false;
            boolean hasReadme = false;
            try {
                zip = new ZipFile(file, ZipFile.OPEN_READ);
                for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry)e.nextElement();
                    String name = entry.getName().toLowerCase(Locale.ENGLISH);
                    hasData = hasData || isDataEntry(name);
                    hasReadme = hasReadme || name.indexOf("readme") != -1 && name.endsWith(".txt");
                    if (hasData && hasReadme) {
                        return true;
                    }
                }
            } catch (IOException e) {}
            catch (RuntimeException e) {
            } finally {
                if (zip != null) {
                    try { zip.close(); } catch (IOException ignored) {}
                    zip = null;
                }
            }
        }
        return false;
    }

    /**
     * Only the first "bc-" in the name is checked: it must be followed by 'a' or 'b' and two
     * digits, and the name must end in ".txt". The length check keeps the three charAt calls in
     * range. "bc-a21.txt" passes, while "bc-c21.txt" fails on the letter.
     */
    private static boolean isDataEntry(String name) {
        int i = name.indexOf("bc-");
        return i != -1 &&
                i + 3 + 3 <= name.length() &&
                "ab".indexOf(Character.toLowerCase(name.charAt(i + 3))) != -1 &&
                Character.isDigit(name.charAt(i + 4)) &&
                Character.isDigit(name.charAt(i + 5)) &&
                name.endsWith(".txt");
    }
}
