/*
 * Reads a fixed-column text schedule into a ChannelGroup. A header supplies a name (the text after
 * "Version "), a date and the column layout. Then each line, up to the first blank one, becomes an
 * EntryGroup under a GanttModel that is shared by all lines with the same station name. Whether
 * the third line is blank selects wide or narrow column offsets, and only wide lines carry a day
 * range or mode word and a status letter. The input stream is wrapped in a ProgressInputStream
 * with this reader passed to its handle method. The static isScheduleFile is an independent check
 * on the first lines that needs no reader instance.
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
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScheduleReader extends ChainedHandler {

   /**
    * Case-insensitive: one of a, b or a dot, then two digits, the letters fcc and two more digits.
    * Found anywhere in a header line, it ends the header scan in isScheduleFile with a positive
    * answer.
    */
   private static final Pattern SCHEDULE_MARKER_PATTERN;
   /**
    * Day number, English month abbreviation and four-digit year joined by hyphens; English is
    * fixed so month names parse the same under any default locale.
    */
   private final SimpleDateFormat dateFormat;
   private final EmissionFormat emissionFormat;

   static {
      SCHEDULE_MARKER_PATTERN = Pattern.compile("(?i)[ab\\.]\\d\\dfcc\\d\\d");
   }

   public ScheduleReader() {
      dateFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
      emissionFormat = new EmissionFormat();
   }

   /**
    * Tries each whitespace-separated token in turn and returns the first one the date format
    * accepts; DateFormat.parse only needs a token to start with a date, so trailing characters
    * after it are tolerated. Returns null when no token parses.
    */
   private Date parseDate(String text) {
      StringTokenizer tokens = new StringTokenizer(text);
      while (tokens.hasMoreTokens()) {
         String token = tokens.nextToken();
         try {
            return dateFormat.parse(token);
         }
         catch (ParseException e) {
            // ignore
         }
      }
      return null;
   }

   /**
    * Header order is fixed: line one may hold the name, line two is searched for a date, line
    * three picks the layout and is searched too if no date was found, and further lines up to one
    * containing six dashes are also searched. Failures to open, read or decode become
    * ScheduleException, as does an unknown day name in a wide day field.
    */
   public ScheduleModel loadFile(File file) throws ScheduleException {
      ChannelGroup model = new ChannelGroup();
      FileInputStream stream = null;
      ProgressInputStream progress = null;
      InputStreamReader input = null;
      BufferedReader reader = null;
      try {
         stream = new FileInputStream(file);
         progress = new ProgressInputStream(stream);
         // Registered before the reader chain is built on top, so every read below goes through
         // the progress stream.
         progress.handle(this);
         // An encoding name the platform does not support is turned into ScheduleException rather
         // than escaping as an I/O error.
         String encoding = CharsetNames.getLatin1Encoding();
         try {
            input = new InputStreamReader(progress, encoding);
         }
         catch (UnsupportedEncodingException e) {
            throw new ScheduleException(e);
         }
         reader = new BufferedReader(input);
         String line = null;
         line = reader.readLine();
         String marker = "Version ";
         int start = line.indexOf(marker);
         // Example: a first line ending in "Version  X1 " gives the model the name "X1"; without
         // the marker the name is left unset.
         if (start != -1) {
            String version = line.substring(start + marker.length());
            version = version.trim();
            model.setName(version);
         }
         line = reader.readLine();
         line = line.trim();
         Date date = parseDate(line);
         line = reader.readLine();
         line = line.trim();
         // a blank third line selects the wide column layout
         boolean isLong = "".equals(line);
         // The date may sit on the third line when the second line had none.
         if (date == null) {
            date = parseDate(line);
         }
         // If the third line already contains the dashes, no further header line is read; the next
         // read is the first data line.
         while ((line != null) && (line.indexOf("------") == -1)) {
            line = reader.readLine();
            if (date == null) {
               date = parseDate(line);
            }
         }
         // Stays null when no header token parsed as a date.
         model.setDate(date);
         // One blank DataPoint is added to the model and shared as the location of every entry
         // read below.
         DataPoint defaultSite = new DataPoint(model);
         defaultSite.setLabel("");
         defaultSite.setRegion("");
         defaultSite.setCountry("");
         defaultSite.setZone(NoOrdinal.UNSPECIFIED);
         defaultSite.setCoordinates(StationKey.DEFAULT);
         model.addValue(defaultSite);
         // Data ends at end of file or at the first blank line; anything after that blank line is
         // not read.
         while ((line = reader.readLine()) != null) {
            if ("".equals(line.trim())) {
               break;
            }
            // Station name comes from columns 19-22 narrow or 21-24 wide (substring end is
            // exclusive). A name seen for the first time creates and adds its GanttModel; later
            // lines reuse it.
            String name = line.substring((isLong) ? 21 : 19, (isLong) ? 25 : 23);
            name = name.trim();
            GanttModel station = model.getItem(name);
            if (station == null) {
               station = new GanttModel(model);
               station.setName(name);
               model.addItem(station);
            }
            EntryGroup entry = new EntryGroup(station);
            // Frequency is columns 0-4 narrow or 0-8 wide, and power is 25-27 narrow or 27-29
            // wide. Non-numeric text there is not caught and ends the load with
            // NumberFormatException.
            double freqValue = Double.parseDouble(
               line.substring(0, (isLong) ? 9 : 5).trim());
            Flag freq = new Flag(freqValue);
            double powerValue = Double.parseDouble(
               line.substring((isLong) ? 27 : 25, (isLong) ? 30 : 28).trim());
            Measure power = new Measure(powerValue);
            // the azimuth stands between the power and the zones; blank = unset
            Category azim;
            // Any text Integer.parseInt rejects, not only a blank field, falls back to UNSET;
            // columns are 28-35 narrow or 30-36 wide.
            try {
               azim = new Category(Integer.parseInt(
                  line.substring((isLong) ? 30 : 28, (isLong) ? 37 : 36).trim()));
            }
            catch (NumberFormatException e) {
               azim = Category.UNSET;
            }
            // Target zones are columns 36-66 narrow or 37-63 wide; text the EmissionFormat cannot
            // parse falls back to StyleFlags.DEFAULT.
            String emiStr = line.substring(
                  (isLong) ? 37 : 36, (isLong) ? 64 : 67).trim();
            Emission emi;
            try {
               emi = (Emission)emissionFormat.parseObject(emiStr);
            }
            catch (ParseException e) {
               emi = StyleFlags.DEFAULT;
            }
            // Stays AM unless a wide day field names another mode.
            String mode = "AM";
            // Start time is columns 8-11 narrow or 9-12 wide; end time is 13-16 narrow or 15-18
            // wide.
            String startTime = line.substring(
               (isLong) ? 9 : 8, (isLong) ? 13 : 12).trim();
            String endTime = line.substring(
               (isLong) ? 15 : 13, (isLong) ? 19 : 17).trim();
            TimeInterval span = new TimeInterval(
               Time.parse(startTime), Time.parse(endTime));
            DayMask days;
            if (isLong) {
               // Wide day field, columns 64-85: blank or digit-led text means every day. Otherwise
               // the uppercased text is read both as days and as a mode, e.g. "MON-FRI DRM" gives
               // days 2 to 6 and mode DRM.
               String daysStr = line.substring(64, 86).trim();
               if ("".equals(daysStr) || Character.isDigit(daysStr.charAt(0))) {
                  days = (DayMask)DayMask.ALL_DAYS.copy();
               }
               else {
                  daysStr = daysStr.toUpperCase(Locale.ENGLISH);
                  try {
                     days = parseDays(daysStr);
                  }
                  catch (AppException ex) {
                     throw new ScheduleException(ex);
                  }
                  mode = parseMode(daysStr);
               }
            }
            else {
               // The narrow layout hands columns 67-73, trimmed, directly to the DayMask string
               // constructor.
               String daysStr = line.substring(67, 74).trim();
               days = new DayMask(daysStr);
            }
            entry.setRange(span);
            entry.setDays(days);
            TimeInterval displaySpan;
            DayMask displayDays;
            // Only an entry that runs exactly from midnight to end of day keeps its own span and
            // days for display. Every other entry gets span and days passed through DateShifter,
            // with the days shifted relative to the start time.
            if (Time.MIDNIGHT.equals(span.getStart()) &&
                Time.END_OF_DAY.equals(span.getEnd())) {
               displaySpan = span;
               displayDays = days;
            }
            else {
               displaySpan = DateShifter.shift(span);
               displayDays = DateShifter.shift(days, span.getStart());
            }
            entry.setAltRange(displaySpan);
            entry.setAltDays(displayDays);
            String status;
            if (isLong) {
               String statusCode = line.substring(86, 88).trim().toUpperCase();
               status = ("I".equals(statusCode) ? "Inactive" : "Active");
            }
            else {
               status = "Active";
            }
            entry.setRemarks("");
            entry.setFrequency(freq);
            entry.setName(mode);
            entry.setPower(power);
            entry.setAzimuth(azim);
            entry.setState(status);
            entry.setCode("");
            entry.setRegion(Region.NONE);
            entry.setTargetZones(emi);
            entry.setLocation(defaultSite);
            station.addChild(entry);
         }
      }
      catch (FileNotFoundException e) {
         throw new ScheduleException(e);
      }
      catch (IOException e) {
         throw new ScheduleException(e);
      }
      finally {
         // Each wrapper is closed in turn from reader down to file stream. Close errors are
         // swallowed so they cannot replace the exception or the returned model.
         if (reader != null) {
            try {
               reader.close();
            }
            catch (IOException e) {
               // ignore
            }
            reader = null;
         }
         if (input != null) {
            try {
               input.close();
            }
            catch (IOException e) {
               // ignore
            }
            input = null;
         }
         if (progress != null) {
            try {
               progress.close();
            }
            catch (IOException e) {
               // ignore
            }
            progress = null;
         }
         if (stream != null) {
            try {
               stream.close();
            }
            catch (IOException e) {
               // ignore
            }
            stream = null;
         }
      }
      return model;
   }

   /**
    * Turns an uppercased day field into a DayMask of day numbers 1 (Sunday) to 7 (Saturday). A
    * leading mode word means all days. Otherwise the text before the first space is one day or a
    * FROM-TO range, inclusive at both ends and wrapping past Saturday: FRI-MON adds 6, then 2,
    * then 7 and 1. MON-MON takes the wrapping branch and covers the whole week.
    */
   private static DayMask parseDays(String daysStr) throws AppException {
      DayMask days;
      String str = daysStr;
      if (str.startsWith("SSB") || str.startsWith("USB") ||
          str.startsWith("LSB") || str.startsWith("DRM")) {
         days = (DayMask)DayMask.ALL_DAYS.copy();
      }
      else {
         int index = str.indexOf(' ');
         if (index != -1) {
            str = str.substring(0, index);
         }
         index = str.indexOf('-');
         if (index != -1) {
            String firstDayName = str.substring(0, index).trim();
            String lastDayName = str.substring(index + 1).trim();
            int firstDay = parseDayOfWeek(firstDayName);
            int lastDay = parseDayOfWeek(lastDayName);
            days = new DayMask(firstDay);
            days.addDayNumber(lastDay);
            if (firstDay < lastDay) {
               for (int day = firstDay + 1; day < lastDay; day++) {
                  days.addDayNumber(day);
               }
            }
            else {
               for (int day = firstDay + 1; day <= 7; day++) {
                  days.addDayNumber(day);
               }
               for (int day = 1; day <= lastDay - 1; day++) {
                  days.addDayNumber(day);
               }
            }
         }
         else {
            int day = parseDayOfWeek(str);
            days = new DayMask(day);
         }
      }
      return days;
   }

   /**
    * Accepts three-letter English day abbreviations in any case, with THR as a second form for
    * Thursday, and returns 1 to 7 counting from Sunday. Anything else throws AppException carrying
    * the original text.
    */
   private static int parseDayOfWeek(String daysStr)
   throws AppException {
      int day;
      String str = daysStr.toUpperCase(Locale.ENGLISH);
      if ("SUN".equals(str)) {
         day = 1;
      }
      else if ("MON".equals(str)) {
         day = 2;
      }
      else if ("TUE".equals(str)) {
         day = 3;
      }
      else if ("WED".equals(str)) {
         day = 4;
      }
      else if ("THU".equals(str)) {
         day = 5;
      }
      else if ("THR".equals(str)) {
         day = 5;
      }
      else if ("FRI".equals(str)) {
         day = 6;
      }
      else if ("SAT".equals(str)) {
         day = 7;
      }
      else {
         throw new AppException(daysStr);
      }
      return day;
   }

   /**
    * Searches the whole field, not only its start, checking SSB, USB, LSB and DRM in that order.
    * The first one in this order that occurs wins, regardless of its position in the text, and AM
    * is the default.
    */
   private static String parseMode(String daysStr) {
      String mode;
      if (daysStr.indexOf("SSB") != -1) {
         mode = "SSB";
      }
      else if (daysStr.indexOf("USB") != -1) {
         mode = "USB";
      }
      else if (daysStr.indexOf("LSB") != -1) {
         mode = "LSB";
      }
      else if (daysStr.indexOf("DRM") != -1) {
         mode = "DRM";
      }
      else {
         mode = "AM";
      }
      return mode;
   }

   /**
    * Only regular files whose name ends in .txt, in any case, are opened, using the platform
    * default charset. The first line must contain "Schedule:". Lines from that one onward are then
    * checked until one contains "Dates:" or matches the marker pattern (true), a blank line
    * appears (false) or the file ends (false). Any I/O or runtime error also yields false.
    */
   public static boolean isScheduleFile(File file) {
      boolean result = false;
      if (file.isFile() && file.getName().toLowerCase().endsWith(".txt")) {
         FileInputStream stream = null;
         InputStreamReader input = null;
         BufferedReader reader = null;
         try {
            stream = new FileInputStream(file);
            input = new InputStreamReader(stream);
            reader = new BufferedReader(input);
            String line = reader.readLine();
            if (line != null) {
               line = line.trim();
            }
            else {
               // Returning inside the try still runs the finally block, so the streams opened so
               // far are closed.
               return false;
            }
            if (line.indexOf("Schedule:") != -1) {
               result = true;
               while (true) {
                  Matcher matcher = SCHEDULE_MARKER_PATTERN.matcher(line);
                  if ((line.indexOf("Dates:") != -1) || matcher.find()) {
                     break;
                  }
                  line = reader.readLine();
                  if (line != null) {
                     line = line.trim();
                  }
                  else {
                     return false;
                  }
                  if ("".equals(line)) {
                     result = false;
                     break;
                  }
               }
            }
         }
         catch (FileNotFoundException e) {
            return false;
         }
         catch (IOException e) {
            return false;
         }
         catch (RuntimeException e) {
            return false;
         }
         finally {
            if (reader != null) {
               try {
                  reader.close();
               }
               catch (IOException e) {
                  // ignore
               }
               reader = null;
            }
            if (input != null) {
               try {
                  input.close();
               }
               catch (IOException e) {
                  // ignore
               }
               input = null;
            }
            if (stream != null) {
               try {
                  stream.close();
               }
               catch (IOException e) {
                  // ignore
               }
               stream = null;
            }
         }
      }
      return result;
   }

}
