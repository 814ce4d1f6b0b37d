/*
 * Parses a comma-separated list of time keywords and time ranges into a TimeSpec. Each token is
 * first compared with the four localized keywords, which set flags; any other token is parsed by
 * parseRange into a TimeInterval through a TimeFormat. The collected ranges are passed through
 * TimeInterval.mergeAll before the TimeSpec is built.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class TimeRangeFormat extends Format {

  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    return(toAppendTo);
  }

  
  public Object parseObject(String source, ParsePosition pos) {
    TimeSpec searchOptions;
    boolean now = false, thisHour = false, prevHour = false, nextHour = false;

    List ranges = new ArrayList();
    boolean error = false;
    
    StringTokenizer st = new StringTokenizer(source, ",");
    while (st.hasMoreTokens()) {
      String str = st.nextToken().trim();
      // Empty tokens, such as those from ",," or a trailing comma, are skipped, so an empty source
      // yields a TimeSpec with no ranges and every flag false.
      if (str.length() != 0) {
        if (NOW.matches(str)) {
          now = true;
        } else if (THIS_HOUR.matches(str)) {
          thisHour = true;
        } else if (PREVIOUS_HOUR.matches(str)) {
          prevHour = true;
        } else if (NEXT_HOUR.matches(str)) {
          nextHour = true;
        } else {
          try {
            ranges.add(parseRange(str));
          } catch (ParseException e) {
            // The first token that cannot be parsed stops the loop, and any keywords already
            // matched are discarded with the rest.
            error = true;
            break;
          }
        }
      }
    }
    
    if (error) {
      searchOptions = null;
      // On failure the error index is 0 and the parse index stays at 0, so
      // Format.parseObject(String) throws ParseException for this input.
      pos.setErrorIndex(0);
    } else {
      TimeInterval.mergeAll(ranges);
      searchOptions = new TimeSpec(ranges, now, thisHour, prevHour, nextHour);
      // Success consumes the whole source.
      pos.setIndex(source.length());
    }

    return(searchOptions);
  }
  
  
  private final TimeInterval parseRange(String text) throws ParseException {
    Time from, to;
    
    int dash = text.indexOf('-');
    // The dash must be neither first nor last. "10:00-12:00" splits at index 5, while "-5" or "5-"
    // is passed whole to parseTime and gives a range whose from equals its to.
    if (0 < dash && dash < (text.length() - 1)) {
      String fromText = text.substring(0, dash).trim();
      String toText = text.substring(dash + 1).trim();
      from = parseTime(fromText);
      to = parseTime(toText);
    } else {
      from = parseTime(text);
      to = from;
    }
    
    return(new TimeInterval(from, to));
  }
  
  
  private final Time parseTime(String text) throws ParseException {
    // Format.parseObject(String) throws ParseException when the TimeFormat consumes nothing, and
    // parseObject above turns that into an error.
    return((Time) timeParser.parseObject(text));
  }
  
  
  private final TimeFormat timeParser = new TimeFormat();

  
  public final static LocalizedString NOW = new LocalizedString("query.time.now", "Now", "Jetzt", "Maintenant", "Adesso", "Agora", "Сейчас", "Ahora", "Şimdi");
  public final static LocalizedString THIS_HOUR = new LocalizedString("query.time.hour.this", "This hour", "Diese Stunde", "L'heure courante", "Questa ora", "Esta hora", "В этом часе", "Esta hora", "Bu saat");
  public final static LocalizedString PREVIOUS_HOUR = new LocalizedString("query.time.hour.prev", "Previous hour", "Vorherige Stunde", "L'heure précédente", "Ora precedente", "Hora precedente", "В предыдущем часе", "Hora anterior", "Önceki saat");
  public final static LocalizedString NEXT_HOUR = new LocalizedString("query.time.hour.next", "Next hour", "Nächste Stunde", "L'heure suivante", "Ora seguente", "Hora seguinte", "В следующем часе", "Próxima hora", "Gelecek saat");

}
