/*
 * Parses a fixed-column plain-text radio transmission schedule, read line by line from a
 * BufferedReader, into a LocaleCatalog. It reads the validity and last-update dates, station
 * entries (times, days, frequencies, modes, remarks), area abbreviations, language names and
 * per-country transmitter sites. Each public static method reads lines from the shared reader and
 * leaves it just past its section, so the caller must call them in the order the sections appear.
 * parseValidDates returns the wide-columns flag that the other section parsers use to pick their
 * column offsets. parseStations returns the line that ended its section so the caller can decide
 * what comes next.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public abstract class ScheduleParser extends ChainedHandler
{
  /**
   * Takes a header line of the form "Valid <start> - <end>" and stores both dates in the catalog.
   * It then reads on to an optional "last update" line and the column header line. It returns true
   * only when "kHz/ITU" starts at index 50 of that header line.
   */
  public static boolean parseValidDates(String line, BufferedReader reader, LocaleCatalog catalog) throws IOException {
    String validToken = "Valid";
    int idx = line.indexOf(validToken);
    // The start text lies between the word "Valid" and the first '-' of the line, and the end text
    // is everything after that '-', so the line must contain a '-' after "Valid".
    String startToken = line.substring(idx + validToken.length(), line.indexOf('-')).trim();
    String endToken = line.substring(line.indexOf('-') + 1).trim();
    // The English locale is needed because month names are spelled out, for example "<Month> <d>,
    // <yyyy>".
    SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
    // The end date is stored before the start date is parsed, so if the start date fails to parse
    // the catalog keeps the new end date and its old start date.
    try {
      Date end = sdf.parse(endToken);
      catalog.setEndDate(end);
      Date start;
      if (startToken.indexOf(',') != -1)
        start = sdf.parse(startToken);
      else {
        // the start date has no year of its own, it takes the year of the end date
        Date startDay = new SimpleDateFormat("MMMM d", Locale.ENGLISH).parse(startToken);
        // When no year is given, SimpleDateFormat fills in its default year, and these steps
        // replace it with the year taken from the end date.
        Calendar cal = Calendars.getUtcCalendar();
        cal.setTime(end);
        int year = cal.get(Calendar.YEAR);
        cal.setTime(startDay);
        cal.set(Calendar.YEAR, year);
        start = cal.getTime();
      }
      catalog.setStartDate(start);
    } catch (ParseException ignored) {}

    line = reader.readLine().trim();
    // The loop condition below relies on short-circuit evaluation. idx is only assigned on lines
    // without "last update", and timeIndex only when idx also stayed -1, so both keep -1 when a
    // "last update" line stops the loop.
    idx = -1; int timeIndex = -1;
    // The stream must contain a "last update", "kHz/ITU" or "Time(UTC)" line before it ends,
    // because each line read here is trimmed without a null check.
    while (line.toLowerCase(Locale.ENGLISH).indexOf("last update") == -1 && (idx = line.indexOf("kHz/ITU")) == -1 && (timeIndex = line.indexOf("Time(UTC)")) == -1) {
      line = reader.readLine().trim();
    }
    if (line.toLowerCase(Locale.ENGLISH).indexOf("last update") != -1) {
      int colon = line.indexOf(':');
      // With no colon, colon is -1 and the check passes, so the whole line is then tried as a
      // date.
      if (colon < line.length() - 1) {
        String dateValue = line.substring(colon + 1).trim();
        if (!"".equals(dateValue)) {
          Date updated = null;
          // Four patterns are tried in turn: full month before day, short month before day, day
          // before full month, day before short month. The first pattern that parses wins, and if
          // none parses the catalog date is set to null.
          try {
            updated = sdf.parse(dateValue);
          } catch (ParseException e) {
            sdf = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
            try {
              updated = sdf.parse(dateValue);
            } catch (ParseException ex) {
              sdf = new SimpleDateFormat("d MMMM, yyyy", Locale.ENGLISH);
              try {
                updated = sdf.parse(dateValue);
              } catch (ParseException e2) {
                sdf = new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH);
                try {
                  updated = sdf.parse(dateValue);
                } catch (ParseException ignore) {}
              }
            }
          }
          catalog.setDate(updated);
        }
      }
    }
    // This loop only runs when the "last update" line stopped the scan above; it then reads on
    // until a column header line appears.
    while (idx == -1 && timeIndex == -1) {
      line = reader.readLine().trim();
      idx = line.indexOf("kHz/ITU");
      timeIndex = line.indexOf("Time(UTC)");
    }
    // A "Time(UTC)" header, or "kHz/ITU" at any column other than 50, selects the narrow layout.
    boolean wideColumns = (idx == 50);
    return wideColumns;
  }

  // returns the line that ended the station list (null at the end of the file)
  public static String parseStations(boolean wideColumns, boolean ituAtLine, String line, BufferedReader reader, LocaleCatalog catalog) throws IOException {
    // The line parameter is not used; the first entry line is read from the reader. Each pass of
    // the outer loop handles one entry. Fixed columns give the start time (0–4), end time (5–9),
    // days (10–15), format (16–19) and station name (from 20). Target names, an optional
    // three-character source and a frequency list follow. One StationColumn child is added to the
    // station for each frequency.
    boolean active = true;
    line = readStationLine(reader);
    if (ituAtLine) {
      while (line.trim().length() == 0)
        line = readStationLine(reader);
    }
    NumberListFormat numberListFormat = new NumberListFormat();
    DayFormat dayFormat = new DayFormat();
    DayParser dayParser = new DayParser();
    do {
      String entryLine = line;
      // Only the first pass can start on a "####" line, because the loop condition stops on such
      // lines. Here that line and the one after it are skipped.
      if (!wideColumns && line.startsWith("####")) {
        reader.readLine();
        entryLine = line = readStationLine(reader);
      }
      // The name normally ends at column 44, or 46 with the ITU column. It is moved left until the
      // column, or the character before it, is a blank, or the character before it is a '.', so a
      // word running past the column stays whole.
      int nameEnd = ituAtLine ? 46 : 44;
      if (entryLine.length() >= nameEnd + 1) {
        while (entryLine.charAt(nameEnd) != ' ' && entryLine.charAt(nameEnd - 1) != ' ' && entryLine.charAt(nameEnd - 1) != '.')
          nameEnd--;
      }
      String stationString = StringUtils.compactSpaces(entryLine.substring(20, nameEnd));
      // Entries whose name contains one fixed text are marked "Uncertain", and all others
      // "Active". The flag is recomputed for every entry.
      active = stationString.indexOf("US Spyops Kandahar") == -1;
      // Stations are looked up by their space-compacted name, so repeated entries for the same
      // name add children to one GanttModel.
      GanttModel station = catalog.getItem(stationString);
      if (station == null) {
        station = new GanttModel(catalog);
        station.setName(stationString);
        catalog.addItem(station);
      }
      Time start = null;
      String startString = entryLine.substring(0, 4).trim();
      if (startString.length() != 0) {
        start = Time.parse(startString);
      }
      Time end = null;
      String endString = entryLine.substring(5, 9).trim();
      if (endString.length() != 0) {
        end = Time.parse(endString);
      }
      // Missing times are filled in. Both blank gives midnight to midnight. One blank copies the
      // other, so "0830" with an empty end column becomes 0830–0830.
      if (start == null && end == null) {
        start = Time.MIDNIGHT;
        end = Time.MIDNIGHT;
      } else if (end == null) {
        end = start;
      } else if (start == null) {
        start = end;
      }
      TimeInterval range = new TimeInterval(start, end);
      TimeInterval altRange = null;
      String daysRaw = entryLine.substring(10, 15).trim();
      DaySelection days = null;
      // A blank day column means every day. The constant is copied because the '-' and '+'
      // suffixes later remove days from copies of this selection.
      if ("".equals(daysRaw)) {
        days = (DaySelection)DayMask.ALL_DAYS.copy();
      } else {
        try {
          days = (DaySelection)dayFormat.parseObject(daysRaw);
        } catch (ParseException ignore) {}
      }
      DaySelection altDays = null;
      // Target names end at column 48 in the narrow layout without ITU and at 50 otherwise. The
      // three-character source column starts at 48, or 50 with ITU, and is only read in the narrow
      // layout.
      String names = entryLine.substring(nameEnd, (!wideColumns && !ituAtLine) ? 48 : 50).trim();
      String sourceName = "";
      int sourceColumn = ituAtLine ? 50 : 48;
      if (!wideColumns) {
        sourceName = entryLine.substring(sourceColumn, sourceColumn + 3).trim();
      }
      String format = entryLine.substring(16, 19).trim();
      // The frequency list starts at column 50 in the wide layout, 53 with ITU, and 51 otherwise.
      String remainder = entryLine.substring(wideColumns ? 50 : (ituAtLine ? 53 : 51)).trim();
      // A remainder starting with "via " holds no frequencies. The else branch then makes a single
      // column with an empty frequency, uses the remainder as its remarks, and reads only one more
      // line.
      if (!remainder.startsWith("via ")) {
        StationColumn lastColumn = null;
        // Each pass handles one physical line. Lines starting with twenty spaces, and blank lines,
        // continue the same entry. A continuation line with text in the source column replaces
        // both the source name and the frequency text.
        do {
          if (!wideColumns && line.length() > sourceColumn + 3 && line.charAt(sourceColumn) != ' ') {
            sourceName = line.substring(sourceColumn, sourceColumn + 3).trim();
            remainder = line.substring(sourceColumn + 3).trim();
          }
          StringTokenizer stringTokenizer = new StringTokenizer(remainder, " ");
          while (stringTokenizer.hasMoreTokens()) {
            // The mode is reset for every token: "DRM" when the station's first label contains
            // "DIGITAL", else "AM". A sideband note inside parentheses may override it.
            String mode = station.getFirstLabel().toUpperCase(Locale.ENGLISH).indexOf("DIGITAL") != -1 ? "DRM" : "AM";
            String viaType = "";
            altDays = null;
            String frequencyToken = stringTokenizer.nextToken();
            // A token holding '(' absorbs the following tokens until one holds ')', so a spaced
            // note becomes one token. A token that starts with '(' is a note for the previous
            // column. Otherwise the text inside the parentheses is tried as days, then as USB, LSB
            // or SSB, and otherwise kept as the remark.
            if (frequencyToken.indexOf('(') != -1) {
              while (frequencyToken.indexOf(')') == -1 &&
                stringTokenizer.hasMoreTokens()) {
                StringBuffer buffer = new StringBuffer(frequencyToken);
                buffer.append(' ');
                buffer.append(stringTokenizer.nextToken());
                frequencyToken = buffer.toString();
              }
              int openIndex = frequencyToken.indexOf('(');
              int closeIndex = frequencyToken.indexOf(')');
              if (openIndex != -1 && closeIndex != -1) {
                viaType = frequencyToken.substring(openIndex + 1, closeIndex).trim();
                if (openIndex == 0) {
                  appendViaNote(lastColumn, viaType);
                  frequencyToken = "";
                } else {
                  try {
                    altDays = (DaySelection)dayParser.parseObject(viaType);
                    viaType = "";
                  } catch (ParseException ignore) {
                    if ("USB".equalsIgnoreCase(viaType)) {
                      mode = "USB";
                      viaType = "";
                    } else if ("LSB".equalsIgnoreCase(viaType)) {
                      mode = "LSB";
                      viaType = "";
                    } else if ("SSB".equalsIgnoreCase(viaType)) {
                      mode = "SSB";
                      viaType = "";
                    }
                    frequencyToken = frequencyToken.substring(0, openIndex).trim();
                  }
                }
              }
            }
            String code = "";
            String key = "";
            // The text after the last '/' is a key, split at its first '-' into key and code. For
            // example, "6000/ab-cd" gives frequency "6000", key "ab" and code "cd", while "/ab"
            // leaves an empty frequency.
            int slash = frequencyToken.lastIndexOf('/');
            if (slash != -1) {
              key = frequencyToken.substring(slash + 1).trim();
              if (slash > 0) {
                frequencyToken = frequencyToken.substring(0, slash).trim();
              } else {
                frequencyToken = "";
              }
            }
            int dash = key.indexOf('-');
            if (dash != -1) {
              code = key.substring(dash + 1);
              key = key.substring(0, dash);
            }
            // Time-slot markers, day suffixes and letter codes are only looked for in empty tokens
            // or tokens starting with a digit.
            if (frequencyToken.length() <= 0 ||
              Character.isDigit(frequencyToken.charAt(0))) {
              // a trailing marker restricts the transmission to a part of the time slot
              if (endsWithOrNear(frequencyToken, "#")) {
                // '#' keeps the first half of the slot. For 0800–0900, (480 + 540) / 2 = 510 gives
                // 0800–0830. For a slot that wraps past midnight, the end of day is added before
                // averaging and subtracted again when the midpoint passes it.
                int minute;
                if (!range.isWrapping()) {
                  minute = (range.getStart().toMinutes() + range.getEnd().toMinutes()) / 2;
                } else {
                  int endOfDay = Time.END_OF_DAY.toMinutes();
                  minute = (range.getStart().toMinutes() + endOfDay + range.getEnd().toMinutes()) / 2;
                  if (endOfDay < minute)
                    minute -= endOfDay;
                }
                altRange = new TimeInterval(range.getStart(), new Time(minute));
                frequencyToken = removeSuffixMarker(frequencyToken, "#");
              } else if (endsWithOrNear(frequencyToken, "$")) {
                // '$' keeps the second half, using the same midpoint as '#'. For 0800–0900 this
                // gives 0830–0900.
                int minute;
                if (!range.isWrapping()) {
                  minute = (range.getStart().toMinutes() + range.getEnd().toMinutes()) / 2;
                } else {
                  int endOfDay = Time.END_OF_DAY.toMinutes();
                  minute = (range.getStart().toMinutes() + endOfDay + range.getEnd().toMinutes()) / 2;
                  if (endOfDay < minute)
                    minute -= endOfDay;
                }
                altRange = new TimeInterval(new Time(minute), range.getEnd());
                frequencyToken = removeSuffixMarker(frequencyToken, "$");
              } else if (endsWithOrNear(frequencyToken, "@")) {
                // '@' keeps the first 45 minutes, capped at the slot end. For 0800–0900, 480 + 45
                // = 525 gives 0800–0845, and for 0800–0830 the cap gives 0800–0830.
                int minute = range.getStart().toMinutes() + 45;
                int endOfDay = Time.END_OF_DAY.toMinutes();
                if (endOfDay < minute) {
                  minute -= endOfDay;
                }
                if (range.getEnd().toMinutes() < minute)
                  minute = range.getEnd().toMinutes();
                altRange = new TimeInterval(range.getStart(), new Time(minute));
                frequencyToken = removeSuffixMarker(frequencyToken, "@");
              } else if (endsWithOrNear(frequencyToken, "*")) {
                // '*' ends at a quarter past the start hour, whatever the start minute, so a 0800
                // start gives 0800–0815.
                Time quarter = new Time(range.getStart().getHour(), 15);
                altRange = new TimeInterval(range.getStart(), quarter);
                frequencyToken = removeSuffixMarker(frequencyToken, "*");
              } else {
                altRange = (TimeInterval)range.copy();
              }
              // A trailing '-' removes the DayMask.WEEKEND days and a trailing '+' removes the
              // DayMask.MIDWEEK days from a copy of the entry's days. Days already taken from a
              // parenthesised note are kept.
              if (frequencyToken.endsWith("-")) {
                altDays = (DaySelection)days.copy();
                altDays.removeDays(DayMask.WEEKEND);
                frequencyToken = frequencyToken.substring(0, frequencyToken.length() - 1);
              } else if (frequencyToken.endsWith("+")) {
                altDays = (DaySelection)days.copy();
                altDays.removeDays(DayMask.MIDWEEK);
                frequencyToken = frequencyToken.substring(0, frequencyToken.length() - 1);
              } else if (altDays == null) {
                altDays = (DaySelection)days.copy();
              }
              // Trailing non-digits become the code, but only if the digits before them parse as a
              // number list. For example, "6000ab" gives frequency "6000" and code "ab", replacing
              // any code taken from the key.
              int pos = frequencyToken.length();
              while (pos > 0 &&
                !Character.isDigit(frequencyToken.charAt(pos - 1))) {
                pos--;
              }
              if (pos < frequencyToken.length())
                try {
                  numberListFormat.parseObject(frequencyToken.substring(0, pos).trim());
                  code = frequencyToken.substring(pos).trim();
                  frequencyToken = frequencyToken.substring(0, pos).trim();
                } catch (ParseException ignore) {}
            }
            try {
              // Each number in the list gives its own column. A token that does not parse is
              // treated as a note on the last column, with a leading '(' dropped.
              List<Double> frequencies = (List<Double>)numberListFormat.parseObject(frequencyToken);
              for (Double freq : frequencies) {
                Flag frequency = new Flag(freq.doubleValue());
                StationColumn column = new StationColumn(station);
                column.setRange(altRange);
                column.setDays(altDays);
                TimeInterval convertedRange;
                DaySelection convertedDays;
                // A slot from midnight to the end of day is stored unshifted. Other slots, and day
                // masks, are passed through DateShifter using the slot start; day selections that
                // are not DayMask are kept as they are.
                if (Time.MIDNIGHT.equals(altRange.getStart()) && Time.END_OF_DAY.equals(altRange.getEnd())) {
                  convertedRange = altRange;
                  convertedDays = altDays;
                } else {
                  convertedRange = DateShifter.shift(altRange);
                  if (altDays instanceof DayMask) {
                    convertedDays = DateShifter.shift((DayMask)altDays, altRange.getStart());
                  } else {
                    convertedDays = altDays;
                  }
                }
                column.setAltRange(convertedRange);
                column.setAltDays(convertedDays);
                column.setNames(names);
                column.setCode("");
                column.setFrequency(frequency);
                column.setName(mode);
                column.setPower(Measure.INSTANCE);
                column.setAzimuth(Category.UNSET);
                column.setState(active ? "Active" : "Uncertain");
                column.setSourceName(sourceName);
                column.setRegion(Region.NONE);
                column.setTargetZones(StyleFlags.DEFAULT);
                String via = viaType;
                // A source name ending in '*' adds "via North Pole" to the remarks, after any note
                // with a space between.
                if (sourceName != null && sourceName.endsWith("*")) {
                  StringBuffer buffer = new StringBuffer(via);
                  if (buffer.length() != 0)
                    buffer.append(' ');
                  buffer.append("via North Pole");
                  via = buffer.toString();
                }
                column.setRemarks(via);
                column.setFormat(format);
                column.setKey(key);
                column.setSite(code);
                station.addChild(column);
                lastColumn = column;
              }
            } catch (ParseException e) {
              String note = frequencyToken.trim();
              if (note.startsWith("(")) {
                note = (note.length() > 1) ? note.substring(1) : "";
              }
              note = note.trim();
              if (note.length() > 0) {
                appendViaNote(lastColumn, note);
              }
            }
          }
          // The untrimmed next line becomes the remainder for the next pass; a null line ends both
          // loops.
          remainder = line = readStationLine(reader);
        } while (line != null && (line.startsWith("                    ") || line.trim().length() == 0));
      } else {
        TimeInterval viaRange = range;
        DaySelection viaDays = days;
        Flag flag = (Flag)Flag.EMPTY.copy();
        String via = remainder;
        StationColumn column = new StationColumn(station);
        column.setRange(viaRange);
        column.setDays(viaDays);
        TimeInterval convertedRange;
        DaySelection convertedDays;
        if (Time.MIDNIGHT.equals(viaRange.getStart()) && Time.END_OF_DAY.equals(viaRange.getEnd())) {
          convertedRange = viaRange;
          convertedDays = viaDays;
        } else {
          convertedRange = DateShifter.shift(viaRange);
          if (viaDays instanceof DayMask) {
            convertedDays = DateShifter.shift((DayMask)viaDays, viaRange.getStart());
          } else {
            convertedDays = viaDays;
          }
        }
        column.setAltRange(convertedRange);
        column.setAltDays(convertedDays);
        column.setNames(names);
        column.setCode("");
        column.setFrequency(flag);
        column.setName(station.getFirstLabel().toUpperCase(Locale.ENGLISH).indexOf("DIGITAL") != -1 ? "DRM" : "AM");
        column.setPower(Measure.INSTANCE);
        column.setAzimuth(Category.UNSET);
        column.setState(active ? "Active" : "Uncertain");
        column.setSourceName(sourceName);
        column.setRegion(Region.NONE);
        column.setTargetZones(StyleFlags.DEFAULT);
        if (sourceName != null && sourceName.endsWith("*")) {
          StringBuffer buffer = new StringBuffer(via);
          if (buffer.length() != 0)
            buffer.append(' ');
          buffer.append("via North Pole");
          via = buffer.toString();
        }
        column.setRemarks(via);
        column.setFormat(format);
        column.setKey("");
        column.setSite("");
        station.addChild(column);
        line = readStationLine(reader);
      }
    } while (line != null && !line.startsWith("####") && !line.startsWith("Af  - Africa") && !line
      .startsWith("****") && !line.startsWith("Target"));
    return line;
  }


  // repairs a known malformed line of the schedule
  private static String readStationLine(BufferedReader reader) throws IOException {
    // Only a line whose trimmed text equals the fixed malformed text is replaced. The replacement
    // has corrected end-time columns plus any raw characters past the fixed text's length. Every
    // other line, and null, passes through unchanged.
    String line = reader.readLine();
    String original = "0830 -171       BGD Bangladesh Betar          BE  SAs 4750";
    String replacement = new StringBuffer().append("0830 1710       BGD Bangladesh Betar          BE  SAs 4750").append((line == null) ? "" : ((original.length() < line.length()) ? line.substring(original.length()) : "")).toString();
    return (line == null || !original.equals(line.trim())) ? line : replacement;
  }

  /**
   * Adds a note to a column; a null column (no column yet in this entry) drops the note. USB, LSB
   * or SSB set the mode only when it is blank, "AM" or "DRM", so an explicit sideband already set
   * is kept. Any other note is appended to the remarks after a space.
   */
  private static void appendViaNote(StationColumn column, String note) {
    if (column != null) {
      String type = null;
      if ("USB".equalsIgnoreCase(note)) {
        type = "USB";
      } else if ("LSB".equalsIgnoreCase(note)) {
        type = "LSB";
      } else if ("SSB".equalsIgnoreCase(note)) {
        type = "SSB";
      }
      if (type != null) {
        String existingMode = column.getName();
        if (existingMode == null || existingMode
          .trim().length() == 0 || "AM"
          .equals(existingMode) || "DRM"
          .equals(existingMode)) {
          column.setName(type);
        }
      } else {
        String via = column.getRemarks();
        StringBuffer buffer = new StringBuffer(via);
        if (buffer.length() != 0)
          buffer.append(' ');
        buffer.append(note);
        via = buffer.toString();
        column.setRemarks(via);
      }
    }
  }
  /**
   * Matches a marker at the end, or one position before the end when the token has at least five
   * characters. For example, "6000#-" matches '#', so a day suffix can follow the marker.
   */
  private static boolean endsWithOrNear(String s, String marker) {
    return (s.endsWith(marker) || (s.length() >= 5 && s.charAt(s.length() - 2) == marker
      .charAt(0)));
  }
  /**
   * Removes the matched marker only. "6000#" becomes "6000", and "6000#-" becomes "6000-" for the
   * day-suffix step.
   */
  private static String removeSuffixMarker(String s, String marker) { String result; int len = s.length();
    if (s.endsWith(marker)) {
      result = s.substring(0, len - 1);
    } else {
      result = new StringBuffer().append(s
          .substring(0, len - 2)).append(s.substring(len - 1))
        .toString();
    }
    return result; }
  /**
   * True when a '-' appears after the first character and the trimmed text before it is all
   * lowercase letters. "nc-Name" gives true, while "Ab-x" and "-x" give false.
   */
  private static boolean isSiteTag(String s) {
    int idx = s.indexOf('-');
    boolean match = true;
    if (idx != -1 && idx != 0) {
      String prefix = s.substring(0, idx).trim();
      for (int i = 0; i < prefix.length(); i++) {
        char letter = prefix.charAt(i);
        if (!Character.isLetter(letter) || !Character.isLowerCase(letter)) {
          return false;
        }
      }
    } else {
      match = false;
    }  return match;
  }
  /**
   * Does nothing in the wide layout. Unless the line starts with "****", it stores "abbr - name"
   * pairs until a blank line. The key drops the character just before the '-', so "Af  - Africa"
   * maps "Af" to "Africa". Lines without '-' are skipped. With "****", a fixed table is used
   * instead. The compass-direction areas are added in both cases.
   */
  public static void parseAreaNames(boolean wideColumns, String s, BufferedReader reader, LocaleCatalog catalog) throws IOException {
    if (!wideColumns) {
      if (!s.startsWith("****")) {
        while (true) {
          int index = s.indexOf('-');
          if (index != -1) {
            catalog.putNameOverride(s.substring(0, index - 1).trim(), s
                .substring(index + 1).trim());
          }
          s = reader.readLine().trim();
          if (s.length() == 0)
            break;
        }
      } else {
        catalog.putNameOverride("Af", "Africa");
        catalog.putNameOverride("Am", "America(s)");
        catalog.putNameOverride("As", "Asia");
        catalog.putNameOverride("Car", "Caribbean");
        catalog.putNameOverride("Cau", "Caucasus");
        catalog.putNameOverride("CIS", "Commonwealth of Independent States (Former Soviet Union)");
        catalog.putNameOverride("CNA", "Central North America");
        catalog.putNameOverride("ESP", "Europe and South Pacific");
        catalog.putNameOverride("ENA", "Eastern North America");
        catalog.putNameOverride("Eu", "Europe (often including North Africa/Middle East)");
        catalog.putNameOverride("Eus", "Europe and Asia");
        catalog.putNameOverride("FE", "Far East");
        catalog.putNameOverride("LAm", "Latin America (=Central and South America)");
        catalog.putNameOverride("ME", "Middle East");
        catalog.putNameOverride("NAO", "North Atlantic Ocean");
        catalog.putNameOverride("Oc", "Oceania");
        catalog.putNameOverride("SAO", "South Atlantic Ocean");
        catalog.putNameOverride("SEA", "South East Asia");
        catalog.putNameOverride("SEE", "South East Europe");
        catalog.putNameOverride("Sib", "Siberia");
        catalog.putNameOverride("SPO", "South Pacific Ocean");
        catalog.putNameOverride("WNA", "Western North America");
      }
      catalog.putNameOverride("CAf", "Central Africa");
      catalog.putNameOverride("EAf", "East Africa");
      catalog.putNameOverride("NAf", "North Africa");
      catalog.putNameOverride("SAf", "South Africa");
      catalog.putNameOverride("WAf", "West Africa");
      catalog.putNameOverride("CAm", "Central America");
      catalog.putNameOverride("EAm", "East America");
      catalog.putNameOverride("NAm", "North America");
      catalog.putNameOverride("SAm", "South America");
      catalog.putNameOverride("WAm", "West America");
      catalog.putNameOverride("CAs", "Central Asia");
      catalog.putNameOverride("EAs", "East Asia");
      catalog.putNameOverride("NAs", "North Asia");
      catalog.putNameOverride("SAs", "South Asia");
      catalog.putNameOverride("WAs", "West Asia");
      catalog.putNameOverride("Au", "Australia");
      catalog.putNameOverride("CAu", "Central Australia");
      catalog.putNameOverride("EAu", "East Australia");
      catalog.putNameOverride("NAu", "North Australia");
      catalog.putNameOverride("SAu", "South Australia");
      catalog.putNameOverride("WAu", "West Australia");
      catalog.putNameOverride("CEu", "Central Europe");
      catalog.putNameOverride("EEu", "East Europe");
      catalog.putNameOverride("NEu", "North Europe");
      catalog.putNameOverride("SEu", "South Europe");
      catalog.putNameOverride("WEu", "West Europe");
      catalog.putNameOverride("COc", "Central Oceania");
      catalog.putNameOverride("EOc", "East Oceania");
      catalog.putNameOverride("NOc", "North Oceania");
      catalog.putNameOverride("SOc", "South Oceania");
      catalog.putNameOverride("WOc", "West Oceania");
    }
  }
  /**
   * True when the four characters before the first '-' and the four after it each build a Time
   * without NumberFormatException. This needs the '-' at index 4 or later and at least four
   * characters after it.
   */
  private static boolean isFrequencyRange(String s) {
    int dash = s.indexOf('-');
    if (dash >= 4 && s.length() - 1 - 4 >= dash) {
      String firstPart = s.substring(dash - 4, dash);
      try {
        new Time(firstPart);
      } catch (NumberFormatException e) {
        return false;
      }
      String secondPart = s.substring(dash + 1, dash + 1 + 4);
      try {
        new Time(secondPart);
      } catch (NumberFormatException e) {
        return false;
      }
      return true;
    }
    return false;
  }
  /**
   * Registers a site under the country index and returns it, or returns null for text containing
   * "http:" or for an empty name without a key. A leading tag before '-' is kept only if it is all
   * lowercase letters or one of 'L', 'B' or 'S'. For example, "nc-Name" gives tag "nc" and name
   * "Name".
   */
  private static DataPoint addSite(LocaleCatalog catalog, StationIndex index, List languageRegions, List exceptions, String siteName, StationKey key) {
    if (siteName.indexOf("http:") != -1) {
      return null;
    }
    siteName = stripPowerNotes(siteName);
    String tag = "";
    siteName = siteName.trim();
    int dash = siteName.indexOf('-');
    if (dash != -1) {
      tag = siteName.substring(0, dash).trim();
      boolean ok = true;
      int i;
      for (i = 0; i < tag.length(); i++) {
        char ch = tag.charAt(i);
        if (!Character.isLetter(ch) || (!Character.isLowerCase(ch) && ch != 'L' && ch != 'B' && ch != 'S')) {
          ok = false;
          break;
        }
      }
      if (ok)
      {
        siteName = siteName.substring(dash + 1).trim();
      } else {
        tag = "";
      }
    }
    siteName = stripTrailingPunctuation(siteName);
    if (key == null && "".equals(siteName)) {
      return null;
    }
    FieldEditor site = null;
    // A key lookup comes first. A name match with different coordinates is rejected, so a new site
    // is created and two places with the same name stay apart.
    if (key != null) {
      site = (FieldEditor)catalog.getValue(key);
    }
    if (site == null && siteName.length() > 0) {
      site = (FieldEditor)catalog.getStation(siteName);
      if (site != null && key != null &&
        !key.equals(site.getCoordinates())) {
        site = null;
      }
    }
    if (site == null) {
      site = new FieldEditor(catalog);
      site.setLabel(siteName);
      site.setRegion("");
      site.setCountryCode(index.getName());
      site.setZone(NoOrdinal.UNSPECIFIED);
      site.setCoordinates((key != null) ? key : StationKey.DEFAULT);
      catalog.addValue(site);
    }
    index.addEntries(languageRegions, exceptions, tag, site);
    return site; }
  /**
   * Reads language lines until a null or empty line. The code is the first 3 columns, or 6 in the
   * wide layout, and is upper-cased except for "Vn". With unbounded set, the first three
   * characters of every longer line are dropped first.
   */
  public static void parseLanguages(boolean wideColumns, boolean unbounded, String line, BufferedReader reader, LocaleCatalog catalog) throws IOException {
    int skip = 3;
    if (unbounded && skip < line.length())
      line = line.substring(skip);
    int codeWidth = wideColumns ? 6 : 3;
    do {
      String languageCode = line.substring(0, codeWidth).trim();
      if (!"".equals(languageCode)) {
        if (!"Vn".equals(languageCode))
          languageCode = languageCode.toUpperCase();
        line = line.substring(line.indexOf(' ') + 1).trim();
        String germanName = null;
        // The bracketed text is the German name, and the line is expected to end with ']'. For
        // "ABC Name: extra (x) [Other]" the German name is "Other", and the colon before '(' makes
        // the English name "Name".
        int index = line.indexOf('[');
        if (index != -1) {
          germanName = line.substring(index + 1, line.length() - 1).trim();
          line = line.substring(0, index).trim();
        }
        String englishName = null;
        int paren = line.indexOf('(');
        int colon = line.indexOf(':');
        if (paren != -1) {
          if (colon != -1 && colon < paren) {
            englishName = line.substring(0, colon).trim();
            if (germanName == null) {
              germanName = englishName;
            }
          } else {
            // With "Languages:" the English name is the text between its colon and the next ')',
            // or to the end of the line. The German name falls back to the English one whenever no
            // bracket was found.
            index = line.indexOf("Languages:");
            if (index != -1) {
              colon = line.indexOf(':', index);
              paren = line.indexOf(')', colon + 1);
              if (paren != -1) {
                englishName = line.substring(colon + 1, paren).trim();
              } else {
                englishName = line.substring(colon + 1).trim();
              }
              if (germanName == null) {
                germanName = englishName;
              }
            } else {
              englishName = line.substring(0, paren).trim();
              if (germanName == null) {
                germanName = englishName;
              }
            }
          }
        } else if (colon != -1) {
          englishName = line.substring(0, colon).trim();
          if (germanName == null) {
            germanName = englishName;
          }
        } else {
          englishName = line.trim();
          if (germanName == null) {
            germanName = englishName;
          }
        }
        catalog.putName(Locale.ENGLISH.getLanguage(), languageCode, englishName);
        catalog.putName(Locale.GERMAN.getLanguage(), languageCode, germanName);
      }
      line = reader.readLine();
      if (line != null && unbounded && skip < line.length()) {
        line = line.substring(skip);
      }
    } while (line != null && line.length() != 0);
  }
  /**
   * Reads country lines and their indented site lines. The column offset comes from the first
   * country line's leading whitespace. pending gathers the words of the current site name, regions
   * and exceptions hold the current label's region list and number exceptions, and siteKey holds
   * the last coordinate.
   */
  public static void parseSites(boolean wideColumns, String line, BufferedReader reader, LocaleCatalog catalog) throws IOException {
    int offset = countLeadingWhitespace(line);
    String languageRegions = normalizeLine(line, offset);
    String originalLine = languageRegions;
    NumberListFormat numberList = new NumberListFormat();
    LocationFormat coordinateFormat = new LocationFormat();
    ListFormat listParser = new ListFormat();
    do {
      String code = originalLine.substring(0, 3).trim();
      if (code.endsWith(":")) {
        code = code.substring(0, code.length() - 1).trim();
      }
      // A "DNK" or "DAN" line that mentions NORWAY is not parsed as sites. It only sets the
      // catalog flag, and the next line is read.
      if (!"DNK".equals(code) && !"DAN".equals(code) || originalLine
        .toUpperCase(Locale.ENGLISH).indexOf("NORWAY") == -1) {
        String remainder = languageRegions.substring(5).trim();
        StationIndex index = catalog.getCountry(code);
        if (index == null) {
          index = new StationIndex(code);
          catalog.putCountry(code, index);
        }
        languageRegions = cutAtAnd(remainder, reader);
        if (languageRegions != null) {
          String pending = "";
          List regions = null;
          List exceptions = null;
          StationKey siteKey = null;
          do {
            StringTokenizer tokenizer = new StringTokenizer(languageRegions, " ");
            boolean inParenthesesTillBlank = false;
            while (tokenizer.hasMoreTokens()) {
              while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // skip the parenthesised note that follows a station key
                if (inParenthesesTillBlank && token.startsWith("(")) {
                  while (true) {
                    int close = token.indexOf(')');
                    if (close != -1) {
                      if (close < token.length() - 1) {
                        token = token.substring(close + 1);
                        break;
                      }
                      token = "";
                      break;
                    }
                    if (!tokenizer.hasMoreTokens()) {
                      token = "";
                      break;
                    }
                    token = tokenizer.nextToken();
                  }
                }
                inParenthesesTillBlank = false;
                // "except" and a new site tag both end the site gathered so far; it is stored
                // without a key.
                if (token.indexOf("except") != -1) {
                  addSite(catalog, index, regions, exceptions, pending, null);
                  pending = "";
                  exceptions = null;
                  siteKey = null;
                  continue;
                }
                if (isSiteTag(token) && pending.length() > 0) {
                  addSite(catalog, index, regions, exceptions, pending, null);
                  pending = token;
                  exceptions = null;
                  siteKey = null;
                  continue;
                }
                // A token that parses as a coordinate ends the inner loop. The site is then stored
                // with that key, and the state is reset only if addSite returned a site.
                try {
                  siteKey = (StationKey)coordinateFormat.parseObject(token);
                  inParenthesesTillBlank = true;
                } catch (ParseException e) {
                  int colon = token.lastIndexOf(':');
                  int dash = token.indexOf('-');
                  int separator = -1;
                  if (colon != -1 || dash != -1) {
                    separator = Math.max(colon, dash);
                  }
                  // Decides whether the last ':' or first '-' ends a label rather than joining
                  // parts of one word or a time range. It refuses when pending is a site tag, and
                  // a lone '-' after pending "L", "m", "x", "z" or "h" stays plain text.
                  if (separator != -1 && (separator == 0 || separator == token.length() - 1
                      || !Character.isLetter(token.charAt(separator - 1)) && !isFrequencyRange(token)
                      && token.charAt(separator - 1) != ')' || !Character.isLetter(token.charAt(separator + 1))
                      && !Character.isDigit(token.charAt(separator + 1)) && token.charAt(separator + 1) != '(')
                      && !isSiteTag(pending) && (!"-".equals(token) || !"L".equals(pending) && !"m".equals(pending)
                      && !"x".equals(pending) && !"z".equals(pending) && !"h".equals(pending))) {
                    if (token.indexOf("Stations:") != -1) {
                      pending = "";
                      token = "";
                    } else if (token.indexOf("http:") == -1) {
                      String text = stripPowerNotes(pending).trim();
                      if (separator != 0) {
                        StringBuffer buffer = new StringBuffer(text);
                        if (buffer.length() != 0)
                          buffer.append(' ');
                        buffer.append(token.substring(0, separator));
                        text = buffer.toString();
                        token = (separator != token.length() - 1) ? token.substring(separator + 1) : "";
                      }
                      text = text.trim();
                      if (text.length() > 0) {
                        // trailing number lists are the exceptions, the rest names the regions
                        int space = text.length();
                        int pos = text.length();
                        while (pos != -1) {
                          pos = text.lastIndexOf(' ', pos);
                          String temp = (pos != -1) ? text.substring(pos + 1) : text;
                          try {
                            numberList.parseObject(temp);
                            space = pos;
                            if (pos != -1) {
                              pos--;
                            }
                            continue;
                          } catch (ParseException e2) {}
                          break;
                        }
                        String language;
                        String numbers;
                        if (space == text.length()) {
                          language = text;
                          numbers = "";
                        } else if (space != -1) {
                          language = text.substring(0, space);
                          numbers = text.substring(space + 1);
                        } else {
                          language = "";
                          numbers = text;
                        }
                        // Once exceptions exist, a new label ends a site: the label text is stored
                        // as a site name instead of replacing the regions.
                        if (exceptions != null) {
                          addSite(catalog, index, regions, exceptions, language, null);
                        } else if (language.length() > 0) {
                          try {
                            regions = (List)listParser.parseObject(language);
                          } catch (ParseException e2) {}
                        } else {
                          regions = null;
                        }
                        if (numbers.length() > 0) {
                          try {
                            exceptions = (List)numberList.parseObject(numbers);
                          } catch (ParseException e2) {}
                        } else {
                          exceptions = null;
                        }
                      }
                      pending = "";
                    }
                  }
                  StringBuffer buffer = new StringBuffer(pending);
                  if (buffer.length() != 0)
                    buffer.append(' ');
                  buffer.append(token);
                  pending = buffer.toString();
                  continue;
                }
                break;
              }
              if (addSite(catalog, index, regions, exceptions, pending, siteKey) != null) {
                pending = "";
                exceptions = null;
                siteKey = null;
              }
            }
            // A line for which cutAtAnd yields null is replaced by the next line. Site lines
            // continue while they start with five spaces and are not blank. The line that stops
            // them is handled as the next country line.
            languageRegions = cutAtAnd(originalLine = readNextLine(reader, offset), reader);
            if (languageRegions == null) {
              languageRegions = originalLine = readNextLine(reader, offset);
            }
          } while (originalLine != null && languageRegions != null &&
              originalLine.startsWith("     ") && languageRegions.trim().length() != 0);
          continue;
        }
        languageRegions = originalLine = readNextLine(reader, offset);
      } else {
        catalog.setDenmarkAsNorway(true);
        languageRegions = originalLine = readNextLine(reader, offset);
      }
    } while (languageRegions != null && languageRegions.length() != 0);
  }
  private static String readNextLine(BufferedReader reader, int offset) throws IOException {
    String line = reader.readLine();
    return (line == null) ? null : normalizeLine(line, offset);
  }
  /**
   * Two fixed site lines are rewritten whole. Other lines get a space before '(', after ':' and
   * after ','. The colon of "russian name:" is removed, so parseSites does not see a separator
   * there. A one- or two-character prefix before " - " is joined to it, so "n - Name" becomes the
   * tag form "n-Name".
   */
  private static String normalizeLine(String line, int offset) {
    String normalized = (offset < line.length()) ? line.substring(offset) : "";
    if (normalized.indexOf("n-Novosibirsk (Oyash) 55N31-83E45 except for DW:") != -1) {
      normalized = "     n-Novosibirsk (Oyash) 55N31-83E45";
    } else if (normalized.trim().equals("Novosibirsk City 55N04-82E58")) {
      normalized = "       nc-Novosibirsk City 55N04-82E58";
    } else {
      normalized = insertBefore(normalized, ' ', '(');
      normalized = insertAfter(normalized, ':', ' ');
      normalized = insertAfter(normalized, ',', ' ');
      String tag = "russian name:";
      int index = normalized.toLowerCase(Locale.ENGLISH).indexOf(tag);
      if (index != -1) {
        normalized = new StringBuffer().append(normalized
            .substring(0, index + tag.length() - 1)).append((index + tag.length() < normalized.length()) ?
            normalized
            .substring(index + tag.length()) : "")
          .toString();
      }
      tag = " - ";
      index = normalized.indexOf(tag);
      if (index != -1) {
        int len = normalized.substring(0, index).trim().length();
        if (1 <= len && len <= 2) {
          normalized = new StringBuffer().append(normalized.substring(0, index)).append('-').append((index + tag.length() < normalized.length()) ?
              normalized
              .substring(index + tag.length()) : "")
            .toString();
        }
      }
    }
    return normalized;
  }
  /**
   * A line ending in " and" loses that ending, and the next reader line is read and discarded. The
   * line is then cut at its first " and ", so "Foo and Bar" gives "Foo". A line that is only "
   * and", or that starts with " and ", gives null.
   */
  private static String cutAtAnd(String line, BufferedReader reader) throws IOException {
    if (line == null) {
      return null;
    }
    if (line.endsWith(" and")) {
      reader.readLine();
      if (4 >= line.length()) {
        return null;
      }
      line = line.substring(0, line.length() - 4).trim();
    }
    int pos = line.indexOf(" and ");
    if (pos != -1) {
      if (pos == 0) {
        return null;
      }
      line = line.substring(0, pos).trim();
    }
    return line;
  }
  private static String insertBefore(String s, char before, char target) {
    int i = 0;
    do {
      i = s.indexOf(target, i);
      if (i != -1 && i != 0 && s.charAt(i - 1) != before) {
        s = new StringBuffer().append(s.substring(0, i)).append(before).append(s.substring(i)).toString();
      }
      if (i != -1) {
        // Stepping two places skips the character just inserted, or the one after the target, so
        // no target is handled twice. For example, "a:b" becomes "a: b" and "x(y" becomes "x (y".
        i += 2;
      }
    } while (i != -1);
    return s;
  }
  private static String insertAfter(String s, char target, char after) {
    int i = 0;
    do {
      i = s.indexOf(target, i);
      if (i != -1 && i != s.length() - 1 && s.charAt(i + 1) != after) {
        s = new StringBuffer().append(s.substring(0, i + 1)).append(after).append(s.substring(i + 1)).toString();
      }
      if (i != -1) {
        i += 2;
      }
    } while (i != -1);
    return s;
  }
  // removes parenthesised notes containing "kW" and a trailing power value
  public static String stripPowerNotes(String s) {
    s = s.trim();
    while (true) {
      boolean match = false;
      int len = s.length();
      int start = 0;
      while (true) {
        // Scans each '(' until a group encloses the first "kW" of the string, removes that group
        // and starts over. When no group qualifies, the text from the last space before a "kW"
        // directly after a digit is cut. For example, "Site (100 kW) 250kW" gives "Site", while
        // "250 kW" with a space is kept.
        start = s.indexOf('(', start);
        int end = s.indexOf(')', start);
        int kW = s.indexOf("kW");
        if (start != -1 && end != -1 && start < kW && kW < end) {
          StringBuffer buffer = new StringBuffer();
          if (start != 0)
            buffer.append(s.substring(0, start));
          if (end != len - 1)
            buffer.append(s.substring(end + 1));
          s = buffer.toString().trim();
          match = true;
        } else {
          if (start != -1)
            start++;
          if (start != -1) {
            continue;
          }
        }
        if (!match) {
          int power = s.indexOf("kW");
          if (power > 0 && Character.isDigit(s.charAt(power - 1))) {
            int space = s.substring(0, power).lastIndexOf(' ');
            if (space != -1) {
              s = s.substring(0, space).trim();
            }
          }
          return s;
        }
        break;
      }
    }
  }
  public static int countLeadingWhitespace(String line) {
    // The line must pass isCountryCode, which guarantees a non-blank character, so the scan stops
    // before the end of the line. Both Java whitespace and Unicode space characters are counted.
    assert isCountryCode(line);
    int offset = 0;

    boolean whitespace;
    do { char ch = line.charAt(offset);
      boolean ws = Character.isWhitespace(ch);
      boolean sp = Character.isSpaceChar(ch);
      whitespace = (ws || sp);
      if (whitespace)
        offset++;  }
    while (whitespace);
    return offset;
  }
  public static String stripTrailingPunctuation(String line) {
    // Trailing ':', ',' and '.' are removed repeatedly, with trimming in between, so "Foo.:" gives
    // "Foo". If nothing is left, the trimmed input is returned, so "..." stays "...".
    assert line != null; String result = line;
    boolean still;
    do { result = result.trim();
      still = (result.endsWith(":") || result.endsWith(",") || result.endsWith("."));
      if (still) {
        result = result.substring(0, result.length() - 1);
      } }

    while (still);
    return "".equals(result) ? line.trim() : result;
  }
  public static boolean isCountryCode(String line) {
    // True when the trimmed line has a colon that is neither first nor last, and the one to three
    // characters before it are all uppercase A–Z. "ABC: x" gives true, while "ABC:" and "Abc: x"
    // give false.
    assert line != null; String code = line.trim();
    int colon = code.indexOf(":");
    if (colon == -1 || colon == code.length() - 1 || colon == 0) {
      return false;
    }
    code = code.substring(0, colon).trim();
    int n = code.length();
    if (n < 1)
      return false;
    if (3 < n) {
      return false;
    }
    for (int i = 0; i < n; i++) {
      char ch = code.charAt(i);
      if (ch < 'A')
        return false;
      if ('Z' < ch)
        return false;
    }
    return true;
  }
}
