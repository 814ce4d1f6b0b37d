package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * A column defined by a station, having a label, code and names.
 */
public final class StationColumn extends EntryGroup {


  private String names;
  private String sourceName;
  private String format;
  private String key;
  private String site;


  //======================================= CONSTRUCTORS ==================================================


  /**
   * Constructs a new column.
   *
   * @param parent The parent.
   */
  public StationColumn(GanttModel parent) {
    super(parent);
    // All lookups below cast model to LocaleCatalog, so the parent station's parent must be a
    // ScheduleModel or construction throws ClassCastException.
    model = (ScheduleModel) getParentStation().getParent();
  }

  //============================================= METHODS ================================================


  /**
   * Returns the formatted names.
   *
   * @return Returns the formatted names.
   */
  public final String getDisplayValue() {
    String language = ((LocaleCatalog) model).getLanguage();
    return formatNames(language);
  }


  /**
   * Returns the names, each looked up in the schedule model, sorted and joined by commas.
   *
   * @param language The language each name is looked up in.
   * @return Returns the formatted names string.
   */
  public final String formatNames(String language) {
    String result;
    // names must not be null here. Only a value holding ',' or '/' is split and sorted; any other
    // value is looked up whole.
    if (names.indexOf(',') != -1 || names.indexOf('/') != -1) {

      // Split the names at ',' and '/' and look each one up, dropping duplicates.
      ArrayList set = new ArrayList();
      // Tokens are not trimmed, so "en, fr" looks up " fr". Empty tokens between adjacent
      // delimiters are skipped.
      StringTokenizer st = new StringTokenizer(names, ",/");
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        String localizedName = ((LocaleCatalog) model).getName(language, token);
        // A name without a translation falls back to the raw token.
        if (localizedName == null) {
          localizedName = token;
        }
        // Duplicates are compared after lookup, so two codes giving the same name appear once:
        // "en,fr/en" yields two entries.
        if (set.contains(localizedName) == false) {
          set.add(localizedName);
        }
      }

      // Sort the names.
      Collections.sort(set, CollatorProvider.getCollator());

      // Join the non-empty names, separated by commas.
      StringBuffer buff = new StringBuffer();
      for (Iterator it = set.iterator(); it.hasNext();) {
        String element = (String) it.next();
        // A name that translates to an empty string is skipped, so the result never contains ", ,
        // ".
        if (element.length() != 0) {
          if (buff.length() != 0) {
            buff.append(", ");
          }
          buff.append(element);
        }
      }
      result = buff.toString();

    } else {

      // A single name.
      String localizedName = ((LocaleCatalog) model).getName(language, names);
      if (localizedName == null) {
        localizedName = names;
      }
      result = localizedName;
    }
    return result;
  }


  /**
   * Sets the names.
   *
   * @param names The names to store.
   */
  public final void setNames(String names) {
    this.names = names;
  }


  /**
   * Returns the names.
   *
   * @return Returns the names.
   */
  public final String getNames() {
    return names;
  }


  /**
   * Returns the country name for the source name, or the source name itself if none is found.
   *
   * @return Returns the country name, or an empty string if there is no source name.
   */
  public final String getCode() {
    String code;
    if (getSourceName() == null) {
      code = "";
    } else {

      // Drop a trailing wildcard before the lookup.
      String countryCode;
      countryCode = getSourceName();
      // Only one trailing '*' is removed: "DE*" is looked up as "DE".
      if (countryCode.endsWith("*")) {
        countryCode = countryCode.substring(0, countryCode.length() - 1);
      }

      // Translate the source name into a friendly name below if it's a code.
      code = ((LocaleCatalog) model).getCountryName(countryCode);
      if (code == null) {
        // The fallback is the unmodified source name, so an unknown "XX*" is returned with its
        // asterisk.
        code = getSourceName();     // use code directly
      }
    }
    return code;
  }


  /**
   * Sets the name from the source file.
   *
   * @param sourceName The source file name to assign.
   */
  public final void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }


  /**
   * Gets the name from the source file.
   *
   * @return Returns the source file name.
   */
  public final String getSourceName() {
    return sourceName;
  }


  /**
   * Sets the value of the format.
   *
   * @param format The value to assign format.
   */
  public final void setFormat(String format) {
    this.format = format;
  }


  /**
   * Returns the value of the format.
   *
   * @return Returns the value of format.
   */
  public final String getFormat() {
    return format;
  }


  /**
   * Sets the key.
   *
   * @param key The key to assign.
   */
  public final void setKey(String key) {
    this.key = key;
  }


  /**
   * Sets the letter code of the transmitter site.
   *
   * @param site The site code to assign.
   */
  public final void setSite(String site) {
    this.site = site;
  }


  /**
   * Returns the letter code of the transmitter site.
   *
   * @return Returns the site code.
   */
  public final String getSite() {
    return site;
  }


  /**
   * Returns the languages, translated.
   *
   * @return Returns the language names.
   */
  public final String getLabel() {
    return getDisplayValue();
  }


  /**
   * Returns the data point for this column, creating a default one if none is found.
   *
   * @return Returns the data point for this column.
   */
  public final DataPoint getLocation() {
    // The first result, even a default one, is kept; this method never clears location, so later
    // key or format changes don't alter it.
    if (location == null) {
      // Look up by the key, or by the format if the key is empty.
      String countryCode;
      // key must not be null; an empty key falls back to the format.
      if (key.length() == 0) {
        countryCode = getFormat();
      } else {
        countryCode = key;
      }
      LocaleCatalog store = (LocaleCatalog) this.model;
      StationIndex countrySites = store.getCountry(countryCode);
      if (countrySites != null) {
        location = countrySites.find(this);
      }

      // If none is found, construct a default one.
      if (location == null) {
        // The default carries the raw code as country code and its normalized form as country,
        // with empty label and region.
        location = new FieldEditor(store);
        location.setLabel("");
        location.setRegion("");
        location.setCountryCode(countryCode);
        location.setCountry(LocaleCatalog.normalizeCountryCode(countryCode));
        location.setZone(NoOrdinal.UNSPECIFIED);
        location.setCoordinates(StationKey.DEFAULT);
      }
    }
    return location;
  }
}
