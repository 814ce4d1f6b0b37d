/*
 * Reads a shortwave broadcasting schedule text file into a LocaleCatalog and checks whether a file
 * looks like such a schedule. loadFile walks one shared BufferedReader through fixed sections in
 * order: valid dates, stations, area names, sites and languages, each handed to a ScheduleParser
 * method that keeps reading from the same reader. The layout flag returned by the valid-dates step
 * decides how the later sections are parsed. isScheduleFile reads only the title and column-header
 * lines and accepts a file by the version after "BC" in the title.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Loads a shortwave broadcasting schedule text file.
 */
public class EibiTextReader extends ScheduleParser {

  /**
   * Loads schedule data from a file.
   */
  public ScheduleModel loadFile(File file) throws ScheduleException {
    // The catalog collects every parsed section and is returned as the schedule model.
    LocaleCatalog catalog = new LocaleCatalog();
    FileInputStream fis = null;
    ProgressInputStream pis = null;
    InputStreamReader isr = null;
    BufferedReader br = null;
    try {
      fis = new FileInputStream(file);
      pis = new ProgressInputStream(fis);
      // Passes this reader to the progress stream so that reading the file can report progress.
      pis.handle(this);
      String encoding = CharsetNames.getLatin1Encoding();
      try {
        isr = new InputStreamReader(pis, encoding);
      }
      catch (UnsupportedEncodingException e) {
        // Schedule problems and I/O failures all leave this method as ScheduleException.
        throw new ScheduleException(e);
      }
      br = new BufferedReader(isr);
      String line = null;
      // Skip the three header lines.
      br.readLine();
      br.readLine();
      br.readLine();
      do {
        // Blank lines before the valid-dates line are skipped.
        line = br.readLine().trim();
      } while (line.length() == 0);
      // The returned flag selects the wide-column layout for every later section.
      boolean wideColumns = parseValidDates(line, br, catalog);
      while (true) {
        line = br.readLine().trim();
        // A line starting with "--" marks the start of the station section.
        if (line.startsWith("--")) {
          break;
        }
      }
      // parseStations reads on from the shared reader and returns the line it stopped at.
      line = parseStations(wideColumns, false, line, br, catalog);
      if (wideColumns == false) {
        // In the narrow layout, lines are skipped until the area list starts, at a line starting
        // "Af  - Africa" or "****".
        while (!line.startsWith("Af  - Africa") && !line.startsWith("****")) {
          line = br.readLine();
        }
      }
      parseAreaNames(wideColumns, line, br, catalog);
      // Skip ahead to the first country code line.
      while (true) {
        // The current line is tested before any further line is read.
        if (isCountryCode(line)) {
          break;
        }
        line = br.readLine();
      }
      parseSites(wideColumns, line, br, catalog);
      // Skip ahead to the first line containing "-TS".
      while (true) {
        line = br.readLine();
        // Lines without "-TS" are skipped; the first line containing it starts the language
        // section.
        if (line.indexOf("-TS") == -1) {
          continue;
        }
        break;
      }
      parseLanguages(wideColumns, false, line, br, catalog);
    }
    catch (FileNotFoundException e) {
      throw new ScheduleException(e);
    }
    catch (IOException e) {
      throw new ScheduleException(e);
    }
    finally {
      // The readers are closed from outermost to innermost, and a failed close is ignored so the
      // remaining streams are still closed.
      if (br != null) {
        try {
          br.close();
        }
        catch (IOException e) {}
        br = null;
      }
      if (isr != null) {
        try {
          isr.close();
        }
        catch (IOException e) {}
        isr = null;
      }
      if (pis != null) {
        try {
          pis.close();
        }
        catch (IOException e) {}
        pis = null;
      }
      if (fis != null) {
        try {
          fis.close();
        }
        catch (IOException e) {}
        fis = null;
      }
    }
    return catalog;
  }



