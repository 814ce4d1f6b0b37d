/*
 * Turns one piece of query frequency text into a kHz range: a localized band name, then a metre
 * band, and only if neither matches, the numeric parsing of RangeFormat. Named and metre bands
 * become ranges through createRange, so every result is a FrequencyRange. The band tables are
 * static and filled once when the class loads.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses the frequency field of a query: kHz values and ranges, band names
 * and metre bands ("49m"), separated by ';', into a list of
 * {@link FrequencyRange}s.
 */
public final class FrequencyFormat extends RangeFormat {

  public FrequencyFormat() {
    // Hands RangeFormat the locale's number format, the kHz limits 0 and 108000 and ';' as the
    // separator.
    super(NumberFormat.getNumberInstance(), 0.0, 108000.0, ';');
  }

  protected RangeFormat.Range parseRange(String text) {
    FrequencyRange band = null;
    // The loop stops at the first name that matches; HashMap iteration order decides which band
    // wins if two names match the same text.
    for (Iterator iterator = BANDS.keySet().iterator(); iterator.hasNext() && band == null; ) {
      LocalizedString name = (LocalizedString)iterator.next();
      if (name.matches(text)) {
        band = (FrequencyRange)BANDS.get(name);
      }
    }
    String lower = text.toLowerCase();
    // Accepts a Latin "m" or Cyrillic "м" suffix; "49 m" becomes "49 " and then "49" after
    // trimming, which maps to 5900 to 6200 kHz.
    if (band == null && (lower.endsWith("m") || lower.endsWith("\u043c"))) {
      band = (FrequencyRange)METER_BANDS.get(lower.substring(0, lower.length() - 1).trim());
    }
    // Text that matches no band, such as "6000-6100", goes to the numeric parsing of RangeFormat.
    return band == null ? super.parseRange(text) : createRange(band.low, band.high);
  }

  protected RangeFormat.Range createRange(double low, double high) {
    return new FrequencyRange(low, high);
  }

  public final static LocalizedString LONG_WAVE = new LocalizedString("query.frequency.lw", "Long wave", "Langwelle", "Grandes ondes", "Onde lunghe", "Ondas longas", "Длинные волны", "Onda larga", "Uzun dalga");
  public final static LocalizedString MEDIUM_WAVE = new LocalizedString("query.frequency.mw", "Medium wave", "Mittelwelle", "Ondes moyennes", "Onde medie", "Ondas médias", "Средние волны", "Onda media", "Orta dalga");
  public final static LocalizedString TROPICAL_WAVE = new LocalizedString("query.frequency.tw", "Tropical bands", "Tropenbänder", "Bandes tropicales", "Bande tropicali", "Bandas tropicais", "Тропические диапазоны", "Bandas tropicales", "Tropikal bantlar");
  public final static LocalizedString SHORT_WAVE = new LocalizedString("query.frequency.sw", "Short wave", "Kurzwelle", "Ondes courtes", "Onde corte", "Ondas curtas", "Короткие волны", "Onda corta", "Kısa dalga");
  public final static LocalizedString FM = new LocalizedString("query.frequency.fm", "FM", "UKW", "FM", "FM", "FM", "УКВ", "FM", "FM");

  /** The bands by name, in kHz. */
  private final static Map BANDS = new HashMap();

  /** The broadcast metre bands by metres ("49"), in kHz. */
  public final static Map METER_BANDS = new HashMap();

  static {
    BANDS.put(LONG_WAVE, new FrequencyRange(148.5, 283.5));
    BANDS.put(MEDIUM_WAVE, new FrequencyRange(526.5, 1705));
    // The tropical range lies inside the short wave range, so a frequency can belong to both.
    BANDS.put(TROPICAL_WAVE, new FrequencyRange(2300, 5060));
    BANDS.put(SHORT_WAVE, new FrequencyRange(1711, 30000));
    BANDS.put(FM, new FrequencyRange(87500, 108000));
    // Keys are bare metre numbers as strings, matched after the unit is stripped; an unknown
    // number such as "50m" gives no band and is left to numeric parsing.
    METER_BANDS.put("120", new FrequencyRange(2300, 2495));
    METER_BANDS.put("90", new FrequencyRange(3200, 3400));
    METER_BANDS.put("75", new FrequencyRange(3900, 4000));
    METER_BANDS.put("60", new FrequencyRange(4750, 5060));
    METER_BANDS.put("49", new FrequencyRange(5900, 6200));
    METER_BANDS.put("41", new FrequencyRange(7100, 7450));
    METER_BANDS.put("31", new FrequencyRange(9400, 9900));
    METER_BANDS.put("25", new FrequencyRange(11600, 12100));
    METER_BANDS.put("22", new FrequencyRange(13570, 13870));
    METER_BANDS.put("19", new FrequencyRange(15100, 15800));
    METER_BANDS.put("16", new FrequencyRange(17480, 17900));
    METER_BANDS.put("15", new FrequencyRange(18900, 19020));
    METER_BANDS.put("13", new FrequencyRange(21450, 21850));
    METER_BANDS.put("11", new FrequencyRange(25670, 26100));
  }

}
