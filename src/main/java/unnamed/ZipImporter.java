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

    public ScheduleModel loadFile(File m_file) throws ScheduleException {
        LocaleCatalog catalog = new LocaleCatalog();
        ZipFile zin = null;
        try {
            zin = new ZipFile(m_file, 1);
            ZipEntry dataEntry = null;
            ZipEntry readmeEntry = null;

            for (Enumeration e = zin.entries(); e.hasMoreElements() &&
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
            if (dataEntry == null || readmeEntry == null) {
                throw new ScheduleException("Files missing in the archive");
            }

            InputStream is1 = zin.getInputStream(dataEntry);
            InputStream is2 = zin.getInputStream(readmeEntry);

            int p1 = is1.available();
            setWidth(p1 + is2.available());

            setPosition(0);

            ProgressInputStream pis = new CountingInputStream(is1);
            pis.handle(this);
            BufferedReader r;
            try {
                r = new BufferedReader(new InputStreamReader(pis,
                        CharsetNames.getLatin1Encoding()));
            } catch (UnsupportedEncodingException uee) {
                throw new ScheduleException(uee);
            }

            String line = null;
            r.readLine();
            r.readLine();
            r.readLine();
            r.readLine();
            do {
                line = r.readLine().trim();
            } while (line.length() == 0);
            ScheduleParser.parseValidDates(line, r, catalog);

            while (!r.readLine().trim().startsWith("=="));
            do {
                line = r.readLine().trim();
            } while (line.length() == 0);
            ScheduleParser.parseStations(false, true, line, r, catalog);
            is1.close();

            setOrigin(p1);

            pis = new CountingInputStream(is2);
            pis.handle(this);
            try {
                r = new BufferedReader(new InputStreamReader(pis,
                        CharsetNames.getLatin1Encoding()));
            } catch (UnsupportedEncodingException uee) {
                throw new ScheduleException(uee);
            }
            while ((line = r.readLine()).indexOf("-TS") == -1);
            ScheduleParser.parseCountries(false, true, line, r, catalog);
            while (true) {
                if (line.trim().startsWith("Af  - Africa")) {
                    break;
                }
                line = r.readLine();
            }
            ScheduleParser.parseAreaNames(false, line, r, catalog);
            while (true) {
                boolean continued = ScheduleParser.isCountryCode(line);
                if (continued) {
                    break;
                }
                line = r.readLine();
            }
            ScheduleParser.parseLanguages(false, line, r, catalog);
            is2.close();

        } catch (IOException e2) {
            throw new ScheduleException(e2);
        } finally {
            if (zin != null) {
                try { zin.close(); } catch (IOException ignored) {}
                zin = null;
            }
        }
        return catalog;
    }

    public static boolean isValidArchive(File m_file) {
        if (m_file.isFile() && m_file.getName().toLowerCase(Locale.ENGLISH).endsWith(".zip")) {
            ZipFile zin = null;
            boolean hasData = false;
            boolean hasReadme = false;
            try {
                zin = new ZipFile(m_file, 1);
                for (Enumeration e = zin.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry)e.nextElement();
                    String name = entry.getName().toLowerCase(Locale.ENGLISH);
                    hasData = hasData || isDataEntry(name);
                    hasReadme = hasReadme || name.indexOf("readme") != -1 && name.endsWith(".txt");
                    if (hasData && hasReadme) {
                        return true;
                    }
                }
            } catch (IOException e2) {}
            catch (RuntimeException e3) {
            } finally {
                if (zin != null) {
                    try { zin.close(); } catch (IOException ignored) {}
                    zin = null;
                }
            }
        }
        return false;
    }

    private static boolean isDataEntry(String s) {
        int i = s.indexOf("bc-");
        return i != -1 &&
                i + 3 + 3 <= s.length() &&
                "ab".indexOf(Character.toLowerCase(s.charAt(i + 3))) != -1 &&
                Character.isDigit(s.charAt(i + 4)) &&
                Character.isDigit(s.charAt(i + 5)) &&
                s.endsWith(".txt");
    }
}
