package unnamed;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Parses lists of number ranges such as "100-250, 500" into a merged list
 * of {@link Range}s; each number is read by the given number format and must
 * lie within the given bounds.
 */
public class RangeFormat extends Format {

  /**
   * A closed range of numbers.
   */
  public static class Range {

    public double low;
    public double high;

    public Range(double low, double high) {
      this.low = low;
      this.high = high;
    }

    /** Widens the range by the amount on both sides. */
    public void spread(int amount) {
      // The widened range may extend past the bounds used when parsing.
      low -= amount;
      high += amount;
    }

    public boolean contains(double value) {
      return low <= value && value <= high;
    }

    public boolean equals(Object o) {
      if (!(o instanceof Range)) return false;
      Range that = (Range)o;
      return low == that.low && high == that.high;
    }

    public int hashCode() {
      return new Double(low).hashCode() ^ new Double(high).hashCode();
    }

  }

  private final Format format;
  private final double min;
  private final double max;
  private final char separator;

  public RangeFormat(Format format, double min, double max) {
    this(format, min, max, ',');
  }

  protected RangeFormat(Format format, double min, double max, char separator) {
    this.format = format;
    this.min = min;
    this.max = max;
    this.separator = separator;
  }

  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    return toAppendTo;
  }

  public Object parseObject(String source, ParsePosition pos) {
    List ranges = new ArrayList();
    // Empty tokens are skipped, so "100,,200" parses and an empty text gives an empty list.
    StringTokenizer st = new StringTokenizer(source, String.valueOf(separator));
    while (st.hasMoreTokens()) {
      String token = st.nextToken().trim();
      if (token.length() != 0) {
        Range range = parseRange(token);
        if (range == null) {
          // One bad token rejects the whole text.
          pos.setErrorIndex(pos.getIndex());
          return null;
        }
        ranges.add(range);
      }
    }
    merge(ranges);
    // On success the whole source counts as consumed.
    pos.setIndex(source.length());
    return ranges;
  }

  /**
   * Parses "a-b" or "a"; returns null if a number is invalid, out of the
   * bounds, or the range is reversed.
   */
  protected Range parseRange(String text) {
    double low, high;
    int dash = text.indexOf('-');
    // A dash at the start or end is not a separator. "-5" is read as one number, and "-5-3" is
    // parsed whole as one number.
    if (0 < dash && dash < text.length() - 1) {
      low = parseNumber(text.substring(0, dash).trim());
      high = parseNumber(text.substring(dash + 1).trim());
    } else {
      low = parseNumber(text);
      high = low;
    }
    // The bounds are inclusive: low may equal min and high may equal max.
    if (Double.isNaN(low) || Double.isNaN(high) || low > high || low < min || high > max) {
      return null;
    }
    return createRange(low, high);
  }

  protected Range createRange(double low, double high) {
    return new Range(low, high);
  }

  private double parseNumber(String text) {
    // The whole text must be consumed, so "12abc" is rejected.
    Object number = parseWhole(text);
    if (number == null && format instanceof DecimalFormat) {
      // the unit suffix of the format (such as the degree sign) may be left out
      number = parseWhole(text + ((DecimalFormat)format).getPositiveSuffix());
    }
    return number instanceof Number ? ((Number)number).doubleValue() : Double.NaN;
  }

  private Object parseWhole(String text) {
    ParsePosition position = new ParsePosition(0);
    Object number = format.parseObject(text, position);
    return position.getIndex() == text.length() ? number : null;
  }

  /**
   * Sorts the ranges and joins those that overlap, in place.
   */
  public static void merge(List ranges) {
    Collections.sort(ranges, new Comparator() {
        public int compare(Object o1, Object o2) {
          // Sorts by low only; the merge loop relies on this order.
          double d = ((Range)o1).low - ((Range)o2).low;
          return d < 0 ? -1 : d > 0 ? 1 : 0;
        }
      });
    for (int i = 1; i < ranges.size(); ) {
      Range previous = (Range)ranges.get(i - 1);
      Range range = (Range)ranges.get(i);
      // Touching ranges join too: 100-250 and 250-300 become 100-300, while 251-300 stays apart.
      if (range.low <= previous.high) {
        previous.high = Math.max(previous.high, range.high);
        ranges.remove(i);
      } else {
        i++;
      }
    }
  }

}