  /**
   * Returns true if the file looks like a schedule text file of a supported version, false otherwise.
   * Only the first lines of the file are read.
   */
  public static boolean isScheduleFile(File file) {
    // Stays false unless a version check passes, so non-files, names without ".txt" and any read
    // error give false.
    boolean validFile = false;
    if (file.isFile()) {
      String fileName = file.getName().toLowerCase();
      if (fileName.endsWith(".txt")) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
          fis = new FileInputStream(file);
          // No charset is given here, so the platform default decodes these header lines.
          isr = new InputStreamReader(fis);
          br = new BufferedReader(isr);
          // The loop body runs once: every path through it returns or breaks.
          while (true) {
            // The first line has to contain the title.
            String title = br.readLine().trim();
            int titlePos = title.indexOf("The comprehensive shortwave broadcasting schedule");
            if (titlePos == -1) {
              return false;
            }
            br.readLine();                                          // skip the next line
            // Reject column headers in which FREQUENCY is directly followed by VERSION.
            String freqLine = br.readLine().toUpperCase();
            int columnPos = freqLine.indexOf("FREQUENCY");
            int versionPos = freqLine.indexOf("VERSION");
            // For example, a header "FREQUENCY   VERSION" leaves only spaces between the words and
            // is rejected.
            if (columnPos != -1 && versionPos != -1 && columnPos < versionPos) {
              String temp = freqLine.substring(columnPos + "FREQUENCY".length(), versionPos).trim();
              if ("".equals(temp)) {
                return false;
              }
            }
            // The text before the title has to hold the "BC" version, e.g. "BC-A5".
            String version = title.substring(0, titlePos).toUpperCase();
            if (version.length() < 5) {
              return false;
            }
            if (!version.startsWith("BC")) {
              return false;
            }
            version = version.substring(2).trim();
            // "-A5" becomes "A5"; a version written without the dash, such as "A5", is kept as is.
            if (version.length() >= 3 && version.charAt(0) == '-') {
              version = version.substring(1).trim();
            }
            if (version.length() < 2) {
              return false;
            }
            char ending = version.charAt(0);
            if (ending != 'A' && ending != 'B') {
              return false;
            }
            version = version.substring(1).trim();
            int spacePos = version.indexOf(' ');
            if (spacePos != -1) {
              version = version.substring(0, spacePos);
            }
            try {
              // "5" parses to 5, which is below 6, so the file is accepted; "A6" returns true
              // here, "B6" goes on to the TIME check, and 7 or more is rejected.
              int value = Integer.parseInt(version);
              if (value < 6) {
                validFile = true;
                break;
              }
              if (value == 6 && ending == 'A') {
                return true;
              }
              else if (value != 6) {
                return false;
              }
            }
            catch (NumberFormatException nfe) {
              return false;
            }
            // Version 6: reject column headers in which TIME is directly followed by VERSION.
            columnPos = freqLine.indexOf("TIME");
            // A header in which TIME is followed by VERSION with only whitespace between them
            // rejects a "B6" file.
            if (columnPos != -1 && versionPos != -1 && columnPos < versionPos) {
              String temp = freqLine.substring(columnPos + "TIME".length(), versionPos).trim();
              if ("".equals(temp)) {
                return false;
              }
            }
            validFile = true;
            break;
          }
        }
        catch (FileNotFoundException e) {
          validFile = false;
        }
        catch (IOException e) {
          validFile = false;
        }
        catch (RuntimeException e) {                            // index out of range
          validFile = false;                                    // and other runtime errors
        }
        finally {
          if (br != null) {
            try {
              br.close();
            }
            catch (IOException e) {}
            br = null;
          }
          if (isr != null) {
            try {
              isr.close();
            }
            catch (IOException e) {}
            isr = null;
          }
          if (fis != null) {
            try {
              fis.close();
            }
            catch (IOException e) {}
            fis = null;
          }
        }
      }
    }
    return validFile;
  }
}
